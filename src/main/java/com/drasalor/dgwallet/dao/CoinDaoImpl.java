/*
 * Stores and reads Coin rows in a Room database. The constructor builds three statement adapters
 * once, for insert, delete and update, and each one turns a Coin into bound SQL. The query methods
 * turn cursor rows back into new Coin objects. Each write method wraps its whole batch in one
 * transaction on the shared database, so a failure part way rolls back every row of that call.
 * Each read runs one query, copies every column into a fresh Coin, and closes the cursor and
 * releases the pooled statement before returning. Boolean fields are kept as 1 or 0 integers and
 * read back as nonzero tests.
 */
package com.drasalor.dgwallet.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.drasalor.dgwallet.bean.Coin;

import java.util.ArrayList;
import java.util.List;

public class CoinDaoImpl implements CoinDao {
  /**
   * Shared database handle; all adapters and queries run on it, so the transactions below cover
   * their statements.
   */
  private final RoomDatabase __db;
  /**
   * Insert adapter; its bind order must follow the sixteen columns of its statement text, since
   * bind fills positions 1 to 16.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCoin;
  /**
   * Delete adapter; it binds only uid, so the other fields of a passed Coin play no part in which
   * row goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCoin;
  /**
   * Update adapter; it binds seventeen values, the sixteen columns plus uid again for the WHERE
   * clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCoin;

  public CoinDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoin = new EntityInsertionAdapter<Coin>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a coin whose row would conflict with a stored one, for example one with
        // the same uid, is skipped without error, so insert never overwrites and update must be
        // used for that. nullif(?, 0) turns a uid of 0 into NULL, so a coin with uid 0 does not
        // take key 0 and the database assigns the key instead.
        return "INSERT OR IGNORE INTO `Coin`(`uid`,`address`,`baseBalance`,`contract`,`currencyBalance`,`fullname`,`createTime`,`name`,`tokenToEth`,`decimals`,`limit`,`icon`,`isToken`,`changePercent`,`hide`,`cost`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Coin value) {
        // Position 1 is uid; with the nullif above, a value of 0 here means the coin has no key
        // yet.
        stmt.bindLong(1, value.getUid());
        // Text fields may be null; they are bound with bindNull so the column holds SQL NULL,
        // since bindString does not take null.
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        stmt.bindDouble(3, value.getBaseBalance());
        if (value.getContract() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContract());
        }
        stmt.bindDouble(5, value.getCurrencyBalance());
        if (value.getFullname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFullname());
        }
        // createTime is bound as a long, and the queries read it back with getLong.
        stmt.bindLong(7, value.getCreateTime());
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        stmt.bindDouble(9, value.getTokenToEth());
        stmt.bindLong(10, value.getDecimals());
        if (value.getLimit() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLimit());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIcon());
        }
        final int _tmp;
        // isToken is stored as 1 for true and 0 for false; the queries below read any nonzero
        // value back as true.
        _tmp = value.isToken() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindDouble(14, value.getChangePercent());
        final int _tmp_1;
        // hide uses the same 1/0 encoding, and getCoinsByAddress relies on it by filtering on hide
        // = 0.
        _tmp_1 = value.isHide() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        stmt.bindDouble(16, value.getCost());
      }
    };
    this.__deletionAdapterOfCoin = new EntityDeletionOrUpdateAdapter<Coin>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by uid alone; a coin whose uid is not in the table deletes nothing.
        return "DELETE FROM `Coin` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Coin value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfCoin = new EntityDeletionOrUpdateAdapter<Coin>(__db) {
      @Override
      public String createQuery() {
        // All sixteen columns are rewritten for the row whose uid equals parameter 17. With OR
        // REPLACE, if the new values clash with a unique constraint on another row, that other row
        // is deleted so this one can be written. A coin whose uid is not stored changes nothing
        // and is not inserted.
        return "UPDATE OR REPLACE `Coin` SET `uid` = ?,`address` = ?,`baseBalance` = ?,`contract` = ?,`currencyBalance` = ?,`fullname` = ?,`createTime` = ?,`name` = ?,`tokenToEth` = ?,`decimals` = ?,`limit` = ?,`icon` = ?,`isToken` = ?,`changePercent` = ?,`hide` = ?,`cost` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Coin value) {
        // Parameter 1 sets uid to its own current value, so the key itself does not change here.
        stmt.bindLong(1, value.getUid());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        stmt.bindDouble(3, value.getBaseBalance());
        if (value.getContract() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContract());
        }
        stmt.bindDouble(5, value.getCurrencyBalance());
        if (value.getFullname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFullname());
        }
        stmt.bindLong(7, value.getCreateTime());
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        stmt.bindDouble(9, value.getTokenToEth());
        stmt.bindLong(10, value.getDecimals());
        if (value.getLimit() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLimit());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIcon());
        }
        final int _tmp;
        _tmp = value.isToken() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindDouble(14, value.getChangePercent());
        final int _tmp_1;
        _tmp_1 = value.isHide() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        stmt.bindDouble(16, value.getCost());
        // Parameter 17 is the WHERE key; it comes from the same getUid call as parameter 1, so the
        // matched row keeps its key.
        stmt.bindLong(17, value.getUid());
      }
    };
  }

  @Override
  public void insert(Coin... coins) {
    // The whole array goes in one transaction. If any row's insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the coins already written
    // in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoin.insert(coins);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally on success and failure alike; without it the transaction
      // would stay open on the shared database.
      __db.endTransaction();
    }
  }

  /**
   * Every listed coin is removed by uid.
   */
  @Override
  public void deleteCoins(List<Coin> coins) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per coin, in list order, inside this transaction; an
      // empty list runs no statement and commits an empty transaction.
      __deletionAdapterOfCoin.handleMultiple(coins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Coin... coins) {
    __db.beginTransaction();
    try {
      // This is the same update as updateCoins but takes an array; both share one adapter and so
      // one SQL statement.
      __updateAdapterOfCoin.handleMultiple(coins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCoins(List<Coin> coins) {
    __db.beginTransaction();
    try {
      // The whole list is updated under one transaction, so a failure on any coin undoes the
      // updates already made in this call.
      __updateAdapterOfCoin.handleMultiple(coins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Coin> getCoinsByAddress(String address) {
    // Only visible coins are returned; rows whose hide is nonzero are left out. A null address is
    // bound as NULL, and address = NULL is never true in SQL, so it yields an empty list.
    final String _sql = "SELECT * from Coin WHERE address = ? AND hide = 0";
    // acquire takes a pooled query with one argument slot; it is handed back by release in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    // The query runs on the calling thread, and the cursor is closed in finally even if reading a
    // column throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws if the
      // result lacks a column, instead of reading from a wrong index.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfBaseBalance = _cursor.getColumnIndexOrThrow("baseBalance");
      final int _cursorIndexOfContract = _cursor.getColumnIndexOrThrow("contract");
      final int _cursorIndexOfCurrencyBalance = _cursor.getColumnIndexOrThrow("currencyBalance");
      final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTokenToEth = _cursor.getColumnIndexOrThrow("tokenToEth");
      final int _cursorIndexOfDecimals = _cursor.getColumnIndexOrThrow("decimals");
      final int _cursorIndexOfLimit = _cursor.getColumnIndexOrThrow("limit");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfIsToken = _cursor.getColumnIndexOrThrow("isToken");
      final int _cursorIndexOfChangePercent = _cursor.getColumnIndexOrThrow("changePercent");
      final int _cursorIndexOfHide = _cursor.getColumnIndexOrThrow("hide");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      // The capacity is the row count, so the list does not grow while it fills; zero rows gives
      // an empty list, never null.
      final List<Coin> _result = new ArrayList<Coin>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once and stops after
      // the last.
      while(_cursor.moveToNext()) {
        final Coin _item;
        // Each row gets a new Coin filled through its setters, so no Coin is shared between rows.
        _item = new Coin();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final double _tmpBaseBalance;
        _tmpBaseBalance = _cursor.getDouble(_cursorIndexOfBaseBalance);
        _item.setBaseBalance(_tmpBaseBalance);
        final String _tmpContract;
        _tmpContract = _cursor.getString(_cursorIndexOfContract);
        _item.setContract(_tmpContract);
        final double _tmpCurrencyBalance;
        _tmpCurrencyBalance = _cursor.getDouble(_cursorIndexOfCurrencyBalance);
        _item.setCurrencyBalance(_tmpCurrencyBalance);
        final String _tmpFullname;
        _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
        _item.setFullname(_tmpFullname);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final double _tmpTokenToEth;
        _tmpTokenToEth = _cursor.getDouble(_cursorIndexOfTokenToEth);
        _item.setTokenToEth(_tmpTokenToEth);
        final int _tmpDecimals;
        _tmpDecimals = _cursor.getInt(_cursorIndexOfDecimals);
        _item.setDecimals(_tmpDecimals);
        final String _tmpLimit;
        _tmpLimit = _cursor.getString(_cursorIndexOfLimit);
        _item.setLimit(_tmpLimit);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final boolean _tmpIsToken;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsToken);
        // isToken is true for any nonzero stored value, which matches the 1/0 written by the
        // adapters.
        _tmpIsToken = _tmp != 0;
        _item.setToken(_tmpIsToken);
        final double _tmpChangePercent;
        _tmpChangePercent = _cursor.getDouble(_cursorIndexOfChangePercent);
        _item.setChangePercent(_tmpChangePercent);
        final boolean _tmpHide;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHide);
        _tmpHide = _tmp_1 != 0;
        _item.setHide(_tmpHide);
        final double _tmpCost;
        _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        _item.setCost(_tmpCost);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement returns the pooled query; the statement
      // must not be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Coin> findByWalletAddress(String contract) {
    // The mapping is the same as in getCoinsByAddress but without the hide filter, so hidden coins
    // are included. The argument is matched against the address column.
    final String _sql = "SELECT * from Coin WHERE address = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfBaseBalance = _cursor.getColumnIndexOrThrow("baseBalance");
      final int _cursorIndexOfContract = _cursor.getColumnIndexOrThrow("contract");
      final int _cursorIndexOfCurrencyBalance = _cursor.getColumnIndexOrThrow("currencyBalance");
      final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTokenToEth = _cursor.getColumnIndexOrThrow("tokenToEth");
      final int _cursorIndexOfDecimals = _cursor.getColumnIndexOrThrow("decimals");
      final int _cursorIndexOfLimit = _cursor.getColumnIndexOrThrow("limit");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfIsToken = _cursor.getColumnIndexOrThrow("isToken");
      final int _cursorIndexOfChangePercent = _cursor.getColumnIndexOrThrow("changePercent");
      final int _cursorIndexOfHide = _cursor.getColumnIndexOrThrow("hide");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final List<Coin> _result = new ArrayList<Coin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Coin _item;
        _item = new Coin();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final double _tmpBaseBalance;
        _tmpBaseBalance = _cursor.getDouble(_cursorIndexOfBaseBalance);
        _item.setBaseBalance(_tmpBaseBalance);
        final String _tmpContract;
        _tmpContract = _cursor.getString(_cursorIndexOfContract);
        _item.setContract(_tmpContract);
        final double _tmpCurrencyBalance;
        _tmpCurrencyBalance = _cursor.getDouble(_cursorIndexOfCurrencyBalance);
        _item.setCurrencyBalance(_tmpCurrencyBalance);
        final String _tmpFullname;
        _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
        _item.setFullname(_tmpFullname);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final double _tmpTokenToEth;
        _tmpTokenToEth = _cursor.getDouble(_cursorIndexOfTokenToEth);
        _item.setTokenToEth(_tmpTokenToEth);
        final int _tmpDecimals;
        _tmpDecimals = _cursor.getInt(_cursorIndexOfDecimals);
        _item.setDecimals(_tmpDecimals);
        final String _tmpLimit;
        _tmpLimit = _cursor.getString(_cursorIndexOfLimit);
        _item.setLimit(_tmpLimit);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final boolean _tmpIsToken;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsToken);
        _tmpIsToken = _tmp != 0;
        _item.setToken(_tmpIsToken);
        final double _tmpChangePercent;
        _tmpChangePercent = _cursor.getDouble(_cursorIndexOfChangePercent);
        _item.setChangePercent(_tmpChangePercent);
        final boolean _tmpHide;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHide);
        _tmpHide = _tmp_1 != 0;
        _item.setHide(_tmpHide);
        final double _tmpCost;
        _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        _item.setCost(_tmpCost);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Coin getCoin(String address, String contract) {
    // Both address and contract must match; a null for either argument matches no row, because =
    // NULL is never true.
    final String _sql = "SELECT * from Coin WHERE address = ? AND contract = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 2;
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfBaseBalance = _cursor.getColumnIndexOrThrow("baseBalance");
      final int _cursorIndexOfContract = _cursor.getColumnIndexOrThrow("contract");
      final int _cursorIndexOfCurrencyBalance = _cursor.getColumnIndexOrThrow("currencyBalance");
      final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTokenToEth = _cursor.getColumnIndexOrThrow("tokenToEth");
      final int _cursorIndexOfDecimals = _cursor.getColumnIndexOrThrow("decimals");
      final int _cursorIndexOfLimit = _cursor.getColumnIndexOrThrow("limit");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfIsToken = _cursor.getColumnIndexOrThrow("isToken");
      final int _cursorIndexOfChangePercent = _cursor.getColumnIndexOrThrow("changePercent");
      final int _cursorIndexOfHide = _cursor.getColumnIndexOrThrow("hide");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final Coin _result;
      // Only the first row is read. If several rows share the address and contract, the others are
      // ignored, and with no ORDER BY the row that comes first is not fixed.
      if (_cursor.moveToFirst()) {
        _result = new Coin();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final double _tmpBaseBalance;
        _tmpBaseBalance = _cursor.getDouble(_cursorIndexOfBaseBalance);
        _result.setBaseBalance(_tmpBaseBalance);
        final String _tmpContract;
        _tmpContract = _cursor.getString(_cursorIndexOfContract);
        _result.setContract(_tmpContract);
        final double _tmpCurrencyBalance;
        _tmpCurrencyBalance = _cursor.getDouble(_cursorIndexOfCurrencyBalance);
        _result.setCurrencyBalance(_tmpCurrencyBalance);
        final String _tmpFullname;
        _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
        _result.setFullname(_tmpFullname);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final double _tmpTokenToEth;
        _tmpTokenToEth = _cursor.getDouble(_cursorIndexOfTokenToEth);
        _result.setTokenToEth(_tmpTokenToEth);
        final int _tmpDecimals;
        _tmpDecimals = _cursor.getInt(_cursorIndexOfDecimals);
        _result.setDecimals(_tmpDecimals);
        final String _tmpLimit;
        _tmpLimit = _cursor.getString(_cursorIndexOfLimit);
        _result.setLimit(_tmpLimit);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _result.setIcon(_tmpIcon);
        final boolean _tmpIsToken;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsToken);
        _tmpIsToken = _tmp != 0;
        _result.setToken(_tmpIsToken);
        final double _tmpChangePercent;
        _tmpChangePercent = _cursor.getDouble(_cursorIndexOfChangePercent);
        _result.setChangePercent(_tmpChangePercent);
        final boolean _tmpHide;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHide);
        _tmpHide = _tmp_1 != 0;
        _result.setHide(_tmpHide);
        final double _tmpCost;
        _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        _result.setCost(_tmpCost);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
