/*
 * Runs the market search screen. Typing a query swaps the default pane of recommended symbols and
 * saved history tags for a result pane. Each new non-blank query sends two requests. One fetches
 * matching currencies for mAdapter. The other fetches exchange pairs grouped by exchange, which
 * build a row of tabs that feed the pair list in adapter. Star taps in either list call the add or
 * cancel favorite endpoints and post "favorite" on RxBus on success. Keywords are stored through
 * SearchHistoryDao when leaving the screen, clearing the query or opening a coin.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasalor.dgwallet.bean.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.adapter.SearchAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.CurrencyRecommend;
import mobi.belraren.wallet.bean.ExchangesPairBeen;
import mobi.belraren.wallet.bean.SearchResult;
import mobi.belraren.wallet.db.AppDatabase;
import mobi.belraren.wallet.db.dao.SearchHistoryDao;
import mobi.belraren.wallet.db.push.SearchHistory;
import mobi.belraren.wallet.format.ImageLoader;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.view.FlowLayout;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.StatusView;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_bar)
    MyToolBar mMyToolBar;

    @BindView(R.id.ll_default)
    LinearLayout mDefalutLayout;

    @BindView(R.id.ll_search_result)
    LinearLayout mResultLayout;

    @BindView(R.id.flow_layout)
    FlowLayout mFlowLayout;

    @BindView(R.id.flow_history)
    FlowLayout mFlowHistory;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.rl_history)
    RelativeLayout mHistoryLayout;

    @BindView(R.id.iv_delete_history)
    ImageView ivDeleteHistory;

    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.recycler_view_exchanges)
    RecyclerView recyclerViewExchanges;

    private SearchAdapter mAdapter;

    private List<CurrencyRecommend.DataBean> mDataList;

    private List<SearchHistory> mHistoryList;

    /**
     * Last trimmed query or tapped tag. It is saved to history on back or clear, and retrySearch
     * searches it again.
     */
    private String keyword;

    private int page = 1;

    private EditText mSearchEdit;

    private String uuid;

    private SearchHistoryDao mSearchHistoryDao;

    /**
     * Copy of the latest currency results, refilled before showResults trims the displayed list to
     * four items.
     */
    private List<SearchResult.DataBean> allResults = new ArrayList<>();

    private StatusView statusView;
    private ExchangesPairBeen exchangesPairBeen ;
    /**
     * Pairs keyed by exchange name from the latest pair reply. Tab clicks look up their list here
     * using the tab's tag.
     */
    private Map<String, List<ExchangesPairBeen.ExchangesPairItem>> exchangeMap;

    @BindView(R.id.tabLayout)
    LinearLayout tabLayout;

    private TabAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Exchange names in the map's key-set order, so index i matches tab child i in tabLayout and
     * selectedTab indexes both.
     */
    private List<String> exchangeNames = new ArrayList<>();
    private List<ExchangesPairBeen.ExchangesPairItem> data = new ArrayList<>();
    /**
     * Index of the highlighted tab. It is reset to 0 each time the tabs are rebuilt.
     */
    private int selectedTab = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        // One StatusView is the result list's empty view. It shows the error text when a search
        // fails and the empty text when a search returns nothing.
        statusView = new StatusView(mContext)
                .setErrorText(R.string.no_internet_available)
                .setErrorIconRes(R.mipmap.ic_network)
                .setEmptyText(R.string.no_search)
                .setEmptyIconRes(R.mipmap.ic_no_search);
        Analytics.trackUiEvent("Show_Search_MarketsPage");
        uuid = Settings.getInstance().getOrCreateUuid();
        // Recommended symbols are requested once here and fill mFlowLayout when the reply arrives.
        loadCurrencyRecommend();

        mSearchHistoryDao = AppDatabase.getInstance().getSearchHistoryDao();

        // The query box lives inside the custom toolbar, and setListener attaches its editor
        // listener to this field.
        mSearchEdit = mMyToolBar.getEditText();

        // Reads through mSearchHistoryDao, so it must run after the DAO is fetched above.
        loadHistory();
        mAdapter = new SearchAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setEmptyView(statusView);

        adapter = new TabAdapter();
        // data starts empty, so the pair list shows nothing until a pair search returns.
        adapter.setNewData(data);
        recyclerViewExchanges.setAdapter(adapter);
        recyclerViewExchanges.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemChildClickListener((adapter, view, position)->onPairItemChildClick(adapter,view,position));
    }

    /**
     * Handles taps inside a pair row. The star toggles the favorite for the pair on the selected
     * exchange. The row opens PairDetailsActivity with the pair, exchange name, icon and current
     * favorite state. The item is read through the adapter field, since the parameter of the same
     * name hides it.
     */
    private void onPairItemChildClick(BaseQuickAdapter adapter, View view, int position)
    {
        ExchangesPairBeen.ExchangesPairItem item = (ExchangesPairBeen.ExchangesPairItem)this.adapter.getData().get(position);
        switch(view.getId())
        {
            case R.id.ic_favorites:
                // Status 1 means already favorited, so the tap removes it. Any other value adds
                // it.
                if(item.getFavorite_status() == 1)
                {
                    removePairFavorite(item, exchangeNames.get(selectedTab));
                }
                else
                {
                    addPairFavorite(item, exchangeNames.get(selectedTab));
                }
                break;
            case R.id.itemview:
                Intent intent =new Intent(mContext,PairDetailsActivity.class);
                intent.putExtra("pair",item.getPair());
                intent.putExtra("exchange",exchangeNames.get(selectedTab));
                intent.putExtra("icon",item.getIcon());
                intent.putExtra("favorite_state",item.getFavorite_status());
                startActivity(intent);
                break;
        }
    }
    /**
     * Row adapter for the pairs of one exchange. A tab click replaces its whole data set with that
     * exchange's list.
     */
    public class TabAdapter extends BaseQuickAdapter<ExchangesPairBeen.ExchangesPairItem, BaseViewHolder> {
        public TabAdapter() {
            super(R.layout.layout_item_tab);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExchangesPairBeen.ExchangesPairItem item) {
            bindTab(helper,item);
           }

        protected void bindTab(BaseViewHolder helper, ExchangesPairBeen.ExchangesPairItem item) {
            // Registering these child ids lets star and row taps reach the item child click
            // listener set in initView.
            helper.addOnClickListener(R.id.ic_favorites);
            helper.addOnClickListener(R.id.itemview);
            ImageLoader.load(mContext, item.getIcon(),helper.getView(R.id.iconView));
            helper.setText(R.id.nameView, item.getPair());
            // The star icon mirrors favorite status, filled only for 1.
            if(item.getFavorite_status() == 1)
            {
                helper.setImageResource(R.id.ic_favorites, R.mipmap.ic_favorites_on);
            }
            else
            {
                helper.setImageResource(R.id.ic_favorites,R.mipmap.ic_favorites_gray);
            }
        }


   }
    /**
     * Builds one tag for the recommend and history flow layouts. Text size 15 is in sp, but the
     * margins and padding are raw pixels, so tag spacing varies with screen density.
     */
    private TextView createTag(String text) {
        final TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(15);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        view.setBackgroundResource(R.drawable.shape_item_bg_white);
        view.setClickable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 30, 0, 0);
        view.setLayoutParams(layoutParams);
        view.setPadding(24, 14, 24, 14);
        return view;
    }

    /**
     * The reply arrives through the scheduler transformer, and the subscription is registered with
     * addDisposable.
     */
    private void loadCurrencyRecommend() {
        addDisposable(ApiClient.getInstance()
                .getService()
                .getRecommendCurrencies()
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(this::onRecommendLoaded, this::onRecommendError));
    }

    private void onRecommendLoaded(ApiResult<List<CurrencyRecommend.DataBean>> result) throws Exception {
        // Kept so that onRecommendClick can map a tag position back to its symbol.
        mDataList = result.data;
        renderRecommend(mDataList);
    }

   private void onRecommendError(Throwable throwable) throws Exception {
        Logger.errorWithMessage(TAG, throwable);
    }

    private void renderRecommend(List<CurrencyRecommend.DataBean> dataList) {
        // Tags are appended in list order, so tag position equals list index.
        for (CurrencyRecommend.DataBean bean : dataList) {
            mFlowLayout.addView(createTag(bean.getSymbol()));
        }
    }

    /**
     * Reloads every history row and rebuilds the history tags from scratch. With no rows the whole
     * history section is hidden. mHistoryList is kept so onHistoryClick can map a tag position to
     * its keyword.
     */
    private void loadHistory() {
        mHistoryList = mSearchHistoryDao.getAll();
        mFlowHistory.removeAllViews();
        if (mHistoryList.size() == 0) {
            mHistoryLayout.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
            for (SearchHistory bean : mHistoryList) {
                mFlowHistory.addView(createTag(bean.getKeyword()));
            }
        }
    }
    /**
     * Linear lookup of a tab's position by exchange name. An unknown name falls back to 0, the
     * first tab.
     */
    private int indexOfExchange(String name) {
        for(int i = 0; i < exchangeNames.size(); ++i)
        {
            if(TextUtils.equals(name, exchangeNames.get(i)))
                return i;
        }
        return 0;
    }

    /**
     * Moves the selected state from the old tab to the clicked one and shows that exchange's
     * pairs. The exchange name comes from the tag set on each tab's text view.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String exName = (String)view.getTag();
            int index = indexOfExchange(exName);
            // The old tab is cleared before selectedTab changes, otherwise both tabs would stay
            // selected.
            tabLayout.getChildAt(selectedTab).setSelected(false);
            selectedTab = index;
            tabLayout.getChildAt(index).setSelected(true);
            adapter.setNewData(exchangeMap.get(exName));
            Analytics.trackUiEventWithLabel("Click_Huobi_SearchResultPage", exName);
        }
    };

    /**
     * Rebuilds the tab row from the map: one inflated tab per key in the map's iteration order,
     * with the first tab selected and its pairs shown. A null or empty map leaves the previous
     * tabs and list unchanged.
     */
    private void showExchangeTabs(Map<String, List<ExchangesPairBeen.ExchangesPairItem>> exchanges) {
        if(exchanges == null || exchanges.size() == 0)
            return;
        selectedTab = 0;
        exchangeMap = exchanges;
        fragments.clear();
        exchangeNames.clear();
        tabLayout.removeAllViews();
        for(String exchange : exchanges.keySet())
        {
            exchangeNames.add(exchange);
            View tab = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
            TextView tv = tab.findViewById(R.id.tv_text);
            tv.setText(exchange);
            tv.setTag(exchange);
            tv.setOnClickListener(tabClickListener);
            tabLayout.addView(tab);
        }
        // Child 0 exists here because the map was checked to be non-empty above.
        tabLayout.getChildAt(selectedTab).setSelected(true);

        // The first key in exchangeNames is the first tab, so its list becomes the visible data.
        data = exchanges.get(exchangeNames.get(0));
        adapter.setNewData(data);
    }
    @Override
    protected void setListener() {
        // On send, done or an Enter key-down the keyboard is hidden. Returning false leaves the
        // default editor handling in place.
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE || (event != null
                    && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                mobi.belraren.common.util.DisplayUtils.hideKeyboard(v);
                return false;
            }
            return false;
        });

        mMyToolBar.findViewById(R.id.iv_left).setOnClickListener(this::onBackClick);
        // Searching is driven by text changes through onQueryChanged, not by the editor action.
        mMyToolBar.setOnEditTextListener(this::onQueryChanged);
        mMyToolBar.setEtDeleteClickListener(this::onClearClick);
        mFlowLayout.setOnItemClickListener(this::onRecommendClick);
        mFlowHistory.setOnItemClickListener(this::onHistoryClick);
        mAdapter.setOnItemChildClickListener(this::onResultChildClick);
        // The reload button on the error status repeats the search for the stored keyword.
        statusView.setReloadListener(this::retrySearch);
    }


    /**
     * Saves the current keyword before leaving, so a typed query counts as history even if no
     * result was opened.
     */
    private void onBackClick(View view) {

        saveSearchHistory(keyword);
        Analytics.trackUiEvent("Back_Search_MarketsPage");
        finish();
    }

    /**
     * A blank or whitespace-only query shows the default pane. Any other text is trimmed, stored
     * as keyword and searched fresh at offset "0", which also refetches exchange pairs. Example: "
     * btc " is searched as "btc".
     */
    private void onQueryChanged(CharSequence s) {
        if (TextUtils.isEmpty(s.toString().trim())) {
            mDefalutLayout.setVisibility(View.VISIBLE);
            mResultLayout.setVisibility(View.GONE);
        } else {
            page = 1;
            keyword = s.toString().trim();
            search(s.toString().trim(), "0", false);
            mDefalutLayout.setVisibility(View.GONE);
            mResultLayout.setVisibility(View.VISIBLE);
            Analytics.trackUiEvent("Show_Search_ResultPage");
        }
    }

    /**
     * Saves the keyword before the box is emptied, then reloads history so the saved entry appears
     * among the tags.
     */
    private void onClearClick() {
        saveSearchHistory(keyword);
        Analytics.trackUiEvent("Click_CancelSearch_MarketsPage");
        mSearchEdit.setText("");
        loadHistory();
    }

    /**
     * keyword is set before the text so it already holds the symbol. The cursor is then moved to
     * the end of the filled box.
     */
    private void onRecommendClick(View view, int pos) {
        keyword = mDataList.get(pos).getSymbol();
        mSearchEdit.setText(keyword);
        mSearchEdit.setSelection(mSearchEdit.getText().length());
    }

    /**
     * Reads all rows again before deleting, so the delete also covers entries saved since the last
     * loadHistory.
     */
    @OnClick(R.id.iv_delete_history)
    void deleteHistory() {
        Analytics.trackUiEvent("Click_DeleteHistorySearch");
        mHistoryList = mSearchHistoryDao.getAll();
        mSearchHistoryDao.deleteAll(mHistoryList);
        loadHistory();
    }

    private void onHistoryClick(View view, int pos) {
        keyword = mHistoryList.get(pos).getKeyword();
        mSearchEdit.setText(keyword);
        mSearchEdit.setSelection(mSearchEdit.getText().length());
    }

    /**
     * Star taps toggle the currency favorite. Row taps open CoinDetailsActivity and record the
     * symbol in history.
     */
    private void onResultChildClick(BaseQuickAdapter adapter, View view, int position) {
        SearchResult.DataBean item = (SearchResult.DataBean) mAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.ic_favorites:
                if (item.getFavorite_status() == 1) {
                    cancelFavorite(item);
                } else {
                    addFavorite(item);
                }
                break;
            case R.id.itemview:
                Intent intent = new Intent(this, CoinDetailsActivity.class);
                intent.putExtra("symbol", item.getSymbol());
                // Request code 1 makes onActivityResult rerun the search when the details screen
                // returns RESULT_OK.
                startActivityForResult(intent, 1);
                saveSearchHistory(item.getSymbol());
                break;
            default:
                break;
        }
    }

    private void retrySearch() {
        search(keyword, "0", false);
    }

    /**
     * Saves a keyword without duplicating it. Null or empty keywords are ignored. A keyword not
     * found by findByName is inserted with the current time. A found one only has its time
     * refreshed, so a repeat updates that row instead of adding another.
     */
    private void saveSearchHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        SearchHistory history = mSearchHistoryDao.findByName(keyword);
        if (history == null) {
            history = new SearchHistory();
            history.setKeyword(keyword);
            history.setTime(System.currentTimeMillis());
            mSearchHistoryDao.insert(history);
        } else {
            history.setTime(System.currentTimeMillis());
            mSearchHistoryDao.update(history);
        }
    }

    /**
     * The offset is passed as a string. isMore false marks a fresh query, which also refetches
     * exchange pairs; isMore true only requests currencies.
     */
    private void search(String keyword, String offset, boolean isMore) {
        if(!isMore)
        {
            fetchExchangePairs(keyword);
        }
        Map<String, String> params = ParamsBuilder.getInstance().searchParams(keyword, offset);
        addDisposable(ApiClient.getInstance().getService()
                .searchCurrencies(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(result -> onSearchResult(isMore, result),this::onSearchError));
    }

    private void onSearchResult(boolean isMore, ApiResult<List<SearchResult.DataBean>> result) throws Exception {
        List<SearchResult.DataBean> resultData = result.data;
        showResults(resultData, isMore);
    }
    private void onSearchError(Throwable throwable) throws Exception {
        // Switches the empty view to its error state and enables its reload button, which calls
        // retrySearch.
        statusView.setStatusError();
        statusView.setReloadEnabled(true);
        Logger.errorWithMessage(TAG, throwable);
    }
    /**
     * Runs alongside the currency search; its failure is only logged and leaves the current tabs
     * in place.
     */
    private void fetchExchangePairs(String keyword) {
        Map<String,String> params = ParamsBuilder.getInstance().keywordParams(keyword);
        addDisposable(ApiClient.getInstance().getService().searchExchangePairs(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(this::onExchangePairsLoaded, this::onExchangePairsError));
    }
    private void onExchangePairsLoaded(ExchangesPairBeen result) throws Exception {
        showExchangePairs(result);
    }

    private void onExchangePairsError(Throwable throwable) throws Exception {
        Logger.errorWithMessage(TAG, throwable);
    }

    // Shows at most four results here; the full list opens from tvMore.
    private void showResults(List<SearchResult.DataBean> markets, boolean loadMore) {
        // allResults is refilled first because the trimming below clears markets and copies items
        // back from it.
        allResults.clear();
        if (markets != null) {
            allResults.addAll(markets);
            // Example: 7 results show the first 4 with tvMore visible, 3 results show all 3 with
            // tvMore hidden, and 0 results show the empty status.
            if (markets.size()<4){
                mAdapter.setNewData(markets);
                if (markets.size() == 0) {
                    statusView.setStatusEmpty();
                    Analytics.trackUiEvent("Show_Search_NoResultPage");
                }
               tvMore.setVisibility(View.GONE);
            }else {
                tvMore.setVisibility(View.VISIBLE);
                // markets is the reply's own list, so it is cleared and refilled in place with the
                // first four entries of allResults.
                markets.clear();
                for (int i=0;i<4;i++){
                    markets.add(allResults.get(i));
                 }
               mAdapter.setNewData(markets);
            }
        }
        // Ends any load-more state of the adapter whichever branch ran, including when markets is
        // null.
        mAdapter.loadMoreComplete();
    }

    /**
     * Favorites a currency using symbol and device params. On success the row's star is flipped
     * locally without refetching.
     */
    private void addFavorite(SearchResult.DataBean item) {
        Map<String, String> params = ParamsBuilder.getInstance().symbolDeviceParams(item.getSymbol());
        addDisposable(ApiClient.getInstance().getService()
                .addFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(result -> onAddFavoriteSuccess(item, result), SearchActivity::onAddFavoriteError));
    }

    private void onAddFavoriteSuccess(SearchResult.DataBean item, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_success);
        item.setFavorite_status(1);
        mAdapter.notifyDataSetChanged();
        // Broadcasts a "favorite" event on RxBus for any subscriber that tracks favorites.
        RxBus.getInstance().post("favorite");
        Analytics.trackUiEvent("Click_AddFavorites_SearchResultPage");
    }

    /**
     * Static, since it only shows a failure toast and needs no activity state.
     */
    private static void onAddFavoriteError(Throwable throwable) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_failure);
    }

    /**
     * Mirror of addFavorite using the cancel endpoint. On success the status is set back to 0.
     */
    private void cancelFavorite(SearchResult.DataBean item) {
        Map<String, String> params = ParamsBuilder.getInstance().symbolDeviceParams(item.getSymbol());
        addDisposable(ApiClient.getInstance().getService()
                .cancelFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(result -> onCancelFavoriteSuccess(item, result), SearchActivity::onCancelFavoriteError));
    }

    private void onCancelFavoriteSuccess(SearchResult.DataBean item, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_success);
        item.setFavorite_status(0);
        mAdapter.notifyDataSetChanged();
        RxBus.getInstance().post("favorite");
    }

    private static void onCancelFavoriteError(Throwable throwable) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_failure);
    }

    /**
     * Request code 1 is used by both the coin details screen and the full result list. A RESULT_OK
     * from either reruns the search with the box's current, untrimmed text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            search(mSearchEdit.getText().toString(), "0", false);
        }
    }

    /**
     * Opens the full result list for the current query text. Its result is handled by
     * onActivityResult under request code 1.
     */
    @OnClick(R.id.tv_more)
    public void onMoreClick() {
        Analytics.trackUiEvent("Click_More_SearchResultPage");
        Intent intent = new Intent(mContext, SearchSecondActivity.class);
        intent.putExtra("search_name", mSearchEdit.getText().toString());
        startActivityForResult(intent, 1);
    }

    /**
     * Keeps the whole reply and builds tabs only when its code is 0 and its data map has entries.
     * Any other reply leaves the current tabs untouched.
     */
    public void showExchangePairs(ExchangesPairBeen exchangesPairBeen)
    {
        this.exchangesPairBeen = exchangesPairBeen;
        if(this.exchangesPairBeen == null || this.exchangesPairBeen.getCode() != 0)
            return;
        Map<String, List<ExchangesPairBeen.ExchangesPairItem>> exchanges = this.exchangesPairBeen.getData();
        if(exchanges != null && exchanges.size() > 0)
            showExchangeTabs(exchanges);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick methods to this activity after the base
        // onCreate.
        ButterKnife.bind(this);
     }

    /**
     * Pair favorites use the same add endpoint as currencies, but with exchange-name and pair
     * params.
     */
    private void addPairFavorite(ExchangesPairBeen.ExchangesPairItem item, String exchangeName) {
        Map<String, String> params = ParamsBuilder.getInstance().exchangePairParams(exchangeName, item.getPair());
        addDisposable(ApiClient.getInstance().getService()
                .addFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(result -> onPairAddSuccess(item, result), SearchActivity::onPairAddError));
    }

    private void onPairAddSuccess(ExchangesPairBeen.ExchangesPairItem item, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_success);
        item.setFavorite_status(1);
        adapter.notifyDataSetChanged();
        RxBus.getInstance().post("favorite");
        Analytics.trackUiEvent("Click_AddFavorites_SearchResultPage");
    }


    private static void onPairAddError(Throwable throwable) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_failure);
    }

    /**
     * Mirror of addPairFavorite using the cancel endpoint. On success the pair's status is set
     * back to 0.
     */
    private void removePairFavorite(ExchangesPairBeen.ExchangesPairItem item, String exchangeName) {
        Map<String, String> params = ParamsBuilder.getInstance().exchangePairParams(exchangeName, item.getPair());
        addDisposable(ApiClient.getInstance().getService()
                .cancelFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(result -> onPairRemoveSuccess(item, result), SearchActivity::onPairRemoveError));
    }

    private void onPairRemoveSuccess(ExchangesPairBeen.ExchangesPairItem item, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_success);
        item.setFavorite_status(0);
        adapter.notifyDataSetChanged();
        RxBus.getInstance().post("favorite");
    }

    private static void onPairRemoveError(Throwable throwable) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_failure);
    }
}
