/*
 * Butter Knife binding for ExchangeParentFragment. It assigns the tab layout and pager into the
 * fragment and routes debounced clicks on the add view to addClick. unbind clears those fields and
 * the listener, and throws if called twice.
 */
package mobi.belraren.wallet.main_fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class ExchangeParentFragment_ViewBinding implements Unbinder {
    private ExchangeParentFragment target;

    /**
     * Kept only so unbind can detach its listener.
     */
    private View addView;

    public ExchangeParentFragment_ViewBinding(final ExchangeParentFragment target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.addView, "method 'addClick'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addClick();
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeParentFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        addView.setOnClickListener(null);
        addView = null;
    }
}
