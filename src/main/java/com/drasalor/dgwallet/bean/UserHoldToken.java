/*
 * Wraps a list of Token entries; the setter may store null, but the getter swaps a null for a new
 * empty list, so callers can iterate without checking.
 */
package com.drasalor.dgwallet.bean;

import java.util.ArrayList;
import java.util.List;

public class UserHoldToken {
    private List<Token> erc20_info = new ArrayList<>();

    public List<Token> getErc20_info() {
        if (erc20_info == null) {
            erc20_info = new ArrayList<>();
        }
        return erc20_info;
    }

    public void setErc20_info(List<Token> erc20_info) {
        this.erc20_info = erc20_info;
    }
}
