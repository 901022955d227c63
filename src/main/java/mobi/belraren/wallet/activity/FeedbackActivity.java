/*
 * Collects an email and a message, keeps the send button enabled only while both fields have text,
 * and posts them with an optional rating to the feedback API. getIntentData reads the rating,
 * initView starts with the button disabled, and one TextWatcher shared by both fields turns the
 * button on and off as text changes. A send click reads both fields again, checks the email format
 * and the content, then subscribes to the request. On a zero response code the page thanks the
 * user and closes.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.bean.FeedbackBean;
import mobi.belraren.wallet.format.FormatUtils;
import mobi.belraren.wallet.view.MyToolBar;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.et_email_feedback)
    EditText etEmailFeedback;
    @BindView(R.id.et_content_feedback)
    EditText etContentFeedback;
    @BindView(R.id.tv_send_feedback)
    TextView tvSendFeedback;
    @BindView(R.id.toolbar)
    MyToolBar toolbar;

    /**
     * Rating from the launching intent. It stays -1 when the intent has no "start_count" extra,
     * and that -1 is sent unchanged as the score.
     */
    private float score = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void getIntentData(Intent data) {
        super.getIntentData(data);
        score = data.getFloatExtra("start_count", -1);
    }

    @Override
    protected void initView() {
        Analytics.trackUiEvent("Enter_Feedback_Page");
        toolbar.setAnalyticsAction("Back_Feedback_Page");
        tvSendFeedback.setEnabled(false);
    }

    @Override
    protected void setListener() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String email = etEmailFeedback.getText().toString();
                String content = etContentFeedback.getText().toString();

                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(content)) {
                    tvSendFeedback.setEnabled(true);
                } else {
                    tvSendFeedback.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        etEmailFeedback.addTextChangedListener(textWatcher);
        etContentFeedback.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.tv_send_feedback)
    void sendClick() {
        String email = etEmailFeedback.getText().toString();
        String content = etContentFeedback.getText().toString();
        submitFeedback(email, content);
    }

    private void submitFeedback(String email, String content) {
        // The enabled button only guarantees non-empty text, so the format check happens here:
        // non-empty text that FormatUtils rejects shows a toast and sends nothing.
        if (!FormatUtils.isEmail(email)) {
            CustomToast.showText(mContext, getString(R.string.feedback_invalid_email));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            CustomToast.showText(mContext, getString(R.string.feedback_content_is_empty));
            return;
        }
        Analytics.trackUiEvent("Click_Send_Feedback_Page");
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("content", content);
        params.put("score", score);
        // The subscription is passed to BaseActivity's addDisposable rather than kept here, and
        // results come back through the two method references.
        addDisposable(ApiClient.getInstance().getService().sendFeedback(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(this::onFeedbackSubmitted, this::onFeedbackError));
    }

    private void onFeedbackSubmitted(FeedbackBean feedbackBean) throws Exception {
        // Any non-zero code leaves the page open and shows no message.
        if (feedbackBean.getCode() == 0) {
            CustomToast.showText(mContext, getString(R.string.thank_you_for_your_feedback));
            finish();
        }
    }

    private void onFeedbackError(Throwable throwable) throws Exception {
        // Failures are only logged, so the user sees no toast and can press send again.
        Logger.errorWithMessage(TAG, throwable);
    }
}
