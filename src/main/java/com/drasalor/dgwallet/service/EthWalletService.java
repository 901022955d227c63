/*
 * Binds EthApi to the backend named "ethwallet", which ApiServiceFactory puts in the mainnet host,
 * with dev port 32381.
 */
package com.drasalor.dgwallet.service;

import com.drasalor.dgwallet.core.ApiServiceFactory;
import com.drasalor.dgwallet.api.EthApi;

public class EthWalletService extends ApiServiceFactory<EthApi> {
    @Override
    public String getServiceName() {
        return "ethwallet";
    }

    @Override
    public String getServicePort() {
        return "32381";
    }
}
