package mobi.belraren.wallet.api2;

import com.drasalor.dgwallet.bean.ApiResult;
import com.drasalor.dgwallet.bean.Token;

import io.reactivex.h;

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

public interface ApiService {
    /**
     * Rate for the fiat given in the body map.
     */
    @POST("currency/rate")
    h<Rate> getRate(@Body Map<String,Object> fiat);

    /**标签列表*/
    @POST("index/exchangeTags")
    h<ExchangesTagsBeen> getExchangeTags();

    /**交易所交易对标签列表*/
    @POST("index/pairTags")
    h<PairTagsBeen> getPairTags();

    /**币种详情*/
    @POST("market/detail")
    h<CoinDetailsBean> getCoinDetails(@Body Map<String, Object> pairs);

    /**交易所搜索*/
    @POST("search/exchangePair")
    h<ExchangesPairBeen> searchExchangePair(@Body Map<String, Object> pairs);

    /**推荐群组*/
    @POST("group/recommendgroup")
    h<GroupBean> getRecommendGroup(@Body Map<String,Object> fiat);

    /**交易所上币币种列表*/
    @POST("market/exchangeCurrencys")
    h<ApiResult<List<ExchangeCurrencys.DataBean>>> getExchangeCurrencys(@Body Map<String,Object> market);


    /**K线*/
    @POST("kline")
    h<ApiResult<KLineBean.DataBean>> getKLine(@Body Map<String,Object> market);

    /**反馈*/
    @POST("account/feedback")
    h<FeedbackBean> submitFeedback(@Body Map<String,Object> account);
    /**登录*/
    @POST("passport/login")
    h<PassportLoginBean> login(@Body Map<String,Object> account);
    /**注册*/
    @POST("passport/register")
    h<PassportLoginBean> register(@Body Map<String,Object> account);
    /**
     * Token list; the result feeds the local token table in AddAssetsActivity.
     */
    @GET("index/getTokens")
    h<ApiResult<List<Token>>> getTokens();
    /**代理节点列表*/
    @GET("index/proxyList")
    h<ApiResult<List<ProxyBean>>> getProxyList();
    /**查询默认币种*/
    @POST("search/CurrencyRecommend")
    h<ApiResult<List<CurrencyRecommend.DataBean>>> getCurrencyRecommend();

    /**行情*/
    @POST("market/tickers")
    h<ApiResult<List<Tickers.DataBean>>> getTickers(@Body Map<String, Object> market);

    /**版本更新*/
    @POST("index/appversion")
    h<VersionUpdateBean> getAppVersion(@Body LangRequest market);

    /**搜索*/
    @POST("/search/symbol")
    h<ApiResult<List<SearchResult.DataBean>>> searchSymbol(@Body Map<String, Object> market);

    /**添加自选资产*/
    @POST("account/currencyFavorite")
    h<ApiResult<List<String>>> favoriteCurrency(@Body Map<String, Object> account);
    /**移除自选资产*/
    @POST("account/currencyCancelFavorite")
    h<ApiResult<List<String>>> cancelFavoriteCurrency(@Body Map<String, Object> account);
    /**设置默认自选资产*/
    @POST("account/setDefaultCurrencyFavorite")
    h<ApiResult> setDefaultCurrencyFavorite(@Body Map<String, Object> account);
    /**获取自选行情*/
    @POST("v2/account/favorites")
    h<ApiResult<List<FavoriteBean.DataBean>>> getFavorites(@Body Map<String, Object> account);
    /**查询涨跌*/
    @POST("market/trend")
    h<ApiResult<List<Trend.DataBean>>> getTrend(@Body Map<String, Object> market);

    /**钱包日志*/
    @POST("wallet/addlog")
    h<ApiResult<String>> addWalletLog(@Body Map<String, Object> trend);
    /**搜索币种*/
    @POST("symbol/pairs")
    h<ApiResult<List<CoinsPairsBean.DataBean>>> getSymbolPairs(@Body Map<String, Object> market);
    /**查询币种已上所有交易所*/
    @POST("exchange/pairs")
    h<ApiResult<List<ExchangePairsBean.DataBean>>> getExchangePairs(@Body Map<String, Object> market);

    /**查询交易对*/
    @POST("/v2/exchange/pairTicket")
    h<ApiResult<CoinPairsDetailsBean.DataBean>> getPairTicket(@Body Map<String, Object> market);
    /**设置提醒*/
    @POST("alert/set")
    h<ApiResult> setAlert(@Body Map<String, Object> alert);
    /**获取提醒列表*/
    @POST("alert/setList")
    h<ApiResult<List<AlertSetData>>> getAlertList(@Body Map<String, Object> alert);
    /**删除提醒*/
    @POST("alert/del")
    h<ApiResult> deleteAlert(@Body Map<String, Object> alert);
    /**获取历史提醒列表*/
    @POST("alert/msgHistory")
    h<ApiResult<List<AlertHistoryData>>> getAlertHistory(@Body Map<String, Object> alert);
    /**删除历史提醒列表*/
    @POST("alert/msgdel")
    h<ApiResult> deleteAlertMessage(@Body Map<String, Object> alert);
}
