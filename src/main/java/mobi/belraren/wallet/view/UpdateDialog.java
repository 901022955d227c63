/*
 * Modal version-update prompt filled from a VersionUpdateBean.VersionData and bound through
 * ButterKnife. Confirm starts AppUpgradeService with the download link unless ServiceUtils reports
 * it running; cancel records a denial. The denial count and timestamp live in preferences, and the
 * static shouldShowUpdate reads them so callers can decide whether to create the dialog at all.
 * Each show and each button click is also reported through Analytics.
 */
package mobi.belraren.wallet.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Date;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.util.DensityUtil;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.VersionUpdateBean;
import mobi.belraren.wallet.format.LayoutWidthHelper;
import mobi.belraren.wallet.format.PreferenceHelper;
import mobi.belraren.wallet.format.RelativeTimeUtils;
import mobi.belraren.wallet.format.ServiceUtils;
import mobi.belraren.wallet.service.AppUpgradeService;

public class UpdateDialog extends Dialog {

    public static UpdateDialog create(Context context, VersionUpdateBean.VersionData data) {
        return new UpdateDialog(context, data);
    }

    @BindView(R.id.container)
    View wholeLayout;
    @BindView(R.id.tv_title)
    TextView titleTV;
    @BindView(R.id.tv_description_item)
    TextView descTV;

    private VersionUpdateBean.VersionData versionData;

    private UpdateDialog(Context context, VersionUpdateBean.VersionData versionData) {
        super(context, R.style.updateDialog);
        // Neither an outside touch nor the back key cancels it; only the two buttons close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.versionData = versionData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_update_dialog);
        getWindow().setGravity(Gravity.CENTER);

        ButterKnife.bind(this);
        // Sets the container to 80% of the screen width; on a screen 1080 pixels wide that is 864
        // pixels.
        LayoutWidthHelper.getInstance().setWidth(wholeLayout,
                (int) (0.8f * DensityUtil.getScreenWidth(getContext())));
        titleTV.setText(versionData.getTitle());
        // Turns each literal backslash-n sequence in the description into a real line break.
        descTV.setText(versionData.getDesc().replace("\\n", "\n"));
    }

    @OnClick(R.id.tv_cancel)
    void onCancelClick() {
        Analytics.trackUiEvent("Click_Next_Time");
        recordDenial();
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    void onConfirmClick() {
        Analytics.trackUiEvent("Click_Update_Now");
        if (!ServiceUtils.isServiceRunning()) {
            startUpdateService();
        }
        dismiss();
    }

    private void startUpdateService() {
        Intent intent = new Intent(getContext(), AppUpgradeService.class);
        intent.putExtra("mDownloadUrl", versionData.getApkLink());
        getContext().startService(intent);

        dismiss();
    }

    // Hidden for a minute after a denial and after three denials; a day after the last denial the count is reset.
    public static boolean shouldShowUpdate() {
        boolean shouldShowUpdate = true;
        // A value of 0 means no denial has been recorded, which skips the time checks and leaves
        // only the count limit.
        long ts = PreferenceHelper.getLong(KEY_DENIAL_UPDATE_LAST_TIME_MILLIS, 0l);
        if (ts != 0) {
            if (RelativeTimeUtils.elapsedUnits(new Date(ts), new Date(), DateUtils.DAY_IN_MILLIS) >= 1) {
                shouldShowUpdate = true;
                // Example: three denials recorded; once elapsedUnits counts at least one day since
                // the last, the count drops to 0 and the result is true. Within that day the count
                // test returns false even after the minute has passed. This check writes to
                // preferences as well as reading them.
                PreferenceHelper.setInt(KEY_DENIAL_UPDATE, 0);
            } else if (RelativeTimeUtils.elapsedUnits(new Date(ts), new Date(), DateUtils.MINUTE_IN_MILLIS) >= 1) {
                shouldShowUpdate = true;
            } else {
                shouldShowUpdate = false;
            }
        }
        shouldShowUpdate = shouldShowUpdate && PreferenceHelper.getInt(KEY_DENIAL_UPDATE) < 3;

        return shouldShowUpdate;
    }
    private void recordDenial() {
        // Increments the count and then stamps the time; these are the two keys shouldShowUpdate
        // reads.
        PreferenceHelper.setInt(KEY_DENIAL_UPDATE, PreferenceHelper.getInt(KEY_DENIAL_UPDATE) + 1);
        PreferenceHelper.setLong(KEY_DENIAL_UPDATE_LAST_TIME_MILLIS, System.currentTimeMillis());
    }
    private static final String KEY_DENIAL_UPDATE = "KEY_DENIAL_UPDATE";
    private static final String KEY_DENIAL_UPDATE_LAST_TIME_MILLIS = "KEY_DENIAL_UPDATE_LAST_TIME_MILLIS";
    @Override
    public void show() {
        Analytics.trackUiEvent("Show_VersionUpdate_popup");
        super.show();
    }
}
