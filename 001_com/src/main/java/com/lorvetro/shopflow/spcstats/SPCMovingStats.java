package com.lorvetro.shopflow.spcstats;

import com.lorvetro.shopflow.utility.Statistics;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides a data model for use in SPC calculations and routines
 * dealing with individuals, moving average and moving range data.
 * <P>
 * Moving average is a technique for plotting SPC data in a control chart form
 * by averaging subgroups of the data (size set by setSubgroupSize()) over a
 * moving span of subgroups (set by setSpan()). The default span is 3 with a
 * subgroup size of 1.
 * <P>
 * The SPCMovingStats class also exposes a moving range chart type that
 * allows for use with a SPC chart to analyze process variation.
 */

public class SPCMovingStats
{
	public static final int INDIVIDUALS 	= 0;
	public static final int MOVING_AVERAGE 	= 1;
	public static final int MOVING_RANGE 	= 2;

	public static final int EWMA_INDIVIDUALS 	= 10;
	public static final int EWMA_SUBGROUP 	= 11;

	public static final int CUSUM_INDIVIDUALS 	= 20;
	public static final int CUSUM_SUBGROUP 		= 21;

	public static final int SPCMOVING_UP 		= 0;
	public static final int SPCMOVING_DOWN 		= 1;

	
	protected static final String TYPE_STRING[] =
	{
		"INDIVIDUALS",
		"MOVING AVERAGE",
		"MOVING RANGE"
		};

	protected static final String EWMA_STRING[] =
	{
		"EWMA INDIVIDUALS",
		"EWMA SUBGROUP"
		};

	protected static final String CUSUM_STRING[] =
	{
		"CUSUM INDIVIDUALS",
		"CUSUM SUBGROUP"
		};

	/**
	 * Indexed by m_rangeSpan. Entries 0 and 1 are 0 and are not reached for a range span set
	 * through setRangeSpan.
	 */
	private static final double d2[] = {
									 0,
									 0,
				  					 1.128,
									 1.693,
									 2.059,
									 2.326,
									 2.534,
									 2.704,
									 2.847,
									 2.970,
									 3.078,
									 3.173,
									 3.258,
									 3.336,
									 3.407,
									 3.472,
									 3.532,
									 3.588,
									 3.640,
									 3.689,
									 3.735,
									 3.778,
									 3.819,
									 3.858,
									 3.895,
									 3.931,
									 3.964,
									 3.997,
									 4.027,
									 4.057,
									 4.086,
									 4.113,
									 4.139,
									 4.165,
									 4.189,
									 4.213,
									 4.236,
									 4.259,
									 4.280,
									 4.301,
									 4.322,
									 4.341,
									 4.361,
									 4.379,
									 4.398,
									 4.415,
									 4.433,
									 4.450,
									 4.466,
									 4.482,
									 4.498,
									 4.514,
									 4.529,
									 4.543,
									 4.558,
									 4.572,
									 4.586,
									 4.599,
									 4.613,
									 4.626,
									 4.639,
									 4.651,
									 4.663,
									 4.676,
									 4.687,
									 4.699,
									 4.711,
									 4.722,
									 4.733,
									 4.744,
									 4.755,
									 4.765,
									 4.776,
									 4.786,
									 4.796,
									 4.806,
									 4.816,
									 4.825,
									 4.835,
									 4.844,
									 4.854,
									 4.863,
									 4.872,
									 4.881,
									 4.889,
									 4.898,
									 4.906,
									 4.915,
									 4.923,
									 4.931,
									 4.939,
									 4.947,
									 4.955,
									 4.963,
									 4.971,
									 4.978,
									 4.986,
									 4.993,
									 5.001,
									 5.008,
									 5.015
									 };

	/* Default rangeSpan is 2, arrays have size of 101 for ranges from 0 to 100 */

	private static final double d3[] = {
									 0,
									 0,
				  					 0.853,
									 0.888,
									 0.880,
									 0.864,
									 0.848,
									 0.833,
									 0.820,
									 0.808,
									 0.797,
									 0.787,
									 0.778,
									 0.770,
									 0.763,
									 0.756,
									 0.750,
									 0.744,
									 0.729,
									 0.733,
									 0.729,
									 0.724,
									 0.720,
									 0.716,
									 0.712,
									 0.708,
									 0.705,
									 0.702,
									 0.700,
									 0.696,
									 0.693,
									 0.690,
									 0.687,
									 0.685,
									 0.682,
									 0.680,
									 0.678,
									 0.675,
									 0.673,
									 0.671,
									 0.669,
									 0.667,
									 0.665,
									 0.664,
									 0.662,
									 0.660,
									 0.658,
									 0.657,
									 0.655,
									 0.654,
									 0.652,
									 0.651,
									 0.649,
									 0.648,
									 0.646,
									 0.645,
									 0.644,
									 0.643,
									 0.641,
									 0.640,
									 0.639,
									 0.638,
									 0.637,
									 0.636,
									 0.634,
									 0.633,
									 0.632,
									 0.631,
									 0.630,
									 0.629,
									 0.628,
									 0.627,
									 0.626,
									 0.625,
									 0.624,
									 0.624,
									 0.623,
									 0.622,
									 0.621,
									 0.620,
									 0.619,
									 0.618,
									 0.618,
									 0.617,
									 0.616,
									 0.615,
									 0.615,
									 0.614,
									 0.613,
									 0.612,
									 0.612,
									 0.611,
									 0.610,
									 0.610,
									 0.609,
									 0.608,
									 0.608,
									 0.607,
									 0.606,
									 0.606,
									 0.605 };

	/**
	 * update() reads only c4[1].
	 */
	private static final double c4[] = { 0,
									 0.9949,
									 0.7979,
									 0.8862,
									 0.9213,
									 0.9400,
									 0.9515,
									 0.9594,
									 0.9650,
									 0.9693,
									 0.9727,
									 0.9754,
									 0.9776,
									 0.9794,
									 0.9810,
									 0.9823,
									 0.9835,
									 0.9845,
									 0.9854,
									 0.9862,
									 0.9869,
									 0.9876,
									 0.9882,
									 0.9887,
									 0.9892,
									 0.9896,
									 0.9901,
									 0.9904,
									 0.9908,
									 0.9911,
									 0.9914,
									 0.9917,
									 0.9920,
									 0.9922,
									 0.9925,
									 0.9927,
									 0.9929,
									 0.9931,
									 0.9933,
									 0.9934,
									 0.9936,
									 0.9938,
									 0.9939,
									 0.9941,
									 0.9942,
									 0.9943,
									 0.9945,
									 0.9946,
									 0.9947,
									 0.9948,
									 0.9949,
									 0.9950,
									 0.9951,
									 0.9952,
									 0.9953,
									 0.9954,
									 0.9955,
									 0.9955,
									 0.9956,
									 0.9957,
									 0.9958,
									 0.9958,
									 0.9959,
									 0.9960,
									 0.9960,
									 0.9961,
									 0.9962,
									 0.9962,
									 0.9963,
									 0.9963,
									 0.9964,
									 0.9964,
									 0.9965,
									 0.9965,
									 0.9966,
									 0.9966,
									 0.9967,
									 0.9967,
									 0.9968,
									 0.9968,
									 0.9968,
									 0.9969,
									 0.9969,
									 0.9970,
									 0.9970,
									 0.9970,
									 0.9971,
									 0.9971,
									 0.9971,
									 0.9972,
									 0.9972,
									 0.9972,
									 0.9973,
									 0.9973,
									 0.9973,
									 0.9973,
									 0.9974,
									 0.9974,
									 0.9974,
									 0.9975,
									 0.9975
									 };

	/* Rule identifiers, as used by getOutOfControlPoints() */
	
	public static final int RULE_1_BEYOND_3_SIGMA									= 0;
	public static final int RULE_2_OF_3_BEYOND_2_SIGMA 								= 1;
	public static final int RULE_4_OF_5_BEYOND_1_SIGMA							 	= 2;
	public static final int RULE_RUNS_ABOVE_BELOW_CENTER 							= 3;
	public static final int RULE_RUNS_UP_DOWN 										= 4;
	public static final int RULE_OSCILLATIONS 										= 5;
	public static final int RULE_15_IN_1_SIGMA 										= 6;
	public static final int RULE_ALL_RULES 											= 7;





	private static final int DEFAULT_MAX 									= 100;
	
	/**
	 * One vector per chart type: raw individuals in slot 0, moving averages in slot 1, moving
	 * ranges in slot 2. Callers add data only to slot 0.
	 */
	private Vector[] m_data									= new Vector[3];

	/**
	 * Per-type caches, with index 0 for the individuals variant and 1 for the subgroup variant.
	 * null means the vector is rebuilt on the next request.
	 */
	private Vector[] m_ewmaData;
	private Vector[] m_ewmaUCL;
	private Vector[] m_ewmaLCL;

	private Vector[] m_cusumUpperData;
	private Vector[] m_cusumLowerData;


	private Vector[] m_UCL			 						= new Vector[3];
	private Vector[] m_LCL			 						= new Vector[3];
	private Vector m_subgroupData;

	private Vector m_context_field;
	private Vector m_time_field;
	
	private int m_span; //Specifies the number of elements to span
	private int m_subgroup; //Specifies the subgroup size for moving averages
	private int m_rangeSpan; //Specifies the number of elements for the range subgroup

	private double[] m_target;
	private double[] m_manualUCL;
	private double[] m_manualLCL;

	private double[] m_USL;
	private double[] m_LSL;

	private double[] m_average;
	private double[] m_stdDev;
	private double[] m_sigmaEstimate;
	private double[] m_minimum;
	private double[] m_maximum;
	private double[] m_range;
	private double[] m_median;

	protected double	m_cusumThreshold;
	private double	m_cusumSlack;

	private boolean m_autoControlLimits;
	
	private boolean	m_dirty;
	private int		m_maxElements;
	
	private double 	m_ewmaLambda;
  
	private boolean m_bCheck1Beyond3Sigma; //Western Electric Rule 1
	private boolean m_bCheck2OutOf3Beyond2Sigma; //Western Electric Rule 2
	private boolean m_bCheck4OutOf5Beyond1Sigma; // Western Electric Rule 3
	private boolean m_bCheckRunsAboveBelowCenter; // Western Electric Rule 4
	private boolean m_bCheckRunsUpAndDown; // Nelson Rule 5
	private boolean m_bCheckOscillations; // Nelson Rule 6
	private boolean m_bCheck15Within1Sigma; // Nelson Rule 7
	private boolean m_bCheckAllRules; // Complete collection of all rules
		
	private boolean m_newest; //Set to true to consider only the most recent violation
		
	/**
	 * Each row belongs to one type and is zero-filled, so after slot 0 a 0 marks an unused slot.
	 */
	protected int[][] m_rule0Bad; //Indices of points failing test1Beyond3Sigma
	protected int[][] m_rule1Bad; //Indices of points failing test2OutOf3Beyond2Sigma
	protected int[][] m_rule2Bad; //Indices of points failing test4OutOf5Beyond1Sigma
	protected int[][] m_rule3Bad; //Indices of points failing testRunsAboveBelowCenter
	protected int[][] m_rule4Bad; //Indices of points failing testRunsUpAndDown
	protected int[][] m_rule5Bad; //Indices of points failing testOscillations
	protected int[][] m_rule6Bad; //Indices of points failing test15Within1Sigma
	protected int[][] m_ruleAllBad; //Records occurrences of All rules

	private boolean m_useEstimatedSigma; //Use the sigma estimate instead of the standard deviation
	
	private Vector     m_customRulesWithin; // of int[] {violatingPts, outOf, sigmaMultiplier}
	private Vector     m_customRulesBeyond; // of int[] {violatingPts, outOf, sigmaMultiplier}
	private Vector     m_customRulesUpDown; // of Integer violatingPts
	private Vector     m_customRulesOscillating; // of Integer violatingPts

	private boolean m_leftToRight; // If true, the rule tests scan the data left to right.
									// Turned on/off by the calling class.

	private boolean m_increasing;
	private boolean m_decreasing;
									
	private int data_increasing[][];
	private int data_decreasing[][];


	/**
	 * Constructor for a new SPCMovingStats object
	 */
	public SPCMovingStats()
	{
		m_ewmaData = new Vector[2];
		m_ewmaUCL = new Vector[2];
		m_ewmaLCL = new Vector[2];
		m_cusumUpperData = new Vector[2];
		m_cusumLowerData = new Vector[2];
		
		m_customRulesWithin = new Vector();
		m_customRulesBeyond = new Vector();
		m_customRulesUpDown = new Vector();
		m_customRulesOscillating = new Vector();

		m_time_field = new Vector();
		m_context_field = new Vector();

		for(int i=0; i < m_data.length; i++)
		{
			m_data[i] = new Vector();
		}

		for(int i=0; i < m_UCL.length; i++)
		{
			m_UCL[i] = new Vector();
			m_LCL[i] = new Vector();
		}
		
		m_subgroupData = new Vector();

		/* ewma data */
		
		for(int i=0; i < m_ewmaData.length; i++)
		{
			m_ewmaData[i] = null;
			m_ewmaUCL[i] = null;
			m_ewmaLCL[i] = null;
		}

		/* cusum data */
		
		for(int i=0; i < m_cusumUpperData.length; i++)
		{
			m_cusumUpperData[i] = null;
			m_cusumLowerData[i] = null;
		}

		m_cusumThreshold = 4.0;
		m_cusumSlack = 0.5;
		m_autoControlLimits = true;		
		m_dirty = false;
		m_maxElements = DEFAULT_MAX;
		m_ewmaLambda = 0.2;
		m_span = 3;
		m_subgroup = 1;
		m_rangeSpan = 2;
		
		m_target = new double[3];
		m_manualUCL = new double[3];
		m_manualLCL = new double[3];
		
		m_USL = new double[3];
		m_LSL = new double[3];
		
		m_average = new double[3];
		m_stdDev = new double[3];
		m_sigmaEstimate = new double[3];;
		m_minimum = new double[3];
		m_maximum = new double[3];
		m_range = new double[3];
		m_median = new double[3];
		
		m_bCheck1Beyond3Sigma = true;
		m_bCheck2OutOf3Beyond2Sigma = true;
		m_bCheck4OutOf5Beyond1Sigma = true;
		m_bCheckRunsAboveBelowCenter = true;
		m_bCheckRunsUpAndDown = true;
		m_bCheckOscillations = true;
		m_bCheck15Within1Sigma = true;
		m_bCheckAllRules = true;
		
		m_newest = false;

		m_rule0Bad = new int[3][DEFAULT_MAX];
		m_rule1Bad = new int[3][DEFAULT_MAX];
		m_rule2Bad = new int[3][DEFAULT_MAX];
		m_rule3Bad = new int[3][DEFAULT_MAX];
		m_rule4Bad = new int[3][DEFAULT_MAX];
		m_rule5Bad = new int[3][DEFAULT_MAX];
		m_rule6Bad = new int[3][DEFAULT_MAX];
		m_ruleAllBad = new int[3][DEFAULT_MAX];

		m_useEstimatedSigma = true;

		m_leftToRight = false; // should be set by the calling class
		m_increasing = false;
		m_decreasing = false;

		data_increasing = new int[3][DEFAULT_MAX];
		data_decreasing = new int[3][DEFAULT_MAX];
	}
	
	public void addCustomRuleWithin(int violatingPts
										, int outOf
										, int sigmaMultiplier) {
		if (outOf < 1
			|| violatingPts < 1
			|| sigmaMultiplier < 1) {
			throw new IllegalArgumentException("Illegal argument(s) specified");
		}
		// outOf is raised to at least violatingPts, so (3, 2, 1) is stored as (3, 3, 1). The
		// duplicate check runs on the adjusted values, so that rule and an explicit (3, 3, 1)
		// count as one rule.
		outOf = outOf < violatingPts ? violatingPts : outOf;
		
		if (findRuleWithin(violatingPts, outOf, sigmaMultiplier) != -1) {
			return;
		}
		int[] rule = new int[3];
		rule[0] = violatingPts;
		rule[1] = outOf;
		rule[2] = sigmaMultiplier;
		this.m_customRulesWithin.addElement(rule);
	}

	private void checkRuleWithinIndex(int index) throws IllegalArgumentException {
		if ((index < 0) || (index >= this.m_customRulesWithin.size())) {
			throw new IllegalArgumentException("Invalid rule within index");
		}
	}
	
	public int findRuleWithin(int violatingPts
							, int outOf
							, int sigmaMultiplier) {
		int index = -1;
		for (int i = 0; i < m_customRulesWithin.size(); i++) {
			int[] r = (int[]) m_customRulesWithin.elementAt(i);
			
			if (r[0] == violatingPts
				&& r[1] == outOf
				&& r[2] == sigmaMultiplier
					) {
				index = i;
				break;
			}
		}
		return index;
	}

	public int getCustomRuleWithinCount() {
		return this.m_customRulesWithin.size();
	}

	public int[] getCustomRuleWithin(int index) throws IllegalArgumentException {
		checkRuleWithinIndex(index);
		// Returns the stored array itself, so changing its elements changes the rule.
		return (int[]) this.m_customRulesWithin.elementAt(index);	
	}

	public void removeCustomRuleWithin(int index) throws IllegalArgumentException {
		checkRuleWithinIndex(index);
		this.m_customRulesWithin.removeElementAt(index);
	}

	public int[] testCustomRuleWithin(int index, int type) throws IllegalArgumentException {
		checkRuleWithinIndex(index);
		checkType(type);

		double[] data = getDataArray(type);
		double avg = getCenterLine(type);
		double sigma = getSigmaEstimate(type);

		int[] rule = (int[]) m_customRulesWithin.elementAt(index);
		
		int violatingPts = rule[0];
		int outOf = rule[1];
		int sigmaMultiple = rule[2];

		// A window of outOf points cannot fit, so there is no result.
		if (data.length < outOf) {
			return null;
		}
		
		int[] results = null;
		
		// Right-to-left scans reversed data and maps the results back, so both directions return
		// ascending original indices.
		if (this.getLeftToRight()) {
			results = testCustomRuleWithin(
					type, data, avg, outOf, violatingPts, sigmaMultiple);
		} else {
			results = testCustomRuleWithin(
					type, reverse(data), avg, outOf, violatingPts, sigmaMultiple);
			results = results == null ? null : reverseIndex(
					results, data.length);
		}
		
		return results;
	}

	public void addCustomRuleBeyond(int violatingPts
										, int outOf
										, int sigmaMultiplier) {
		if (outOf < 1
			|| violatingPts < 1
			|| sigmaMultiplier <  1) {
			throw new IllegalArgumentException("Illegal argument(s) specified");
		}
		outOf = outOf < violatingPts ? violatingPts : outOf;

		if (findRuleBeyond(violatingPts, outOf, sigmaMultiplier) != -1) {
			return;
		}
		
		int[] rule = new int[3];
		rule[0] = violatingPts;
		rule[1] = outOf;
		rule[2] = sigmaMultiplier;
		this.m_customRulesBeyond.addElement(rule);
	}

	private void checkRuleBeyondIndex(int index) throws IllegalArgumentException {
		if ((index < 0) || (index >= this.m_customRulesBeyond.size())) {
			throw new IllegalArgumentException("Invalid rule within index");
		}
	}
	
	public int findRuleBeyond(int violatingPts
								, int outOf
								, int sigmaMultiplier) {
		int index = -1;
		for (int i = 0; i < m_customRulesBeyond.size(); i++) {
			int[] r = (int[]) m_customRulesBeyond.elementAt(i);
			
			if (r[0] == violatingPts
				&& r[1] == outOf
				&& r[2] == sigmaMultiplier
					) {
				index = i;
				break;
			}
		}
		return index;
	}

	private void collectBadPoints(int[] badRules, Vector ruleAllBad) throws IllegalArgumentException {
	
		Vector noZeroBadRules = new Vector();
		// Remove all of the zero's from the array
		noZeroBadRules.add(new Integer(badRules[0])); // Need to keep the first index
		for (int i = 1; i < badRules.length; i++) {
			if (badRules[i] > 0) // Skip unused (zero) slots
				noZeroBadRules.add(new Integer(badRules[i]));
		}
		ruleAllBad.addAll(noZeroBadRules);
	}

	public int getCustomRuleBeyondCount() {
		return this.m_customRulesBeyond.size();
	}

	public int[] getCustomRuleBeyond(int index) throws IllegalArgumentException {
		checkRuleBeyondIndex(index);
		return (int[]) this.m_customRulesBeyond.elementAt(index);	
	}

	public void removeCustomRuleBeyond(int index) throws IllegalArgumentException {
		checkRuleBeyondIndex(index);
		this.m_customRulesBeyond.removeElementAt(index);	
	}

	public int[] testCustomRuleBeyond(int index, int type) throws IllegalArgumentException {
		checkRuleBeyondIndex(index);
		checkType(type);

		double[] data = getDataArray(type);
		double avg = getCenterLine(type);
		
		int[] rule = (int[]) m_customRulesBeyond.elementAt(index);
		
		int violatingPts = rule[0];
		int outOf = rule[1];
		int sigmaMultiple = rule[2];

		int[] results = null;
		
		if (this.getLeftToRight()) {
			results = testCustomRuleBeyond(type, data, avg, outOf, violatingPts, sigmaMultiple);
		} else {
			results = testCustomRuleBeyond(type, reverse(data), avg, outOf, violatingPts, sigmaMultiple);
			results = results == null ? null : reverseIndex(
					results, data.length);
		}
		
		return results;
	}

	public void addCustomRuleUpDown(int violatingPts) {
		if (violatingPts < 1) {
			throw new IllegalArgumentException("Illegal argument specified");
		}
		if (findRuleUpDown(violatingPts) != -1) {
			return;
		}
		
		m_customRulesUpDown.addElement(new Integer(violatingPts));
	}

	private void checkRuleUpDownIndex(int index) throws IllegalArgumentException {
		if ((index < 0) || (index >= this.m_customRulesUpDown.size())) {
			throw new IllegalArgumentException("Invalid rule within index");
		}
	}
	
	public int findRuleUpDown(int violatingPts) {
		int index = -1;
		for (int i = 0; i < m_customRulesUpDown.size(); i++) {
			Integer r = (Integer) m_customRulesUpDown.elementAt(i);
			
			if (r.intValue() == violatingPts) {
				index = i;
				break;
			}
		}
		return index;
	}

	public int getCustomRuleUpDownCount() {
		return this.m_customRulesUpDown.size();
	}

	public int getCustomRuleUpDown(int index) throws IllegalArgumentException {
		checkRuleUpDownIndex(index);
		Integer r = (Integer) this.m_customRulesUpDown.elementAt(index);
		return r.intValue();
	}

	public void removeCustomRuleUpDown(int index) throws IllegalArgumentException {
		checkRuleUpDownIndex(index);
		this.m_customRulesUpDown.removeElementAt(index);
	}

	public int[] testCustomRuleUpDown(int index, int type) throws IllegalArgumentException {
		checkRuleUpDownIndex(index);
		checkType(type);

		double[] data = getDataArray(type);

		int violatingPts = getCustomRuleUpDown(index);
						
		// addCustomRuleUpDown accepts a rule of 1 point, but it yields null here because a run
		// needs at least one step.
		if (violatingPts < 2) {
			return null;
		}
		
		int[] results = null;
		
		if (this.getLeftToRight()) {
			results = testCustomRunsUpAndDown(data, violatingPts);
		} else {
			results = testCustomRunsUpAndDown(reverse(data), violatingPts);
			results = results == null ? null : reverseIndex(
					results, data.length);
		}
		
		return results;
		
	}
	
	public void addCustomRuleOscillating(int violatingPts) {
		if (violatingPts < 1) {
			throw new IllegalArgumentException("Illegal argument specified");
		}
		if (findRuleOscillating(violatingPts) != -1) {
			return;
		}
		
		m_customRulesOscillating.addElement(new Integer(violatingPts));
	}

	private void checkRuleOscillatingIndex(int index) throws IllegalArgumentException {
		if ((index < 0) || (index >= this.m_customRulesOscillating.size())) {
			throw new IllegalArgumentException("Invalid rule within index");
		}
	}
	
	public int findRuleOscillating(int violatingPts) {
		int index = -1;
		for (int i = 0; i < m_customRulesOscillating.size(); i++) {
			Integer r = (Integer) m_customRulesOscillating.elementAt(i);
			
			if (r.intValue() == violatingPts) {
				index = i;
				break;
			}
		}
		return index;
	}

	public int getCustomRuleOscillatingCount() {
		return this.m_customRulesOscillating.size();
	}

	public int getCustomRuleOscillating(int index) throws IllegalArgumentException {
		checkRuleOscillatingIndex(index);
		Integer r = (Integer) this.m_customRulesOscillating.elementAt(index);
		return r.intValue();
	}

	public void removeCustomRuleOscillating(int index) throws IllegalArgumentException {
		checkRuleOscillatingIndex(index);
		this.m_customRulesOscillating.removeElementAt(index);
	}

	/** 
	 * Tests the data for runs of values that alternate between ascending and
	 * descending, as long as the number of points given by the custom rule.
	 * Two successive equal values end a run.
	 *  
	 * @param index index of the custom oscillation rule
	 * @param type describes which data set to test
	 * @return indices of the last point of each violating run, or null if none
	 * @throws IllegalArgumentException
	 */
	public int[] testCustomRuleOscillating(int index, int type)
		throws IllegalArgumentException {
	
		checkRuleOscillatingIndex(index);
		checkType(type);

		double[] data = getDataArray(type);

		int violatingPts = getCustomRuleOscillating(index);
		
		// Counts below 4 give null, and so does data shorter than the rule, even though
		// addCustomRuleOscillating accepts any count of 1 or more.
		if (violatingPts < 4) {
			return null;
		}
		if (data.length < violatingPts) {
			return null;
		}

		int[] results = null;
		
		if (this.getLeftToRight()) {
			results = testCustomOscillations(data, violatingPts);
		} else {
			results = testCustomOscillations(reverse(data), violatingPts);
			results = results == null ? null : reverseIndex(
					results, data.length);
		}		
		
		return results;		
	}

	private int[] getBadPointsArray(int outOf) {
	
		int[] badPoints = new int[outOf];
		
		//Mark all badPoints array elements with -1
		for (int i = 0; i < badPoints.length; i++) {
			badPoints[i] = -1;
		}

		return badPoints;
	}

	/**
	 * Imports underlying data for model. WARNING: all existing data 
	 * may be reset by this process. You should ensure data from the
	 * underlying model which is to be retained are exported before 
	 * importing.
	 * 
	 * @param ba The byte array containing model data
	 * @throws IllegalArgumentException
	 */
	public void importData(byte[] ba) throws IllegalArgumentException {
	
		if (ba == null) {
			throw new IllegalArgumentException(
					"Invalid byte array specified.");
		}
		
		try {
			// Any failure during conversion or restore is caught and printed, and nothing is
			// thrown to the caller.
			Hashtable h = (Hashtable) (Statistics.byteArrayToObject(ba));
			setInnerData(h);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports underlying data for model by serializing its state
	 * into a byte array.
	 *    
	 * @return byte[] marshalled instance of model
	 */
	public byte[] exportData() {
		
		Hashtable h = genHashtable();
		
		return Statistics.objectToByteArray(h);
		
	}
	
	/**
	 * Restores the instance variables from a table produced by
	 * genHashtable().
	 * 
	 * @param h  (Hashtable) table of data
	 */
	private void setInnerData(Hashtable h) {
		
		String className, javaVersion;
		Date creationDate;

		className = (String)h.get("className");
		creationDate = (Date)h.get("creationDate");
		javaVersion = (String)h.get("javaVersion"); 

		m_data = (Vector[])h.get("m_data");
		m_time_field = (Vector)h.get("m_time_field");
		m_context_field = (Vector)h.get("m_context_field");
		
		m_ewmaData = (Vector[])h.get("m_ewmaData");
		m_ewmaUCL = (Vector[])h.get("m_ewmaUCL");
		m_ewmaLCL = (Vector[])h.get("m_ewmaLCL");
		
		m_cusumUpperData = (Vector[])h.get("m_cusumUpperData");
		m_cusumLowerData = (Vector[])h.get("m_cusumLowerData");

		m_UCL = (Vector[])h.get("m_UCL");
		m_LCL = (Vector[])h.get("m_LCL"); 

		m_subgroupData = (Vector)h.get("m_subgroupData");
		
		// Fields are overwritten one at a time. If a key is missing or has the wrong type part way
		// through, the fields restored so far stay replaced. These unboxing casts throw on absent
		// keys; only the flags and custom-rule lists below tolerate absence.
		m_span = (Integer)h.get("m_span"); 
		m_subgroup = (Integer)h.get("m_subgroup");
		m_rangeSpan = (Integer)h.get("m_rangeSpan"); 
	
		m_target = (double[])h.get("m_target"); 
		m_manualUCL = (double[])h.get("m_manualUCL"); 
		m_manualLCL = (double[])h.get("m_manualLCL"); 
		
		m_USL = (double[])h.get("m_USL"); 
		m_LSL = (double[])h.get("m_LSL"); 

		m_average = (double[])h.get("m_average"); 
		m_stdDev = (double[])h.get("m_stdDev"); 
		m_sigmaEstimate = (double[])h.get("m_sigmaEstimate"); 

		m_minimum = (double[])h.get("m_minimum"); 
		m_maximum = (double[])h.get("m_maximum"); 
		m_range = (double[])h.get("m_range");
		m_median = (double[])h.get("m_median"); 
				
		m_cusumThreshold = (Double)h.get("m_cusumThreshold");
		m_cusumSlack = (Double)h.get("m_cusumSlack");

		m_autoControlLimits = (Boolean)h.get("m_autoControlLimits");
		m_dirty = (Boolean)h.get("m_dirty"); 
		m_maxElements = (Integer)h.get("m_maxElements");
		m_ewmaLambda = (Double)h.get("m_ewmaLambda");

		m_bCheck1Beyond3Sigma = (Boolean)h.get("m_bCheck1Beyond3Sigma"); 
		m_bCheck2OutOf3Beyond2Sigma = (Boolean)h.get("m_bCheck2OutOf3Beyond2Sigma"); 
		m_bCheck4OutOf5Beyond1Sigma = (Boolean)h.get("m_bCheck4OutOf5Beyond1Sigma"); 
		m_bCheckRunsAboveBelowCenter = (Boolean)h.get("m_bCheckRunsAboveBelowCenter"); 
		m_bCheckRunsUpAndDown = (Boolean)h.get("m_bCheckRunsUpAndDown"); 
		m_bCheckOscillations = (Boolean)h.get("m_bCheckOscillations"); 
		m_bCheck15Within1Sigma = (Boolean)h.get("m_bCheck15Within1Sigma");
		// Optional keys: when a key is absent, the current value is kept.
		if (h.get("m_bCheckViolationAll") != null)
			m_bCheckAllRules = (Boolean)h.get("m_bCheckViolationAll");
		if (h.get("m_leftToRight") != null)
			m_leftToRight = (Boolean)h.get("m_leftToRight");
		if (h.get("m_increasing") != null)
			m_increasing = (Boolean)h.get("m_increasing");
		if (h.get("m_decreasing") != null)
			m_decreasing = (Boolean)h.get("m_decreasing");
		m_newest = (Boolean)h.get("m_newest");
		m_useEstimatedSigma = (Boolean)h.get("m_useEstimatedSigma");

		m_customRulesWithin = (Vector) h.get("m_customRulesWithin");
		if (m_customRulesWithin == null) {
			m_customRulesWithin = new Vector();
		}
		// The key is the singular "m_customRuleBeyond" in both directions and must match
		// genHashtable.
		m_customRulesBeyond = (Vector) h.get("m_customRuleBeyond");
		if (m_customRulesBeyond == null) {
			m_customRulesBeyond = new Vector();
		}
		m_customRulesUpDown = (Vector) h.get("m_customRulesUpDown");
		if (m_customRulesUpDown == null) {
			m_customRulesUpDown = new Vector();
		}
		m_customRulesOscillating = (Vector) h.get("m_customRulesOscillating");
		if (m_customRulesOscillating == null) {
			m_customRulesOscillating = new Vector();
		}
	}

	/**
	 * Generates marshalling image for instance. Note: Everything except
	 * primitives needs the entire description of the data here.
	 *  
	 * @return (Hashtable) contains the model's data and settings
	 */
	private Hashtable genHashtable() {
		
		Hashtable h = new Hashtable();
		
		h.put("className", this.getClass().getName());
		h.put("creationDate", new Date());
		h.put("javaVersion", System.getProperty("java.version"));
		
		// Stores references to the live vectors and arrays, not copies.
		h.put("m_data", m_data);
		h.put("m_time_field", m_time_field);
		h.put("m_context_field", m_context_field);

		h.put("m_ewmaData", m_ewmaData);
		h.put("m_ewmaUCL", m_ewmaUCL);
		h.put("m_ewmaLCL", m_ewmaLCL);

		h.put("m_cusumUpperData", m_cusumUpperData);
		h.put("m_cusumLowerData", m_cusumLowerData);

		h.put("m_UCL", m_UCL);
		h.put("m_LCL", m_LCL);

		h.put("m_subgroupData", m_subgroupData);
		
		h.put("m_span", new Integer(m_span)); 
		h.put("m_subgroup", new Integer(m_subgroup));
		h.put("m_rangeSpan", new Integer(m_rangeSpan));

		h.put("m_target", m_target);
		h.put("m_manualUCL", m_manualUCL);
		h.put("m_manualLCL", m_manualLCL);
		
		h.put("m_USL", m_USL);
		h.put("m_LSL", m_LSL);

		h.put("m_average", m_average);
		h.put("m_stdDev", m_stdDev);
		h.put("m_sigmaEstimate", m_sigmaEstimate);
		
		h.put("m_minimum", m_minimum);
		h.put("m_maximum", m_maximum);
		h.put("m_range", m_range);
		h.put("m_median", m_median);

		h.put("m_cusumThreshold", new Double(m_cusumThreshold));
		h.put("m_cusumSlack", new Double(m_cusumSlack));

		h.put("m_autoControlLimits", new Boolean(m_autoControlLimits));		
		h.put("m_dirty", new Boolean(m_dirty));
		h.put("m_maxElements", new Integer(m_maxElements));
		h.put("m_ewmaLambda", new Double(m_ewmaLambda));
		
		h.put("m_bCheck1Beyond3Sigma", new Boolean(m_bCheck1Beyond3Sigma));
		h.put("m_bCheck2OutOf3Beyond2Sigma", new Boolean(m_bCheck2OutOf3Beyond2Sigma));
		h.put("m_bCheck4OutOf5Beyond1Sigma", new Boolean(m_bCheck4OutOf5Beyond1Sigma));
		h.put("m_bCheckRunsAboveBelowCenter", new Boolean(m_bCheckRunsAboveBelowCenter));
		h.put("m_bCheckRunsUpAndDown", new Boolean(m_bCheckRunsUpAndDown));
		h.put("m_bCheckOscillations", new Boolean(m_bCheckOscillations));
		h.put("m_bCheck15Within1Sigma", new Boolean(m_bCheck15Within1Sigma));
		h.put("m_bCheckViolationAll", new Boolean(m_bCheckAllRules));
		h.put("m_leftToRight", new Boolean(m_leftToRight));
		h.put("m_increasing", new Boolean(m_increasing));
		h.put("m_decreasing", new Boolean(m_decreasing));

		h.put("m_rule0Bad", m_rule0Bad);
		h.put("m_rule1Bad", m_rule1Bad);
		h.put("m_rule2Bad", m_rule2Bad);
		h.put("m_rule3Bad", m_rule3Bad);
		h.put("m_rule4Bad", m_rule4Bad);
		h.put("m_rule5Bad", m_rule5Bad);
		h.put("m_rule6Bad", m_rule6Bad);
		
		h.put("m_newest", new Boolean(m_newest));
		h.put("m_useEstimatedSigma", new Boolean(m_useEstimatedSigma));
		
		h.put("m_customRulesWithin", m_customRulesWithin);
		// This key must stay as setInnerData reads it.
		h.put("m_customRuleBeyond", m_customRulesBeyond);
		h.put("m_customRulesUpDown", m_customRulesUpDown);
		h.put("m_customRulesOscillating", m_customRulesOscillating);
		
		return h;
	}

	
	/**
	 * Method to simplify addition of data to this data SPC model
	 *
	 * @param value The number to be added to the data model
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats	
	 */
	public void addData(Object value)
	{
		// Only raw values are stored; the moving average and range are rebuilt by update().
		// Non-numeric text throws NumberFormatException and null throws NullPointerException, both
		// before anything changes.
		Double d = Double.valueOf(value.toString());
		this.m_data[0].addElement(d);
		
		for (int i=0; i < m_ewmaData.length; i++) {
			m_ewmaData[i] = null;
			m_ewmaUCL[i] = null;
			m_ewmaLCL[i] = null;
		}

		for (int i=0; i < m_cusumUpperData.length; i++) {
			m_cusumUpperData[i] = null;
			m_cusumLowerData[i] = null;
		}

		setDirty();

		// Keeps at most m_maxElements raw values by dropping the oldest. Context and time fields
		// are trimmed separately, so they stay aligned with the data only if one of each is added
		// per value.
		if (m_data[0].size() > m_maxElements) {
			m_data[0].removeElementAt(0);
		}
	}


	/**
	 * Method to simplify addition of context field data to this data SPC model
	 *
	 * @param value the context value; stored in its string form
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats	
	 */
	public void addContextFieldData(Object value)
	{
		// null is stored as null, so the vector still gains one entry per call.
		m_context_field.add((null == value) ? null : value.toString());

		if (m_context_field.size() > m_maxElements) {
			m_context_field.removeElementAt(0);
		}
	}


	/**
	 * Method to simplify addition of time-of-day data to this data SPC model
	 *
	 * @param value a com.lorvetro.compatibility.ui.Time object; anything else is stored as null
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats	
	 */
	public void addTimeFieldData(Object value) 
		throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// Matched by class name. Such values are stored through toString(), and any other value is
		// stored as null so the vector still gains one entry per call.
		if ((null != value) && value.getClass().getName().equals("com.lorvetro.compatibility.ui.Time")) {
			m_time_field.add(value.toString());
		}
		else {
		m_time_field.add(null);
		}

		if (m_time_field.size() > m_maxElements) {
			m_time_field.removeElementAt(0);
		}
	}


	private String dateFormat(Object time) 
		throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String string = null;
		if (time.getClass().getName().equals("com.lorvetro.compatibility.ui.Time")) {
			string = (String) time.getClass().getMethod("formatLongTime").invoke(time);
		}
		return string;
	}

	protected void checkType(int type) throws IllegalArgumentException {
		// Only INDIVIDUALS, MOVING_AVERAGE and MOVING_RANGE (0..2) are accepted. They index
		// m_data, m_UCL, m_LCL and the per-type arrays.
		if ((type < 0) || (type > 2)) {
			throw new IllegalArgumentException("Invalid type specified");
		}
	}

	protected void checkCusumType(int type) throws IllegalArgumentException {
		if ((type < CUSUM_INDIVIDUALS) || (type > CUSUM_SUBGROUP)) {
			throw new IllegalArgumentException("Invalid CUSUM type specified");
		}
	}

	protected void checkEwmaType(int type) throws IllegalArgumentException {
		if ((type < EWMA_INDIVIDUALS) || (type > EWMA_SUBGROUP)) {
			throw new IllegalArgumentException("Invalid CUSUM type specified");
		}
	}


	/**
	 * Method returns a data-array of all values contained in the data model
	 *
	 * @param type derives which data to be returned
	 * @exception IllegalArgumentException Thrown for invalid parameters
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double[] getDataArray(int type) throws IllegalArgumentException {
		return Statistics.vectorToArray(this.getDataVector(type));
	}


	/**
	 * Method returns a data-vector of all values contained in the data model
	 *
	 * @param type derives which data to be returned
	 * @exception IllegalArgumentException Thrown for invalid parameters
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public Vector getDataVector(int type) throws IllegalArgumentException {

		checkType(type);
		update();

		return this.m_data[type];
	}


	/**
	 * Method returns the vector of context field values
	 *
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	protected Vector getAdditionalContextFieldVector() {
		return m_context_field;
 	}


	/**
	 * Method returns the vector of time field values
	 *
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	protected Vector getAdditionalTimeFieldVector() {
		return m_time_field;
	}


	/**
	 * Method returns the size of the data-set
	 *
	 * @param type derives which data to consider for this method
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public int getDataSize(int type) throws IllegalArgumentException {

		checkType(type);
		int size = 0;

		update();

		if (this.m_data[type] != null) {
			size = m_data[type].size();
		}

		return size;
	}


	/**
	 * Method which returns whether control limits are calculated
	 * automatically
	 *
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public boolean getAutoControlLimits() {
		return this.m_autoControlLimits;
 	}

	
	/**
	 * Method for extracting the data element as indexed by a particular vector
	 * of data from the data model
	 *
	 * @param type describes which indexed vector of data to be used
	 * @param index describes which element in the vector to be retrieved
	 * @exception IllegalArgumentException Thrown if invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getDataValue(int type, int index) throws IllegalArgumentException
	{
		checkType(type);
		double value = 0;
		
		if (type >= 0 || type < 2) {
		
			update();
			
			// An out-of-range index gives 0 rather than an exception. For MOVING_RANGE the first
			// m_rangeSpan-1 values are NaN.
			if (index >= 0 && index < m_data[type].size()) {
				try {
					Double d = (Double)m_data[type].elementAt(index);
					value = d.doubleValue();
				}
				catch (Exception e) {
				}
			}
		}
		
		return value;
	}


	/**
	 * Method for obtaining the average of the particular data set
	 * as indexed by the type of data field desired
	 *
	 * @param type describes which indexed vector of data is to be used
	 * @exception IllegalArgumentException Thrown if invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getAverage(int type) throws IllegalArgumentException
	{
		checkType(type);

		update();

		return m_average[type];
	}


	/* methods for accessing data elements inherent to the object */
	

	public boolean getCheck1Beyond3Sigma()
	{
		return m_bCheck1Beyond3Sigma;
	}

	public boolean getCheck2OutOf3Beyond2Sigma()
	{
		return m_bCheck2OutOf3Beyond2Sigma;
	}

	public boolean getCheck4OutOf5Beyond1Sigma()
	{
		return m_bCheck4OutOf5Beyond1Sigma;
	}

	public boolean getCheckRunsAboveBelowCenter()
	{
		return m_bCheckRunsAboveBelowCenter;
	}

	public boolean getCheckRunsUpAndDown()
	{
		return m_bCheckRunsUpAndDown;
	}
 
	public boolean getCheckOscillations()
	{
		return m_bCheckOscillations;
	}
 
	public boolean getCheck15Within1Sigma()
	{
		return m_bCheck15Within1Sigma;
	}
 
	public boolean getCheckAllRules()
	{
		return m_bCheckAllRules;
	}
 
	public double getCp(int type) throws IllegalArgumentException {
		 checkType(type);
		 
		 // Both spec limits at 0 are taken as "not set" and give 0. With USL 16, LSL 4 and sigma
		 // 2, Cp = 12 / 12 = 1.0. A zero sigma gives an infinite result.
		 if (m_LSL[type] == 0 && m_USL[type] == 0) {
		 	return 0;
		}

		update();
		double Cp = 0;

		if (m_useEstimatedSigma) {
			Cp = (m_USL[type] - m_LSL[type]) / (6 * m_sigmaEstimate[type]);
		} else {
			Cp = (m_USL[type] - m_LSL[type]) / (6 * m_stdDev[type]);
		}

		return Cp;
	}

	public double getCpk(int type) throws IllegalArgumentException {
		checkType(type);

		if (m_LSL[type] == 0 && m_USL[type] == 0) {
			return 0;
		}
		
		update();
		double Cpk = 0;
		double CpkUpper, CpkLower;

		if (m_useEstimatedSigma) {

			CpkUpper = (m_USL[type] - m_average[type]) / (3 * m_sigmaEstimate[type]);
			CpkLower = (m_average[type] - m_LSL[type]) / (3 * m_sigmaEstimate[type]);

			// Uses the distance to the nearer spec limit. An average of 11 with the limits above
			// gives min(5/6, 7/6) ≈ 0.833.
			Cpk = Math.min(CpkUpper, CpkLower);
		} else {

			CpkUpper = (m_USL[type] - m_average[type]) / (3 * m_stdDev[type]);
			CpkLower = (m_average[type] - m_LSL[type]) / (3 * m_stdDev[type]);

			Cpk = Math.min(CpkUpper, CpkLower);
		}

		return Cpk;
	}

	public double getCpm(int type) throws IllegalArgumentException {
		checkType(type);

		if (m_LSL[type] == 0 && m_USL[type] == 0) {
			return 0;
		}

                update();
		double Cpm = 0;
		double delta, error, variance;

		if (m_useEstimatedSigma) {

			delta = m_average[type] - m_target[type];
			error = (delta * delta);
			variance = (m_sigmaEstimate[type] * m_sigmaEstimate[type]);

			// An off-target mean enlarges the denominator. Target 10, average 11 and sigma 2 give
			// 12 / (6*sqrt(5)) ≈ 0.894.
			Cpm = (m_USL[type] - m_LSL[type]) / (6 * Math.sqrt(variance + error));
	 	} else {

			delta = m_average[type] - m_target[type];
			error = (delta * delta);
			variance = (m_stdDev[type] * m_stdDev[type]);

			Cpm = (m_USL[type] - m_LSL[type]) / (6 * Math.sqrt(variance + error));
		}

		return Cpm;
	}

	public double getCr(int type) throws IllegalArgumentException {
		checkType(type);
		double Cp = getCp(type);
		double Cr = 0;

		if (Cp != 0) {
			// Cp 1.25 gives 80. Cp 0, as with unset limits, gives 0 instead of dividing.
			Cr = 100/Cp;
		}

		return Cr;
	}

	public Vector getCusumLowerDataVector(int type) throws IllegalArgumentException
	{
		checkCusumType(type);
	
		if (type >= CUSUM_INDIVIDUALS && type <= CUSUM_SUBGROUP) {
	
			// CUSUM_INDIVIDUALS and CUSUM_SUBGROUP map to cache slots 0 and 1.
			int cusumType = type - CUSUM_INDIVIDUALS;
	
			if ((m_dirty == false) && (null != m_cusumLowerData[cusumType])) {
				return this.m_cusumLowerData[cusumType];
			}
	
			update();
	
			this.m_cusumLowerData[cusumType] = new Vector();
	
			double k = m_cusumSlack;
			
			// Outside 0 < k <= 3 the sums are skipped, and an empty vector is cached and returned,
			// so testCUSUM sees no points. setCusumSlack only stores values strictly between 0 and
			// 3.
			if (k > 0 && k <=3) {
	
				Vector data = m_data[0];
				
				if (type == CUSUM_SUBGROUP) {
						data = m_subgroupData;
				}
			
				double Sl = 0.0;
				double sigma = getStdDev(0);
	
				if (m_useEstimatedSigma) {
					sigma = getSigmaEstimate(0);
				}
				
				double avg = getAverage(0);
	
				for (int i=0; i < data.size(); i++) {
	
					double d = ((Double)data.elementAt(i)).doubleValue();
					// Standardizes each value with the individuals average and sigma, also for
					// CUSUM_SUBGROUP. With slack k 0.5, average 10 and sigma 2, two values of 7
					// give z = -1.5, and the lower sum goes 1.0, then 2.0. A zero sigma makes z
					// infinite or NaN.
					double z = (d - avg) / sigma;
					Sl = Math.max(0.0,(-z-k)+Sl);
					this.m_cusumLowerData[cusumType].addElement(new Double(Sl));
				}
			}
			return this.m_cusumLowerData[cusumType];
		}
	
		return null;
	}
	
	public Vector getCusumUpperDataVector(int type)
	throws IllegalArgumentException {
	
		checkCusumType(type);
	
		if (type >= CUSUM_INDIVIDUALS && type <= CUSUM_SUBGROUP) {
	
			int cusumType = type - CUSUM_INDIVIDUALS;
	
			if ((m_dirty == false) && (null != m_cusumUpperData[cusumType])) {
				return this.m_cusumUpperData[cusumType];
			}
	
			update();
	
			this.m_cusumUpperData[cusumType] = new Vector();
	
			double k = m_cusumSlack;
			
			if (k > 0 && k <=3) {
	
				Vector data = m_data[0];
				
				if (type == CUSUM_SUBGROUP) {
						data = m_subgroupData;
				}
			
				double Sh= 0.0;
				double sigma = getStdDev(0);
	
				if (m_useEstimatedSigma) {
					sigma = getSigmaEstimate(0);
				}
				
				double avg = getAverage(0);
	
				for (int i=0; i < data.size(); i++) {
	
					double d = ((Double)data.elementAt(i)).doubleValue();
	                double z = (d - avg) / sigma;
					// The upper sum only builds up drift beyond k sigma, and it resets to 0
					// instead of going negative. Values 13 and 13 with average 10, sigma 2 and k
					// 0.5 give 1.0, then 2.0.
					Sh = Math.max(0.0,z-k+Sh);
	                this.m_cusumUpperData[cusumType].addElement(new Double(Sh));
				}
			}
	
			return this.m_cusumUpperData[cusumType];
		}
	
		return null;
	} 

	public double getCusumSlack() {
		return this.m_cusumSlack;
	}
	
	public double getCusumThreshold() {
		return this.m_cusumThreshold;
	}
	
	public double getEwmaLambda() {
		return this.m_ewmaLambda;
	};
	

	public Vector getEwmaDataVector(int type) throws IllegalArgumentException
	{
		checkEwmaType(type);

		if (type >= EWMA_INDIVIDUALS && type <= EWMA_SUBGROUP) {

			int ewmaType = type - EWMA_INDIVIDUALS; // 0th index is individuals, 1st is subgroup

			// The cache is reused only while the model is clean and the vector has been built. The
			// returned Vector is the cached one itself, so a caller that modifies it changes the
			// cache.
			if ((m_dirty == false) && (null != m_ewmaData[ewmaType])) {
				return m_ewmaData[ewmaType];
			}

			update();

			// The recursion is seeded with the individuals average. With lambda 0.2, average 10
			// and a first value of 15, the first point is 0.2*15 + 0.8*10 = 11. The subgroup type
			// smooths the subgroup averages but still starts from the individuals average.
			double ewma = m_average[0];
			double sigma = m_sigmaEstimate[0];

			m_ewmaData[ewmaType] = new Vector();

			Vector data = m_data[0];
			
			if (type == EWMA_SUBGROUP){
					data = m_subgroupData;
			}
		
			for (int i=0; i < data.size(); i++) {

				Double d = (Double)data.elementAt(i);
        		ewma = (m_ewmaLambda * (d.doubleValue()) + (1-m_ewmaLambda) * ewma);
        		m_ewmaData[ewmaType].addElement(new Double(ewma));
			}

			return m_ewmaData[ewmaType];
		}

		return null;
	}

	public Vector getEwmaLclVector(int type) throws IllegalArgumentException
	{
		checkEwmaType(type);

		if (type >= EWMA_INDIVIDUALS && type <= EWMA_SUBGROUP) { // selects index of 0th array
			                                                     // or 1st based on type
			int ewmaType = type - EWMA_INDIVIDUALS;

			if ((m_dirty == false) && (null != m_ewmaLCL[ewmaType])) {
				return m_ewmaLCL[ewmaType];
			}

			update();

			double xhat0 = m_average[0];
			double sigma = m_sigmaEstimate[0];

			m_ewmaLCL[ewmaType] = new Vector();

			Vector data = m_data[0];
			int n = 1; // for determining sample size, n which changes between
			           // individuals and subgroups

			if (type == EWMA_SUBGROUP){
					data = m_subgroupData;
					n = m_subgroup;
			}
			double value = 0.0;
			for (int i=0; i < data.size(); i++) {

        		// The width grows with i toward a steady value. With lambda 0.2 and n 1, the first
        		// point gets 3*sigma*sqrt(0.2/1.8 * (1 - 0.8^2)) = 0.6*sigma. Later points
        		// approach 3*sigma*sqrt(0.2/1.8) = sigma. For subgroups n is m_subgroup, which
        		// narrows the limits by sqrt(n).
        		value = xhat0 - 3*sigma * Math.sqrt( (m_ewmaLambda/((2-m_ewmaLambda) * n)) * (1-Math.pow((1-m_ewmaLambda),2*(i+1))) );
        		m_ewmaLCL[ewmaType].addElement(new Double(value));
			}

			return m_ewmaLCL[ewmaType];
		}

		return null;
	}

	public Vector getEwmaUclVector(int type) throws IllegalArgumentException
	{
		checkEwmaType(type);

		if (type >= EWMA_INDIVIDUALS && type <= EWMA_SUBGROUP) {
			                                                        // same array level as LCL values
			int ewmaType = type - EWMA_INDIVIDUALS;

			if ((m_dirty == false) && (null != m_ewmaUCL[ewmaType])) {
				return m_ewmaUCL[ewmaType];
			}

			update();

			double xhat0 = m_average[0];
			double sigma = m_sigmaEstimate[0];

			m_ewmaUCL[ewmaType] = new Vector();

			Vector data = m_data[0];
			int n = 1; // determine sample size, n

			if (type == EWMA_SUBGROUP){
					data = m_subgroupData;
					n = m_subgroup;
			}
			double value = 0.0;
			for (int i=0; i < data.size(); i++) {

        		// Mirrors the lower limit: the same width, added to the individuals average.
        		value = xhat0 + 3*sigma * Math.sqrt( (m_ewmaLambda/((2-m_ewmaLambda) * n)) * ((1 - Math.pow(1-m_ewmaLambda,2*(i+1)))) );
        		m_ewmaUCL[ewmaType].addElement(new Double(value));
			}

			return m_ewmaUCL[ewmaType];
		}

		return null;
	}


	public double getLowerControlLimitValue(int type, int index) 
		throws IllegalArgumentException {
			
		checkType(type);
	
		double value = 0.0;
		
		if (type >= 0 || type < 1) {
	
			// Manual limits ignore index. Automatic limits come from the vectors update() fills,
			// and an index past their end gives 0.
			if (m_autoControlLimits == true) {
	
				update();
				
				if (index >= 0 && index < m_LCL[type].size()) {
					try {
						Double d = (Double)m_LCL[type].elementAt(index);
						value = d.doubleValue();
					}
					catch (Exception e) {
					}
				}
			}
			else {
				value = m_manualLCL[type];
			}
	    }
		
		return value; 
    }

	public double getLowerSpecLimit(int type) throws IllegalArgumentException
	{
		checkType(type);
		return (m_LSL[type]);
    }


	/**
	 * Provides access to the number of elements to be considered for analysis
	 *
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public int getMaximumElements() {
		return this.m_maxElements;
	}


	/**
	 * Method accesses the maximum value in a particular data set as indexed
	 * by the specified argument
	 *
	 * @param type describes which data set to consider for this method
	 * @exception IllegalArgumentException Thrown for invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getMaximum(int type) throws IllegalArgumentException
	{
		checkType(type);
		update();

		return m_maximum[type];
    }

	public double getMedian(int type) throws IllegalArgumentException
	{
		checkType(type);
		update();

		return m_median[type];
	}



	/**
	 * Method which returns the minimum value as indexed by the type of data
	 * set for which the user is interested in obtaining the value
	 *
	 * @param type selects the data set for this returned element
	 * @exception IllegalArgumentException Thrown if invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getMinimum(int type) throws IllegalArgumentException
	{
		checkType(type);
		update();

		return m_minimum[type];
	}



	/**
	 * Method for accessing index values of the data elements within a particular
	 * data set which have been flagged as being out of statistical control
	 *
	 * @param type describe which data set is of interest
	 * @param whichTest describes which rule was violated; rules numbered starting with 0
	 * @return Returns an array of int values which describe the index of the data elements in the
	 * particular data set of interest that have violated the selected rule
	 * @exception IllegalArgumentException Thrown if invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public int[] getOutOfControlPoints(int type, int whichTest)
		throws IllegalArgumentException {

    	checkType(type);
		
		if (whichTest < RULE_1_BEYOND_3_SIGMA || whichTest > RULE_ALL_RULES) 
			return null;

		update();
		
		int[] values = null;

		switch(whichTest) {
		
		case RULE_1_BEYOND_3_SIGMA: values = m_rule0Bad[type];
			break;
		case RULE_2_OF_3_BEYOND_2_SIGMA: values = m_rule1Bad[type];
			break;
		case RULE_4_OF_5_BEYOND_1_SIGMA: values = m_rule2Bad[type];
			break;
		case RULE_RUNS_ABOVE_BELOW_CENTER: values = m_rule3Bad[type];
			break;
		// The direction comes from setCheckRunsUpAndDown. When neither direction was set, values
		// stays null and null is returned.
		case RULE_RUNS_UP_DOWN: if (getIncreasing())
									values = data_increasing[type];
								else if (getDecreasing())
									values = data_decreasing[type];
			break;
		case RULE_OSCILLATIONS: values = m_rule5Bad[type];
			break;
		case RULE_15_IN_1_SIGMA: values = m_rule6Bad[type];
			break;
		case RULE_ALL_RULES: 
			values = m_ruleAllBad[type];
			break;
		default: 
			break;
		}
		
		if (null == values) {
			return values;
		}

		int count = 0;
		
		for (int i = 0; i < values.length; i++) {
		
			int value = values[i];

			// The bad-point arrays are zero-filled, so 0 means both "unused slot" and "index 0". A
			// 0 is kept only in slot 0, where a failing test writes its first hit. A result of
			// just {0} is returned as null, so a lone violation at index 0 reads the same as none.
			if (value != 0 || (value == 0 && i == 0)) {
				count++;
			}
		}

		int[] newValues = new int[count];
		
		count = 0;
		
		for (int j = 0; j < values.length; j++) {

			int value = values[j];
			
			if (value != 0 || (value == 0 && j == 0)) {
				newValues[count] = value;
				count++;
			}
		}
		
		if (newValues.length == 0 || (newValues.length == 1 && newValues[0] == 0)) {
			return null;
		}
		
		return newValues;
	}


	/**
	 * Method for accessing sigma estimate of a particular data set specified by
	 * the type argument.
	 *
	 * @param type describes which data set to include in the sigma estimate
	 * @exception IllegalArgumentException Thrown if invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getSigmaEstimate(int type) throws IllegalArgumentException {

		checkType(type);

		update();

		return m_sigmaEstimate[type];
	}



	/**
	 * Method which returns range estimate for a particular data
	 * set as indexed by the type field
	 *
	 * @param type describes which data to reference for this particular method
	 * @exception IllegalArgumentException Thrown if invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getRange(int type) throws IllegalArgumentException {
		
		checkType(type);
		update();
		
		return m_range[type];
    }



	/**
	 * Method which returns the number of points in each moving range
	 *
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public int getRangeSpan() {
		return m_rangeSpan;
	}



	/**
	 * Method for obtaining the span of the data set
	 *
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public int getSpan() {
		return m_span;
	}



	/**
	 * Method for obtaining the subgroup size set by the programmer for SPC
	 * formulas
	 *
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public int getSubgroupSize() {
		return this.m_subgroup;
	}



	/**
	 * Method for obtaining the standard deviation of a particular data
	 * set
	 *
	 * @param type indexes the data set to be considered for this method
	 * @exception IllegalArgumentException Thrown if invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getStdDev(int type) throws IllegalArgumentException {
		
		checkType(type);
		update();
		
		return m_stdDev[type];
    }



	/**
	 * Method for obtaining the nominal value defined for a particular
	 * case of statistical analysis. The nominal or target value is 
	 * often obtained based on design specifications.
	 *
	 * @param type indexes the data set of interest
	 * @exception IllegalArgumentException Thrown for an invalid argument specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getTarget(int type) throws IllegalArgumentException
	{
		checkType(type);
		return m_target[type];
    }



	/**
	 * Finds the center line for the given chart type. For moving average
	 * it is the average; otherwise it is the midpoint between the first
	 * upper and lower control limits.
	 *
	 * @return Returns double value that is the location of the center line
	 * on the chart  
	 */
	public double getCenterLine(int type) throws IllegalArgumentException {
		checkType(type);
	
		update();
		double centerline = 0.0;

		if (type == MOVING_AVERAGE) {
			centerline = getAverage(type);
		}
		else {
			// For INDIVIDUALS with automatic limits the midpoint equals the average. For
			// MOVING_RANGE with span 2 it is about (3.267 + 0)/2 = 1.634 times the average range.
			// With no data both limits read 0, so the center is 0. With manual limits it is the
			// midpoint of those limits.
			centerline = (getUpperControlLimitValue(type,0)
						  + getLowerControlLimitValue(type,0)
						  ) / 2;
		}

		return centerline;
	}



	/**
	 * Method used for accessing the value of the upper control limit
	 * as indexed by the type field
	 *
	 * @param type indexes the chart limits for the type of chart specified
	 * @param index indicates which element index in the returned array specified
	 * @exception IllegalArgumentException Thrown if invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getUpperControlLimitValue(int type, int index) 
		throws IllegalArgumentException {
		
    	checkType(type);
		
    	double value = 0;
		
		if (type >= 0 || type < 2) {
		
			if (m_autoControlLimits == true) {
				
				update();
				
				if (index >= 0 && index < m_UCL[type].size()) {

					try {
						Double d = (Double)m_UCL[type].elementAt(index);
						value = d.doubleValue();
					}
					catch (Exception e) {
					}
				}
			}
			else {
				value = m_manualUCL[type];
			}
	    }
	    return value; 
    }



	/**
	 * Method used to access the specification limit defined on the data
	 * set of interest. In many cases, the specification limits are determined
	 * by design parameters
	 *
	 * @param type describes which data set to consider for this method
	 * @exception IllegalArgumentException Thrown for invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getUpperSpecLimit(int type) throws IllegalArgumentException {
		
		checkType(type);
		return (m_USL[type]);
    }
    
    
    
	/**
	 * Return whether or not estimated sigma is used.
	 * 
	 * @return Returns m_useEstimatedSigma
	 */
	public boolean getUseEstimatedSigma() {
		
		return m_useEstimatedSigma;
	}



	/**
	 * Method for obtaining the Zusl (normalized spread of process relative
	 * to the USL) value for a particular distribution of data
	 *
	 * @param type describes which data set to consider for this method
	 * @exception IllegalArgumentException Thrown for invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getZusl(int type) throws IllegalArgumentException {

		checkType(type);

		// getSigmaEstimate runs update() first, so m_average, read directly below, is current.
		// With USL 16, average 11 and sigma 2, Zusl is 2.5.
		double sigma = getSigmaEstimate(type);

		if (! m_useEstimatedSigma)
			sigma = getStdDev(type);

		double Zusl = (m_USL[type] - m_average[type]) / sigma;

		return (Zusl);
    }



	/**
	 * Method for obtaining the Zlsl (normalized spread of process relative
	 * to the LSL) value for a particular distribution of data
	 *
	 * @param type describes which data set to consider for this method
	 * @exception IllegalArgumentException Thrown for invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getZlsl(int type) throws IllegalArgumentException {
		
		checkType(type);
		
		double sigma = getSigmaEstimate(type);
			
		if (! m_useEstimatedSigma)
			sigma = getStdDev(type);
		
		double Zlsl = (m_average[type] - m_LSL[type]) / sigma;
		
		return (Zlsl);
	}



	/**
	 * Method for obtaining the minimum Z value associated with a particular
	 * type of estimation data set
	 *
	 * @param type describes which data set to consider for this method
	 * @exception IllegalArgumentException Thrown for invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public double getZmin(int type) throws IllegalArgumentException {
		return Math.min(getZusl(type), getZlsl(type));
    }



	/**
	 * Size of one sigma zone: a third of the distance between the
	 * average and the upper control limit at the given index.
	 */
	private double getZoneSize(int type, int index) {
	
		// For individuals with automatic limits this equals the sigma estimate. With manual limits
		// it is measured from the computed average, not from the manual center.
		double zoneSize = ((getUpperControlLimitValue(type, index)
							- getAverage(type)) / 3);
	
		return zoneSize;
	}


	/**
	 * Set to true if you would only like to view the most recent violation instead
	 * of all violations.
	 *
	 * @param flag Used to indicate the status of the newest violatation variable
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats 
	 */
	public void setNewestViolation(boolean flag) {
		m_newest = flag;
        
	}



	/**
	 * Returns whether only the most recent violation is of interest
	 *
	 * @return Returns a boolean status on the newest violation variable
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public boolean getNewestViolation() {
		return m_newest;
	}

	/**
	 * Returns true if the rule tests scan the data left-to-right,
	 * false if right-to-left.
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
	 * Evaluates the application of the Shewhart control chart rules to
	 * the data m_data[type] and returns either in control (true)
	 * or out of control (false).
	 *
	 * @param type indexes the column of data for this method
	 * @exception IllegalArgumentException Thrown for invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public boolean isInControl(int type) throws IllegalArgumentException {
		// Stops at the first failing rule. The bad-point arrays of the rules after it keep
		// whatever their previous run left. When enabled, testAllRules reruns every rule.
		boolean inControl = true;
		checkType(type);

		if (m_bCheck1Beyond3Sigma && inControl) {
			inControl = test1Beyond3Sigma(type);
		}

		if (m_bCheck2OutOf3Beyond2Sigma && inControl) {
			inControl = test2OutOf3Beyond2Sigma(type);
		}

		if (m_bCheck4OutOf5Beyond1Sigma && inControl) {
			inControl = test4OutOf5Beyond1Sigma(type);
		}

		if (m_bCheckRunsAboveBelowCenter && inControl) {
			inControl = testRunsAboveBelowCenter(type);
		}

		if (m_bCheckRunsUpAndDown && inControl) {
			inControl = testRunsUpAndDown(type);
		}

		if (m_bCheckOscillations && inControl) {
			inControl = testOscillations(type);
		}

		if (m_bCheck15Within1Sigma && inControl) {
			inControl = test15Within1Sigma(type);
		}
		
		if (m_bCheckAllRules && inControl) {
			inControl = testAllRules(type);
		}

		return inControl;
	}


	protected boolean isInControlByTest(int type, int test) {

		boolean inControl = true;

		// A disabled or unknown test reports in control.
		if (m_bCheck1Beyond3Sigma && (test == RULE_1_BEYOND_3_SIGMA)) {
			inControl = test1Beyond3Sigma(type);
		}

		if (m_bCheck2OutOf3Beyond2Sigma && (test == RULE_2_OF_3_BEYOND_2_SIGMA)) {
			inControl = test2OutOf3Beyond2Sigma(type);
		}

		if (m_bCheck4OutOf5Beyond1Sigma && (test == RULE_4_OF_5_BEYOND_1_SIGMA)) {
			inControl = test4OutOf5Beyond1Sigma(type);
		}

		if (m_bCheckRunsAboveBelowCenter && (test == RULE_RUNS_ABOVE_BELOW_CENTER)) {
			inControl = testRunsAboveBelowCenter(type);
		}

		if (m_bCheckRunsUpAndDown && (test == RULE_RUNS_UP_DOWN)) {
			inControl = testRunsUpAndDown(type);
		}

		if (m_bCheckOscillations && (test == RULE_OSCILLATIONS)) {
			inControl = testOscillations(type);
		}

		if (m_bCheck15Within1Sigma && (test == RULE_15_IN_1_SIGMA)) {
			inControl = test15Within1Sigma(type);
		}

		if (m_bCheckAllRules && (test == RULE_ALL_RULES)) {
			inControl = testAllRules(type);
		}

		return inControl;
	}
	public void resetData()
	{
		for(int i=0; i < m_UCL.length; i++)
		{
			// m_UCL.length is used as the count of m_data slots; both arrays have 3. The derived
			// data is rebuilt empty at the next update().
			this.m_data[i].removeAllElements();
		}
		
		setDirty();
		this.m_subgroupData.removeAllElements();
		this.m_context_field.removeAllElements();
		this.m_time_field.removeAllElements();
	}


	/**
	 * Method for defining whether or not automatic control limits get defined for this class
	 *
	 * @param flag indicates whether or not auto control limits should be used in chart
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public void setAutoControlLimits(boolean flag) {
		// Marks the model dirty so that update() rebuilds the limit vectors, or leaves them empty
		// when automatic limits are off.
		this.m_autoControlLimits = flag;
		setDirty();
	}



	/**
	 * Enables or disables the beyond 3 sigma test
	 *
	 * @param flag true to apply the test
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public void setCheck1Beyond3Sigma(boolean flag) { 
		m_bCheck1Beyond3Sigma = flag;
	}



	public void setCheck2OutOf3Beyond2Sigma(boolean flag) { 
		m_bCheck2OutOf3Beyond2Sigma = flag;
	}



	public void setCheck4OutOf5Beyond1Sigma(boolean flag) { 
		m_bCheck4OutOf5Beyond1Sigma = flag;
	}



	public void setCheckRunsAboveBelowCenter(boolean flag) { 
		m_bCheckRunsAboveBelowCenter = flag;
	}



	/**
	 * Clears both directions first so that at most one is active. Any upOrDown other than
	 * SPCMOVING_UP or SPCMOVING_DOWN leaves both off.
	 */
	public void setCheckRunsUpAndDown(boolean flag, int upOrDown) {

		setIncreasing(false);
		setDecreasing(false);

		m_bCheckRunsUpAndDown = flag;
		if (upOrDown == SPCMOVING_UP) {
			setIncreasing(true);
		}
		else if (upOrDown == SPCMOVING_DOWN) {
			setDecreasing(true);
		}

	}

	
	
	public void setCheckOscillations(boolean flag) { 
		m_bCheckOscillations = flag;
	}
	
	
	
	public void setCheck15Within1Sigma(boolean flag) { 
		m_bCheck15Within1Sigma = flag;
	}
 
 
 
 	public void setCheckAllRules(boolean flag) { 
 		m_bCheckAllRules = flag;
 	}
 
 	
 	
 	/**
	 * The setCusumSlack() method degrades the sensitivity of the CUSUM
	 * to only detect larger shifts as the Slack parameter is raised. The
	 * slack parameter is used to determine the number of standard deviations
	 * to include within the data's calculations. The default slack is 0.5.
	 * 
	 * <p>The Cusum Slack value must be greater than zero and less than 3;
	 * other values are ignored.
	 * 
	 * @param slack the number of standard deviations to include in calculations
	 */
	public void setCusumSlack(double slack) {
		if (slack < 3 && slack > 0) {
			m_cusumSlack = slack;
			setDirty();
		}
	}
 	
 	
	/**
	 * Sets the limit above which a cumulative sum is considered out of
	 * statistical control. The default threshold is 4.
	 *
	 * @param threshold High limit used to determine an out of statistical control boundary
	 */
	public void setCusumThreshold(double threshold) {

		m_cusumThreshold = threshold;
		setDirty();
	}


	/**
	 * Setting m_dirty alone would not be enough, because any update() call clears it. After that
	 * the EWMA and CUSUM getters would hand back old vectors. Nulling the caches here makes each
	 * of them rebuild on its next request.
	 */
	private void setDirty() {
		for (int i=0; i < m_ewmaData.length; i++) {
			m_ewmaData[i] = null;
			m_ewmaUCL[i] = null;
			m_ewmaLCL[i] = null;
		}

		for (int i=0; i < m_cusumUpperData.length; i++) {
			m_cusumUpperData[i] = null;
			m_cusumLowerData[i] = null;
		}

		m_dirty = true;
	}

	/**
	 *
	 * @param value The value of the smoothing parameter, lamda, for the EWMA chart
	 */
	public void setEwmaLambda(double value) {

		// Stored without a range check; the limit formulas divide by (2 - lambda).
		m_ewmaLambda = value;
		setDirty();
	}
	
	/**
	 * Sets a manual lower control limit
	 * 
	 * @param type indexes the data set of interest
	 * @param value lower control limit (min value)
	 */
	public void setLowerControlLimit(int type, double value) throws IllegalArgumentException {
		checkType(type);
		// Used only while automatic limits are off, and read directly, so no dirty mark is needed.
		m_manualLCL[type] = value;
	}

	/**
	 * Sets a lower spec limit
	 *
	 * @param type indexes the data set of interest
	 * @param value limit value (min value)
	 */
	public void setLowerSpecLimit(int type, double value) throws IllegalArgumentException
	{
		checkType(type);
		m_LSL[type] = value;
	}



	/**
	 * Sets the number of data points to consider during
	 * moving SPC calculations.
	 *
	 * @param size The number of data points to consider in the running calculation
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public void setMaximumElements(int size) {
		if ( size <= 0 ) {
			throw new IllegalArgumentException(
				"Number of elements must be greater than 0");
		}

		m_maxElements = size;

		// Raising the limit, or keeping it at or above the current size, leaves the data and
		// caches untouched.
		if (m_maxElements < this.m_data[0].size()) {

			// Drops the oldest raw values in bulk, whereas addData trims only one per call. The
			// derived vectors are cleared and the model is marked dirty so they are rebuilt at the
			// next read. The context and time vectors are not trimmed here.
			while (this.m_data[0].size() > m_maxElements) {
				this.m_data[0].removeElementAt( 0 );
			}

			/* Remove calculated data vectors,
			   so recalc will be forced on request */
			m_data[1].removeAllElements();
			m_data[2].removeAllElements();
			setDirty();	
		}

	}


	/**
	 * Sets the span to the integer specified as rs for all calculations
	 * of range
	 *
	 * @param rs determines how many points to consider for cumulative ranges
	 * @exception IllegalArgumentException Thrown for invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public void setRangeSpan(int rs) throws IllegalArgumentException {
		
		// The range 2..25 keeps the d2 and d3 lookups on nonzero entries. Only a change marks the
		// model dirty.
		if (rs >= 2 && rs <= 25) {
		
			if (rs != m_rangeSpan)
			{
				m_rangeSpan = rs;
				setDirty();
			}
		}
		else {
			throw new IllegalArgumentException("Invalid rangeSpan specified");
		}
    }



	/**
	 * Method which sets the number of values to be included for the moving
	 * average calculations
	 *
	 * @param span Represents the size of the span to use for MA SPC calculations
	 * @exception IllegalArgumentException Thrown for invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public void setSpan(int span) throws IllegalArgumentException
	{
		if (span >= 2 && span <= 25) {
		
			if (span != m_span) {
				m_span = span;
				setDirty();
			}
		}
		else {
			throw new IllegalArgumentException(
				"Invalid moving average span specified");
		}
    }



	/**
	 * Sets the subgroup to the number of n values for calculation of
	 * out of statistical control limits
	 *
	 * @param size Represents the number of values in each subgroup
	 * @exception IllegalArgumentException Thrown when invalid arguments
	 * are specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public void setSubgroupSize(int size) throws IllegalArgumentException {
		
		// Only a change marks the model dirty. An out-of-range size throws and keeps the old
		// value.
		if (size >= 1 && size <= 25) {
		
			if (size != m_subgroup) {
				m_subgroup = size;

				setDirty();				
			}
		}
		else {
			throw new IllegalArgumentException(
				"Invalid moving average subgroup size specified");
		}
    }



	/**
	 * Sets the target value for a particular type of data
	 *
	 * @param type Indicates which data set to consider for this method
	 * @param value The desired value for the specified data set
	 * @exception IllegalArgumentException Thrown for invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public void setTarget(int type, double value) throws IllegalArgumentException
	{
		checkType(type);
		m_target[type] = value;
    }



	/**
	 * Sets the manual upper control limit for the specified data set type
	 *
	 * @param type indexes the data set of interest
	 * @param value indicates the <code>double</code> value to consider for out of control points
	 * @exception IllegalArgumentException Thrown when invalid arguments
	 * are specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public void setUpperControlLimit(int type, double value)
		throws IllegalArgumentException {
		
    	checkType(type);
		m_manualUCL[type] = value;
    }



	/**
	 * Sets the upper specification limit for the selected type of data set
	 *
	 * @param type indexes the data set to be considered for this method
	 * @param value indicates the <code>double</code> value of the limit
	 * @exception IllegalArgumentException Thrown for invalid arguments specified
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public void setUpperSpecLimit(int type, double value)
		throws IllegalArgumentException {

		checkType(type);

		m_USL[type] = value;
	}



	/**
	 * Set to true if the sigma estimate should be used for the standard deviation or
	 * to false if the standard deviation attribute of the class should be used.
	 *
	 * @param flag A boolean status of the sigma estimate
	 * @see com.lorvetro.shopflow.spcstats.SPCMovingStats
	 */
	public void setUseEstimatedSigma(boolean flag) {
		// Does not mark the model dirty. Cp, Cpk, Cpm and the Z values pick their sigma at call
		// time. Cached CUSUM vectors keep the sigma used when they were built until the next
		// change that marks the model dirty.
		m_useEstimatedSigma = flag;
	}

	public void setLeftToRight(boolean flag) {

		this.m_leftToRight = flag;
	}

	protected void setIncreasing(boolean flag) {
		this.m_increasing = flag;
	}

	protected void setDecreasing(boolean flag) {
		this.m_decreasing = flag;
	}

	/* Methods for testing the data for out of statistical control conditions */

	/**************************************************************************
	 *
	 * Test for points beyond the 3 sigma control limits
	 *
	 */
	public boolean test1Beyond3Sigma(int type) throws IllegalArgumentException {
		boolean inControl = true;
		checkType(type);

		double[] data = getDataArray(type);
		int count = 0;

		update();

		//start each test with an empty m_rule0Bad array, large enough for
		//the number of elements in the data array
		
		m_rule0Bad[type] = new int[Math.max(DEFAULT_MAX, data.length)];

		// Each point is checked against the limits at its own index. A passing run replaces the
		// results with a fresh zero-filled array.
		for (int i=0; i < data.length; i++) {

			double upper = getUpperControlLimitValue(type, i);
			double lower = getLowerControlLimitValue(type, i);

			if (data[i] > upper || (data[i] < lower)) {
				m_rule0Bad[type][count] = i;
				count++;
			}
		}

		if (count > 0) {
			inControl = false;
		}

		if (inControl)
		{
			m_rule0Bad[type] = new int[DEFAULT_MAX];

		}

		return inControl;
	}

	public boolean testCUSUM(int type)
		throws IllegalArgumentException {

		// Values for Upper and Lower CUSUM conditions
		double dataUpper[] = Statistics.vectorToArray(getCusumUpperDataVector(type));
		double dataLower[] = Statistics.vectorToArray(getCusumLowerDataVector(type));

		boolean inControl = true;

		for (int i=0; i < dataUpper.length; i++) {
			// Both vectors come from the same data, so they have equal length. A point is out of
			// control when either sum is above the threshold; a sum equal to it still passes.
			if ((dataUpper[i] > m_cusumThreshold) || (dataLower[i] > m_cusumThreshold)) {
				inControl = false;
				break;
			}
		}
		return inControl;
	}



	public boolean testEWMA(int type)
		throws IllegalArgumentException {
	
		// EWMA data and control limit values
		double data[] = Statistics.vectorToArray(getEwmaDataVector(type));
		double ucl[] = Statistics.vectorToArray(getEwmaUclVector(type));
		double lcl[] = Statistics.vectorToArray(getEwmaLclVector(type));

		boolean inControl = true;

		for (int i=0; i < data.length; i++) {

			// A point lying exactly on a limit is still in control.
			if (data[i] < lcl[i] || data[i] > ucl[i]) {
				inControl = false;
				break;
			}
		}

		return inControl;
	}

	/**************************************************************************
	 *
	 * Test for two out of three values lying beyond 2 sigma
	 *
	 * Description: This rule shows the elements that are the trailing number
	 * of elements in the sequence. Thus if you have 1, 2, 3, 4 where 2 and 3 cause
	 * the rule to fail, the numbers that are tracked are 3 and 4.
	 */
	public boolean test2OutOf3Beyond2Sigma(int type)
		throws IllegalArgumentException {
			
		checkType(type);
		boolean inControl = true;
		double[] data = getDataArray(type);
		double avg = getCenterLine(type);
		int count = 0;
		
		// Start with an empty array, large enough for the data
		m_rule1Bad[type] = new int[Math.max(DEFAULT_MAX, data.length)];
		
		// Find the number of failures in this rule
		if (m_leftToRight) {
		
			// Windows overlap, so one cluster of far points can be recorded at several indices.
			// Left-to-right records each window's last index, i + 2.
			for (int i=0; i <= data.length-3; i++)  {
				
				int serialCount = 0;
				
				for (int j=0; j < 3; j++) {
				
					double sigma = getZoneSize(type, i+j);
	
					double upper = avg + 2*sigma;
					double lower = avg - 2*sigma;
	
					// Each point is compared with the zone size at its own index
					if (data[i+j] > upper || data[i+j] < lower) {
						serialCount++;
					}
				}
				
				if (serialCount >= 2) {
					m_rule1Bad[type][count] = i + 3 - 1;
					count++;
				}
			}
		} else {
			// Right-to-left scans windows from the end and records each window's first index, i -
			// 2. The stored indices therefore come out in descending order.
			for (int i=data.length-1; i >= 2; i--) {
				int serialCount = 0;
				
				for (int j = 2; j >= 0; j--) {
					double sigma = getZoneSize(type, i-j);
	
					double upper = avg + 2*sigma;
					double lower = avg - 2*sigma;
	
					if (data[i-j] > upper || data[i-j] < lower) {
						serialCount++;
					}
				}
				
				if (serialCount >= 2) {
					m_rule1Bad[type][count] = i-2;
					count++;
				}
			}
		}
		
		if (count >= 1) {
			inControl = false;
		}
		
		if (inControl) {
			m_rule1Bad[type] = new int[DEFAULT_MAX];
		}
		
		return inControl;
	}



	/**************************************************************************
	 *
	 * Test for 4 out of 5 values lying beyond 1 sigma
	 */
	public boolean test4OutOf5Beyond1Sigma(int type)
		throws IllegalArgumentException {
	
		checkType(type);
		boolean inControl = true;
		double[] data = getDataArray(type);
		double avg = getCenterLine(type);
		int count = 0;

		// With fewer than 5 points the data is in control and the results are cleared.
		if (data.length < 5) {
			//reset the 2D m_rule2Bad array, it may have stale data from previous test results
			m_rule2Bad[type] = new int[DEFAULT_MAX];
			//as there is not enough data, return this set of data as in control
			return inControl;
		}
		
		m_rule2Bad[type] = new int[Math.max(DEFAULT_MAX, data.length)];
		
		if (m_leftToRight) {

			for (int i=0; i <= data.length - 5; i++)  {
				int serialCount = 0;

				for (int j=0; j < 5; j++) {

					double sigma = getZoneSize(type, i+j);

					double upper = avg + sigma;
					double lower = avg - sigma;

					if (data[i+j] > upper || (data[i+j] < lower)) {
						serialCount++;
					}
				}

				// Four out of five points beyond 1 sigma fails this condition
				if (serialCount >= 4) {
					m_rule2Bad[type][count] = i+4;
					count++;
				}
			}
		} else {
			for (int i=data.length-1; i >= 4; i--) {
				int serialCount = 0;
				
				for (int j=4; j >= 0; j--) {
					double sigma = getZoneSize(type, i-j);

					double upper = avg + sigma;
					double lower = avg - sigma;

					if (data[i-j] > upper || (data[i-j] < lower)) {
						serialCount++;
					}
				}
				
				if (serialCount >= 4) {
					m_rule2Bad[type][count] = i-4;
					count++;
				}
			}
			
		}

		if (count > 0) {
			inControl = false;
		}

		if (inControl)
		{
			m_rule2Bad[type] = new int[DEFAULT_MAX];

		}

		return inControl;
	}



	/**************************************************************************
	 *
	 * Test for 8 values or more in a row on one side of the centerline
	 */
	public boolean testRunsAboveBelowCenter(int type)
		throws IllegalArgumentException {
		checkType(type);

		boolean inControl = true;
		double[] data = getDataArray(type);
		double avg = getCenterLine(type);
		
		if (data.length < 8) {
			
			//reset the 2D m_rule3Bad array, it may have stale data from previous test results
			m_rule3Bad[type] = new int[DEFAULT_MAX];
			//as there is not enough data, return this set of data as in control
			return inControl;
		}

		int count = 0;

		// start with an empty m_rule3Bad array, large enough for the
		// number of elements in the data array
		
		m_rule3Bad[type] = new int[Math.max(DEFAULT_MAX, data.length)];


		if (m_leftToRight) {

			for (int i=0; i <= data.length - 8; i++)  {
				int serialCountAbove = 0;
				int serialCountBelow = 0;

				for (int j=0; j < 8; j++) {

					// A point equal to the center line counts on neither side, so it breaks a run.
					if (data[i+j] > avg)
						serialCountAbove++;
					else if (data[i+j] < avg)
						serialCountBelow++;
				}

				if (serialCountAbove-8 >= 0 ||
					serialCountBelow-8 >= 0) {
					m_rule3Bad[type][count] = i+8-1;
					count++;
				}
			}
		} else {

			for (int i=data.length-1; i >= 7; i--) {
			
				int serialCountAbove = 0;
				int serialCountBelow = 0;
				
				for (int j=7; j >= 0; j--) {
					if (data[i-j] > avg)
						serialCountAbove++;
					else if (data[i-j] < avg)
						serialCountBelow++;
				}
				
				if (serialCountAbove-8 >= 0 || serialCountBelow-8 >= 0) {
					m_rule3Bad[type][count] = i-7;
					count++;
				}
			}
  
		}

		if (count > 0) {
			inControl = false;
		}

		if (inControl)
		{
			m_rule3Bad[type] = new int [DEFAULT_MAX];

		}

		return inControl;
	}



	/**************************************************************************
	 *
	 * Test for 6 values or more in a row increasing or decreasing
	 */
	public boolean testRunsUpAndDown(int type)
		throws IllegalArgumentException {
	
		int increasingNum = 0, decreasingNum = 0;
		checkType(type);
		
		boolean inControl = true;
		double[] data = getDataArray(type);
		int count = 0;
		
		// With fewer than 6 points all three result arrays are cleared and the data is in control.
		if (data.length < 6) {
			//reset the 2D m_rule4Bad array, it may have stale data from previous test results
			m_rule4Bad[type] = new int[DEFAULT_MAX];
			data_increasing[type] = new int[DEFAULT_MAX];
			data_decreasing[type] = new int[DEFAULT_MAX];
			//as there is not enough data, return this set of data as in control
			return inControl;
		}
		
		/* Last start index to scan; if the data has exactly 6 points the
		   whole length is used, the inner loop bound keeps indices valid. */
		int diff = data.length - 6;
		diff = (0 == diff) ? data.length : diff;

		m_rule4Bad[type] = new int[Math.max(DEFAULT_MAX, data.length)];
		data_increasing[type] = new int[Math.max(DEFAULT_MAX, data.length)];
		data_decreasing[type] = new int[Math.max(DEFAULT_MAX, data.length)];
		
		int[] increasingPts = new int[6]; //hold x values at the index i
		int[] decreasingPts = new int[6]; //hold x values at the index i
		
		if (m_leftToRight) {
			for (int i=0; i <= diff; i++) {
				int serialCountIncreasing = 0;
				int serialCountDecreasing = 0;

				increasingPts[0] = i;
				decreasingPts[0] = i;

				// With exactly 6 points diff is 6, but only start 0 has 5 steps. This bound stops
				// the shorter windows from reading past the end, and they cannot reach 5.
				for (int j=1; j < 6 && i+j < data.length; j++) {

					if (data[i+j] > data[i+j-1])
						serialCountIncreasing++;
					else if (data[i+j] < data[i+j-1])
						serialCountDecreasing++;

				}

				// Increasing is checked first. A window with 5 rises goes to data_increasing;
				// otherwise a window with 5 falls goes to data_decreasing. For RULE_RUNS_UP_DOWN,
				// getOutOfControlPoints returns one of these two arrays, not m_rule4Bad.
				if (serialCountIncreasing-5 >= 0) {
					m_rule4Bad[type][count] = i+5;
					count++;

					data_increasing[type][increasingNum++] = i+5;
				} else if (serialCountDecreasing-5 >= 0) {
					m_rule4Bad[type][count] = i+5;
					count++;

					data_decreasing[type][decreasingNum++] = i+5;
				}
			}
		} else {
			// Right-to-left windows end at i and record their first index, i - 5.
			for (int i=data.length-1; i >= 5; i--) {
				int serialCountIncreasing = 0;
				int serialCountDecreasing = 0;

				increasingPts[0] = i; //keeps track of the last index we tested
				decreasingPts[0] = i;

				for (int j=0; j < 5 && i-j >= 0; j++) {
					
					// Each point is compared with the one before it in index order. So
					// "increasing" means rising with the index in both scan directions.
					if (data[i-j] > data[i-j-1])
						serialCountIncreasing++;
					else if (data[i-j] < data[i-j-1])
						serialCountDecreasing++;

				}

				if (serialCountIncreasing-5 >= 0) {
					m_rule4Bad[type][count] = i-5;
					count++;

					data_increasing[type][increasingNum++] = i-5;
				} else if (serialCountDecreasing-5 >= 0) {
					m_rule4Bad[type][count] = i-5;
					count++;

					data_decreasing[type][decreasingNum++] = i-5;
				}
			}
		}

		if (count > 0) {
			inControl = false;
		}

		if (inControl)
		{
			m_rule4Bad[type] = new int[6];

		}

		return inControl;
	}


	protected boolean isIncreasingOfMrule4Bad(int data, int type) {

		boolean flag = false;

		for (int i=0; i < data_increasing[type].length; i++) {

			if (data == data_increasing[type][i]) {
				flag = true;
				break;
			}
		}

		return flag;
	}


	/**************************************************************************
	 *
	 * Test for 14 values in a row alternating up and down
	 */
	public boolean testOscillations(int type)
		throws IllegalArgumentException {

		checkType(type);

		boolean inControl = true;
		double[] data = getDataArray(type);

		if (data.length < 14) {
			//reset the 2D m_rule5Bad array, it may have stale data from previous test results
			m_rule5Bad[type] = new int[DEFAULT_MAX];
			//as there is not enough data, return this set of data as in control
			return inControl;
		}
		
		m_rule5Bad[type] = new int[Math.max(DEFAULT_MAX, data.length)];
		
		int count = 0;

		if (m_leftToRight) {
		
			// 14 points give 13 strict comparisons. Left-to-right records i + 13; right-to-left
			// records i - 13.
			for (int i=0; i <= data.length - 14; i++) {
				/* Flags a group of 14 values that strictly alternate up and
				   down; two equal neighbouring values break the pattern. */
				
				if ( (data[i+0] > data[i+1] && data[i+1] < data[i+2]
					  && data[i+2] > data[i+3] && data[i+3] < data[i+4]
					  && data[i+4] > data[i+5] && data[i+5] < data[i+6]
					  && data[i+6] > data[i+7] && data[i+7] < data[i+8]
					  && data[i+8] > data[i+9] && data[i+9] < data[i+10]
					  && data[i+10] > data[i+11] && data[i+11] < data[i+12]
					  && data[i+12] > data[i+13])
					||
					data[i+0] < data[i+1] && data[i+1] > data[i+2]
					  && data[i+2] < data[i+3] && data[i+3] > data[i+4]
					  && data[i+4] < data[i+5] && data[i+5] > data[i+6]
					  && data[i+6] < data[i+7] && data[i+7] > data[i+8]
					  && data[i+8] < data[i+9] && data[i+9] > data[i+10]
					  && data[i+10] < data[i+11] && data[i+11] > data[i+12]
					  && data[i+12] < data[i+13]) {
					// Record the index of the last point in the group
					m_rule5Bad[type][count] = i+14-1;
					count++;
				}
			}

		} else {
			for (int i=data.length-1; i >= 13; i--) {
				if ( (data[i-0] > data[i-1] && data[i-1] < data[i-2]
					  && data[i-2] > data[i-3] && data[i-3] < data[i-4]
					  && data[i-4] > data[i-5] && data[i-5] < data[i-6]
					  && data[i-6] > data[i-7] && data[i-7] < data[i-8]
					  && data[i-8] > data[i-9] && data[i-9] < data[i-10]
					  && data[i-10] > data[i-11] && data[i-11] < data[i-12]
					  && data[i-12] > data[i-13])
					||
					data[i-0] < data[i-1] && data[i-1] > data[i-2]
					  && data[i-2] < data[i-3] && data[i-3] > data[i-4]
					  && data[i-4] < data[i-5] && data[i-5] > data[i-6]
					  && data[i-6] < data[i-7] && data[i-7] > data[i-8]
					  && data[i-8] < data[i-9] && data[i-9] > data[i-10]
					  && data[i-10] < data[i-11] && data[i-11] > data[i-12]
					  && data[i-12] < data[i-13]) {
					// This mimics the conditions that failed in the above test based on an
					// index re-calculation.
					m_rule5Bad[type][count] = i-13;
					count++;
				}
			}
		}

		if (count > 0) {
			inControl = false;
		}

		if (inControl)
		{
			m_rule5Bad[type] = new int[DEFAULT_MAX];

		}

		return inControl;
	}



	/**************************************************************************
	 *
	 * Test for 15 values in a row within 1 sigma on either side of the centerline
	 */
	public boolean test15Within1Sigma(int type)
		throws IllegalArgumentException {

		checkType(type);

		boolean inControl = true;
		
		double[] data = getDataArray(type);
		double avg = getCenterLine(type);
		int count = 0;

		if (data.length < 15) {
			//reset the 2D m_rule6Bad array, it may have stale data from previous test results
			m_rule6Bad[type] = new int[DEFAULT_MAX];
			//as there is not enough data, return this set of data as in control
			return inControl;
		}
		
		m_rule6Bad[type] = new int[Math.max(DEFAULT_MAX, data.length)];
		
		if (m_leftToRight) {
		
			for (int i=0; i <= data.length - 15 ; i++)  {
				int serialCount = 0;
	
				for (int j=0; j < 15; j++) {

					double sigma = getZoneSize(type, i+j);

					double upper = avg + sigma;
					double lower = avg - sigma;

					// The comparison is strict. A point exactly on the 1-sigma boundary does not
					// count, and one such point clears that window.
					if (data[i+j] < upper && (data[i+j] > lower)) {
						serialCount++;
					}
				}
	
				if (serialCount >= 15) {
					m_rule6Bad[type][count] = i+15-1;
					count++;
				}
	        }
		} else {

			for (int i=data.length-1; i >= 14; i--) {
				int serialCount = 0;
	
				for (int j=0; j <= 14; j++) {

					double sigma = getZoneSize(type, i-j);

					double upper = avg + sigma;
					double lower = avg - sigma;

					if (data[i-j] < upper && (data[i-j] > lower)) {
						serialCount++;
					}
					
				}
	
				if (serialCount >= 15) {
					m_rule6Bad[type][count] = i-14;
					count++;
				}
	        }
		}

		if (count > 0) {
			inControl = false;
		}

		if (inControl)
		{
			m_rule6Bad[type] = new int[DEFAULT_MAX];

		}

		return inControl;
	}



	/**************************************************************************
	 *
	 * Runs all rule tests and unions the points together to make a complete
	 * set of all the out of control points
	 */
	public boolean testAllRules(int type) throws IllegalArgumentException {
		// Runs all seven tests whatever their check flags, then merges their points. The HashSet
		// removes duplicate indices but keeps no particular order.
		m_ruleAllBad[type] = new int[DEFAULT_MAX]; // Reset the collected points on each test

		boolean inControl = true;
		Vector ruleAllBad = new Vector();

		// collectBadPoints is called only after a failed test, so slot 0 of the array holds a real
		// index even when that index is 0.
		if (!test1Beyond3Sigma(type)) // Rule 1 test
			collectBadPoints(m_rule0Bad[type] , ruleAllBad);

		if (!test2OutOf3Beyond2Sigma(type)) // Rule 2 test
			collectBadPoints(m_rule1Bad[type] , ruleAllBad);

		if (!test4OutOf5Beyond1Sigma(type)) // Rule 3 test
			collectBadPoints(m_rule2Bad[type] , ruleAllBad);

		if (!testRunsAboveBelowCenter(type)) // Rule 4 test
			collectBadPoints(m_rule3Bad[type] , ruleAllBad);

		if (!testRunsUpAndDown(type)) // Rule 5 test
			collectBadPoints(m_rule4Bad[type] , ruleAllBad);

		if (!testOscillations(type)) // Rule 6 test
			collectBadPoints(m_rule5Bad[type] , ruleAllBad);

		if (!test15Within1Sigma(type)) // Rule 7 test
			collectBadPoints(m_rule6Bad[type] , ruleAllBad);

		ruleAllBad = new Vector(new HashSet(ruleAllBad));

		if ( ruleAllBad.size() > 0 )
		{

			if (m_ruleAllBad[type].length < ruleAllBad.size()) {
				m_ruleAllBad[type] = new int[ruleAllBad.size()];
			}

			for (int i=0; i < ruleAllBad.size(); i++) {
				m_ruleAllBad[type][i] = ((Integer)ruleAllBad.elementAt(i)).intValue();
			}

			inControl = false;
		}

		return inControl;
	}



	/**
	 * Recalculates the derived data, statistics and control limits
	 * when the model has changed.
	 */
	public void update() {

		// Order matters here. The limit and derived vectors are emptied and rebuilt from
		// m_data[0], then the statistics, then the sigma estimates, then the limits. Each step
		// uses the results of the one before. With automatic limits off, the limit vectors stay
		// empty.
		if (m_dirty) {

			for (int i=0; i < m_UCL.length; i++) {
				m_UCL[i].removeAllElements();
				m_LCL[i].removeAllElements();
			}

			/* Intentionally not clearing m_data[0] here */

			for (int i=1; i < m_UCL.length; i++) {
				m_data[i].removeAllElements();
			}

			m_subgroupData.removeAllElements();

			Vector subgroup = new Vector();
			Vector spanSize = new Vector(); // In case subgroup size span is less than prescribed
			Vector groupSize = new Vector(); // In case subgroup size is less than prescribed

			// Groups the raw points into consecutive subgroups of m_subgroup. Seven points with
			// subgroup 3 give groups of 3, 3 and 1. The short last group is still averaged, and
			// its size is kept in groupSize for the limits.
			for (int i=0; i < m_data[0].size(); i = i+m_subgroup) { // Marching ptr for subgroup calc

				subgroup.removeAllElements();

				// Collect the subgroup members
				for (int j=0; j < m_subgroup; j++) {
			
					int index = i+j;
					
					if (index < m_data[0].size()) {
						subgroup.addElement(m_data[0].elementAt(index));
				    }
                }

				if (subgroup.size() > 0) {
					m_subgroupData.addElement(new Double(Statistics.average(subgroup)));
					groupSize.addElement(new Integer(subgroup.size())); // Last subgroup may be smaller, keep track of how big
				}
			}

			// Make the moving span average
			for (int i=0; i < m_subgroupData.size(); i++) {
	
				subgroup.removeAllElements();
	
				// Averages the current subgroup average with up to m_span-1 earlier ones. With
				// span 3 the first two entries average 1 and 2 values, and spanSize records that
				// count. m_data[1] therefore has one entry per subgroup. It matches m_data[0]
				// index for index only when the subgroup size is 1.
				for (int j=0; j < m_span; j++) {
					int index = i-j;
					
					if (index >= 0) {
						subgroup.addElement(m_subgroupData.elementAt(index));
				    }
				}

				if (subgroup.size() > 0) {
					m_data[1].addElement(new Double(Statistics.average(subgroup)));
					spanSize.addElement(new Integer(subgroup.size())); // Early spans may be smaller, keep track of how big
				}
			
			}

			// Make the moving range
			for (int i=0; i < m_data[0].size(); i++) {
	
				subgroup.removeAllElements();
			
				// The first m_rangeSpan-1 points get NaN instead of a range, so m_data[2] stays
				// index-aligned with m_data[0]. With span 2, entry i is the range of points i-1
				// and i.
				if (i >= m_rangeSpan - 1) { // Only do range calculation if enough elements exist
			
					for (int j=0; j < m_rangeSpan; j++) {
						int index = i-j;
						subgroup.addElement(m_data[0].elementAt(index));
					}
					m_data[2].addElement(new Double(Statistics.range(subgroup))); 
				}
				else {
					// Not enough points yet for a range
					m_data[2].addElement(new Double(Double.NaN));
				}
				
			}
			
			for (int i=0; i < m_average.length; i++) {

				m_average[i] = Statistics.average(m_data[i]);
				m_maximum[i] = Statistics.maximum(m_data[i]);
				m_minimum[i] = Statistics.minimum(m_data[i]);
				m_stdDev[i] = Statistics.standardDeviation(m_data[i]);
				m_range[i] = Statistics.range(m_data[i]);

				// An empty data set leaves the previous median in place.
				if (Statistics.vectorToArray(m_data[i]).length > 0) {
					m_median[i] = Statistics.median(m_data[i]);
				}
			}

			// Individuals and moving average divide their standard deviation by c4[1]; a stdDev of
			// 2.0 gives about 2.0103. The moving range divides its average range by
			// d2[m_rangeSpan]. setRangeSpan keeps m_rangeSpan in 2..25, so the zero entries d2[0]
			// and d2[1] are not reached through it.
			m_sigmaEstimate[0] = m_stdDev[0] / c4[1]; 	// Sigma estimate of the individuals
			m_sigmaEstimate[1] = m_stdDev[1] / c4[1];	// Sigma estimate of the average, not orig. data
			// m_average[2] always stores the current range average for the entire data-set,
			// so we can use this array element right here.
			m_sigmaEstimate[2] = m_average[2] / d2[m_rangeSpan];	// Set the sigma estimate

			// Set the appropriate control limits
			if (m_autoControlLimits == true) {

				double ucl = m_average[0] + (3 * m_sigmaEstimate[0]);
				double lcl = m_average[0] - (3 * m_sigmaEstimate[0]);

				// Details for UCL and LCL for Individuals
				for (int i = 0; i < m_data[0].size(); i++) {

					m_UCL[0].addElement(new Double(ucl));
					m_LCL[0].addElement(new Double(lcl));
				}

				int statIndex = 0;

				// Details for UCL and LCL for Moving Average
				// Limits are widened where the subgroup or span is still short

				for (int i=0; i < m_data[1].size(); i++) {
					int n = m_subgroup;
					int w = m_span; // Default values in case not adjusted
				
					if (i < groupSize.size())
						n = ((Integer) groupSize.elementAt(i)).intValue();
				
					if (i < spanSize.size())
						w = ((Integer) spanSize.elementAt(i)).intValue();
				
					// The half-width shrinks with the number of raw points behind each
					// moving-average entry: n, the subgroup size, times w, the span actually used.
					// With sigma 2, n 1 and w 3 it is 3*2/sqrt(3) ≈ 3.46. The first entry has w 1
					// and gets the full 6. statIndex stays 0, so the individuals average and sigma
					// estimate set these limits.
					double delta = 3*(m_sigmaEstimate[statIndex] / Math.sqrt(n * w));

					ucl = m_average[statIndex] + delta;
					lcl = m_average[statIndex] - delta;
				
					m_UCL[1].addElement(new Double(ucl));
					m_LCL[1].addElement(new Double(lcl));
				}

				// Details for UCL and LCL for Moving Range
				double dD1 = d2[m_rangeSpan] - 3*d3[m_rangeSpan];
				dD1 = (dD1 < 0) ? 0 : dD1;
				double dD2 = d2[m_rangeSpan] + 3*d3[m_rangeSpan];

				double dD3 = dD1 / d2[m_rangeSpan];
				double dD4 = dD2 / d2[m_rangeSpan];

				ucl = dD4 * m_average[2];
				lcl = dD3 * m_average[2];

				for (int i = 0; i < m_data[2].size(); i++) {
			
					m_UCL[2].addElement(new Double(ucl));
					m_LCL[2].addElement(new Double(lcl));
				}
			}		
			m_dirty = false;
		}
	}
	
    static int[] reverseIndex(int[] arrays, int totalDataLength) {
    
    	for (int i = 0; i < arrays.length; i++) {
    		// Maps indices found in reversed data back to their original positions, then restores
    		// ascending order. With 10 points, {2, 5} becomes {7, 4} and then {4, 7}. The input
    		// array is overwritten along the way.
    		arrays[i] = totalDataLength - arrays[i] - 1;
    	}
    	
    	int[] reversedArray = new int[arrays.length];
    	
    	for (int i = 0; i < reversedArray.length; i++) {
    		reversedArray[i] = arrays[arrays.length - i - 1];
    	}
    	
    	return reversedArray;
    }


    static double[] reverse(double[] arrays) {   
	    // Returns a new array; the input is left unchanged.
	    double[] reversedArray = new double[arrays.length];
	
	    for (int i = 0; i < reversedArray.length; i++) {
	        reversedArray[i] = arrays[arrays.length - i - 1];
	    }
	    
	    return reversedArray;
    }  


	static int[] testCustomRunsUpAndDown(
		double[] data, int ascDescCount
	) {

		int count = 0;
		int[] results = new int[data.length];
		
		for (int i = 0; i <= data.length - ascDescCount; i++) {
			int serialCountIncreasing = 0;
			int serialCountDecreasing = 0;

			for (int j = 1; j < ascDescCount; j++) {

				if (data[i + j] > data[i + j - 1])
					serialCountIncreasing++;

				else if (data[i + j] < data[i + j - 1])
					serialCountDecreasing++;
			}

			// All ascDescCount-1 steps in the window must move the same way, and an equal pair
			// counts for neither direction. With a count of 4, data 1, 2, 3, 4 flags index 3.
			if (serialCountIncreasing >= ascDescCount - 1
				|| serialCountDecreasing >= ascDescCount - 1) {
				results[count] = i + ascDescCount - 1;
				count++;
			}
		}

		if (count == 0) {
			return null;
		}

		int[] r = new int[count];

		for (int i = 0; i < r.length; i++) {
			r[i] = results[i];
		}

		return r;
	}


	private int[] testCustomRuleWithin(
		int type, double[] data, double avg, int outof, int violations, int mutipleSigma
	) {

		int[] results = new int[data.length];
		int count = 0;

		for (int i = 0; i <= data.length - outof; i++) {
			
			int serialCount = 0;
			
			for (int j = 0; j < outof; j++) {
			
				double sigma = getZoneSize(type, i + j);
				double upper = avg + sigma * mutipleSigma;
				double lower = avg - sigma * mutipleSigma;
				
				if (data[i + j] < upper && (data[i + j] > lower)) {
					serialCount++;
				}
			}
			
			// Counts points strictly inside avg ± mutipleSigma zones. A window matches when at
			// least violations of its outof points are inside, and its last index is recorded.
			if (serialCount >= violations) {
				results[count] = i + outof - 1; // Adjust to 0-based index
				count++;
			}
		}
		
		if (count == 0) {
			return null;
		}
		
		int[] r = new int[count];
		
		for (int i = 0; i < r.length; i++) {
			r[i] = results[i];
		}
		
		return r;
	}


	static int[] testCustomOscillations(double[] data, int oscillations) {

		int[] results = new int[data.length];
		int count = 0;
		
		for (int i = 0; i <= data.length - oscillations; i++) {

			boolean down = true;
			int oscCount = 0;

			// Walks oscillations-1 steps from i. The first step sets the direction and every later
			// step must reverse it; an equal pair ends the walk. With oscillations 4, data 1, 3,
			// 2, 4 gives three alternating steps and flags index 3.
			for (int j = i; j < i + oscillations - 1 && data[j] != data[j + 1]; j++) {
				if (oscCount == 0) {
					down = data[j] > data[j + 1];
					oscCount++;
				} else if (down && data[j] < data[j + 1]) {
					oscCount++;
					down = !down;
				} else if (down || !(data[j] > data[j + 1])) {
					break;
				} else {
					oscCount++;
					down = !down;
				}
			}

			if (oscCount == oscillations - 1) {
				results[count++] = i + oscillations - 1;
			}
		}
		
		if (count == 0) {
			return null;
		}

		int[] r = new int[count];
		
		for (int i = 0; i < r.length; i++) {
			r[i] = results[i];
		}
		
		return r;
	}

	private int[] testCustomRuleBeyond(
		int type, double[] data, double avg, int outof, int violations, int mutipleSigma
	) {

		int[] results = new int[data.length];
		int count = 0;

		for (int i = 0; i <= data.length - outof; i++) {
			int serialCount = 0;

			for (int j = 0; j < outof; j++) {
				double currAvg = getAverage(type);
				double sigma = (getUpperControlLimitValue(type, i + j) - currAvg) / 3;
				double upper = avg + sigma * mutipleSigma;
				double lower = avg - sigma * mutipleSigma;
				
				// Counts points strictly beyond avg ± mutipleSigma zones; a point exactly on the
				// boundary does not count. Data shorter than outof gives null, since the loop
				// never runs.
				if (data[i + j] > upper || (data[i + j] < lower)) {
					serialCount++;
				}
			}
			
			if (serialCount >= violations) {
				results[count] = i + outof - 1; // Adjust to 0-based index
				count++;
			}
		}
		
		if (count == 0) {
			return null;
		}
		
		int[] r = new int[count];
		
		for (int i = 0; i < r.length; i++) {
			r[i] = results[i];
		}
		
		return r;
	}
}
