/*
 * Produces a new transaction with the same version, lock time, inputs and outputs as the given
 * one, but in a fixed order. Inputs are sorted by previous-output hash bytes and then output
 * index. Outputs are sorted by amount and then script bytes. The argument is only read, because
 * its lists are copied before sorting.
 */
package com.drasalor.dgwallet.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;

public class TransactionSorter {

    public static Transaction sortTransaction(Transaction tx) {
        List<TransactionInput> inputs = new ArrayList(tx.getInputs());
        List<TransactionOutput> outputs = new ArrayList(tx.getOutputs());
        Collections.sort(inputs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareInputs((TransactionInput) o1, (TransactionInput) o2);
            }

            public int compareInputs(TransactionInput input1, TransactionInput input2) {
                byte[] hash1 = input1.getOutpoint().getHash().getBytes();
                byte[] hash2 = input2.getOutpoint().getHash().getBytes();
                // Hash bytes compare as unsigned, so a hash starting 0x7f sorts before one
                // starting 0x80.
                int result = ByteArrayComparators.lexicographicComparator().compare(hash1, hash2);
                if (result != 0) {
                    return result;
                }

                long n1 = input1.getOutpoint().getIndex();
                long n2 = input2.getOutpoint().getIndex();
                // When two inputs share a hash, the lower output index comes first.
                return (int) (n1 - n2);
            }
        });
        Collections.sort(outputs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareOutputs((TransactionOutput) o1, (TransactionOutput) o2);
            }

            public int compareOutputs(TransactionOutput output1, TransactionOutput output2) {
                long value1 = output1.getValue().getValue();
                long value2 = output2.getValue().value;
                // For example, amounts 5000 and 2000 give a diff of 3000, so the 2000 output goes
                // first.
                long diff = value1 - value2;
                if (diff != 0) {
                    // only the sign matters; a plain int cast can flip it for large amounts
                    return diff < 0 ? -1 : 1;
                }

                byte[] script1 = output1.getScriptBytes();
                byte[] script2 = output2.getScriptBytes();
                // Equal amounts are ordered by raw script bytes, with the shorter prefix first.
                return ByteArrayComparators.lexicographicComparator().compare(
                        script1, script2);
            }
        });
        // The result is built with main-network parameters. Its version and lock time are copied
        // before the inputs and outputs are added in sorted order.
        Transaction t = new Transaction(org.bitcoinj.params.MainNetParams.get());
        t.setVersion((int) tx.getVersion());
        t.setLockTime(tx.getLockTime());
        for (TransactionInput input : inputs) {
            t.addInput(input);
        }
        for (TransactionOutput output : outputs) {
            t.addOutput(output);
        }
        return t;
    }
}
