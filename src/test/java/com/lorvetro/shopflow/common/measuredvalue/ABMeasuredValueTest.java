/*
 * Checks ABMeasuredValue.convert using minimal unit and conversion types. Each Unit holds a base
 * conversion that the test sets by hand, and Value supplies the constructor and factory that the
 * abstract class leaves open.
 */
package com.lorvetro.shopflow.common.measuredvalue;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * Conversions between units go through their common base unit: 1 m converted to km (base m,
 * factor 1000) is 0.001 km at scale 3.
 */
public class ABMeasuredValueTest {

	@Test
	public void oneMetreConvertsToOneThousandthOfAKilometre() throws Exception {
		Unit m = new Unit("m");
		Unit km = new Unit("km");
		// m converts to itself with factor 1, and km to m with factor 1000. So 1 m is 1 m in the
		// base unit, and 1 / 1000 gives 0.001 km.
		m.base = new Conversion(m, m, BigDecimal.ONE);
		km.base = new Conversion(km, m, new BigDecimal(1000));

		IMeasuredValue result = new Value(m, BigDecimal.ONE, 0).convert(km);

		// The input had scale 0, but the result carries scale 3, enough for the three decimals of
		// 0.001.
		assertEquals(3, result.getScale());
		assertEquals(new BigDecimal("0.001"), result.getValue());
	}

	/**
	 * Sets the protected fields directly; the value is rounded by setScale before the scale is
	 * stored.
	 */
	private static class Value extends ABMeasuredValue {
		Value(IUnitOfMeasure uom, BigDecimal value, int scale) throws Exception {
			this.uom = uom;
			this.value = setScale(value, scale);
			this.scale = scale;
		}
		/**
		 * Any new instance requested from the abstract class is another Value.
		 */
		public IMeasuredValue newInstance(IUnitOfMeasure uom, BigDecimal value, int scale) throws Exception {
			return new Value(uom, value, scale);
		}
		/**
		 * The code becomes the exception message; args are ignored.
		 */
		public Exception createException(String code, String[] args) { return new Exception(code); }
		public IMeasuredValue createScalar() { return null; }
		public IUnitOfMeasureManager getUnitOfMeasureManager() { return null; }
		public IUoMConversionManager getUoMConversionManager() { return null; }
	}

	/**
	 * Every Unit reports system SI and type Length, so m and km differ only in symbol and base
	 * conversion.
	 */
	private static class Unit implements IUnitOfMeasure {
		final String symbol;
		IUoMConversion base;
		Unit(String symbol) { this.symbol = symbol; }
		public String getFullName() { return symbol; }
		public String getSymbol() { return symbol; }
		public String getSystem() { return "SI"; }
		public String getType() { return "Length"; }
		public Object getInnerData() { return null; }
		/**
		 * Null until the test assigns base.
		 */
		public IUoMConversion getUoMBaseConversions() { return base; }
		public IUnitOfMeasureManager getUnitOfMeasureManager() { return null; }
		public IUoMConversionManager getUoMConversionManager() { return null; }
		public boolean isSystemDefined() { return true; }
	}

	/**
	 * Multiplicative only: offset is null and scale 0.
	 */
	private static class Conversion implements IUoMConversion {
		final IUnitOfMeasure source, target;
		final BigDecimal factor;
		Conversion(IUnitOfMeasure source, IUnitOfMeasure target, BigDecimal factor) {
			this.source = source; this.target = target; this.factor = factor;
		}
		public IUnitOfMeasure getSourceUnitOfMeasure() { return source; }
		public IUnitOfMeasure getTargetUnitOfMeasure() { return target; }
		public BigDecimal getFactor() { return factor; }
		public BigDecimal getOffset() { return null; }
		public Object getInnerData() { return null; }
		public int getScale() { return 0; }
		public IUnitOfMeasureManager getUnitOfMeasureManager() { return null; }
		public IUoMConversionManager getUoMConversionManager() { return null; }
	}
}
