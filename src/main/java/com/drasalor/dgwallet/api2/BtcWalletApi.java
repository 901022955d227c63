/*
 * Wraps a wallet server's HTTP API for a Bitcoin-style chain (Litecoin or Bitcoin, chosen in
 * loadFee) and builds, signs and broadcasts spends on the device. sendTransaction gets unspent
 * outputs through listUnspent and passes them, with one recipient, to TransactionBuilder to build
 * and sign. It then posts the serialized hex. Every server call goes through executeRequest, which
 * unwraps the ApiResult envelope. The fee cached by loadFee is shared state, so loadFee has to run
 * before sendTransaction reads it.
 */
package com.drasalor.dgwallet.api2;

import android.text.TextUtils;

import com.drasalor.dgwallet.api.BtcApi;
import com.drasalor.dgwallet.bean.ApiResult;
import com.drasalor.dgwallet.bean.BTCBalance;
import com.drasalor.dgwallet.bean.BTCFee;
import com.drasalor.dgwallet.bean.BTCTx;
import com.drasalor.dgwallet.bean.LTCFee;
import com.drasalor.dgwallet.bean.UTXO;
import com.drasalor.dgwallet.bean.UnspentOutput;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.core.WalletApi;
import com.drasalor.dgwallet.exception.ApiException;
import com.drasalor.dgwallet.exception.WalletException;
import com.drasalor.dgwallet.util.ByteSequence;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.Logger;

import okhttp3.RequestBody;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.InsufficientMoneyException;
import org.bitcoinj.core.Transaction;

import retrofit2.Call;

public class BtcWalletApi extends WalletApi {

    protected BtcApi apiClient;
    protected TransactionBuilder txBuilder;
    /**
     * Created once by the first loadFee call and kept afterwards, whatever wallet type later calls
     * pass.
     */
    private BTCFee fee;
    private org.bitcoinj.params.AbstractBitcoinNetParams networkParams;

    public BtcWalletApi(org.bitcoinj.params.AbstractBitcoinNetParams networkParams, BtcApi apiClient) {
        this.apiClient = apiClient;
        this.networkParams = networkParams;
        txBuilder = new TransactionBuilder(networkParams);
    }

    public org.bitcoinj.params.AbstractBitcoinNetParams getNetworkParams() {
        return networkParams;
    }

    /**
     * LTC gets an LTCFee and every other wallet type a BTCFee; since the result is cached, the
     * type given on the first call decides it for the life of this object.
     */
    public BTCFee loadFee(WalletType walletType) {
        if (fee == null) {
            switch (walletType) {
                case LTC:
                    fee = new LTCFee();
                    break;
                default:
                    fee = new BTCFee();
                    break;
            }
        }
        return fee;
    }

    /**
     * Pays amount to the single address to, spending outputs of address; this.fee must already be
     * set by loadFee, or the first line throws a NullPointerException.
     */
    public String sendTransaction(String address, ECKey key, String to, BigInteger amount) throws WalletException {
        // The cached current fee times 1000 is used twice: as the dust threshold in listUnspent
        // and as the fee given to the builder. A current value of 20 gives 20000.
        BigInteger fee = BigInteger.valueOf(this.fee.getCurrent() * 1000);
        try {
            List<UnspentOutput> unspentOutputs = listUnspent(address, fee);
            List<ECKey> keys = Collections.singletonList(key);
            HashMap<String, BigInteger> values = new HashMap<>();
            values.put(to, amount);
            Transaction tx = txBuilder.buildTransaction(unspentOutputs, values, fee, address);
            txBuilder.signTransaction(tx, keys);
            // Sends the lowercase hex of the transaction's network serialization under rawtx and
            // returns the txid field of the reply.
            String rawTx = new String(org.spongycastle.util.encoders.Hex.encode(tx.bitcoinSerialize()));
            Map<String, String> body = new HashMap<>();
            body.put("rawtx", rawTx);
            Map<String, String> result = executeRequest(apiClient.sendRawTransaction(body));
            return result.get("txid");
        } catch (InsufficientMoneyException e) {
            // A funds shortfall reported by the builder becomes E_MONEY with its cause kept; any
            // ApiException becomes E_NETWORK.
            throw new WalletException(WalletException.E_MONEY, e);
        } catch (ApiException e) {
            throw new WalletException(WalletException.E_NETWORK);
        }
    }

    /**
     * Returns the spendable outputs of address in the server's order. It drops those below the
     * fee-based minimum and those whose script type is not recognised. An empty server list yields
     * an empty list.
     */
    public List<UnspentOutput> listUnspent(String address, BigInteger fee) throws ApiException {
        List<UnspentOutput> outputs = new ArrayList<>();

        Map<String, String> body = new HashMap<>();
        body.put("user_address", address);
        List<UTXO> utxos = executeRequest(apiClient.getUtxos(body));
        // The minimum is fee times 0.148, rounded up. With fee 20000 it is 2960, so a 2500-satoshi
        // output is skipped and a 2960-satoshi one is kept.
        double min = Math.ceil(Math.ceil(fee.doubleValue() * 0.148));

        for (UTXO utxo : utxos) {
            UnspentOutput unspentOutput = new UnspentOutput();
            unspentOutput.setConfirmations(utxo.getConfirmations().intValue());
            unspentOutput.setScript(utxo.getScriptPubKey());
            // the transaction id is stored with its bytes reversed
            ByteSequence sequence = new ByteSequence(utxo.getTxid());
            sequence.reverse();
            unspentOutput.setTxHash(sequence.toString());
            unspentOutput.setOutputIndex(utxo.getVout());
            unspentOutput.setValue(utxo.getSatoshis());
            // skip outputs below the fee-based minimum or with an unrecognised script
            BigDecimal value = unspentOutput.getValue();
            if (value.doubleValue() < min) {
                continue;
            }
            // The script arrives as a hex string and is decoded to bytes before bitcoinj parses
            // it.
            org.bitcoinj.script.Script script = new org.bitcoinj.script.Script(
                    org.spongycastle.util.encoders.Hex.decode(unspentOutput.getScript().getBytes()));
            if (script.getScriptType() == org.bitcoinj.script.Script.ScriptType.NO_TYPE) {
                continue;
            }
            outputs.add(unspentOutput);
        }
        return outputs;
    }

    public BigDecimal fetchBalance(String address) throws ApiException {
        Map<String, String> body = new HashMap<>();
        body.put("user_address", address);
        BTCBalance balance = executeRequest(apiClient.getBalance(body));
        return balance.getBalance();
    }

    /**
     * Pages start at 1 and are ten entries wide: page 1 sends from 0 and to 10, page 3 sends from
     * 20 and to 30.
     */
    public List<BTCTx> fetchTransactions(String address, int page) throws ApiException {
        Map<String, Object> body = new HashMap<>();
        body.put("user_address", address);
        body.put("from", (page - 1) * 10);
        body.put("to", page * 10);
        return executeRequest(apiClient.getTxHistory(body));
    }

    /**
     * Runs the call synchronously on the calling thread. A missing body throws "api body empty".
     * Null data with a non-zero errcode throws with the server's msg, but null data with errcode 0
     * is returned as null. An IOException becomes an ApiException keeping the cause.
     */
    private <T> T executeRequest(Call<ApiResult<T>> call) throws ApiException {
        try {
            ApiResult<T> apiResult = call.execute().body();
            if (apiResult == null) {
                throw new ApiException("api body empty");
            }
            if (apiResult.data == null && apiResult.errcode != 0) {
                throw new ApiException(apiResult.msg);
            }
            // The request body is copied into a buffer only for the debug log; no second request
            // is sent.
            okio.Buffer buffer = new okio.Buffer();
            RequestBody body = call.request().newBuilder().build().body();
            if (body != null) {
                body.writeTo(buffer);
                Logger.debug("processApi", "request: " + buffer.readUtf8());
            }
            Logger.debug("processApi", "response: " + apiResult.errcode + " " + apiResult.msg + " " + apiResult.data);
            return apiResult.data;
        } catch (IOException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    @Override
    public String addNoticeTag(String address, String tag) throws ApiException {
        Map<String, Object> body = new HashMap<>();
        body.put("registration_id", tag);
        body.put("user_address", address);
        return executeRequest(apiClient.addNoticeTag(body));
    }

    @Override
    public String removeNoticeTag(String address, String tag) throws ApiException {
        Map<String, Object> body = new HashMap<>();
        body.put("registration_id", tag);
        if (!TextUtils.isEmpty(address)) {
            body.put("user_address", address);
        }
        return executeRequest(apiClient.removeNoticeTag(body));
    }
}
