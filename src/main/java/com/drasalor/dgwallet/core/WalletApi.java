/*
 * Abstract client for adding and removing notice tags on an address; failures surface as
 * ApiException.
 */
package com.drasalor.dgwallet.core;

import com.drasalor.dgwallet.exception.ApiException;

public abstract class WalletApi {

    public abstract String addNoticeTag(String address, String tag) throws ApiException;

    public abstract String removeNoticeTag(String address, String tag) throws ApiException;

}
