/*
 * Represents one transaction entry returned by BtcApi.getTxHistory. Gson fills the annotated
 * fields from JSON, while from, to, value, unit and address are filled only through setters. It
 * implements the Tx accessors over both groups and turns the block time into a Date on first use.
 * As a Parcelable it writes every field in a fixed order that the Parcel constructor reads back
 * identically.
 */
package com.drasalor.dgwallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BTCTx extends Tx implements Parcelable {

    @Expose
    @SerializedName("txid")
    private String txid;
    @Expose
    @SerializedName("valueIn")
    private Double valueIn;
    @Expose
    @SerializedName("valueOut")
    private Double valueOut;
    @Expose
    @SerializedName("fees")
    private BigDecimal fees;
    @Expose
    @SerializedName("size")
    private Integer size;
    @Expose
    @SerializedName("blockhash")
    private String blockhash;
    @Expose
    @SerializedName("blockheight")
    private Integer blockheight;
    /**
     * Treated as seconds and held as a primitive, so a missing JSON key leaves 0; getUpdatedAt
     * scales it to milliseconds.
     */
    @Expose
    @SerializedName("blocktime")
    private long blocktime;
    @Expose
    @SerializedName("confirmations")
    private Integer confirmations;
    /**
     * Both lists start empty, so a newly constructed transaction has non-null lists until Gson or
     * the setters replace them.
     */
    @Expose
    @SerializedName("from_address")
    private List<AddressValue> fromAddress = new ArrayList<>();
    @Expose
    @SerializedName("to_address")
    private List<AddressValue> toAddress = new ArrayList<>();

    private String from, to;
    private BigDecimal value;
    private String unit;
    private String address;

    public BTCTx() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The boxed Double and Integer
     * fields use readValue, so a null written by writeValue comes back as null.
     */
    protected BTCTx(Parcel in) {
        this.txid = in.readString();
        this.valueIn = (Double) in.readValue(Double.class.getClassLoader());
        this.valueOut = (Double) in.readValue(Double.class.getClassLoader());
        this.fees = (BigDecimal) in.readSerializable();
        this.size = (Integer) in.readValue(Integer.class.getClassLoader());
        this.blockhash = in.readString();
        this.blockheight = (Integer) in.readValue(Integer.class.getClassLoader());
        this.blocktime = in.readLong();
        this.confirmations = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fromAddress = in.createTypedArrayList(AddressValue.CREATOR);
        this.toAddress = in.createTypedArrayList(AddressValue.CREATOR);
        this.from = in.readString();
        this.to = in.readString();
        this.value = (BigDecimal) in.readSerializable();
        this.unit = in.readString();
        this.address = in.readString();
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public BigDecimal getValue() {
        return value;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    /**
     * Lazily built Date cache for getUpdatedAt. setBlocktime does not reset it, and it is not
     * parcelled, so a restored copy rebuilds it.
     */
    private Date updateDate;

    @Override
    public Date getUpdatedAt() {
        // Converts seconds to milliseconds on the first call only: blocktime 1500000000 gives a
        // Date at 1500000000000 ms. Later calls return the same object even if blocktime has
        // changed.
        if (updateDate == null) {
            updateDate = new Date(blocktime * 1000);
        }
        return updateDate;
    }

    @Override
    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public Double getValueIn() {
        return valueIn;
    }

    public void setValueIn(Double valueIn) {
        this.valueIn = valueIn;
    }

    public Double getValueOut() {
        return valueOut;
    }

    public void setValueOut(Double valueOut) {
        this.valueOut = valueOut;
    }

    @Override
    public BigDecimal getFees() {
        return fees;
    }

    @Override
    public String getBlock() {
        // Requires blockheight to be set, since a null height throws NullPointerException;
        // otherwise a height of 500000 gives "500000".
        return blockheight.toString();
    }

    @Override
    public int getConfirms() {
        // Unboxes confirmations, so a null count throws NullPointerException rather than returning
        // 0.
        return confirmations;
    }

    public void setFees(BigDecimal fees) {
        this.fees = fees;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getBlockhash() {
        return blockhash;
    }

    public void setBlockhash(String blockhash) {
        this.blockhash = blockhash;
    }

    public Integer getBlockheight() {
        return blockheight;
    }

    public void setBlockheight(Integer blockheight) {
        this.blockheight = blockheight;
    }

    public long getBlocktime() {
        return blocktime;
    }

    public void setBlocktime(long blocktime) {
        this.blocktime = blocktime;
    }

    public Integer getConfirmations() {
        return confirmations;
    }

    public void setConfirmations(Integer confirmations) {
        this.confirmations = confirmations;
    }

    public List<AddressValue> getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(List<AddressValue> fromAddress) {
        this.fromAddress = fromAddress;
    }

    public List<AddressValue> getToAddress() {
        return toAddress;
    }

    public void setToAddress(List<AddressValue> toAddress) {
        this.toAddress = toAddress;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Shows only the txid, the amounts, the fees and the address lists; block data and the
     * setter-only fields are left out.
     */
    @Override
    public String toString() {
        return "BTCTx{" +
                "txid='" + txid + '\'' +
                ", valueIn=" + valueIn +
                ", valueOut=" + valueOut +
                ", fees=" + fees +
                ", fromAddress=" + fromAddress +
                ", toAddress=" + toAddress +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format for the Parcel constructor, so adding or moving a
     * field means changing both places in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.txid);
        dest.writeValue(this.valueIn);
        dest.writeValue(this.valueOut);
        dest.writeSerializable(this.fees);
        dest.writeValue(this.size);
        dest.writeString(this.blockhash);
        dest.writeValue(this.blockheight);
        dest.writeLong(this.blocktime);
        dest.writeValue(this.confirmations);
        // writeTypedList pairs with createTypedArrayList and AddressValue.CREATOR on the reading
        // side.
        dest.writeTypedList(this.fromAddress);
        dest.writeTypedList(this.toAddress);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeSerializable(this.value);
        dest.writeString(this.unit);
        dest.writeString(this.address);
    }

    /**
     * Required by Parcelable; the framework uses it to rebuild BTCTx instances and typed arrays.
     */
    public static final Creator<BTCTx> CREATOR = new Creator<BTCTx>() {
        @Override
        public BTCTx createFromParcel(Parcel source) {
            return new BTCTx(source);
        }

        @Override
        public BTCTx[] newArray(int size) {
            return new BTCTx[size];
        }
    };
}
