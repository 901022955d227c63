/*
 * Holds one Ether or token transfer and carries it across Parcel boundaries. The getters that
 * override Tx adapt the raw fields: the hash doubles as the txid, a missing fee reads as zero, the
 * block number becomes text and the timestamp in seconds becomes a Date. writeToParcel and the
 * Parcel constructor must write and read the same fields in the same order, and CREATOR links that
 * constructor to Android's unparceling.
 */
package com.drasalor.dgwallet.bean;

import android.os.Parcel;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Ether or token transfer from the chain service's get_tx_history; value comes in the token's
 * smallest unit and is scaled by the wallet service, gasPrice stays in wei.
 */
public class ETHTx extends Tx {
    private String hash;
    private String from;
    private String to;
    private BigDecimal value;
    private BigDecimal gasPrice;
    private BigDecimal fees;
    private long blockNumber;
    /** Seconds since the epoch. */
    private long timeStamp;
    private int confirmations;
    private String unit;
    private String address;

    public ETHTx() {
    }

    public String getHash() { return hash; }

    public void setHash(String hash) { this.hash = hash; }

    @Override
    public String getTxid() { return hash; }

    @Override
    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    @Override
    public String getTo() { return to; }

    public void setTo(String to) { this.to = to; }

    @Override
    public BigDecimal getValue() { return value; }

    public void setValue(BigDecimal value) { this.value = value; }

    public BigDecimal getGasPrice() { return gasPrice; }

    public void setGasPrice(BigDecimal gasPrice) { this.gasPrice = gasPrice; }

    /**
     * Fees that were never set read as zero, so callers can add fees without a null check.
     */
    @Override
    public BigDecimal getFees() { return fees == null ? BigDecimal.ZERO : fees; }

    public void setFees(BigDecimal fees) { this.fees = fees; }

    /**
     * An unset block number yields the text "0", not null.
     */
    @Override
    public String getBlock() { return String.valueOf(blockNumber); }

    /**
     * Multiplies by 1000 because Date takes milliseconds, so 1500000000 seconds becomes
     * 1500000000000 ms; the product is computed as a long, so it does not overflow an int.
     */
    @Override
    public Date getUpdatedAt() { return new Date(timeStamp * 1000); }

    @Override
    public int getConfirms() { return confirmations; }

    @Override
    public String getUnit() { return unit; }

    public void setUnit(String unit) { this.unit = unit; }

    @Override
    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hash);
        dest.writeString(from);
        dest.writeString(to);
        // BigDecimal has no Parcel writer of its own, so each amount goes as a Serializable; a
        // null amount is written as null and read back as null.
        dest.writeSerializable(value);
        dest.writeSerializable(gasPrice);
        dest.writeSerializable(fees);
        dest.writeLong(blockNumber);
        dest.writeLong(timeStamp);
        dest.writeInt(confirmations);
        dest.writeString(unit);
        dest.writeString(address);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field must be
     * added at the same position in both.
     */
    protected ETHTx(Parcel in) {
        hash = in.readString();
        from = in.readString();
        to = in.readString();
        value = (BigDecimal) in.readSerializable();
        gasPrice = (BigDecimal) in.readSerializable();
        fees = (BigDecimal) in.readSerializable();
        blockNumber = in.readLong();
        timeStamp = in.readLong();
        confirmations = in.readInt();
        unit = in.readString();
        address = in.readString();
    }

    public static final Creator<ETHTx> CREATOR = new Creator<ETHTx>() {
        @Override
        public ETHTx createFromParcel(Parcel source) {
            return new ETHTx(source);
        }

        @Override
        public ETHTx[] newArray(int size) {
            return new ETHTx[size];
        }
    };
}
