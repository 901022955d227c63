/*
 * Stores and reads Token rows in a Room database, with rows deleted by contract. Inserts bind six
 * columns in the statement's order and replace any conflicting row, and each call runs in its own
 * transaction. getAll wraps its query in an RxJava Observable that runs the query on each
 * subscription. findByContract queries at once and returns the first match or null. Both reads
 * look up cursor columns by name and copy them into new Token objects.
 */
package com.drasalor.dgwallet.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.drasalor.dgwallet.bean.Token;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TokenDaoImpl implements TokenDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfToken;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfToken;

  public TokenDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfToken = new EntityInsertionAdapter<Token>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a token that conflicts with a stored row on a unique key replaces that
        // row instead of failing, so inserting again overwrites the stored fields.
        return "INSERT OR REPLACE INTO `Token`(`contract`,`symbol`,`iconUrl`,`name`,`gas`,`decimals`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Token value) {
        // A null contract is bound as NULL; text fields use bindNull because bindString does not
        // take null.
        if (value.getContract() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContract());
        }
        if (value.getSymbol() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSymbol());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getGas() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGas());
        }
        // decimals is bound as an integer at position 6, the last column in the statement.
        stmt.bindLong(6, value.getDecimals());
      }
    };
    this.__deletionAdapterOfToken = new EntityDeletionOrUpdateAdapter<Token>(__db) {
      @Override
      public String createQuery() {
        // This deletes every row whose contract equals the bound value; a null contract matches
        // none.
        return "DELETE FROM `Token` WHERE `contract` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Token value) {
        if (value.getContract() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContract());
        }
      }
    };
  }

  @Override
  public void insertAll(List<Token> tokens) {
    __db.beginTransaction();
    try {
      // All tokens go in one transaction, so an exception part way rolls back the whole list.
      __insertionAdapterOfToken.insert(tokens);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Token token) {
    __db.beginTransaction();
    try {
      // A single token still gets its own transaction, which commits only if the insert does not
      // throw.
      __insertionAdapterOfToken.insert(token);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<Token>> getAll() {
    final String _sql = "SELECT * from Token";
    // The query is acquired once, when getAll is called, and every subscription to the returned
    // Observable shares it; it has no arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable runs call() on whichever thread subscribes, emits one list and completes. Later
    // table changes are not pushed, so callers must subscribe again to see new rows. An exception
    // thrown in call() goes to onError.
    return Observable.fromCallable(new Callable<List<Token>>() {
      @Override
      public List<Token> call() throws Exception {
        // The cursor is opened and closed within each call, but the statement stays acquired for
        // the next subscription.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfContract = _cursor.getColumnIndexOrThrow("contract");
          final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
          final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfGas = _cursor.getColumnIndexOrThrow("gas");
          final int _cursorIndexOfDecimals = _cursor.getColumnIndexOrThrow("decimals");
          // An empty table emits an empty list rather than null.
          final List<Token> _result = new ArrayList<Token>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Token _item;
            _item = new Token();
            final String _tmpContract;
            _tmpContract = _cursor.getString(_cursorIndexOfContract);
            _item.setContract(_tmpContract);
            final String _tmpSymbol;
            _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
            _item.setSymbol(_tmpSymbol);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpGas;
            _tmpGas = _cursor.getString(_cursorIndexOfGas);
            _item.setGas(_tmpGas);
            final int _tmpDecimals;
            _tmpDecimals = _cursor.getInt(_cursorIndexOfDecimals);
            _item.setDecimals(_tmpDecimals);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every call, so it is released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Token findByContract(String contract) {
    // The query runs at once on the caller's thread, unlike getAll. A null contract matches
    // nothing, so the method then returns null.
    final String _sql = "SELECT * from Token WHERE contract = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfContract = _cursor.getColumnIndexOrThrow("contract");
      final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGas = _cursor.getColumnIndexOrThrow("gas");
      final int _cursorIndexOfDecimals = _cursor.getColumnIndexOrThrow("decimals");
      final Token _result;
      // Only the first matching row is used; no row gives null.
      if (_cursor.moveToFirst()) {
        _result = new Token();
        final String _tmpContract;
        _tmpContract = _cursor.getString(_cursorIndexOfContract);
        _result.setContract(_tmpContract);
        final String _tmpSymbol;
        _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
        _result.setSymbol(_tmpSymbol);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _result.setIconUrl(_tmpIconUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpGas;
        _tmpGas = _cursor.getString(_cursorIndexOfGas);
        _result.setGas(_tmpGas);
        final int _tmpDecimals;
        _tmpDecimals = _cursor.getInt(_cursorIndexOfDecimals);
        _result.setDecimals(_tmpDecimals);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after this one query, unlike in getAll, where it is kept
      // for later subscriptions.
      _statement.release();
    }
  }
}
