/*
 * Lets the user manage two tag lists for either exchanges or coin pairs: the tags shown ("my
 * tags") and the tags available to add. The "tag_type" intent extra chooses which kind. initView
 * reads the stored lists from Settings and requests the server's tags; when the request ends,
 * successful or not, both grids are refreshed and dragging is enabled. Tapping moves a tag between
 * the two lists, and in edit mode a long press starts a drag that reorders my tags through the
 * ItemTouchHelper callback. Changes are written back to Settings on back press, and the activity
 * result tells the caller what changed.
 */
package mobi.belraren.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.adapter.TagManagementAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.bean.ExchangesTagsBeen;
import mobi.belraren.wallet.bean.PairTagsBeen;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.PlaceholderManager;

public class TagManagementActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  MyToolBar toolbar;
  @BindView(R.id.tv_my_tags)
  TextView tvMyTags;
  @BindView(R.id.tv_edit)
  TextView tvEdit;
  @BindView(R.id.drag_flow_layout_my_tags)
  RecyclerView dragFlowLayoutMyTags;
  @BindView(R.id.tv_add_more)
  TextView tvAddMore;
  @BindView(R.id.flow_layout_other_tags)
  RecyclerView flowLayoutOtherTags;
  @BindView(R.id.ll_content)
  LinearLayout llContent;
  /**
   * 我的标签
   */
  private TagManagementAdapter myTagsAdapter;
  /**
   * 添加标签
   */
  private TagManagementAdapter otherTagsAdapter;
  /**
   * True while edit mode is on. onEditClick toggles it, and the drag callback reads it to allow or
   * block dragging.
   */
  private boolean editing;
  /**
   * Either "exchanges_type" or "coins_type". Any other value, including null when the extra is
   * missing, loads and saves nothing.
   */
  private String tagType;
  private PlaceholderManager loadingView;
  private ItemTouchHelper itemTouchHelper;
  /**
   * Replaced in initView by the lists read from Settings. The adapters are built on these empty
   * initial lists, so they show the stored tags only after setNewData runs when loading ends.
   */
  private List<String> myTags = new ArrayList<>(); //我的标签
  private List<String> otherTags = new ArrayList<>();  // 添加标签

  /**
   * Handles dragging in the my-tags grid only, and acts only once refreshMyTags has attached it.
   */
  private ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      // Returning 0 disables both drag and swipe, so a long press outside edit mode moves nothing.
      if (!editing) return 0; // 如果没有处于编辑状态，不允许移动
      int dragFlags = 0;
      final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      // Both grids use GridLayoutManager, so a drag may go in all four directions. Any other
      // layout manager gets 0 and cannot drag.
      if (layoutManager instanceof StaggeredGridLayoutManager || layoutManager instanceof GridLayoutManager) {
        //流式布局，只需要控制拖拽的上下左右方向
        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
      }
      // Swipe flags are 0, so onSwiped is never reached.
      return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      // Runs when a drag ends. It restores the normal background, grey for the tag reading "ALL"
      // in any letter case and white for the rest, then reports RESULT_OK because the order may
      // have changed.
      BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
      String tvText = ((TextView) baseViewHolder.getView(R.id.tv_text)).getText().toString();
      if (TextUtils.equals(tvText.toLowerCase(), "ALL".toLowerCase())) {
        baseViewHolder.setBackgroundRes(R.id.tv_text, R.drawable.shape_bg_grey_e4e4e4);
      } else {
        baseViewHolder.setBackgroundRes(R.id.tv_text, R.drawable.shape_item_bg_white);
      }
      setResult(Activity.RESULT_OK);
      super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
      // Greys the picked-up item when a drag starts; the return to idle is handled in clearView.
      if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        baseViewHolder.setBackgroundRes(R.id.tv_text, R.drawable.shape_bg_grey_e4e4e4);
      }
      super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
      //得到当拖拽的viewHolder的Position
      int fromPosition = source.getAdapterPosition();
      //拿到当前拖拽到的item的viewHolder
      int toPosition = target.getAdapterPosition();
      // Moves the tag in myTags to mirror the on-screen move. For example, dragging index 0 to 2
      // in [A,B,C] gives [B,C,A]. Removing and then inserting at toPosition keeps list positions
      // aligned with adapter positions.
      String moveTag = myTags.get(fromPosition);
      myTags.remove(fromPosition);
      myTags.add(toPosition, moveTag);
      myTagsAdapter.notifyItemMoved(fromPosition, toPosition);

      return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      //侧滑删除可以使用
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.activity_tag_management;
  }

  @Override
  protected void getIntentData(Intent intent) {
    // Null when the extra is absent, which leaves both lists unloaded.
    tagType = intent.getStringExtra("tag_type");
  }

  @Override
  protected void initView() {
    loadingView = PlaceholderManager.create(mContext, llContent);
    toolbar.setAnalyticsAction(getAnalyticsAction());
    tvEdit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    myTagsAdapter = new TagManagementAdapter(myTags);
    dragFlowLayoutMyTags.setLayoutManager(new GridLayoutManager(mContext, 4));
    dragFlowLayoutMyTags.setAdapter(myTagsAdapter);

    otherTagsAdapter = new TagManagementAdapter(otherTags);
    flowLayoutOtherTags.setLayoutManager(new GridLayoutManager(mContext, 4));
    flowLayoutOtherTags.setAdapter(otherTagsAdapter);

    // Created here but attached to the grid only in refreshMyTags, once the server request
    // finishes, so a drag cannot start before the lists are in place.
    itemTouchHelper = new ItemTouchHelper(dragCallback);
    myTagsAdapter.setOnItemLongClickListener((adapter, view, position) -> onMyTagLongClick(adapter, view, position));
    myTagsAdapter.setOnItemChildClickListener((adapter, view, position) -> onDeleteTagClick(adapter, view, position));
    otherTagsAdapter.setOnItemClickListener((adapter, view, position) -> onAddTagClick(adapter, view, position));

    // The stored lists are read first so that the server response in applyExchangeTags or
    // applyPairTags is diffed against them.
    if (TextUtils.equals(tagType, "exchanges_type")) {
      myTags = Settings.getInstance().getMyExchangeTags();
      otherTags = Settings.getInstance().getOtherExchangeTags();
      loadExchangeTags();
    } else if (TextUtils.equals(tagType, "coins_type")) {
      myTags = Settings.getInstance().getMyCoinTags();
      otherTags = Settings.getInstance().getOtherCoinTags();
      loadCoinTags();
    }

    trackPageShown();
  }

  private boolean onMyTagLongClick(BaseQuickAdapter adapter, View view, int position) {
    // Starts the drag directly, since getMovementFlags decides whether a drag is allowed; outside
    // edit mode it returns 0 and nothing moves.
    itemTouchHelper.startDrag(dragFlowLayoutMyTags.getChildViewHolder(view));
    return false;
  }

  private void onDeleteTagClick(BaseQuickAdapter adapter, View view, int position) {
    // Any exception from deleteTag, such as a position outside myTags, is swallowed, and the tap
    // has no effect. onAddTagClick does the same for addTag.
    try {
      deleteTag(adapter, view, position);
    } catch (Exception ignore) {
    }
  }

  private void onAddTagClick(BaseQuickAdapter adapter, View view, int position) {
    try {
      addTag(adapter, view, position);
    } catch (Exception ignore) {
    }
  }

  /**
   * 删除标签
   */
  private void deleteTag(BaseQuickAdapter adapter, View view, int position) {
    // Exchange tags must keep at least one entry. With myTags = ["A"] the delete is refused with a
    // toast, while coin pair tags may become empty.
    if (getTagTypeCode() == 1 && myTags.size() == 1) {
      CustomToast.showText(mContext, getString(R.string.keep_at_least_one_tags));
      trackLeastPrompt();
      return;
    }
    String deleteTag = myTags.get(position);
    // The deleted tag moves to the other list instead of disappearing, and its name goes back to
    // the caller in the "tag_delete" extra.
    otherTags.add(deleteTag);
    myTags.remove(position);
    myTagsAdapter.setNewData(myTags);
    otherTagsAdapter.setNewData(otherTags);
    CustomToast.showText(mContext, getString(R.string.delete_successfully));
    trackDeleteSuccess();
    Intent intent = new Intent();
    intent.putExtra("tag_delete", deleteTag);
    setResult(Activity.RESULT_OK, intent);
  }

  /**
   * 添加标签
   */
  private void addTag(BaseQuickAdapter adapter, View view, int position) {
    // The reverse of deleteTag: the tag at position moves from otherTags to the end of myTags,
    // with no upper limit on my tags.
    myTags.add(otherTags.get(position));
    otherTags.remove(position);
    myTagsAdapter.setNewData(myTags);
    otherTagsAdapter.setNewData(otherTags);
    CustomToast.showText(mContext, getString(R.string.add_successfully));
    trackAddSuccess();
    setResult(Activity.RESULT_OK);
  }

  /**
   * 刷新其他标签
   */
  private void refreshOtherTags() {
    otherTagsAdapter.setNewData(otherTags);
  }

  /**
   * 刷新我的标签
   */
  private void refreshMyTags() {
    myTagsAdapter.setNewData(myTags);
    // Attaching here, after the data is set, is what enables dragging. Both load-finished
    // callbacks run this.
    itemTouchHelper.attachToRecyclerView(dragFlowLayoutMyTags);
  }

  @OnClick(R.id.tv_edit)
  public void onEditClick() {
    // Each tap flips edit mode, and the analytics event is chosen by the new state.
    editing = !editing;
    if (editing) {
      trackEditClick();
    } else {
      trackDoneClick();
    }
    setEditMode(editing);
  }

  private void setEditMode(boolean editing) {
    if (editing) {
      myTagsAdapter.setEditMode(true);
      myTagsAdapter.notifyDataSetChanged();
      tvMyTags.setText(getString(R.string.long_press_to_sort));
      tvEdit.setText(getString(R.string.tag_management_done));
    } else {
      myTagsAdapter.setEditMode(false);
      myTagsAdapter.notifyDataSetChanged();
      tvMyTags.setText(getString(R.string.my_tags));
      tvEdit.setText(getString(R.string.tag_management_edit));
    }
  }

  @Override
  public void onBackPressed() {
    // Tags are saved on every back press. While editing, the first press only leaves edit mode,
    // and a second press closes the screen.
    saveTags();
    if (editing) {
      editing = false;
      setEditMode(editing);
    } else
      super.onBackPressed();
  }

  private void saveTags() {
    if (TextUtils.equals(tagType, "exchanges_type")) {
      Settings.getInstance().setMyExchangeTags(myTags);
      Settings.getInstance().setOtherExchangeTags(otherTags);
    } else if (TextUtils.equals(tagType, "coins_type")) {
      Settings.getInstance().setMyCoinTags(myTags);
      Settings.getInstance().setOtherCoinTags(otherTags);
    }
  }

  /************************************* 获取交易所标签列表 *************************************/

  /**
   * 获取交易所标签列表
   */
  private void loadExchangeTags() {
    loadingView.showLoading();
    // doFinally runs after either success or error. The loading view is therefore replaced by
    // content and the grids refreshed even when the request fails, showing the stored lists
    // unchanged.
    addDisposable(ApiClient.getInstance().getService()
      .getExchangeTags()
      .compose(RxSchedulers.<ExchangesTagsBeen>flowableTransformer())
      .doFinally(this::onExchangeTagsLoaded)
      .subscribe(this::handleExchangeTags, this::ignoreExchangeTagsError));
  }

  private void onExchangeTagsLoaded() throws Exception {
    loadingView.showContent();
    refreshMyTags();
    refreshOtherTags();
  }

  private void handleExchangeTags(ExchangesTagsBeen exchangesTagsBeen) throws Exception {
    applyExchangeTags(exchangesTagsBeen);
  }

  /**
   * Errors are dropped, and the lists stay as read from Settings.
   */
  private void ignoreExchangeTagsError(Throwable throwable) throws Exception {
  }

  /**
   * 使用交易所 Tags 更新本地，如果没有不同不做任何改动。
   */
  private void applyExchangeTags(ExchangesTagsBeen exchangesTagsBeen) {
    if (null != exchangesTagsBeen) {
      List<String> fromServer = exchangesTagsBeen.getData();
      // A missing or empty server list changes nothing, so a blank response cannot wipe the local
      // tags.
      if (null != fromServer && fromServer.size() > 0) {
        List<String> local = new ArrayList<>();
        local.addAll(myTags);
        local.addAll(otherTags);

        List<String> remove = new ArrayList<>();
        List<String> add = new ArrayList<>();

        // Local tags absent from the server go into remove, and server tags not held locally go
        // into add; see diffTags.
        diffTags(local, fromServer, remove, add);

        if (remove.size() > 0) {
          // Removed from both lists, because the diff does not record which list held each tag.
          myTags.removeAll(remove);
          otherTags.removeAll(remove);

          // 通知外面同步
          for (String tag : remove) {
            Intent intent = new Intent();
            intent.putExtra("tag_delete", tag);
            setResult(Activity.RESULT_OK, intent);
          }
        }

        if (add.size() > 0) {
          // New exchange tags all go to my tags, so they show at once.
          myTags.addAll(add);
          setResult(Activity.RESULT_OK);
        }
      }
    }
  }

  /************************************* 获取币种标签列表 *************************************/

  private void loadCoinTags() {
    loadingView.showLoading();
    addDisposable(ApiClient.getInstance().getService()
      .getPairTags()
      .compose(RxSchedulers.<PairTagsBeen>flowableTransformer())
      .doFinally(this::onCoinTagsLoaded)
      .subscribe(this::handlePairTags, this::ignoreCoinTagsError));
  }

  private void onCoinTagsLoaded() throws Exception {
    loadingView.showContent();
    refreshMyTags();
    refreshOtherTags();
  }

  private void handlePairTags(PairTagsBeen pairTagsBeen) throws Exception {
    applyPairTags(pairTagsBeen);
  }

  private void ignoreCoinTagsError(Throwable throwable) throws Exception {
  }

  /**
   * 使用币币组合 Tags 更新本地，如果没有不同不做任何改动。
   */
  private void applyPairTags(PairTagsBeen pairTagsBeen) {
    if (null != pairTagsBeen) {
      // Unlike applyExchangeTags, the server splits tags into pair (for my tags) and more_tags
      // (for the other list), and the diff runs on their union.
      PairTagsBeen.PairTagsData data = pairTagsBeen.getData();
      if (null != data) {
        List<String> pair = data.getPair();
        List<String> moreTags = data.getMore_tags();

        List<String> fromServer = new ArrayList<>();
        fromServer.addAll(pair);
        fromServer.addAll(moreTags);

        List<String> local = new ArrayList<>();
        local.addAll(myTags);
        local.addAll(otherTags);

        List<String> remove = new ArrayList<>();
        List<String> add = new ArrayList<>();

        diffTags(local, fromServer, remove, add);

        if (remove.size() > 0) {
          myTags.removeAll(remove);
          otherTags.removeAll(remove);

          // 通知外面同步
          for (String tag : remove) {
            Intent intent = new Intent();
            intent.putExtra("tag_delete", tag);
            setResult(Activity.RESULT_OK, intent);
          }
        }

        if (add.size() > 0) {
          // 避免把 more tags 加入 my tags 中
          // 过滤掉其实处于 other tags 中的值
          List<String> myTagsFilterd = new ArrayList<>(add);
          // For example, pair [X,Y], more_tags [Z] and local [X] give add [Y,Z]. myTags gains Y
          // here, and otherTags gains Z below.
          myTagsFilterd.removeAll(moreTags);
          myTags.addAll(myTagsFilterd);
          setResult(Activity.RESULT_OK);

          // 只有 more tags 中的值应该被保存到 other tags 中
          List<String> otherTagsFiltered = add;
          // otherTagsFiltered is the same list as add, so this edits add in place; add is not read
          // after this point.
          otherTagsFiltered.removeAll(pair);
          otherTags.addAll(otherTagsFiltered);
        }
      }
    }
  }

  // 差集算法
  public void diffTags(List<String> local, List<String> fromServer,
                       List<String> remove, List<String> add) {
    // Null inputs leave remove and add untouched.
    if (null == local || null == fromServer) return;

    // A null remove or add is replaced only by a local list, so results reach the caller only
    // through non-null lists passed in.
    if (null == remove) remove = new ArrayList<>();
    if (null == add) add = new ArrayList<>();

    // Set differences by removeAll: remove = local minus fromServer, add = fromServer minus local.
    // For example, local [A,B,C] and server [B,C,D] give remove [A] and add [D]. removeAll drops
    // every copy of a matching string.
    remove.addAll(local);
    remove.removeAll(fromServer);

    add.addAll(fromServer);
    add.removeAll(local);
  }

  /************************************** 埋点 **************************************/

  private void trackPageShown() {
    // Code 1 selects the exchange event name. Coin pair and unknown types both get the pair name,
    // and the tracking methods below follow the same rule.
    String trackName = getTagTypeCode() == 1 ?
      "Show_ExTagMag_page" : "Show_PairTagMag_Page";
    Analytics.trackUiEvent(trackName);
  }

  private void trackEditClick() {
    String trackEvent = getTagTypeCode() == 1 ?
            "Click_Edit_ExTagMag_page" : "Click_Edit_PairTagMag_Page";
    Analytics.trackUiEvent(trackEvent);
  }

  private void trackDoneClick() {
    String trackEvent = getTagTypeCode() == 1 ?
            "Click_Done_ExTagMag_page" : "Click_Done_PairTagMag_Page";
    Analytics.trackUiEvent(trackEvent);
  }

  private void trackDeleteSuccess() {
    String trackEvent = getTagTypeCode() == 1 ?
            "Show_DeleteSuccess_ExTagMag_Page" : "Show_DeleteSuccess_PairTagMag_Page";
    Analytics.trackUiEvent(trackEvent);
  }

  private void trackAddSuccess() {
    String trackEvent = getTagTypeCode() == 1 ?
            "Show_AddSuccess_ExTagMag_Page" : "Show_AddSuccess_PairTagMag_Page";
    Analytics.trackUiEvent(trackEvent);
  }

  private void trackLeastPrompt() {
    // Only exchange tags have the keep-one rule, so only they log this prompt.
    if (getTagTypeCode() == 1) {
      String trackContent = "Show_leastPrompt_ExTagMag_Page";
      Analytics.trackUiEvent(trackContent);
    }
  }

  // 1: 交易所标签, 2: 币币组合标签, -1: 未知
  private int getTagTypeCode() {
    // Maps tagType to 1 for exchanges, 2 for coin pairs and -1 otherwise. Callers in this class
    // only test for 1.
    if (TextUtils.equals(tagType, "exchanges_type"))
      return 1;
    if (TextUtils.equals(tagType, "coins_type"))
      return 2;
    return -1;
  }

  public String getAnalyticsAction() {
    // Passed to the toolbar in initView; every type other than exchanges uses the pair back-event
    // name.
    return getTagTypeCode() == 1 ?
            "Back_ExTagMag_page" : "Back_PairTagMag_Page";
  }
}
