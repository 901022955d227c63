/*
 * Runs the SDK's chain operations against a local chain that WalletsOnChain.startChain seeds for
 * two addresses derived from fixed private keys, so every balance here is predictable. setUp
 * starts that chain, looks up the BTC and ETH services and imports both keys. tearDown stops the
 * chain and closes the wallet database, so each test begins from the same funding. Balances are
 * read by passing Coin objects to saveCoins, which writes fresh balances onto them after sends,
 * fee reads and failing calls.
 */
package com.drasalor.dgwallet;

import static mobi.belraren.wallet.WalletsOnChain.ETH_TO;
import static mobi.belraren.wallet.WalletsOnChain.TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drasalor.dgwallet.bean.BTCTx;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.ETHTx;
import com.drasalor.dgwallet.bean.Token;
import com.drasalor.dgwallet.bean.TxFee;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.exception.WalletException;
import com.drasalor.dgwallet.wallet.BitcoinWallet;
import com.drasalor.dgwallet.wallet.EthWalletManager;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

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

import mobi.belraren.wallet.WalletsOnChain;

import standin.chain.ChainStandIn;

/**
 * The chain jobs (balances, tokens, history, fees, sends, receipts) through the SDK facade as the
 * screens call it, against the chain stand-in on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public class ChainJobsTest {
    /**
     * Started fresh in setUp for each test and stopped in tearDown.
     */
    private ChainStandIn chain;
    private BitcoinWallet btc;
    private EthWalletManager eth;
    private Wallet btcWallet;
    private Wallet ethWallet;
    /**
     * The mainnet address of private key 7; no wallet imports this key, so the address only ever
     * receives.
     */
    private final String btcTo = ECKey.fromPrivate(BigInteger.valueOf(7)).toAddress(MainNetParams.get()).toBase58();

    @Before
    public void setUp() throws Exception {
        // Fixed keys give fixed addresses; the checks below expect 0.5 BTC at the first and 2 ETH
        // plus 100.5 TKN at the second.
        ECKey btcKey = ECKey.fromPrivate(BigInteger.valueOf(1001));
        ECKeyPair ethKey = ECKeyPair.create(BigInteger.valueOf(2002));
        String btcAddress = btcKey.toAddress(MainNetParams.get()).toBase58();
        String ethAddress = Keys.toChecksumAddress(Keys.getAddress(ethKey));
        chain = WalletsOnChain.startChain(btcAddress, ethAddress);

        WalletManager.init();
        btc = (BitcoinWallet) AppContext.getInstance().getWalletService(WalletType.BTC);
        eth = (EthWalletManager) AppContext.getInstance().getWalletService(WalletType.ETH);
        // Both wallets are encrypted with "pw", the password that the send calls below unlock them
        // with.
        btcWallet = btc.importWallet(btcKey.getPrivateKeyAsWiF(MainNetParams.get()), "pw");
        // The ETH import takes the key as 64 hex digits, zero-padded and without a 0x prefix.
        ethWallet = eth.importWallet(Numeric.toHexStringNoPrefixZeroPadded(ethKey.getPrivateKey(), 64), "pw");
        // If the imported address differed from the one passed to startChain, the wallet would
        // hold none of the seeded funds.
        assertEquals(ethAddress, ethWallet.getAddress());
    }

    @After
    public void tearDown() {
        chain.stop();
        WalletManager.getInstance().database.close();
    }

    /**
     * Builds a Coin by hand; these tests pass an empty contract for a chain's base coin and the
     * contract address for a token.
     */
    private static Coin coin(String address, String name, String contract, int decimals) {
        Coin coin = new Coin();
        coin.setAddress(address);
        coin.setName(name);
        coin.setContract(contract);
        coin.setDecimals(decimals);
        return coin;
    }

    /**
     * Copies the wallet's first held token, TKN, so that the same token can be read at another
     * address.
     */
    private Coin tokenCoin(String address) {
        Coin coin = new Coin(eth.getWalletTokens(ethWallet).get(0));
        coin.setAddress(address);
        return coin;
    }

    /**
     * Passes only if call throws WalletException with the given code, and returns it so the caller
     * can inspect its cause; any other exception propagates, and a normal return fails.
     */
    static WalletException assertCode(int code, Callable<?> call) throws Exception {
        try {
            call.call();
        } catch (WalletException e) {
            assertEquals(code, e.getErrorCode());
            return e;
        }
        fail("expected WalletException " + code);
        // This line is never reached after fail, but the method still needs a return.
        return null;
    }

    @Test
    public void refreshesBalancesAndListsTokens() {
        List<Token> held = eth.getWalletTokens(ethWallet);
        assertEquals(1, held.size());
        assertEquals("TKN", held.get(0).getSymbol());
        assertEquals(TOKEN, eth.searchTokens("test").get(0).getContract());
        // A query that matches no token gives an empty list, not null.
        assertTrue(eth.searchTokens("nothing").isEmpty());

        Coin ether = coin(ethWallet.getAddress(), "ETH", "", 18);
        // a token the chain doesn't know keeps its old balance, the others still line up
        Coin unknown = coin(ethWallet.getAddress(), "OLD", "0x4444444444444444444444444444444444444444", 18);
        unknown.setBaseBalance(7);
        Coin token = tokenCoin(ethWallet.getAddress());
        // saveCoins sets each Coin's balance in place, so the assertions read the same objects
        // back.
        eth.saveCoins(Arrays.asList(ether, unknown, token));
        assertEquals(2.0, ether.getBaseBalance(), 0);
        assertEquals(7.0, unknown.getBaseBalance(), 0);
        assertEquals(100.5, token.getBaseBalance(), 0);

        Coin bitcoin = coin(btcWallet.getAddress(), "BTC", "", 8);
        btc.saveCoins(Collections.singletonList(bitcoin));
        assertEquals(0.5, bitcoin.getBaseBalance(), 0);
    }

    @Test
    public void readsFeeTiersAndGas() {
        // The BTC fee tiers, in satoshis per byte: slow 10, normal 20, fast 40.
        assertEquals(Arrays.asList(10, 20, 40), Arrays.asList(btc.getFee().getSlow(), btc.getFee().getNormal(), btc.getFee().getFast()));
        assertEquals(1, ((BitcoinWallet) AppContext.getInstance().getWalletService(WalletType.LTC)).getFee().getSlow());
        // the gas feed's figures are tenths of a gwei
        TxFee fee = eth.getTxFee();
        assertEquals(4, fee.getMin().intValue());
        assertEquals(20, fee.getCurrentInt());
    }

    @Test
    public void sendsBtcWithChangeAndPagesHistory() {
        Coin mine = coin(btcWallet.getAddress(), "BTC", "", 8);
        Coin theirs = coin(btcTo, "BTC", "", 8);
        // Picks the slow tier, 10 satoshis a byte, for both sends.
        btc.getFee().setCurrent(btc.getFee().getSlow());
        // one input, payment and change: 226 bytes at 10 satoshis a byte
        String first = btc.signTransaction(btcWallet, "pw", "0.1", btcTo);
        btc.saveCoins(Arrays.asList(mine, theirs));
        // 0.5 funded, minus 0.1 sent, minus 226 * 10 = 2260 satoshis (0.0000226), gives 0.3999774.
        assertEquals(0.3999774, mine.getBaseBalance(), 1e-12);
        assertEquals(0.1, theirs.getBaseBalance(), 0);

        // the next send spends the change
        String second = btc.signTransaction(btcWallet, "pw", "0.2", btcTo);
        btc.saveCoins(Arrays.asList(mine, theirs));
        // 0.3999774 minus 0.2 minus another 0.0000226 gives 0.1999548; the recipient now holds 0.1
        // + 0.2.
        assertEquals(0.1999548, mine.getBaseBalance(), 1e-12);
        assertEquals(0.3, theirs.getBaseBalance(), 1e-12);

        // Page 1 lists the newest first: the second send, then the first send, then the funding.
        List<BTCTx> page = btc.getTransactions(mine, 1);
        assertEquals(3, page.size());
        assertEquals(second, page.get(0).getTxid());
        assertEquals(first, page.get(1).getTxid());
        assertEquals(btcWallet.getAddress(), page.get(1).getFrom());
        assertEquals(btcTo, page.get(1).getTo());
        // An outgoing value includes its fee: 0.1 plus 0.0000226.
        assertEquals(new BigDecimal("0.1000226"), page.get(1).getValue());
        // the funding transaction came in
        assertEquals(btcWallet.getAddress(), page.get(2).getTo());
        // compareTo ignores scale, so 0.5 matches however many trailing zeros the parsed value
        // has.
        assertEquals(0, new BigDecimal("0.5").compareTo(page.get(2).getValue()));
        // All three transactions fit on page 1, so page 2 is empty.
        assertTrue(btc.getTransactions(mine, 2).isEmpty());
    }

    @Test
    public void sendsEtherAndTokenAndReadsReceiptFee() {
        Coin ether = coin(ethWallet.getAddress(), "ETH", "", 18);
        Coin token = tokenCoin(ethWallet.getAddress());
        Coin theirEther = coin(ETH_TO, "ETH", "", 18);
        Coin theirToken = tokenCoin(ETH_TO);
        // Reads the fee feed first, then overrides the gas price with 20 gwei for both sends.
        eth.getTxFee();
        eth.setGasPrice(20);
        // nonces 0 and 1; the token's own gas limit
        String hash = eth.sendTransaction(ethWallet, ether, "pw", "0.5", ETH_TO, "");
        String tokenHash = eth.sendTransaction(ethWallet, token, "pw", "1.5", ETH_TO, "");
        eth.saveCoins(Arrays.asList(ether, token, theirEther, theirToken));
        // gas: 21000 for the ether, 50000 for the token transfer, at 20 gwei
        assertEquals(1.49858, ether.getBaseBalance(), 1e-12);
        // 100.5 minus the 1.5 sent.
        assertEquals(99.0, token.getBaseBalance(), 0);
        assertEquals(0.5, theirEther.getBaseBalance(), 0);
        assertEquals(1.5, theirToken.getBaseBalance(), 0);

        // The token's history holds only the token transfer, not the ether send.
        List<ETHTx> transfers = eth.getTransactions(token, 1);
        assertEquals(1, transfers.size());
        assertEquals(tokenHash, transfers.get(0).getTxid());
        assertEquals(ethWallet.getAddress(), transfers.get(0).getFrom());
        // History reports the recipient in checksummed form, so ETH_TO is converted before
        // comparing.
        assertEquals(Keys.toChecksumAddress(ETH_TO), transfers.get(0).getTo());
        assertEquals(0, new BigDecimal("1.5").compareTo(transfers.get(0).getValue()));

        ETHTx sent = eth.getTransactions(ether, 1).get(0);
        assertEquals(hash, sent.getTxid());
        assertEquals(0, new BigDecimal("0.5").compareTo(sent.getValue()));
        // the detail screen's fee: gas used from the receipt times the gas price
        BigDecimal fee = TxFee.calcFeeWei(new BigDecimal(Integer.decode(eth.getTxReceipt(hash).getGasUsed())), sent.getGasPrice());
        assertEquals(0, new BigDecimal("0.00042").compareTo(fee));
    }

    @Test
    public void tooLittleMoneyAndWrongPasswordFail() throws Exception {
        btc.getFee();
        // A 0.5 BTC balance cannot cover 0.5 plus a fee, so the SDK refuses with E_MONEY.
        assertCode(WalletException.E_MONEY, () -> btc.signTransaction(btcWallet, "pw", "0.5", btcTo));
        assertCode(WalletException.E_PASSWORD, () -> btc.signTransaction(btcWallet, "wrong", "0.1", btcTo));
        Coin ether = coin(ethWallet.getAddress(), "ETH", "", 18);
        // An ether overdraft is not caught locally: the node's rejection comes back as a network
        // error, with the node's message in the cause.
        WalletException e = assertCode(WalletException.E_NETWORK,
                () -> eth.sendTransaction(ethWallet, ether, "pw", "2", ETH_TO, ""));
        assertTrue(e.getCause().getMessage().contains("insufficient funds"));
        assertCode(WalletException.E_PASSWORD, () -> eth.sendTransaction(ethWallet, ether, "wrong", "0.1", ETH_TO, ""));

        // None of the failed calls moved funds, so the balances still equal the original funding.
        Coin bitcoin = coin(btcWallet.getAddress(), "BTC", "", 8);
        btc.saveCoins(Collections.singletonList(bitcoin));
        eth.saveCoins(Collections.singletonList(ether));
        assertEquals(0.5, bitcoin.getBaseBalance(), 0);
        assertEquals(2.0, ether.getBaseBalance(), 0);
    }
}
