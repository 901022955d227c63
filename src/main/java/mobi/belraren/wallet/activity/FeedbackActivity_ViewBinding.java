/*
 * Binds FeedbackActivity's two EditTexts, send button and toolbar from the layout, and sends
 * send-button clicks to sendClick through a debouncing listener. Only the send button has a
 * listener, so it alone is kept in viewSendFeedback for unbind to detach.
 */
package mobi.belraren.wallet.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View viewSendFeedback;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.etEmailFeedback = Utils.findRequiredViewAsType(source, R.id.et_email_feedback, "field 'etEmailFeedback'", EditText.class);
    target.etContentFeedback = Utils.findRequiredViewAsType(source, R.id.et_content_feedback, "field 'etContentFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_feedback, "field 'tvSendFeedback' and method 'sendClick'");
    target.tvSendFeedback = Utils.castView(view, R.id.tv_send_feedback, "field 'tvSendFeedback'", TextView.class);
    viewSendFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmailFeedback = null;
    target.etContentFeedback = null;
    target.tvSendFeedback = null;
    target.toolbar = null;

    viewSendFeedback.setOnClickListener(null);
    viewSendFeedback = null;
  }
}
