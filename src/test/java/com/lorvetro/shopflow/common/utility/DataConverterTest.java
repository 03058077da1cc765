package com.lorvetro.shopflow.common.utility;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;

/**
 * A measured value is stored as a fixed-width string: the value rounded to its scale, then the unit.
 */
public class DataConverterTest {

	@Test
	public void measuredValueIsStoredRoundedToItsScale() {
		// The dropped digits 0.00456 are under half a unit, so half-rounding and truncation both
		// give 1.23.
		DMeasuredValue stored = DataConverter.toMeasuredValue(new BigDecimal("1.23456"), 2, "kg");

		assertEquals(new BigDecimal("1.23"), stored.getValue());
		assertEquals(2, stored.getScale());
		assertEquals("kg", stored.getUnitOfMeasure());
	}
}
