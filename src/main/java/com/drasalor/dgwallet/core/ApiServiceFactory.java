/*
 * Builds a Retrofit client for the service interface given as the subclass's type argument.
 * createService chooses the dev URL, which embeds the port, or the mainnet URL, which embeds the
 * service name, using the Settings test-net flag. It passes that URL through ServerUrls.local
 * under "chain." plus the service name, then has Retrofit implement the interface with Gson
 * conversion.
 */
package com.drasalor.dgwallet.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mobi.belraren.common.ServerUrls;
import mobi.belraren.common.Settings;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiServiceFactory<Service> {
    private String getMainnetBaseUrl() {
        return "https://" + getServiceName() + ".walletservice.example/v1/";
    }

    private String getDevBaseUrl() {
        return "http://172.31.3.247:" + getServicePort() + "/v1/";
    }

    public Service createService(OkHttpClient client) {
        String baseUrl = ServerUrls.local("chain." + getServiceName(), Settings.getInstance().isUseTestNet() ? getDevBaseUrl() : getMainnetBaseUrl());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return (Service) retrofit.create(getServiceClass());
    }

    @SuppressWarnings("unchecked")
    private Class getServiceClass() {
        // Works only for a direct subclass with a concrete type argument, such as BtcWalletService
        // extending ApiServiceFactory<BtcApi>; otherwise the cast fails.
        ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();

        Type type = parameterizedType.getActualTypeArguments()[0];

        return (Class) type;
    }

    protected abstract String getServiceName();

    protected abstract String getServicePort();
}
