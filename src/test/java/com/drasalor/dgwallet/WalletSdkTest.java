/*
 * Drives the wallet lifecycle through the WalletService objects the SDK registers for each coin,
 * checking both the returned Wallet objects and what lands in the Room tables and keystore files.
 * Most tests loop over the BTC and ETH services with the same steps, so both key formats go
 * through one path. The save helper writes a wallet and its base coin row, and tearDown closes the
 * database after each test.
 */
package com.drasalor.dgwallet;

import static com.drasalor.dgwallet.ChainJobsTest.assertCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.exception.WalletException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.params.MainNetParams;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

/**
 * The wallet jobs through the SDK as the screens call it, against the real Room database and key
 * files: create, import, watch, rename, delete, change password and export.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletSdkTest {
    /**
     * The standard BIP39 test phrase; its first BIP44 addresses are pinned in
     * importsByMnemonicPrivateKeyAndKeystore.
     */
    private static final String PHRASE = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";

    private WalletService btc;
    private WalletService eth;

    @Before
    public void setUp() {
        // The two lookups go through different accessors, and each must return the service
        // registered for its type.
        btc = AppContext.getInstance().getWalletService(WalletType.BTC);
        eth = WalletManager.getInstance().getWalletService(WalletType.ETH);
    }

    @After
    public void tearDown() {
        WalletManager.getInstance().database.close();
    }

    /** Saves a wallet and its base coin as the import screen does. */
    private static Wallet save(WalletService service, Wallet wallet) {
        // Inserts the wallet row, then finds or creates its coin row with an empty contract, which
        // marks the wallet's base coin.
        WalletManager.getInstance().getWalletDao().insert(wallet);
        // Reusing an existing row keeps a second save from adding a duplicate coin, which
        // coinRowsAreSavedOnceAndUpdatedInPlace checks.
        Coin coin = WalletManager.getInstance().getCoinDao().find(wallet.getAddress(), "");
        if (coin == null) {
            coin = new Coin();
        }
        coin.setAddress(wallet.getAddress());
        coin.setName(service.getCoinType().name());
        coin.setContract("");
        coin.setDecimals(service.getDecimals2());
        WalletManager.getInstance().getCoinDao().save(coin);
        // Returns the row as read back from the database, not the object that was passed in.
        return WalletManager.getInstance().getWalletDao().findByAddress(wallet.getAddress());
    }

    @Test
    public void initBuildsOneServicePerCoin() {
        // One service per coin, in this order: BTC, ETH, BCH, LTC.
        assertEquals(Arrays.asList(WalletType.BTC, WalletType.ETH, WalletType.BCH, WalletType.LTC),
                Arrays.asList(AppContext.getInstance().getWalletManagers().stream().map(WalletService::getCoinType).toArray()));
    }

    @Test
    public void createsHdWalletsWithBackedUpPhrase() throws Exception {
        for (WalletService service : Arrays.asList(btc, eth)) {
            // loadWallet creates a new HD wallet encrypted with the given password and writes its
            // key file.
            Wallet wallet = save(service, service.loadWallet("secret-1"));
            assertTrue(new File(wallet.getKeyStorePath()).isFile());
            // A freshly created wallet still has its phrase waiting to be backed up.
            assertTrue(service.needsBackup(wallet));
            String phrase = service.exportMnemonic(wallet, "secret-1");
            assertEquals(12, phrase.split(" ").length);
            // the phrase gives back the same wallet
            assertEquals(wallet.getAddress(), service.findWallet(phrase, "other").getAddress());
            assertEquals(service.getCoinType(), wallet.getWalletType());
        }
        // Both services write to the same wallet table, read here through the repository and
        // through the DAO.
        assertEquals(2, WalletManager.getInstance().getWalletRepository().count().intValue());
        assertEquals(2, WalletManager.getInstance().getWalletDao().getWallets().size());
    }

    @Test
    public void importsByMnemonicPrivateKeyAndKeystore() throws Exception {
        // BIP44 first addresses of the standard test phrase
        assertEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", btc.findWallet(PHRASE, "pw").getAddress());
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94", eth.findWallet(PHRASE, "pw").getAddress());
        // a phrase pasted with a line break before it
        assertEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", btc.findWallet("\n" + PHRASE, "pw").getAddress());
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94", eth.findWallet("\n" + PHRASE, "pw").getAddress());
        // A three-word phrase is rejected with E_MNEMONIC.
        assertCode(WalletException.E_MNEMONIC, () -> eth.findWallet("abandon abandon about", "pw"));

        // A random key, so the checks hold for any key and not just one fixed value.
        ECKey key = new ECKey();
        String wif = key.getPrivateKeyAsWiF(MainNetParams.get());
        Wallet fromWif = btc.importWallet(wif, "pw");
        assertEquals(key.toAddress(MainNetParams.get()).toBase58(), fromWif.getAddress());
        // For BTC, the exported key is the same WIF string the wallet was imported from.
        assertEquals(wif, btc.exportKeystore(fromWif, "pw"));
        // Text that is not a valid WIF fails with E_PRIVATE_KEY.
        assertCode(WalletException.E_PRIVATE_KEY, () -> btc.importWallet("5notakey", "pw"));

        // The same private key, reused as an ETH key, which gives a checksummed hex address.
        ECKeyPair pair = ECKeyPair.create(key.getPrivKeyBytes());
        String expected = Keys.toChecksumAddress(Keys.getAddress(pair));
        Wallet fromHex = eth.importWallet(Numeric.toHexStringNoPrefixZeroPadded(pair.getPrivateKey(), 64), "pw");
        assertEquals(expected, fromHex.getAddress());
        // ETH exports the raw private key as hex; parsing it in base 16 compares the number, so
        // leading zeros do not matter.
        assertEquals(pair.getPrivateKey(), new BigInteger(eth.exportKeystore(fromHex, "pw"), 16));

        // A light web3j keystore encrypted with "old"; createWallet decrypts it with "old" and
        // stores it under "new".
        String keystore = new ObjectMapper().writeValueAsString(org.web3j.crypto.Wallet.createLight("old", pair));
        assertEquals(expected, eth.createWallet(keystore, "old", "new").getAddress());
        assertCode(WalletException.E_PASSWORD, () -> eth.createWallet(keystore, "wrong", "new"));
        // A wrong old password fails with E_PASSWORD, and malformed JSON fails with
        // E_KEYSTORE_FORMAT.
        assertCode(WalletException.E_KEYSTORE_FORMAT, () -> eth.createWallet("{not json", "old", "new"));
    }

    @Test
    public void watchesAnAddressAndRenamesAndDeletes() throws Exception {
        // A watch-only wallet has an address but no key file.
        Wallet watched = save(btc, btc.createWatchWallet("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA"));
        assertTrue(watched.isOnlyWatching());
        assertNull(watched.getKeyStorePath());

        // Private key 10, written as 64 hex digits.
        Wallet wallet = save(eth, eth.importWallet(Numeric.toHexStringNoPrefixZeroPadded(BigInteger.TEN, 64), "pw"));
        wallet.setName("Savings");
        // The rename goes through saveWallets and the balance through update; both must survive a
        // re-read.
        AppContext.getInstance().getWalletDao().saveWallets(wallet);
        wallet.setTotalBalance(2.5);
        AppContext.getInstance().walletDao().update(wallet);
        Wallet stored = AppContext.getInstance().getWalletDao().findByAddress(wallet.getAddress());
        assertEquals("Savings", stored.getName());
        assertEquals(2.5, stored.getTotalBalance(), 0);
        // The watched wallet and this one.
        assertEquals(2, AppContext.getInstance().getWalletDao().count().intValue());

        // a wrong password leaves the wallet in place
        assertCode(WalletException.E_PASSWORD, () -> {
            // The password is checked first, so a wrong one throws before anything is removed.
            eth.decryptAndDelete(stored, "wrong");
            return null;
        });
        assertTrue(new File(stored.getKeyStorePath()).exists());
        // With the right password, the key file, the wallet row and its coin rows are all removed.
        eth.decryptAndDelete(stored, "pw");
        assertFalse(new File(stored.getKeyStorePath()).exists());
        assertNull(AppContext.getInstance().getWalletDao().findByAddress(wallet.getAddress()));
        assertTrue(AppContext.getInstance().getCoinDao().getCoins(wallet.getAddress()).isEmpty());

        // removeFromDatabase returns the number of wallet rows removed; a watch wallet has no key
        // file to delete.
        assertEquals(1, btc.removeFromDatabase(watched));
        assertEquals(0, AppContext.getInstance().getWalletDao().count().intValue());
    }

    @Test
    public void changesPasswordAndExportsTheSameKey() throws Exception {
        for (WalletService service : Arrays.asList(btc, eth)) {
            // This wallet is never stored through save; its key file is enough for export and for
            // the password change.
            Wallet wallet = service.loadWallet("old-pass");
            String key = service.exportKeystore(wallet, "old-pass");
            String words = service.exportMnemonic(wallet, "old-pass");
            // unlockWallet re-encrypts the key under the new password and returns a wallet at the
            // same address, while the old key file is deleted.
            Wallet changed = service.unlockWallet(wallet, "old-pass", "new-pass");
            assertEquals(wallet.getAddress(), changed.getAddress());
            assertFalse(new File(wallet.getKeyStorePath()).exists());
            // The password change leaves the exported key unchanged.
            assertEquals(key, service.exportKeystore(changed, "new-pass"));
            // the words still to back up open with the new password too
            assertEquals(words, service.exportMnemonic(changed, "new-pass"));
            // The old password no longer opens the wallet, and a wrong current password blocks any
            // further change.
            assertCode(WalletException.E_PASSWORD, () -> service.exportKeystore(changed, "old-pass"));
            assertCode(WalletException.E_PASSWORD, () -> service.unlockWallet(changed, "wrong", "x"));
        }
    }

    @Test
    public void coinRowsAreSavedOnceAndUpdatedInPlace() {
        // Built in memory with a fixed address; no key file is needed to store its rows.
        Wallet wallet = new Wallet("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA");
        wallet.setWalletType(WalletType.BTC);
        save(btc, wallet);
        // Saving twice must still leave a single coin row.
        save(btc, wallet);
        Coin coin = AppContext.getInstance().coinDao().getByAddress(wallet.getAddress()).get(0);
        assertEquals(1, AppContext.getInstance().getCoinDao().findByWalletAddress(wallet.getAddress()).size());

        coin.setBaseBalance(0.5);
        // updateAll writes the balance, and getCoinStore reads it back.
        AppContext.getInstance().coinDao().updateAll(coin);
        assertEquals(0.5, AppContext.getInstance().getCoinStore().getCoins(wallet.getAddress()).get(0).getBaseBalance(), 0);

        // A hidden coin drops out of getCoinRepository's list, but its row stays, as
        // findByWalletAddress shows.
        coin.setHide(true);
        AppContext.getInstance().coinDao().update(coin);
        assertTrue(AppContext.getInstance().getCoinRepository().getCoins(wallet.getAddress()).isEmpty());
        assertNotEquals(0, AppContext.getInstance().getCoinDao().findByWalletAddress(wallet.getAddress()).size());
    }
}
