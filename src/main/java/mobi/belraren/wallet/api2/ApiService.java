/*
 * Retrofit interface for the market, account, alert and wallet-support endpoints, each returning
 * an RxJava Flowable of the decoded response. Most POST calls take a raw Map as the body, so keys
 * and values are not checked at compile time, and the body's wire format comes from whichever
 * converter the Retrofit instance registers. Paths are relative to the base URL except in
 * searchCurrencies and getPairDetails, whose leading slash makes Retrofit resolve them against the
 * host root. Several methods share an endpoint: login and telegramLogin both post to the login
 * path, and register and passportLogin both post to the register path.
 */
package mobi.belraren.wallet.api2;

import com.drasalor.dgwallet.bean.ApiResult;
import com.drasalor.dgwallet.bean.Token;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import mobi.belraren.wallet.bean.AlertHistoryData;
import mobi.belraren.wallet.bean.AlertSetData;
import mobi.belraren.wallet.bean.CoinDetailsBean;
import mobi.belraren.wallet.bean.CoinPairsDetailsBean;
import mobi.belraren.wallet.bean.CoinsPairsBean;
import mobi.belraren.wallet.bean.CurrencyRecommend;
import mobi.belraren.wallet.bean.ExchangeCurrencys;
import mobi.belraren.wallet.bean.ExchangePairsBean;
import mobi.belraren.wallet.bean.ExchangesPairBeen;
import mobi.belraren.wallet.bean.ExchangesTagsBeen;
import mobi.belraren.wallet.bean.FavoriteBean;
import mobi.belraren.wallet.bean.FeedbackBean;
import mobi.belraren.wallet.bean.KLineBean;
import mobi.belraren.wallet.bean.LangRequest;
import mobi.belraren.wallet.bean.PairTagsBeen;
import mobi.belraren.wallet.bean.PassportLoginBean;
import mobi.belraren.wallet.bean.Rate;
import mobi.belraren.wallet.bean.SearchResult;
import mobi.belraren.wallet.bean.Tickers;
import mobi.belraren.wallet.bean.Trend;
import mobi.belraren.wallet.bean.VersionUpdateBean;

import org.telegram.wallet.GroupBean;
import org.telegram.wallet.ProxyBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Calls are made only when a returned Flowable is subscribed, since Retrofit's RxJava adapter
 * issues the request on subscription.
 */
public interface ApiService {
    /**
     * Posts the given map as the body and decodes the reply straight into Rate rather than into an
     * ApiResult wrapper.
     */
    @POST("currency/rate")
    Flowable<Rate> getRate(@Body Map fiat);

    /**标签列表*/
    @POST("index/exchangeTags")
    Flowable<ExchangesTagsBeen> getExchangeTags();

    /**交易所交易对标签列表*/
    @POST("index/pairTags")
    Flowable<PairTagsBeen> getPairTags();

    /**币种详情*/
    @POST("market/detail")
    Flowable<CoinDetailsBean> getCoinDetails(@Body Map pairs);

    /**交易所搜索*/
    @POST("search/exchangePair")
    Flowable<ExchangesPairBeen> searchExchangePairs(@Body Map pairs);

    /**推荐群组*/
    @POST("group/recommendgroup")
    Flowable<GroupBean> getGroup(@Body Map fiat);

    /**交易所上币币种列表*/
    @POST("market/exchangeCurrencys")
    Flowable<ApiResult<List<ExchangeCurrencys.DataBean>>> getExchangeCurrencies(@Body Map market);


    /**K线*/
    @POST("kline")
    Flowable<ApiResult<KLineBean.DataBean>> getKLineHistory(@Body Map market);

    /**反馈*/
    @POST("account/feedback")
    Flowable<FeedbackBean> sendFeedback(@Body Map account);
    /**登录*/
    @POST("passport/login")
    Flowable<PassportLoginBean> login(@Body Map account);
    /**注册*/
    @POST("passport/register")
    Flowable<PassportLoginBean> register(@Body Map account);
    /**
     * Start-up login with the chat account (MainActivity); the register call follows when it
     * fails, as on the account screen.
     */
    @POST("passport/login")
    Flowable<PassportLoginBean> telegramLogin(@Body Map account);
    /**
     * Posts to the register path, making the same request as register.
     */
    @POST("passport/register")
    Flowable<PassportLoginBean> passportLogin(@Body Map account);
    /**
     * A GET with no body, so the request converter is not used; the reply is decoded as an
     * ApiResult whose data is a list of Token.
     */
    @GET("index/getTokens")
    Flowable<ApiResult<List<Token>>> getTokens();
    /**代理节点列表*/
    @GET("index/proxyList")
    Flowable<ApiResult<List<ProxyBean>>> getProxyList();
    /**查询默认币种*/
    @POST("search/CurrencyRecommend")
    Flowable<ApiResult<List<CurrencyRecommend.DataBean>>> getRecommendCurrencies();

    /**行情*/
    @POST("market/tickers")
    Flowable<ApiResult<List<Tickers.DataBean>>> getTickers(@Body Map market);

    /**版本更新*/
    @POST("index/appversion")
    Flowable<VersionUpdateBean> getVersionUpdate(@Body LangRequest market);

    /**搜索*/
    @POST("/search/symbol")
    Flowable<ApiResult<List<SearchResult.DataBean>>> searchCurrencies(@Body Map market);

    /**添加自选资产*/
    @POST("account/currencyFavorite")
    Flowable<ApiResult<List<String>>> addFavorite(@Body Map account);
    /**移除自选资产*/
    @POST("account/currencyCancelFavorite")
    Flowable<ApiResult<List<String>>> cancelFavorite(@Body Map account);
    /**设置默认自选资产*/
    @POST("account/setDefaultCurrencyFavorite")
    Flowable<ApiResult> setDefaultFavorites(@Body Map account);
    /**获取自选行情*/
    @POST("v2/account/favorites")
    Flowable<ApiResult<List<FavoriteBean.DataBean>>> getFavoriteList(@Body Map account);
    /**查询涨跌*/
    @POST("market/trend")
    Flowable<ApiResult<List<Trend.DataBean>>> getTrendData(@Body Map market);

    /**钱包日志*/
    @POST("wallet/addlog")
    Flowable<ApiResult<String>> reportAssets(@Body Map trend);
    /**搜索币种*/
    @POST("symbol/pairs")
    Flowable<ApiResult<List<CoinsPairsBean.DataBean>>> getCoinPairs(@Body Map market);
    /**查询币种已上所有交易所*/
    @POST("exchange/pairs")
    Flowable<ApiResult<List<ExchangePairsBean.DataBean>>> getExchangePairs(@Body Map market);

    /**查询交易对*/
    @POST("/v2/exchange/pairTicket")
    Flowable<ApiResult<CoinPairsDetailsBean.DataBean>> getPairDetails(@Body Map market);
    /**设置提醒*/
    @POST("alert/set")
    Flowable<ApiResult> setAlert(@Body Map alert);
    /**获取提醒列表*/
    @POST("alert/setList")
    Flowable<ApiResult<List<AlertSetData>>> getAlertList(@Body Map alert);
    /**删除提醒*/
    @POST("alert/del")
    Flowable<ApiResult> deleteAlert(@Body Map alert);
    /**获取历史提醒列表*/
    @POST("alert/msgHistory")
    Flowable<ApiResult<List<AlertHistoryData>>> getAlertHistory(@Body Map alert);
    /**删除历史提醒列表*/
    @POST("alert/msgdel")
    Flowable<ApiResult> deleteAlertHistory(@Body Map alert);
}
