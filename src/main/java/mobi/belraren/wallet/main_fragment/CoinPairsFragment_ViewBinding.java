/*
 * Connects a CoinPairsFragment to its layout. It fills the list, refresh layout and three column
 * labels, and sends taps on the volume, price and change header views to volClick, priceClick and
 * changeClick. The headers that receive taps are separate ids from the labels the fragment
 * recolours, so a tap anywhere on a header counts. The three header views are kept so that unbind
 * can remove their listeners. unbind is meant to run once: it clears target first, so a second
 * call throws, then nulls every field and listener.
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

public class CoinPairsFragment_ViewBinding implements Unbinder {
    private CoinPairsFragment target;

    private View volumeHeaderView;
    private View priceHeaderView;
    private View changeHeaderView;

    public CoinPairsFragment_ViewBinding(final CoinPairsFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup is a required one, so a missing id throws here rather than leaving a null
        // field for the fragment's setup code.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.priceView, "field 'priceView'", TextView.class);
        target.changeView = Utils.findRequiredViewAsType(source, R.id.changeView, "field 'changeView'", TextView.class);
        target.mVolumeView = Utils.findRequiredViewAsType(source, R.id.volumeView, "field 'mVolumeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.volumeHeader, "method 'volClick'");
        volumeHeaderView = view;
        // The debouncing listener drops taps until the main thread handles its queued reset, so a
        // quick double tap on a header sorts once instead of toggling twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.volClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.priceHeader, "method 'priceClick'");
        priceHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.priceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.changeHeader, "method 'changeClick'");
        changeHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeClick();
            }
        });
    }

    @Override
    public void unbind() {
        CoinPairsFragment target = this.target;
        // Nulling target before clearing the fields makes a repeated unbind fail immediately.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.priceView = null;
        target.changeView = null;
        target.mVolumeView = null;

        // Removing the listeners releases the anonymous classes that hold the fragment.
        volumeHeaderView.setOnClickListener(null);
        volumeHeaderView = null;
        priceHeaderView.setOnClickListener(null);
        priceHeaderView = null;
        changeHeaderView.setOnClickListener(null);
        changeHeaderView = null;
    }
}
