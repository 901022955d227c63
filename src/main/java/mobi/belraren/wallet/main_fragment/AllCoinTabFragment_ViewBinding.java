/*
 * Binds AllCoinTabFragment's tab layout and pager to their layout views and sends add-button
 * clicks to addClick through a debouncing listener; unbind clears those fields and the listener.
 */
package mobi.belraren.wallet.main_fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class AllCoinTabFragment_ViewBinding implements Unbinder {

    private AllCoinTabFragment target;

    private View addViewButton;

    public AllCoinTabFragment_ViewBinding( AllCoinTabFragment target, View source ) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);

        View view;
        view = Utils.findRequiredView(source, R.id.addView, "method 'addClick'");
        addViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.addClick();
            }
        });
    }

    @Override
    public void unbind() {
        AllCoinTabFragment target = this.target;
        // unbind may run once: target is cleared on the first call and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        // The add button's listener is removed so it no longer holds the fragment after unbind.
        addViewButton.setOnClickListener(null);
        addViewButton = null;
    }
}
