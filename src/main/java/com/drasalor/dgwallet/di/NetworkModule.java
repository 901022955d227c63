/*
 * Creates the HTTP client and the four coin APIs built on it. Each create method makes a new
 * service object and asks it for an API bound to the given client; the three non-Ethereum methods
 * all return the same BtcApi type.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.api.BtcApi;
import com.drasalor.dgwallet.api.EthApi;
import com.drasalor.dgwallet.service.BchWalletService;
import com.drasalor.dgwallet.service.BtcWalletService;
import com.drasalor.dgwallet.service.EthWalletService;
import com.drasalor.dgwallet.service.LtcWalletService;
import mobi.belraren.common.http.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetworkModule {

    public OkHttpClient createOkHttpClient() {
        // Connect, read and write each time out after 10 seconds, and the logging interceptor sees
        // every request and response made through this client.
        return new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new HttpLoggingInterceptor())
                .build();
    }

    public EthApi createApiA(OkHttpClient client) {
        return new EthWalletService().createService(client);
    }

    public BtcApi createApiB(OkHttpClient client) {
        return new BtcWalletService().createService(client);
    }

    public BtcApi createApiC(OkHttpClient client) {
        // Litecoin's service still returns BtcApi, so the coin is set by the service class, not by
        // the returned type.
        return new LtcWalletService().createService(client);
    }

    public BtcApi createApiD(OkHttpClient client) {
        return new BchWalletService().createService(client);
    }

}
