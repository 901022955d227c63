/*
 * Declares the Retrofit calls that EthWalletService binds to the ethwallet base URL. Every method
 * except the gas estimate POSTs a Gson-serialized map as the JSON body to a relative path and
 * receives an ApiResult envelope. Nothing is sent until the returned Call is executed or enqueued.
 */
package com.drasalor.dgwallet.api;

import com.drasalor.dgwallet.bean.ApiResult;
import com.drasalor.dgwallet.bean.ETHTx;
import com.drasalor.dgwallet.bean.EthGasApi;
import com.drasalor.dgwallet.bean.Token;
import com.drasalor.dgwallet.bean.TxReceipt;
import com.drasalor.dgwallet.bean.UserHoldToken;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface EthApi {
    /**
     * The feed's absolute URL (ServerUrls.local("chain.gas", the ethgasstation address)) overrides
     * the base URL, so this call skips the wallet backend and its test-net switch.
     */
    @GET
    Call<EthGasApi> getGasEstimate(@Url String url);

    /**
     * Balances arrive as a map of strings to strings, not as numbers.
     */
    @POST("get_multiple_balances")
    Call<ApiResult<Map<String, String>>> getMultipleBalances(@Body Map<String, Object> bodyMap);

    @POST("get_tx_history")
    Call<ApiResult<List<ETHTx>>> getTxHistory(@Body Map<String, Object> bodyMap);

    @POST("send_raw_transaction")
    Call<ApiResult<Map<String, String>>> sendRawTransaction(@Body Map<String, String> bodyMap);

    /**
     * The transaction count also comes back as a string inside the envelope.
     */
    @POST("get_tx_count")
    Call<ApiResult<String>> getTxCount(@Body Map<String, String> bodyMap);

    @POST("get_txn_receipt")
    Call<ApiResult<TxReceipt>> getTxReceipt(@Body Map<String, String> bodyMap);

    @POST("get_contract_address")
    Call<ApiResult<List<Token>>> getContractAddresses(@Body Map<String, String> bodyMap);

    @POST("add_notice_tag")
    Call<ApiResult<String>> addNoticeTag(@Body Map<String, Object> bodyMap);

    @POST("remove_notice_tag")
    Call<ApiResult<String>> removeNoticeTag(@Body Map<String, Object> bodyMap);

    /**
     * The Object-valued body map lets this request carry non-string values, as the history and
     * notice-tag calls do.
     */
    @POST("get_user_hold_token")
    Call<ApiResult<UserHoldToken>> getUserHoldTokens(@Body Map<String, Object> bodyMap);
}
