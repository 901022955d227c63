/*
 * Holds one address and a BigDecimal amount, read by Gson from the JSON keys "addr" and "value"
 * and carried between Android components as a Parcelable. BTCTx keeps lists of these for its from
 * and to sides.
 */
package com.drasalor.dgwallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AddressValue implements Parcelable {

    @Expose
    @SerializedName("addr")
    private String addr;
    
    @Expose
    @SerializedName("value")
    private BigDecimal value;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "AddressValue{" +
                "addr='" + addr + '\'' +
                ", value=" + value +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the address and then the value. The Parcel constructor must read them back in exactly
     * this order, or the fields are misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addr);
        // BigDecimal is not a Parcel primitive, so it travels as a Serializable, which also
        // carries a null value through.
        dest.writeSerializable(this.value);
    }

    public AddressValue() {
    }

    protected AddressValue(Parcel in) {
        this.addr = in.readString();
        this.value = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<AddressValue> CREATOR = new Parcelable.Creator<AddressValue>() {
        @Override
        public AddressValue createFromParcel(Parcel source) {
            return new AddressValue(source);
        }

        @Override
        public AddressValue[] newArray(int size) {
            return new AddressValue[size];
        }
    };
}
