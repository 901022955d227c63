/*
 * Turns resume, pause and user-visible-hint changes into onFragmentVisible and onFragmentHidden
 * calls. These drive analytics page tracking, focus, keyboard hiding and a one-time initData.
 * Arguments reach getIntentData in onCreate, and a positive getLayoutId is inflated and bound with
 * ButterKnife before initView gets the view. A visible-hint change also hides child BaseFragment2
 * instances, then shows again those that were visible. Subscriptions and the binding are released
 * in onDestroyView.
 */
package mobi.belraren.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.util.DisplayUtils;
import mobi.belraren.common.util.DensityUtil;
import mobi.belraren.common.widget.LoadingDialog;

public abstract class BaseFragment2 extends Fragment {
    //Log tag
    public final String logHead = "----";
    public final String logFoot = "：";
    /**
     * For example, a subclass named HomeFragment gets the tag ----HomeFragment：.
     */
    public final String TAG = logHead + this.getClass().getSimpleName() + logFoot;

    public final CompositeDisposable disposables = new CompositeDisposable();
    public Unbinder unbinder;
    public Activity mActivity;
    private LoadingDialog loadingDialog;
    /**
     * Set after initData runs on the first visible call, so later visibility changes do not run it
     * again.
     */
    private boolean isViewInit = false;
    public Context mContext;

    /**
     * Records that this child was visible when its parent hid it, so the parent can restore it
     * when shown again.
     */
    private boolean previousVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        this.mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only fragments whose visible hint is true report on resume and pause, so pages marked
        // invisible stay silent.
        if (getUserVisibleHint()) {
            onFragmentVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onFragmentHidden();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the fragment is added, super stores the hint but no callbacks fire; onResume
        // reports it later.
        if (!isAdded()) return;

        // Callbacks fire here only while resumed; otherwise onResume and onPause cover the change.
        if (isResumed()) {
            if (isVisibleToUser) {
                onFragmentVisible();
            } else {
                onFragmentHidden();
            }
        }

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) return;

        // Example: hiding a parent with a visible child marks that child previousVisible and hides
        // it, and showing the parent shows the child again. Children already invisible when the
        // parent was hidden stay hidden.
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof BaseFragment2)) continue;
            if (isVisibleToUser) {
                if (((BaseFragment2) fragment).previousVisible) {
                    fragment.setUserVisibleHint(true);
                }
            } else if (fragment.getUserVisibleHint()) {
                ((BaseFragment2) fragment).previousVisible = fragment.getUserVisibleHint();
                fragment.setUserVisibleHint(false);
            }
        }
    }

    protected void onFragmentVisible() {
        Logger.debug(getClass().getSimpleName(), "onFragmentVisible");
        Analytics.beginFragmentPage(this);
        if (!isViewInit) {
            initData();
            isViewInit = true;
        }
        // Focus goes to the root view, so the view must exist when the fragment becomes visible.
        getView().requestFocus();
    }

    protected void onFragmentHidden() {
        Logger.debug(getClass().getSimpleName(), "onFragmentHidden");
        Analytics.endFragmentPage(this);
        getView().clearFocus();
        DisplayUtils.hideKeyboard(getView());
    }


    @Override
    public void onDestroyView() {
        // As in BaseActivity.onDestroy, subscriptions are cleared before super and the view
        // binding is released after.
        disposables.clear();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected void addDisposable(Disposable d) {
        disposables.add(d);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With the default id of 0, nothing is inflated or bound and unbinder stays null.
        if (getLayoutId() <= 0)
            return super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The host activity must extend BaseActivity for this cast to succeed; with no activity
     * attached it returns null.
     */
    protected BaseActivity getHoldingActivity() {
        if (getActivity() != null) {
            return (BaseActivity) getActivity();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void loading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(getContext());
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected final int dp(int value) {
        return DensityUtil.dpToPx(value);
    }

    @LayoutRes
    protected int getLayoutId() {
        return 0;
    }

    protected void getIntentData(Bundle bundle) {

    }

    protected void initView(View view) {
    }

    protected void initData() {
    }
}
