/*
 * Stand-in: the ledger of one BTC-family chain (BTC, LTC or BCH) behind the chain stand-in server.
 * It keeps the unspent outputs per address, checks a broadcast raw transaction with bitcoinj
 * (inputs unspent, scripts and signatures, values) and applies it as a new block.
 */
package standin.chain;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Coin;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutPoint;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;
import org.bitcoinj.core.VerificationException;
import org.bitcoinj.script.Script;
import org.bitcoinj.script.ScriptBuilder;
import org.bitcoinj.script.ScriptOpCodes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BtcLedger {

    private static class Utxo {
        String txid;
        int vout;
        long satoshis;
        String script;
        String address;
        int height;
    }

    private static class Applied {
        Map<String, Object> json;
        Set<String> addresses = new LinkedHashSet<>();
        int height;
    }

    private final NetworkParameters params;
    private final int p2pkhVersion;
    private final int p2shVersion;
    private final Map<String, Utxo> unspent = new LinkedHashMap<>();
    private final List<Applied> applied = new ArrayList<>();
    private int tip;

    BtcLedger(NetworkParameters params, int p2pkhVersion, int p2shVersion) {
        this.params = params;
        this.p2pkhVersion = p2pkhVersion;
        this.p2shVersion = p2shVersion;
    }

    /** Pays the given amounts (in coins) to their addresses in one funding transaction. */
    void fund(String coinName, Map<String, BigDecimal> funds) {
        if (funds.isEmpty()) {
            return;
        }
        Transaction tx = new Transaction(params);
        tx.addInput(new TransactionInput(params, tx, ("funding " + coinName).getBytes()));
        for (Map.Entry<String, BigDecimal> e : funds.entrySet()) {
            tx.addOutput(Coin.valueOf(e.getValue().movePointRight(8).longValueExact()), outputScript(e.getKey()));
        }
        apply(tx, Collections.<Utxo>emptyList(), 0);
    }

    synchronized Map<String, Object> balance(String address) {
        long sum = 0;
        for (Utxo u : unspent.values()) {
            if (u.address != null && u.address.equals(address)) {
                sum += u.satoshis;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("balance", coins(sum));
        return reply;
    }

    synchronized List<Map<String, Object>> utxos(String address) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Utxo u : unspent.values()) {
            if (u.address != null && u.address.equals(address)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("address", u.address);
                m.put("txid", u.txid);
                m.put("vout", u.vout);
                m.put("scriptPubKey", u.script);
                m.put("amount", coins(u.satoshis));
                m.put("satoshis", u.satoshis);
                m.put("height", u.height);
                m.put("confirmations", tip - u.height + 1);
                list.add(m);
            }
        }
        return list;
    }

    /** Transactions touching the address, newest first, entries from (inclusive) to to (exclusive). */
    synchronized List<Map<String, Object>> history(String address, int from, int to) {
        List<Map<String, Object>> list = new ArrayList<>();
        int index = 0;
        for (int i = applied.size() - 1; i >= 0; i--) {
            Applied a = applied.get(i);
            if (!a.addresses.contains(address)) {
                continue;
            }
            if (index >= from && index < to) {
                Map<String, Object> m = new LinkedHashMap<>(a.json);
                m.put("confirmations", tip - a.height + 1);
                list.add(m);
            }
            index++;
        }
        return list;
    }

    /** Decodes, checks and applies a raw transaction in hex; returns its id. */
    synchronized String broadcast(String rawHex) {
        Transaction tx;
        try {
            tx = new Transaction(params, Utils.HEX.decode(rawHex.trim().toLowerCase()));
            tx.verify();
        } catch (IllegalArgumentException | VerificationException e) {
            throw new ChainStandIn.ChainError("invalid transaction: " + e.getMessage());
        }
        List<Utxo> spent = new ArrayList<>();
        long in = 0;
        for (int i = 0; i < tx.getInputs().size(); i++) {
            TransactionOutPoint op = tx.getInput(i).getOutpoint();
            Utxo u = unspent.get(op.getHash() + ":" + op.getIndex());
            if (u == null) {
                throw new ChainStandIn.ChainError("input " + i + " spends a missing or spent output " + op);
            }
            try {
                // Signatures are checked by bitcoinj's Bitcoin rules for all three ledgers.
                // Bitcoin Cash itself requires fork-id signature hashes, so BCH transactions
                // signed without one pass here but would fail on that chain.
                tx.getInput(i).getScriptSig().correctlySpends(tx, i, new Script(Utils.HEX.decode(u.script)),
                        Script.ALL_VERIFY_FLAGS);
            } catch (RuntimeException e) {
                throw new ChainStandIn.ChainError("input " + i + " is not signed for its output: " + e.getMessage());
            }
            spent.add(u);
            in += u.satoshis;
        }
        long out = tx.getOutputSum().value;
        if (out > in) {
            throw new ChainStandIn.ChainError("outputs " + out + " exceed inputs " + in);
        }
        return apply(tx, spent, in - out);
    }

    private String apply(Transaction tx, List<Utxo> spent, long fee) {
        // Each applied transaction, including the funding one, is mined at once as its own block,
        // so a broadcast output shows one confirmation straight away. A real chain first holds a
        // transaction unconfirmed in the mempool and puts many transactions into one block.
        tip++;
        String txid = tx.getHashAsString();
        Applied a = new Applied();
        a.height = tip;
        List<Map<String, Object>> from = new ArrayList<>();
        long in = 0;
        for (Utxo u : spent) {
            unspent.remove(u.txid + ":" + u.vout);
            from.add(addressValue(u.address, u.satoshis));
            a.addresses.add(u.address);
            in += u.satoshis;
        }
        List<Map<String, Object>> to = new ArrayList<>();
        for (TransactionOutput o : tx.getOutputs()) {
            Utxo u = new Utxo();
            u.txid = txid;
            u.vout = o.getIndex();
            u.satoshis = o.getValue().value;
            u.script = Utils.HEX.encode(o.getScriptBytes());
            u.address = address(new Script(o.getScriptBytes()));
            u.height = tip;
            unspent.put(txid + ":" + u.vout, u);
            to.add(addressValue(u.address, u.satoshis));
            if (u.address != null) {
                a.addresses.add(u.address);
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("txid", txid);
        json.put("valueIn", coins(in).doubleValue());
        json.put("valueOut", coins(tx.getOutputSum().value).doubleValue());
        json.put("fees", coins(fee));
        json.put("size", tx.unsafeBitcoinSerialize().length);
        // The block hash here is a SHA-256 of the txid and height, not the hash of a block header
        // as on a real chain.
        json.put("blockhash", Sha256Hash.of((txid + tip).getBytes()).toString());
        json.put("blockheight", tip);
        json.put("blocktime", Utils.currentTimeSeconds());
        json.put("from_address", from);
        json.put("to_address", to);
        a.json = json;
        applied.add(a);
        return txid;
    }

    private static Map<String, Object> addressValue(String address, long satoshis) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("addr", address);
        m.put("value", coins(satoshis));
        return m;
    }

    private static BigDecimal coins(long satoshis) {
        return new BigDecimal(Coin.valueOf(satoshis).toPlainString());
    }

    private Script outputScript(String address) {
        byte[] decoded = Base58.decodeChecked(address);
        int version = decoded[0] & 0xff;
        byte[] hash = Arrays.copyOfRange(decoded, 1, decoded.length);
        if (hash.length != 20 || (version != p2pkhVersion && version != p2shVersion)) {
            throw new ChainStandIn.ChainError("not an address of this chain: " + address);
        }
        if (version == p2shVersion) {
            return ScriptBuilder.createP2SHOutputScript(hash);
        }
        return new ScriptBuilder().op(ScriptOpCodes.OP_DUP).op(ScriptOpCodes.OP_HASH160).data(hash)
                .op(ScriptOpCodes.OP_EQUALVERIFY).op(ScriptOpCodes.OP_CHECKSIG).build();
    }

    private String address(Script script) {
        if (script.isPayToScriptHash()) {
            return encode(p2shVersion, script.getPubKeyHash());
        }
        if (script.isSentToAddress()) {
            return encode(p2pkhVersion, script.getPubKeyHash());
        }
        return null;
    }

    private static String encode(int version, byte[] hash) {
        byte[] bytes = new byte[25];
        bytes[0] = (byte) version;
        System.arraycopy(hash, 0, bytes, 1, 20);
        System.arraycopy(Sha256Hash.hashTwice(bytes, 0, 21), 0, bytes, 21, 4);
        return Base58.encode(bytes);
    }
}
