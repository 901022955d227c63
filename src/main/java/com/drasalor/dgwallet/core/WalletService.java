/*
 * Abstract base for per-coin wallet services. Subclasses create, import, sign and list
 * transactions, while this class supplies keystore deletion, cached BIP44 key paths, decimal unit
 * conversion and notice-tag calls with a single delayed retry. A static Jackson ObjectMapper that
 * accepts unquoted and unknown fields reads keystores as web3j WalletFile objects. walletType and
 * decimals are never assigned in this class, so they stay null and 0 unless a subclass sets them.
 */
package com.drasalor.dgwallet.core;

import android.annotation.SuppressLint;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Tx;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.exception.ApiException;
import com.drasalor.dgwallet.exception.WalletException;
import com.drasalor.dgwallet.util.DerivationPathBuilder;
import com.drasalor.dgwallet.util.WalletCrypto;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.web3j.crypto.CipherException;
import org.web3j.crypto.WalletFile;

public abstract class WalletService {

    protected static final ObjectMapper objectMapper;

    static {
        objectMapper = new ObjectMapper();

        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    protected WalletType walletType;

    protected WalletApi api;

    protected int decimals;

    /**
     * BIP44 coin type fed to DerivationPathBuilder. It must be set before the first getKeys call,
     * because the built path is cached.
     */
    protected int bip44CoinType = 0;

    private List<org.bitcoinj.crypto.ChildNumber> keys = new ArrayList<>();

    public WalletService(WalletApi api) {
        this.api = api;
    }

    public int getDecimals2() {
        return decimals;
    }

    public int getDecimals() {
        return getDecimals2();
    }

    public WalletType getWalletType() {
        return walletType;
    }

    public WalletType getCoinType() {
        return getWalletType();
    }

    public boolean hasMnemonic(Wallet wallet) {
        return wallet.getMnemonicPath() != null && new File(wallet.getMnemonicPath()).exists();
    }

    public boolean needsBackup(Wallet wallet) {
        return hasMnemonic(wallet);
    }

    public abstract Wallet unlockWallet(Wallet wallet, String oldPassword, String newPassword) throws WalletException;

    public abstract Wallet loadWallet(String password) throws WalletException;

    public abstract Wallet importWallet(String privateKey, String password) throws WalletException;

    public abstract Wallet createWallet(String keystore, String keystorePassword, String password) throws WalletException;

    public abstract String exportKeystore(Wallet wallet, String password) throws WalletException;

    public abstract String exportMnemonic(Wallet wallet, String password) throws WalletException;

    public abstract String signTransaction(Wallet wallet, String password, String amount, String toAddress) throws WalletException;

    public void decryptAndDelete(Wallet wallet, String password) throws WalletException {
        File keyStoreFile = new File(wallet.getKeyStorePath());
        // getMnemonicPath may be null for wallets without a mnemonic, in which case there is no
        // mnemonic file to delete.
        File mnemonicFile = wallet.getMnemonicPath() == null ? null : new File(wallet.getMnemonicPath());
        // 先解密
        try {
            // Decrypting first proves the password; if it throws, the method exits before any file
            // or database row is deleted.
            WalletFile walletFile = objectMapper.readValue(keyStoreFile, WalletFile.class);
            WalletCrypto.decryptPrivateKey(walletFile, password);
        } catch (IOException e) {
            // An unreadable or unparsable keystore maps to E_FILE.
            throw new WalletException(WalletException.E_FILE, e);
        } catch (CipherException e) {
            // A failed decryption, such as a wrong password, maps to E_PASSWORD.
            throw new WalletException(WalletException.E_PASSWORD, e);
        }

        // 删除
        keyStoreFile.delete();
        if (mnemonicFile != null && mnemonicFile.exists()) {
            mnemonicFile.delete();
        }
        // Runs only after decryption has succeeded; the affected-row count returned by
        // removeFromDatabase is ignored here.
        removeFromDatabase(wallet);
    }

    public abstract List<? extends Tx> getTransactions(Coin coin, int page) throws WalletException;

    public abstract void saveCoins(List<Coin> coins) throws WalletException;

    /**
     * Deletes the wallet through the app-wide wallet DAO and returns the row count the DAO
     * reports.
     */
    public int removeFromDatabase(Wallet wallet) {
        com.drasalor.dgwallet.AppContext context = com.drasalor.dgwallet.AppContext.getInstance();
        int effectRows = context.getWalletDao().delete(wallet);
        return effectRows;
    }

    public void deleteWallet(Wallet wallet) {
        // Unlike decryptAndDelete, this checks no password. The finally block removes the database
        // row even when building or deleting the files throws. For example, a null keystore path
        // makes new File throw NullPointerException; the row is still deleted and the exception
        // then propagates.
        try {
            final File keystore = new File(wallet.getKeyStorePath());
            final File mnemonic = wallet.getMnemonicPath() == null ? null : new File(wallet.getMnemonicPath());

            keystore.delete();
            if (mnemonic != null && mnemonic.exists()) {
                mnemonic.delete();
            }

        } finally {
            removeFromDatabase(wallet);
        }
    }

    public abstract Wallet createWatchWallet(String address) throws WalletException;

    public abstract Wallet findWallet(String mnemonic, String password) throws WalletException;

    public List<org.bitcoinj.crypto.ChildNumber> getKeys() {
        // Builds the path list once; only a null or empty list triggers a rebuild, so changing
        // bip44CoinType after keys exist has no effect.
        if (keys == null || keys.isEmpty()) {
            keys = new DerivationPathBuilder().setCoinType(bip44CoinType).buildChildNumbers();
        }
        return keys;
    }

    /**
     * Scales a decimal string by decimals, so with decimals 8, "0.015" becomes 1500000.
     * toBigIntegerExact throws ArithmeticException when digits remain past the point, as with
     * "0.000000001" and 8 decimals, and a non-numeric string throws NumberFormatException. Results
     * beyond the long range keep only the low 64 bits, as BigInteger.longValue does.
     */
    public long toUnits(String amountIn) {
        BigDecimal amount = new BigDecimal(amountIn);
        return amount.movePointRight(decimals).toBigIntegerExact().longValue();
    }

    @SuppressLint("CheckResult")
    private void addNoticeWithRetry(String txId, Wallet wallet, boolean retry) {
        // The wallet must be non-null here, unlike in removal. Only ApiException triggers the
        // retry; other exceptions propagate to the caller.
        try {
            api.addNoticeTag(wallet.getAddress(), txId);
        } catch (ApiException e) {
            if (retry) {
                // Schedules one more attempt after a minute on RxJava's computation scheduler.
                // That attempt passes false, so a second failure is caught and dropped, giving at
                // most two attempts. The Disposable is discarded, as the CheckResult suppression
                // allows, so the retry cannot be cancelled.
                io.reactivex.Completable.timer(1L, TimeUnit.MINUTES)
                        .subscribe(() -> retryAddNotice(txId, wallet));
            }
        }
    }

    private void retryAddNotice(String txId, Wallet wallet) throws Exception {
        addNoticeWithRetry(txId, wallet, false);
    }

    public void removeNotice(String txId, Wallet wallet) {
        removeNoticeWithRetry(txId, wallet, true);
    }

    public void addNotice(String txId, Wallet wallet) {
        addNoticeWithRetry(txId, wallet, true);
    }

    public void bindPushId(String txId, Wallet wallet) {
        addNotice(txId, wallet);
    }

    @SuppressLint("CheckResult")
    private void removeNoticeWithRetry(String txId, Wallet wallet, boolean retry) {
        try {
            // A null wallet sends a null address rather than failing.
            api.removeNoticeTag(wallet == null ? null : wallet.getAddress(), txId);
        } catch (ApiException e) {
            if (retry) {
                io.reactivex.Completable.timer(1L, TimeUnit.MINUTES)
                        .subscribe(() -> retryRemoveNotice(txId, wallet));
            }
        }
    }

    private void retryRemoveNotice(String txId, Wallet wallet) throws Exception {
        removeNoticeWithRetry(txId, wallet, false);
    }
}
