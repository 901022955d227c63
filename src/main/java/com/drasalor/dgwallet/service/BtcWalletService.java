/*
 * Binds BtcApi to the backend named "btcwallet", which ApiServiceFactory puts in the mainnet host,
 * with dev port 3232.
 */
package com.drasalor.dgwallet.service;

import com.drasalor.dgwallet.core.ApiServiceFactory;
import com.drasalor.dgwallet.api.BtcApi;

public class BtcWalletService extends ApiServiceFactory<BtcApi> {

    @Override
    public String getServiceName() {
        return "btcwallet";
    }

    @Override
    public String getServicePort() {
        return "3232";
    }
}
