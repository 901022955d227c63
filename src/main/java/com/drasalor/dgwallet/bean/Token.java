package com.drasalor.dgwallet.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * An ERC-20 token as the chain service lists it (table Token, keyed by contract).
 */
@Entity
public class Token {
    @PrimaryKey
    @NonNull
    private String contract = "";
    private String symbol;
    private String iconUrl;
    private String name;
    /**
     * Kept as text and parsed where it is used.
     */
    private String gas;
    /**
     * Amounts in the smallest unit divide by 10^decimals. With 18 decimals, 1500000000000000000
     * becomes 1.5.
     */
    private int decimals;

    @NonNull
    public String getContract() { return contract; }

    public void setContract(@NonNull String contract) { this.contract = contract; }

    public String getSymbol() { return symbol; }

    public void setSymbol(String symbol) { this.symbol = symbol; }

    public String getIconUrl() { return iconUrl; }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    /** The gas limit for a transfer of this token, as text. */
    public String getGas() { return gas; }

    public void setGas(String gas) { this.gas = gas; }

    public int getDecimals() { return decimals; }

    public void setDecimals(int decimals) { this.decimals = decimals; }
}
