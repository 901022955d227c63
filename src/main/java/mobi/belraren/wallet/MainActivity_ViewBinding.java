/*
 * Looks up the three views MainActivity declares with BindView in a source view, assigns them to
 * its fields, and clears those fields on unbind.
 */
package mobi.belraren.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Each lookup throws if the ID is missing or the view has the wrong type, and the quoted field
     * name goes into that error.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.bottomNavigation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottomNavigation, "field 'bottomNavigation'", BottomNavigationViewEx.class);
        target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
        target.testModeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.testModeView, "field 'testModeView'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws; target is cleared before the fields are, so this check catches
        // repeated calls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomNavigation = null;
        target.viewPager = null;
        target.testModeView = null;
    }
}
