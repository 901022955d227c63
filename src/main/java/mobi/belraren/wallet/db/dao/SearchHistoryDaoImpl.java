/*
 * Stores and reads search history rows through Room, using three adapters built once in the
 * constructor for insert, delete and update, each keyed on uid. Every write runs inside a
 * transaction that is rolled back if the adapter call throws, so a batch is kept whole or not at
 * all. Both reads run at once on the calling thread and copy columns into SearchHistory fields by
 * name. They close the cursor and release the statement in finally, even when a read fails.
 */
package mobi.belraren.wallet.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.wallet.db.push.SearchHistory;

@SuppressWarnings("unchecked")
public class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfSearchHistory;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSearchHistory;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSearchHistory;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif makes a uid of 0 go in as NULL, so the database picks the key. OR ABORT makes a
        // row that clashes on a unique key throw instead of replacing the old row.
        return "INSERT OR ABORT INTO `SearchHistory`(`uid`,`search_name`,`search_time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        stmt.bindLong(1, value.uid);
        if (value.searchName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.searchName);
        }
        stmt.bindLong(3, value.searchTime);
      }
    };
    this.__deletionAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on uid alone, so only the uid of each passed object matters. Objects
        // whose uid is absent are skipped without error.
        return "DELETE FROM `SearchHistory` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        stmt.bindLong(1, value.uid);
      }
    };
    this.__updateAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SearchHistory` SET `uid` = ?,`search_name` = ?,`search_time` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        stmt.bindLong(1, value.uid);
        if (value.searchName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.searchName);
        }
        stmt.bindLong(3, value.searchTime);
        // Position 4 fills the WHERE uid = ? with the same uid that position 1 writes, so update
        // never changes the key itself.
        stmt.bindLong(4, value.uid);
      }
    };
  }

  @Override
  public void insert(SearchHistory... searchHistories) {
    __db.beginTransaction();
    try {
      // If one record clashes, the exception leaves the try before setTransactionSuccessful, so
      // endTransaction rolls back the records this call already inserted.
      __insertionAdapterOfSearchHistory.insert(searchHistories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<SearchHistory> searchHistories) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per list element inside this one transaction. An empty
      // list commits with nothing deleted.
      __deletionAdapterOfSearchHistory.handleMultiple(searchHistories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SearchHistory searchHistory) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSearchHistory.handle(searchHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SearchHistory> getAll() {
    final String _sql = "SELECT * FROM SearchHistory ORDER BY search_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      final int _cursorIndexOfSearchTime = _cursor.getColumnIndexOrThrow("search_time");
      // Rows arrive with the largest search_time first. An empty table gives an empty list, never
      // null.
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchHistory _item;
        _item = new SearchHistory();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.uid = _tmpUid;
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.searchName = _tmpSearchName;
        final long _tmpSearchTime;
        _tmpSearchTime = _cursor.getLong(_cursorIndexOfSearchTime);
        _item.searchTime = _tmpSearchTime;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SearchHistory findByName(String searchName) {
    // In SQLite, LIKE compares ASCII letters without case by default, so 'abc' also matches 'ABC'.
    // A null argument matches nothing, and the method then returns null.
    final String _sql = "SELECT * FROM SearchHistory WHERE search_name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (searchName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      final int _cursorIndexOfSearchTime = _cursor.getColumnIndexOrThrow("search_time");
      final SearchHistory _result;
      // Only the first matching row is returned. With several matches the choice is not fixed,
      // since the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new SearchHistory();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.uid = _tmpUid;
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _result.searchName = _tmpSearchName;
        final long _tmpSearchTime;
        _tmpSearchTime = _cursor.getLong(_cursorIndexOfSearchTime);
        _result.searchTime = _tmpSearchTime;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
