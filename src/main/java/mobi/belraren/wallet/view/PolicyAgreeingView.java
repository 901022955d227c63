/*
 * A consent row with a check icon and a terms sentence whose two link phrases open in-app web
 * pages. The constructor inflates the layout, binds views with ButterKnife and builds the
 * clickable text; views are unbound on detach and bound again on the next attach, when the stored
 * checked state is redrawn. Tapping the icon toggles that state before notifying the optional
 * listener.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import mobi.belraren.common.Logger;
import mobi.belraren.common.ServerUrls;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.activity.WebViewActivity;

public class PolicyAgreeingView extends FrameLayout {

    @BindView(R.id.img_select)
    ImageView checkView;
    @BindView(R.id.termsView)
    TextView termsView;

    Unbinder unbinder;
    /**
     * Starts true, but the icon is drawn only by setChecked; until then it shows whatever the
     * layout sets.
     */
    private boolean checked = true;

    private OnClickListener checkListener;


    public PolicyAgreeingView(Context context) {
        super(context);
        initView();
    }

    public PolicyAgreeingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PolicyAgreeingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnCheckBoxClick(OnClickListener checkListener) {
        this.checkListener = checkListener;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_policy_agreeing, this);
        unbinder = ButterKnife.bind(this);
        initTermsText();
    }

    private void initTermsText() {
        // LinkMovementMethod is what routes taps to the ClickableSpans set below.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        String termsOfService = getContext().getString(R.string.terms_of_service);
        String privacyPolicy = getContext().getString(R.string.privacy_policy);

        String agreeText = getContext().getString(R.string.wallet_agree, termsOfService, privacyPolicy);

        // The formatted agree text must contain both phrases; spans cover the first occurrence of
        // each, found with indexOf.
        int startIndexTerms = agreeText.indexOf(termsOfService);
        int startIndexPrivacy = agreeText.indexOf(privacyPolicy);
        SpannableString ss = new SpannableString(agreeText);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(getContext(), termsOfService, ServerUrls.getPolicyUrl());
            }
        }, startIndexTerms, startIndexTerms + termsOfService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(getContext(), privacyPolicy, ServerUrls.getTelegramUrl());
            }
        }, startIndexPrivacy, startIndexPrivacy + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTermsText(ss);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // unbinder is non-null after the constructor, so this runs only on reattach after a
        // detach, rebinding views and restoring the icon from checked.
        if (null == unbinder) {
            unbinder = ButterKnife.bind(this);
            setChecked(checked);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when not bound; unbinding releases the views, which onAttachedToWindow binds again.
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.img_select)
    void onCheckClick() {
        Logger.info("CHECK CLICK");
        // The state flips before the listener runs, so isChecked inside the callback already
        // returns the new value; the listener receives the icon view.
        setChecked(!checked);
        if (null != checkListener)
            checkListener.onClick(checkView);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // checkView is null while unbound, so a call during detachment only stores the value, and
        // onAttachedToWindow applies it.
        if (null != checkView)
            checkView.setImageResource(this.checked ? R.drawable.wallet_create_select_true : R.drawable.wallet_create_select_false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setTermsText(CharSequence chars) {
        termsView.setText(chars);
    }
}
