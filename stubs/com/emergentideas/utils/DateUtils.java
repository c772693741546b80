/* Stand-in for webhandle utils: date formats. */
package com.emergentideas.utils;

import java.text.*;
import java.util.*;

public class DateUtils {
	
	public static DateFormat newDateFormat(String pattern, String timeZoneId) {
		DateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return format;
	}
}
