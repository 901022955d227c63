package mobi.belraren.wallet.Kline.model;

/**
 * One candle of a pair's K-line: open, close, high and low price, the traded volume and the
 * candle's start time in epoch seconds.
 */
public class KLineEntry {
    private double open;
    private double close;
    private double high;
    private double low;
    /**
     * A whole number of units; KLineView scales the bars to the largest volume in view.
     */
    private long volume;
    /**
     * Epoch seconds, not milliseconds: KLineView multiplies by 1000 and reads a gap of 86400 or
     * more as daily candles.
     */
    private long date;

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
