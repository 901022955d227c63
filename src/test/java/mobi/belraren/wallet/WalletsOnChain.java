package mobi.belraren.wallet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.core.WalletService;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Settings;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.params.MainNetParams;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowToast;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

import standin.backend.Backend;
import standin.chain.ChainStandIn;
import standin.stt.SttServer;

/**
 * For the assets screens' tests: the chain stand-in on a free local port holding 0.5 BTC, 2 ETH
 * and 100.5 TKN (a token of 6 decimals) for two wallets, the backend stand-ins, and those wallets
 * saved as the import screen saves them (the wallet row and its coin row, the ETH one active).
 */
public final class WalletsOnChain extends ExternalResource {
    public static final String TOKEN = "0x1111111111111111111111111111111111111111";
    public static final String ETH_TO = "0x3333333333333333333333333333333333333333";
    /** A token the backend lists too (seed "tokens"), in checksum form. */
    private static final String EOS = "0x86Fa049857E0209aa7D9e616F7eb3b3B78ECfdb0";
    /** The password dialog wants eight characters at least. */
    public static final String PASSWORD = "password1";

    /**
     * Static and started once per JVM: every analytics() call inits Analytics against it again,
     * and stop() leaves it running.
     */
    private static SttServer stt;

    /**
     * A fixed key, so the address is the same on every run.
     */
    public final String btcTo = ECKey.fromPrivate(BigInteger.valueOf(7)).toAddress(MainNetParams.get()).toBase58();
    public final ChainStandIn chain;
    public final Backend backend;
    public final Wallet btc;
    public final Wallet eth;

    /** Also a test's rule ({@code @Rule}, made after App.onCreate): stopped after the test. */
    public WalletsOnChain() {
        this(false);
    }

    /** With eos, the ETH wallet also holds 3 EOS, its contract in the chain's data in lower case as the backend's seed has it. */
    public WalletsOnChain(boolean eos) {
        // Fixed keys give the same addresses on every run, so the chain data can hold balances for
        // them.
        ECKey btcKey = ECKey.fromPrivate(BigInteger.valueOf(1001));
        ECKeyPair ethKey = ECKeyPair.create(BigInteger.valueOf(2002));
        String btcAddress = btcKey.toAddress(MainNetParams.get()).toBase58();
        // The chain data is keyed by this checksum form.
        String ethAddress = Keys.toChecksumAddress(Keys.getAddress(ethKey));
        try {
            // Order matters: the chain starts and the app is pointed at it before AppStart.up
            // builds the SDK, whose chain services take their addresses when built; wallets are
            // imported last, through that SDK.
            chain = startChain(btcAddress, ethAddress, eos);
            backend = AppStart.up();
            analytics();
            btc = save(service(WalletType.BTC).importWallet(btcKey.getPrivateKeyAsWiF(MainNetParams.get()), PASSWORD), "BTC-1");
            // The ETH key as 64 hex digits with no prefix: 2002 is 0x7d2, so 61 zeros then "7d2".
            // ETH is saved last and so is the active wallet.
            eth = save(service(WalletType.ETH).importWallet(Numeric.toHexStringNoPrefixZeroPadded(ethKey.getPrivateKey(), 64), PASSWORD), "ETH-2");
        } catch (Exception e) {
            // Checked exceptions are wrapped so that the final fields need no other path.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * The chain stand-in on a free local port, the app pointed at it: 0.5 BTC and 2 ETH at the
     * given addresses, 100.5 TKN at the ETH one.
     */
    public static ChainStandIn startChain(String btcAddress, String ethAddress) throws Exception {
        return startChain(btcAddress, ethAddress, false);
    }

    private static ChainStandIn startChain(String btcAddress, String ethAddress, boolean eos) throws Exception {
        File data = File.createTempFile("chain", ".json");
        // The JSON is built as text; the optional EOS entry brings its own leading comma so the
        // tokens array stays valid.
        Files.write(data.toPath(), ("{\"BTC\": {\"" + btcAddress + "\": \"0.5\"}, \"ETH\": {\"" + ethAddress + "\": \"2\"},"
                + " \"tokens\": [{\"contract\": \"" + TOKEN + "\", \"symbol\": \"TKN\", \"name\": \"Test Token\","
                + " \"decimals\": 6, \"gas\": \"60000\", \"holders\": {\"" + ethAddress + "\": \"100.5\"}}"
                + (eos ? ", {\"contract\": \"" + EOS.toLowerCase() + "\", \"symbol\": \"EOS\", \"name\": \"EOS\", \"decimals\": 18,"
                + " \"holders\": {\"" + ethAddress + "\": \"3\"}}" : "") + "],"
                + " \"gas\": {\"average\": 45, \"fast\": 200}}").getBytes(StandardCharsets.UTF_8));
        ChainStandIn chain = ChainStandIn.start(0, data);
        // Sets the app's servers.* to this chain; the SDK takes them only when it is next built.
        chain.pointAppHere();
        return chain;
    }

    /** App.onCreate's Analytics.init again, with its upload server the stt stand-in (started once). */
    public static SttServer analytics() throws Exception {
        if (stt == null) {
            stt = SttServer.start();
        }
        // Set before init, which takes the upload address from it.
        System.setProperty("servers.stt", stt.url());
        Analytics.init();
        return stt;
    }

    public static WalletService service(WalletType type) {
        return AppContext.getInstance().getWalletService(type);
    }

    /**
     * An empty contract marks the wallet's own coin, and the last saved wallet is the active one.
     * Returns the row as the DAO reads it back.
     */
    private static Wallet save(Wallet wallet, String name) {
        WalletService service = service(wallet.getWalletType());
        wallet.setName(name);
        AppContext.getInstance().getWalletDao().insert(wallet);
        Coin coin = new Coin();
        coin.setAddress(wallet.getAddress());
        coin.setName(wallet.getWalletType().name());
        coin.setFullname(wallet.getWalletType().name());
        coin.setContract("");
        coin.setDecimals(service.getDecimals2());
        AppContext.getInstance().getCoinDao().save(coin);
        Settings.getInstance().setActiveAddress(wallet.getAddress());
        return AppContext.getInstance().getWalletDao().findByAddress(wallet.getAddress());
    }

    /** The stored coin row of a wallet ("" for its own coin, else the token's contract). */
    public static Coin coin(Wallet wallet, String contract) {
        return AppContext.getInstance().getCoinDao().getCoin(wallet.getAddress(), contract);
    }

    /** What the chain holds now for an address, in the units of the given coin row. */
    public static double balanceOn(Coin coin, String address) throws Exception {
        // A separate Coin, so the given row is not changed; saveCoins fills its balance from the
        // chain.
        Coin probe = new Coin();
        probe.setAddress(address);
        probe.setName(coin.getName());
        probe.setContract(coin.getContract());
        probe.setDecimals(coin.getDecimals());
        // Token rows have a contract and go through the ETH service; a coin's own row is named
        // after its WalletType, so valueOf finds it.
        service(coin.getContract().isEmpty() ? WalletType.valueOf(coin.getName()) : WalletType.ETH)
                .saveCoins(Collections.singletonList(probe));
        return probe.getBaseBalance();
    }

    /** Stops the chain and leaves no active wallet or last transfer in the settings after the test. */
    public void stop() {
        chain.stop();
        Settings.getInstance().setActiveAddress(null);
        // An empty id keeps no transfer time.
        Settings.getInstance().setLastTransfer("");
    }

    /** Runs the main looper (and its clock) until done holds, for at most twenty seconds. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each round moves the looper's clock 20 ms, then sleeps 10 ms of real time so other
            // threads can post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String lastToast() {
        // null before any toast; otherwise the text of the toast view's android.R.id.message.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
