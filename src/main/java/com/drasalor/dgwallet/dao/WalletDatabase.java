/*
 * Declares the Room database's access points to wallet, coin and token storage.
 */
package com.drasalor.dgwallet.dao;

import android.arch.persistence.room.RoomDatabase;

public abstract class WalletDatabase extends RoomDatabase {
    public abstract WalletDao walletDao();

    public abstract CoinDao coinDao();

    public abstract TokenDao tokenDao();
}
