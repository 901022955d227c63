/*
 * Displays a centred message made of optional text and an icon for empty, loading and error
 * states, using a layout inflated into this frame. The configuration setters return this so calls
 * can be chained before a state is shown. Showing the empty or error state installs a click
 * handler on the centre area; a handled click notifies the matching listener and switches to
 * loading. updateStatus clears that handler, so the loading state is never clickable.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.belraren.telegram.R;

public class StatusView extends FrameLayout {


    private String emptyText;
    private int emptyIconRes;
    /**
     * Error starts with the network error string and icon; loadingText starts null and
     * loadingIconRes 0, so loading shows neither unless these change.
     */
    private String errorText = getContext().getString(R.string.network_error);
    private int errorIconRes = R.mipmap.ic_network;
    private String loadingText = null;
    private int loadingIconRes;
    private boolean reloadEnabled;
    private OnReloadListener reloadListener;
    private OnEmptyReloadListener emptyReloadListener;
    private LinearLayout centerLayout;
    private TextView statusText;
    private ImageView statusImage;
    private LinearLayout statusLayout;

    public StatusView(Context context) {
        super(context);
        // Passing this as root attaches the inflated layout here, so the child lookups below find
        // their views.
        View statusView = inflate(context, R.layout.layout_status_view, this);
        centerLayout = (LinearLayout) statusView.findViewById(R.id.ll_center);
        statusText = (TextView) statusView.findViewById(R.id.tv_status);
        statusImage = (ImageView) statusView.findViewById(R.id.imgv_status);
        statusLayout = (LinearLayout) statusView.findViewById(R.id.ll_status_view);
    }

    /**
     * The argument goes to setBackgroundColor, so it is a colour value rather than a resource id,
     * and it colours the inner status layout, not this frame.
     */
    public void setBackground(int id) {
        statusLayout.setBackgroundColor(id);
    }

    public StatusView setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    public StatusView setEmptyText(int resId) {
        return setEmptyText(getContext().getString(resId));
    }

    public StatusView setEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
        return this;
    }

    public StatusView setErrorText(String errorText) {
        this.errorText = errorText;
        return this;
    }

    public StatusView setErrorText(int resId) {
        return setErrorText(getContext().getString(resId));
    }

    public StatusView setErrorIconRes(int errorIconRes) {
        this.errorIconRes = errorIconRes;
        return this;
    }

    public StatusView setReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
        return this;
    }

    public StatusView setEmptyReloadListener(OnEmptyReloadListener listener) {
        this.emptyReloadListener = listener;
        return this;
    }

    public StatusView setReloadEnabled(boolean b) {
        reloadEnabled = b;
        return this;
    }

    public void setStatusEmpty() {
        updateStatus(emptyText, emptyIconRes);
        // Must follow updateStatus, which clears the click listener; in the other order the empty
        // state would not respond to taps.
        centerLayout.setOnClickListener(this::onEmptyReloadClicked);
    }

    private void onEmptyReloadClicked(View view) {
        // With no listener the tap does nothing and the empty state stays; with one, switching to
        // loading removes the click handler so repeated taps do not fire again.
        if (emptyReloadListener != null) {
            emptyReloadListener.onEmptyReload();
            setStatusLoading();
        }
    }

    public void setStatusLoading() {
        updateStatus(loadingText, loadingIconRes);
    }

    public void setStatusError() {
        updateStatus(errorText, errorIconRes);
        centerLayout.setOnClickListener(this::onReloadClicked);
    }

    private void onReloadClicked(View view) {
        // Both a listener and setReloadEnabled(true) are needed; reloadEnabled starts false, so by
        // default tapping the error does nothing.
        if (reloadListener != null && reloadEnabled) {
            reloadListener.onReload();
            setStatusLoading();
        }
    }

    private void updateStatus(String text, int resId) {
        // Null or empty text hides the label and an icon id of 0 hides the image, instead of
        // showing blank space.
        if (TextUtils.isEmpty(text)) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(text);
        }
        if (resId == 0) {
            statusImage.setVisibility(View.GONE);
        } else {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(resId);
        }

        centerLayout.setOnClickListener(null);
    }

    public interface OnReloadListener {
        void onReload();
    }

    public interface OnEmptyReloadListener {
        void onEmptyReload();
    }
}
