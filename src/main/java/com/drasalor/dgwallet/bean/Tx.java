/*
 * Abstract contract for a transaction record that callers read the same way whatever the subclass.
 * Subclasses supply every accessor and, being Parcelable, also implement writeToParcel and
 * describeContents and provide a CREATOR.
 */
package com.drasalor.dgwallet.bean;

import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public abstract class Tx implements Parcelable {
    public abstract String getTo();

    public abstract String getFrom();

    public abstract String getTxid();

    public abstract String getAddress();

    public abstract String getBlock();

    public abstract BigDecimal getFees();

    public abstract Date getUpdatedAt();

    public abstract int getConfirms();

    public abstract String getUnit();

    public abstract BigDecimal getValue();
}
