/*
 * Asks the server for the latest version in the current language and shows the update dialog when
 * that version is newer than the installed build. The request runs through RxSchedulers and its
 * subscription is registered with the activity. The activity's loading indicator is dismissed when
 * the request ends, whether it succeeds or fails.
 */
package mobi.belraren.wallet.component;

import android.content.Context;

import mobi.belraren.common.Logger;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.bean.LangRequest;
import mobi.belraren.wallet.bean.VersionUpdateBean;
import mobi.belraren.wallet.format.LocaleHelper;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.view.UpdateDialog;

public class VersionUpdateExecutor implements Initializable {

    /**
     * False by default. When true, the dialog skips the popup checks, and an up-to-date result
     * shows a toast.
     */
    private boolean forceUpdate;
    private BaseActivity activity;

    public VersionUpdateExecutor() {

    }

    public VersionUpdateExecutor(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void init(Context context) {
        // The context must be a BaseActivity; any other Context throws ClassCastException.
        activity = (BaseActivity) context;

        activity.addDisposable(ApiClient.getInstance().getService()
                .getVersionUpdate(new LangRequest(LocaleHelper.currentLanguage()))
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(this::hideLoading)
                .subscribe(this::handleVersion, VersionUpdateExecutor::handleError)
        );
    }

    private void hideLoading() throws Exception {
        activity.dismissLoading();
    }

    /**
     * Acts only on code 0 with data present. The server version is parsed as an int and compared
     * with the installed version code: installed 41 against "42" is an update. The dialog is shown
     * if the update is forced, or if both the popup flag and UpdateDialog.shouldShowUpdate allow
     * it. A non-numeric version throws NumberFormatException inside the subscriber.
     */
    private void handleVersion(VersionUpdateBean versionUpdateBean) throws Exception {
        if (versionUpdateBean.getCode() == 0) {
            VersionUpdateBean.VersionData versionData = versionUpdateBean.getData();
            if (versionData != null) {
                if (UiHelper.getVersionCode(activity) < Integer.parseInt(versionData.getVersion())) {
                    if (forceUpdate || (versionData.isPopupOpen() && UpdateDialog.shouldShowUpdate())) {
                        UpdateDialog.create(activity, versionData).show();
                    }
                } else {
                    if (forceUpdate) {
                        CustomToast.showText(activity, activity.getString(R.string.version_have_be_latest));
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        // Drops the activity reference; the subscription stays registered with the activity
        // through addDisposable.
        activity = null;
    }

    /**
     * Errors are only logged, and no message is shown to the user.
     */
    private static void handleError(Throwable throwable) throws Exception {
        Logger.errorWithMessage("VersionUpdateExecutor", throwable);
    }
}
