/*
 * Butter Knife binding for ExchangeFragment. The constructor looks up the list, refresh layout and
 * three header labels and assigns them into the fragment's package-visible fields. It also wires
 * the three header containers to the sort-click methods through debouncing listeners. unbind nulls
 * those fields and detaches the listeners, and a second call throws.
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

public class ExchangeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null target marks the binding as already released.
     */
    private ExchangeFragment target;

    /**
     * Header views are kept only so unbind can remove their click listeners.
     */
    private View volumeHeader;
    private View priceHeader;
    private View changeHeader;

    public ExchangeFragment_ViewBinding(final ExchangeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mPriceView = Utils.findRequiredViewAsType(source, R.id.priceView, "field 'mPriceView'", TextView.class);
        target.mChangeView = Utils.findRequiredViewAsType(source, R.id.changeView, "field 'mChangeView'", TextView.class);
        target.mVolumeView = Utils.findRequiredViewAsType(source, R.id.volumeView, "field 'mVolumeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.volumeHeader, "method 'volumeClick'");
        volumeHeader = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so fast taps on a header do
        // not start several reloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.volumeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.priceHeader, "method 'priceClick'");
        priceHeader = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.priceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.changeHeader, "method 'changeClick'");
        changeHeader = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeClick();
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeFragment target = this.target;
        // A second unbind finds the target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mPriceView = null;
        target.mChangeView = null;
        target.mVolumeView = null;

        volumeHeader.setOnClickListener(null);
        volumeHeader = null;
        priceHeader.setOnClickListener(null);
        priceHeader = null;
        changeHeader.setOnClickListener(null);
        changeHeader = null;
    }
}
