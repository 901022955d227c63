package com.drasalor.dgwallet.util;

import com.google.common.collect.s;

import java.util.List;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.bb;

import com.drasalor.dgwallet.AppContext;

/**
 * Finds every known network whose address versions include the version of a given address.
 */
public class NetworkMatcher {
    public static List<org.bitcoinj.a.a_2> findMatchingNetworks(String address) {
        s.a_2<org.bitcoinj.a.a_2> builder = s.h();
        collectMatchingNetworks(address, builder);
        return builder.a();
    }

    /**
     * Undecodable input leaves the builder empty, so the result is an empty list.
     */
    private static void collectMatchingNetworks(
            String address, s.a_2<org.bitcoinj.a.a_2> builder) {
        bb addr;
        try {
            addr = new bb(address) {};
        } catch (AddressFormatException ex) {
            return;
        }
        int version = addr.g();
        for (org.bitcoinj.a.a_2 n : AppContext.getInstance().getNetworks()) {
            // Networks without a version list are skipped.
            if (n.g() == null) {
                continue;
            }
            for (int v : n.g()) {
                if (v == version) {
                    builder.c(n);
                    // The break ensures each network is added at most once, even if it lists the
                    // version twice.
                    break;
                }
            }
        }
    }
}
