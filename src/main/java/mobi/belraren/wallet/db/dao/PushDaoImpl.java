/*
 * Stores and reads notification rows in the Push table through Room. The constructor builds two
 * adapters once and reuses them for every write. Both adapters share bindRecord, so the insert and
 * update statements bind the same nine columns in the same order. save and update run their
 * adapter inside a transaction, which commits only if the adapter call returns normally. The reads
 * look up column positions by name and copy each row into a NotificationRecord, turning clicked
 * back into a boolean. getAll defers its query into an Observable, while findByMessageId and
 * getUnreadCount query at once on the calling thread and release their statement when done.
 */
package mobi.belraren.wallet.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mobi.belraren.wallet.db.push.NotificationRecord;

@SuppressWarnings("unchecked")
public class PushDaoImpl implements PushDao {
  private final RoomDatabase __db;
  /**
   * Reused by every save call, which fills its statement once per record through bindRecord.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNotificationRecord;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationRecord;

  public PushDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationRecord = new EntityInsertionAdapter<NotificationRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a new record with id 0 gets a key picked by
        // the database. OR REPLACE means a row that clashes on a unique key is replaced by the new
        // one.
        return "INSERT OR REPLACE INTO `Push`(`id`,`notificationId`,`msgId`,`title`,`content`,`extras`,`time`,`htmlPath`,`clicked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationRecord value) {
        bindRecord(stmt, value);
      }
    };
    this.__updateAdapterOfNotificationRecord = new EntityDeletionOrUpdateAdapter<NotificationRecord>(__db) {
      @Override
      public String createQuery() {
        // The row is found by its current id in the WHERE clause, and OR ABORT makes a constraint
        // clash undo the statement and throw.
        return "UPDATE OR ABORT `Push` SET `id` = ?,`notificationId` = ?,`msgId` = ?,`title` = ?,`content` = ?,`extras` = ?,`time` = ?,`htmlPath` = ?,`clicked` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationRecord value) {
        bindRecord(stmt, value);
        // Position 10 fills the WHERE id = ? after bindRecord has filled the nine SET positions;
        // for example, a record with id 7 writes id 7 and matches the row whose id is 7.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  /**
   * Binds positions 1 to 9 in the column order both statements list, so the insert and update
   * adapters can share it. Null strings go through bindNull, so the column stores SQL NULL.
   */
  private static void bindRecord(SupportSQLiteStatement stmt, NotificationRecord value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getNotificationId());
    if (value.getMsgId() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getMsgId());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getTitle());
    }
    // The content column is written from getSubTitle, and htmlPath below from getLocalPath.
    if (value.getSubTitle() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getSubTitle());
    }
    if (value.getExtra() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getExtra());
    }
    stmt.bindLong(7, value.getTime());
    if (value.getLocalPath() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getLocalPath());
    }
    // SQLite has no boolean type, so clicked is stored as 1 or 0, the form getUnreadCount
    // matches with clicked = 0.
    final int _tmp;
    _tmp = value.isRead() ? 1 : 0;
    stmt.bindLong(9, _tmp);
  }

  @Override
  public void update(NotificationRecord push) {
    // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the update
    // back. A record whose id matches no row leaves the table unchanged without an error.
    __db.beginTransaction();
    try {
      __updateAdapterOfNotificationRecord.handle(push);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(NotificationRecord... pushes) {
    // All records of one call share this transaction, so if any insert throws, none of them is
    // kept. An empty array commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationRecord.insert(pushes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<NotificationRecord>> getAll() {
    // The query runs only when the Observable is subscribed, and again on each subscription. Each
    // run emits one list and completes, so rows inserted later do not reach an existing
    // subscriber.
    final String _sql = "SELECT * FROM Push ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Observable.fromCallable(
        new Callable<List<NotificationRecord>>() {
          @Override
          public  List<NotificationRecord> call() throws Exception {
            final Cursor _cursor = __db.query(_statement);
            try {
              // Positions are looked up once, before the loop. getColumnIndexOrThrow throws if one
              // of these nine columns is missing, which fails the whole read.
              final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
              final int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
              final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
              final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
              final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
              final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
              final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
              final int _cursorIndexOfHtmlPath = _cursor.getColumnIndexOrThrow("htmlPath");
              final int _cursorIndexOfClicked = _cursor.getColumnIndexOrThrow("clicked");
              // Sized from the row count so the list does not grow while it fills. An empty table
              // gives an empty list, not null.
              final List<NotificationRecord> _result = new ArrayList<NotificationRecord>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final NotificationRecord _item;
                _item = new NotificationRecord();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpNotificationId;
                _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
                _item.setNotificationId(_tmpNotificationId);
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _item.setMessageId(_tmpMsgId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setAlert(_tmpContent);
                final String _tmpExtras;
                _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
                _item.setExtra(_tmpExtras);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpHtmlPath;
                _tmpHtmlPath = _cursor.getString(_cursorIndexOfHtmlPath);
                _item.setHtmlPath(_tmpHtmlPath);
                final boolean _tmpClicked;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfClicked);
                // Any nonzero clicked value reads as true, the reverse of the 1 or 0 that
                // bindRecord writes.
                _tmpClicked = _tmp != 0;
                _item.setRead(_tmpClicked);
                _result.add(_item);
              }
              return _result;
            } finally {
              // Closing in finally frees the cursor even when a column lookup throws. The
              // statement stays open for the next subscription.
              _cursor.close();
            }
          }

          // The query is reused on every subscription, so it is only released when the callable is collected.
          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }

  @Override
  public NotificationRecord findByMessageId(String msgId) {
    // Runs on the caller's thread. A null msgId is bound as NULL, and because msgId = NULL is
    // never true in SQL, such a call returns null.
    final String _sql = "SELECT * FROM Push WHERE msgId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfHtmlPath = _cursor.getColumnIndexOrThrow("htmlPath");
      final int _cursorIndexOfClicked = _cursor.getColumnIndexOrThrow("clicked");
      final NotificationRecord _result;
      // Only the first row is read, and no row gives null. If several rows share the msgId, which
      // one comes back is not fixed, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new NotificationRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpNotificationId;
        _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
        _result.setNotificationId(_tmpNotificationId);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMessageId(_tmpMsgId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setAlert(_tmpContent);
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _result.setExtra(_tmpExtras);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpHtmlPath;
        _tmpHtmlPath = _cursor.getString(_cursorIndexOfHtmlPath);
        _result.setHtmlPath(_tmpHtmlPath);
        final boolean _tmpClicked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfClicked);
        _tmpClicked = _tmp != 0;
        _result.setRead(_tmpClicked);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here, unlike in getAll, because this statement is used only once.
      _statement.release();
    }
  }

  @Override
  public int getUnreadCount() {
    final String _sql = "SELECT count(*) FROM Push WHERE clicked = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) yields one row even for an empty table, so the count itself is 0 there; rows with
      // clicked 0, 1 and 0 give 2.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
