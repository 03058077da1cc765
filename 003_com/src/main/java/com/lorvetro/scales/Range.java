/*
 * A closed interval of measured values [lower, upper] with a resolution d, where all three share
 * one decimal scale and one unit of measure. The constructor validates these rules and then looks
 * up a localized format pattern through the server's UI messages. The static helpers pick the
 * range that holds a value's absolute amount, clamp an uncovered value to the first or last range,
 * or derive a decimal scale. The server is kept in a static field shared by all instances and is
 * found through the first range ever built.
 */
package com.lorvetro.scales;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UnitOfMeasureManager;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;

import java.text.MessageFormat;

public class Range {
	/**
	 * The range is [lower | upper] where lower and upper is included in the
	 * range
	 * 
	 *  
	 */

	public Range(IMeasuredValue lower, IMeasuredValue upper,
			IMeasuredValue d) throws Exception, Error {
		// The checks run in this order: null resolution, non-positive resolution, scale mismatch,
		// missing unit, unit mismatch, then lower greater than upper. For example, a lower bound
		// of 0.0 kg with an upper bound of 0.00 kg fails as "Different scale".
		if (d == null) {
			throw new IllegalArgumentException("Resolution is null");//$NON-NLS-1$
		}
		if (d.signum() < 1) {
			throw new IllegalArgumentException("Resolution<=0");//$NON-NLS-1$
		}
		if (lower.getScale() != upper.getScale() ||
				lower.getScale() != d.getScale()) {
			throw new IllegalArgumentException("Different scale");//$NON-NLS-1$
		}
		if (lower.getUnitOfMeasure() == null) {
			throw new IllegalArgumentException("No uom");//$NON-NLS-1$
		}
		if (!(lower.getUnitOfMeasure().equals(upper.getUnitOfMeasure())
				&& lower.getUnitOfMeasure().equals(d.getUnitOfMeasure()))) {
			throw new IllegalArgumentException("Different uom");//$NON-NLS-1$
		}

		if (lower.compareTo(upper) > 0) { 
			throw new IllegalArgumentException("lower>uppper");//$NON-NLS-1$
		}

		this.lower = lower;
		this.upper = upper;
		this.d = d;
		// Only the first constructed Range resolves the server; every later one reuses it. If the
		// server cannot be found, construction fails with "No server".
		if (server == null) {
			server = ((UnitOfMeasureManager) lower
					.getUnitOfMeasureManager()).getServer();
		}
		if (server == null) {
			throw new RuntimeException("No server"); //$NON-NLS-1$
		}

		// When messages are available, the default pattern "[{0}..{1}]" is replaced by the
		// localized "SCALE_RANGE_FORMAT" text.
		DsMessages co = getDsMessages();
		if (co != null) {
			this.format_string = co.getValue("SCALE_RANGE_FORMAT"); //$NON-NLS-1$
		}
	}

	private DsMessages getDsMessages() {
		try {
			if (server == null) {
				return null;
			}
			return (DsMessages) server.getMessagesManager()
					.getUIMessages();
		} catch (MESException e) {
			return null;
		}
	}

	public boolean isIn(IMeasuredValue check) throws Exception {
		// Both bounds are inclusive: for [0 .. 10] kg, both 0 and 10 are in, while 10.01 is out.
		return lower.compareTo(check) <= 0 && upper.compareTo(check) >= 0;
	}

	public int getScale() {
		return lower.getScale();
	}

	public IUnitOfMeasure getUnitOfMeasure() {
		return lower.getUnitOfMeasure();
	}
	

	public String getSymbol() {
		return lower.getUnitOfMeasure().getSymbol();
	}
	
	/**
	 * A null check returns the first range. Otherwise the absolute value is tested, so -3 kg
	 * matches the range holding 3 kg. Ranges are scanned in array order, so among overlapping
	 * ranges the earlier one wins. The result is null when nothing matches or a comparison throws.
	 */
	public static Range getRange(Range[] ranges, IMeasuredValue check) {
		if (check == null) {
			return ranges[0];
		}
		try {
			check = check.abs();
			for (int i = 0; i < ranges.length; i++) {
				if (ranges[i].isIn(check)) {
					return ranges[i];
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static Range getRangeInfinite(Range[] ranges, IMeasuredValue check)
			throws Exception {
		Range range = getRange(ranges, check);
		if (range == null) {
			// This clamps a value that no range holds, comparing the value without taking its
			// absolute amount. With ranges [1..5] and [6..10] kg, a check of 0.5 kg returns the
			// first range and 12 kg returns the last.
			if (ranges[0].lower.compareTo(check) >= 0) {
				return ranges[0];
			} else {
				return ranges[ranges.length - 1];
			}
		}
		return range;
	}

	public static int getScale(Range[] ranges, IMeasuredValue check)
			throws Exception {
		// A null check skips the range search and takes the first range's scale.
		if (check == null) {
			return ranges[0].getScale();
		}
		Range range = getRangeInfinite(ranges, check);
		if (range == null) {
			return check.getScale();
		}
		return range.getScale();
	}

	public String format(MeasuredValueFormat mvFormatter) {
	    // {0} receives the formatted lower bound and {1} the formatted upper bound. With the
	    // default pattern, the result is "[" + lower + ".." + upper + "]".
	    return MessageFormat.format(format_string, new String[] {
	            mvFormatter.format(lower),
	            mvFormatter.format(upper)});
	}

	IMeasuredValue lower, upper, d;

	public IMeasuredValue getLower() {
		return lower;
	}
	
	public IMeasuredValue getUpper() {
		return upper;
	}

	public IMeasuredValue getResolution() {
		return d;
	}

			
	private static ServerImpl server = null;

	private String format_string = "[{0}..{1}]"; //$NON-NLS-1$
}
