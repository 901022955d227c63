package mobi.belraren.wallet.main_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import mobi.belraren.telegram.R;

/**
 * This wires three views and three header click handlers into ExchangeFragment. The ids here must
 * match fragment_exchange, and each header forwards to the matching sort method.
 */
public class ExchangeFragment_ViewBinding implements Unbinder {
    private ExchangeFragment target;

    private View volumeHeader;
    private View priceHeader;
    private View changeHeader;

    public ExchangeFragment_ViewBinding(final ExchangeFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = b_2.a(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = b_2.a(source, R.id.swipeLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mPriceView = b_2.a(source, R.id.priceView, "field 'mPriceView'", TextView.class);
        target.mChangeView = b_2.a(source, R.id.changeView, "field 'mChangeView'", TextView.class);
        target.mVolumeView = b_2.a(source, R.id.volumeView, "field 'mVolumeView'", TextView.class);
        view = b_2.a(source, R.id.volumeHeader, "method 'volumeClick'");
        volumeHeader = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.volumeClick();
            }
        });
        view = b_2.a(source, R.id.priceHeader, "method 'priceClick'");
        priceHeader = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.priceClick();
            }
        });
        view = b_2.a(source, R.id.changeHeader, "method 'changeClick'");
        changeHeader = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.changeClick();
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeFragment target = this.target;
        // Unbinding twice is rejected outright instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mPriceView = null;
        target.mChangeView = null;
        target.mVolumeView = null;

        // The click listeners are cleared so the headers no longer hold the fragment through their
        // anonymous handlers.
        volumeHeader.setOnClickListener(null);
        volumeHeader = null;
        priceHeader.setOnClickListener(null);
        priceHeader = null;
        changeHeader.setOnClickListener(null);
        changeHeader = null;
    }
}
