package com.drasalor.dgwallet.bean;

import java.math.BigDecimal;

/**
 * Reply of get_balance, in coin units.
 */
public class BTCBalance {
    private BigDecimal balance;

    /**
     * A missing balance in the reply reads as zero, never null.
     */
    public BigDecimal getBalance() { return balance == null ? BigDecimal.ZERO : balance; }
}
