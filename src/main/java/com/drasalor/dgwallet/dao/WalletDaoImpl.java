/*
 * Maps Wallet objects to and from the `Wallet` table of a Room database. Two adapters are built
 * once in the constructor and reused. One binds every Wallet field into an insert-or-replace
 * statement, and the other binds only the id into a delete. Writes run inside a transaction on the
 * shared database. Reads acquire a pooled query, walk the cursor, copy each column into a new
 * Wallet, and then close the cursor and release the query in a finally block. Wallet type is
 * stored as an integer through WalletTypeConverter in both directions.
 */
package com.drasalor.dgwallet.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;

import java.util.ArrayList;
import java.util.List;

public class WalletDaoImpl implements WalletDao {
  /**
   * Shared database handle; every method here uses it for transactions and queries.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfWallet;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWallet;

  public WalletDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused for every insert; each call binds a Wallet into the statement this
    // query produces.
    this.__insertionAdapterOfWallet = new EntityInsertionAdapter<Wallet>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a wallet that has never been saved does not
        // claim id 0. With OR REPLACE, a row that conflicts on a key is replaced instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `Wallet`(`id`,`name`,`address`,`iconRes`,`totalBalance`,`walletType`,`keyStorePath`,`mnemonicPath`,`updateTime`,`isOnlyWatching`,`totalCost`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wallet value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        stmt.bindLong(4, value.getIconRes());
        stmt.bindDouble(5, value.getTotalBalance());
        final Integer _tmp;
        // The enum is stored as an integer; a null from the converter becomes a NULL column rather
        // than a number.
        _tmp = WalletTypeConverter.toInteger(value.getWalletType());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getKeyStorePath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKeyStorePath());
        }
        if (value.getMnemonicPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMnemonicPath());
        }
        stmt.bindLong(9, value.getUpdateTime());
        stmt.bindLong(10, value.getIsOnlyWatching());
        stmt.bindDouble(11, value.getTotalCost());
      }
    };
    // Only the delete query is supplied. It matches rows by id alone, so the other fields of the
    // passed Wallet are ignored.
    this.__deletionAdapterOfWallet = new EntityDeletionOrUpdateAdapter<Wallet>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Wallet` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wallet value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(Wallet... wallet) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWallet.insert(wallet);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(Wallet wallet) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfWallet.handle(wallet);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Wallet> getAll() {
    final String _sql = "SELECT * FROM Wallet ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfIconRes = _cursor.getColumnIndexOrThrow("iconRes");
      final int _cursorIndexOfTotalBalance = _cursor.getColumnIndexOrThrow("totalBalance");
      final int _cursorIndexOfWalletType = _cursor.getColumnIndexOrThrow("walletType");
      final int _cursorIndexOfKeyStorePath = _cursor.getColumnIndexOrThrow("keyStorePath");
      final int _cursorIndexOfMnemonicPath = _cursor.getColumnIndexOrThrow("mnemonicPath");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfIsOnlyWatching = _cursor.getColumnIndexOrThrow("isOnlyWatching");
      final int _cursorIndexOfTotalCost = _cursor.getColumnIndexOrThrow("totalCost");
      // The list is sized from getCount up front, so adding every row does not grow it.
      final List<Wallet> _result = new ArrayList<Wallet>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Wallet _item;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        // The address goes through the constructor; every other column is applied afterward with
        // setters.
        _item = new Wallet(_tmpAddress);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpIconRes;
        _tmpIconRes = _cursor.getInt(_cursorIndexOfIconRes);
        _item.setIconRes(_tmpIconRes);
        final double _tmpTotalBalance;
        _tmpTotalBalance = _cursor.getDouble(_cursorIndexOfTotalBalance);
        _item.setTotalBalance(_tmpTotalBalance);
        final WalletType _tmpWalletType;
        final Integer _tmp;
        // isNull is checked first because getInt cannot report NULL; a NULL column reaches the
        // converter as null instead of a number.
        if (_cursor.isNull(_cursorIndexOfWalletType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfWalletType);
        }
        _tmpWalletType = WalletTypeConverter.fromInteger(_tmp);
        _item.setWalletType(_tmpWalletType);
        final String _tmpKeyStorePath;
        _tmpKeyStorePath = _cursor.getString(_cursorIndexOfKeyStorePath);
        _item.setKeyStorePath(_tmpKeyStorePath);
        final String _tmpMnemonicPath;
        _tmpMnemonicPath = _cursor.getString(_cursorIndexOfMnemonicPath);
        _item.setMnemonicPath(_tmpMnemonicPath);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final int _tmpIsOnlyWatching;
        _tmpIsOnlyWatching = _cursor.getInt(_cursorIndexOfIsOnlyWatching);
        _item.setIsOnlyWatching(_tmpIsOnlyWatching);
        final double _tmpTotalCost;
        _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
        _item.setTotalCost(_tmpTotalCost);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Wallet findByAddress(String address) {
    final String _sql = "SELECT * FROM Wallet where address = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (address == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, address);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfIconRes = _cursor.getColumnIndexOrThrow("iconRes");
      final int _cursorIndexOfTotalBalance = _cursor.getColumnIndexOrThrow("totalBalance");
      final int _cursorIndexOfWalletType = _cursor.getColumnIndexOrThrow("walletType");
      final int _cursorIndexOfKeyStorePath = _cursor.getColumnIndexOrThrow("keyStorePath");
      final int _cursorIndexOfMnemonicPath = _cursor.getColumnIndexOrThrow("mnemonicPath");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfIsOnlyWatching = _cursor.getColumnIndexOrThrow("isOnlyWatching");
      final int _cursorIndexOfTotalCost = _cursor.getColumnIndexOrThrow("totalCost");
      final Wallet _result;
      // If several rows share the address, only the first one read is used.
      if(_cursor.moveToFirst()) {
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result = new Wallet(_tmpAddress);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpIconRes;
        _tmpIconRes = _cursor.getInt(_cursorIndexOfIconRes);
        _result.setIconRes(_tmpIconRes);
        final double _tmpTotalBalance;
        _tmpTotalBalance = _cursor.getDouble(_cursorIndexOfTotalBalance);
        _result.setTotalBalance(_tmpTotalBalance);
        final WalletType _tmpWalletType;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfWalletType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfWalletType);
        }
        _tmpWalletType = WalletTypeConverter.fromInteger(_tmp);
        _result.setWalletType(_tmpWalletType);
        final String _tmpKeyStorePath;
        _tmpKeyStorePath = _cursor.getString(_cursorIndexOfKeyStorePath);
        _result.setKeyStorePath(_tmpKeyStorePath);
        final String _tmpMnemonicPath;
        _tmpMnemonicPath = _cursor.getString(_cursorIndexOfMnemonicPath);
        _result.setMnemonicPath(_tmpMnemonicPath);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final int _tmpIsOnlyWatching;
        _tmpIsOnlyWatching = _cursor.getInt(_cursorIndexOfIsOnlyWatching);
        _result.setIsOnlyWatching(_tmpIsOnlyWatching);
        final double _tmpTotalCost;
        _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
        _result.setTotalCost(_tmpTotalCost);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer count() {
    final String _sql = "SELECT count(*) FROM Wallet";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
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
