package com.drasalor.dgwallet.dao;

import com.drasalor.dgwallet.bean.Token;

import io.reactivex.Observable;

import java.util.List;

public interface TokenDao {

    void insertAll(List<Token> tokens);

    void insert(Token token);

    /**
     * Rows are read when the returned Observable runs, not when this is called.
     */
    Observable<List<Token>> getAll();

    Token findByContract(String contract);

    default Observable<List<Token>> queryAll() {
        return getAll();
    }

    default Token getToken(String contract) {
        return findByContract(contract);
    }
}
