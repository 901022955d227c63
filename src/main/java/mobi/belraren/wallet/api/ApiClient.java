package mobi.belraren.wallet.api;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.ServerUrls;
import mobi.belraren.common.network.HttpLogInterceptor;
import mobi.belraren.wallet.api2.ApiService;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.ag;
import okhttp3.ah;
import okhttp3.x;

import retrofit2.m;

/**
 * Process-wide singleton. The client and the service are built once, on first getInstance(), from
 * the base URL current at that moment.
 */
public class ApiClient {

    private Context context;
    private ApiService service;

    private ApiClient() {
        this.context = AppContext.getInstance().getBaseContext();
        // The base URL is read only here, so later changes to ServerUrls do not reach this
        // service.
        this.service = createRetrofit(ServerUrls.getBaseUrl()).a(ApiService.class);
    }

    private m createRetrofit(String baseUrl) {
        x client = createHttpClient();
        return new m.a_2()
                .a(baseUrl)
                .a(client)
                .a(retrofit2.adapter.rxjava2.g.a())
                .a(EncryptedConverterFactory.create("YOUR_KEY"))
                .a();
    }

    /**
     * Each call builds a new client with its own cache object over the same "HttpCache" directory,
     * so every open socket and the service each get a separate client.
     */
    public x createHttpClient() {
        // Needs external storage. The cache lives under the external cache dir, capped at 50 *
        // 1024 * 1024 = 52,428,800 bytes.
        File cacheFile = new File(context.getExternalCacheDir(), "HttpCache");
        okhttp3.c cache = new okhttp3.c(cacheFile, 50 * 1024 * 1024);

        return new x.a_2()
                .a(10000L, TimeUnit.MILLISECONDS)
                .b(10000L, TimeUnit.MILLISECONDS)
                .c(10000L, TimeUnit.MILLISECONDS)
                .a(true)
                .a(new HttpLogInterceptor())
                .a(cache)
                .a();
    }

    /**
     * Every callback is re-posted to the AppContext handler, so the listener runs there rather
     * than on the socket's own thread.
     */
    public ag openWebSocket(String url, SocketListener listener) {
        aa request = new aa.a_2()
                .a(url)
                .b();
        x client = createHttpClient();
        return client.a(request, new ah() {
            @Override
            public void a(ag webSocket, ac response) {
                // The socket and response are captured as they are and handed over unchanged.
                AppContext.getHandler().post(() -> listener.a(webSocket, response));
            }

            @Override
            public void a(ag webSocket, String text) {
                AppContext.getHandler().post(() -> listener.a(webSocket, text));
            }

            @Override
            public void a(ag webSocket, b.f bytes) {
                AppContext.getHandler().post(() -> listener.a(webSocket, bytes));
            }

            @Override
            public void b(ag webSocket, int code, String reason) {
                AppContext.getHandler().post(() -> listener.b(webSocket, code, reason));
            }

            @Override
            public void a(ag webSocket, int code, String reason) {
                AppContext.getHandler().post(() -> listener.a(webSocket, code, reason));
            }

            @Override
            public void a(ag webSocket, Throwable t, ac response) {
                AppContext.getHandler().post(() -> listener.a(webSocket, t, response));
            }
        });
    }


    public ApiService getService() {
        return service;
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }
}
