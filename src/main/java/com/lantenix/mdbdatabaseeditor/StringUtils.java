package com.lantenix.mdbdatabaseeditor;

import android.text.InputType;
import android.widget.EditText;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers shared by the screens: Access file names, column type captions and keyboards, and the
 * one date format used both for showing dates and for handing them to UCanAccess.
 */
public class StringUtils {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static boolean checkifAccessFile(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".mdb") || lower.endsWith(".accdb");
	}

	// Caption shown after a column's name on the add and edit screens.
	public static String toTypeCaption(int sqlType, short length) {
		switch (sqlType) {
		case Types.VARCHAR: return "text, " + length + " bytes";
		case Types.LONGVARCHAR: return "memo";
		case Types.TINYINT: return "byte";
		case Types.SMALLINT: return "integer";
		case Types.INTEGER: return "long integer";
		case Types.FLOAT: return "single";
		case Types.DOUBLE: return "double";
		case Types.DECIMAL: return "currency";
		case Types.NUMERIC: return "decimal";
		case Types.BOOLEAN: return "yes/no";
		case Types.TIMESTAMP: return "date/time";
		default: return "type " + sqlType;
		}
	}

	public static void set_edit_text_input_type(EditText editText, int sqlType) {
		switch (sqlType) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			break;
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.DECIMAL:
		case Types.NUMERIC:
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			break;
		case Types.TIMESTAMP:
			editText.setInputType(InputType.TYPE_CLASS_DATETIME);
			break;
		default:
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	public static String parseDateToString(Date date) {
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	// Text after the seconds, such as UCanAccess's fraction ".000000", is ignored.
	public static Date convertString2Date(String text) {
		try {
			return new SimpleDateFormat(DATE_FORMAT).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	// Today's date, as the default of a date field.
	public static String kyounohiduke() {
		return parseDateToString(new Date());
	}

	// The Java value Jackcess holds for a column of this type, from the text UCanAccess returns.
	public static Object select_object(int sqlType, String text) {
		switch (sqlType) {
		case Types.TINYINT: return Byte.valueOf(text);
		case Types.SMALLINT: return Short.valueOf(text);
		case Types.INTEGER: return Integer.valueOf(text);
		case Types.FLOAT: return Float.valueOf(text);
		case Types.DOUBLE: return Double.valueOf(text);
		case Types.DECIMAL:
		case Types.NUMERIC: return new BigDecimal(text);
		case Types.BOOLEAN: return Boolean.valueOf(text);
		case Types.TIMESTAMP: return convertString2Date(text);
		default: return text;
		}
	}
}
