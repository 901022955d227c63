/*
 * Wraps a wallet server's HTTP API for Ether and ERC-20 tokens, plus a gas-price lookup. Fee
 * settings live in a TxFee held by this object. estimateFee returns a fresh one that the caller
 * stores with setFee. sendEther then reads its current gas price and default gas limit. sendEther
 * fetches the nonce from the server, signs on the device and posts the hex. encodeTransferData
 * yields token transfer call data that can be passed as its data argument. Every call except the
 * gas lookup goes through executeRequest, which unwraps ApiResult and turns failures into
 * ApiException.
 */
package com.drasalor.dgwallet.api2;

import android.text.TextUtils;

import com.drasalor.dgwallet.api.EthApi;
import com.drasalor.dgwallet.bean.ApiResult;
import com.drasalor.dgwallet.bean.ETHTx;
import com.drasalor.dgwallet.bean.EthGasApi;
import com.drasalor.dgwallet.bean.Token;
import com.drasalor.dgwallet.bean.TxFee;
import com.drasalor.dgwallet.bean.TxReceipt;
import com.drasalor.dgwallet.bean.UserHoldToken;
import com.drasalor.dgwallet.core.WalletApi;
import com.drasalor.dgwallet.exception.ApiException;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.Logger;
import mobi.belraren.common.ServerUrls;

import okhttp3.RequestBody;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;

import retrofit2.Call;

public class EthWalletApi extends WalletApi {

    private EthApi apiClient;

    /**
     * Starts as a default TxFee until setFee replaces it; sendEther and getGasLimit read whatever
     * is stored here.
     */
    private TxFee fee = new TxFee();

    public EthWalletApi(EthApi apiClient) {
        this.apiClient = apiClient;
    }

    public TxFee getFee() {
        return fee;
    }

    public void setFee(TxFee fee) {
        this.fee = fee;
    }

    /**
     * Builds a new TxFee from the gas station reply without changing the stored fee; pass the
     * result to setFee to make sendEther use it. Min is average divided by 10 and current is fast
     * divided by 10 in gwei, both by integer division. Average 45 and fast 200 give min 4 and
     * current 20 gwei, stored as 20000000000 wei. Max is fixed at 100.
     */
    public TxFee estimateFee() throws ApiException {
        TxFee fee = new TxFee();
        try {
            EthGasApi result = apiClient.getGasEstimate(
                    ServerUrls.local("chain.gas", "https://ethgasstation.info/json/ethgasAPI.json")).execute().body();
            if (result == null) {
                throw new ApiException("api body empty");
            }
            fee.setMin(result.getAverage().intValue() / 10);
            fee.setMax(100);
            fee.setCurrent(org.web3j.utils.Convert.toWei(String.valueOf(result.getFast().intValue() / 10),
                    org.web3j.utils.Convert.Unit.GWEI));
            return fee;
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    public BigInteger getNonce(String address) throws ApiException {
        Map<String, String> body = new HashMap<>();
        body.put("user_address", address);
        // The server returns the transaction count as a decimal string; a non-numeric value throws
        // NumberFormatException, not ApiException.
        BigInteger nonce = new BigInteger(executeRequest(apiClient.getTxCount(body)));
        Logger.debug("getNonce", nonce);
        return nonce;
    }

    public BigInteger getGasLimit() {
        return fee.getGasLimit().toBigInteger();
    }

    /**
     * pointList holds each contract's decimal places and must be at least as long as
     * contractAddresses. The result has one entry per contract, in the same order.
     */
    public List<Double> getTokenBalances(String address, String[] contractAddresses, int[] pointList) throws ApiException {
        List<Double> result = new ArrayList<>();
        HashMap<String, Object> body = new HashMap<>();
        body.put("user_address", address);
        body.put("contract_addresses", Arrays.asList(contractAddresses));
        Map<String, String> balances = executeRequest(apiClient.getMultipleBalances(body));
        for (int i = 0; i < contractAddresses.length; i++) {
            String contractAddress = contractAddresses[i];
            int point = pointList[i];
            // Contracts missing from the response give null, so indexes keep lining up.
            if (balances.get(contractAddress) != null) {
                BigDecimal bigDecimal = new BigDecimal(balances.get(contractAddress));
                // Division by a power of ten always terminates, so this unscaled divide does not
                // throw: "1500000" with 6 decimals gives 1.5. The later conversion to double can
                // round large balances.
                bigDecimal = bigDecimal.divide(BigDecimal.TEN.pow(point));
                result.add(bigDecimal.doubleValue());
            } else {
                result.add(null);
            }
        }
        return result;
    }

    /**
     * Requests 20 transfers per page for the contract and user; page is passed to the server
     * unchanged.
     */
    public List<ETHTx> listTokenTransfers(String user, String contractAddress, int page) throws ApiException {
        Map<String, Object> body = new HashMap<>();
        body.put("user_address", user);
        body.put("contract_address", contractAddress);
        body.put("per_page", 20);
        body.put("page", page);
        return executeRequest(apiClient.getTxHistory(body));
    }

    public TxReceipt getTransactionReceipt(String txHash) throws ApiException {
        Map<String, String> body = new HashMap<>();
        body.put("tx_hash", txHash);
        return executeRequest(apiClient.getTxReceipt(body));
    }

    /**
     * A null or empty gasLimit falls back to the stored fee's gas limit. Otherwise the string is
     * parsed as a decimal and truncated to an integer. The gas price is the stored fee's current
     * value, in wei. Each call fetches the nonce afresh from the server.
     */
    public String sendEther(Credentials credentials, String gasLimit, String address, BigInteger value, String data) throws Exception {
        RawTransaction rawTransaction = RawTransaction.createTransaction(
            getNonce(credentials.getAddress()),
            fee.getCurrent().toBigInteger(),
            TextUtils.isEmpty(gasLimit) ? getGasLimit() : new BigDecimal(gasLimit).toBigInteger(),
            address,
            value,
            data);
        Logger.debug("sendTransaction",
            rawTransaction.getNonce(),
            rawTransaction.getGasPrice(),
            rawTransaction.getValue(),
            rawTransaction.getTo());

        // Signing happens here with the credentials' key. Only the 0x-prefixed hex of the signed
        // bytes is posted, and the reply's hash field is returned.
        byte[] signedMessage = TransactionEncoder.signMessage(rawTransaction, credentials);
        String hexValue = org.web3j.utils.Numeric.toHexString(signedMessage);
        Map<String, String> body = new HashMap<>();
        body.put("signed_transaction", hexValue);
        Map<String, String> result = executeRequest(apiClient.sendRawTransaction(body));
        String hash = result.get("hash");
        Logger.debug("sendTransaction", hash);
        return hash;
    }

    public List<Token> searchTokens(String query) throws ApiException {
        Map<String, String> body = new HashMap<>();
        body.put("contract_name", query);
        return executeRequest(apiClient.getContractAddresses(body));
    }

    public List<Token> getHeldTokens(String address) throws ApiException {
        Map<String, Object> body = new HashMap<>();
        body.put("user_address", address);
        UserHoldToken result = executeRequest(apiClient.getUserHoldTokens(body));
        return result.getErc20_info();
    }

    /**
     * Returns ABI call data for transfer(address,uint256): 0x-prefixed hex of the four-byte
     * selector, followed by the address and the value, each padded to 32 bytes. The Bool return
     * type does not change the encoding.
     */
    public String encodeTransferData(String address, BigInteger value) {
        List<Type> parameters = Arrays.asList(new org.web3j.abi.datatypes.Address(address), new org.web3j.abi.datatypes.generated.Uint256(value));
        List<TypeReference<?>> returnTypes = Collections.<TypeReference<?>>singletonList(
            new TypeReference<org.web3j.abi.datatypes.Bool>() {
            });
        return FunctionEncoder.encode(new Function("transfer", parameters, returnTypes));
    }

    /**
     * Blocks until the reply arrives. Unlike the Bitcoin variant, null data throws with the
     * server's msg whatever the errcode. A missing body throws "api body empty", and an
     * IOException becomes an ApiException keeping the cause.
     */
    private <T> T executeRequest(Call<ApiResult<T>> call) throws ApiException {
        try {
            ApiResult<T> apiResult = call.execute().body();
            if (apiResult == null) {
                throw new ApiException("api body empty");
            }
            if (apiResult.data == null) {
                throw new ApiException(apiResult.msg);
            }
            okio.Buffer buffer = new okio.Buffer();
            // The request is rebuilt only to read its body for the debug log, along with the URL;
            // the call is not sent again.
            RequestBody body = call.request().newBuilder().build().body();
            if (body != null) {
                body.writeTo(buffer);
                String request = buffer.readUtf8();
                Logger.debug("processApi", "request:", call.request().url().toString(), request);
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
