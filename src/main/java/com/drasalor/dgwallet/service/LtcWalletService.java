/*
 * Binds BtcApi to the backend named "ltcwallet", which ApiServiceFactory puts in the mainnet host,
 * with dev port 3236.
 */
package com.drasalor.dgwallet.service;

import com.drasalor.dgwallet.core.ApiServiceFactory;
import com.drasalor.dgwallet.api.BtcApi;

public class LtcWalletService extends ApiServiceFactory<BtcApi> {
    @Override
    public String getServiceName() {
        return "ltcwallet";
    }

    @Override
    public String getServicePort() {
        return "3236";
    }
}
