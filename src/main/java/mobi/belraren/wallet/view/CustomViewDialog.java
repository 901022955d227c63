/*
 * General-purpose dialog whose layout, gravity and view setup come from the caller through chained
 * setters before showDialog. The base class reads getLayoutId and getGravity, then hands the
 * inflated view to initView, which passes it to the caller's ViewBinder; with no binder the layout
 * is shown as inflated.
 */
package mobi.belraren.wallet.view;

import android.view.View;

import mobi.belraren.common.base.BaseDialogFragment;

public class CustomViewDialog extends BaseDialogFragment {
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Stays 0 until setLayoutId is called, and getLayoutId returns it unchanged, so the setter
     * must run before the dialog is shown.
     */
    private int layoutId;
    private int gravity;
    private ViewBinder viewBinder;
    /**
     * Copied from the base class's default at construction.
     */
    private float dimAmount = super.getDimAmount();

    public static CustomViewDialog newInstance(android.support.v4.app.FragmentManager fragmentManager) {
        CustomViewDialog customViewDialog = new CustomViewDialog();
        customViewDialog.setFragmentManager(fragmentManager);
        return customViewDialog;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public void initView(View view) {
        if (viewBinder != null) {
            viewBinder.bindView(view);
        }
    }

    public CustomViewDialog setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CustomViewDialog setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        return this;
    }

    public CustomViewDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CustomViewDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    public BaseDialogFragment showDialog(){
        showIn(fragmentManager);
        return this;
    }

    public interface ViewBinder{
        void bindView(View view);
    }
}
