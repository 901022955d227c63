/*
 * Holds one parsed gas-estimate response: Gson fills each field from the JSON key named in its
 * @SerializedName, and the rest of the program reads the values through the getters. Every field
 * is a boxed type, so a key missing from the JSON leaves its field null rather than zero, and the
 * getter hands that null straight back. The setters only overwrite a field, so the bean can also
 * be built or adjusted by hand.
 */
package com.drasalor.dgwallet.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EthGasApi {
    @Expose
    @SerializedName("avgWait")
    private Double avgWait;
    /**
     * The JSON key keeps its underscore form while the Java field is camelCase; renaming the field
     * is harmless, but changing the annotation string breaks the mapping.
     */
    @Expose
    @SerializedName("safelow_calc")
    private Integer safelowCalc;
    @Expose
    @SerializedName("fastestWait")
    private Double fastestWait;
    @Expose
    @SerializedName("speed")
    private Double speed;
    /**
     * Integer fields need whole numbers in the JSON: a value such as 20.5 under this key makes
     * Gson fail the whole parse instead of rounding.
     */
    @Expose
    @SerializedName("average")
    private Integer average;
    @Expose
    @SerializedName("average_txpool")
    private Integer averageTxpool;
    @Expose
    @SerializedName("fastWait")
    private Double fastWait;
    @Expose
    @SerializedName("safeLow")
    private Integer safeLow;
    @Expose
    @SerializedName("safeLowWait")
    private Double safeLowWait;
    @Expose
    @SerializedName("block_time")
    private Double blockTime;
    @Expose
    @SerializedName("fast")
    private Integer fast;
    @Expose
    @SerializedName("blockNum")
    private Integer blockNum;
    @Expose
    @SerializedName("safelow_txpool")
    private Integer safelowTxpool;
    @Expose
    @SerializedName("average_calc")
    private Integer averageCalc;
    @Expose
    @SerializedName("fastest")
    private Integer fastest;

    /**
     * Returns null if the response lacked avgWait, so callers must check before unboxing to
     * double.
     */
    public Double getAvgWait() {
        return avgWait;
    }

    public void setAvgWait(Double avgWait) {
        this.avgWait = avgWait;
    }

    public Integer getSafelowCalc() {
        return safelowCalc;
    }

    public void setSafelowCalc(Integer safelowCalc) {
        this.safelowCalc = safelowCalc;
    }

    public Double getFastestWait() {
        return fastestWait;
    }

    public void setFastestWait(Double fastestWait) {
        this.fastestWait = fastestWait;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Integer getAverage() {
        return average;
    }

    public void setAverage(Integer average) {
        this.average = average;
    }

    public Integer getAverageTxpool() {
        return averageTxpool;
    }

    public void setAverageTxpool(Integer averageTxpool) {
        this.averageTxpool = averageTxpool;
    }

    public Double getFastWait() {
        return fastWait;
    }

    public void setFastWait(Double fastWait) {
        this.fastWait = fastWait;
    }

    public Integer getSafeLow() {
        return safeLow;
    }

    public void setSafeLow(Integer safeLow) {
        this.safeLow = safeLow;
    }

    public Double getSafeLowWait() {
        return safeLowWait;
    }

    public void setSafeLowWait(Double safeLowWait) {
        this.safeLowWait = safeLowWait;
    }

    public Double getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(Double blockTime) {
        this.blockTime = blockTime;
    }

    public Integer getFast() {
        return fast;
    }

    public void setFast(Integer fast) {
        this.fast = fast;
    }

    public Integer getBlockNum() {
        return blockNum;
    }

    public void setBlockNum(Integer blockNum) {
        this.blockNum = blockNum;
    }

    public Integer getSafelowTxpool() {
        return safelowTxpool;
    }

    public void setSafelowTxpool(Integer safelowTxpool) {
        this.safelowTxpool = safelowTxpool;
    }

    public Integer getAverageCalc() {
        return averageCalc;
    }

    public void setAverageCalc(Integer averageCalc) {
        this.averageCalc = averageCalc;
    }

    public Integer getFastest() {
        return fastest;
    }

    public void setFastest(Integer fastest) {
        this.fastest = fastest;
    }

}
