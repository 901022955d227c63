/*
 * Shows the details of one transaction received as the "tx" parcelable extra. showTxDetails fills
 * the addresses (one each for ETHTx, a line per input and output for BTCTx), the signed amount,
 * date, unit, transaction id, fee and block, then picks a status icon from the block value or the
 * confirmation count. For an ETHTx, fetchEthFee runs asynchronously, computes the fee from the
 * receipt's gas used and the gas price, stores it in the tx, and refreshFee then rewrites the fee
 * label. Tapping the transaction id opens an explorer page in WebViewActivity for ETH, BTC or LTC
 * transactions.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.AddressValue;
import com.drasalor.dgwallet.bean.BTCTx;
import com.drasalor.dgwallet.bean.ETHTx;
import com.drasalor.dgwallet.bean.Tx;
import com.drasalor.dgwallet.bean.TxFee;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.wallet.EthWalletManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.ServerUrls;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.telegram.R;

/**
 * 交易记录详情
 */
public class TransactionRecordDetailActivity extends BaseActivity {
    /**
     * Null when the extra is missing; initView then returns and the views keep their layout
     * defaults.
     */
    private Tx tx;

    @BindView(R.id.imgv_top)
    ImageView imgvTop;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_name_coin)
    TextView tvNameCoin;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_from_address)
    TextView tvFromAddress;
    @BindView(R.id.view_line_from_and_to)
    View viewLineFromAndTo;
    @BindView(R.id.tv_to)
    TextView tvTo;
    @BindView(R.id.tv_to_address)
    TextView tvToAddress;
    @BindView(R.id.imgv_point_blue)
    ImageView imgvPointBlue;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.imgv_point_red)
    ImageView imgvPointRed;
    @BindView(R.id.tv_trade_number)
    TextView tvTradeNumber;
    @BindView(R.id.ll_trade_number)
    LinearLayout llTradeNumber;
    @BindView(R.id.tv_gas_fee)
    TextView tvGasFee;
    @BindView(R.id.tv_block)
    TextView tvBlock;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_detail;
    }

    @Override
    protected void getIntentData(Intent intent) {
        Analytics.trackUiEvent("Enter_TransactionRecordDetail_Page");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView() {
        tx = (Tx) getIntent().getParcelableExtra("tx");
        if (tx == null) {
            return;
        }
        showTxDetails();
    }

    private void showTxDetails() {
        // A zero timestamp is replaced by the current time in the tx's own Date object, so the
        // date shown is today.
        if (tx.getUpdatedAt().getTime() == 0) {
            tx.getUpdatedAt().setTime(System.currentTimeMillis());
        }
        // Only the date is shown, in the default locale's date format.
        String time = SimpleDateFormat.getDateInstance().format(tx.getUpdatedAt());

        if (tx instanceof ETHTx) {
            tvFromAddress.setText(tx.getFrom());
            tvToAddress.setText(tx.getTo());

            // Errors from the fee lookup are ignored, leaving the fee label as set from
            // tx.getFees() below.
            addDisposable(RxSchedulers.runAsync(this::fetchEthFee)
                    .subscribe(this::refreshFee, throwable -> { }));
        } else if (tx instanceof BTCTx) {
            StringBuilder fromAddrBuilder = new StringBuilder();
            for (AddressValue addr : ((BTCTx) tx).getFromAddress()) {
                // Each input becomes a line "address (value unit)"; the trailing newline is
                // removed below, so two inputs give "a1 (0.5 BTC)\na2 (0.1 BTC)".
                fromAddrBuilder.append(addr.getAddr()).append(" (").append(addr.getValue().toString()).append(" ").append(tx.getUnit()).append(")").append("\n");
            }
            String from = fromAddrBuilder.toString();
            if (from.endsWith("\n")) {
                from = from.substring(0, from.length() - 1);
            }

            StringBuilder toAddrBuilder = new StringBuilder();
            for (AddressValue addr : ((BTCTx) tx).getToAddress()) {
                toAddrBuilder.append(addr.getAddr()).append(" (").append(addr.getValue().toString()).append(" ").append(tx.getUnit()).append(")").append("\n");
            }
            String to = toAddrBuilder.toString();
            if (to.endsWith("\n")) {
                to = to.substring(0, to.length() - 1);
            }

            tvFromAddress.setText(from);
            tvToAddress.setText(to);
        }

        // The transaction counts as outgoing only when the wallet address equals the sender
        // exactly, case included; anything else shows with a "+".
        if (tx.getAddress().equals(tx.getFrom())) {
            // out
            tvNum.setText("-" + tx.getValue());
        } else {
            // in
            tvNum.setText("+" + tx.getValue());
        }

        tvTime.setText(time);
        tvNameCoin.setText(tx.getUnit());
        tvTradeNumber.setText(tx.getTxid());
        String unit = "";
        // An ETHTx always shows its fee in ETH, whatever unit its value is in.
        if (tx instanceof ETHTx) {
            unit = "ETH";
        } else {
            unit = tx.getUnit();
        }
        tvGasFee.setText(tx.getFees().toString() + " " + unit);
        tvBlock.setText(tx.getBlock());

        try {
            // A numeric block sets the status: negative means pending, zero or more means success.
            // A non-numeric block falls back to confirmations, where fewer than 6 means pending.
            // Example: "-1" gives pending, "123" success, and an empty block with 3 confirmations
            // pending.
            long blockHigh = Long.parseLong(tx.getBlock());
            if (blockHigh < 0) {
                setStatusIcon(2);
            } else {
                setStatusIcon(0);
            }
        } catch (NumberFormatException e) {
            // show pending about less than 6 height block confirmed
            if (tx.getConfirms() < 6) {
                setStatusIcon(2);
            } else if (tx.getConfirms() < 0){
                setStatusIcon(1);
            } else {
                setStatusIcon(0);
            }
        }
    }

    private void fetchEthFee() {
        // Integer.decode accepts a "0x" prefix, so a gas used of "0x10" is read as 16; a value it
        // cannot read throws, and the subscriber ignores that error.
        String gasUsed = ((EthWalletManager) AppContext.getInstance().getWalletService(WalletType.ETH)).getTxReceipt(((ETHTx) tx).getHash()).getGasUsed();
        BigDecimal fee = TxFee.calcFeeWei(new BigDecimal(Integer.decode(gasUsed)),
                ((ETHTx) tx).getGasPrice());
        ((ETHTx) tx).setFees(fee);
    }

    private void refreshFee() throws Exception {
        tvGasFee.setText(tx.getFees().toString() + " ETH");
    }

    @OnClick(R.id.ll_trade_number)
    void onTradeNumberClick() {
        Analytics.trackUiEvent("Click_TradeNumber");
        // Stays empty for any other unit, in which case nothing is opened.
        String url = "";
        if (tx instanceof ETHTx) {
            url = ServerUrls.getEtherscanTxUrl() + tx.getTxid();
        } else if ("BTC".equals(tx.getUnit())) {
            url = ServerUrls.getBitcoinTxUrl() + tx.getTxid();
        } else if ("LTC".equals(tx.getUnit())) {
            url = ServerUrls.getLitecoinTxUrl() + tx.getTxid();
        }
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.start(this, url);
        }
    }

    /**
     * @param status 0 SUCCESS;1 FAIL;2 PENDING(等待)
     */
    private void setStatusIcon(int status) {
        // The analytics labels differ from the status codes: pending sends "2", success "1" and
        // failure "3". The top line takes the primary color only while pending.
        if (status == 2) {
            imgvTop.setImageResource(R.drawable.iconwaiting);
            viewLineTop.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            Analytics.trackUiEventWithLabel("Show_Trade_State", "2");
        } else {
            if (status == 0) {
                imgvTop.setImageResource(R.drawable.iconsucc);
                Analytics.trackUiEventWithLabel("Show_Trade_State", "1");
            } else if (status == 1) {
                imgvTop.setImageResource(R.drawable.iconfail);
                Analytics.trackUiEventWithLabel("Show_Trade_State", "3");
            }
            viewLineTop.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line));
        }
    }

}
