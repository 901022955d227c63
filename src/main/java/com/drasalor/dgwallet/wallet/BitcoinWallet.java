/*
 * Implements the wallet service for Bitcoin-style coins using bitcoinj keys and web3j WalletFile
 * JSON for encrypted storage. Each way of obtaining a key (fresh mnemonic, serialized private key,
 * keystore JSON, typed phrase) ends in createWalletFromKey. That method encrypts the key under the
 * password, writes it to the keystore directory and assigns a matching path in the mnemonic
 * directory. Callers that hold a phrase then encrypt and write it to that path. Later operations
 * reload the key from the keystore file through loadKey, while balances, fees, sending and history
 * go through BtcWalletApi.
 */
package com.drasalor.dgwallet.wallet;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.api2.BtcWalletApi;
import com.drasalor.dgwallet.bean.AddressValue;
import com.drasalor.dgwallet.bean.BTCFee;
import com.drasalor.dgwallet.bean.BTCTx;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.exception.ApiException;
import com.drasalor.dgwallet.exception.WalletException;
import com.drasalor.dgwallet.util.AddressUtils;
import com.drasalor.dgwallet.util.MnemonicKeyRecovery;
import com.drasalor.dgwallet.util.WalletCrypto;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Utils;
import org.bitcoinj.crypto.MnemonicCode;
import org.bitcoinj.crypto.MnemonicException;
import org.web3j.crypto.CipherException;
import org.web3j.crypto.WalletFile;

public class BitcoinWallet extends WalletService {


    /**
     * Kept with its concrete type for the Bitcoin-specific calls below; the same object is also
     * handed to the superclass.
     */
    private BtcWalletApi btcWalletApi;

    public BitcoinWallet(BtcWalletApi btcWalletApi) {
        super(btcWalletApi);
        bip44CoinType = 0;
        walletType = WalletType.BTC;
        decimals = 8;
        this.btcWalletApi = btcWalletApi;
    }

    @Override
    public Wallet loadWallet(String password) throws WalletException {

        // 16 random bytes of entropy give a 12-word BIP-39 mnemonic; the private key is then
        // derived from those words using the inherited getKeys().
        MnemonicCode mnemonicCode = MnemonicCode.INSTANCE;
        try {

            byte[] entropy = WalletCrypto.generateRandomBytes(16);

            List<String> mnemonics = mnemonicCode.toMnemonic(entropy);
            BigInteger privateKey = MnemonicKeyRecovery.recoverFromMnemonicWords(mnemonics, getKeys());

            if (privateKey == null) {
                throw new WalletException(65536);
            }

            // createWalletFromKey must run first, because it writes the keystore and sets the
            // mnemonic path used just below.
            Wallet wallet = createWalletFromKey(password, ECKey.fromPrivate(privateKey));
            // The words are joined into one string and encrypted under the same password, tagged
            // with the new wallet's address.
            WalletFile mnemonicWallet = WalletCrypto.createWalletFile(wallet.getAddress(), Utils.join(mnemonics).getBytes(), password);
            File mnemonicFile = new File(wallet.getMnemonicPath());
            objectMapper.writeValue(mnemonicFile, mnemonicWallet);

            return wallet;
        } catch (MnemonicException.MnemonicLengthException | CipherException | IOException e) {
            throw new WalletException(65536, e);
        }
    }

    @Override
    public void saveCoins(List<Coin> coins) throws WalletException {
        for (Coin coin : coins) {
            BigDecimal baseBalance;
            try {
                baseBalance = btcWalletApi.fetchBalance(coin.getAddress());
                coin.setBaseBalance(baseBalance.doubleValue());
            } catch (ApiException e) {
                throw new WalletException(WalletException.E_NETWORK, e);
            }
        }
    }

    /**
     * Encrypts the private key under the password, writes it as JSON to the keystore directory and
     * returns an unsaved Wallet pointing at it. The mnemonic file gets the same name in the
     * mnemonic directory but is not written here.
     */
    private Wallet createWalletFromKey(String password, ECKey ecKey) throws WalletException {
        try {
            // The Base58 address depends on the API's network parameters, so one key gives
            // different addresses on different networks.
            WalletFile walletFile = WalletCrypto.createWalletFile(ecKey.toAddress(btcWalletApi.getNetworkParams()).toBase58(), ecKey.getPrivKeyBytes(), password);
            String fileName = buildFileName(walletFile);
            File keystoreFile = new File(AppContext.getInstance().getKeystoreDir(), fileName);
            File mnemonicFile = new File(AppContext.getInstance().getMnemonicDir(), fileName);

            objectMapper.writeValue(keystoreFile, walletFile);

            Wallet wallet = new Wallet(walletFile.getAddress());
            wallet.setWalletType(walletType);
            wallet.setKeyStorePath(keystoreFile.getAbsolutePath());
            wallet.setMnemonicPath(mnemonicFile.getAbsolutePath());

            return wallet;
        } catch (CipherException | IOException e) {
            throw new WalletException(65536, e);
        }
    }

    private static String buildFileName(WalletFile walletFile) {
        // Names are the literal UTC-- prefix, a date and time with hyphens in the time plus
        // milliseconds, then --, the address and .json. The timestamp makes names for the same
        // address differ across calls, down to the millisecond.
        DateFormat format = new SimpleDateFormat("'UTC--'yyyy-MM-dd'T'HH-mm-ss.SSS'--'");
        return format.format(new Date()) + walletFile.getAddress() + ".json";
    }

    @Override
    public Wallet importWallet(String privateKey, String password) throws WalletException {
        BigInteger walletKey = MnemonicKeyRecovery.privateKeyFromSerialized(privateKey);

        if (walletKey == null) {
            throw new WalletException(WalletException.E_PRIVATE_KEY);
        }
        return createWalletFromKey(password, ECKey.fromPrivate(walletKey));
    }

    @Override
    public Wallet createWallet(String keystore, String backPassword, String password) throws WalletException {
        WalletFile walletFile;
        try {
            walletFile = objectMapper.readValue(keystore, WalletFile.class);
        } catch (IOException e) {
            throw new WalletException(WalletException.E_KEYSTORE_FORMAT, e);
        }

        byte[] rawKey;
        try {
            rawKey = WalletCrypto.decryptPrivateKey(walletFile, backPassword);
        } catch (CipherException e) {
            throw new WalletException(WalletException.E_PASSWORD, e);
        }
        return createWalletFromKey(password, ECKey.fromPrivate(rawKey));
    }

    @Override
    public Wallet findWallet(String mnemonicPhrase, String password) throws WalletException {
        // The phrase is trimmed, then split on any run of whitespace.
        List<String> mnemonics = Arrays.asList(mnemonicPhrase.trim().split("\\s+"));
        BigInteger privateKey = MnemonicKeyRecovery.recoverFromMnemonicWords(mnemonics, getKeys());
        if (privateKey == null) {
            throw new WalletException(WalletException.E_MNEMONIC);
        }
        try {
            ECKey ecKey = ECKey.fromPrivate(privateKey);
            Wallet wallet = createWalletFromKey(password, ecKey);
            // The phrase is stored exactly as given, untrimmed, rather than as the split word
            // list.
            WalletFile mnemonicWallet = WalletCrypto.createWalletFile(wallet.getAddress(), mnemonicPhrase.getBytes(), password);
            File mnemonicFile = new File(wallet.getMnemonicPath());
            objectMapper.writeValue(mnemonicFile, mnemonicWallet);

            return wallet;
        } catch (CipherException | IOException e) {
            throw new WalletException(65536, e);
        }
    }

    @Override
    public Wallet createWatchWallet(String address) throws WalletException {
        Wallet wallet = new Wallet(address, true);
        wallet.setWalletType(walletType);
        return wallet;
    }

    @Override
    public Wallet unlockWallet(Wallet wallet, String password, String repeatPassword) throws WalletException {

        File keystoreFile = new File(wallet.getKeyStorePath());
        File mnemonicFile = new File(wallet.getMnemonicPath());

        WalletFile walletFile;
        try {
            walletFile = objectMapper.readValue(keystoreFile, WalletFile.class);
        } catch (IOException e) {
            throw new WalletException(WalletException.E_FILE, e);
        }

        ECKey ecKey;
        try {
            ecKey = ECKey.fromPrivate(WalletCrypto.decryptPrivateKey(walletFile, password));
        } catch (CipherException e) {
            throw new WalletException(WalletException.E_PASSWORD, e);
        }

        // The new keystore gets a new timestamped name, so the old file still exists until it is
        // deleted below.
        Wallet newWallet = createWalletFromKey(repeatPassword, ecKey);

        // 同步助记词
        if (mnemonicFile.exists()) {
            try {
                WalletFile mnemonicWallet = objectMapper.readValue(mnemonicFile, WalletFile.class);
                byte[] mnemonicBytes = WalletCrypto.decryptPrivateKey(mnemonicWallet, password);
                objectMapper.writeValue(mnemonicFile, WalletCrypto.createWalletFile(newWallet.getAddress(), mnemonicBytes, repeatPassword));
            } catch (CipherException | IOException e) {
                throw new WalletException(65536, e);
            }
            // Keeps the existing mnemonic path instead of the fresh name assigned by
            // createWalletFromKey.
            newWallet.setMnemonicPath(wallet.getMnemonicPath());
        }

        //删除旧keystore
        keystoreFile.delete();

        return newWallet;
    }

    @Override
    public String exportKeystore(Wallet wallet, String keystorePassword) throws WalletException {
        try {
            ECKey ecKey = loadKey(wallet, keystorePassword);
            return ecKey.getPrivateKeyAsWiF(btcWalletApi.getNetworkParams());
        } catch (IOException e) {
            throw new WalletException(WalletException.E_FILE, e);
        } catch (CipherException e) {
            throw new WalletException(WalletException.E_PASSWORD, e);
        }
    }

    @Override
    public String exportMnemonic(Wallet wallet, String keystorePassword) throws WalletException {
        try {
            File mnemonicFile = new File(wallet.getMnemonicPath());
            WalletFile mnemonicWallet = objectMapper.readValue(mnemonicFile, WalletFile.class);
            // The decrypted bytes are the phrase as it was stored, decoded with the platform
            // default charset.
            String mnemonics = new String(WalletCrypto.decryptPrivateKey(mnemonicWallet, keystorePassword));
            return mnemonics;
        } catch (IOException e) {
            throw new WalletException(WalletException.E_FILE, e);
        } catch (CipherException e) {
            throw new WalletException(WalletException.E_PASSWORD, e);
        }
    }

    /**
     * Shared by exporting and signing; it throws the raw exceptions so each caller chooses its own
     * error codes.
     */
    public static ECKey loadKey(Wallet wallet, String password) throws CipherException, IOException {
        File keystoreFile = new File(wallet.getKeyStorePath());
        WalletFile walletFile = objectMapper.readValue(keystoreFile, WalletFile.class);
        return ECKey.fromPrivate(WalletCrypto.decryptPrivateKey(walletFile, password));
    }

    @Override
    public String signTransaction(Wallet wallet, String password, String amountStr, String to) throws WalletException {
        // The address is checked before the keystore is read, so a bad address fails without
        // touching the password.
        if (!AddressUtils.isValidAddressForType(to, walletType)) {
            throw new WalletException(WalletException.E_ADDR);
        }
        try {
            // toUnits from the superclass turns the amount string into a long count of the coin's
            // smallest unit.
            BigInteger amount = BigInteger.valueOf(toUnits(amountStr));

            ECKey ecKey = loadKey(wallet, password);

            return btcWalletApi.sendTransaction(wallet.getAddress(), ecKey, to, amount);
        } catch (CipherException e) {
            throw new WalletException(WalletException.E_PASSWORD, e);
        } catch (IOException e) {
            throw new WalletException(WalletException.E_FILE, e);
        }
    }

    public BTCFee getFee() {
        // Passes walletType, so a subclass such as BitcoinCashWallet requests the fee for its own
        // coin.
        return btcWalletApi.loadFee(walletType);
    }

    @Override
    public List<BTCTx> getTransactions(Coin coin, int page) throws WalletException {
        List<BTCTx> transactions;
        try {
            transactions = btcWalletApi.fetchTransactions(coin.getAddress(), page);
        } catch (ApiException e) {
            throw new WalletException(WalletException.E_NETWORK, e);
        }
        if (transactions == null) {
            return new ArrayList<>();
        }

        for (BTCTx tx : transactions) {
            BigDecimal spent = BigDecimal.ZERO;
            BigDecimal received = BigDecimal.ZERO;
            StringBuilder fromBuilder = new StringBuilder();
            StringBuilder toBuilder = new StringBuilder();
            // Inputs from this coin's address add to spent and outputs back to it add to received;
            // other addresses are joined into comma-separated lists.
            for (AddressValue addressValue : tx.getFromAddress()) {
                if (coin.getAddress().equals(addressValue.getAddr())) {
                    spent = spent.add(addressValue.getValue());
                } else {
                    fromBuilder.append(addressValue.getAddr());
                    fromBuilder.append(",");
                }
            }
            for (AddressValue addressValue : tx.getToAddress()) {
                if (coin.getAddress().equals(addressValue.getAddr())) {
                    received = received.add(addressValue.getValue());
                } else {
                    toBuilder.append(addressValue.getAddr());
                    toBuilder.append(",");
                }
            }

            // Drops the trailing comma; an empty list stays empty.
            if (fromBuilder.length() > 0) {
                fromBuilder = fromBuilder.deleteCharAt(fromBuilder.length() - 1);
            }
            if (toBuilder.length() > 0) {
                toBuilder = toBuilder.deleteCharAt(toBuilder.length() - 1);
            }
            // Example: inputs from this address total 1.0 and 0.3 comes back as change, so spent
            // 1.0 is not below received 0.3 and the transaction is outgoing with value 0.7. With
            // spent 0 and received 0.5, it is incoming from the other inputs with value 0.5. Equal
            // totals count as outgoing with value 0.
            if (spent.compareTo(received) < 0) {
                tx.setFrom(fromBuilder.toString());
                tx.setTo(coin.getAddress());
            } else {
                tx.setFrom(coin.getAddress());
                tx.setTo(toBuilder.toString());
            }
            tx.setValue(spent.subtract(received).abs());
            tx.setAddress(coin.getAddress());
            tx.setUnit(coin.getName());
        }
        return transactions;
    }

}
