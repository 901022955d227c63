/*
 * Supplies the concrete Room wiring for AppDatabase: how to create, drop and check the
 * SearchHistory and Push tables, and one lazily built DAO of each kind per database object. Room
 * calls createOpenHelper while the database is being set up. The RoomOpenHelper built there runs
 * createAllTables for a new file, validateMigration after an upgrade and onOpen on every open.
 * onOpen keeps the connection and starts the invalidation tracker over the tables named in
 * createInvalidationTracker, so observers hear about changes to either table.
 */
package mobi.belraren.wallet.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import mobi.belraren.wallet.db.dao.PushDao;
import mobi.belraren.wallet.db.dao.PushDaoImpl;
import mobi.belraren.wallet.db.dao.SearchHistoryDao;
import mobi.belraren.wallet.db.dao.SearchHistoryDaoImpl;

public class AppDatabase_Impl extends AppDatabase {

  /**
   * Volatile so that the unlocked read in the getter sees a fully built DAO once another thread
   * has published it.
   */
  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile PushDao _pushDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must match the @Database version. The two hash strings are compared
    // by RoomOpenHelper with the one stored in room_master_table to detect a schema change that
    // was made without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `search_name` TEXT, `search_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Push` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notificationId` INTEGER NOT NULL, `msgId` TEXT, `title` TEXT, `content` TEXT, `extras` TEXT, `time` INTEGER NOT NULL, `htmlPath` TEXT, `clicked` INTEGER NOT NULL)");
        // Room's bookkeeping table has a single row, id 42, that holds the schema identity hash
        // checked on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c2de88ff9b61ef5ff2d03eb0c411b1dd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays and is rewritten when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `Push`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker and the callbacks run, because both may use
        // the database right away.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(3);
        // The third argument marks the column NOT NULL and the fourth is its position in the
        // primary key, 0 meaning not part of it; this must match the CREATE TABLE text above or
        // validation fails.
        _columnsSearchHistory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsSearchHistory.put("search_name", new TableInfo.Column("search_name", "TEXT", false, 0));
        _columnsSearchHistory.put("search_time", new TableInfo.Column("search_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "SearchHistory");
        // TableInfo equality compares the table name, columns, foreign keys and indices, so a bad
        // migration fails here when the file opens rather than later inside a query.
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle SearchHistory(mobi.belraren.wallet.db.model.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsPush = new HashMap<String, TableInfo.Column>(9);
        _columnsPush.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPush.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 0));
        _columnsPush.put("msgId", new TableInfo.Column("msgId", "TEXT", false, 0));
        _columnsPush.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPush.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsPush.put("extras", new TableInfo.Column("extras", "TEXT", false, 0));
        _columnsPush.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsPush.put("htmlPath", new TableInfo.Column("htmlPath", "TEXT", false, 0));
        _columnsPush.put("clicked", new TableInfo.Column("clicked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPush = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPush = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPush = new TableInfo("Push", _columnsPush, _foreignKeysPush, _indicesPush);
        final TableInfo _existingPush = TableInfo.read(_db, "Push");
        if (! _infoPush.equals(_existingPush)) {
          throw new IllegalStateException("Migration didn't properly handle Push(mobi.belraren.wallet.db.model.Push).\n"
                  + " Expected:\n" + _infoPush + "\n"
                  + " Found:\n" + _existingPush);
        }
      }
    }, "c2de88ff9b61ef5ff2d03eb0c411b1dd", "d0dcbbf4ab8f9df5ee43d2e2ce19662f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is built by the factory taken from the configuration, using the file name given
    // there.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, even though the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both deletes share one transaction: if either throws, endTransaction in finally runs without
    // the success mark, and neither table is emptied.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchHistory`");
      _db.execSQL("DELETE FROM `Push`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "SearchHistory","Push");
  }

  @Override
  public SearchHistoryDao getSearchHistoryDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building one.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public PushDao getPushDao() {
    if (_pushDao != null) {
      return _pushDao;
    } else {
      synchronized(this) {
        if(_pushDao == null) {
          _pushDao = new PushDaoImpl(this);
        }
        return _pushDao;
      }
    }
  }
}
