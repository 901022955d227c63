/*
 * Builds a settings-style row with a title on the left and, on the right, an optional content text
 * and an arrow icon, inflated into this FrameLayout. init inflates the layout, binds the three
 * views with ButterKnife and applies the XML attributes. The chained setters change those views
 * afterwards. Binding follows the window: detaching unbinds and nulls the fields, and attaching
 * binds them again if they were cleared.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import mobi.belraren.telegram.R;

public class SingleLineTextArrowView extends FrameLayout {

    /**
     * Null while detached; onAttachedToWindow checks it to decide whether to bind again.
     */
    Unbinder unbinder;

    @BindView(R.id.right_iv)
    ImageView arrowIV;

    @BindView(R.id.left_tv)
    TextView titleTV;

    @BindView(R.id.right_tv)
    TextView contentTV;

    public SingleLineTextArrowView(Context context) {
        super(context);
        // Code-only construction skips the attribute reads, so the layout's own defaults apply.
        init(null);
    }

    public SingleLineTextArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SingleLineTextArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_line_ui, this);
        // Binding must come after inflation, because the lookups need the inflated views to exist.
        unbinder = ButterKnife.bind(this);

        if (attrs != null) {
            // Indices address entries of R.styleable.SingleLineTextArrowView; they must match
            // that array's order.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SingleLineTextArrowView, 0, 0);
            setTitle(a.getText(5));
            setContent(a.getText(1));
            setContentHint(a.getText(0));
            // When the attributes are absent, the arrow is shown, the content is hidden and the
            // background is kept.
            setArrowVisible(a.getBoolean(2, true));
            setContentVisible(a.getBoolean(4, false));

            boolean bgless = a.getBoolean(3, false);
            if(bgless){
                removeBackground();
            }
            // The TypedArray is recycled after the last read, since it must not be used again.
            a.recycle();
        }
    }

    /**
     * These setters use the bound fields, so they work only while the view is bound, which is from
     * construction until detach and again after reattach.
     */
    public SingleLineTextArrowView setArrowVisible(boolean visible){
        arrowIV.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public SingleLineTextArrowView setContentVisible(boolean visible){
        contentTV.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public SingleLineTextArrowView setTitle(CharSequence title) {
        titleTV.setText(title);
        return this;
    }

    public SingleLineTextArrowView setContent(CharSequence content) {
        contentTV.setText(content);
        return this;
    }

    public SingleLineTextArrowView setContentHint(CharSequence contentHint) {
        contentTV.setHint(contentHint);
        return this;
    }

    /**
     * Clearing the background removes any drawable set by the layout or the theme.
     */
    public SingleLineTextArrowView removeBackground(){
        setBackground(null);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The views are bound again only if the detach step cleared the binding, which avoids a
        // double binding after construction.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbind throws if called twice, so the binder is cleared here and bound again when this
        // view is reattached.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
