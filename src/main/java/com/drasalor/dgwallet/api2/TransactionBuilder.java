package com.drasalor.dgwallet.api2;

import com.drasalor.dgwallet.bean.UnspentOutput;
import com.drasalor.dgwallet.util.TransactionSorter;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bitcoinj.core.Address;
import org.bitcoinj.core.Coin;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.InsufficientMoneyException;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.crypto.TransactionSignature;
import org.bitcoinj.script.Script;
import org.bitcoinj.script.ScriptBuilder;
import org.spongycastle.util.encoders.Hex;

/**
 * Builds a pay-to-address transaction from the chain service's unspent outputs and signs it with
 * the wallet's keys; change goes back to the sender, the fee follows the size (148 bytes an
 * input, 34 an output, 10 overhead).
 */
public class TransactionBuilder {
    private final NetworkParameters params;

    public TransactionBuilder(NetworkParameters params) {
        this.params = params;
    }

    /**
     * @param values    amount in satoshis per receiving address
     * @param feePerKb  fee in satoshis per 1000 bytes
     */
    public Transaction buildTransaction(List<UnspentOutput> unspentOutputs, Map<String, BigInteger> values,
                                        BigInteger feePerKb, String changeAddress) throws InsufficientMoneyException {
        // Payee outputs first; the change output, if any, is added after inputs are chosen.
        Transaction tx = new Transaction(params);
        long toSend = 0;
        for (Map.Entry<String, BigInteger> entry : values.entrySet()) {
            tx.addOutput(Coin.valueOf(entry.getValue().longValue()), Address.fromBase58(params, entry.getKey()));
            toSend += entry.getValue().longValue();
        }

        long gathered = 0;
        // Sized with one extra output for change, even if change later turns out to be dust.
        long fee = estimateFee(feePerKb, 0, tx.getOutputs().size() + 1);
        // Inputs are taken in the given order until they cover amount plus fee. No other selection
        // happens.
        for (UnspentOutput unspent : unspentOutputs) {
            if (gathered >= toSend + fee) {
                break;
            }
            long value = unspent.getValue().longValue();
            // txHash is in raw byte order; the outpoint keeps the usual (reversed) order
            TxOutputHolder outPoint = new TxOutputHolder(params, unspent.getOutputIndex(),
                    Sha256Hash.wrapReversed(Hex.decode(unspent.getTxHash())));
            outPoint.setScriptData(new TransactionOutput(params, null, Coin.valueOf(value), Hex.decode(unspent.getScript())));
            tx.addInput(new TransactionInput(params, null, new byte[0], outPoint, Coin.valueOf(value)));
            gathered += value;
            // The fee grows with each input. For example, 1 input and 2 outputs give 10 + 148 + 68
            // = 226 bytes; at 20000 per kB the fee is 4520.
            fee = estimateFee(feePerKb, tx.getInputs().size(), tx.getOutputs().size() + 1);
        }
        if (gathered < toSend + fee) {
            // The exception carries the shortfall, counting the fee for the inputs gathered so
            // far.
            throw new InsufficientMoneyException(Coin.valueOf(toSend + fee - gathered));
        }

        long change = gathered - toSend - fee;
        // change too small to spend later is left to the fee
        if (change >= Transaction.MIN_NONDUST_OUTPUT.value) {
            tx.addOutput(Coin.valueOf(change), Address.fromBase58(params, changeAddress));
        }
        // Sign the returned transaction only after this step. SIGHASH_ALL signatures cover every
        // input and output, so any later change invalidates them.
        return TransactionSorter.sortTransaction(tx);
    }

    private static long estimateFee(BigInteger feePerKb, int inputs, int outputs) {
        long size = 10 + 148L * inputs + 34L * outputs;
        // Integer division truncates. For example, 226 bytes at 1000 per kB gives 226.
        return feePerKb.longValue() * size / 1000;
    }

    /**
     * Signs every input whose connected output pays to one of the keys (pay-to-pubkey-hash).
     */
    public void signTransaction(Transaction tx, List<ECKey> keys) {
        for (int i = 0; i < tx.getInputs().size(); i++) {
            TransactionInput input = tx.getInput(i);
            // Each input needs its connected output set. The script to sign against comes from it.
            Script scriptPubKey = input.getOutpoint().getConnectedOutput().getScriptPubKey();
            for (ECKey key : keys) {
                if (Arrays.equals(scriptPubKey.getPubKeyHash(), key.getPubKeyHash())) {
                    TransactionSignature signature = tx.calculateSignature(i, key, scriptPubKey, Transaction.SigHash.ALL, false);
                    input.setScriptSig(ScriptBuilder.createInputScript(signature, key));
                    // Inputs that match no key are left unsigned.
                    break;
                }
            }
        }
    }
}
