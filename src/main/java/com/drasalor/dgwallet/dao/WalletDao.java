package com.drasalor.dgwallet.dao;

import com.drasalor.dgwallet.bean.Wallet;

import java.util.List;

public interface WalletDao {

    void insert(Wallet... wallet);

    int update(Wallet wallet);

    List<Wallet> getAll();

    /**
     * Returns the number of wallets as reported by the implementation.
     */
    Integer count2();

    /**
     * Looks up a single wallet by its address.
     */
    Wallet findByAddress(String address);
}
