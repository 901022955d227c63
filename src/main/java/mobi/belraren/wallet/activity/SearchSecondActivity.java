/*
 * Shows currency search results for a keyword passed in through the intent, treating 30 rows as a
 * full page, and lets the user page further, change the query, toggle favorites and open a coin's
 * details. initView needs keyword to have been set by getIntentData, and with no keyword it closes
 * the screen. setListener then wires the toolbar, adapter and status view callbacks, and most of
 * them funnel into search, whose responses go to showResults or onSearchError. The page field is
 * shared paging state: showResults advances it on each success, while onQueryChanged and
 * onActivityResult reset it to 1. Tapped symbols and the query being cleared are stored in the
 * local search history table with the current time.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasalor.dgwallet.bean.ApiResult;

import java.util.List;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.adapter.SearchAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.SearchResult;
import mobi.belraren.wallet.db.AppDatabase;
import mobi.belraren.wallet.db.dao.SearchHistoryDao;
import mobi.belraren.wallet.db.push.SearchHistory;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.StatusView;

public class SearchSecondActivity extends BaseActivity {
    @BindView(R.id.search_bar)
    MyToolBar mMyToolBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private EditText searchEditText;

    private SearchAdapter searchAdapter;
    private int page = 1;
    private String keyword;
    private SearchHistoryDao searchHistoryDao;
    private StatusView statusView;

    @Override
    protected void initView() {
        // With no keyword there is nothing to search, so the screen closes before any view is set
        // up.
        if (TextUtils.isEmpty(keyword)){
            finish();
            return;
        }
        statusView = new StatusView(mContext)
                .setErrorText(R.string.no_internet_available)
                .setErrorIconRes(R.mipmap.ic_network)
                .setEmptyText(R.string.no_search)
                .setEmptyIconRes(R.mipmap.ic_no_search);
        searchHistoryDao = AppDatabase.getInstance().getSearchHistoryDao();
        searchEditText = mMyToolBar.getEditText();
        searchAdapter = new SearchAdapter();
        mRecyclerView.setAdapter(searchAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The status view is the adapter's empty view, so its empty or error state shows whenever
        // the list has no rows.
        searchAdapter.setEmptyView(statusView);

        searchEditText.setText(keyword);
        // Puts the cursor after the last character of the prefilled keyword.
        searchEditText.setSelection(keyword.length());
        // The first load starts at offset 0 with more set to false, so its results replace the
        // list rather than append to it.
        search(keyword, "0" , false);
    }

    @Override
    protected void getIntentData(Intent intent) {
        // keyword stays null when the extra is absent, and initView then finishes the activity.
        keyword = intent.getStringExtra("search_name");
    }

    @Override
    protected void setListener() {
        searchEditText.setOnEditorActionListener(this::onSearchEditorAction);
        mMyToolBar.setOnEditTextListener(this::onQueryChanged);
        mMyToolBar.setEtDeleteClickListener(this::onClearClick);
        searchAdapter.setOnItemChildClickListener(this::onItemChildClick);
        searchAdapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);
        searchAdapter.disableLoadMoreIfNotFullPage();
        statusView.setReloadListener(this::retrySearch);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Send, done or an Enter key-down only hides the keyboard. Every branch returns false, so
        // the key event is left to default handling, and searching is driven by query changes
        // instead.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
            mobi.belraren.common.util.DisplayUtils.hideKeyboard(v);
            return false;
        }
        return false;
    }

    private void onQueryChanged(CharSequence query){
        // A new query restarts paging. Storing the trimmed text lets retrySearch and onClearClick
        // reuse it. An emptied query is still sent as a search.
        page = 1;
        keyword = query.toString().trim();
        search(query.toString().trim(), "0", false);
    }

    private void onClearClick(){
        // The current keyword is recorded in history before the field is emptied.
        saveSearchHistory(keyword);
        searchEditText.setText("");
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position){
        SearchResult.DataBean item = searchAdapter.getData().get(position);
        switch (view.getId()){
            case R.id.ic_favorites:
                // A favorite_status of 1 means the item is already a favorite, so the icon removes
                // it; any other value adds it.
                if (item.getFavorite_status() == 1) {
                    cancelFavorite(item);
                } else {
                    addFavorite(item);
                }
                break;
            case R.id.itemview:
                  Intent intent = new Intent(this, CoinDetailsActivity.class);
                intent.putExtra("symbol", item.getSymbol());
                // Request code 1 is matched in onActivityResult, which reloads the list when the
                // details screen returns RESULT_OK.
                startActivityForResult(intent, 1);
                saveSearchHistory(item.getSymbol());
                  break;
        }
    }

    private void loadMore(){
        // Offset comes from page, a page being the 30 rows asked for: with page 3 this sends
        // (3 - 1) * 30 = "60". It reads the current text field, not the stored keyword.
        search(searchEditText.getText().toString(), String.valueOf((page - 1) * 30), true);
    }

    private void retrySearch(){
        // Retries the stored keyword from offset 0, replacing the list.
        search(keyword, "0", false);
    }

    private void saveSearchHistory(String name){
        // Null or empty names are ignored.
        if (TextUtils.isEmpty(name))
            return;

        // Works as an upsert by name: a repeated keyword only gets its timestamp refreshed, so it
        // never gets a second row.
        SearchHistory item = searchHistoryDao.findByName(name);
        if (item == null) {
            item = new SearchHistory();
            item.setKeyword(name);
            item.setTime(System.currentTimeMillis());
            searchHistoryDao.insert(item);
        } else {
            item.setTime(System.currentTimeMillis());
            searchHistoryDao.update(item);
        }

    }

    private void search(String keyword, String offset, final boolean more){
        // The more flag is not sent. It only tells showResults whether to append the response or
        // replace the list.
        Map<String, String> params = ParamsBuilder.getInstance().searchParams(keyword, offset);
        addDisposable(ApiClient.getInstance().getService().searchCurrencies(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(res -> onSearchResult(more, res),
                        this::onSearchError
                ));
    }

    private void onSearchResult(boolean more, ApiResult<List<SearchResult.DataBean>> res) throws Exception {
        // res.data may be null, and showResults accepts that.
        showResults(res.data, more);
    }

    private void onSearchError(Throwable t) throws Exception {
        // The error state enables reload, which calls retrySearch. loadMoreFail lets the user
        // retry a failed page from the list footer.
        statusView.setStatusError();
        statusView.setReloadEnabled(true);
        searchAdapter.loadMoreFail();
        Logger.errorWithMessage(TAG, t);
    }

    /**
     * Every successful response advances page, so after the first load page is 2 and the next
     * loadMore asks for offset 30.
     */
    private void showResults(List<SearchResult.DataBean> itemList, boolean more) {
        page ++;
        if (more) {
            searchAdapter.addData(itemList);
        } else {
            searchAdapter.setNewData(itemList);
            // The no-result page and its analytics event apply only to a fresh search, not to an
            // empty extra page.
            if (itemList == null || itemList.size() == 0) {
                statusView.setStatusEmpty();
                Analytics.trackUiEvent("Show_Search_NoResultPage");
            }
        }

        // A page shorter than 30 means there are no more rows. For example, a first search
        // returning 12 rows calls loadMoreEnd(true), while an appended page of 12 calls
        // loadMoreEnd(false). A null list takes the loadMoreComplete branch.
        if (itemList != null && itemList.size() < 30) {
            searchAdapter.loadMoreEnd(!more);
        } else {
            searchAdapter.loadMoreComplete();
        }
    }

    private void addFavorite(final SearchResult.DataBean item) {
        Map<String, String> params = ParamsBuilder.getInstance().symbolParams(item.getSymbol());

        addDisposable(ApiClient.getInstance().getService().addFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(res -> onAddFavoriteSuccess(item, res),
                        SearchSecondActivity::onAddFavoriteError
                ));
    }

    private void onAddFavoriteSuccess(SearchResult.DataBean item, ApiResult res) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_success);
        // The item is changed in place and the list redrawn rather than fetched again. Posting
        // "favorite" on RxBus lets other subscribers refresh.
        item.setFavorite_status(1);
        searchAdapter.notifyDataSetChanged();
        RxBus.getInstance().post("favorite");
        Analytics.trackUiEvent("Click_AddFavorites_SearchResultPage");
    }

    /**
     * Failure only shows a toast, and the item's favorite_status stays unchanged.
     */
    private static void onAddFavoriteError(Throwable t) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_failure);
    }


    private void cancelFavorite(final SearchResult.DataBean item) {
        Map<String, String> params = ParamsBuilder.getInstance().symbolParams(item.getSymbol());

        addDisposable(ApiClient.getInstance().getService().cancelFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(res -> onCancelFavoriteSuccess(item, res),
                        SearchSecondActivity::onCancelFavoriteError
                ));

    }

    private void onCancelFavoriteSuccess(SearchResult.DataBean item, ApiResult res) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_success);
        // Mirrors onAddFavoriteSuccess by clearing the flag locally and posting the same
        // "favorite" event.
        item.setFavorite_status(0);
        searchAdapter.notifyDataSetChanged();
        RxBus.getInstance().post("favorite");
    }

    private static void onCancelFavoriteError(Throwable t) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_failure);
    }

    @Override
    public void onBackPressed(){
        // Always reports RESULT_OK on back, whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Reloads from offset 0 so favorite flags changed on the details screen are shown, and
            // page is reset so paging starts again from the first page.
            page = 1;
            search(searchEditText.getText().toString(), "0", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_second;
    }
}
