/*
 * Gson-mapped bean with six exposed fields whose JSON keys match their annotations. The accessors
 * only read or replace the fields and add no checks or conversion.
 */
package com.drasalor.dgwallet.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vout {
    /**
     * value stays a String: a numeric JSON value also arrives as its text, so any numeric parsing
     * is left to callers.
     */
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("n")
    private Integer n;
    @Expose
    @SerializedName("scriptPubKey")
    private ScriptPubKey scriptPubKey;
    /**
     * The spent fields are typed Object, so Gson picks the Java type at parse time: null stays
     * null, numbers become Double by default, strings stay String, and objects become maps.
     */
    @Expose
    @SerializedName("spentTxId")
    private Object spentTxId;
    @Expose
    @SerializedName("spentIndex")
    private Object spentIndex;
    @Expose
    @SerializedName("spentHeight")
    private Object spentHeight;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getN() {
        return n;
    }

    public void setN(Integer n) {
        this.n = n;
    }

    public ScriptPubKey getScriptPubKey() {
        return scriptPubKey;
    }

    public void setScriptPubKey(ScriptPubKey scriptPubKey) {
        this.scriptPubKey = scriptPubKey;
    }

    public Object getSpentTxId() {
        return spentTxId;
    }

    public void setSpentTxId(Object spentTxId) {
        this.spentTxId = spentTxId;
    }

    public Object getSpentIndex() {
        return spentIndex;
    }

    public void setSpentIndex(Object spentIndex) {
        this.spentIndex = spentIndex;
    }

    public Object getSpentHeight() {
        return spentHeight;
    }

    public void setSpentHeight(Object spentHeight) {
        this.spentHeight = spentHeight;
    }
}
