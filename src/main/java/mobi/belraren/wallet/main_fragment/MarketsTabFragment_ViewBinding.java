/*
 * Binds MarketsTabFragment's annotated view fields from its inflated layout and routes search-icon
 * taps to searchClick through a debouncing listener. unbind clears those fields and the listener
 * and may run only once; a second call throws IllegalStateException.
 */
package mobi.belraren.wallet.main_fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.NoScrollViewPager;

public class MarketsTabFragment_ViewBinding implements Unbinder {
    private MarketsTabFragment target;

    private View viewSearch;

    public MarketsTabFragment_ViewBinding(final MarketsTabFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has a different type, so
        // the layout and the field declarations must match.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
        view = Utils.findRequiredView(source, R.id.searchView, "field 'searchView' and method 'searchClick'");
        target.searchView = Utils.castView(view, R.id.searchView, "field 'searchView'", ImageView.class);
        // Kept so unbind can detach the click listener after the target's fields are cleared.
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchClick();
            }
        });
    }

    @Override
    public void unbind() {
        MarketsTabFragment target = this.target;
        // Since target is nulled right after this check, the null test is what makes a repeated
        // unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.searchView = null;

        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
