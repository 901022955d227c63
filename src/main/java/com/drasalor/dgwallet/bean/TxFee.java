/*
 * Carries fee settings: Gson fills the id, timestamps, min and max from JSON, while the gas price
 * and gas limit are set in code. The getters for min, max, current and gasLimit replace a null
 * with a default and store it, so later calls return that same value. The static helpers turn a
 * gas limit and price into a fee in ether through web3j unit conversion.
 */
package com.drasalor.dgwallet.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

public class TxFee {
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("CreatedAt")
    private Date createdAt;
    @Expose
    @SerializedName("UpdatedAt")
    private Date updatedAt;
    @Expose
    @SerializedName("DeletedAt")
    private Date deletedAt;
    @Expose
    @SerializedName("min")
    private Integer min;
    @Expose
    @SerializedName("max")
    private Integer max;

    private BigDecimal current;

    private BigDecimal gasLimit;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Integer getMin() {
        // A null min falls back to 5 and is written back into the field, so the default also
        // appears if the object is serialized afterwards.
        if (min == null) {
            min = 5;
        }
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        if (max == null) {
            max = 100;
        }
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public BigDecimal getCurrent() {
        if (current == null) {
            // The default price is 10 gwei, stored in wei as 10,000,000,000.
            current = org.web3j.utils.Convert.toWei("10", org.web3j.utils.Convert.Unit.GWEI);
        }
        return current;
    }

    public int getCurrentInt() {
        // Converts the wei price back to gwei and truncates: 12,500,000,000 wei is 12.5 gwei, so
        // this returns 12.
        return org.web3j.utils.Convert.fromWei(getCurrent(), org.web3j.utils.Convert.Unit.GWEI).intValue();
    }

    public void setCurrent(BigDecimal current) {
        this.current = current;
    }

    public BigDecimal getGasLimit() {
        if (gasLimit == null) {
            // With no gas limit set, 90000 is used and kept.
            gasLimit = new BigDecimal("90000");
        }
        return gasLimit;
    }

    public void setGasLimit(BigDecimal gasLimit) {
        this.gasLimit = gasLimit;
    }

    public static BigDecimal calcFee(BigDecimal gasLimit, BigDecimal gasPrice) {
        // Here gasPrice is in gwei: a 21000 limit at 20 gwei is 20e9 × 21000 = 4.2e14 wei,
        // returned as 0.00042 ether.
        return org.web3j.utils.Convert.fromWei(org.web3j.utils.Convert.toWei(gasPrice, org.web3j.utils.Convert.Unit.GWEI).multiply(gasLimit),
                org.web3j.utils.Convert.Unit.ETHER);
    }

    public static BigDecimal calcFeeWei(BigDecimal gasLimit, BigDecimal gasPrice) {
        // Unlike calcFee, gasPrice is already in wei, so the product is only scaled down by 1e18
        // to ether.
        return org.web3j.utils.Convert.fromWei(gasPrice.multiply(gasLimit), org.web3j.utils.Convert.Unit.ETHER);
    }

    public static BigDecimal calcFeeWei(BigDecimal gasPrice) {
        // Fixes the limit at 21000: a price of 1e9 wei gives 2.1e13 wei, which is 0.000021 ether.
        return org.web3j.utils.Convert.fromWei(gasPrice.multiply(new BigDecimal("21000")), org.web3j.utils.Convert.Unit.ETHER);
    }

    /**
     * Ether cost of one gwei of price at a 21000 limit, 0.000021, so a gwei price times this value
     * gives the fee in ether; it reads no instance state.
     */
    public double multiplier() {
        BigDecimal limit = new BigDecimal("21000");
        return org.web3j.utils.Convert.fromWei(org.web3j.utils.Convert.toWei("1", org.web3j.utils.Convert.Unit.GWEI).multiply(limit), org.web3j.utils.Convert.Unit.ETHER)
                .doubleValue();
    }
}
