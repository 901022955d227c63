/*
 * Looks up the toolbar and recycler view of a SearchSecondActivity by id in the given root view,
 * failing if either is missing or of the wrong type. unbind nulls the target first and then clears
 * both fields, so a second call throws IllegalStateException.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class SearchSecondActivity_ViewBinding implements Unbinder {
  private SearchSecondActivity target;

  public SearchSecondActivity_ViewBinding(SearchSecondActivity target, View source) {
    this.target = target;

    target.mMyToolBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mMyToolBar'", MyToolBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchSecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyToolBar = null;
    target.mRecyclerView = null;
  }
}
