/*
 * Declares the Retrofit calls that the bchwallet, btcwallet and ltcwallet factories bind to their
 * base URLs. Each method POSTs its map, serialized by Gson, as the JSON body to a path relative to
 * that base URL. The reply is parsed into an ApiResult that wraps the typed payload.
 */
package com.drasalor.dgwallet.api;

import com.drasalor.dgwallet.bean.ApiResult;
import com.drasalor.dgwallet.bean.BTCBalance;
import com.drasalor.dgwallet.bean.BTCTx;
import com.drasalor.dgwallet.bean.UTXO;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BtcApi {
    @POST("get_balance")
    Call<ApiResult<BTCBalance>> getBalance(@Body Map<String, String> bodyMap);

    @POST("get_tx_history")
    Call<ApiResult<List<BTCTx>>> getTxHistory(@Body Map<String, Object> bodyMap);

    @POST("get_utxos")
    Call<ApiResult<List<UTXO>>> getUtxos(@Body Map<String, String> bodyMap);

    @POST("send_raw_transaction")
    Call<ApiResult<Map<String, String>>> sendRawTransaction(@Body Map<String, String> bodyMap);

    @POST("add_notice_tag")
    Call<ApiResult<String>> addNoticeTag(@Body Map<String, Object> body);

    @POST("remove_notice_tag")
    Call<ApiResult<String>> removeNoticeTag(@Body Map<String, Object> body);
}
