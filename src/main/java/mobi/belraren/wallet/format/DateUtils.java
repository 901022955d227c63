/*
 * Date helpers: formatting epoch times as text, computing epoch-second cut-offs a fixed calendar
 * span before now, and choosing between a date and a time display.
 */
package mobi.belraren.wallet.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

  /**
   * One formatter object shared by every caller, using the device's default locale.
   */
  public static final SimpleDateFormat DEFAULT_FORMAT =
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

  public static String formatDate(long date, String format) {
    // A new formatter is built for each call, so the pattern may vary freely between calls.
    return formatDate(date, new SimpleDateFormat(format, Locale.getDefault()));
  }

  public static String formatDate(long date, SimpleDateFormat dateFormat) {
    return dateFormat.format(new Date(date));
  }

  public static long currentTimeSeconds() {
    // Integer division drops the milliseconds, giving whole epoch seconds.
    return (System.currentTimeMillis() / 1000);
  }

  public static long hourAgo() {
    // Calendar arithmetic in the default time zone; the result is in seconds, unlike
    // formatDateOrTime, which takes milliseconds.
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.HOUR, -1);
    return calendar.getTime().getTime() / 1000;
  }

  public static long dayAgo() {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, -1);
    return calendar.getTime().getTime() / 1000;
  }

  public static long weekAgo() {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.WEEK_OF_MONTH, -1);
    return calendar.getTime().getTime() / 1000;
  }

  public static long monthAgo() {
    Calendar calendar = Calendar.getInstance();
    // Calendar clamps the day of month when the earlier month is shorter, so subtracting from the
    // 31st lands on that month's last day.
    calendar.add(Calendar.MONTH, -1);
    return calendar.getTime().getTime() / 1000;
  }

  public static long yearAgo() {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.YEAR, -1);
    return calendar.getTime().getTime() / 1000;
  }

  public static String formatTimestamp(String inputDate) {
    // The input is epoch seconds as decimal text; text that is not a number makes parseLong throw
    // NumberFormatException.
    long timestamp = Long.parseLong(inputDate) * 1000;
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm EEE", Locale.ENGLISH);
    return formatter.format(new Date(timestamp));
  }

  /**
   * Takes milliseconds. It returns only the time when the timestamp falls on today's calendar day
   * in the default time zone, and only the date otherwise.
   */
  public static String formatDateOrTime(long timestamp) {
    DateFormat dateFormat = SimpleDateFormat.getDateInstance();
    DateFormat timeFormat = SimpleDateFormat.getTimeInstance();
    Date date = new Date(timestamp);
    Calendar now = Calendar.getInstance();
    Calendar then = Calendar.getInstance();
    then.setTime(date);
    int year = then.get(Calendar.YEAR);
    int dayOfYear = then.get(Calendar.DAY_OF_YEAR);
    // The year is checked as well as the day of year, because the same day number in another year
    // is a different day.
    if (now.get(Calendar.YEAR) != year) {
      return dateFormat.format(date);
    } else if (now.get(Calendar.DAY_OF_YEAR) != dayOfYear) {
      return dateFormat.format(date);
    } else {
      return timeFormat.format(date);
    }
  }
}
