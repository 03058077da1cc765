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
}
