package com.lorvetro.operationalreporting;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;
import com.lorvetro.shopflow.common.utility.ISO8601DateFormat;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;

/**
 * Maps the data types of report variables (the type codes of DataTypeMapper) to the Java
 * classes that JasperReports declares for parameters and fields, and converts default values
 * given as text into objects of those classes.
 */
class JasperDataTypeMapper {

	/**
	 * Prefix for client class names given without a package. A name that already holds a dot is
	 * used as it is.
	 */
	private static final String CLIENT_PACKAGE = "com.lorvetro.compatibility.client.";

	private JasperDataTypeMapper() {
	}

	/**
	 * The Java class name for a data type; for objects (type 8) the client class of the object
	 * type objClass.
	 */
	static String convertToJavaClassString(short dataType, short objClass, ServerImpl serverImpl) {
		// Codes 1 and 2 both map to Integer. Codes 7 and 11, and any unknown code, map to Object.
		switch (dataType) {
		case 1:
		case 2:
			return Integer.class.getName();
		case 3:
			return Float.class.getName();
		case 4:
			return String.class.getName();
		case 5:
			return BigDecimal.class.getName();
		case 6:
			return java.util.Date.class.getName();
		case 9:
			return Boolean.class.getName();
		case 10:
			return CLIENT_PACKAGE + "MeasuredValue";
		case 13:
			return CLIENT_PACKAGE + "UoMConversion";
		case 8:
			String className = DataTypeMapper.getClassNameByType(objClass);
			// An object type with no class name falls back to Object.
			if (className.length() == 0) {
				return Object.class.getName();
			}
			return (className.indexOf('.') >= 0) ? className : CLIENT_PACKAGE + className;
		case 7:
		case 11:
		default:
			return Object.class.getName();
		}
	}

	/**
	 * Converts a default value given as text into an object of the type's class; null or empty
	 * text gives null, except for strings. Dates are read in the ISO 8601 form
	 * (yyyy-MM-ddTHH:mm:ss.SSS) or in the default locale's short date and time form.
	 * @throws IllegalArgumentException if the text does not fit the type
	 */
	static Object convertStringToObject(String value, short dataType, ServerImpl serverImpl) {
		// Strings come back untrimmed, and null stays null. Only the other types treat blank text
		// as no value.
		if (dataType == 4) {
			return value;
		}
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		// Parsing uses the trimmed text, while the error message shows the text as it was given.
		String text = value.trim();
		try {
			switch (dataType) {
			case 1:
			case 2:
				return Integer.valueOf(text);
			case 3:
				return Float.valueOf(text);
			case 5:
				// BigDecimal also signals bad text with NumberFormatException, so it is wrapped
				// below like the other numbers.
				return new BigDecimal(text);
			case 6:
				return parseDate(text);
			case 9:
				// This never fails: any text other than "true", in any case, gives false.
				return Boolean.valueOf(text);
			default:
				// Types without a conversion (7, 8, 10, 11, 13 and unknown codes) keep the
				// untrimmed text.
				return value;
			}
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Invalid value '" + value + "' for data type " + dataType, e);
		}
	}

	/**
	 * Tries ISO 8601 first, then the default locale's short date and time, then its short date
	 * alone. Only the last failure is kept as the cause.
	 */
	private static java.util.Date parseDate(String text) {
		try {
			return new ISO8601DateFormat().parse(text);
		} catch (ParseException e) {
			try {
				return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).parse(text);
			} catch (ParseException e2) {
				try {
					return DateFormat.getDateInstance(DateFormat.SHORT).parse(text);
				} catch (ParseException e3) {
					throw new IllegalArgumentException("Invalid date '" + text + "'", e3);
				}
			}
		}
	}
}
