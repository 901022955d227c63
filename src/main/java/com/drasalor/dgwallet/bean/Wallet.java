/*
 * Describes one stored wallet and passes it between Android components as a Parcel. Room keeps
 * each field as a column and has a unique index on address, so no two rows can share an address;
 * an id of 0 on insert lets Room generate one. The watch-only flag is an int so it maps to a plain
 * column, and isOnlyWatching() turns it into a boolean. In the parcel the wallet type travels as
 * its enum ordinal, or as -1 when there is none.
 */
package com.drasalor.dgwallet.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallet row (table Wallet, one row per address); a watch-only wallet has an address and no key
 * files.
 */
@Entity(indices = {@Index(value = "address", unique = true)})
public class Wallet implements Parcelable {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String address;
    private int iconRes;
    private double totalBalance;
    private WalletType walletType;
    private String keyStorePath;
    private String mnemonicPath;
    private long updateTime;
    private int isOnlyWatching;
    private double totalCost;

    public Wallet(String address) {
        this.address = address;
    }

    // Maps true to 1 and false to 0, the only two values this constructor stores.
    public Wallet(String address, boolean onlyWatching) {
        this.address = address;
        this.isOnlyWatching = onlyWatching ? 1 : 0;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public int getIconRes() { return iconRes; }

    public void setIconRes(int iconRes) { this.iconRes = iconRes; }

    public double getTotalBalance() { return totalBalance; }

    public void setTotalBalance(double totalBalance) { this.totalBalance = totalBalance; }

    public WalletType getWalletType() { return walletType; }

    public void setWalletType(WalletType walletType) { this.walletType = walletType; }

    public String getKeyStorePath() { return keyStorePath; }

    public void setKeyStorePath(String keyStorePath) { this.keyStorePath = keyStorePath; }

    public String getMnemonicPath() { return mnemonicPath; }

    public void setMnemonicPath(String mnemonicPath) { this.mnemonicPath = mnemonicPath; }

    public long getUpdateTime() { return updateTime; }

    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }

    /** Stored as 0 or 1 for the DAO. */
    public int getIsOnlyWatching() { return isOnlyWatching; }

    public void setIsOnlyWatching(int isOnlyWatching) { this.isOnlyWatching = isOnlyWatching; }

    // Any nonzero value counts as watch-only, so a stored 2 would also read as true.
    public boolean isOnlyWatching() { return isOnlyWatching != 0; }

    public double getTotalCost() { return totalCost; }

    public void setTotalCost(double totalCost) { this.totalCost = totalCost; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(iconRes);
        dest.writeDouble(totalBalance);
        // An ordinal depends on the declaration order of WalletType, so reordering or inserting
        // constants changes what a parcel written before the change decodes to; -1 stands for a
        // null type.
        dest.writeInt(walletType == null ? -1 : walletType.ordinal());
        dest.writeString(keyStorePath);
        dest.writeString(mnemonicPath);
        dest.writeLong(updateTime);
        dest.writeInt(isOnlyWatching);
        dest.writeDouble(totalCost);
    }

    // Reads the fields in the same order writeToParcel writes them, so the two must change
    // together.
    protected Wallet(Parcel in) {
        id = in.readInt();
        name = in.readString();
        address = in.readString();
        iconRes = in.readInt();
        totalBalance = in.readDouble();
        int type = in.readInt();
        // Maps -1 back to null; any other value indexes WalletType.values(), so a number outside
        // its range throws ArrayIndexOutOfBoundsException.
        walletType = type == -1 ? null : WalletType.values()[type];
        keyStorePath = in.readString();
        mnemonicPath = in.readString();
        updateTime = in.readLong();
        isOnlyWatching = in.readInt();
        totalCost = in.readDouble();
    }

    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel source) {
            return new Wallet(source);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };
}
