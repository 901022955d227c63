/*
 * Connects AllCoinFragment to its inflated layout. The constructor stores the five required views
 * into the fragment's fields and wires the three header clicks to volumeAsc, changeDesc and
 * nameClick, and unbind reverses all of it. The header views are kept in fields only so unbind can
 * remove their listeners.
 */
package mobi.belraren.wallet.main_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import mobi.belraren.telegram.R;

public class AllCoinFragment_ViewBinding implements Unbinder {

    private AllCoinFragment target;

    private View volumeHeaderView;
    private View priceHeaderView;
    private View nameHeaderView;

    public AllCoinFragment_ViewBinding( AllCoinFragment target, View source ) {
        this.target = target;

        // Each lookup names the field or method it serves, and the lookup fails with that text if
        // the layout lacks the id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mTvVolume = Utils.findRequiredViewAsType(source, R.id.marketCapTextView, "field 'mTvVolume'", TextView.class);
        target.mTvchange = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'mTvchange'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'mNameView'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.marketCapHeader, "method 'volumeAsc'");
        volumeHeaderView = view;
        // Debouncing listeners ignore a second click delivered before the first has finished being
        // handled, so one burst of taps does not flip the sort twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.volumeAsc();
            }
        });
        view = Utils.findRequiredView(source, R.id.priceHeader, "method 'changeDesc'");
        priceHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.changeDesc();
            }
        });
        view = Utils.findRequiredView(source, R.id.nameHeader, "method 'nameClick'");
        nameHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.nameClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AllCoinFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's view fields and the header listeners drops the references
        // between the fragment and the old view hierarchy.
        target.recyclerView = null;
        target.mTvVolume = null;
        target.mTvchange = null;
        target.mRefreshLayout = null;
        target.mNameView = null;

        volumeHeaderView.setOnClickListener(null);
        volumeHeaderView = null;
        priceHeaderView.setOnClickListener(null);
        priceHeaderView = null;
        nameHeaderView.setOnClickListener(null);
        nameHeaderView = null;
    }
}
