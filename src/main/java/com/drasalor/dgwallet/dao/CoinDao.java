package com.drasalor.dgwallet.dao;

import com.drasalor.dgwallet.bean.Coin;

import java.util.List;

public interface CoinDao {
    /**
     * One wallet address can own several coins, including tokens; hidden coins are left out.
     */
    List<Coin> getCoinsByAddress(String address);

    /**
     * Rewrites the given coins, which must already be stored.
     */
    void updateCoins(List<Coin> coins);

    /**
     * A coin is picked by wallet address plus token contract, since Coin has no unique constraint
     * on these.
     */
    Coin getCoin(String address, String contract);

    /**
     * All coins of one wallet address, hidden ones included.
     */
    List<Coin> findByWalletAddress(String address);

    void insert(Coin... coins);

    void deleteCoins(List<Coin> coins);

    void update(Coin... coins);

    default void updateAll(Coin... coins) {
        update(coins);
    }

    default List<Coin> getCoins(String address) {
        return getCoinsByAddress(address);
    }

    default List<Coin> getByAddress(String address) {
        return getCoinsByAddress(address);
    }

    default Coin find(String address, String contract) {
        return getCoin(address, contract);
    }

    default Coin findCoin(String address, String contract) {
        return getCoin(address, contract);
    }

    /**
     * Stores a new coin; a coin already stored (same uid) is left as it is.
     */
    default void save(Coin coin) {
        insert(coin);
    }

    default void saveCoin(Coin coin) {
        insert(coin);
    }
}
