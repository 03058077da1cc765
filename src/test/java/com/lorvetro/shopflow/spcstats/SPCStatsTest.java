/*
 * Compares SPCGroupStats, SPCMovingStats and SPCAttributeStats against limits worked out by hand
 * from the standard control chart constants. The tolerance 0.005 absorbs the three-decimal
 * rounding of those constants. Each test loads data first and then queries limits, vectors or rule
 * tests for a chart type.
 */
package com.lorvetro.shopflow.spcstats;

import static org.junit.Assert.*;

import org.junit.Test;

public class SPCStatsTest {

	@Test
	public void xbarAndRangeLimitsFromSubgroups() {
		// Every subgroup must have the size given here; a group of 3 is refused.
		SPCGroupStats stats = new SPCGroupStats(5);
		stats.addGroup(new double[] {1, 2, 3, 4, 5});
		stats.addGroup(new double[] {2, 3, 4, 5, 6});
		stats.addGroup(new double[] {3, 4, 5, 6, 7});
		// grand mean 4, mean range 4; for n = 5: A2 = 0.577, D3 = 0, D4 = 2.114
		assertEquals(4.0, stats.getMeanbar(SPCGroupStats.XBAR_R_CHART), 1e-9);
		// Gives UCL 6.308 and LCL 1.692.
		assertEquals(4.0 + 0.577 * 4, stats.getUpperControlLimit(SPCGroupStats.XBAR_R_CHART), 0.005);
		assertEquals(4.0 - 0.577 * 4, stats.getLowerControlLimit(SPCGroupStats.XBAR_R_CHART), 0.005);
		// 2.114 · 4 = 8.456.
		assertEquals(2.114 * 4, stats.getUpperControlLimit(SPCGroupStats.R_CHART), 0.005);
		assertEquals(0.0, stats.getLowerControlLimit(SPCGroupStats.R_CHART), 1e-9);
		// sigma = Rbar / d2 = 4 / 2.326; Cp = (USL - LSL) / 6 sigma
		stats.setUpperSpecLimit(10);
		stats.setLowerSpecLimit(-2);
		// Sigma is 4 / 2.326 ≈ 1.7197, so Cp = 12 / 10.318 ≈ 1.163.
		assertEquals(12 / (6 * 4 / 2.326), stats.getCp(), 1e-6);
		// The subgroup means 3, 4 and 5 all lie inside 1.692 to 6.308.
		assertTrue(stats.isInControl(SPCGroupStats.XBAR_R_CHART));
	}

	@Test(expected = IllegalArgumentException.class)
	public void groupOfWrongSizeIsRefused() {
		new SPCGroupStats(5).addGroup(new double[] {1, 2, 3});
	}

	@Test
	public void movingRangeLimitSkipsTheFirstPointWithoutRange() {
		SPCMovingStats stats = new SPCMovingStats();
		double[] data = {10, 12, 11, 13, 12};
		for (int i = 0; i < data.length; i++) {
			stats.addData(new Double(data[i]));
		}
		// moving ranges 2, 1, 2, 1 (the first point has none): mean 1.5; D4 for n = 2 is 3.267
		assertEquals(3.267 * 1.5, stats.getUpperControlLimitValue(SPCMovingStats.MOVING_RANGE, 0), 0.005);
		// The mean of 10, 12, 11, 13 and 12 is 58 / 5 = 11.6.
		assertEquals(11.6, stats.getCenterLine(SPCMovingStats.INDIVIDUALS), 1e-9);
	}

	@Test
	public void tooFewPointsForARuleCountAsInControl() {
		SPCMovingStats stats = new SPCMovingStats();
		// Only four points, fewer than five, so the rules report in control despite the wide
		// swings.
		double[] data = {10, 50, -30, 90};
		for (int i = 0; i < data.length; i++) {
			stats.addData(new Double(data[i]));
		}
		assertTrue(stats.test4OutOf5Beyond1Sigma(SPCMovingStats.INDIVIDUALS));
		assertTrue(stats.testRunsAboveBelowCenter(SPCMovingStats.INDIVIDUALS));
	}

	@Test
	public void xbarSLimitsEwmaAndCusumFromSubgroups() {
		SPCGroupStats stats = new SPCGroupStats(5);
		stats.addGroup(new double[] {1, 2, 3, 4, 5});
		stats.addGroup(new double[] {2, 3, 4, 5, 6});
		// This group's range is still 7 - 3 = 4; its mean is 25 / 5 = 5, so the grand mean stays
		// 4.
		stats.addGroup(new double[] {3, 4, 6, 5, 7});
		// subgroup ranges 4, 4, 4; for n = 5: A3 = 1.427, B4 = 2.089
		double sbar = stats.getMeanbar(SPCGroupStats.S_CHART);
		assertEquals(4.0 + 1.427 * sbar, stats.getUpperControlLimit(SPCGroupStats.XBAR_S_CHART), 0.005);
		assertEquals(2.089 * sbar, stats.getUpperControlLimit(SPCGroupStats.S_CHART), 0.005);
		// EWMA (lambda 0.2) of the subgroup means 3, 4, 5 from the grand mean 4
		assertEquals(3.8, ((Double) stats.getEwmaDataVector(SPCGroupStats.R_CHART).get(0)).doubleValue(), 1e-9);
		// first limit: mean + 3 sigma / sqrt(n) * sqrt(lambda / (2 - lambda) * (1 - (1 - lambda)^2)), sigma = Rbar / d2
		double sigma = 4 / 2.326;
		// Here 0.64 is (1 - 0.2)^2, and the root term is √(0.111 · 0.36) = 0.2, so the limit is
		// about 4.461.
		double first = 4 + 3 * sigma / Math.sqrt(5) * Math.sqrt(0.2 / 1.8 * (1 - 0.64));
		assertEquals(first, ((Double) stats.getEwmaUclVector(SPCGroupStats.R_CHART).get(0)).doubleValue(), 0.002);
		assertTrue(stats.testEWMA(SPCGroupStats.R_CHART));
		// CUSUM of the ranges about their mean
		assertEquals(0.0, ((Double) stats.getCusumDataVector(SPCGroupStats.R_CHART).get(2)).doubleValue(), 1e-9);
	}

	@Test
	public void ewmaLimitsOfAnNpChartLieAroundTheAverageCount() {
		SPCAttributeStats stats = new SPCAttributeStats(SPCAttributeStats.NP_CHART);
		int[] rejects = {5, 4, 6, 5};
		for (int i = 0; i < rejects.length; i++) {
			// Each sample has 50 items, so p = 20 / 200 = 0.1.
			stats.addNPdata(rejects[i], 50);
		}
		// np = 5, variance np(1 - p) = 4.5; first limit: 5 +- 3 sqrt(4.5 * lambda / (2 - lambda) * (1 - (1 - lambda)^2))
		double half = 3 * Math.sqrt(4.5 * 0.2 / 1.8 * (1 - 0.64));
		assertEquals(5 + half, ((Double) stats.getEwmaUclVector().get(0)).doubleValue(), 1e-9);
		assertEquals(5 - half, ((Double) stats.getEwmaLclVector().get(0)).doubleValue(), 1e-9);
	}
}
