/*
 * Validates and formats wallet addresses. Ethereum addresses are checked with web3j and can be
 * given mixed-case checksums. Bitcoin, Bitcoin Cash and Litecoin addresses are decoded as
 * checksummed Base58 and accepted only when their version byte appears among the chosen network's
 * acceptable address codes. The test-net setting sends all three Base58 types to the Bitcoin test
 * network parameters.
 */
package com.drasalor.dgwallet.util;

import android.text.TextUtils;

import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.params.BtcCashConfig;
import com.drasalor.dgwallet.params.LitecoinConfig;

import mobi.belraren.common.Settings;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.VersionedChecksummedBytes;
import org.web3j.crypto.Hash;
import org.web3j.crypto.WalletUtils;

public class AddressUtils {
    public static String toChecksumAddress(String address) {
        // Null or empty input yields an empty string rather than a bare "0x".
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        address = org.web3j.utils.Numeric.cleanHexPrefix(address).toLowerCase();
        // The hash is taken over the lowercased hex text without its prefix, and hex digit i of
        // that hash decides the case of address character i.
        String addressHash = org.web3j.utils.Numeric.cleanHexPrefix(Hash.sha3String(address));

        StringBuilder ret = new StringBuilder(address.length() + 2);
        ret.append("0x");

        for (int i = 0; i < address.length(); i++) {
            // Hash nibbles 8 to f uppercase the character, so nibble 'a' over 'b' gives 'B';
            // digits 0 to 9 stay the same either way.
            if (Integer.parseInt(String.valueOf(addressHash.charAt(i)), 16) >= 8) {
                ret.append(String.valueOf(address.charAt(i)).toUpperCase());
            } else {
                ret.append(address.charAt(i));
            }
        }

        return ret.toString();
    }

    public static boolean isValidAddressForType(String address, WalletType type) {
        switch (type) {
            case ETH:
                return WalletUtils.isValidAddress(address);
            case BTC:
                return matchesNetwork(Settings.getInstance().isUseTestNet() ? org.bitcoinj.params.TestNet3Params.get() : org.bitcoinj.params.MainNetParams.get(), address);
            case BCH:
                return matchesNetwork(Settings.getInstance().isUseTestNet() ? org.bitcoinj.params.TestNet3Params.get() : BtcCashConfig.getInstance(), address);
            case LTC:
                return matchesNetwork(Settings.getInstance().isUseTestNet() ? org.bitcoinj.params.TestNet3Params.get() : LitecoinConfig.getInstance(), address);
        }
        // WalletType values without a case here are reported invalid.
        return false;
    }

    public static boolean matchesNetwork(org.bitcoinj.params.AbstractBitcoinNetParams network, String address) {
        VersionedChecksummedBytes addr;
        try {
            // Construction decodes the Base58 text and verifies its checksum, throwing
            // AddressFormatException on any malformed string.
            addr = new VersionedChecksummedBytes(address) {};
        } catch (AddressFormatException ex) {
            return false;
        }
        for (int v : network.getAcceptableAddressCodes()) {
            if (addr.getVersion() == v) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidEthereumAddress(String address) {
        return WalletUtils.isValidAddress(address);
    }
}
