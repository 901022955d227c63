/*
 * Builds the concrete SQLite database on Room for three tables, Wallet, Coin and Token, at schema
 * version 5, and hands out one lazily built DAO of each kind. Room calls createOpenHelper once.
 * The delegate it registers then gets createAllTables for a new file, onCreate and onOpen as the
 * database is created and opened, and validateMigration after migrations run. The DAO fields are
 * shared across threads, and each DAO is created at most once under this object's lock.
 */
package com.drasalor.dgwallet.dao;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class WalletDatabase_Impl extends WalletDatabase {
  /**
   * Volatile so that a DAO published inside its getter's synchronized block is seen fully built by
   * threads reading it on the unlocked fast path; the same holds for the two fields below.
   */
  private volatile WalletDao _walletDao;

  private volatile CoinDao _coinDao;

  private volatile TokenDao _tokenDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 5. The first hash passed after the delegate is the same string that
    // createAllTables writes into room_master_table, and RoomOpenHelper compares the stored value
    // with it when the database opens.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Wallet rows get an auto-increment id; numeric and flag columns such as updateTime and
        // isOnlyWatching are NOT NULL, while walletType is a nullable INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Wallet` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT, `iconRes` INTEGER NOT NULL, `totalBalance` REAL NOT NULL, `walletType` INTEGER, `keyStorePath` TEXT, `mnemonicPath` TEXT, `updateTime` INTEGER NOT NULL, `isOnlyWatching` INTEGER NOT NULL, `totalCost` REAL NOT NULL)");
        // Unique index: a second wallet row with an address already stored conflicts, while SQLite
        // never treats NULL addresses as equal, so several rows may have none.
        _db.execSQL("CREATE UNIQUE INDEX `index_Wallet_address` ON `Wallet` (`address`)");
        // Coin has no index or foreign key on address, so coins belong to a wallet only by
        // matching address text, and one address may have many coins.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Coin` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT, `baseBalance` REAL NOT NULL, `contract` TEXT, `currencyBalance` REAL NOT NULL, `fullname` TEXT, `createTime` INTEGER NOT NULL, `name` TEXT, `tokenToEth` REAL NOT NULL, `decimals` INTEGER NOT NULL, `limit` TEXT, `icon` TEXT, `isToken` INTEGER NOT NULL, `changePercent` REAL NOT NULL, `hide` INTEGER NOT NULL, `cost` REAL NOT NULL)");
        // Token is keyed by its contract string, so each contract appears at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Token` (`contract` TEXT NOT NULL, `symbol` TEXT, `iconUrl` TEXT, `name` TEXT, `gas` TEXT, `decimals` INTEGER NOT NULL, PRIMARY KEY(`contract`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 with INSERT OR REPLACE keeps a single identity row and overwrites it
        // if it exists.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"165482a544dd71b3b23fcf9e92a00014\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables; room_master_table stays and is rewritten by the next
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `Wallet`");
        _db.execSQL("DROP TABLE IF EXISTS `Coin`");
        _db.execSQL("DROP TABLE IF EXISTS `Token`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks added on the database builder run after the tables exist; a null list means
        // none were added.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored before the invalidation tracker is set up and before callbacks
        // run, so both work against this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 11 matches the Wallet column count. Each Column takes a name, a type affinity,
        // a NOT NULL flag and a primary-key position, which is 1 for id and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsWallet = new HashMap<String, TableInfo.Column>(11);
        _columnsWallet.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWallet.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsWallet.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsWallet.put("iconRes", new TableInfo.Column("iconRes", "INTEGER", true, 0));
        _columnsWallet.put("totalBalance", new TableInfo.Column("totalBalance", "REAL", true, 0));
        _columnsWallet.put("walletType", new TableInfo.Column("walletType", "INTEGER", false, 0));
        _columnsWallet.put("keyStorePath", new TableInfo.Column("keyStorePath", "TEXT", false, 0));
        _columnsWallet.put("mnemonicPath", new TableInfo.Column("mnemonicPath", "TEXT", false, 0));
        _columnsWallet.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsWallet.put("isOnlyWatching", new TableInfo.Column("isOnlyWatching", "INTEGER", true, 0));
        _columnsWallet.put("totalCost", new TableInfo.Column("totalCost", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallet = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallet = new HashSet<TableInfo.Index>(1);
        _indicesWallet.add(new TableInfo.Index("index_Wallet_address", true, Arrays.asList("address")));
        final TableInfo _infoWallet = new TableInfo("Wallet", _columnsWallet, _foreignKeysWallet, _indicesWallet);
        // Reads the schema actually on disk after migration and compares it with the expected
        // columns, keys and unique address index.
        final TableInfo _existingWallet = TableInfo.read(_db, "Wallet");
        if (! _infoWallet.equals(_existingWallet)) {
          // Failing here stops the open with both schemas printed, so later queries never meet a
          // missing or mistyped column.
          throw new IllegalStateException("Migration didn't properly handle Wallet(com.drasalor.dgwallet.bean.Wallet).\n"
                  + " Expected:\n" + _infoWallet + "\n"
                  + " Found:\n" + _existingWallet);
        }
        // Same check for Coin's 16 columns, where uid is the only primary-key column.
        final HashMap<String, TableInfo.Column> _columnsCoin = new HashMap<String, TableInfo.Column>(16);
        _columnsCoin.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsCoin.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsCoin.put("baseBalance", new TableInfo.Column("baseBalance", "REAL", true, 0));
        _columnsCoin.put("contract", new TableInfo.Column("contract", "TEXT", false, 0));
        _columnsCoin.put("currencyBalance", new TableInfo.Column("currencyBalance", "REAL", true, 0));
        _columnsCoin.put("fullname", new TableInfo.Column("fullname", "TEXT", false, 0));
        _columnsCoin.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsCoin.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCoin.put("tokenToEth", new TableInfo.Column("tokenToEth", "REAL", true, 0));
        _columnsCoin.put("decimals", new TableInfo.Column("decimals", "INTEGER", true, 0));
        _columnsCoin.put("limit", new TableInfo.Column("limit", "TEXT", false, 0));
        _columnsCoin.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsCoin.put("isToken", new TableInfo.Column("isToken", "INTEGER", true, 0));
        _columnsCoin.put("changePercent", new TableInfo.Column("changePercent", "REAL", true, 0));
        _columnsCoin.put("hide", new TableInfo.Column("hide", "INTEGER", true, 0));
        _columnsCoin.put("cost", new TableInfo.Column("cost", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoin = new TableInfo("Coin", _columnsCoin, _foreignKeysCoin, _indicesCoin);
        final TableInfo _existingCoin = TableInfo.read(_db, "Coin");
        if (! _infoCoin.equals(_existingCoin)) {
          throw new IllegalStateException("Migration didn't properly handle Coin(com.drasalor.dgwallet.bean.Coin).\n"
                  + " Expected:\n" + _infoCoin + "\n"
                  + " Found:\n" + _existingCoin);
        }
        // Token's key is the TEXT contract column at position 1, so a migration must keep contract
        // as a NOT NULL primary key.
        final HashMap<String, TableInfo.Column> _columnsToken = new HashMap<String, TableInfo.Column>(6);
        _columnsToken.put("contract", new TableInfo.Column("contract", "TEXT", true, 1));
        _columnsToken.put("symbol", new TableInfo.Column("symbol", "TEXT", false, 0));
        _columnsToken.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0));
        _columnsToken.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsToken.put("gas", new TableInfo.Column("gas", "TEXT", false, 0));
        _columnsToken.put("decimals", new TableInfo.Column("decimals", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesToken = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoToken = new TableInfo("Token", _columnsToken, _foreignKeysToken, _indicesToken);
        final TableInfo _existingToken = TableInfo.read(_db, "Token");
        if (! _infoToken.equals(_existingToken)) {
          throw new IllegalStateException("Migration didn't properly handle Token(com.drasalor.dgwallet.bean.Token).\n"
                  + " Expected:\n" + _infoToken + "\n"
                  + " Found:\n" + _existingToken);
        }
      }
    }, "165482a544dd71b3b23fcf9e92a00014", "84f7791493131b6c1d5a44fe12bb1b4b");
    // The open helper itself is the SQLite callback, so the delegate methods above run from the
    // helper's create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The configured factory builds the real helper, so the SQLite backend can change without
    // touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes below run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction: if any throws, setTransactionSuccessful is
      // skipped and endTransaction in finally rolls all of them back.
      super.beginTransaction();
      // DELETE keeps the tables and SQLite's AUTOINCREMENT counters, so new Wallet ids and Coin
      // uids continue after the highest ones used before.
      _db.execSQL("DELETE FROM `Wallet`");
      _db.execSQL("DELETE FROM `Coin`");
      _db.execSQL("DELETE FROM `Token`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the three tables whose writes the tracker watches, so observers of queries on any of
    // them are told to re-run.
    return new InvalidationTracker(this, "Wallet","Coin","Token");
  }

  @Override
  public WalletDao walletDao() {
    // Lock-free fast path once the DAO exists; otherwise the field is checked again inside the
    // lock so that two racing threads still build only one WalletDaoImpl.
    if (_walletDao != null) {
      return _walletDao;
    } else {
      synchronized(this) {
        if(_walletDao == null) {
          _walletDao = new WalletDaoImpl(this);
        }
        return _walletDao;
      }
    }
  }

  @Override
  public CoinDao coinDao() {
    // Same double-checked creation as walletDao, giving one CoinDaoImpl per database.
    if (_coinDao != null) {
      return _coinDao;
    } else {
      synchronized(this) {
        if(_coinDao == null) {
          _coinDao = new CoinDaoImpl(this);
        }
        return _coinDao;
      }
    }
  }

  @Override
  public TokenDao tokenDao() {
    // Same double-checked creation, giving one TokenDaoImpl per database.
    if (_tokenDao != null) {
      return _tokenDao;
    } else {
      synchronized(this) {
        if(_tokenDao == null) {
          _tokenDao = new TokenDaoImpl(this);
        }
        return _tokenDao;
      }
    }
  }
}
