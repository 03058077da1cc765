package com.lorvetro.compatibility.apps.samplingplan;

import static org.junit.Assert.*;

import org.junit.Test;

public class SamplingPlanTest {

	@Test
	public void z14PlanForLotLevelAndAql() throws Exception {
		// lot 1000, level II: code letter J; AQL 1.0
		assertEquals(80, ANSI_Z14.getSampleSize("NORMAL", "II", 1.0, 1000, "SINGLE"));
		assertArrayEquals(new Object[] {"ACCEPT", 2, 3},
			ANSI_Z14.getLotAcceptability("NORMAL", "II", 1.0, 1000, "SINGLE", 1, 2));
		assertEquals("REJECT", ANSI_Z14.getLotAcceptability("NORMAL", "II", 1.0, 1000, "SINGLE", 1, 3)[0]);
		assertArrayEquals(new Object[] {"ACCEPT", 1, 2},
			ANSI_Z14.getLotAcceptability("TIGHTENED", "II", 1.0, 1000, "SINGLE", 1, 1));
		assertEquals(32, ANSI_Z14.getSampleSize("REDUCED", "II", 1.0, 1000, "SINGLE"));
		// double plan: n1 = 50, Ac 0 / Re 3 on the first sample
		assertEquals(50, ANSI_Z14.getSampleSize("NORMAL", "II", 1.0, 1000, "DOUBLE"));
		assertEquals("RESAMPLE", ANSI_Z14.getLotAcceptability("NORMAL", "II", 1.0, 1000, "DOUBLE", 1, 1)[0]);
	}

	@Test
	public void z14SampleNeverExceedsTheLot() throws Exception {
		// lot 8 gives code A, whose plan for AQL 1.0 samples 13: the whole lot is inspected
		assertEquals(8, ANSI_Z14.getSampleSize("NORMAL", "II", 1.0, 8, "SINGLE"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void z14RefusesAnAqlThatIsNotTabulated() throws Exception {
		ANSI_Z14.getSampleSize("NORMAL", "II", 0.02, 1000, "SINGLE");
	}

	@Test
	public void z14TwoRejectionsSwitchToTightened() {
		String next = ANSI_Z14.getNextState("NORMAL", new String[] {"REJECT", "ACCEPT", "REJECT"},
			new String[] {"NORMAL", "NORMAL", "NORMAL"}, 1, new int[] {2, 3});
		assertEquals("TIGHTENED", next);
	}

	@Test
	public void dodgeRomigPlanForLotAndProcessAverage() throws Exception {
		// AOQL 3 %, lot 1500, process average 1.0 %: n = 45, c = 2
		assertEquals(45, DodgeRomig.getSampleSize(1500, 1.0, 1, "SINGLE", 3.0));
		assertArrayEquals(new Object[] {"ACCEPT", 2, 3}, DodgeRomig.getLotAcceptability(3.0, 1500, 1.0, "SINGLE", 1, 2));
		assertEquals("REJECT", DodgeRomig.getLotAcceptability(3.0, 1500, 1.0, "SINGLE", 1, 3)[0]);
		// lots of 10 or fewer are inspected whole
		assertEquals(7, DodgeRomig.getSampleSize(7, 1.0, 1, "SINGLE", 3.0));
	}

	@Test(expected = IllegalArgumentException.class)
	public void dodgeRomigRefusesAProcessAverageAboveTheAoql() throws Exception {
		DodgeRomig.getSampleSize(1500, 4.0, 1, "SINGLE", 3.0);
	}

	@Test
	public void z19QualityIndexAgainstNormalAndTightenedK() {
		double[] aqls = {1.0, 0.0};
		double[] upperOnly = {10.195, -1.0};
		// lot 1000, level II: code J, 35 measurements; AQL 1.0: k = 1.89, tightened (the 0.65 column) k = 2.03
		assertEquals(35, ANSI_Z19.getSampleSize("NORMAL", "II", aqls, -1.0, 1000, upperOnly));
		double[] measurements = new double[35];
		for (int i = 0; i < measurements.length; i++) {
			measurements[i] = (i % 2 == 0) ? 9.9 : 10.1;
		}
		// mean 9.997, s 0.1014: Q = (U - mean) / s = 1.95
		assertEquals("ACCEPT", ANSI_Z19.getLotAcceptability("NORMAL", "II", aqls, -1.0, 1000, upperOnly, measurements));
		assertEquals("REJECT", ANSI_Z19.getLotAcceptability("TIGHTENED", "II", aqls, -1.0, 1000, upperOnly, measurements));
	}

	@Test
	public void z19RejectsAMeanFarAboveTheUpperLimit() {
		double[] aqls = {1.0, 0.0};
		double[] upperOnly = {10.195, -1.0};
		double[] measurements = new double[35];
		for (int i = 0; i < measurements.length; i++) {
			measurements[i] = (i % 2 == 0) ? 10.4 : 10.6;
		}
		// mean 10.497 lies above U: Q = (U - mean) / s is negative, for s unknown and for s known
		assertEquals("REJECT", ANSI_Z19.getLotAcceptability("NORMAL", "II", aqls, -1.0, 1000, upperOnly, measurements));
		assertEquals("REJECT", ANSI_Z19.getLotAcceptability("NORMAL", "II", aqls, 0.1, 1000, upperOnly, measurements));
	}

	@Test
	public void z19AcceptsALotWellInsideBothLimits() {
		double[] aqls = {1.0, 0.0};
		double[] limits = {10.6, 9.4};
		double[] measurements = new double[35];
		for (int i = 0; i < measurements.length; i++) {
			measurements[i] = (i % 2 == 0) ? 9.9 : 10.1;
		}
		// Qu and Ql are about 5.9 (s unknown) and 6.1 (s known), beyond the last table rows
		assertEquals("ACCEPT", ANSI_Z19.getLotAcceptability("NORMAL", "II", aqls, -1.0, 1000, limits, measurements));
		assertEquals("ACCEPT", ANSI_Z19.getLotAcceptability("NORMAL", "II", aqls, 0.1, 1000, limits, measurements));
	}

	@Test
	public void z19KnownSigmaSamplesAlikeForOneAndTwoLimits() {
		// lot 60, level II: code E; AQL 0.65 with sigma known: n = 3 (k = 1.69, M = 1.94)
		double[] aqls = {0.65, 0.0};
		assertEquals(3, ANSI_Z19.getSampleSize("NORMAL", "II", aqls, 0.1, 60, new double[] {10.6, -1.0}));
		assertEquals(3, ANSI_Z19.getSampleSize("NORMAL", "II", aqls, 0.1, 60, new double[] {10.6, 9.4}));
	}

	@Test
	public void z14MultipleWithoutATableUsesTheSinglePlan() throws Exception {
		// the reduced and tightened multiple tables hold no plan: AQL 1.0 falls back to the single plan
		assertEquals(80, ANSI_Z14.getSampleSize("TIGHTENED", "II", 1.0, 1000, "MULTIPLE"));
		assertArrayEquals(new Object[] {"ACCEPT", 1, 3},
			ANSI_Z14.getLotAcceptability("REDUCED", "II", 1.0, 1000, "MULTIPLE", 1, 1));
	}

	@Test
	public void z14TightenedMultipleForCodeAAtAHighAqlUsesTheSinglePlan() throws Exception {
		// lot 5, level II: code A; the tightened double table has no code A plan at AQL 40
		assertEquals(2, ANSI_Z14.getSampleSize("TIGHTENED", ANSI_Z14.II_LEVEL, 40, 5, "MULTIPLE"));
	}

	@Test
	public void cZeroSamplesAndRejectsOnTheFirstDefect() {
		assertEquals(34, CZero.getSampleSize(1000, 1.0));
		assertEquals("ACCEPT", CZero.getLotAcceptability(0));
		assertEquals("REJECT", CZero.getLotAcceptability(1));
	}
}
