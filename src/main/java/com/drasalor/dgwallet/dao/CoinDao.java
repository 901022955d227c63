package com.drasalor.dgwallet.dao;

import com.drasalor.dgwallet.bean.Coin;

import java.util.List;

public interface CoinDao {
    /**
     * One wallet address can own several coins, including tokens.
     */
    List<Coin> getCoinsByAddress(String address);

    void insertAll(List<Coin> tokens);

    /**
     * A coin is picked by wallet address plus token contract, since Coin has no unique constraint
     * on these.
     */
    Coin getCoin(String address, String contract);

    List<Coin> getCoinsByContract(String contract);

    void insert(Coin... coins);

    void updateAll(List<Coin> walletList);

    void update(Coin... coins);
}
