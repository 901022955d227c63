/*
 * Builds the Room database file named wallet and the chain of schema migrations from version 1 to
 * 5. Each step adds columns with NOT NULL defaults so existing rows stay valid, and Room runs the
 * needed steps in order when an older file is opened.
 */
package com.drasalor.dgwallet.di;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import com.drasalor.dgwallet.dao.WalletDatabase;

public class DatabaseModule {
    /**
     * SQLite refuses to add a NOT NULL column to an existing table without a DEFAULT; the 0 fills
     * every existing row.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Coin  ADD COLUMN changePercent REAL NOT NULL DEFAULT 0");
        }
    };

    /**
     * Both statements run in the same step, and each column type must match what the entity
     * declares, or Room's schema check fails after migrating.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Wallet ADD COLUMN isOnlyWatching INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Wallet ADD COLUMN totalCost REAL NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Coin ADD COLUMN hide INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Coin ADD COLUMN cost REAL NOT NULL DEFAULT 0");
        }
    };

    /**
     * A version with no path here makes Room throw on open, because no destructive fallback is
     * configured. allowMainThreadQueries lets DAO calls run on the UI thread without Room's
     * exception.
     */
    public WalletDatabase buildWalletDatabase(Context context) {
        return Room.databaseBuilder(context, WalletDatabase.class, "wallet")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                .allowMainThreadQueries()
                .build();
    }
}
