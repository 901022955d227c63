/*
 * Describes one coin or token entry: its balances, its display data and, for tokens, the contract,
 * decimals and gas limit copied from a Token. Identity rests only on uid, so equals and hashCode
 * ignore every other field. Changing the base balance sets the Settings need-report-balance flag.
 * The object crosses Android components as a Parcelable with a fixed field order.
 */
package com.drasalor.dgwallet.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import mobi.belraren.common.Settings;

public class Coin implements Parcelable {

    /**
     * Identity key for equals and hashCode; a Coin built from a Token keeps the default 0 until it
     * is set.
     */
    private int uid;
    private String address;
    private double baseBalance;
    private String contract;
    private double currencyBalance;
    private String fullname;
    private long createTime;
    private String name;
    private double tokenToEth;
    private int decimals;
    private String limit;
    private String icon;
    /**
     * True for coins built from a Token, but getIcon decides token handling by contract, not by
     * this flag.
     */
    private boolean isToken;
    private double changePercent;
    private boolean hide;
    private double cost;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public double getTokenToEth() {
        return tokenToEth;
    }

    public void setTokenToEth(double tokenToEth) {
        this.tokenToEth = tokenToEth;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getBaseBalance() {
        return baseBalance;
    }

    public void setBaseBalance(double baseBalance) {
        // Only a real change raises the Settings flag: 1.5 to 1.5 leaves it alone, while 1.5 to
        // 2.0 sets it. The flag is never cleared here, and restoring from a Parcel writes the
        // field directly without touching the flag.
        if (baseBalance != this.baseBalance) {
            Settings.getInstance().setNeedReportBalance(true);
        }
        this.baseBalance = baseBalance;
    }

    public double getCurrencyBalance() {
        return currencyBalance;
    }

    public void setCurrencyBalance(double currencyBalance) {
        this.currencyBalance = currencyBalance;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getIcon() {
        // Plain coins, and tokens with an icon of their own, use their stored icon; a token
        // without one gives the bundled token icon.
        if (TextUtils.isEmpty(contract) || !TextUtils.isEmpty(icon))
            return icon;
        return "file:///android_asset/icon_erc20.png";
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isToken() {
        return isToken;
    }

    public void setToken(boolean token) {
        isToken = token;
    }

    public double getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(double changePercent) {
        this.changePercent = changePercent;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public Coin() {

    }

    /**
     * Copies the contract, name, symbol, decimals, gas and icon from the token. The token symbol
     * becomes name, the token name becomes fullname and the gas is kept as the limit string.
     * Balances, address and uid stay at their defaults.
     */
    public Coin(Token token) {
        contract = token.getContract();
        fullname = token.getName();
        name = token.getSymbol();
        decimals = token.getDecimals();
        limit = token.getGas();
        icon = token.getIconUrl();
        isToken = true;
    }

    @Override
    public String toString() {
        // Serializes every instance field to JSON with a fresh Gson, so the output changes
        // whenever a field is added.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format read back by the Parcel constructor. Both booleans
     * travel as one byte each, 1 for true and 0 for false, and on reading any non-zero byte counts
     * as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.address);
        dest.writeDouble(this.baseBalance);
        dest.writeString(this.contract);
        dest.writeDouble(this.currencyBalance);
        dest.writeString(this.fullname);
        dest.writeLong(this.createTime);
        dest.writeString(this.name);
        dest.writeDouble(this.tokenToEth);
        dest.writeInt(this.decimals);
        dest.writeString(this.limit);
        dest.writeString(this.icon);
        dest.writeByte(this.isToken ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.changePercent);
        dest.writeByte(this.hide ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.cost);
    }

    protected Coin(Parcel in) {
        this.uid = in.readInt();
        this.address = in.readString();
        this.baseBalance = in.readDouble();
        this.contract = in.readString();
        this.currencyBalance = in.readDouble();
        this.fullname = in.readString();
        this.createTime = in.readLong();
        this.name = in.readString();
        this.tokenToEth = in.readDouble();
        this.decimals = in.readInt();
        this.limit = in.readString();
        this.icon = in.readString();
        this.isToken = in.readByte() != 0;
        this.changePercent = in.readDouble();
        this.hide = in.readByte() != 0;
        this.cost = in.readDouble();
    }

    public static final Parcelable.Creator<Coin> CREATOR = new Parcelable.Creator<Coin>() {
        @Override
        public Coin createFromParcel(Parcel source) {
            return new Coin(source);
        }

        @Override
        public Coin[] newArray(int size) {
            return new Coin[size];
        }
    };

    @Override
    public int hashCode() {
        // Hashes the uid through an Integer box, so the result is the uid itself, e.g. uid 7
        // hashes to 7, which keeps it consistent with equals.
        return getHashCode(uid);
    }

    private int getHashCode(Object c) {
        return c != null ? c.hashCode() : 1;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so null and non-Coin arguments return false before the
        // identity shortcut.
        if (!(o instanceof Coin))
            return false;

        if (o == this)
            return true;

        Coin other = (Coin) o;
        // Only uid is compared. Two coins with different names or balances but the same uid are
        // equal, as are coins still carrying the default uid 0.
        return uid == other.uid;
    }
}
