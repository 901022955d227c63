/*
 * Finds every network configured in AppContext whose acceptable address codes include the version
 * byte of a Base58-checked address. The networks are returned as an immutable list, which is empty
 * when the string fails to decode.
 */
package com.drasalor.dgwallet.util;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.VersionedChecksummedBytes;

import com.drasalor.dgwallet.AppContext;

public class NetworkMatcher {
    public static List<org.bitcoinj.params.AbstractBitcoinNetParams> findMatchingNetworks(String address) {
        ImmutableList.Builder<org.bitcoinj.params.AbstractBitcoinNetParams> builder = ImmutableList.builder();
        collectMatchingNetworks(address, builder);
        return builder.build();
    }

    private static void collectMatchingNetworks(
            String address, ImmutableList.Builder<org.bitcoinj.params.AbstractBitcoinNetParams> builder) {
        VersionedChecksummedBytes addr;
        try {
            addr = new VersionedChecksummedBytes(address) {};
        } catch (AddressFormatException ex) {
            // A malformed string or a bad checksum adds nothing, so the caller gets an empty list.
            return;
        }
        int version = addr.getVersion();
        for (org.bitcoinj.params.AbstractBitcoinNetParams n : AppContext.getInstance().getNetworks()) {
            // Networks without address codes are skipped instead of failing.
            if (n.getAcceptableAddressCodes() == null) {
                continue;
            }
            for (int v : n.getAcceptableAddressCodes()) {
                if (v == version) {
                    builder.add(n);
                    // Stops at the first matching code, so each network is added at most once.
                    break;
                }
            }
        }
    }
}
