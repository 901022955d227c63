/*
 * Holds one process-wide Retrofit service and builds OkHttp clients for that service and for
 * WebSockets. The singleton constructor reads the application context first and then builds the
 * service. The service's client lazily creates a single 50 MB disk cache in the external cache
 * directory, and every later client reuses it. openWebSocket opens a socket on a fresh client. It
 * forwards each OkHttp listener event to the caller's SocketListener by posting it through the
 * AppContext handler, so caller code runs on that handler's thread, not inside OkHttp's callback.
 */
package mobi.belraren.wallet.api;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.ServerUrls;
import mobi.belraren.common.http.HttpLoggingInterceptor;
import mobi.belraren.wallet.api2.ApiService;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    private Context context;
    private ApiService service;
    private Cache cache;

    private ApiClient() {
        // This must run before createRetrofit, because building the client calls getCache, which
        // reads this context.
        this.context = AppContext.getInstance().getBaseContext();
        this.service = createRetrofit(ServerUrls.getApiBaseUrl()).create(ApiService.class);
    }

    /**
     * Calls go through RxJava 2 call adapters, and bodies are converted by
     * EncryptedConverterFactory, which is built with a fixed key string.
     */
    private Retrofit createRetrofit(String baseUrl) {
        OkHttpClient client = createHttpClient();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(EncryptedConverterFactory.create("YOUR_KEY"))
                .build();
    }

    /**
     * Each call builds a new client sharing one cache object over the "HttpCache" directory,
     * so every open socket and the service each get a separate client.
     */
    public OkHttpClient createHttpClient() {
        Cache cache = getCache();

        // Connect, read and write each time out after 10 seconds, and OkHttp retries on connection
        // failure.
        return new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HttpLoggingInterceptor())
                .cache(cache)
                .build();
    }

    /**
     * Creation is synchronized and lazy, so concurrent first calls still build only one Cache. Its
     * size limit is 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private synchronized Cache getCache() {
        if (cache == null) {
            File cacheFile = new File(context.getExternalCacheDir(), "HttpCache");
            cache = new Cache(cacheFile, 50 * 1024 * 1024);
        }
        return cache;
    }

    public WebSocket openWebSocket(String url, SocketListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient client = createHttpClient();
        // Every callback is re-posted instead of called inline, so listener code runs wherever the
        // AppContext handler delivers it, not on the thread OkHttp used for the event.
        return client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                AppContext.getHandler().post(() -> listener.onOpen(webSocket, response));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                AppContext.getHandler().post(() -> listener.onMessage(webSocket, text));
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                AppContext.getHandler().post(() -> listener.onMessage(webSocket, bytes));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                AppContext.getHandler().post(() -> listener.onClosing(webSocket, code, reason));
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                AppContext.getHandler().post(() -> listener.onClosed(webSocket, code, reason));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                AppContext.getHandler().post(() -> listener.onFailure(webSocket, t, response));
            }
        });
    }


    public ApiService getService() {
        return service;
    }

    /**
     * Lazy holder idiom: the instance is built on the first call, and JVM class initialization
     * makes that creation happen only once.
     */
    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }
}
