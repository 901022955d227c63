package com.drasalor.dgwallet.bean;

import com.google.gson.a.a_2;
import com.google.gson.a.c;

/**
 * Gson-mapped gas price snapshot; every field is a boxed type, so any key absent from the JSON
 * stays null and callers must check before unboxing.
 */
public class EthGasApi {
    /**
     * Each serialized name differs in case style from its neighbours (camelCase and snake_case
     * mixed), so the name strings must match the payload exactly rather than follow the field
     * names.
     */
    @a_2
    @c(a = "avgWait")
    private Double avgWait;
    @a_2
    @c(a = "safelow_calc")
    private Integer safelowCalc;
    @a_2
    @c(a = "fastestWait")
    private Double fastestWait;
    @a_2
    @c(a = "speed")
    private Double speed;
    @a_2
    @c(a = "average")
    private Integer average;
    @a_2
    @c(a = "average_txpool")
    private Integer averageTxpool;
    @a_2
    @c(a = "fastWait")
    private Double fastWait;
    @a_2
    @c(a = "safeLow")
    private Integer safeLow;
    @a_2
    @c(a = "safeLowWait")
    private Double safeLowWait;
    /**
     * Fractional values such as block time come as Double; the price levels below come as Integer.
     */
    @a_2
    @c(a = "block_time")
    private Double blockTime;
    @a_2
    @c(a = "fast")
    private Integer fast;
    @a_2
    @c(a = "blockNum")
    private Integer blockNum;
    @a_2
    @c(a = "safelow_txpool")
    private Integer safelowTxpool;
    @a_2
    @c(a = "average_calc")
    private Integer averageCalc;
    @a_2
    @c(a = "fastest")
    private Integer fastest;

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
