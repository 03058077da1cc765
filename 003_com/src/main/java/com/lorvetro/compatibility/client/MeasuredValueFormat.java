package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.utility.MeasuredValueUtility;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * A Formatter for MeasuredValue objects.
**/

public class MeasuredValueFormat {
	
	private ServerImpl server;
	private NumberFormat numberFormat = null;
	
	public MeasuredValueFormat(Server server) {
		// The field is assigned before the null check. The exception still stops construction, so
		// no instance with a null server escapes.
		this.server = (ServerImpl) server;
		this.numberFormat = NumberFormat.getNumberInstance();
		if(server == null) {
			throw new IllegalArgumentException("Null Server is not allowed");
		}
	}
	
	public MeasuredValueFormat(java.util.Locale inLocale, Server server) {
		this.server = (ServerImpl) server;
		this.numberFormat = NumberFormat.getNumberInstance(inLocale);
		if(server == null) {
			throw new IllegalArgumentException("Null Server is not allowed");
		}
	}
	
	/*
	 * Formats a measured value as its number, using the value's scale,
	 * followed by the unit of measure symbol if there is one.
	 */
	
	public String format(IMeasuredValue val) {
		
		StringBuffer sb = new StringBuffer();

		// Min and max fraction digits both equal the value's scale, so trailing zeros are kept:
		// 1.50 with scale 2 prints "1.50", not "1.5". This changes numberFormat's state, so one
		// instance is not safe to share across threads.
		numberFormat.setMaximumFractionDigits(val.getValue().scale());
		numberFormat.setMinimumFractionDigits(val.getValue().scale());
		
		sb.append(numberFormat.format(val.getValue()));
		
		// With no unit the output is the number alone, with no trailing space.
		if(val.getUnitOfMeasure() != null) {
			sb.append(" ");
			sb.append(val.getUnitOfMeasure().getSymbol());
		}
		
		return sb.toString();
		
	}
	
	/**
	 * Parses a String and returns a MeasuredValue object.
	 * 
	 * The pattern: 
	 * 
	 * '<numeric scale part> [<unit of measure part>]'
	 * 
	 * numericScale: numeric digits with an option part for decimal
	 * representation according to default locale (examples: 23 or 23.45 or 150.77899)
	 * 
	 * unitOfMeasure: symbol of a defined unit of measure which must exist
	 * in the MES server.
	 *
	 * @param source String value to be parsed
	 * @return a new MeasuredValue object
	 */
	 
	public IMeasuredValue parse(String source) throws Exception  {
		if(source == null) {
			throw new IllegalArgumentException("Null source is not allowed");
		}
		String numberPart = "";
		String unitPart = null;
		
		// Only the first space splits number from unit, so the unit may itself contain spaces. A
		// leading space (index 0) means the whole string is treated as the number.
		int index = source.indexOf(' ');
		if(index > 0) {
			unitPart = source.substring(index, source.length());
			unitPart = unitPart.trim();
			if(unitPart.length() <= 0) {
				unitPart = null;
			}
			numberPart = source.substring(0,index);
			numberPart = numberPart.trim();
		} else {
			numberPart = source;
		}
		
		return parse(numberPart, unitPart);
		
	}
	
	/**
	 * A null or blank unit part yields a value with no unit; a non-null symbol must resolve on the
	 * server.
	 */
	public IMeasuredValue parse(String numberPart, String unitPart) throws Exception {
		
		if(numberPart == null) {
			throw new IllegalArgumentException("Null numberPart is not allowed");
		}
		
		numberPart = numberPart.trim();
		
		if(unitPart != null) {
			unitPart = unitPart.trim();
			if(unitPart.length() <= 0) {
				unitPart = null;
			}
		}
		
		ParsePosition position = new ParsePosition(0);
		// A partial parse is rejected below. Grouping separators follow the locale, so "1,234" may
		// parse fully in one locale and fail in another.
		Number number = numberFormat.parse(numberPart, position);
		
		// For empty input, parse returns null and the index stays 0; that is rejected too.
		if(number == null || position.getIndex() != numberPart.length()) {
			throw new ParseException("The value '"+ numberPart + "' is not a valid number.", position.getIndex());
		}
		
		// Going through toString avoids a binary double conversion. A Long result, such as for
		// "12", gives scale 0 before the rescale.
		BigDecimal decimal = new BigDecimal(number.toString());
		// The scale comes from the digits as typed, not from the parsed number, so "2.50" keeps
		// scale 2.
		int scale = MeasuredValueUtility.determineScale((DecimalFormat)numberFormat, numberPart);
		
		
		// Scales above 9 are rejected; a negative scale keeps the number's own scale.
		if(scale > 9) {
			throw new IllegalArgumentException("Maximum scale allowed is 9");
		}
		
		if(scale >= 0) {
			decimal = decimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
		}
		
		return new MeasuredValue(decimal, unitPart, decimal.scale(), this.server);
		
	}
	
	public ServerImpl getServer() {
		return server;
	}
	
	public void setServer(ServerImpl s) {
		this.server = s;
	}
	
	/**
	 * Return true if grouping is used; false otherwise.
	 * @see #setGroupingUsed
	 */
	public boolean isGroupingUsed() {
		return numberFormat.isGroupingUsed();
	}
	
	/**
	 * Set whether or not grouping will be used in this format. The initial 
	 * value of this variable is determined according to the default Locale.
	 * @see #isGroupingUsed
	 */
	public void setGroupingUsed(boolean value) {
		numberFormat.setGroupingUsed(value);
	}
	
	/**
	 * The difference to <code>format</code> is that based on the given value the scale (position of decimal point)
	 * and its position within a String containing just a numeric value.
	 * <p>
	 * Examples:
	 * <li>
	 * <lu>'100.00' gets parsed into BigDecimal '100' with scale of 2
	 * <lu>'100.' gets parsed into BigDecimal '100' with scale of 0
	 * 
	 * @param source String value to be parsed
	 * @return IMeasuredValue
	 * @throws Exception
	 */
	public IMeasuredValue formatMeasuredValue(String source) throws Exception {
		
		if(source == null) {
			throw new IllegalArgumentException("Null source is not allowed");
		}
		String numberPart = "";
		String unitPart = null;
		
		int index = source.indexOf(' ');
		if(index > 0) {
			unitPart = source.substring(index, source.length());
			unitPart = unitPart.trim();
			if(unitPart.length() <= 0) {
				unitPart = null;
			}
			numberPart = source.substring(0,index);
			numberPart = numberPart.trim();
		} else {
			numberPart = source;
		}
		
		BigDecimal value = new BigDecimal(numberPart);
		
		return new MeasuredValue(value, unitPart, value.scale(), this.server);
		
	}
	
}
