/*
 * A toolbar that inflates its own layout with back, title, right and secondary right icons plus a
 * search row, and routes taps to optional callbacks. The constructor stores the context, inflates
 * and wires views, then applies XML attributes by styleable index for icon, title, colours, size
 * and search mode. Search mode swaps the title and icons for the search row, remembering whether
 * the secondary icon should return. The back icon calls the host Activity's onBackPressed and may
 * report an analytics event.
 */
package mobi.belraren.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.util.DisplayUtils;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.UiHelper;

import org.telegram.messenger.AndroidUtilities;

public class MyToolBar extends Toolbar {

    private ImageView leftIcon, rightIcon, subRightIcon;
    private TextLanguageView titleView;
    private RelativeLayout toolbarLayout;
    private View toolbarView;

    private String analyticsAction;
    private String analyticsEvent;

    public MyToolBar(Context context) {
        this(context, null);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initViews, which inflates from this field.
        this.context = context;
        // Views are created before attributes are read because every setter below writes to them.
        initViews();
        setContentInsetsRelative(0, 0);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyToolBar, defStyleAttr, 0);
            // Styleable entries are read by index: 0 background, 1 hide back icon, 3 search, 4
            // upper-case title, 5 right icon, 6 title, 7 title colour, 8 title size.
            Drawable right_src = ta.getDrawable(5);
            if (right_src != null) {
                setRightIcon(right_src);
            }

            CharSequence title = ta.getText(6);
            titleUpperCase = ta.getBoolean(4, false);
            if (title != null) {
                setTitleText(titleUpperCase ? title.toString().toUpperCase() : title);
            } else {
                // titleText can be set here only if setTitle ran during the Toolbar constructor,
                // before titleView existed; setTitleText's null check covers that call, and this
                // branch shows the stored title now.
                if (titleText != null) {
                    if (titleUpperCase) {
                        titleText = titleText.toString().toUpperCase();
                    }
                    setTitleText(titleText);
                }
            }
            boolean hideLeft = ta.getBoolean(1, false);
            setHideLeftView(hideLeft);

            int viewbg = ta.getColor(0
                    , context.getResources().getColor(R.color.white));
            setViewBackground(viewbg);

            // Fallback is 18sp converted to pixels; the size is then applied as pixels.
            int title_size = ta.getDimensionPixelSize(8, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
            setTitleTextSize(title_size);

            int title_color = ta.getColor(7,
                    context.getResources().getColor(R.color.lightblack));
            setTitleColor(title_color);

            // Skipped in the layout editor, where showing search would request focus and the
            // keyboard.
            if (!isInEditMode()) {
                boolean showSearch = ta.getBoolean(3, false);
                setShowSearchView(showSearch);
            }

            ta.recycle();
        }
    }

    public void setAnalyticsAction(String analyticsAction) {
        this.analyticsAction = analyticsAction;
    }

    public void setAnalyticsEvent(String analyticsEvent) {
        this.analyticsEvent = analyticsEvent;
    }


    public boolean isSearchShown() { return showSearch; }

    public void setSearchHint(String hint) {
        searchEditText.setHint(hint);
    }

    /**
     * The flag is remembered so that leaving search mode restores the secondary icon only when it
     * was enabled.
     */
    public void setSubRightView(boolean showSubRight) {
        this.subRightVisible = showSubRight;
        if (showSubRight) {
            subRightIcon.setVisibility(VISIBLE);
            subRightIcon.setImageResource(R.mipmap.ic_list);
        } else {
            subRightIcon.setVisibility(GONE);
        }

    }

    public void setShowSearchView(boolean showSearch) {
        this.showSearch = showSearch;
        if (showSearch) {
            searchLayout.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
            rightIcon.setVisibility(GONE);
            subRightIcon.setVisibility(GONE);
            searchEditText.requestFocus();
            UiHelper.showKeyboard(context, searchEditText);
        } else {
            DisplayUtils.hideKeyboard(searchEditText);
            searchLayout.setVisibility(GONE);
            // Clearing the field fires the TextWatcher, so a text-change listener receives empty
            // text when search closes.
            searchEditText.setText("");
            titleView.setVisibility(VISIBLE);
            rightIcon.setVisibility(VISIBLE);
            if (subRightVisible) {
                subRightIcon.setVisibility(VISIBLE);
            } else {
                subRightIcon.setVisibility(GONE);
            }
        }
    }

    private void setViewBackground(int viewbg) {
        toolbarLayout.setBackgroundColor(viewbg);
    }

    private void setTitleTextSize(int title_size) {
        // The value is taken as pixels, matching getDimensionPixelSize in the constructor.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_size);
    }

    private void setTitleColor(int title_color) {
        titleView.setTextColor(title_color);
    }

    private void setHideLeftView(boolean hideLeft) {
        // Only hides; passing false leaves the icon as it was.
        if (hideLeft)
            leftIcon.setVisibility(GONE);
    }

    public void setRightViewVisible(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return searchEditText;
    }

    private CharSequence titleText;

    @Override
    public void setTitle(int resId) {
        // Hands the id to titleView, then also resolves the string and goes through setTitleText,
        // which sets titleView's text again, upper-cased when titleUpperCase is on.
        titleView.setTextById(resId);
        setTitle(getContext().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public CharSequence getTitleText() {
        return titleText;
    }

    private void setTitleText(CharSequence title) {
        // The title is stored as passed to this method; only the displayed copy is upper-cased.
        titleText = title;
        if (title != null && titleUpperCase) {
            title = title.toString().toUpperCase();
        }
        if (titleView != null)
            titleView.setText(title);
    }

    private void setRightIcon(Drawable right_src) {
        rightIcon.setImageDrawable(right_src);
    }

    private void initViews() {
        if (toolbarView == null) {
            // Inflating with this toolbar as root attaches the layout and returns the toolbar
            // itself, so the lookups search its children; the null check stops a second inflation.
            toolbarView = LayoutInflater.from(context).inflate(R.layout.toolbar, this);
            leftIcon = (ImageView) toolbarView.findViewById(R.id.iv_left);
            rightIcon = (ImageView) toolbarView.findViewById(R.id.iv_right);
            titleView = (TextLanguageView) toolbarView.findViewById(R.id.tv_title);
            toolbarLayout = (RelativeLayout) toolbarView.findViewById(R.id.tl_toolbar);
            searchLayout = (LinearLayout) toolbarView.findViewById(R.id.ll_search);
            searchEditText = (EditText) toolbarView.findViewById(R.id.et_search);
            searchDeleteIcon = (ImageView) toolbarView.findViewById(R.id.iv_search_delete);
            subRightIcon = (ImageView) toolbarView.findViewById(R.id.iv_sub_right);
            bindListeners();
        }
        // The typeface is applied on every call, also when the views already exist.
        titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));

    }

    private void bindListeners() {
        // The title and right icons forward to handlers that do nothing while their callback is
        // null; the back icon has no callback.
        leftIcon.setOnClickListener(v -> onLeftClick(v));
        titleView.setOnClickListener(v -> onTitleClicked(v));
        rightIcon.setOnClickListener(v -> onRightClicked(v));
        subRightIcon.setOnClickListener(v -> onSubRightClicked(v));
        searchDeleteIcon.setOnClickListener(v -> onSearchDeleteClick(v));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only this callback forwards, with the full current text; the other two are
                // empty.
                if (editTextListener != null) editTextListener.onTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private Context context;

    private void onLeftClick(View v) {
        ((Activity) context).onBackPressed();
        if (!TextUtils.isEmpty(analyticsAction))
            Analytics.trackUiEventWithLabel(analyticsAction, analyticsEvent);
    }

    private void onTitleClicked(View v) {
        if (titleClickListener != null)
            titleClickListener.onTitleClick(v);
    }

    private void onRightClicked(View v) {
        if (rightClickListener != null)
            rightClickListener.onRightClick(v);
    }

    private void onSubRightClicked(View v) {
        if (subRightClickListener != null)
            subRightClickListener.onSubRightClick(v);
    }

    private void onSearchDeleteClick(View v) {
        // An empty field ignores the tap, so the delete callback fires only when text was cleared;
        // clearing also reaches the text-change listener through the TextWatcher.
        if (TextUtils.isEmpty(searchEditText.getText()))
            return;
        searchEditText.setText("");
        if (deleteClickListener != null)
            deleteClickListener.deleteClick();
    }

    /**
     * All callbacks are optional; each stays null until its setter runs.
     */
    private RightClickListener rightClickListener;
    private SubRightClickListener subRightClickListener;
    private DeleteClickListener deleteClickListener;
    private TextChangeListener editTextListener;
    private TitleClickListener titleClickListener;
    /**
     * 右边按钮的点击事件回调接口
     */
    public interface RightClickListener {
        void onRightClick(View v);
    }


    public interface SubRightClickListener {
        void onSubRightClick(View v);
    }

    /**
     * 搜索栏删除按钮的点击事件回调接口
     */
    public interface DeleteClickListener {
        void deleteClick();
    }

    public interface TitleClickListener {
        void onTitleClick(View v);
    }

    public interface TextChangeListener {
        void onTextChanged(CharSequence s);
    }

    private ImageView searchDeleteIcon;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private boolean titleUpperCase;
    /**
     * showSearch backs isSearchShown; subRightVisible records the last setSubRightView choice.
     */
    private boolean showSearch;
    private boolean subRightVisible;

    public void setOnRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setOnEditTextListener(TextChangeListener listener) {
        this.editTextListener = listener;
    }

    public void setOnSubRightClickListener(SubRightClickListener rightClickListener) {
        this.subRightClickListener = rightClickListener;
    }


    public void setEtDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setOnTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }
}
