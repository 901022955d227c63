/*
 * Binds TagManagementActivity's seven view fields from the inflated layout with ButterKnife and
 * routes taps on the edit text to onEditClick. The constructor performs every lookup. unbind()
 * must follow exactly once to clear the fields and remove the one listener.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class TagManagementActivity_ViewBinding implements Unbinder {
  private TagManagementActivity target;

  /**
   * Held separately so that unbind() can remove the edit listener after the activity's tvEdit
   * field is cleared.
   */
  private View viewEdit;

  public TagManagementActivity_ViewBinding(final TagManagementActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.tvMyTags = Utils.findRequiredViewAsType(source, R.id.tv_my_tags, "field 'tvMyTags'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onEditClick'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    viewEdit = view;
    // The listener is debounced, so a quick double tap toggles edit mode once instead of switching
    // it on and straight back off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick();
      }
    });
    target.dragFlowLayoutMyTags = Utils.findRequiredViewAsType(source, R.id.drag_flow_layout_my_tags, "field 'dragFlowLayoutMyTags'", RecyclerView.class);
    target.tvAddMore = Utils.findRequiredViewAsType(source, R.id.tv_add_more, "field 'tvAddMore'", TextView.class);
    target.flowLayoutOtherTags = Utils.findRequiredViewAsType(source, R.id.flow_layout_other_tags, "field 'flowLayoutOtherTags'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TagManagementActivity target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvMyTags = null;
    target.tvEdit = null;
    target.dragFlowLayoutMyTags = null;
    target.tvAddMore = null;
    target.flowLayoutOtherTags = null;
    target.llContent = null;

    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
