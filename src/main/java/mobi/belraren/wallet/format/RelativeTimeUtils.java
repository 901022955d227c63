/*
 * Turns the gap between two dates into a localized "time ago" string, stepping from minutes up to
 * years.
 */
package mobi.belraren.wallet.format;

import android.content.Context;

import java.util.Date;

import mobi.belraren.telegram.R;

public class RelativeTimeUtils {

  public static Long toMillis(Date date) {
    return date.getTime();
  }



  /**
   * The division truncates toward zero, so 119 seconds with a one-minute unit gives 1. If from is
   * after to, the count is negative.
   */
  public static int elapsedUnits(Date from, Date to, long unitLengthMillis) {
    Long fromTime = toMillis(from);
    Long toTime = toMillis(to);
    long diffTime = toTime - fromTime;
    return (int) (diffTime / unitLengthMillis);
  }


  /**
   * Each larger unit is tried in turn only after the smaller count reaches its limit. For 90
   * minutes the minute count 90 is not under 60, and the hour count 1 gives hour_ago. For 45 days
   * the day count 45 is over 30, and the 30-day month count 1 gives month_ago. A negative gap
   * always stays in the minutes branch.
   */
  public static String formatTimeAgo(Date from, Date to, Context context) {
    int elapsedUnits;

    elapsedUnits = elapsedUnits(from, to, 60000L);
    if (elapsedUnits < 60) {
      if (elapsedUnits == 1) {
        return String.format(context.getString(R.string.minute_ago), elapsedUnits);
      }
      return String.format(context.getString(R.string.minutes_ago), elapsedUnits);
    }

    elapsedUnits = elapsedUnits(from, to, 3600000L);
    if (elapsedUnits < 24) {
      if (elapsedUnits == 1) {
        return String.format(context.getString(R.string.hour_ago), elapsedUnits);
      }
      return String.format(context.getString(R.string.hours_ago), elapsedUnits);
    }

    elapsedUnits = elapsedUnits(from, to, 86400000L);
    // A gap of exactly 30 days still reads as days; 31 days becomes one month.
    if (elapsedUnits <= 30) {
      if (elapsedUnits == 1) {
        return String.format(context.getString(R.string.day_ago), elapsedUnits);
      }
      return String.format(context.getString(R.string.days_ago), elapsedUnits);
    }

    // a month counted as 30 days
    elapsedUnits = elapsedUnits(from, to, 2592000000L);
    // Thirteen or more 30-day months fall through to years, e.g. 400 days makes 13 months and then
    // 1 year.
    if (elapsedUnits <= 12) {
      if (elapsedUnits == 1)
      return String.format(context.getString(R.string.month_ago), elapsedUnits);
      return String.format(context.getString(R.string.months_ago), elapsedUnits);
    }

    // a year counted as 12 months of 30 days
    elapsedUnits = elapsedUnits(from, to, 31104000000L);
    if (elapsedUnits == 1) {
      return String.format(context.getString(R.string.year_ago), elapsedUnits);
    }
    return String.format(context.getString(R.string.years_ago), elapsedUnits);
  }

  /**
   * Measures from the given date to the current time.
   */
  public static String formatTimeAgo(Date from, Context context ) {
    return formatTimeAgo(from,new Date(), context);
  }

}
