package com.drasalor.dgwallet.dao;

import com.drasalor.dgwallet.bean.Token;

import io.reactivex.m;

import java.util.List;

public interface TokenDao {

    void insertAll(List<Token> tokens);

    void insert(Token token);

    /**
     * Rows are read when the returned m runs, not when this is called.
     */
    m<List<Token>> getAll();

    Token findByContract(String contract);
}
