package com.drasalor.dgwallet.dao;

import com.drasalor.dgwallet.bean.Wallet;

import java.util.List;

public interface WalletDao {

    void insert(Wallet... wallet);

    /**
     * Returns the number of rows deleted.
     */
    int delete(Wallet wallet);

    List<Wallet> getAll();

    /**
     * Returns the number of wallets as reported by the implementation.
     */
    Integer count();

    /**
     * Looks up a single wallet by its address.
     */
    Wallet findByAddress(String address);

    /**
     * Writes changed wallets back: the insert replaces the row with the same id.
     */
    default void update(Wallet... wallets) {
        insert(wallets);
    }

    default void saveWallets(Wallet... wallets) {
        insert(wallets);
    }

    default List<Wallet> getWallets() {
        return getAll();
    }

    default Wallet getWalletByAddress(String address) {
        return findByAddress(address);
    }
}
