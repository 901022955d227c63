/*
 * Plain holder of paging numbers; all three int fields are zero until set.
 */
package com.drasalor.dgwallet.bean;

public class Page {

    public int per_page;
    public int current;
    public int total;

}
