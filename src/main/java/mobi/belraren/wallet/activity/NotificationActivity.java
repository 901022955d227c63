/*
 * Shows the stored push notifications in a list and opens whatever each one points to when tapped.
 * initView builds the loading/empty status view, the adapter and the toolbar handlers. initData
 * subscribes to the push table and passes each emitted list to showNotifications, which replaces
 * the adapter's data. A tap opens a local file, a URL from the record's JSON extra, or the
 * transaction list with a matching wallet made active, then marks the record read and writes it
 * back.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.util.AddressUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.adapter.NotificationAdapter;
import mobi.belraren.wallet.db.AppDatabase;
import mobi.belraren.wallet.db.push.NotificationRecord;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.StatusView;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    MyToolBar toolbar;

    private StatusView statusView;

    private NotificationAdapter notificationAdapter;

    /**
     * One parser instance, reused for decoding the extra JSON on every tap.
     */
    private Gson gson = new Gson();

    @Override
    protected void initView() {
        statusView = new StatusView(this)
                .setEmptyText(R.string.no_notify)
                .setEmptyIconRes(R.drawable.imagenowallet);
        // Stays in the loading state until the first database result arrives, and
        // showNotifications switches it to empty when that result has no rows.
        statusView.setStatusLoading();

        toolbar.setAnalyticsAction("Back_Notification_Page");
        Analytics.trackUiEvent("Enter_Notification_Page");

        notificationAdapter = new NotificationAdapter(new ArrayList<>());
        recyclerView.setAdapter(notificationAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        notificationAdapter.setOnItemClickListener(this::onItemClick);
        // look price alert history
        toolbar.setOnRightClickListener(this::openPriceAlertHistory);
        // The adapter shows this status view only while it has no items, so the loading and empty
        // states share one view.
        notificationAdapter.setEmptyView(statusView);
    }

    /**
     * A non-empty local path takes priority over the extra JSON. Inside the extra, a non-empty
     * "url" takes priority over the address lookup.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NotificationRecord notificationRecord = (NotificationRecord) notificationAdapter.getItem(position);
        if (notificationRecord == null) {
            return;
        }
        Logger.debug("onItemClick", notificationRecord.getExtra());
        if (!TextUtils.isEmpty(notificationRecord.getLocalPath())) {
            WebViewActivity.start(this, "file://" + notificationRecord.getLocalPath());
        } else if (!TextUtils.isEmpty(notificationRecord.getExtra())) {
            Map<String, String> extra = null;
            try {
                // Malformed JSON is logged and leaves extra null. The check below then returns
                // early, so the record is not marked read.
                extra = gson.fromJson(notificationRecord.getExtra(), new TypeToken<Map<String, String>>() {}.getType());
            } catch (JsonSyntaxException e) {
                Logger.errorWithMessage(TAG, e);
            }

            if (extra == null) {
                Logger.warn(TAG, "decode extra fail");
                return;
            }

            if (!TextUtils.isEmpty(extra.get("url"))) {
                WebViewActivity.start(this, extra.get("url"));
            } else {
                // select the wallet involved in the transaction, if any
                Wallet wallet = AppContext.getInstance().getWalletManager().getWalletByAddress(AddressUtils.toChecksumAddress(extra.get("from_address")));
                if (wallet == null) {
                    wallet = AppContext.getInstance().getWalletManager().getWalletByAddress(AddressUtils.toChecksumAddress(extra.get("to_address")));
                }

                if (wallet != null) {
                    Settings.getInstance().setActiveAddress(wallet.getAddress());
                }
                startActivity(new Intent(this, TransactionRecordActivity.class));
            }
        }
        // Reached after every branch except the decode failure, including when both the path and
        // the extra are empty and nothing is opened.
        notificationRecord.setRead(true);
        AppDatabase.getInstance().getPushDao().update(notificationRecord);
    }

    private void openPriceAlertHistory(View view) {
        startActivity(PriceAlertHistoryActivity.class);
    }

    @Override
    protected void initData() {
        // Each list emitted by the DAO query is delivered to showNotifications, with scheduling
        // taken from RxSchedulers' transformer.
        addDisposable(AppDatabase.getInstance().getPushDao().getAll()
                .compose(RxSchedulers.observableTransformer())
                .subscribe(this::showNotifications));
    }

    private void showNotifications(List<NotificationRecord> notificationRecordList) throws Exception {
        NotificationAdapter adapter = notificationAdapter;
        adapter.setNewData(notificationRecordList);
        // The label "1" marks a non-empty list, and "2" marks a null or empty one.
        if (notificationRecordList != null && notificationRecordList.size() != 0) {
            Analytics.trackUiEventWithLabel("Show_NotificationList", "1");
        } else {
            statusView.setStatusEmpty();
            Analytics.trackUiEventWithLabel("Show_NotificationList", "2");
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row on return, so changes made while away are redrawn, such as a record
        // set read in onItemClick.
        notificationAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }
}
