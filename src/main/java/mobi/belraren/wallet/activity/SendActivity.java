/*
 * Collects a destination address, an amount and a fee for one wallet (optionally one coin inside
 * it), checks them, then leads the user through a confirm sheet, an optional repeat-send warning
 * and a password sheet before sending on a background thread. The wallet service is chosen from
 * the wallet type in initView, and fee handling splits on its type: an EthWalletManager gets a
 * gas-price slider or custom gas fields plus optional hex data, while a BitcoinWallet gets three
 * fixed tiers. initData loads a FeeRange that scales the slider, and the listeners share the fee
 * and customFee fields that next() and sendTransaction read. The fifth wrong password counted by
 * this screen deletes the wallet and returns to MainActivity.
 */
package mobi.belraren.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.TxFee;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.exception.WalletException;
import com.drasalor.dgwallet.util.AddressUtils;
import com.drasalor.dgwallet.util.ByteSequence;
import com.drasalor.dgwallet.wallet.BitcoinWallet;
import com.drasalor.dgwallet.wallet.EthWalletManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.AppContext;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.MainActivity;
import mobi.belraren.wallet.view.CustomViewDialog;
import mobi.belraren.wallet.view.DuplicateSendDialog;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.PasswordMaskTransformation;

public class SendActivity extends BaseActivity {

    /**
     * Intent extra; when true the scanner opens as soon as the view is set up, and a cancelled
     * scan then closes this screen.
     */
    public static final String START_SCAN = "startScan";
    public static final String WALLET = "wallet";
    public static final String COIN = "coin";

    @BindView(R.id.et_address)
    EditText mEtAdress;
    @BindView(R.id.et_amount)
    EditText mEtAmount;
    @BindView(R.id.ll_custom)
    LinearLayout mCustomLayout;
    @BindView(R.id.et_hex)
    TextView hexView;
    @BindView(R.id.et_gas_price)
    EditText mEtGasPrice;
    @BindView(R.id.et_gas)
    EditText mEtGas;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_price_2)
    TextView mTvPrice2;
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.tv_price_unit)
    TextView mPriceUnitView;
    @BindView(R.id.checkboxText)
    TextView mCheckBoxTextView;
    @BindView(R.id.rl_fee)
    RelativeLayout mFeeLayout;
    @BindView(R.id.toolbar)
    MyToolBar mMyToolBar;

    /**
     * Required: when it is null, initView finishes the activity and setListener and initData
     * return early.
     */
    private Wallet wallet;

    /**
     * Optional; when null, amounts are shown in the wallet type's unit and next() skips the amount
     * and balance checks.
     */
    private Coin coin;

    /**
     * Picked in initView from the wallet type; later code branches on whether it is an
     * EthWalletManager or a BitcoinWallet.
     */
    WalletService walletService;

    /**
     * Replaced by loadFeeRange off the main thread. Until then every field is zero, so any test of
     * multiplier == 0 treats the wallet as tiered.
     */
    private FeeRange feeRange = new FeeRange();
    private boolean startScan;
    /**
     * Fee in coin units, set by the slider, the custom gas fields or the advanced toggle, and read
     * only by the balance check in next(). With a zero multiplier (Bitcoin) the slider formula
     * always gives 0.
     */
    private double fee;
    /**
     * Mirrors the advanced checkbox; when true, the gas fields and hex data are used instead of
     * the slider.
     */
    private boolean customFee;
    /**
     * Hex payload handed to the Ethereum send.
     */
    private String hexData;

    @Override
    protected void getIntentData(Intent intent) {
        startScan = intent.getBooleanExtra(START_SCAN, false);
        wallet = intent.getParcelableExtra(WALLET);
        coin = intent.getParcelableExtra(COIN);

        Analytics.trackUiEvent("Enter_SendDetail_Page");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable(WALLET, wallet);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Wallet restoreWallet = savedInstanceState.getParcelable(WALLET);
        // A wallet already read from the intent wins; the saved one only fills a gap.
        if (restoreWallet != null && wallet == null) {
            wallet = restoreWallet;
        }
    }

    @Override
    protected void initView() {
        if (wallet == null) {
            finish();
            return;
        }
        // Written with its full package name because the imported AppContext is a different class.
        walletService = com.drasalor.dgwallet.AppContext.getInstance().getWalletService(wallet.getWalletType());
        updateTitle();
        // Cancelling this first scan finishes the activity in onActivityResult because startScan
        // stays true.
        if (startScan) {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setCaptureActivity(CaptureActivity.class);
            integrator.initiateScan();
        }
    }

    private void updateTitle() {
        if (coin != null) {
            mMyToolBar.setTitle(coin.getName());
        } else {
            // Without a coin the title falls back to the enum name of the wallet type.
            mMyToolBar.setTitle(wallet.getWalletType().name());
        }
    }

    @Override
    protected void setListener() {
        if (wallet == null) {
            return;
        }
        mMyToolBar.setOnRightClickListener(v -> startScan(v));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the slider position back to a fee, e.g. min 5, multiplier 0.001, progress 3
                // gives 0.001 × 8 = 0.008, shown as "0.00800000".
                fee = feeRange.multiplier * (progress + feeRange.min) ;
                mTvPrice.setText(String.format("%.8f", fee));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Bitcoin has no advanced mode or numeric price; the unit label shows the tier name
        // instead.
        if (walletService instanceof BitcoinWallet) {
            mCheckBox.setVisibility(View.GONE);
            mCheckBoxTextView.setVisibility(View.GONE);
            mTvPrice.setVisibility(View.GONE);
            mPriceUnitView.setText(R.string.normal);
        } else {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBoxTextView.setVisibility(View.VISIBLE);
            mTvPrice.setVisibility(View.VISIBLE);
            mPriceUnitView.setText(wallet.getWalletType().name());
        }
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAdvancedToggled(buttonView, isChecked));

        // One watcher serves both gas fields, so editing either recomputes the fee from the two
        // current values.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parsing needs both gas fields filled with complete numbers. A partial value like
                // "." is skipped until it parses.
                if (mEtGas.getText().length() == 0 || mEtGasPrice.getText().length() == 0) {
                    return;
                }
                final BigDecimal gasValue;
                final BigDecimal gasPriceValue;
                try {
                    gasValue = new BigDecimal(mEtGas.getText().toString());
                    gasPriceValue = new BigDecimal(mEtGasPrice.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // The service is updated on a background thread while the shown fee is computed
                // right away on the main thread.
                addDisposable(RxSchedulers.runAsync(() -> updateFee(gasPriceValue, gasValue)).subscribe());
                // The second price label shows this value, and the confirm sheet reads that label
                // while customFee is set.
                fee = TxFee.calcFee(gasValue, gasPriceValue).doubleValue();
                mTvPrice2.setText(String.format("%.8f", fee));
            }

            private void updateFee(BigDecimal gasPriceValue, BigDecimal gasValue) {
                // intValue drops any fraction, so a gas price of "12.7" is sent as 12; other
                // services are left unchanged.
                if (walletService instanceof EthWalletManager) {
                    ((EthWalletManager) walletService).setGasPrice(gasPriceValue.intValue());
                    ((EthWalletManager) walletService).getTxFee().setGasLimit(gasValue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mEtGasPrice.addTextChangedListener(watcher);
        mEtGas.addTextChangedListener(watcher);
    }

    /**
     * Same scanner as initView; a cancelled scan here finishes the activity only if the screen was
     * started with START_SCAN.
     */
    private void startScan(View view) {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(CaptureActivity.class);
        integrator.initiateScan();

        Analytics.trackUiEvent("Click_Scan_SendDetail_Page");
    }

    /**
     * Checking hides the slider and resets fee to 0.0 until both gas fields parse; unchecking
     * recomputes fee from the current slider position with the same formula as onProgressChanged.
     */
    private void onAdvancedToggled(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            mFeeLayout.setVisibility(View.GONE);
            mCustomLayout.setVisibility(View.VISIBLE);
            fee = 0.0;
            customFee = true;
        } else {
            mFeeLayout.setVisibility(View.VISIBLE);
            mCustomLayout.setVisibility(View.GONE);
            fee = feeRange.multiplier * (mSeekBar.getProgress() + feeRange.min);
            customFee = false;
        }
        Analytics.trackUiEventWithLabel("Advanced_Status", isChecked ? "1" : "0");
    }

    @Override
    protected void initData() {
        if (wallet == null) {
            return;
        }
        // Loads the range off the main thread, sizes the slider, picks the current value, and sets
        // the slider again on the main thread.
        addDisposable(RxSchedulers.fromCallableAsync(this::loadFeeRange)
                .map(this::applyFeeRange)
                .observeOn(Schedulers.io())
                .map(SendActivity::getCurrentFeeInt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateSeekBar)
        );
    }

    /**
     * Also stores the new range in the feeRange field. For any other service type it returns an
     * all-zero range and leaves the field as it was.
     */
    private FeeRange loadFeeRange() throws Exception {
        FeeRange range = new FeeRange();
        if (walletService instanceof EthWalletManager) {
            TxFee txFee = ((EthWalletManager) walletService).getTxFee();
            range.min = txFee.getMin();
            range.max = txFee.getMax();
            range.current = txFee.getCurrentInt();
            range.multiplier = txFee.multiplier();
            feeRange = range;
        } else if (walletService instanceof BitcoinWallet) {
            range.min = ((BitcoinWallet) walletService).getFee().getSlow();
            range.max = ((BitcoinWallet) walletService).getFee().getFast();
            range.current = ((BitcoinWallet) walletService).getFee().getNormal();
            // A zero multiplier marks the tiered Bitcoin mode for applyFeeRange, showConfirmDialog
            // and the slider listener.
            range.multiplier = 0;
            feeRange = range;
        }
        return range;
    }

    /**
     * Shifts the range so the slider starts at 0, e.g. min 5, max 50, current 20 gives max 45 and
     * progress 15; tiered mode gets positions 0–2 and starts on the middle one.
     */
    private FeeRange applyFeeRange(FeeRange feeRange) throws Exception {
        // a zero multiplier means fixed slow / normal / fast tiers
        if (feeRange.multiplier == 0) {
            mSeekBar.setMax(2);
            mSeekBar.setProgress(1);
        } else {
            mSeekBar.setMax(feeRange.max - feeRange.min);
            mSeekBar.setProgress(feeRange.current - feeRange.min);
        }
        return feeRange;
    }

    private static Integer getCurrentFeeInt(FeeRange feeRange) throws Exception {
        return feeRange.current;
    }

    /**
     * Only the Ethereum slider is moved again, to current minus min; the Bitcoin slider keeps the
     * middle tier set by applyFeeRange.
     */
    private void updateSeekBar(Integer result) throws Exception {
        if (walletService instanceof EthWalletManager) {
            mSeekBar.setProgress(result - feeRange.min);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns null for results that did not come from the scanner; those go to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Null contents means the scan was cancelled.
            if (result.getContents() == null) {
                if (startScan) {
                    finish();
                }
            } else {
               mEtAdress.setText(result.getContents().trim());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @OnClick(R.id.tv_next)
    void next() {
        // Checks run in order (address format, not own address, amount and balance, custom gas and
        // data), and the first failure shows a toast and stops.
        Analytics.trackUiEvent("Click_Next_SendDetail_Page");

        if (!AddressUtils.isValidAddressForType(mEtAdress.getText().toString(), wallet.getWalletType())) {
            CustomToast.showGlobalTextRes(R.string.address_not_valid);
            return;
        }
        // Compared against the raw field text, without trimming.
        if (mEtAdress.getText().toString().equals(wallet.getAddress())) {
            CustomToast.showGlobalTextRes(R.string.address_self);
            return;
        }
        if (coin != null){
            double amount;
            try{
                amount = Double.parseDouble(mEtAmount.getText().toString());
            } catch (NumberFormatException nfe){
                CustomToast.showGlobalTextRes(R.string.invalid_amount);
                return;
            }

            // For an EthWalletManager a zero or negative amount passes this check; every other
            // service requires a positive amount.
            if (!(walletService instanceof EthWalletManager) && amount <= 0) {
                CustomToast.showGlobalTextRes(R.string.invalid_amount);
                return;
            }

            // Example: amount 1.5 plus fee 0.002 gives 1.502, which is rejected when the base
            // balance is 1.501.
            if (amount + fee > coin.getBaseBalance()) {
                CustomToast.showGlobalTextRes(R.string.insufficient_balance);
                return;
            }
        }
        // Cleared on every attempt so data from an earlier custom-fee try is not reused.
        hexData = null;
        if (customFee) {
            // A field that fails to parse stays 0 and is then caught by the range checks below.
            float gasPrice = 0;
            float gas = 0;
            try {
                gasPrice = Float.parseFloat(mEtGasPrice.getText().toString());
                gas = Float.parseFloat(mEtGas.getText().toString());
            } catch (NumberFormatException ignored) {

            }
            if (gasPrice <= 0) {
                CustomToast.showGlobalTextRes(R.string.gas_price_toast);
                return;
            }
            // 21000 is the gas needed by a plain transfer
            if (gas < 21000) {
                CustomToast.showGlobalTextRes(R.string.gas_toast);
                return;
            }
            // hexData is only read while the custom fee is on. Otherwise it stays null.
            hexData = hexView.getText().toString();
            // An empty field is allowed and means no data; text that ByteSequence rejects or turns
            // into null bytes is refused.
            if (!TextUtils.isEmpty(hexData)) {
                ByteSequence sequence = null;
                try {
                    sequence = new ByteSequence(hexData);
                } catch (Exception ignored) {
                }

                if (sequence == null || sequence.getBytes() == null) {
                    CustomToast.showGlobalTextRes(R.string.invalid_data);
                    return;
                }
            }
        }

        // Kept in a field so the password sheet's back button can show it again.
        confirmDialog = CustomViewDialog.newInstance(getSupportFragmentManager());
        confirmDialog.setLayoutId(R.layout.dialog_send_detail)
                .setGravity(Gravity.BOTTOM)
                .setViewBinder(view -> showConfirmDialog(view))
                .showDialog();
        Analytics.trackUiEvent("Enter_SendDetailConfirm_Page");
    }

    private void showConfirmDialog(View view) {
        ((TextView) view.findViewById(R.id.et_dialog_address)).setText(mEtAdress.getText().toString().trim());

        TextView feeView = (TextView) view.findViewById(R.id.et_dialog_fee);
        // Tiered mode shows the tier name for slider positions 0, 1 and 2; otherwise the text of
        // whichever price label matches the current mode, plus the wallet type.
        if (feeRange.multiplier == 0) {
            feeView.setText(mSeekBar.getProgress() == 0 ? R.string.slow : mSeekBar.getProgress() == 1 ? R.string.normal : R.string.fast);
        } else {
            feeView.setText((customFee ? mTvPrice2 : mTvPrice).getText().toString().trim() + " " + wallet.getWalletType().name());
        }

        // The same unit rule as the title: coin name when a coin is set, otherwise the wallet type
        // name.
        String amountUnit = coin != null ? coin.getName() : wallet.getWalletType().name();
        ((TextView) view.findViewById(R.id.et_dialog_amount)).setText(mEtAmount.getText().toString().trim() + " " + amountUnit);

        view.findViewById(R.id.iv_delete).setOnClickListener(v -> onCloseConfirm(v));
        view.findViewById(R.id.tv_send_detail_confirm).setOnClickListener(v -> onConfirmSend(v));
    }

    private void onCloseConfirm(View view) {
        Analytics.trackUiEvent("Close_SendDetailConfirm_Page");
        confirmDialog.dismiss();
    }

    private void onConfirmSend(View view) {
        Analytics.trackUiEvent("Click_Confirm_SendDetailConfirm_Page");
        confirmDialog.dismiss();
        // Last transfer time stored for this address by onSendResult.
        long last = Settings.getInstance().getLastTransferTime(mEtAdress.getText().toString().trim());

        // warn before sending to the same address again within three minutes
        if (System.currentTimeMillis() - last <= 1000 * 60 * 3) {
            // Yes goes on to the password sheet; No only closes the warning, so nothing is sent.
            DuplicateSendDialog.newInstance(getSupportFragmentManager()).setListener(new DuplicateSendDialog.DuplicateSendListener() {
                @Override
                public void onConfirm() {
                    Analytics.trackUiEvent("Click_Yes_TransferAgain_Warning_Popup");
                    showPasswordDialog();
                }

                @Override
                public void onCancel() {
                    Analytics.trackUiEvent("Click_No_TransferAgain_Warning_Popup");
                }
            }).showDialog();
            Analytics.trackUiEvent("Show_TransferAgain_Warning_Popup");
        } else {
            showPasswordDialog();
        }
    }

    private void showPasswordDialog() {
        // Not cancelable, so the sheet closes only through its back or close buttons.
        passwordDialog = CustomViewDialog.newInstance(getSupportFragmentManager());
        passwordDialog.setCancelable(false);
        passwordDialog.setLayoutId(R.layout.dialog_wallet_password)
                .setGravity(Gravity.BOTTOM)
                .setViewBinder(view -> initPasswordDialog(view))
                .showDialog();
        Analytics.trackUiEvent("Enter_WalletPassword_Send_Page");
    }

    /**
     * These views are looked up again each time the password sheet binds; they are null until it
     * is first shown.
     */
    private ImageView backImage;
    private LinearLayout inputPasswordLayout;
    private LinearLayout sendingLayout;
    private EditText passwordEdit;
    private ImageView passwordDeleteIcon;
    private TextView wrongPasswordView;
    private TextView sendingText;
    private TextView confirmButton;
    private ImageView loadingGif;
    private CustomViewDialog passwordDialog;
    private CustomViewDialog confirmDialog;
    /**
     * Never reset, so wrong entries add up across retries in this activity instance.
     */
    private int wrongPasswordCount = 0;

    private void initPasswordDialog(View view) {
        backImage = (ImageView) view.findViewById(R.id.iv_back);
        inputPasswordLayout = (LinearLayout) view.findViewById(R.id.ll_input_password);
        sendingLayout = (LinearLayout) view.findViewById(R.id.ll_sending);
        passwordDeleteIcon = (ImageView) view.findViewById(R.id.iv_password_delete);
        wrongPasswordView = (TextView) view.findViewById(R.id.tv_wrong);
        sendingText = (TextView) view.findViewById(R.id.tv_sending);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        loadingGif = (ImageView) view.findViewById(R.id.iv_gif);

        backImage.setOnClickListener(v -> onPasswordBackClick(v));
        passwordDeleteIcon.setOnClickListener(v -> onPasswordCloseClick(v));
        confirmButton.setOnClickListener(v -> onPasswordConfirm(v));

        passwordEdit = (EditText) view.findViewById(R.id.ed_password);
        passwordEdit.setTransformationMethod(new PasswordMaskTransformation());
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passwordEdit.getText().length() == 0) {
                    // setLetterSpacing exists only from API 21, so older devices keep the default
                    // spacing.
                    if (Build.VERSION.SDK_INT >= 21) {
                        passwordEdit.setLetterSpacing(0f);
                    }
                    passwordEdit.setCursorVisible(false);
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        passwordEdit.setLetterSpacing(0.3f);
                    }
                    passwordEdit.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                wrongPasswordView.setVisibility(View.GONE);
                passwordEdit.setTextColor(getResources().getColor(R.color.brightblue));
                // Confirm is enabled only once the password has at least 8 characters.
                if (passwordEdit.getText().length() >= 8) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColor(getResources().getColor(R.color.brightblue));
                    passwordEdit.setBackgroundResource(R.drawable.shape_ed_blue_stroke);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundColor(getResources().getColor(R.color.bg_light_grey));
                    passwordEdit.setBackgroundResource(R.drawable.shape_ed_grey_stroke);
                }
            }
        });
    }

    /**
     * Returns to the confirm sheet without sending.
     */
    private void onPasswordBackClick(View view) {
        passwordDialog.dismiss();
        confirmDialog.showDialog();
    }

    private void onPasswordCloseClick(View view) {
        Analytics.trackUiEvent("Close_WalletPassword_Send_Page");
        passwordDialog.dismiss();

        // After a successful send, closing the sheet ends the screen with RESULT_OK; otherwise the
        // user stays on the form.
        if (sendSucceeded) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Swaps the sheet to its sending state, then sends on a background thread; the hash goes to
     * onSendResult and any error to handleSendError.
     */
    private void onPasswordConfirm(View view) {
        Analytics.trackUiEvent("Click_Confirm_WalletPassword_Send_Page");

        String password = passwordEdit.getText().toString();
        backImage.setVisibility(View.GONE);
        inputPasswordLayout.setVisibility(View.GONE);
        sendingLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        Glide.with(this).asGif().load(R.mipmap.ic_send_loop).into(loadingGif);
        addDisposable(RxSchedulers.fromCallableAsync(() -> sendTransaction(password)).subscribe(this::onSendResult, this::handleSendError));
    }

    private String sendTransaction(String password) throws Exception {
        if (walletService instanceof EthWalletManager) {
            // Without custom fee the gas price is progress + min, without the multiplier, e.g.
            // progress 15 and min 5 give 20; with custom fee updateFee has already set it.
            if (!customFee) {
                ((EthWalletManager) walletService).setGasPrice(mSeekBar.getProgress() + feeRange.min);
            }
            // The Ethereum path returns here and is the only one that passes the coin and hexData.
            return ((EthWalletManager) walletService).sendTransaction(
                    wallet, coin, password, mEtAmount.getText().toString(), mEtAdress.getText().toString(), hexData);
        } else if (walletService instanceof BitcoinWallet) {
            ((BitcoinWallet) walletService).getFee()
                    .setCurrent(mSeekBar.getProgress() == 0
                            ? ((BitcoinWallet) walletService).getFee().getSlow()
                            : mSeekBar.getProgress() == 1
                            ? ((BitcoinWallet) walletService).getFee().getNormal()
                            : ((BitcoinWallet) walletService).getFee().getFast());
        }
        return walletService.signTransaction(wallet, password, mEtAmount.getText().toString(), mEtAdress.getText().toString());
    }

    private void handleSendError(Throwable throwable) throws Exception {
        // Every error other than a wrong password ends in the failed icon.
        if (throwable instanceof WalletException) {
            int errorCode = ((WalletException) throwable).getErrorCode();
            switch (errorCode) {
                // wrong password
                case WalletException.E_PASSWORD:
                    onWrongPassword();
                    return;
                // show the underlying cause to the user
                case WalletException.E_NETWORK:
                    // A network error with a cause shows that cause's message in a dialog as well
                    // as the failed icon; without a cause only the icon appears.
                    if (throwable.getCause() != null) {
                        new android.app.AlertDialog.Builder(this)
                                .setMessage(throwable.getCause().getMessage())
                                .setNegativeButton(android.R.string.ok, null)
                                .create()
                                .show();
                    }
                    break;
            }
        }
        showSendFailed();
    }

    private void onWrongPassword() {
        Analytics.trackUiEvent("Show_WrongPassword_Prompt_Send_Page");
        wrongPasswordCount++;
        // the fifth wrong password removes the wallet
        if (wrongPasswordCount == 5) {
            // The sheet stays on the failed state while the wallet is deleted in the background.
            showSendFailed();
            addDisposable(RxSchedulers.fromCallableAsync(this::deleteWallet)
                    .subscribe(this::openMainActivity));
        } else {
            backImage.setVisibility(View.VISIBLE);
            inputPasswordLayout.setVisibility(View.VISIBLE);
            sendingLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            passwordEdit.setBackgroundResource(R.drawable.shape_ed_red_stroke);
            passwordEdit.setTextColor(getResources().getColor(R.color.brightred));
            wrongPasswordView.setVisibility(View.VISIBLE);
            wrongPasswordView.setText(getString(R.string.password_wrong, 5 - wrongPasswordCount));

            // Only the colour is greyed; the button stays enabled until the text changes and
            // afterTextChanged sets it again.
            confirmButton.setBackgroundColor(getResources().getColor(R.color.bg_light_grey));
        }
    }

    /**
     * Returns true only so the Rx chain has a value to pass to openMainActivity.
     */
    private Boolean deleteWallet() throws Exception {
        walletService.deleteWallet(wallet);
        walletService.removeNotice(JPushInterface.getRegistrationID(AppContext.getContext()), wallet);
        // Clears the active address if it pointed at the deleted wallet.
        if (wallet.getAddress().equals(Settings.getInstance().getActiveAddress())) {
            Settings.getInstance().setActiveAddress(null);
        }
        return true;
    }

    private void openMainActivity(Boolean deleted) throws Exception {
        Intent intent = new Intent(SendActivity.this, MainActivity.class);
        // CLEAR_TOP drops activities above an existing MainActivity, and the extra passes index 2.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index", 2);
        startActivity(intent);
        finish();
    }

    private void showSendFailed() {
        showResultIcon(R.mipmap.ic_send_fail, R.string.send_failed);
    }

    private boolean sendSucceeded;
    /**
     * An empty hash counts as a failure. Success records the address for the repeat-send warning
     * and marks the close button to finish with RESULT_OK.
     */
    private void onSendResult(String txHash) {
        if (TextUtils.isEmpty(txHash)) {
            showSendFailed();
            return;
        }
        Settings.getInstance().setLastTransfer(mEtAdress.getText().toString());
        sendSucceeded = true;
        showResultIcon(R.mipmap.ic_send_complete, R.string.send_complete);
    }

    /**
     * Plays the result GIF once; both listener methods return false, so Glide still handles the
     * load and sets the drawable. The close icon is then shown, the way out since back is hidden.
     */
    private void showResultIcon(int res, int stringRes) {
        Glide.with(this)
                .asGif()
                .load(res)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        resource.setLoopCount(1);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(loadingGif);
        sendingText.setText(stringRes);
        passwordDeleteIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        Analytics.trackUiEvent("Back_SendDetail_Page");
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send;
    }

    /**
     * Slider bounds in the service's integer fee units, plus the factor that turns a value into
     * coin units; for Bitcoin they hold the slow, fast and normal fees with a zero factor.
     */
    class FeeRange {
        int min;
        int max;
        int current;
        double multiplier;
    }

}
