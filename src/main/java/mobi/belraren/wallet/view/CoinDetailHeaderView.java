/*
 * Header row of three sortable columns (volume, price, price change) that keeps the current sort
 * key as a string. A tap on a column header runs that column's helper, which uses and then flips
 * the column's own direction flag, shows its arrow and greys the other two columns; the listener
 * then receives the new key. setSort drives the same helpers from code without notifying the
 * listener. Each column keeps its own direction, so switching to another column and back continues
 * from where that column left off.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.belraren.telegram.R;

public class CoinDetailHeaderView extends FrameLayout implements View.OnClickListener {

    private TextView volumeView;
    private TextView priceView;
    private TextView changeView;

    private boolean volumeDesc;
    private boolean priceDesc;
    private boolean changeDesc;

    /**
     * Holds one of the six keys written by the helpers, such as vol_desc or price_usd_change_asc.
     */
    private String sort = "vol_desc";

    public CoinDetailHeaderView(Context context) {
        this(context, null);
    }

    public CoinDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_coin_detail_market_header, this);

        volumeView = findViewById(R.id.volumeView);
        priceView = findViewById(R.id.exPriceView);
        changeView = findViewById(R.id.exChangeView);

        findViewById(R.id.volumeHeader).setOnClickListener(this);
        findViewById(R.id.priceHeader).setOnClickListener(this);
        findViewById(R.id.changeHeader).setOnClickListener(this);

    }

    public void setListener(OnSortListener listener) {
        this.listener = listener;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
        // The matching helper rewrites sort from that column's direction flag and flips the flag,
        // so the stored key afterwards comes from the flag rather than from the argument. An
        // unknown key is stored with no display change, and a null key throws from the string
        // switch.
        switch (sort) {
            case "vol_asc":
            case "vol_desc": {
                sortByVolume();
                break;
            }
            case "price_usd_asc":
            case "price_usd_desc": {
                sortByPrice();
                break;
            }
            case "price_usd_change_asc":
            case "price_usd_change_desc": {
                sortByChange();
                break;
            }
        }
    }

    private OnSortListener listener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.volumeHeader: {
                sortByVolume();
                break;
            }
            case R.id.priceHeader: {
                sortByPrice();
                break;
            }
            case R.id.changeHeader: {
                sortByChange();
                break;
            }
        }
        // Called after each header click with the key the helper just stored.
        if (listener != null) {
            listener.onSort(sort);
        }
    }

    /**
     * Reads the flag before flipping it. Starting from false, the first call gives vol_asc with
     * the ic_positivea icon and the second gives vol_desc with ic_positiveb.
     */
    void sortByVolume() {
        volumeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, volumeDesc ? ContextCompat.getDrawable(getContext(), R.mipmap.ic_positiveb) : ContextCompat.getDrawable(getContext(), R.mipmap.ic_positivea), null);
        sort = volumeDesc ? "vol_desc" : "vol_asc";
        volumeDesc = !volumeDesc;
        changeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_positive_grey), null);
        priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_positive_grey), null);
    }

    /**
     * Same toggle as sortByVolume, applied to the price column, producing price_usd_asc or
     * price_usd_desc.
     */
    private void sortByPrice() {
        priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, priceDesc ? ContextCompat.getDrawable(getContext(), R.mipmap.ic_positiveb) : ContextCompat.getDrawable(getContext(), R.mipmap.ic_positivea), null);
        sort = priceDesc ? "price_usd_desc" : "price_usd_asc";
        priceDesc = !priceDesc;
        volumeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_positive_grey), null);
        changeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_positive_grey), null);
    }


    /**
     * Same toggle for the change column, producing price_usd_change_asc or price_usd_change_desc.
     */
    private void sortByChange() {
        changeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, changeDesc ? ContextCompat.getDrawable(getContext(), R.mipmap.ic_positiveb) : ContextCompat.getDrawable(getContext(), R.mipmap.ic_positivea), null);
        sort = changeDesc ? "price_usd_change_desc" : "price_usd_change_asc";
        changeDesc = !changeDesc;
        volumeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_positive_grey), null);
        priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_positive_grey), null);
    }

    public interface OnSortListener {
        void onSort(String field);
    }
}
