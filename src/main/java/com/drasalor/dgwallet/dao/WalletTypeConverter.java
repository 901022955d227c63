/*
 * Converts a WalletType to its ordinal and back through a fixed table: 0 BTC, 1 ETH, 2 BCH, 3 LTC,
 * and any other number BTC.
 */
package com.drasalor.dgwallet.dao;

import com.drasalor.dgwallet.bean.WalletType;

public class WalletTypeConverter {

    public static WalletType fromInteger(Integer value) {
        // A null value throws NullPointerException when it is unboxed for the switch.
        switch (value) {
            case 0x00:
                return WalletType.BTC;
            case 0x01:
                return WalletType.ETH;
            case 0x02:
                return WalletType.BCH;
            case 0x03:
                return WalletType.LTC;
            default:
                return WalletType.BTC;
        }
    }

    public static Integer toInteger(WalletType value) {
        return value.ordinal();
    }
}
