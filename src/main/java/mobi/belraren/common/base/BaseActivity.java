/*
 * Gives activities a common startup and teardown path. onCreate applies the app locale, passes the
 * launch intent to getIntentData and subscribes to the RxBus so the activity recreates itself on a
 * language change. If a layout id is given, it then inflates the layout, binds views and calls
 * initView, setListener and initData in that order. Resume and pause are reported to Analytics,
 * and onDestroy clears subscriptions and unbinds views. checkPermission requests missing runtime
 * permissions under a per-instance code, and onRequestPermissionsResult matches that code to
 * forward the answers to one PermissionListener.
 */
package mobi.belraren.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.util.DensityUtil;
import mobi.belraren.common.util.LocaleUtils;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.widget.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext;

    /**
     * Holds every subscription passed to addDisposable, including the language-change subscription
     * made in onCreate; onDestroy clears them all.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Bound to the main looper, so runnables posted here, such as the permission check, run on the
     * UI thread whichever thread calls in.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Unbinder mUnbinder;
    private LoadingDialog loadingDialog;
    private ProgressDialog mPd;

    private PermissionListener mListener;
    /**
     * Picked once per instance from 0 to 65534 by Random.nextInt(0xffff);
     * onRequestPermissionsResult forwards only results carrying this code.
     */
    private final int PERMISSION_REQUEST_CODE = new Random().nextInt(0xffff);
    protected String TAG = getClass().getSimpleName();


    /**
     * Only one listener is held: a later call replaces the earlier one, and with none set, results
     * go nowhere.
     */
    public void setPermissionListener(PermissionListener mListener) {
        this.mListener = mListener;
    }


    //申请运行时权限
    public void checkPermission(String... permissions) {
        // The check is deferred to the main queue, so callbacks and the system request happen
        // after this method returns. Example: with CAMERA granted and RECORD_AUDIO not, the
        // listener gets (CAMERA, true) at once and only RECORD_AUDIO is requested.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<String> deniedPermissionList = new ArrayList<>();
                for (String p : permissions) {
                    boolean has = ContextCompat.checkSelfPermission(BaseActivity.this, p) == PackageManager.PERMISSION_GRANTED;
                    ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, p);
                    if (!has) {
                        deniedPermissionList.add(p);
                    } else if (mListener != null) {
                        mListener.onPermissionResult(p, true);
                    }
                }
                // When nothing is denied, no request is made, so this call never leads to
                // onRequestPermissionsResult.
                if (deniedPermissionList.size() == 0) return;
                String[] deniedPermissions = deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
                ActivityCompat.requestPermissions(BaseActivity.this, deniedPermissions, PERMISSION_REQUEST_CODE);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && mListener != null) {
            // Each permission is paired with the grant result at the same index; an empty array
            // produces no callbacks.
            for (int i = 0; i < permissions.length; i++) {
                mListener.onPermissionResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView runs, so the layout inflates after it.
        LocaleUtils.setAppLocale(this);

        mContext = this;
        // getIntentData sees only the launch intent, before any view exists; onNewIntent does not
        // pass later intents to it.
        handleIntent(getIntent());
        //多语言
        addDisposable(RxBus.getInstance().observe(event -> {
            if (event.equals("applyLanguage")) {
                this.recreate();
            }
        }));
        // A subclass that keeps the default id of 0 gets no content view, binding, initView,
        // setListener or initData. With a layout, views are bound before initView, and listeners
        // are set before initData runs.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            mUnbinder = ButterKnife.bind(this);
            initView();
            setListener();
            initData(savedInstanceState);
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy stops bus events from reaching an activity that is going
        // away; unbinding happens only if a layout was bound.
        disposables.clear();
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }


    /**
     * Builds a new spinner dialog on each call that back can cancel but an outside touch cannot;
     * dialogDismiss acts only on the latest one.
     */
    protected void dialogShow() {
        if (mPd != null) {
            mPd = null;
        }
        mPd = new ProgressDialog(mContext);
        mPd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mPd.setCancelable(true);
        mPd.setCanceledOnTouchOutside(false);
        mPd.setMessage("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
        mPd.show();
    }

    protected void dialogDismiss() {
        if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
        }
    }

    private void handleIntent(Intent intent) {
        getIntentData(intent);
    }

    protected void getIntentData(Intent intent) {
    }

    @LayoutRes
    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    /**
     * Saved state is dropped on the way to initData(); subclasses that need it override this
     * overload instead.
     */
    protected void initData(Bundle savedInstanceState) {
        initData();
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    public Intent newIntent(Class<?> targetClass) {
        return new Intent(this, targetClass);
    }

    /**
     * A null bundle adds no extras; the overloads without a bundle pass null here.
     */
    protected void startActivity(Class<?> targetClass, Bundle bundle) {
        final Intent intent = newIntent(targetClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startActivity(Class<?> targetClass) {
        startActivity(targetClass, null);
    }

    protected void startActivityForResult(Class<?> targetClass, Bundle bundle, int requestCode) {
        final Intent intent = newIntent(targetClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void startActivityForResult(Class<?> targetClass, int requestCode) {
        startActivityForResult(targetClass, null, requestCode);
    }

    /**
     * The LoadingDialog is created on the first call and reused afterwards.
     */
    public void loading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Delegates to DensityUtil, so dp(16) gives the pixel count of 16 dp at the current density.
     */
    protected final int dp(int value) {
        return DensityUtil.dpToPx(value);
    }
}
