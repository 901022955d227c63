package com.drasalor.dgwallet.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bitcoinj.core.am;
import org.bitcoinj.core.ap;
import org.bitcoinj.core.ar;

public class TransactionSorter {

    /**
     * Returns a new transaction with inputs and outputs in canonical order; the argument is left
     * unreordered.
     */
    public static am sortTransaction(am tx) {
        List<ap> inputs = new ArrayList(tx.m());
        List<ar> outputs = new ArrayList(tx.n());
        Collections.sort(inputs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareInputs((ap) o1, (ap) o2);
            }

            public int compareInputs(ap input1, ap input2) {
                // Inputs sort first by previous transaction hash bytes, then by output index.
                byte[] hash1 = input1.h().e().c();
                byte[] hash2 = input2.h().e().c();
                int result = ByteArrayComparators.lexicographicComparator().compare(hash1, hash2);
                if (result != 0) {
                    return result;
                }

                long n1 = input1.h().d();
                long n2 = input2.h().d();
                // Output indexes are small, so the int cast of the difference keeps its sign.
                return (int) (n1 - n2);
            }
        });
        Collections.sort(outputs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareOutputs((ar) o1, (ar) o2);
            }

            public int compareOutputs(ar output1, ar output2) {
                // Outputs sort by amount ascending, then by script bytes.
                long value1 = output1.f().b();
                long value2 = output2.f().i;
                long diff = value1 - value2;
                if (diff != 0) {
                    // only the sign matters; a plain int cast can flip it for large amounts
                    return diff < 0 ? -1 : 1;
                }

                byte[] script1 = output1.i();
                byte[] script2 = output2.i();
                return ByteArrayComparators.lexicographicComparator().compare(
                        script1, script2);
            }
        });
        // The rebuilt transaction always uses the mainnet parameters, whatever network the source
        // transaction used.
        am t = new am(org.bitcoinj.a.b_2.a());
        for (ap input : inputs) {
            t.a(input);
        }
        for (ar output : outputs) {
            t.a(output);
        }
        return t;
    }
}
