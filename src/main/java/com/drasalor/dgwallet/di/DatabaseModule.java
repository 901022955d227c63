package com.drasalor.dgwallet.di;

import android.arch.persistence.a.b_2;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.a.a_2;
import android.content.Context;

import com.drasalor.dgwallet.dao.WalletDatabase;

/**
 * Opens the "wallet" Room database with an ordered chain of schema upgrades.
 */
public class DatabaseModule {
    /**
     * Every added column is NOT NULL with DEFAULT 0 so existing rows stay valid.
     */
    private static final a_2 MIGRATION_1_2 = new a_2(1, 2) {
        @Override
        public void a(b_2 database) {
            database.c("ALTER TABLE Coin  ADD COLUMN changePercent REAL NOT NULL DEFAULT 0");
        }
    };

    private static final a_2 MIGRATION_2_3 = new a_2(2, 3) {
        @Override
        public void a(b_2 database) {
            database.c("ALTER TABLE Wallet ADD COLUMN isOnlyWatching INTEGER NOT NULL DEFAULT 0");
            database.c("ALTER TABLE Wallet ADD COLUMN totalCost REAL NOT NULL DEFAULT 0");
        }
    };

    private static final a_2 MIGRATION_3_4 = new a_2(3, 4) {
        @Override
        public void a(b_2 database) {
            database.c("ALTER TABLE Coin ADD COLUMN hide INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final a_2 MIGRATION_4_5 = new a_2(4, 5) {
        @Override
        public void a(b_2 database) {
            database.c("ALTER TABLE Coin ADD COLUMN cost REAL NOT NULL DEFAULT 0");
        }
    };

    public WalletDatabase buildWalletDatabase(Context context) {
        // All migrations must be listed; a missing step between versions fails the open.
        return Room.databaseBuilder(context, WalletDatabase.class, "wallet")
                .a(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                .a()
                .b();
    }
}
