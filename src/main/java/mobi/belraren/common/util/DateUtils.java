/*
 * Small helpers over Calendar and SimpleDateFormat that use the device's default time zone and
 * locale. calendarFromMillis and isSameDayAsToday both start from currentCalendar.
 */
package mobi.belraren.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	public static Calendar calendarFromMillis(long milliseconds) {
		Calendar calendar = DateUtils.currentCalendar();
		calendar.setTimeInMillis(milliseconds);
		return calendar;
	}

	public static String formatDate(Date date, String format) {
		// A new formatter is built on each call, so callers on different threads share no
		// SimpleDateFormat state. An invalid pattern throws IllegalArgumentException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
		return simpleDateFormat.format(date);
	}

	public static Calendar currentCalendar() {
		return Calendar.getInstance();
	}

	public static boolean isSameDayAsToday(Calendar calendar) {
		return DateUtils.isSameDay(calendar, DateUtils.currentCalendar());
	}

	public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
		if (calendar1 == null || calendar2 == null) {
			throw new IllegalArgumentException();
		}

		// Each calendar's fields are read in its own time zone, so two calendars in different
		// zones can describe the same instant and still compare unequal.
		return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
				calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
				calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
	}
}
