package com.ei.inspect.services;

import java.text.*;
import java.util.*;

/**
 * Formats with the first of its formats and parses with the first of them that can read the text.
 */
public class CompositeDateFormat extends DateFormat {
	
	protected DateFormat[] formats;
	
	/**
	 * Needs at least one format: an empty array throws ArrayIndexOutOfBoundsException on
	 * formats[0].
	 */
	public CompositeDateFormat(DateFormat... formats) {
		this.formats = formats;
		// DateFormat.clone(), which Jackson calls, needs both
		calendar = formats[0].getCalendar();
		numberFormat = formats[0].getNumberFormat();
	}

	@Override
	public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
		return formats[0].format(date, toAppendTo, fieldPosition);
	}

	@Override
	public Date parse(String source, ParsePosition pos) {
		// a format that can't read the text leaves pos as it was
		for(DateFormat format : formats) {
			Date date = format.parse(source, pos);
			if(date != null) {
				return date;
			}
		}
		// When no format reads the text, pos is left unchanged, so DateFormat.parse(String) throws
		// ParseException.
		return null;
	}
}
