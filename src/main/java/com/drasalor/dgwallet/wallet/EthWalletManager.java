/*
 * Manages Ethereum wallets on the device: it creates, imports, re-encrypts and exports keys, and
 * queries balances, fees and transfers through the Ethereum API object given to the constructor.
 * Every path that builds a wallet from a key pair goes through the private createWallet(password,
 * keyPair). That method writes a web3j keystore file and returns a Wallet carrying the checksummed
 * address, the keystore path and a same-named mnemonic path. Callers that know the seed phrase
 * (loadWallet, findWallet, unlockWallet) then encrypt it with the same password into that mnemonic
 * path, and exportMnemonic reverses this. The fee in use is shared state on the API object:
 * getTxFee fills it and setGasPrice overrides its current price.
 */
package com.drasalor.dgwallet.wallet;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.api2.EthWalletApi;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.ETHTx;
import com.drasalor.dgwallet.bean.Token;
import com.drasalor.dgwallet.bean.TxFee;
import com.drasalor.dgwallet.bean.TxReceipt;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.Logger;

import org.bitcoinj.core.Utils;
import org.bitcoinj.crypto.MnemonicCode;
import org.bitcoinj.crypto.MnemonicException;
import org.spongycastle.util.encoders.Hex;
import org.web3j.crypto.CipherException;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.WalletFile;
import org.web3j.crypto.WalletUtils;
import org.web3j.utils.Convert;
import org.web3j.utils.Numeric;

/**
 * Ethereum implementation of WalletService; objectMapper, getKeys() and the fields set in the
 * constructor come from the base class.
 */
public class EthWalletManager extends WalletService {
    /**
     * Same object that is passed to super, held with its Ethereum-specific type so fee,
     * token-balance and transfer-encoding calls need no cast.
     */
    private EthWalletApi ethWalletApi;

    public EthWalletManager(EthWalletApi api) {
        super(api);
        // Sets BIP44 coin type 60 and 18 decimals, the ether-to-wei scale.
        bip44CoinType = 60;
        walletType = WalletType.ETH;
        decimals = 18;
        ethWalletApi = api;
    }

    /**
     * Creates a new wallet from a fresh random seed phrase and saves both the keystore and the
     * encrypted phrase; the phrase is not returned, so callers read it back later with
     * exportMnemonic.
     */
    @Override
    public Wallet loadWallet(String password) throws WalletException {
        MnemonicCode mnemonicCode = MnemonicCode.INSTANCE;
        // 16 random bytes are 128 bits of entropy, which BIP39 turns into a 12-word phrase.
        byte[] entropy = WalletCrypto.generateRandomBytes(16);

        try {
            // 生成助记词
            List<String> mnemonic = mnemonicCode.toMnemonic(entropy);

            // 用助记词恢复私钥
            BigInteger privateKey = MnemonicKeyRecovery.recoverFromMnemonicWords(mnemonic, getKeys());
            // A null key means the words gave no key through getKeys(); it is reported with the
            // same code 65536 as the other creation failures.
            if (privateKey == null) {
                throw new WalletException(65536);
            }

            ECKeyPair keyPair = ECKeyPair.create(privateKey);
            Wallet wallet = createWallet(password, keyPair);

            // 将助记词加密后保存
            WalletFile mnemonicFile = WalletCrypto.createWalletFile(wallet.getAddress(), Utils.join(mnemonic).getBytes(),
                    password);
            // The mnemonic path was chosen by createWallet, so the phrase file has the keystore's
            // file name inside the mnemonic directory.
            File savedFile = new File(wallet.getMnemonicPath());
            objectMapper.writeValue(savedFile, mnemonicFile);
            return wallet;
        } catch (MnemonicException.MnemonicLengthException | IOException | CipherException e) {
            throw new WalletException(65536, e);
        }
    }

    /**
     * Encrypts the key pair under password with web3j's light scrypt settings and writes it as
     * JSON to a new keystore file; the mnemonic path is only reserved here, never written.
     */
    private Wallet createWallet(String password, ECKeyPair keyPair) throws WalletException {
        try {
            WalletFile walletFile = org.web3j.crypto.Wallet.createLight(password, keyPair);

            // One timestamped name serves both directories so the keystore and phrase files pair
            // up by name; each call gets a new timestamp and so new files.
            String keyStoreFileName = keyStoreFileName(walletFile);
            File keyStoreFile = new File(AppContext.getInstance().getKeyStoreDir(), keyStoreFileName);

            File mnemonicFile = new File(AppContext.getInstance().getMnemonicDir(), keyStoreFileName);
            objectMapper.writeValue(keyStoreFile, walletFile);

            // The Wallet gets the mixed-case checksum form of the address, while the file name
            // keeps the form web3j stored in the keystore.
            String address = AddressUtils.toChecksumAddress(walletFile.getAddress());
            Wallet wallet = new Wallet(address);
            wallet.setWalletType(WalletType.ETH);
            wallet.setKeyStorePath(keyStoreFile.getAbsolutePath());
            wallet.setMnemonicPath(mnemonicFile.getAbsolutePath());
            return wallet;
        } catch (CipherException | IOException e) {
            throw new WalletException(65536, e);
        }
    }

    /**
     * Builds "UTC--" plus the current time to milliseconds, "--", the address and ".json", the
     * keystore naming layout used by Ethereum clients.
     */
    private String keyStoreFileName(WalletFile walletFile) {
        DateFormat format = new SimpleDateFormat("'UTC--'yyyy-MM-dd'T'HH-mm-ss.SSS'--'");
        String s = format.format(new Date());
        return s + walletFile.getAddress() + ".json";
    }

    /**
     * Builds a wallet from a hex private key; any decoding or key-construction error becomes
     * E_PRIVATE_KEY, and no mnemonic file is written.
     */
    @Override
    public Wallet importWallet(String privateKey, String password) throws WalletException {
        ECKeyPair keyPair;
        try {
            keyPair = ECKeyPair.create(Hex.decode(privateKey));
        } catch (Exception e) {
            throw new WalletException(WalletException.E_PRIVATE_KEY, e);
        }
        return createWallet(password, keyPair);
    }

    /**
     * Re-encrypts an imported keystore JSON: it is decrypted with oldPassword and stored as a
     * fresh keystore under newPassword, with no mnemonic file.
     */
    @Override
    public Wallet createWallet(String keyStore, String oldPassword, String newPassword) throws WalletException {
        try {
            WalletFile walletFile = objectMapper.readValue(keyStore, WalletFile.class);
            ECKeyPair keyPair = org.web3j.crypto.Wallet.decrypt(oldPassword, walletFile);
            return createWallet(newPassword, keyPair);
        } catch (IOException e) {
            throw new WalletException(WalletException.E_KEYSTORE_FORMAT, e);
        } catch (CipherException e) {
            throw new WalletException(WalletException.E_PASSWORD, e);
        }
    }

    /**
     * Restores a wallet from a seed phrase string; the string is saved exactly as given, encrypted
     * with password, so exportMnemonic later returns the same text.
     */
    @Override
    public Wallet findWallet(String mnemonic, String password) throws WalletException {
        // 用助记词恢复私钥
        BigInteger privateKey = MnemonicKeyRecovery.recoverFromMnemonicString(mnemonic, getKeys());
        // Rejected before any file is written, so a bad phrase leaves nothing on disk.
        if (privateKey == null) {
            throw new WalletException(WalletException.E_MNEMONIC);
        }

        ECKeyPair keyPair = ECKeyPair.create(privateKey);
        try {
            Wallet wallet = createWallet(password, keyPair);

            // 将助记词加密后保存
            WalletFile mnemonicFile = WalletCrypto.createWalletFile(wallet.getAddress(), mnemonic.getBytes(), password);
            File savedFile = new File(wallet.getMnemonicPath());
            objectMapper.writeValue(savedFile, mnemonicFile);
            return wallet;
        } catch (CipherException | IOException e) {
            throw new WalletException(65536, e);
        }
    }

    /**
     * Watch-only wallet: only the address and type are recorded, and no key material or files are
     * created.
     */
    @Override
    public Wallet createWatchWallet(String address) throws WalletException {
        Wallet wallet = new Wallet(address, true);
        wallet.setWalletType(walletType);
        return wallet;
    }

    /**
     * Moves a wallet to a new password: the keystore is decrypted with keyStorePassword and
     * rewritten under password, and the returned Wallet has new file paths.
     */
    @Override
    public Wallet unlockWallet(Wallet wallet, String keyStorePassword, String password) throws WalletException {
        File keyStoreFile = new File(wallet.getKeyStorePath());
        try {
            WalletFile walletFile = objectMapper.readValue(keyStoreFile, WalletFile.class);
            ECKeyPair keyPair = org.web3j.crypto.Wallet.decrypt(keyStorePassword, walletFile);

            Wallet newWallet = createWallet(password, keyPair);
            // An existing mnemonic file is re-encrypted under the new password at the new path.
            if (hasMnemonic(wallet)) {
                File oldMnemonicFile = new File(wallet.getMnemonicPath());
                WalletFile oldMnemonic = objectMapper.readValue(oldMnemonicFile, WalletFile.class);
                // The phrase file is decrypted with the same old password as the keystore.
                byte[] plain = WalletCrypto.decryptPrivateKey(oldMnemonic, keyStorePassword);
                WalletFile mnemonicFile = WalletCrypto.createWalletFile(newWallet.getAddress(), plain, password);
                objectMapper.writeValue(new File(newWallet.getMnemonicPath()), mnemonicFile);
                oldMnemonicFile.delete();
            }
            // Old files are deleted only after the new ones are written, so a failure before this
            // point leaves the original wallet files in place.
            keyStoreFile.delete();
            return newWallet;
        } catch (IOException e) {
            throw new WalletException(WalletException.E_FILE, e);
        } catch (CipherException e) {
            throw new WalletException(WalletException.E_PASSWORD, e);
        }
    }

    /**
     * Decrypts the stored keystore with password; a missing or unreadable file gives E_FILE and a
     * wrong password gives E_PASSWORD.
     */
    @Override
    public String exportKeystore(Wallet wallet, String password) throws WalletException {
        File keyStoreFile = new File(wallet.getKeyStorePath());
        try {
            WalletFile walletFile = objectMapper.readValue(keyStoreFile, WalletFile.class);
            ECKeyPair keyPair = org.web3j.crypto.Wallet.decrypt(password, walletFile);
            // Returns the raw private key as hex, zero-padded to 64 characters.
            return Numeric.toHexStringNoPrefixZeroPadded(keyPair.getPrivateKey(), 64);
        } catch (IOException e) {
            throw new WalletException(WalletException.E_FILE, e);
        } catch (CipherException e) {
            throw new WalletException(WalletException.E_PASSWORD, e);
        }
    }

    /**
     * Coin rows for the address are deleted before the base class removes the wallet, and the base
     * result is passed through.
     */
    @Override
    public int removeFromDatabase(Wallet wallet) {
        List<Coin> coins = AppContext.getInstance().getCoinDao().getCoinsByAddress(wallet.getAddress());
        AppContext.getInstance().getCoinDao().deleteCoins(coins);
        return super.removeFromDatabase(wallet);
    }

    /**
     * 获取链上余额
     */
    @Override
    public void saveCoins(List<Coin> coins) throws WalletException {
        // Groups coins by address so each address needs one balance request covering all its
        // tokens; for example, ether and two tokens on one address make one call with
        // three-element arrays.
        Map<String, List<Coin>> coinMap = new HashMap<>();
        for (Coin coin : coins) {
            List<Coin> list = coinMap.get(coin.getAddress());
            if (list == null) {
                list = new ArrayList<>();
                coinMap.put(coin.getAddress(), list);
            }
            list.add(coin);
        }

        for (Map.Entry<String, List<Coin>> entry : coinMap.entrySet()) {
            String[] tokens = new String[entry.getValue().size()];
            int[] decimals = new int[entry.getValue().size()];
            for (int i = 0; i < entry.getValue().size(); i++) {
                tokens[i] = entry.getValue().get(i).getContract();
                // Native ether has no contract, so it is sent as an empty string and the arrays
                // stay aligned with the coin list.
                if (tokens[i] == null) {
                    tokens[i] = "";
                }
                decimals[i] = entry.getValue().get(i).getDecimals();
            }

            List<Double> balances;
            try {
                // Any failed request aborts the save with E_NETWORK; addresses already handled
                // keep the balances set for them.
                balances = ethWalletApi.getTokenBalances(entry.getKey(), tokens, decimals);
            } catch (ApiException e) {
                throw new WalletException(WalletException.E_NETWORK, e);
            }

            // Balances are read by index in the order the tokens were sent; a null entry leaves
            // that coin's previous balance unchanged.
            for (int i = 0; i < entry.getValue().size(); i++) {
                if (balances.get(i) != null) {
                    entry.getValue().get(i).setBaseBalance(balances.get(i));
                }
            }
        }
    }

    /**
     * Resolves the fee: the API's current fee, else the JSON cached in preferences under "txFee",
     * else an empty TxFee; an unparseable cache is ignored.
     */
    public TxFee getTxFee() {
        TxFee txFee = ethWalletApi.getFee();

        Gson gson = new Gson();
        if (txFee == null) {
            String json = AppContext.getInstance().getPreferences().getString("txFee", null);

            if (json != null) {
                try {
                    txFee = gson.fromJson(json, TxFee.class);
                } catch (JsonSyntaxException ignored) {
                }
            }

            if (txFee == null) {
                txFee = new TxFee();
            }
        }

        // 手续费缓存超过 3 小时后重新估算
        if (txFee.getUpdatedAt() == null || txFee.getUpdatedAt().getTime() + 3 * 60 * 60 * 1000 < System.currentTimeMillis()) {
            // Reached when the timestamp is missing, as on a new TxFee, or older than 3 hours
            // (10,800,000 ms): a fee updated at T is kept at T + 10,800,000 and re-estimated one
            // ms later.
            try {
                txFee = ethWalletApi.estimateFee();
                txFee.setUpdatedAt(new Date(System.currentTimeMillis()));
                AppContext.getInstance().getPreferences().edit().putString("txFee", gson.toJson(txFee)).apply();
            } catch (ApiException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException ignored) {
            }
        }
        // The resolved fee becomes the API's shared fee, so the next call starts from it and only
        // re-estimates once it ages out.
        ethWalletApi.setFee(txFee);
        return txFee;
    }

    /**
     * Overrides only the current gas price, given in gwei and stored in wei: 20 becomes
     * 20,000,000,000; a fee is resolved first if none is set.
     */
    public void setGasPrice(int gasPrice) {
        if (ethWalletApi.getFee() == null) {
            ethWalletApi.setFee(getTxFee());
        }
        ethWalletApi.getFee().setCurrent(Convert.toWei(String.valueOf(gasPrice), Convert.Unit.GWEI));
    }

    /**
     * Plain ether transfer, with no token and no call data.
     */
    @Override
    public String signTransaction(Wallet from, String password, String amount, String to) throws WalletException {
        return sendTransaction(from, null, password, amount, to, "");
    }

    /**
     * Signs with the credentials in the sender's keystore; with a contract token the transaction
     * goes to the contract with zero ether, otherwise to the recipient with the amount in ether.
     */
    public String sendTransaction(Wallet from, Coin token, String password, String amount, String to, String data) throws WalletException {
        if (!WalletUtils.isValidAddress(to)) {
            throw new WalletException(WalletException.E_ADDR);
        }

        Credentials credentials;
        try {
            credentials = WalletUtils.loadCredentials(password, from.getKeyStorePath());
        } catch (IOException e) {
            throw new WalletException(WalletException.E_FILE, e);
        } catch (CipherException e) {
            throw new WalletException(WalletException.E_PASSWORD, e);
        }

        // Amount is in ether: "0.5" gives 500,000,000,000,000,000 wei, and toBigInteger drops any
        // digits finer than one wei.
        BigInteger value = Convert.toWei(amount, Convert.Unit.ETHER).toBigInteger();
        String limit = "";
        String address = "";
        if (token != null) {
            // The gas limit comes from the coin and stays empty for a plain ether send.
            limit = token.getLimit();
            address = token.getContract();
            if (!TextUtils.isEmpty(token.getContract())) {
                if (TextUtils.isEmpty(data)) {
                    // Token amounts are scaled by the token's decimals, so "1.5" with 6 decimals
                    // gives 1,500,000 units, encoded as a transfer to the recipient.
                    BigInteger tokenBalance = new BigDecimal(amount)
                            .multiply(BigDecimal.TEN.pow(token.getDecimals()))
                            .toBigInteger();
                    data = ethWalletApi.encodeTransferData(to, tokenBalance);
                    value = BigInteger.ZERO;
                    Logger.debug("sendTransaction", "token 转账", token);
                } else {
                    // Caller-supplied data is treated as a contract call and sent with zero ether
                    // to the contract.
                    value = BigInteger.ZERO;
                    Logger.debug("sendTransaction", "调用合约", token);
                }
            } else {
                // A coin without a contract is native ether, so any supplied data is dropped.
                data = "";
            }
        } else {
            data = "";
        }

        try {
            // With no contract address, the ether goes straight to the recipient with empty data.
            if (TextUtils.isEmpty(address)) {
                return ethWalletApi.sendEther(credentials, limit, to, value, "");
            }
            return ethWalletApi.sendEther(credentials, limit, address, value, data);
        } catch (ApiException e) {
            throw new WalletException(WalletException.E_NETWORK, e);
        } catch (Exception e) {
            // Any other failure while sending maps to code 65536.
            throw new WalletException(65536, e);
        }
    }

    /**
     * Decrypts the phrase file with password and returns its text; a wallet imported from a
     * private key or keystore has no file at that path, so reading fails with E_FILE.
     */
    @Override
    public String exportMnemonic(Wallet wallet, String password) throws WalletException {
        try {
            WalletFile keyStoreFile = objectMapper.readValue(new File(wallet.getMnemonicPath()), WalletFile.class);
            byte[] plain = WalletCrypto.decryptPrivateKey(keyStoreFile, password);
            return new String(plain);
        } catch (IOException e) {
            throw new WalletException(WalletException.E_FILE, e);
        } catch (CipherException e) {
            throw new WalletException(WalletException.E_PASSWORD, e);
        }
    }

    /**
     * Lists one page of token transfers for the coin's address and contract, starting at offset,
     * and converts each one for display.
     */
    @Override
    public List<ETHTx> getTransactions(Coin token, int offset) throws WalletException {
        try {
            List<ETHTx> txes = ethWalletApi.listTokenTransfers(token.getAddress(), token.getContract(), offset);
            for (ETHTx tx : txes) {
                // Raw units become token units by dividing by 10^decimals, so 2,500,000 with 6
                // decimals is 2.5; a power-of-ten divisor always terminates, so this divide cannot
                // throw.
                tx.setValue(tx.getValue().divide(BigDecimal.TEN.pow(token.getDecimals())));
                tx.setAddress(token.getAddress());
                tx.setUnit(token.getName());
                // Counterparty addresses are checksummed to match the addresses createWallet
                // produces.
                tx.setFrom(AddressUtils.toChecksumAddress(tx.getFrom()));
                tx.setTo(AddressUtils.toChecksumAddress(tx.getTo()));
            }
            return txes;
        } catch (ApiException e) {
            throw new WalletException(WalletException.E_NETWORK, e);
        }
    }

    /**
     * This method and the token search and held-token lookups below pass straight through to the
     * API, turning its failures into E_NETWORK.
     */
    public TxReceipt getTxReceipt(String hash) throws WalletException {
        try {
            return ethWalletApi.getTransactionReceipt(hash);
        } catch (ApiException e) {
            throw new WalletException(WalletException.E_NETWORK, e);
        }
    }

    public List<Token> searchTokens(String keyword) throws WalletException {
        try {
            return ethWalletApi.searchTokens(keyword);
        } catch (ApiException e) {
            throw new WalletException(WalletException.E_NETWORK, e);
        }
    }

    public List<Token> getWalletTokens(Wallet wallet) throws WalletException {
        try {
            return ethWalletApi.getHeldTokens(wallet.getAddress());
        } catch (ApiException e) {
            throw new WalletException(WalletException.E_NETWORK, e);
        }
    }
}
