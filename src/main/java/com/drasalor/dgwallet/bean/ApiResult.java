/*
 * Generic reply envelope: errcode, msg and page travel alongside the typed data.
 */
package com.drasalor.dgwallet.bean;

public class ApiResult<T> {

    public int errcode;

    public T data;

    public String msg;

    public Page page;
}
