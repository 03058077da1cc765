package com.lorvetro.shopflow.spcstats;

import com.lorvetro.shopflow.utility.Statistics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * SPCGroupStats instance class.
 * This class is used to perform statistical analysis on subgrouped variable data.
 * 
 * Capabilities: 
 * R, XBAR/R, S and XBAR/S statistics on groups of data, quality tests (SPC Rules) including custom rules, 
 * control limits, Cusum and Ewma, specification limits, Cp, Cpk, Cpm, Cr, Zmin, Zusl, Zlsl, 
 * and export/import of the complete state as a byte array.
 * 
 * @see SPCMovingStats
 */

public class SPCGroupStats {
	//--------------------------------------------------------------------------------
		// Different types of control charts.
		public static final int R_CHART = 0, XBAR_R_CHART = 1, S_CHART = 2, XBAR_S_CHART = 3, EWMA_CHART = 4, CUSUM_CHART = 5;
		
		// The default group size.
		protected static final int DEFAULT_GROUPSIZE = 5;
		
		// The default maximum number of groups kept; also the largest allowed group size.
		private static final int DEFAULT_MAX = 100;
		
		// Different possible rules being or not being checked.
		public final static int RULE_1_BEYOND_3_SIGMA = 0;
		/**
		 * These values are the test numbers taken by getOutOfControlPoints and isInControlByTest.
		 */
		public final static int RULE_2_OF_3_BEYOND_2_SIGMA = 1;
		public final static int RULE_4_OF_5_BEYOND_1_SIGMA = 2;
		public final static int RULE_RUNS_ABOVE_BELOW_CENTER = 3;
		public final static int RULE_RUNS_UP_DOWN = 4;
		public final static int RULE_OSCILLATIONS = 5;
		public final static int RULE_15_IN_1_SIGMA = 6;
		public final static int RULE_ALL_RULES = 7;
		
		//Different possible values to check violations of the runs up and down test.
		public static final int SPCGROUP_UP = 0;
		/**
		 * Passed to setCheckRunsUpAndDown to choose which direction of run is reported.
		 */
		public static final int SPCGROUP_DOWN = 1;
		//--------------------------------------------------------------------------------
		// The d2 constants indexed by group size. Used for the R based limits and sigma 
		// estimate. The 0 and 1 elements make the other values align properly with their 
		// groupsizes, so they are not used.
		private static final double d2[] = {0.000, 0.000, 1.128, 1.693, 2.059, 2.326, 2.534, 2.704, 2.847, 2.970, 3.078, 3.173, 3.258, 3.336, 3.407, 3.472, 3.532, 3.588, 3.640, 3.689, 3.735, 3.778, 3.819, 3.858, 3.895, 3.931, 3.964, 3.997, 4.027, 4.057, 4.086, 4.113, 4.139, 4.165, 4.189, 4.213, 4.236, 4.259, 4.280, 4.301, 4.322, 4.341, 4.361, 4.379, 4.398, 4.415, 4.433, 4.450, 4.466, 4.482, 4.498, 4.514, 4.529, 4.543, 4.558, 4.572, 4.586, 4.599, 4.613, 4.626, 4.639, 4.651, 4.663, 4.676, 4.687, 4.699, 4.711, 4.722, 4.733, 4.744, 4.755, 4.765, 4.776, 4.786, 4.796, 4.806, 4.816, 4.825, 4.835, 4.844, 4.854, 4.863, 4.872, 4.881, 4.889, 4.898, 4.906, 4.915, 4.923, 4.931, 4.939, 4.947, 4.955, 4.963, 4.971, 4.978, 4.986, 4.993, 5.001, 5.008, 5.015},
			 
		// The d3 constants indexed by group size. Used for the R chart limits. The 
		// 0 and 1 elements make the other values align properly with their groupsizes, so they 
		// are not used.
			      d3[] = {0.000, 0.000, 0.853, 0.888, 0.880, 0.864, 0.848, 0.833, 0.820, 0.808, 0.797, 0.787, 0.778, 0.770, 0.763, 0.756, 0.750, 0.744, 0.729, 0.733, 0.729, 0.724, 0.720, 0.716, 0.712, 0.708, 0.705, 0.702, 0.700, 0.696, 0.693, 0.690, 0.687, 0.685, 0.682, 0.680, 0.678, 0.675, 0.673, 0.671, 0.669, 0.667, 0.665, 0.664, 0.662, 0.660, 0.658, 0.657, 0.655, 0.654, 0.652, 0.651, 0.649, 0.648, 0.646, 0.645, 0.644, 0.643, 0.641, 0.640, 0.639, 0.638, 0.637, 0.636, 0.634, 0.633, 0.632, 0.631, 0.630, 0.629, 0.628, 0.627, 0.626, 0.625, 0.624, 0.624, 0.623, 0.622, 0.621, 0.620, 0.619, 0.618, 0.618, 0.617, 0.616, 0.615, 0.615, 0.614, 0.613, 0.612, 0.612, 0.611, 0.610, 0.610, 0.609, 0.608, 0.608, 0.607, 0.606, 0.606, 0.605},
			 
		// The c4 constants indexed by group size. Used for the S based limits and sigma 
		// estimate. The 0 and 1 elements make the other values align properly with their 
		// groupsizes, so they are not used.
			      c4[] = {0.000, 0.000, 0.7979, 0.8862, 0.9213, 0.9400, 0.9515, 0.9594, 0.9650, 0.9693, 0.9727, 0.9754, 0.9776, 0.9794, 0.9810, 0.9823, 0.9835, 0.9845, 0.9854, 0.9862, 0.9869, 0.9876, 0.9882, 0.9887, 0.9892, 0.9896, 0.9901, 0.9904, 0.9908, 0.9911, 0.9914, 0.9917, 0.9920, 0.9922, 0.9925, 0.9927, 0.9929, 0.9931, 0.9933, 0.9934, 0.9936, 0.9938, 0.9939, 0.9941, 0.9942, 0.9943, 0.9945, 0.9946, 0.9947, 0.9948, 0.9949, 0.9950, 0.9951, 0.9952, 0.9953, 0.9954, 0.9955, 0.9955, 0.9956, 0.9957, 0.9958, 0.9958, 0.9959, 0.9960, 0.9960, 0.9961, 0.9962, 0.9962, 0.9963, 0.9963, 0.9964, 0.9964, 0.9965, 0.9965, 0.9966, 0.9966, 0.9967, 0.9967, 0.9968, 0.9968, 0.9968, 0.9969, 0.9969, 0.9970, 0.9970, 0.9970, 0.9971, 0.9971, 0.9971, 0.9972, 0.9972, 0.9972, 0.9973, 0.9973, 0.9973, 0.9973, 0.9974, 0.9974, 0.9974, 0.9975, 0.9975};

		// The group size of the data.
		private  int m_subgroup = SPCGroupStats.DEFAULT_GROUPSIZE;
		
		// All of the data.
		private Vector m_data;
		
		// Per-group statistics, additional field data, computed EWMA/CUSUM values and custom rules.
		private Vector m_range, m_context_field, m_time_field, m_stdDev, m_average, m_allData, m_minimum, m_maximum, m_ewmaData, m_ewmaUCL, m_ewmaLCL, m_cusumData, m_customRulesWithin, m_customRulesBeyond, m_customRulesUpDown, m_customRulesOscillating;
		
		// The target, the UCLs and LCLs per chart type, and the specification limits.
		private double m_target, m_UCL[], m_LCL[], m_USL, m_LSL ;
		
		// Whether or not the control limits are automatically calculated, and whether statistics need recalculating.
		private boolean m_autoControlLimits, m_dirty;
		
		// The maximum number of elements to display.
		private int m_maxElements;
		
		// Various statistical values about the groups stored in this SPCGroupStats instance.
		private double m_rangeAverage, m_rangeStdDev, m_stdDevAverage, m_stdDevStdDev, m_averageAverage, m_averageStdDev, m_allAverage, m_allStdDev, m_rSigmaEstimate, m_sSigmaEstimate, m_ewmaLambda;
		// The current types being displayed to caclulate the EWMA and CUSUM charts for.
		private int m_ewmaType, m_cusumType;
		
		/**
		 * Switches for the built-in quality tests; isInControl and isInControlByTest skip the
		 * disabled ones.
		 */
		private boolean m_bCheck1Beyond3Sigma, m_bCheck2OutOf3Beyond2Sigma, m_bCheck4OutOf5Beyond1Sigma, m_bCheckRunsAboveBelowCenter, m_bCheckRunsUpAndDown, m_bCheckOscillations, m_bCheck15Within1Sigma, m_bCheckAllRules;
		
		/**
		 * 0 selects the R chart sigma estimate, 1 the S chart estimate, 2 the standard deviation
		 * of all values; any other value uses the R chart estimate.
		 */
		private int m_sigmaToUse ;

		// Whether to indicate violations on the newest data, and the drawing direction.
		private boolean m_newest, m_leftToRight ;
		
		// Chart constants derived from the group size.
		private double m_A, m_A2, m_A3, m_B3, m_B4, m_B5, m_B6, m_D1, m_D2, m_D3, m_D4;
		
		// Indexes of the points violating each quality test, per chart type.
		protected int m_rule0Bad[][], m_rule1Bad[][], m_rule2Bad[][], m_rule3Bad[][], m_rule4Bad[][], m_rule5Bad[][], m_rule6Bad[][], m_ruleAllBad[][];
		// Which direction of the runs up and down test is reported.
		private boolean m_increasing, m_decreasing;
		// Indexes of increasing and decreasing run violations, per chart type.
		private int[][] data_increasing, data_decreasing;
		// The center lines per chart type.
		private double[] m_CL;
		// Set once a center line has been set manually.
		private boolean isManualSetting;
	
	//--------------------------------------------------------------------------------
	/**
	 * Create a new, default SPCGroupStats object, with the default
	 * group size of 5.
	 */
	public SPCGroupStats () {
		// The default size of 5 lies inside the 2 to DEFAULT_MAX range checked below.
		this (SPCGroupStats.DEFAULT_GROUPSIZE);
	}
	/**
	 * Create and initialize a new SPCGroupStats object.
	 * 
	 * @param groupSize - group size between 2 and 100
	 */
	public SPCGroupStats (int groupSize) {
		m_subgroup = groupSize ;

		// The constant tables are indexed by group size and hold entries up to index DEFAULT_MAX.
		// This check keeps every lookup inside them, and a size of 1 has no usable d2 or c4.
		if (m_subgroup < 2 || m_subgroup > SPCGroupStats.DEFAULT_MAX)
			throw new IllegalArgumentException("Invalid groupsize") ;
		m_data = new Vector();	
		m_allData = new Vector();
		m_time_field = new Vector();
		m_context_field = new Vector();
		m_range = new Vector();
		m_stdDev = new Vector();
		m_average = new Vector();
		m_minimum = new Vector();
		m_maximum = new Vector();
		m_ewmaData = null;
		m_ewmaUCL = null;	
		m_ewmaLCL = null;	
		m_cusumData = null ;
		// Six slots, one per chart type constant including EWMA and CUSUM. updateGroup fills only
		// slots 0 to 3.
		m_UCL = new double[6];
		m_LCL = new double[6];
		m_CL = new double[6];
		m_customRulesWithin = new Vector();
		m_customRulesBeyond = new Vector();
		m_customRulesUpDown = new Vector();
		m_customRulesOscillating = new Vector();
		m_autoControlLimits = true;
		m_dirty = false;
		m_maxElements = DEFAULT_MAX;
		m_ewmaLambda = 0.2 ;
		m_ewmaType = -1 ;
		m_cusumType = -1 ;
		m_newest = false; 		
		m_bCheck1Beyond3Sigma = true;
		m_bCheck2OutOf3Beyond2Sigma = true;
		m_bCheck4OutOf5Beyond1Sigma = true;
		m_bCheckRunsAboveBelowCenter = true;
		m_bCheckRunsUpAndDown = true;
		m_bCheckOscillations = true;
		m_bCheck15Within1Sigma = true;
		m_bCheckAllRules = true;
		// B5/B6 and D1/D2 are the 3-sigma bands in sigma units; B3/B4 and D3/D4 are the same bands
		// divided by c4 or d2, so they multiply the average S or R directly. Example for group
		// size 5: c4 = 0.9400, B5 = 0.94 - 3 * 0.3412 < 0, so it becomes 0; B6 = 1.9635 and B4 =
		// 2.089.
		m_B5 = SPCGroupStats.c4[m_subgroup] - 3 * Math.sqrt(1 - c4[m_subgroup] * c4[m_subgroup]) ;
		// A negative lower factor would give a negative lower limit for ranges and standard
		// deviations, which are never negative. It is therefore floored at 0.
		m_B5 = (m_B5 < 0)? 0: m_B5;	
		m_B6 = SPCGroupStats.c4[m_subgroup] + 3 * Math.sqrt(1 - c4[m_subgroup] * c4[m_subgroup]) ;		
		m_B3 = m_B5 / SPCGroupStats.c4[m_subgroup] ;
		m_B4 = m_B6 / SPCGroupStats.c4[m_subgroup] ;
		m_A = 3 / Math.sqrt(m_subgroup) ;
		// Example for group size 5: A2 = 3 / (2.326 * 2.236) = 0.577 and A3 = 3 / (0.9400 * 2.236)
		// = 1.427.
		m_A2 = 3 / (SPCGroupStats.d2[m_subgroup] * Math.sqrt(m_subgroup)) ;
		m_A3 = 3 / (SPCGroupStats.c4[m_subgroup] * Math.sqrt(m_subgroup)) ;
		// Example for group size 5: D1 = 2.326 - 3 * 0.864 < 0, so it becomes 0; D2 = 4.918 and D4
		// = 4.918 / 2.326 = 2.114.
		m_D1 = SPCGroupStats.d2[m_subgroup] - 3 * SPCGroupStats.d3[m_subgroup] ;
		m_D1 = (m_D1 < 0)? 0 : m_D1 ;
		m_D2 = SPCGroupStats.d2[m_subgroup] + 3 * SPCGroupStats.d3[m_subgroup] ;
		m_D3 = m_D1 / SPCGroupStats.d2[m_subgroup] ;
		m_D4 = m_D2 / SPCGroupStats.d2[m_subgroup] ;
		// Four rows, one per R/XBAR_R/S/XBAR_S type; checkType rejects the EWMA and CUSUM types
		// before these rows are indexed.
		m_rule0Bad = new int[4][100];
		m_rule1Bad = new int[4][100];
		m_rule2Bad = new int[4][100];
		m_rule3Bad = new int[4][100];
		m_rule4Bad = new int[4][100];
		m_rule5Bad = new int[4][100];
		m_rule6Bad = new int[4][100];
		m_ruleAllBad = new int[4][100];
		m_sigmaToUse = 0 ;
		m_increasing = false;
		m_decreasing = false;
		data_increasing = new int[4][100];
		data_decreasing = new int[4][100];
	}
	
	/**
	 * @param type
	 */
	private void checkType (int type) {
		// Only the four R and S based types have quality tests and result rows.
		if (type < SPCGroupStats.R_CHART || type > SPCGroupStats.XBAR_S_CHART) 
			throw new IllegalArgumentException("Invalid type") ;
	}
	
	/**
	 * @param bad
	 * @param size
	 * @return a new empty array for the results of a test, large enough for size points
	 */
	private int[] fitBad (int[] bad, int size) {
		// Always a fresh zero-filled array of at least DEFAULT_MAX slots, enough for one index per
		// data point.
		return new int[Math.max(SPCGroupStats.DEFAULT_MAX, size)];
	}
	
	/**
	 * Adds a custom test for a violation - a number of points out of a certain number of groups lying within a certain number of sigma from the mean.
	 * 
	 * @param violatingPts
	 * @param outOf
	 * @param sigmaMultiplier
	 * @exception IllegalArgumentException
	 */
	public void addCustomRuleWithin(int violatingPts, int outOf, int sigmaMultiplier) throws IllegalArgumentException {
		if (outOf < 1 || violatingPts < 1 || sigmaMultiplier < 1)
			throw new IllegalArgumentException("Illegal argument(s) specified");
		// The window can never be shorter than the point count. Example: (5, 3, 2) is stored as
		// (5, 5, 2). An equal rule already present is not added a second time.
		outOf = (outOf < violatingPts) ? violatingPts : outOf;
		if (findRuleWithin(violatingPts, outOf, sigmaMultiplier) == -1) {
			int[] r = new int[3];
			r[0] = violatingPts;
			r[1] = outOf;
			r[2] = sigmaMultiplier;
			m_customRulesWithin.addElement(r);
		}	
	}
	
	/** 
	 * @param index
	 * @exception IllegalArgumentException
	 */
	private void checkRuleWithinIndex (int index) throws IllegalArgumentException {
		if (index < 0 || index >= m_customRulesWithin.size())
			throw new IllegalArgumentException("Invalid rule within index");
	}
	
	/**
	 * @param violatingPts
	 * @param outOf
	 * @param sigmaMultiplier
	 *
	 * @return index of found custom rule could be 0 upto number of custom rules or -1 if not found.
	 */
	public int findRuleWithin(int violatingPts, int outOf, int sigmaMultiplier) {
		int index = -1;
		for (int i = 0; i < m_customRulesWithin.size(); i++) {
			int r[] = (int[])m_customRulesWithin.elementAt(i);
			if (r[0] == violatingPts && r[1] == outOf && r[2] == sigmaMultiplier) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns the number of custom rules available for "within" tests.
	 * 
	 * @return int
	 */
	public int getCustomRuleWithinCount() {
		return m_customRulesWithin.size();
	}
	
	/**
	 * Returns data that makes up a custom rule of X points within Y groups and some Z sigma from the average.
	 * Array returned is violatingPts, outOf, and sigmaMultiplier.
	 * 
	 * @param index
	 * @return int[]
	 * @exception IllegalArgumentException
	 */
	public int[] getCustomRuleWithin(int index) throws IllegalArgumentException {
		checkRuleWithinIndex(index);
		return (int[])m_customRulesWithin.elementAt(index);
	}
	
	/**
	 * Deletes given custom rule based on index.
	 * Index must be between 0 and number of custom rules.
	 * 
	 * @param index index of custom rule
	 * @throws IllegalArgumentException
	 */
	public void removeCustomRuleWithin(int index) throws IllegalArgumentException {
		checkRuleWithinIndex(index);
		m_customRulesWithin.removeElementAt(index);
	}

	/**
	 * Tests items for "within" x points of y groups within z sigma violations as defined by given index into collection of custom rules.
	 * Returns null if no violations found, or array of indexes into data passed in to run tests against(0 to length of data) that violate the test.
	 * 
	 * @param index
	 * @param type
	 * @return int[]
	 * @throws IllegalArgumentException
	 */
	public int[] testCustomRuleWithin(int index, int type) throws IllegalArgumentException {
		checkRuleWithinIndex(index);
		checkType (type) ;
		double[] data;
		data = getTypeData(type);
		double avg = getTypeAverage(type),
			   sigma = getTypeSigma(type);
		// Get the custom rule.
		int[] rule = (int[])m_customRulesWithin.elementAt(index);
		int violatingPts = rule[0],
			outOf = rule[1],
			sigmaMultiple = rule[2];
		if (data.length < outOf)
			return null;
		double ucl = avg + sigma * sigmaMultiple,
			   lcl = avg - sigma * sigmaMultiple;
		// A band whose upper edge is not above 0 cannot hold any non-negative value, so no test is
		// run. A negative lower edge is raised to 0.
		if (ucl <= 0)
			return null;
		else if (lcl < 0)
			lcl = 0;		
		int[] results = null;
		// When drawing right to left, the test runs on the reversed series. The indexes found are
		// then passed through SPCMovingStats.reverseIndex with the original length.
		if (this.getLeftToRight())	
			results = testCustomRuleWithin (data, ucl, lcl, outOf, violatingPts) ;
		else {
			results = testCustomRuleWithin (SPCMovingStats.reverse (data), ucl, lcl, outOf, violatingPts) ;
			results = (results == null)? null: SPCMovingStats.reverseIndex (results, data.length); 
		}
		return results;
		
	}
	
	/**
	 * Adds a custom test for a violation - a number of points out of a certain number of groups lying beyond Z sigma from the mean.
	 * 
	 * @param violatingPts
	 * @param outOf
	 * @param sigmaMultiplier
	 * @exception IllegalArgumentException 
	 */
	public void addCustomRuleBeyond(int violatingPts, int outOf, int sigmaMultiplier) {
		if (outOf < 1 || violatingPts < 1 || sigmaMultiplier < 1)
			throw new IllegalArgumentException("Illegal argument(s) specified");
		// Same normalisation and duplicate check as addCustomRuleWithin; the stored window is at
		// least violatingPts.
		outOf = (outOf < violatingPts) ? violatingPts : outOf;
		if (findRuleBeyond(violatingPts, outOf, sigmaMultiplier) == -1) {
			int[] r = new int[3];
			r[0] = violatingPts;
			r[1] = outOf;
			r[2] = sigmaMultiplier;
			m_customRulesBeyond.addElement(r);
		}	
	}
	
	/**
	 * @param index
	 * @exception IllegalArgumentException
	 */
	private void checkRuleBeyondIndex (int index) throws IllegalArgumentException {
		if (index < 0 || index >= m_customRulesBeyond.size())
			throw new IllegalArgumentException("Invalid rule within index");
	}
	
	/**
	 * @param violatingPts
	 * @param outOf
	 * @param sigmaMultiplier
	 *
	 * @return index of found custom rule or -1 if not found.
	 */
	public int findRuleBeyond(int violatingPts, int outOf, int sigmaMultiplier) {
		int index = -1;
		for (int i = 0; i < m_customRulesBeyond.size(); i++) {
			int r[] = (int[])m_customRulesBeyond.elementAt(i);
			if (r[0] == violatingPts && r[1] == outOf && r[2] == sigmaMultiplier) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns the number of custom rules available for "beyond" tests.
	 * 
	 * @return int
	 */
	public int getCustomRuleBeyondCount() {
		return m_customRulesBeyond.size();
	}
	
	/**
	 * Returns data that makes up a custom rule of X points within Y groups beyond some Z sigma from the average.
	 * Array returned is violatingPts, outOf, and sigmaMultiplier.
	 * 
	 * @param index
	 * @return int[]
	 * @exception IllegalArgumentException
	 */
	public int[] getCustomRuleBeyond(int index) throws IllegalArgumentException {
		checkRuleBeyondIndex(index);
		return (int[])m_customRulesBeyond.elementAt(index);
	}
	
	/**
	 * Deletes given custom rule based on index.
	 * Index must be between 0 and number of custom rules.
	 * 
	 * @param index index of custom rule
	 * @throws IllegalArgumentException
	 */
	public void removeCustomRuleBeyond(int index) throws IllegalArgumentException {
		checkRuleBeyondIndex(index);
		m_customRulesBeyond.removeElementAt(index);
	}
	
	/**
	 * Tests items for "beyond" x points of y groups beyond z sigma violations as defined by given index into collection of custom rules.
	 * Returns null if no violations found, or array of indexes into data passed int to run tests against(0 to length of data) that violate the test.
	 * 
	 * @param index
	 * @param type
	 * @return int[]
	 * @throws IllegalArgumentException
	 */	
	public int[] testCustomRuleBeyond(int index, int type) throws IllegalArgumentException {
		checkRuleBeyondIndex(index);
		checkType(type);
		double[] data = getTypeData(type);
		double avg = getTypeAverage(type),
			   sigma = getTypeSigma(type);
		// Get the custom rule.
		int[] rule = (int[])m_customRulesBeyond.elementAt(index);
		int violatingPts = rule[0]; 
		int outOf = rule[1]; 
		int sigmaMultiple = rule[2];
		if (data.length < outOf)
			return null;
		double ucl = avg + sigma * sigmaMultiple, 
			   lcl = avg - sigma * sigmaMultiple;
		if (ucl <= 0)
			return null;
		else if (lcl < 0)
			lcl = 0;
		int[] results = null;
		if (this.getLeftToRight()) 
			results = testCustomRuleBeyond (data, ucl, lcl, outOf, violatingPts) ;
		else {
			results = testCustomRuleBeyond (SPCMovingStats.reverse (data), ucl, lcl, outOf, violatingPts) ;
			results = (results == null)? null: SPCMovingStats.reverseIndex (results, data.length) ;
		}
		return results;
	}
	
	/**
	 * Adds a custom test for a violation - a run of a certain number of points going up or down.
	 * 
	 * @param violatingPts
	 * @exception IllegalArgumentException
	 */
	public void addCustomRuleUpDown (int violatingPts)
									throws IllegalArgumentException {
		if (violatingPts < 1)
			throw new IllegalArgumentException("Illegal argument specified") ;
		if (findRuleUpDown(violatingPts) == -1)
			m_customRulesUpDown.addElement(new Integer(violatingPts));
	}
	
	/**
	 * @param index
	 * @exception IllegalArgumentException
	 */
	private void checkRuleUpDownIndex (int index) throws IllegalArgumentException {
		if (index < 0 || index >= m_customRulesUpDown.size())
			throw new IllegalArgumentException("Invalid rule within index");
	}
	
	/**
	 * @param violatingPts
	 *
	 * @return index of found custom rule or -1 if not found.
	 */
	public int findRuleUpDown(int violatingPts) {
		int index = -1;
		for (int i = 0; i < m_customRulesUpDown.size(); i++) {
			Integer r = (Integer)m_customRulesUpDown.elementAt(i);
			if (r.intValue() == violatingPts) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns the number of custom rules available "up" and "down" tests.
	 * 
	 * @return int
	 */
	public int getCustomRuleUpDownCount() {
		return m_customRulesUpDown.size();
	}
	
	/**
	 * Returns the run length that makes up a custom up and down rule.
	 * 
	 * @param index
	 * @return int
	 * @exception IllegalArgumentException
	 */
	public int getCustomRuleUpDown(int index) throws IllegalArgumentException {
		checkRuleUpDownIndex(index);
		return (Integer)m_customRulesUpDown.elementAt(index);
	}
	
	/**
	 * Deletes given custom rule based on index.
	 * Index must be between 0 and number of custom rules.
	 * 
	 * @param index index of custom rule
	 * @throws IllegalArgumentException
	 */
	public void removeCustomRuleUpDown(int index) throws IllegalArgumentException {
		checkRuleUpDownIndex(index);
		m_customRulesUpDown.removeElementAt(index);
	}
	
	/**
	 * Tests items for runs up or down as defined by given index into collection of custom rules.
	 * Returns null if no violations found, or array of indexes into data passed int to run tests against(0 to length of data) that violate the test.
	 * 
	 * @param index
	 * @param type
	 * @return int[]
	 * @throws IllegalArgumentException
	 */	
	public int[] testCustomRuleUpDown(int index, int type) throws IllegalArgumentException {
		checkRuleUpDownIndex(index);
		checkType(type);
		double[] data = getTypeData(type);
		int violatingPts = getCustomRuleUpDown(index);
		// A run needs at least two points to have a direction, so shorter rules report nothing.
		if (violatingPts < 2)
			return null;
		if (data.length < violatingPts)
			return null;	
		int[] results = null;
		if (getLeftToRight()) 
			results = SPCMovingStats.testCustomRunsUpAndDown (data, violatingPts) ;
		else {
			results = SPCMovingStats.testCustomRunsUpAndDown (SPCMovingStats.reverse (data), violatingPts) ;
			results = (results == null)? null: SPCMovingStats.reverseIndex (results, data.length) ;
		}
		return results;
	}
	
	/**
	 * Adds a custom test for a violation - a certain number of points alternating up and down.
	 * 
	 * @param violatingPts
	 * @exception IllegalArgumentException
	 */
	public void addCustomRuleOscillating (int violatingPts)
										throws IllegalArgumentException {
		if (violatingPts < 1)
			throw new IllegalArgumentException ("Illegal argument specified") ;
		if (findRuleOscillating(violatingPts) == -1)
			m_customRulesOscillating.addElement(new Integer(violatingPts));
	}
	
	/**
	 * @param index
	 * @exception IllegalArgumentException
	 */
	private void checkRuleOscillatingIndex (int index) throws IllegalArgumentException {
		if (index < 0 || index >= m_customRulesOscillating.size())
			throw new IllegalArgumentException("Invalid rule within index");
	}
	
	/**
	 * @param violatingPts
	 *
	 * @return index of found custom rule or -1 if not found.
	 */
	public int findRuleOscillating(int violatingPts) {
		int index = -1;
		for (int i = 0; i < m_customRulesOscillating.size(); i++) {
			Integer r = (Integer)m_customRulesOscillating.elementAt(i);
			if (r.intValue() == violatingPts) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns the number of custom oscillation rules.
	 * 
	 * @return int
	 */
	public int getCustomRuleOscillatingCount() {
		return m_customRulesOscillating.size();
	}
	
	/**
	 * Returns the number of alternating points that makes up a custom oscillation rule.
	 * 
	 * @param index
	 * @return int
	 * @exception IllegalArgumentException
	 */
	public int getCustomRuleOscillating(int index) throws IllegalArgumentException {
		checkRuleOscillatingIndex(index);
		return (Integer)m_customRulesOscillating.elementAt(index);
	}
	
	/**
	 * Deletes given custom rule based on index.
	 * Index must be between 0 and number of custom rules.
	 * 
	 * @param index index of custom rule
	 * @throws IllegalArgumentException
	 */
	public void removeCustomRuleOscillating(int index) throws IllegalArgumentException {
		checkRuleOscillatingIndex(index);
		m_customRulesOscillating.removeElementAt(index);
	}
	
	/**
		 * Tests items for oscillations as defined by given index into collection of custom rules.
		 * Returns null if no violations found, or array of indexes into data passed int to run tests against(0 to length of data) that violate the test.
		 * 
		 * @param index
		 * @param type
		 * @return int[]
		 * @throws IllegalArgumentException
		 */	
	public int[] testCustomRuleOscillating(int index, int type)
											throws IllegalArgumentException {
		checkRuleOscillatingIndex(index);
		checkType (type) ;
		double[] data = getTypeData(type) ;
		int violatingPts = getCustomRuleOscillating(index);
		// Rules shorter than 4 points report nothing. Data shorter than the rule also reports
		// nothing.
		if (violatingPts < 4)
			return null;
		if (data.length < violatingPts)
			return null;
		int[] results = null;
		if (getLeftToRight()) 
			results = SPCMovingStats.testCustomOscillations (data, violatingPts) ;
		else {
			results = SPCMovingStats.testCustomOscillations (SPCMovingStats.reverse (data), violatingPts) ;
			results = (results == null)? null: SPCMovingStats.reverseIndex (results, data.length);
		}
		return results;
	}
	
	/**
	 * @param outOf
	 * @return int[]
	 */
	private int[] getBadPointsArray (int outOf) {
		// Slots start at -1 rather than 0, unlike the rule result arrays, where 0 doubles as
		// padding.
		int [] badPoints = new int [outOf] ;
		for (int i = 0; i < badPoints.length; i++)
			badPoints[i] = -1 ;
		return badPoints ;
	}
	
	/**
	 * Method to import data that has been stored/exported.
	 * Basic steps to restore data: 1. Create new object, 2. Import data using function
	 *  
	 * @see SPCGroupStats#exportData()
	 * @param ba
	 */
	public void importData (byte[] ba) throws IllegalArgumentException {
		// Only a null array is rejected up front; a malformed array falls into the catch below.
		if (ba == null) 
			throw new IllegalArgumentException("Invalid byte array specified.") ;			
		// Put data in a hashtable.
		try {		
			// Any failure while decoding or restoring is caught and printed, not thrown. Fields
			// restored before the failure stay replaced, and the later ones keep their old values.
			Hashtable h = (Hashtable)Statistics.byteArrayToObject (ba);
			setInnerData (h);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

		
	/**
	 * @return byte[] array of data that represents entire state of object
	 */
	public byte[] exportData () {
		Hashtable h = genHashtable();
		return Statistics.objectToByteArray (h);
	}
	
	/**
	 * @param h
	 */
	private void setInnerData (Hashtable h) {
		// Restore each field.
		String className = (String)h.get("className"); 
		Date date = (Date)h.get("creationDate"); 
		String javaVersion = (String)h.get("javaVersion"); 
		m_subgroup = ((Integer)h.get("m_subgroup")).intValue(); 
		m_data = (Vector)h.get("m_data"); 
		m_time_field = (Vector)h.get("m_time_field"); 
		m_context_field = (Vector)h.get("m_context_field"); 
		m_range = (Vector)h.get("m_range"); 
		m_stdDev = (Vector)h.get("m_stdDev"); 
		m_average = (Vector)h.get("m_average"); 
		m_allData = (Vector)h.get("m_allData"); 
		m_minimum = (Vector)h.get("m_minimum"); 
		m_maximum = (Vector)h.get("m_maximum"); 
		m_ewmaData = (Vector)h.get("m_ewmaData"); 
		m_ewmaUCL = (Vector)h.get("m_ewmaUCL");
		m_ewmaLCL = (Vector)h.get("m_ewmaLCL");
		m_cusumData = (Vector)h.get("m_cusumData");
		m_target = ((Double)h.get("m_target")).doubleValue(); 
		m_UCL = (double[])h.get("m_UCL"); 
		m_LCL = (double[])h.get("m_LCL"); 
		m_CL = (double[])h.get("m_CL"); 
		m_USL = ((Double)h.get("m_USL")).doubleValue(); 
		m_LSL = ((Double)h.get("m_LSL")).doubleValue(); 
		m_autoControlLimits = ((Boolean)h.get("m_autoControlLimits")).booleanValue(); 
		m_dirty = ((Boolean)h.get("m_dirty")).booleanValue(); 
		m_maxElements = ((Integer)h.get("m_maxElements")).intValue(); 
		m_rangeAverage = ((Double)h.get("m_rangeAverage")).doubleValue(); 
		m_rangeStdDev = ((Double)h.get("m_rangeStdDev")).doubleValue();
		m_stdDevAverage = ((Double)h.get("m_stdDevAverage")).doubleValue(); 
		m_stdDevStdDev = ((Double)h.get("m_stdDevStdDev")).doubleValue(); 
		m_averageAverage = ((Double)h.get("m_averageAverage")).doubleValue(); 
		m_averageStdDev = ((Double)h.get("m_averageStdDev")).doubleValue(); 
		m_allAverage = ((Double)h.get("m_allAverage")).doubleValue(); 
		m_allStdDev = ((Double)h.get("m_allStdDev")).doubleValue(); 
		m_rSigmaEstimate = ((Double)h.get("m_rSigmaEstimate")).doubleValue(); 
		m_sSigmaEstimate = ((Double)h.get("m_sSigmaEstimate")).doubleValue(); 
		m_ewmaLambda = ((Double)h.get("m_ewmaLambda")).doubleValue(); 
		m_ewmaType = ((Integer)h.get("m_ewmaType")).intValue();
		m_cusumType = ((Integer)h.get("m_cusumType")).intValue(); 
		m_bCheck1Beyond3Sigma = ((Boolean)h.get("m_bCheck1Beyond3Sigma")).booleanValue(); 
		m_bCheck2OutOf3Beyond2Sigma = ((Boolean)h.get("m_bCheck2OutOf3Beyond2Sigma")).booleanValue();
		m_bCheck4OutOf5Beyond1Sigma = ((Boolean)h.get("m_bCheck4OutOf5Beyond1Sigma")).booleanValue();
		// These keys are optional on import. When one is absent, the field keeps the value it had
		// before the import.
		if (h.get("m_leftToRight") != null)
			m_leftToRight = ((Boolean)h.get("m_leftToRight")).booleanValue();
		if (h.get("m_bCheckAllRules") != null)
			m_bCheckAllRules = ((Boolean)h.get("m_bCheckAllRules")).booleanValue();
		if (h.get("m_increasing") != null)
			m_increasing = ((Boolean)h.get("m_increasing")).booleanValue();
		if (h.get("m_decreasing") != null)
			m_decreasing = ((Boolean)h.get("m_decreasing")).booleanValue();
		m_bCheckRunsAboveBelowCenter = ((Boolean)h.get("m_bCheckRunsAboveBelowCenter")).booleanValue(); 
		m_bCheckRunsUpAndDown = ((Boolean)h.get("m_bCheckRunsUpAndDown")).booleanValue(); 
		m_bCheckOscillations = ((Boolean)h.get("m_bCheckOscillations")).booleanValue(); 
		m_bCheck15Within1Sigma = ((Boolean)h.get("m_bCheck15Within1Sigma")).booleanValue(); 
		m_sigmaToUse = ((Integer)h.get("m_sigmaToUse")).intValue(); 
		m_newest = ((Boolean)h.get("m_newest")).booleanValue(); 
		
		m_A = ((Double)h.get("m_A")).doubleValue(); 
		m_A2 = ((Double)h.get("m_A2")).doubleValue(); 
		m_A3 = ((Double)h.get("m_A3")).doubleValue(); 
		m_B3 = ((Double)h.get("m_B3")).doubleValue(); 
		m_B4 = ((Double)h.get("m_B4")).doubleValue(); 
		m_B5 = ((Double)h.get("m_B5")).doubleValue(); 
		m_B6 = ((Double)h.get("m_B6")).doubleValue(); 
		m_D1 = ((Double)h.get("m_D1")).doubleValue(); 
		m_D2 = ((Double)h.get("m_D2")).doubleValue(); 
		m_D3 = ((Double)h.get("m_D3")).doubleValue(); 
		m_D4 = ((Double)h.get("m_D4")).doubleValue(); 
		
		m_customRulesWithin = (Vector)h.get("m_customRulesWithin");
		
		// A missing custom rule list becomes an empty Vector, so the rule methods can always call
		// size() on it.
		if (m_customRulesWithin == null)
			m_customRulesWithin = new Vector();
		
		// The key is the singular "m_customRuleBeyond", the same spelling genHashtable writes.
		// Renaming either side alone would make every import come back with no beyond rules.
		m_customRulesBeyond = (Vector)h.get("m_customRuleBeyond");
		
		if (m_customRulesBeyond == null)
			m_customRulesBeyond = new Vector();
		
		m_customRulesUpDown = (Vector)h.get("m_customRulesUpDown");
		
		if (m_customRulesUpDown == null)
			m_customRulesUpDown = new Vector();
			
		m_customRulesOscillating = (Vector)h.get("m_customRulesOscillating");
		
		if (m_customRulesOscillating == null)
			m_customRulesOscillating = new Vector();
	}
	
	
	/** 
	 * Helper method to generate hashtable from instance fields.
	 * 
	 * @return - Hashtable
	 */
	private Hashtable genHashtable () {
		Hashtable h = new Hashtable ();			
		h.put ("className", getClass().getName());
		h.put ("creationDate", new java.util.Date());
		h.put ("javaVersion", System.getProperty ("java.version"));		
		
		h.put ("m_subgroup", new Integer (m_subgroup));
		h.put ("m_data", m_data);
		h.put ("m_time_field", m_time_field);
		h.put ("m_context_field", m_context_field);
		h.put ("m_range", m_range);
		h.put ("m_stdDev",m_stdDev);
		h.put ("m_average", m_average);
		h.put ("m_allData", m_allData);
		h.put ("m_minimum", m_minimum);
		h.put ("m_maximum", m_maximum);
		// Hashtable accepts no null values. The EWMA and CUSUM vectors are therefore put only when
		// they exist, and on import a missing key reads back as null.
		if (m_ewmaData != null)
			h.put ("m_ewmaData", m_ewmaData);
		if (m_ewmaUCL != null)	
			h.put ("m_ewmaUCL", m_ewmaUCL);
		if (m_ewmaLCL != null)	
			h.put ("m_ewmaLCL", m_ewmaLCL);
		if (m_cusumData != null)
			h.put	("m_cusumData", m_cusumData) ;		
		h.put ("m_target", new Double (m_target));
		h.put ("m_UCL", m_UCL);
		h.put ("m_LCL", m_LCL);
		h.put ("m_CL", m_CL);
		h.put ("m_USL", new Double (m_USL));
		h.put ("m_LSL", new Double (m_LSL));
		h.put ("m_autoControlLimits", new Boolean (m_autoControlLimits));
		h.put ("m_dirty", new Boolean (m_dirty));
		h.put	("m_newest", new Boolean (m_newest)) ;
		h.put ("m_maxElements", new Integer (m_maxElements));
		h.put ("m_rangeAverage", new Double (m_rangeAverage));
		h.put ("m_rangeStdDev", new Double (m_rangeStdDev));
		h.put ("m_stdDevAverage", new Double (m_stdDevAverage));
		h.put ("m_stdDevStdDev", new Double (m_stdDevStdDev));
		h.put ("m_averageAverage", new Double (m_averageAverage));
		h.put ("m_averageStdDev", new Double (m_averageStdDev));
		h.put ("m_allAverage", new Double (m_allAverage));
		h.put ("m_allStdDev", new Double (m_allStdDev));
		h.put ("m_rSigmaEstimate", new Double (m_rSigmaEstimate));
		h.put ("m_sSigmaEstimate", new Double (m_sSigmaEstimate));
		h.put ("m_ewmaLambda", new Double (m_ewmaLambda));
		h.put ("m_ewmaType", new Integer (m_ewmaType));
		h.put ("m_cusumType", new Integer (m_cusumType));
		h.put ("m_bCheck1Beyond3Sigma", new Boolean (m_bCheck1Beyond3Sigma));
		h.put ("m_bCheck2OutOf3Beyond2Sigma", new Boolean (m_bCheck2OutOf3Beyond2Sigma));
		h.put ("m_bCheck4OutOf5Beyond1Sigma", new Boolean (m_bCheck4OutOf5Beyond1Sigma));
		h.put ("m_bCheckRunsAboveBelowCenter", new Boolean (m_bCheckRunsAboveBelowCenter));
		h.put ("m_bCheckRunsUpAndDown", new Boolean (m_bCheckRunsUpAndDown));
		h.put ("m_bCheckOscillations", new Boolean (m_bCheckOscillations));
		h.put ("m_bCheck15Within1Sigma", new Boolean (m_bCheck15Within1Sigma));
		h.put ("m_leftToRight", new Boolean (m_leftToRight));
		h.put ("m_bCheckAllRules", new Boolean (m_bCheckAllRules));
		h.put ("m_increasing", new Boolean (m_increasing));
		h.put ("m_decreasing", new Boolean (m_decreasing));
		h.put ("m_sigmaToUse", new Integer (m_sigmaToUse));		
		
		h.put ("m_A", new Double (m_A));
		h.put ("m_A2", new Double (m_A2));
		h.put ("m_A3", new Double (m_A3));
		h.put ("m_B3", new Double (m_B3));
		h.put ("m_B4", new Double (m_B4));
		h.put ("m_B5", new Double (m_B5));
		h.put ("m_B6", new Double (m_B6));
		h.put ("m_D1", new Double (m_D1));
		h.put ("m_D2", new Double (m_D2));
		h.put ("m_D3", new Double (m_D3));
		h.put ("m_D4", new Double (m_D4));
		
		h.put ("m_rule0Bad", m_rule0Bad);
		h.put ("m_rule1Bad", m_rule1Bad);
		h.put ("m_rule2Bad", m_rule2Bad);
		h.put ("m_rule3Bad", m_rule3Bad);
		h.put ("m_rule4Bad", m_rule4Bad);
		h.put ("m_rule5Bad", m_rule5Bad);
		h.put ("m_rule6Bad", m_rule6Bad);
		
		h.put ("m_customRulesWithin", m_customRulesWithin);
		h.put ("m_customRuleBeyond", m_customRulesBeyond);
		h.put ("m_customRulesUpDown", m_customRulesUpDown);
		h.put ("m_customRulesOscillating", m_customRulesOscillating);
		return h;
	}
	
	
	/**
	 *
	 * Adds a new group of data. The size of the group must equal the group size.
	 * 
	 * @param ad[] - array of data to add
	 * @see SPCGroupStats#addGroup(Vector)
	 */
	public void addGroup (double ad[]) {
		Vector v = new Vector();
		for (int i = 0; i < ad.length; i++)
			v.addElement(new Double(ad[i]));
		this.addGroup(v);
	}
	/**
	 * Adds the first input integer and all following positive ones
	 * to the collected bad points.
	 */
	private void collectBadPoints (int badRules[], Vector ruleAllBad) throws IllegalArgumentException {
		Vector noZeroBadRules = new Vector();
		// The first slot is copied even when it is 0, because index 0 can be a real violation.
		// Later zeros are padding left over from the fixed-size result arrays and are dropped.
		noZeroBadRules.add(new Integer(badRules[0]));
		
		for (int i = 1; i < badRules.length; i++)
			if (badRules[i] > 0)
				noZeroBadRules.add(new Integer(badRules[i]));
		
		ruleAllBad.addAll(noZeroBadRules);
	}
	
	/**
	 *
	 * Adds a new group of data. The size of the group must equal the group size.
	 * 
	 * @param group - group of data
	 */
	public void addGroup (Vector group) {
		// Every group must have exactly the configured size. The trimming below removes exactly
		// m_subgroup values per group.
		if (group.size() != m_subgroup)
			throw new IllegalArgumentException("Trying to add group with size not equal to group size");
		m_data.addElement(group);
		// Compute the range, standard deviation, average, minimum and maximum.
		double range = Statistics.range(group),
			   stdDev = Statistics.standardDeviation(group),
			   average = Statistics.average(group),
			   minimum = Statistics.minimum(group),
			   maximum = Statistics.maximum(group);		
		m_range.addElement(new Double(range));
		m_stdDev.addElement (new Double (stdDev)) ;
		m_average.addElement(new Double(average));		
		m_minimum.addElement(new Double(minimum));
		m_maximum.addElement(new Double(maximum));		
		for (int i = 0; i < group.size(); i++)
			m_allData.addElement(group.elementAt(i));		
		m_dirty = true;
		// Only one group is added per call, so trimming one group keeps the limit. m_allData drops
		// m_subgroup values so it stays aligned with the groups. The statistics above were already
		// computed from the full new group.
		if (m_data.size() > m_maxElements) {
			m_data.removeElementAt(0);			
			m_range.removeElementAt(0);		
			m_stdDev.removeElementAt(0) ;			
			m_average.removeElementAt(0);			
			m_minimum.removeElementAt(0);			
			m_maximum.removeElementAt(0);			
			for (int i = 0; i < m_subgroup; i++)
				m_allData.removeElementAt(0);
		}
	}
	
	/**
	 *
	 * 	Adds value of additional context field data at same location of range,std dev,etc.
	 *
	 * @param value - the additional context field value
	 */
	public void addContextFieldData (Object value) {
		// Stored as text, or null for null. This list is trimmed on its own, so it stays aligned
		// with the groups only if it gets exactly one value per added group.
		m_context_field.add (value==null?null:value.toString()) ;
		if (m_context_field.size() > m_maxElements)
			m_context_field.removeElementAt (0) ;
	}
	
	/**
	 *
	 * 	Adds value of additional time field data at same location of range,std dev,etc.
	 *
	 * @param value - the additional time field value
	 */
	public void addTimeFieldData (Object value)
	        throws IllegalArgumentException, SecurityException,
	               IllegalAccessException, InvocationTargetException,
	               NoSuchMethodException {
		// Only values of that exact class are kept, as text. Every other value adds a null, so the
		// list still gets one entry per call.
		if (value != null && value.getClass ().getName ().equals ("com.lorvetro.compatibility.ui.Time")) 
			m_time_field.add (value.toString()) ;
		else
			m_time_field.add(null);	
		if (m_time_field.size () > m_maxElements) 
			m_time_field.removeElementAt (0) ;
	}
	/**
	 * @param time
	 * @return the long time format, or null if the value is not a time
	 */
	private String dateFormat (Object time) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String string = null ;
		// formatLongTime is found and called by reflection, so this class needs no compile-time
		// reference to that Time class. Values of other classes give null.
		if (time.getClass ().getName ().equals ("com.lorvetro.compatibility.ui.Time")) {
			Method formatLongTime = time.getClass ().getMethod ("formatLongTime") ;
			string = (String)formatLongTime.invoke (time) ;
		}
		return string ;
	}
	
	/**
	 * Retrieves vector of additional context field data.
	 */
	protected Vector getAdditionalContextFieldVector () throws IllegalArgumentException {
		return m_context_field ;
	}
	
	/**
	 * Retrieves vector of additional time field data.
	 */
	protected Vector getAdditionalTimeFieldVector () throws IllegalArgumentException {
		return m_time_field ;
	}
	
	/**
	 * Returns the number of groups stored.
	 * 
	 * @return int - size of group data
	 */
	public int getDataSize() {
		int size = 0;
		// m_data can be null after an import of a table without that key.
		if (m_data != null)
			size = m_data.size();		
		return size;
	}
	
	/**
	 * Returns all individual values of the stored groups.
	 * 
	 * @return Vector
	 */
	public Vector getAllDataVector () {
		update();
		return m_allData;
	}
	
	/**
	 * Returns the value of automatic control limits.
	 * 
	 * @return boolean - control limit value
	 */
	public boolean getAutoControlLimits() {
		return m_autoControlLimits;
	}
	
	/**
	 * Returns a vector of XBAR values.
	 * 
	 * @return Vector
	 */
	public Vector getAverageVector() {
		update();
		return m_average;
	}
	
	/**
	 * Returns whether or not the quality Test for 1 point beyond 3 sigma is being performed.
	 * 
	 * @return boolean - whether the quality test is being performed
	 */
	public boolean getCheck1Beyond3Sigma() {
		return m_bCheck1Beyond3Sigma;
	}
	
	/**
	 * Returns whether or not the quality Test for 2 out of 3 points beyond 2 sigma is being performed.
	 * 
	 * @return boolean - whether the quality test is being performed 
	 */
	public boolean getCheck2OutOf3Beyond2Sigma() {
		return m_bCheck2OutOf3Beyond2Sigma;
	}
	
	/**
	 * Returns whether or not the quality Test for 4 out of 5 points beyond 1 sigma is being performed.
	 * 
	 * @return boolean - whether the quality test is being performed 
	 */
	public boolean getCheck4OutOf5Beyond1Sigma() {
		return m_bCheck4OutOf5Beyond1Sigma;
	}
	
	/**
	 * Returns whether or not the quality Test for runs above below center is being performed.
	 * 
	 * @return boolean - whether the quality test is being performed 
	 */
	public boolean getCheckRunsAboveBelowCenter() {
		return m_bCheckRunsAboveBelowCenter;
	}
	
	/**
	 * Returns whether or not the quality Test for runs up and down is being performed.
	 * 
	 * @return boolean - whether the quality test is being performed 
	 */
	public boolean getCheckRunsUpAndDown() {
		return m_bCheckRunsUpAndDown;
	}
	
	/**
	 * Returns whether or not the quality Test for oscillations is being performed.
	 * 
	 * @return boolean - whether the quality test is being performed 
	 */
	public boolean getCheckOscillations() {
		return m_bCheckOscillations;
	}
	
	/**
	 * Returns whether or not the quality Test for 15 in 1 sigma is being performed.
	 * 
	 * @return boolean - whether the quality test is being performed 
	 */
	public boolean getCheck15Within1Sigma() {
		return m_bCheck15Within1Sigma;
	}
	
	/**
	 * Returns whether or not the quality Test for all 7 are being performed.
	 * 
	 * @return boolean - whether all quality tests are being performed 
	 */
	public boolean getCheckAllRules() {
		return m_bCheckAllRules;
	}
	
	/**
	 * Returns the process capability index.
	 * 
	 * @return double - process capability value
	 */
	public double getCp() {
		// Both spec limits at 0 are treated as unset and give 0 instead of a division.
		if (m_LSL == 0 && m_USL == 0)
			return 0 ;
		update () ;
		double sigma = 0.0;
		switch (m_sigmaToUse) {
			case 0: sigma = getRChartSigmaEstimate();
					break;
			case 1: sigma = getSChartSigmaEstimate();
					break;
			case 2: sigma = m_allStdDev;
					break;
			default: sigma = getRChartSigmaEstimate();
					break;
		}
		// Example: USL 10, LSL 4 and sigma 0.5 give 6 / 3 = 2. A zero sigma gives infinity or NaN,
		// not an exception.
		double Cp = (this.m_USL - this.m_LSL) / (6*sigma);
		return Cp;
	}
	
	/**
	 * Returns the process capability index.
	 * 
	 * @return double - process capability value
	 */
	public double getCpk() {
		if (m_LSL == 0 && m_USL == 0)
			return 0;
		update();
		double sigma = 0.0;
		switch (m_sigmaToUse) {
			case 0: sigma = getRChartSigmaEstimate();
					break;
			case 1: sigma = getSChartSigmaEstimate();
					break;
			case 2: sigma = m_allStdDev;
					break;
			default: sigma = getRChartSigmaEstimate();
					break;
		}
		double average = getTypeAverage(SPCGroupStats.XBAR_R_CHART);
		// Example: USL 10, LSL 4, average 8 and sigma 0.5 give min(1.333, 2.667) = 1.333.
		double CpkUpper = (m_USL - average) / (3 * sigma);
		double CpkLower = (average - m_LSL) / (3 * sigma);
		double Cpk = Math.min(CpkUpper, CpkLower);
		return Cpk;
	}
	
	/**
	 * Returns the capability index pertaining to the target of the system.
	 * 
	 * @return double - process capability value
	 */
	public double getCpm() {
		if (this.m_LSL == 0 && this.m_USL == 0)
			return 0;
		update();
		double sigma = 0.0;
		switch (this.m_sigmaToUse) {
			case 0: sigma = this.getRChartSigmaEstimate();
					break;
			case 1: sigma = getSChartSigmaEstimate();
					break;
			case 2: sigma = this.m_allStdDev;
					break;
			default: sigma = getRChartSigmaEstimate();
					break;
			}
		double average = getTypeAverage(SPCGroupStats.XBAR_R_CHART);
		// The offset from target adds to the variance. Example: USL 10, LSL 4, sigma 0.5, average
		// 8 and target 7 give 6 / (6 * sqrt(0.25 + 1)) = 0.894.
		double delta = average - m_target;
		double error = delta*delta;
		double variance = sigma*sigma;
		double Cpm = (m_USL - m_LSL) / (6*Math.sqrt(variance + error));
		return Cpm;
	}
	
	/**
	 * Returns the capability ratio.
	 * 
	 * @return double - capability ratio value
	 */
	public double getCr() {
		double Cp = getCp();
		double Cr = 0.0;
		// Example: Cp 2 gives 50. A Cp of 0, including unset spec limits, gives 0 instead of a
		// division by zero.
		if (Cp != 0)
			Cr = 100/Cp;
		return Cr;
	}
	
	/**
	 * Returns a Vector of Double values containing the Cusum readings.
	 * 
	 * @return Vector
	 * @exception IllegalArgumentException
	 */
	public Vector getCusumDataVector(int type) throws IllegalArgumentException {
		// The cached vector is returned before the type is validated. The type is checked only
		// when a new series has to be built.
		if (type == this.m_cusumType && this.m_dirty == false && this.m_cusumData != null)
			return this.m_cusumData;		
		if (type != SPCGroupStats.R_CHART && type != SPCGroupStats.S_CHART)
			throw new IllegalArgumentException("Illegal type specified");
		m_cusumType = type;
		update();	
		double avg = m_averageAverage;
		Vector data = null,
			   m_cusumData = new Vector ();
		if (type == SPCGroupStats.R_CHART) {
			avg = m_rangeAverage;
			data = m_range;
		} else if (type == SPCGroupStats.S_CHART) {
			avg = m_stdDevAverage;
			data = m_stdDev;
		}
		// Running sum of deviations from the mean of the same series. Example: ranges 2, 4, 3 with
		// mean 3 give -1, 0, 0. The last value is 0 up to rounding whenever the mean covers the
		// same data.
		double sum = 0 ;
		for (int i = 0; i < data.size(); i++) {
			Double d = (Double)data.elementAt(i);
			sum += (d - avg);
			m_cusumData.addElement(new Double(sum));
		}
		return m_cusumData;
	}
	
	/**
	 * Returns the EWMA factor being used to calculate EWMA values.
	 * 
	 * @return double - group lambda
	 */
	public double getEwmaLambda () {
		return m_ewmaLambda ;
	}
	
	/**
	 * Returns a Vector of Double values containing the EWMA readings.
	 * 
	 * @return Vector
	 */
	public Vector getEwmaDataVector (int type) {
		// The cache is used only when the type is unchanged and no data has been added since the
		// last update.
		if (type == m_ewmaType && m_dirty == false && m_ewmaData != null)
			return this.m_ewmaData;		
		m_ewmaType = type;
		update();
		// The EWMA starts at the grand average. Example with lambda 0.2, start 10 and a first
		// average of 15: 0.2 * 15 + 0.8 * 10 = 11.
		double ewma = m_averageAverage ;
		double sigma = 0.0;
		Vector data = null,
			   m_ewmaData = new Vector();
		// Only the R and S types choose a sigma here; for any other type sigma stays 0.
		if (type == SPCGroupStats.R_CHART || m_subgroup == 1) 
			sigma = m_rSigmaEstimate;
		else if(type == SPCGroupStats.S_CHART) 
			sigma = m_sSigmaEstimate;
		if(m_subgroup == 1)
			data = m_allData;
		else
			data = m_average;
		for (int i = 0; i < data.size(); i++) {
			Double d = (Double)data.elementAt(i);
			ewma = (m_ewmaLambda * d ) + (1 - m_ewmaLambda) * ewma;
			m_ewmaData.addElement(new Double(ewma));
		}
		return m_ewmaData;
	}
	
	/**
	 * Returns a Vector of Double values containing the lower control limit readings for the EWMA values.
	 * 
	 * @return Vector
	 */
	public Vector getEwmaLclVector (int type)
									{
		if (type == m_ewmaType && m_dirty == false && m_ewmaLCL != null)
			return this.m_ewmaLCL;
		update();
		double xhat0 = m_averageAverage,
			   sigma = 0.0 ;
		Vector m_ewmaLCL = new Vector ();
		if (type == SPCGroupStats.R_CHART)
			sigma = m_rSigmaEstimate;
		else if(type == SPCGroupStats.S_CHART)
			sigma = this.m_sSigmaEstimate;
		int count = this.m_average.size () ;
		double value = 0 ;
		for (int i = 0; i < count; i++) {
			// The limit widens with i toward its steady width. With lambda 0.2 the factor is
			// sqrt(0.2 / 1.8 * (1 - 0.8^2)) = 0.2 at i = 0 and approaches sqrt(0.2 / 1.8) = 0.333.
			// Types other than R or S leave sigma 0, so every limit equals the grand average.
			value = xhat0 - (3 * sigma) / Math.sqrt(m_subgroup) * 
						Math.sqrt(m_ewmaLambda / (2 - m_ewmaLambda) *
						(1 - Math.pow(1 - m_ewmaLambda, 2 * (i + 1))));
			m_ewmaLCL.addElement (new Double(value));
		}
		return m_ewmaLCL;
	}
	
	/**
	 * Returns a Vector of Double values containing the upper control limit readings for the EWMA values.
	 * 
	 * @return Vector
	 */
	public Vector getEwmaUclVector (int type) {
		if(type == m_ewmaType && m_dirty == false && m_ewmaUCL != null)
			return this.m_ewmaUCL ;
		update () ;
		double xhat0 = m_averageAverage,
			   sigma = 0.0 ;
		int count = 0;
		Vector m_ewmaUCL = new Vector () ;
		if (type == SPCGroupStats.R_CHART)
			sigma = m_rSigmaEstimate;
		else if (type == SPCGroupStats.S_CHART) 
			sigma = this.m_sSigmaEstimate ;
		count = this.m_average.size () ;
		double value = 0.0;
		for (int i = 0; i < count; i++) {
			// Mirror of the lower limit: same widening factor, added instead of subtracted.
			value = xhat0 + (3 * sigma) / Math.sqrt(m_subgroup) * 
						Math.sqrt(m_ewmaLambda / (2 - m_ewmaLambda) *
						(1 - Math.pow(1 - m_ewmaLambda,
						2 * (i + 1))));
			m_ewmaUCL.addElement (new Double (value));
		}
		return m_ewmaUCL ;
	}
	
	/**
	 * Returns value indicating orientation of group data..
	 * 
	 * @return boolean - true is left to right, false is right to left
	 */
	public boolean getLeftToRight() {
		return this.m_leftToRight;
	}
	protected boolean getIncreasing() {
		return m_increasing;
	}
	protected boolean getDecreasing() {
		return m_decreasing;
	}
	/**
	 *
	 * @return double - Lower Control Limit
	 */
	public double getLowerControlLimit(int index) {
		// The index is not checked. Slots 4 and 5 are never computed and hold only what a setter
		// or an import stored there.
		update();
		return m_LCL[index];
	}
	
	/**
	 *
	 * @return double - Lower Specification Limit
	 */
	public double getLowerSpecLimit() {
		return m_LSL;
	}
	
	/**
	 * Returns the maximum number of elements to display.
	 * 
	 * @return int - maximum group elements to display
	 */	
	public int getMaximumGroups() {
		return m_maxElements;
	}
	
	/**
	 * Returns a vector of maximum values for each group.
	 * 
	 * @return Vector
	 */
	public Vector getMaximumVector() {
		update();
		return m_maximum;
	}
	
	/**
	 * Returns a vector of minimum values for each group.
	 * 
	 * @return Vector
	 */	
	public Vector getMinimumVector() {
		update();
		return m_minimum;
	}
	
	/**
	 * Returns the indexes of the points violating the given test for the given type,
	 * or null if there are none.
	 *
	 * @param type - the chart type
	 * @param whichTest - the test number
	 * @return int[]
	 */
	public int[] getOutOfControlPoints(int type, int whichTest) {
		// Only the four types 0 to 3 have result rows. Other types and test numbers give null
		// instead of an exception.
		if (whichTest < RULE_1_BEYOND_3_SIGMA || whichTest > RULE_ALL_RULES || type < 0 || type > 3)
			return null;
		update();
		int values[] = null;
		switch (whichTest) {
			case RULE_1_BEYOND_3_SIGMA:
				values = m_rule0Bad[type];
				break;
			case RULE_2_OF_3_BEYOND_2_SIGMA:
				values = m_rule1Bad[type];
				break;
			case RULE_4_OF_5_BEYOND_1_SIGMA:
				values = m_rule2Bad[type];
				break;
			case RULE_RUNS_ABOVE_BELOW_CENTER:
				values = m_rule3Bad[type];
				break;
			case RULE_RUNS_UP_DOWN:
				// The runs up and down test reports the list for the direction chosen in
				// setCheckRunsUpAndDown, not m_rule4Bad.
				if(this.getIncreasing()) {
					values = this.data_increasing[type];
				} else if (this.getDecreasing())
					values = this.data_decreasing[type];
				break;
			case RULE_OSCILLATIONS:
				values = m_rule5Bad[type];
				break;
			case RULE_15_IN_1_SIGMA:
				values = m_rule6Bad[type];
				break;
			case RULE_ALL_RULES:
				values = m_ruleAllBad[type];
				break;
			default:
				break;
		}
		if (values == null)
			return values;
		int count = 0;
		for (int i = 0; i < values.length; i++) {
			int value = values[i];
			// Unused slots past the violations stay 0, so a 0 counts only in the first slot, where
			// it can be a real index. Example: {3, 7, 0, 0, ...} gives {3, 7}; an all-zero array
			// shrinks to {0}.
			if (value != 0 || value == 0 && i == 0)
				count++;
		}
		int newValues[] = new int[count];
		count = 0;
		for (int i = 0; i < values.length; i++) {
			int value = values[i];
			if (value != 0 || value == 0 && i == 0)
				newValues[count++] = value;
		}
		// A result of only a leading 0 is the same as a reset all-zero array, so it is reported as
		// no violations (null).
		if (newValues.length == 0 || newValues.length == 1 && newValues[0] == 0)
			return null;
		return newValues;
	}
		
	/**
	 * @return double
	 */
	public double getRChartSigmaEstimate() {
		update();
		return m_rSigmaEstimate;
	}
	
	/**
	 * Returns a vector of range values.
	 * 
	 * @return Vector
	 */
	public Vector getRangeVector() {
		update();
		return m_range;
	}
	
	/**
	 * Returns the sigma estimate based on the S chart.
	 * 
	 * @return double
	 */
	public double getSChartSigmaEstimate() {
		update();
		return m_sSigmaEstimate;
	}
	
	/**
	 * Returns a vector of standard deviation values.
	 * 
	 * @return Vector
	 */
	public Vector getStdDevVector() {
		update();
		return m_stdDev;
	}
	
	/**
	 *
	 * @return double - target value
	 */
	public double getTarget() {
		return m_target;
	}
	
	/**
	 * Returns the average value of the specified type.
	 * 
	 * @param type the desired value type
	 * @return double - value average
	 */
	public double getTypeAverage(int type) {
		update();
		// Any type outside 0 to 3 falls back to the R chart average instead of throwing.
		if (type < SPCGroupStats.R_CHART || type > SPCGroupStats.XBAR_S_CHART)
			type = SPCGroupStats.R_CHART;
		
		double average = 0.0;
		
		switch (type) {
			case R_CHART:
				average = m_rangeAverage;
				break;
			case XBAR_R_CHART:
				average = m_averageAverage;
				break;
			case S_CHART:
				average = m_stdDevAverage;
				break;
			case XBAR_S_CHART:
				average = m_averageAverage;
				break;
			default:
				break;
		}
		
		return average;
	}
	
	/**
	 * @param index the chart type
	 * @return double - center line
	 */
	public double getMeanbar(int index) {
		update();
		return m_CL[index];
	}
	
	/**
	 * This does not mark the data dirty. The value holds through updates only while automatic
	 * control limits are off.
	 */
	public void setMeanbar (int index, double value) {
		m_CL[index] = value;		
		isManualSetting = true;
	}
	
	/**
	 * Returns an array of data of the specified type.
	 * 
	 * @param type the desired value type
	 * @return double[] - array of values
	 */
	public double[] getTypeData(int type) {
		update();
		double data[] = null;
		
		switch (type) {
			case R_CHART:
				data = Statistics.vectorToArray(m_range);
				break;
			case XBAR_R_CHART:
				data = Statistics.vectorToArray(m_average);
				break;
			case S_CHART:
				data = Statistics.vectorToArray(m_stdDev);
				break;
			case XBAR_S_CHART:
				data = Statistics.vectorToArray(m_average);
				break;
			default:
				break;
		}
		
		return data;
	}
	
	/**
	 * Returns the sigma for the specified type, derived from the upper control limit.
	 * Note - This is NOT the same as the return values from the getXChartSigmaEstimate methods.
	 * 
	 * @param type the desired value type
	 * @return double - sigma value
	 */
	public double getTypeSigma(int type) {
		update();
		if (type < SPCGroupStats.R_CHART || type > SPCGroupStats.XBAR_S_CHART)
			type = SPCGroupStats.R_CHART;
		
		// Sigma is taken back out of the current upper control limit, not from the sigma
		// estimates. Example: UCL 13 with average 10 gives sigma 1. Manual UCLs therefore also
		// move the zone tests and the custom rules.
		double sigma = (m_UCL[type] - getTypeAverage(type)) / 3;
		
		return sigma;
	}
	
	/**
	 *
	 * @return double - Upper Control Limit
	 */
	public double getUpperControlLimit(int index) {
		update();
		return m_UCL[index];
	}
	
	/**
	 *
	 * @return double - Upper Specification Limit
	 */
	public double getUpperSpecLimit() {
		return m_USL;
	}
	
	/**
	 *
	 * @return int - Number indicating which value should be used to 
	 * 	calculate sigma: 0 for the R chart estimate, 1 for the S chart estimate,
	 * 	2 for the standard deviation of all data.
	 */
	public int getSigmaToUse() {
		return m_sigmaToUse;
	}
	
	/**
	 * Returns the group size of the data managed by this class.
	 * 
	 * @return int - the group size
	 */
	public int getSubgroupSize() {
		return m_subgroup;
	}
	
	/**
	 *
	 * @return double - The capability index of the upper spec limit
	 */
	public double getZusl() {
		double sigma = 0;
		switch (m_sigmaToUse) {
			case 0: sigma = getRChartSigmaEstimate();
					break;
			case 1: sigma = getSChartSigmaEstimate();
					break;
			case 2: sigma = m_allStdDev;
					break;
			default: sigma = getRChartSigmaEstimate();
					break;
		}
		// There is no check for unset spec limits here, unlike getCp. Example: USL 10, average 8
		// and sigma 0.5 give 4; a zero sigma gives infinity or NaN.
		double Zusl = (m_USL - getTypeAverage(SPCGroupStats.XBAR_R_CHART)) / sigma;
		return Zusl;
	}
	
	/**
	 *
	 * @return double - The capability index of the lower spec limit
	 */
	public double getZlsl() {
		double sigma = 0;
		switch (m_sigmaToUse) {
			case 0: sigma = getRChartSigmaEstimate();
					break;
			case 1: sigma = getSChartSigmaEstimate();
					break;
			case 2: sigma = m_allStdDev;
					break;
			default: sigma = getRChartSigmaEstimate();
					break;
		}
		double Zlsl = (getTypeAverage(SPCGroupStats.XBAR_R_CHART) - m_LSL) / sigma;
		return Zlsl;
	}
	
	/**
	 * Returns the minimum capability index (Zmin = min(Zusl, Zlsl)).
	 * 
	 * @return double - capability index value
	 */
	public double getZmin() {
		return Math.min(getZusl(), getZlsl());
	}
	
	/**
	 * Runs the enabled quality tests until one fails and returns true if the data is in control.
	 * 
	 * @param type y-axis value type
	 * @return boolean - whether or not the data is in control
	 */
	public boolean isInControl(int type) throws IllegalArgumentException {
		boolean inControl = true;
		
		// The tests stop at the first failure, so the result arrays of the later tests are not
		// refreshed by this call.
		if (m_bCheck1Beyond3Sigma && inControl)
			inControl = test1Beyond3Sigma(type);		
		if (m_bCheck2OutOf3Beyond2Sigma && inControl)
			inControl = test2OutOf3Beyond2Sigma(type);		
		if (m_bCheck4OutOf5Beyond1Sigma && inControl)
			inControl = test4OutOf5Beyond1Sigma(type);		
		if (m_bCheckRunsAboveBelowCenter && inControl)
			inControl = testRunsAboveBelowCenter(type);		
		if (m_bCheckRunsUpAndDown && inControl)
			inControl = testRunsUpAndDown(type);		
		if (m_bCheckOscillations && inControl)
			inControl = testOscillations(type);		
		if (m_bCheck15Within1Sigma && inControl)
			inControl = test15Within1Sigma(type);
		return inControl;
	}
	
	/**
	 * Runs individual quality test and returns true if the data is in control.
	 * 
	 * @param type y-axis value type
	 * @param test the test number
	 * @return boolean - whether or not the data is in control
	 */
	public boolean isInControlByTest(int type, int test) {
		// A disabled test, or a test number that matches nothing, reports in control.
		boolean inControl = true;
		if (m_bCheck1Beyond3Sigma && test == SPCGroupStats.RULE_1_BEYOND_3_SIGMA)
			inControl = test1Beyond3Sigma(type);		
		if (m_bCheck2OutOf3Beyond2Sigma && test == SPCGroupStats.RULE_2_OF_3_BEYOND_2_SIGMA)
			inControl = test2OutOf3Beyond2Sigma(type);		
		if (m_bCheck4OutOf5Beyond1Sigma && test == SPCGroupStats.RULE_4_OF_5_BEYOND_1_SIGMA)
			inControl = test4OutOf5Beyond1Sigma(type);		
		if (m_bCheckRunsAboveBelowCenter && test == SPCGroupStats.RULE_RUNS_ABOVE_BELOW_CENTER)
			inControl = testRunsAboveBelowCenter(type);		
		if (m_bCheckRunsUpAndDown && test == SPCGroupStats.RULE_RUNS_UP_DOWN)
			inControl = testRunsUpAndDown(type);		
		if (m_bCheckOscillations && test == SPCGroupStats.RULE_OSCILLATIONS)
			inControl = testOscillations(type);		
		if (m_bCheck15Within1Sigma && test == SPCGroupStats.RULE_15_IN_1_SIGMA)
			inControl = test15Within1Sigma(type);		
		if (m_bCheckAllRules && test == SPCGroupStats.RULE_ALL_RULES)
			inControl = testAllRules(type);
		return inControl;
	}
	
	/**
	 * Sets the status of whether or not to change automatic control limits.
	 * 
	 * @param flag - whether or not automatic control limts should change
	 */
	public void setAutoControlLimits (boolean flag) {
		m_autoControlLimits = flag;
		// The dirty flag makes the next read recompute the limits under the new setting.
		m_dirty = true;
	}
	
	/**
	 * Sets whether to indiciate a violation on the newest data or not.
	 * 
	 * @param flag
	 */
	public void setNewestViolation (boolean flag) {
		this.m_newest = flag;
	}
	
	public boolean getNewestViolation() {
		return m_newest;
	}
	
	/**
	 * Clears all data and control limits and marks the statistics for recalculation.
	 */
	public void resetData() {
		m_data.removeAllElements();
		m_allData.removeAllElements();
		m_range.removeAllElements();
		m_stdDev.removeAllElements();
		m_average.removeAllElements();
		m_minimum.removeAllElements();
		m_maximum.removeAllElements();
		m_context_field.removeAllElements();
		m_time_field.removeAllElements();
		m_ewmaData = null;
		m_ewmaUCL = null;
		m_ewmaLCL = null;
		this.m_cusumData = null;
		// The limits and center lines go back to zero arrays until the next update refills them.
		// The custom rules, test switches, target and spec limits are kept.
		m_UCL = new double[6];
		m_LCL = new double[6];
		m_CL = new double[6];
		m_dirty = true;
	}
	
	/**
	 * Sets whether the quality test for 1 point beyond 3 sigma will be performed.
	 * 
	 * @param flag - whether or not the quality test should be performed
	 */
	public void setCheck1Beyond3Sigma(boolean flag) {
		m_bCheck1Beyond3Sigma = flag;
	}
	
	/**
	 * Sets whether the quality test for 2 out of 3 points beyond 2 sigma will be performed.
	 * 
	 * @param flag - whether or not the quality test should be performed
	 */
	public void setCheck2OutOf3Beyond2Sigma(boolean flag) {
		m_bCheck2OutOf3Beyond2Sigma = flag;
	}
	
	/**
	 * Sets whether the quality test for 4 out of 5 points beyond 1 sigma will be performed.
	 * 
	 * @param flag - whether or not the quality test should be performed
	 */
	public void setCheck4OutOf5Beyond1Sigma(boolean flag) {
		m_bCheck4OutOf5Beyond1Sigma = flag;
	}
	
	/**
	 * Sets whether the quality test for runs above or below the center line will be performed.
	 * 
	 * @param flag - whether or not the quality test should be performed
	 */
	public void setCheckRunsAboveBelowCenter(boolean flag) {
		m_bCheckRunsAboveBelowCenter = flag;
	}
	
	/**
	 *  Sets whether the quality test for runs up and down will be performed.
	 * 
	 * @param flag - whether or not the quality test should be performed
	 * @param upOrDown - SPCGROUP_UP or SPCGROUP_DOWN, which runs are reported
	 */
	public void setCheckRunsUpAndDown(boolean flag, int upOrDown) {
		// Both directions are cleared first so that at most one is set. A value other than
		// SPCGROUP_UP or SPCGROUP_DOWN leaves both off, and getOutOfControlPoints then returns
		// null for the runs up and down test.
		setIncreasing(false);
		setDecreasing(false);
		m_bCheckRunsUpAndDown = flag;		
		if(upOrDown == SPCGroupStats.SPCGROUP_UP) 
			setIncreasing(true);
		else if(upOrDown == SPCGroupStats.SPCGROUP_DOWN)
			setDecreasing(true);
	}
	
	/**
	 * Sets whether the quality test for oscillations will be performed.
	 * 
	 * @param flag - whether or not the quality test should be performed
	 */
	public void setCheckOscillations(boolean flag) {
		m_bCheckOscillations = flag;
	}
	
	/**
	 * Sets whether the quality test for 15 in 1 sigma will be performed.
	 * 
	 * @param flag - whether or not the quality test should be performed
	 */
	public void setCheck15Within1Sigma(boolean flag) {
		m_bCheck15Within1Sigma = flag;
	}
	
	/**
	 * Sets the EWMA lambda factor.
	 * 
	 * @param value - lambda factor
	 */
	public void setEwmaLambda (double value) {
		this.m_ewmaLambda = value ;
	}
	
	/**
	 * Sets what direction the charts are drawn in - left to right if true, right to left if false.
	 * 
	 * @param value - how to draw charts
	 */
	public void setLeftToRight (boolean value) {
		this.m_leftToRight = value ;
	}
	protected void setIncreasing(boolean value) {
		m_increasing = value;
	}
	protected void setDecreasing(boolean value) {
		m_decreasing = value;
	}
	/**
	 * Setter of index of array of lower control limits.
	 * @param index
	 * @param value
	 */
	public void setLowerControlLimit(int index, double value) {
		m_LCL[index] = value;
	}
	
	/**
	 * Setter for the lower specification limit.
	 * @param value
	 */
	public void setLowerSpecLimit (double value) {
		this.m_LSL = value;
	}
	
	/**
	 * Sets whether to perform all tests.
	 * 
	 * @param flag - whether or not to perform all tests
	 */
	public void setCheckAllRules(boolean flag) {
		m_bCheckAllRules = flag;
	}
	
	/**
	 * Sets the maximum number of groups to keep in memory and display on graphs.
	 * This only removes the older data, it doesn't fill in anything with the old data once more data comes in.
	 * 
	 * @param size - the new maximum number of groups
	 */
	public void setMaximumGroups(int size) {
		if (size <= 0)
			throw new IllegalArgumentException("Number of groups must be greater than 0");
		m_maxElements = size;		
		// Trims the oldest groups together with their statistics and m_subgroup values each;
		// m_stdDev is trimmed in its own loop. A larger limit keeps what is left and brings
		// nothing back.
		if (m_maxElements < m_data.size()) {
			while (m_data.size() > m_maxElements) {
				m_data.removeElementAt(0);
				m_range.removeElementAt(0);
				m_average.removeElementAt(0);				
				m_minimum.removeElementAt(0);
				m_maximum.removeElementAt(0);
				for (int i = 0; i < m_subgroup; i++)
					m_allData.removeElementAt(0);
			}
			while (this.m_stdDev.size() > m_maxElements)
				m_stdDev.removeElementAt(0);
		}
	}
	
	/**
	 *
	 * @param value - Target value
	 */
	public void setTarget(double value) {
		m_target = value;
	}
	
	/**
	 * Setter for upper control limits.
	 * 
	 * @param index
	 * @param value control limit value
	 */
	public void setUpperControlLimit(int index, double value) {
		m_UCL[index] = value;
	}
	
	/**
	 * Setter for upper specification limits.
	 * @param value
	 */
	public void setUpperSpecLimit (double value) {
		m_USL = value;
	}
	
	/**
	 *
	 * @param value - which sigma to use: 0 for the R chart estimate, 1 for the S chart
	 * 	estimate, 2 for the standard deviation of all data; anything else uses the R chart estimate.
	 */
	public void setSigmaToUse(int value) {
		m_sigmaToUse = value;
	}
	
	/**
	 * @param type
	 * @return true if data has no outliers, false otherwise
	 * @throws IllegalArgumentException
	 */
	public boolean test1Beyond3Sigma (int type) throws IllegalArgumentException {
		if (!(type >= SPCGroupStats.R_CHART && type <= SPCGroupStats.XBAR_S_CHART))
			throw new IllegalArgumentException ("Invalid type specified") ;
		int count = 0;
		boolean inControl = true;
		double data[] = getTypeData(type),
			   ucl = m_UCL[type],
			   lcl = m_LCL[type];
		// The lower limit is floored at 0. A value between a negative LCL and 0 is therefore
		// flagged.
		lcl = (lcl < 0)? 0: lcl;
		m_rule0Bad[type] = new int[Math.max(SPCGroupStats.DEFAULT_MAX, data.length)];
		for (int i = 0; i < data.length; i++)
			if(data[i] > ucl || data[i] < lcl) {
				m_rule0Bad[type][count] = i;
				count++;
			}
		if (count > 0)
			inControl = false;
		// When in control the array is replaced by an all-zero one; getOutOfControlPoints reads
		// that as no violations.
		if (inControl)
			m_rule0Bad[type] = new int[SPCGroupStats.DEFAULT_MAX];
		return inControl;
	}
	
	
	/**
	 * Always reports the data as in control.
	 */
	public boolean testCUSUM() {
		return true;
	}
	
	/**
	 * Tests the EWMA values against their control limits.
	 * 
	 * @param type
	 */
	public boolean testEWMA(int type) {
		double data[] = Statistics.vectorToArray(getEwmaDataVector(type)),
			   ucl[] = Statistics.vectorToArray(getEwmaUclVector(type)),
			   lcl[] = Statistics.vectorToArray(getEwmaLclVector(type));
		boolean inControl = true;		
		for (int i = 0; i < data.length; i++) {
			// A negative EWMA lower limit is raised to 0 before the comparison. The first point
			// outside its own limits ends the scan.
			double lower = lcl[i];
			lower = (lower < 0)? 0: lower;
			if (data[i] < lower || data[i] > ucl[i]) {
				inControl = false;
				break;
			}
		}
		return inControl;
	}
	
	/**
	 * @param type
	 * @return true if data has no outliers beyond 2 sigma, for 2 points out of any contiguous 3, false otherwise
	 * @throws IllegalArgumentException
	 */
	public boolean test2OutOf3Beyond2Sigma(int type) throws IllegalArgumentException {
		if (!(type >= SPCGroupStats.R_CHART && type <= SPCGroupStats.XBAR_S_CHART))
			throw new IllegalArgumentException("Invalid type specified") ;
		boolean inControl = true;
		double data[] = getTypeData(type),
			   avg = getTypeAverage(type),
			   sigma = getTypeSigma(type),
			   upper = avg + 2 * sigma,
			   lower = avg - 2 * sigma;
		// Every test starts from a fresh zero-filled array, so indexes from an earlier run never
		// survive. Slots past the hits stay 0.
		m_rule1Bad[type] = fitBad(m_rule1Bad[type], data.length);
		lower = (lower < 0)? 0: lower;
		int count = 0;	
		// Left to right records each window's highest index, right to left its lowest. Example: a
		// hit in the window 4..6 records 6 left to right and 4 right to left.
		if (m_leftToRight) 
			for (int i = 0; i <= data.length - 3; i++) {
				int serialCount = 0;				
				for (int j = 0; j < 3; j++)
					if(data[i + j] > upper || data[i + j] < lower)
						serialCount++;				
				if (serialCount >= 2) {
					m_rule1Bad[type][count] = i + 2;
					count++;
				}
			}
		else
			for (int i = data.length - 1; i >= 2; i--) {
				int serialCount = 0;
				for(int j = 2; j >= 0; j--)
					if(data[i - j] > upper || data[i - j] < lower)
						serialCount++;				
				if (serialCount >= 2) {
					m_rule1Bad[type][count] = i - 2;
					count++;
				}
			}
		if (count > 0)
			inControl = false;
		if (inControl)
			m_rule1Bad[type] = new int[SPCGroupStats.DEFAULT_MAX];
		return inControl;
	}
	
	/**
	 * @param type
	 * @return true if no 4 points out of any contiguous 5 are beyond 1 sigma, false otherwise
	 */
	public boolean test4OutOf5Beyond1Sigma(int type) throws IllegalArgumentException {
		if (!(type >= SPCGroupStats.R_CHART && type <= SPCGroupStats.XBAR_S_CHART))
			throw new IllegalArgumentException("Invalid type specified") ;
		boolean inControl = true;
		double data[] = getTypeData(type),
			   avg = getTypeAverage(type),
			   sigma = getTypeSigma(type),
			   upper = avg + sigma,
			   lower = avg - sigma;
		lower = (lower < 0)? 0: lower;
		int count = 0;
		m_rule2Bad[type] = fitBad(m_rule2Bad[type], data.length);
		if (data.length < 5) {
			m_rule2Bad[type] = new int [SPCGroupStats.DEFAULT_MAX] ;
			return inControl;
		}
		if (m_leftToRight) 
			for(int i = 0; i <= data.length - 5; i++) {
				int serialCount = 0;			
				for(int j = 0; j < 5; j++)
					if(data[i + j] > upper || data[i + j] < lower)
						serialCount++;
				
				if (serialCount >= 4) {
					m_rule2Bad[type][count] = i + 4;
					count++;
				}
			}
		else 
			for (int i = data.length - 1; i >= 4; i--) {
				int serialCount = 0;
				for (int j = 4; j >= 0; j--)
					if (data[i - j] > upper || data[i - j] < lower)
						serialCount++;
				
				if (serialCount >= 4) {
					m_rule2Bad[type][count] = i - 4;
					count++;
				}
			}
		if (count > 0)
			inControl = false;
		if(inControl == true)
			m_rule2Bad[type] = new int[SPCGroupStats.DEFAULT_MAX];
		return inControl;
	}
	
	/**
	 * @param type
	 * @return true if no 8 successive points lie on one side of the center, false otherwise
	 * @see #isInControl(int)
	 */
	public boolean testRunsAboveBelowCenter(int type) throws IllegalArgumentException {
		if (!(type >= SPCGroupStats.R_CHART && type <= SPCGroupStats.XBAR_S_CHART))
			throw new IllegalArgumentException ("Invalid type specified") ;
		boolean inControl = true;
		double data[] = getTypeData(type),
			   avg = getTypeAverage(type);
		int count = 0;
		m_rule3Bad[type] = fitBad(m_rule3Bad[type], data.length);
		if (data.length < 8) {
			m_rule3Bad[type] = new int [SPCGroupStats.DEFAULT_MAX] ;
			return inControl;
		}
		if (m_leftToRight) 
			for (int i = 0; i <= data.length - 8; i++) {
				int serialCountAbove = 0;
				int serialCountBelow = 0;
				// The test compares against the average, not against m_CL. A value equal to the
				// average counts on neither side, so it breaks the run of 8.
				for (int j = 0; j < 8; j++)
					if (data[i + j] > avg)
						serialCountAbove++;
					else if (data[i + j] < avg)
						serialCountBelow++;
				if ((serialCountAbove - 8 >= 0) || 
					(serialCountBelow - 8 >= 0)) {
					m_rule3Bad[type][count] = i + 7;
					count++;
				}
			}
		else 
			for(int i = data.length - 1; i >= 7; i--) {
				int serialCountAbove = 0;
				int serialCountBelow = 0;
				for (int j = 7; j >= 0; j--)
					if (data[i - j] > avg) 
						serialCountAbove++;
					else if (data[i - j] < avg) 
						serialCountBelow++;				
				if((serialCountAbove - 8 >= 0) || 
					(serialCountBelow - 8 >= 0)) {
					m_rule3Bad[type][count] = i - 7;
					count++;
				}
			}
		if (count > 0)	
			inControl = false;
		if (inControl)
			m_rule3Bad[type] = new int[SPCGroupStats.DEFAULT_MAX];
		return inControl;
	}
	
	/**
	 * @param type
	 * @return true if no 6 successive points steadily rise or fall, false otherwise
	 * @see #isInControl(int)
	 */
	public boolean testRunsUpAndDown(int type) throws IllegalArgumentException {
		int increasingNum = 0;
		int decreasingNum = 0;
		if (!(type >= SPCGroupStats.R_CHART && type <= SPCGroupStats.XBAR_S_CHART))
			throw new IllegalArgumentException("Invalid type specified") ;
		boolean inControl = true;
		double data[] = getTypeData(type) ;
		int count = 0;
		
		m_rule4Bad[type] = fitBad(m_rule4Bad[type], data.length);
		data_increasing[type] = fitBad(data_increasing[type], data.length);
		data_decreasing[type] = fitBad(data_decreasing[type], data.length);
		if (data.length < 6) {
			m_rule4Bad[type] = new int [SPCGroupStats.DEFAULT_MAX] ;
			return inControl;
		}
		
		// With exactly 6 values, diff becomes the length. The starts past 0 are then cut short by
		// the bound on j and cannot reach 5 steps.
		int diff = data.length - 6;
		if (diff == 0)
		    diff = data.length;
		
		int increasingPts [] = new int [6],
			decreasingPts [] = new int [6] ;
		
		if((m_leftToRight)) {
			for (int i = 0; i <= diff; i++) {
				int serialCountIncreasing = 0;
				int serialCountDecreasing = 0;
				
				increasingPts[0] = i ;
				decreasingPts[0] = i ;
				
				// Five steps span six points. Rising steps and falling steps are counted
				// separately, and an equal pair counts as neither.
				for (int j = 1; j < 6 && (i + j < data.length); j++) 
					if (data[i + j] > data[i + j - 1])
						serialCountIncreasing++;					
					else if (data[i + j] < data[i + j - 1])
						serialCountDecreasing++;
										
				if (serialCountIncreasing - 5 >= 0) {
					m_rule4Bad[type][count] = i + 5;
					count++;
					// The same end index also goes into the list for its direction.
					// getOutOfControlPoints returns that list for the direction chosen in
					// setCheckRunsUpAndDown.
					this.data_increasing[type][increasingNum++] = i + 5;
				} else if ((serialCountDecreasing - 5 >= 0)) {
					m_rule4Bad[type][count] = i + 5;
					count++;
					this.data_decreasing[type][decreasingNum++] = i + 5;
				}
			}
		} else {
			for (int i = data.length - 1; i >= 5; i--) {
				int serialCountIncreasing = 0;
				int serialCountDecreasing = 0;
				
				increasingPts[0] = i ;
				decreasingPts[0] = i ;
				
				// i starts at 5, so data[i - j - 1] never goes below index 0.
				for (int j = 0; j < 5 && (i-j >=0); j++)
					if (data[i - j] > data[i - j - 1])
						serialCountIncreasing++;					
					else if (data[i - j] < data[i - j - 1])
						serialCountDecreasing++;					
										
				if (serialCountIncreasing - 5 >= 0) {
					m_rule4Bad[type][count] = i - 5;
					count++;				
					this.data_increasing[type][increasingNum++] = i - 5;
				} else if ((serialCountDecreasing - 5 >= 0)) {
					m_rule4Bad[type][count] = i - 5;
					count++;
					this.data_decreasing[type][decreasingNum++] = i - 5;
				}
			}
		}		
		if (count > 0)
			inControl = false;
		if (inControl)
			m_rule4Bad[type] = new int[SPCGroupStats.DEFAULT_MAX];
		return inControl;
	}
	/**
	 * Reports whether the given index is among those recorded for increasing runs of this type,
	 * scanning the whole array including its padding.
	 */
	protected boolean isIncreasingOfMrule4Bad (int data, int type) {
		boolean flag = false;
		for (int i = 0; i < this.data_increasing[type].length; i++) {
			if (data == data_increasing[type][i]) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	/**
	 * @param type
	 * @return true if no 14 successive points alternate up and down, false otherwise
	 * @see #isInControl(int)
	 */
	public boolean testOscillations (int type) throws IllegalArgumentException {
		if (!(type >= SPCGroupStats.R_CHART && type <= SPCGroupStats.XBAR_S_CHART))
			throw new IllegalArgumentException("Invalid type specified") ;
		boolean inControl = true;
		double data[] = getTypeData(type) ;
		m_rule5Bad[type] = fitBad(m_rule5Bad[type], data.length);
		if (data.length < 14) {
			m_rule5Bad[type] = new int [SPCGroupStats.DEFAULT_MAX] ;
			return inControl;
		}
		int count = 0;
		if(m_leftToRight) {
			// A hit is 14 points whose 13 steps strictly alternate, starting either downward or
			// upward. Any equal pair breaks the pattern.
			for (int i = 0; i <= data.length - 14; i++) {
				//				  0 1 2 3 4 5 6 7 8 9 1 1 1 1
				//				 						  0 1 2 3
				if ((data[i+ 0] > data[i + 1] && data[i+ 1] < data[i+2]) &&
			(data[i+ 2] > data[i + 3] && data[i+ 3] < data[i+4]) &&
		(data[i+ 4] > data[i + 5] && data[i+ 5] < data[i+6]) &&
	(data[i+ 6] > data[i + 7] && data[i+ 7] < data[i+8]) &&
(data[i+ 8] > data[i + 9] && data[i+ 9] < data[i+10]) &&
 (data[i+ 10] > data[i + 11] && data[i+ 11] < data[i+12]) &&
  (data[i+ 12] > data[i + 13])	||
				   
					// or else the opposite direction...
					(data[i+ 0] < data[i + 1] && data[i+ 1] > data[i+2]) &&
		(data[i+ 2] < data[i + 3] && data[i+ 3] > data[i+4]) && 
	(data[i+ 4] < data[i + 5] && data[i+ 5] > data[i+6]) &&
(data[i+ 6] < data[i + 7] && data[i+ 7] > data[i+8]) &&
 (data[i+ 8] < data[i + 9] && data[i+ 9] > data[i+10]) &&
   (data[i+ 10] < data[i + 11] && data[i+ 11] > data[i+12]) &&
    (data[i+ 12] < data[i + 13])) {
	    m_rule5Bad[type][count] = i + 13;
	    count++;
}
}
} else {
	for(int i = data.length - 1; i >= 13; i--) {
		if ((data[i - 0] > data[i - 1] && data[i - 1] < data[i - 2]) &&
				(data[i - 2] > data[i - 3] && data[i - 3] < data[i - 4]) && 
(data[i - 4] > data[i - 5] && data[i - 5] < data[i - 6]) &&
  (data[i - 6] > data[i - 7] && data[i - 7] < data[i - 8]) &&
   (data[i - 8] > data[i - 9] && data[i - 9] < data[i - 10]) &&
    (data[i - 10] > data[i - 11] && data[i - 11] < data[i - 12]) &&
     (data[i - 12] > data[i - 13]) ||
    // or else the opposite direction...
    (data[i - 0] < data[i - 1] && data[i - 1] > data[i - 2]) && 
	 (data[i - 2] < data[i - 3] && data[i - 3] > data[i - 4]) && 
     (data[i - 4] < data[i - 5] && data[i - 5] > data[i - 6]) &&
      (data[i - 6] < data[i - 7] && data[i - 7] > data[i - 8]) &&
       (data[i - 8] < data[i - 9] && data[i - 9] > data[i - 10]) &&
        (data[i - 10] < data[i - 11] && data[i - 11] > data[i - 12]) &&
         (data[i - 12] < data[i - 13])) {
	         m_rule5Bad[type][count] = i - 13;
	         count++;
}
}
}
if (count > 0)
	inControl = false;
if (inControl)
	m_rule5Bad[type] = new int[SPCGroupStats.DEFAULT_MAX];
return inControl;
}

/**
 * The test consists of fifteen successive points that are all within 1 sigma of the average.
 * 
 * @param type y-axis data type
 * @return boolean - whether or not the data is free of such runs
 */
public boolean test15Within1Sigma(int type) throws IllegalArgumentException {
	if (!(type >= SPCGroupStats.R_CHART && type <= SPCGroupStats.XBAR_S_CHART))
		throw new IllegalArgumentException("Invalid type specified") ;
	boolean inControl = true;
	double data[] = getTypeData(type),
		   avg = getTypeAverage(type),
		   sigma = getTypeSigma(type),
		   upper = avg + sigma,
		   lower = avg - sigma;
	lower = (lower < 0)? 0: lower;
	m_rule6Bad[type] = fitBad(m_rule6Bad[type], data.length);
	if (data.length < 15) {
		m_rule6Bad[type] = new int [SPCGroupStats.DEFAULT_MAX] ;
		return inControl;
	}
	int count = 0;
	if (m_leftToRight) {
		for (int i = 0; i <= data.length - 15; i++) {
			int serialCount = 0;
			// Both bounds are strict, so a value exactly on avg ± sigma breaks the run of 15.
			for(int j = 0; j < 15; j++)
				if(data[i + j] < upper && data[i + j] > lower)
					serialCount++;
			
			if(serialCount >= 15) {
				m_rule6Bad[type][count] = i + 14;
				count++;
			}
		}
	} else {
		for (int i = data.length - 1; i >= 14; i--) {
			int serialCount = 0;
			for (int j = 0; j <= 14; j++)
				if(data[i - j] < upper && data[i - j] > lower)
					serialCount++;
			
			if(serialCount >= 15) {
				m_rule6Bad[type][count] = i -14;
				count++;
			}
		}
	}
	if(count > 0)
		inControl = false;
	if(inControl)
		m_rule6Bad[type] = new int[SPCGroupStats.DEFAULT_MAX];				
	return inControl;
}
/**
 * Checks the given type using all seven tests and collects all violating points.
 * 
 * @param type the group type to work with
 * @return boolean - whether the group is in or out of control
 */
public boolean testAllRules (int type) throws IllegalArgumentException {
	// Sized to at least DEFAULT_MAX and at least the number of groups, so the union of all tests
	// always fits. The distinct indexes are all below the group count.
	m_ruleAllBad[type] = new int [Math.max(SPCGroupStats.DEFAULT_MAX, getDataSize())] ;
	boolean inControl = true;
	Vector ruleAllBad = new Vector();
	if(!test1Beyond3Sigma(type))
		collectBadPoints(m_rule0Bad[type], ruleAllBad);
	if(!test2OutOf3Beyond2Sigma(type))
		collectBadPoints(m_rule1Bad[type], ruleAllBad);
	if(!test4OutOf5Beyond1Sigma(type))
		collectBadPoints(m_rule2Bad[type], ruleAllBad);
	if(!testRunsAboveBelowCenter(type))
		collectBadPoints(m_rule3Bad[type], ruleAllBad);
	if(!testRunsUpAndDown(type))
		collectBadPoints(m_rule4Bad[type], ruleAllBad);
	if(!testOscillations(type))
		collectBadPoints(m_rule5Bad[type], ruleAllBad);
	if(!test15Within1Sigma(type))
		collectBadPoints(m_rule6Bad[type], ruleAllBad);			
	// Passing through a HashSet removes indexes flagged by more than one test, but the order then
	// follows the set's iteration and not the data. Callers must not rely on the indexes being
	// sorted.
	ruleAllBad = new Vector(new HashSet(ruleAllBad));
	if (ruleAllBad.size() > 0) {
		for (int i = 0; i < ruleAllBad.size(); i++)
			m_ruleAllBad[type][i] = ((Integer)ruleAllBad.elementAt(i)).intValue();
		inControl = false;
		return inControl;
	}				
	return inControl;
}
/**
 * Recalculates the statistics if the data has changed.
 */
public void update() {
	// All statistics are computed lazily. Any change to the data only sets m_dirty, and the
	// getters call this first.
	if (m_dirty) {
		updateGroup();
		// Cleared only after the recalculation, so a recalculation that throws leaves the data
		// still marked dirty.
		m_dirty = false;
	}
}
/**
 * Recalculates averages, center lines and, when automatic, control limits and sigma estimates.
 */
private void updateGroup() {
	m_rangeAverage = Statistics.average(m_range);
	m_rangeStdDev = Statistics.standardDeviation(m_range);
	m_stdDevAverage = Statistics.average(m_stdDev);
	m_stdDevStdDev = Statistics.standardDeviation(m_stdDev);
	m_allAverage = Statistics.average(m_allData);
	m_allStdDev = Statistics.standardDeviation(m_allData);
	m_averageAverage = Statistics.average(m_average);
	m_averageStdDev = Statistics.standardDeviation(m_average);
	// Center lines are overwritten unless a center line was set by setMeanbar and automatic limits
	// are off. Turning automatic limits on again makes the manual center lines be replaced on the
	// next update.
	if(!isManualSetting || m_autoControlLimits) {
	m_CL[0] = m_rangeAverage;
	m_CL[1] = m_averageAverage;
	m_CL[2] = m_stdDevAverage;
	m_CL[3] = m_averageAverage;
}
	// With automatic limits off, the UCL/LCL values and both sigma estimates keep their last
	// values. Only the averages and standard deviations above follow the data.
	if(m_autoControlLimits) {
	// Example for group size 5 and an average range of 2.326: UCL = 2.114 * 2.326 = 4.917, LCL = 0
	// (D3 is 0), and the R sigma estimate = 2.326 / 2.326 = 1.
	m_UCL[0] = m_D4 * m_rangeAverage;
	m_LCL[0] = m_D3 * m_rangeAverage;
	m_UCL[1] = m_averageAverage + m_A2 * m_rangeAverage;
	m_LCL[1] = m_averageAverage - m_A2 * m_rangeAverage;
	m_rSigmaEstimate = m_rangeAverage / SPCGroupStats.d2[m_subgroup];	
	m_UCL[2] = m_B4 * m_stdDevAverage;
	m_LCL[2] = m_B3 * m_stdDevAverage;
	m_UCL[3] = m_averageAverage + m_A3 * m_stdDevAverage;
	m_LCL[3] = m_averageAverage - m_A3 * m_stdDevAverage;
	m_sSigmaEstimate = m_stdDevAverage / SPCGroupStats.c4[m_subgroup] ;
	
}
	
}

	static int[] testCustomRuleWithin (double data[], double ucl, double lcl, int outof, int violations) {
		// There are at most data.length - outof + 1 windows, so data.length slots always suffice.
		// The result is trimmed to the hits, or null when there are none.
		int results[] = new int[data.length];
		int count = 0;
		// Slides a window of outof values and records the window's last index when at least
		// `violations` values lie strictly inside (lcl, ucl). Example: outof 5, violations 4 and a
		// hit at i = 2 records 6.
		for(int i = 0; i <= data.length - outof; i++) {
			int serialCount = 0;
			for(int j = 0; j < outof; j++)
				if(data[i + j] < ucl && data[i + j] > lcl)
					serialCount++;
			
			if(serialCount >= violations) {
				results[count] = i + outof - 1;
				count++;
			}
		}	
		if (count == 0)
			return null;
		int r[] = new int[count];
		for (int i = 0; i < r.length; i++)
			r[i] = results[i];
		return r;
	}
	
	static int[] testCustomRuleBeyond (double data[], double ucl, double lcl, int outof, int violations) {
		int results[] = new int[data.length];
		int count = 0;
		// Same window scan as testCustomRuleWithin, but counts values strictly beyond either
		// limit.
		for(int i = 0; i <= data.length - outof; i++) {
			int serialCount = 0;
			for(int j = 0; j < outof; j++)
				if(data[i + j] > ucl || data[i + j] < lcl)
					serialCount++;
			
			if(serialCount >= violations) {
				results[count] = i + outof - 1;
				count++;
			}
		}	
		if (count == 0)
			return null;
		int r[] = new int[count];
		for (int i = 0; i < r.length; i++)
			r[i] = results[i];
		return r;
	}
	
		}
