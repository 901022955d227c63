/*
 * Binds BtcApi to the backend named "bchwallet", which ApiServiceFactory puts in the mainnet host,
 * with dev port 3234.
 */
package com.drasalor.dgwallet.service;

import com.drasalor.dgwallet.core.ApiServiceFactory;
import com.drasalor.dgwallet.api.BtcApi;

public class BchWalletService extends ApiServiceFactory<BtcApi> {
    @Override
    public String getServiceName() {
        return "bchwallet";
    }

    @Override
    public String getServicePort() {
        return "3234";
    }
}
