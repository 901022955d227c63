/*
 * Plain mutable holder: bip44Version starts at -1, errorCode at 0, and the BigInteger stays null
 * until assigned.
 */
package com.drasalor.dgwallet.bean;

import java.math.BigInteger;

public class KeyInfo {
    public int bip44Version = -1;
    public BigInteger bigInteger;
    public int depth;
    public int errorCode = 0;
    // 当前私钥是否为压缩公钥
    public boolean isCompressde = false;
}
