/*
 * Draws statistical process control charts onto a DsChart using the series, limits and rule
 * results computed by SPCGroupStats. Each public plot method calls update(), reads one series and
 * its limits by a numeric chart index, and runs that chart's violation tests through
 * updateAllViolationRule. It then hands off to one of the plotChart overloads, and the
 * WithFailures variants overlay out-of-control points as an extra red series. Every plotted point
 * gets a tooltip listing its subgroup, value, sizes, optional context and time fields, and the
 * rules it broke. Axis scaling, negative lower limits, context name and extra tooltips are fields
 * that must be set before plotting to take effect.
 */
package com.lorvetro.compatibility.spc;

import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.shopflow.spcstats.SPCGroupStats;

import java.awt.Color;
import java.util.Vector;

public class SPCGroup extends SPCGroupStats {

	/**
	 * Labels appended to tooltips for each violated rule, one per m_rule array checked in
	 * generateViolationRulesForPoint; the increasing and decreasing labels share one array.
	 */
	public static final String RULE_1_POINT_BEYOND_3_SIGMA = "1 point beyond 3 sigma"; //$NON-NLS-1$
	public static final String RULE_2_OUT_OF_3_POINTS_BEYOND_2_SIGMA = "2 out of 3 points beyond 2 sigma"; //$NON-NLS-1$
	public static final String RULE_4_OUT_OF_5_POINTS_BEYOND_1_SIGMA = "4 out of 5 points beyond 1 sigma"; //$NON-NLS-1$
	public static final String RULE_6_POINTS_INCREASING = "6 points increasing"; //$NON-NLS-1$
	public static final String RULE_6_POINTS_DECREASING = "6 points decreasing"; //$NON-NLS-1$
	public static final String RULE_8_POINTS_ABOVE_OR_BELOW_CENTER = "8 points above or below center"; //$NON-NLS-1$
	public static final String RULE_14_POINTS_OSCILLATING = "14 points oscillating"; //$NON-NLS-1$
	public static final String RULE_15_POINTS_WITHIN_1_SIGMA = "15 points within 1 sigma"; //$NON-NLS-1$
	//
	private static final String SUB_GROUP_ID = "SubGroup ID";
	private static final String SUB_GROUP_SIZE = "SubGroup Size";
	private static final String RANGE_FOR_SUBGROUP = "Range for Subgroup";
	
	/**
	 * Chart names used as dataset names and mapped by generateChartType to the index the rule
	 * tests use.
	 */
	private static final String CHART_TYPE_XBAR_R = "XBAR_R";
	private static final String CHART_TYPE_XBAR_S = "XBAR_S";
	private static final String CHART_TYPE_S = "S";
	private static final String CHART_TYPE_R = "R";
	
	private static final String CHART_TYPE_EWMA_S = "EWMA_S";
	private static final String CHART_TYPE_EWMA_R = "EWMA_R";
	private static final String CHART_TYPE_CUSUM_S = "CUSUM_S";
	private static final String CHART_TYPE_CUSUM_R = "CUSUM_R";
	
	/**
	 * Factor for a symmetric Y axis around zero in the center-line plot; the default 0.0 leaves
	 * the axis untouched.
	 */
	private double multiple;

	
	//
	private int generateChartType(String chartType) {
		// Maps a chart name to the index used by the rule arrays and tests: the R and S variants
		// of EWMA share 4, those of CUSUM share 5, and an unknown name gives -1; only 0 to 3 yield
		// rule text in tooltips.
		if( chartType.equals(CHART_TYPE_XBAR_R)){
			return 1;
		}
		
		if( chartType.equals(CHART_TYPE_XBAR_S)){
			return 3;
		}

		if( chartType.equals(CHART_TYPE_S)){
			return 2;
		}

		if( chartType.equals(CHART_TYPE_R)){
			return 0;
		}

		if( chartType.equals(CHART_TYPE_EWMA_S)){
			return 4;
		}
		
		if( chartType.equals(CHART_TYPE_EWMA_R)){
			return 4;
		}

		if( chartType.equals(CHART_TYPE_CUSUM_S)){
			return 5;
		}
		
		if( chartType.equals(CHART_TYPE_CUSUM_R)){
			return 5;
		}

		
		return -1;
	}

	public 	SPCGroup(){
		// Defaults to a subgroup size of 5.
		this(5);
	}
	/**
	 * Constructor for SPCGroup.
	 */
	public SPCGroup(int groupSize) {
		super(groupSize);
	}

	/**
	 * Series 0 holds the values; when setSlicedNumLine is true, series 1 to 3 repeat UCL, LCL and
	 * center at every x so they draw as flat lines.
	 */
	private void plotChart(DsChart m_Chart,Vector values,double ucl,double lcl,double cl,String chartType,String yaxislabel,boolean setSlicedNumLine) {
		m_Chart.getDataset().clear();
		m_Chart.getXAxis().clearLabels();
		m_Chart.setXAxisLabel("Subgroup");
		m_Chart.setYAxisLabel(yaxislabel);
		
		// With negative limits disallowed, a negative LCL is drawn at 0.0; only the plotted value
		// changes, not the stored limit.
		if (!isAllowNegativeLCL()) {
			if (lcl < 0.0) { lcl = 0.0; }
		}
		for( int i = 0 ; i < values.size() ; i++){
			Double dr = (Double)values.elementAt(i);
			String toolTips = generateToolTips(i,dr,chartType);
			m_Chart.getDataset().addElement(i, dr.doubleValue() , 0 , toolTips);
			if( setSlicedNumLine){
				m_Chart.getDataset().addElement(i, ucl , 1 );
				m_Chart.getDataset().addElement(i, lcl,  2 );
				m_Chart.getDataset().addElement(i, cl,  3 );
			}
		}
		
		m_Chart.getDataset().setName( 0 , chartType );
		m_Chart.getDataset().setPointStyle( 0 , 1 );
		if( setSlicedNumLine){
			m_Chart.getDataset().setPointStyle( 1 , 0);
			m_Chart.getDataset().setPointStyle( 2 , 0);
			m_Chart.getDataset().setPointStyle( 3 , 0);
			m_Chart.getDataset().setLineColor( 1 , Color.red);
			m_Chart.getDataset().setLineColor( 2 , Color.magenta);
			m_Chart.getDataset().setLineColor( 3, Color.green);
			m_Chart.getDataset().setName( 1 , "UCL" );
			m_Chart.getDataset().setName( 2 , "LCL" );
			m_Chart.getDataset().setName( 3, "Mean Bar" );
		}
		
		// Re-set the max and min for Y aix for adjusting chart
		if (multiple != 0.0) {
			// Centers the Y axis on zero with a span of multiple times the center line; for
			// multiple 3 and center 2.0 the axis runs from -6.0 to 6.0.
			m_Chart.setYAxisMax(Math.abs(multiple*cl));
			m_Chart.setYAxisMin(-Math.abs(multiple*cl));
		}

		m_Chart.getDataset().setMode(1);	
		m_Chart.repaint();
	}
	
	public void setMultipleOfRange(double multiple) {
		this.multiple=multiple;
	}
	/**
	 * Same drawing as the center-line version but with only UCL and LCL and no Y-axis scaling; the
	 * CUSUM plots pass false, so only the values are drawn and the 0.0 limits go unused.
	 */
	private void plotChart(DsChart m_Chart,Vector values,double ucl,double lcl,String chartType,String yaxislabel,boolean setSlicedNumLine) {
		m_Chart.getDataset().clear();
		m_Chart.getXAxis().clearLabels();
		m_Chart.setXAxisLabel("Subgroup");
		m_Chart.setYAxisLabel(yaxislabel);

		if (!isAllowNegativeLCL()) {
			if (lcl < 0.0) { lcl = 0.0; }
		}
		for( int i = 0 ; i < values.size() ; i++){
			Double dr = (Double)values.elementAt(i);
			String toolTips = generateToolTips(i,dr,chartType);
			m_Chart.getDataset().addElement(i, dr.doubleValue() , 0 , toolTips);
			if( setSlicedNumLine){
				m_Chart.getDataset().addElement(i, ucl , 1 );
				m_Chart.getDataset().addElement(i, lcl,  2 );
			}
		}
		
		m_Chart.getDataset().setName( 0 , chartType );
		m_Chart.getDataset().setPointStyle( 0 , 1 );
		if( setSlicedNumLine){
			m_Chart.getDataset().setPointStyle( 1 , 0);
			m_Chart.getDataset().setPointStyle( 2 , 0);
			m_Chart.getDataset().setLineColor( 1 , Color.red);
			m_Chart.getDataset().setLineColor( 2 , Color.magenta);
			m_Chart.getDataset().setName( 1 , "UCL" );
			m_Chart.getDataset().setName( 2 , "LCL" );
		}

		m_Chart.getDataset().setMode(1);
		m_Chart.repaint();
	}
	/**
	 * Limits vary per point and are read at the same index as values, so uppers and lowers must be
	 * at least as long as values; either may be null to omit that line.
	 */
	private void plotChart(DsChart m_Chart,Vector values,Vector uppers,Vector lowers,String chartType,String yaxislabel) {
		m_Chart.getDataset().clear();
		m_Chart.getXAxis().clearLabels();
		m_Chart.setXAxisLabel("Subgroup");
		m_Chart.setYAxisLabel(yaxislabel);
		
		for( int i = 0 ; i < values.size() ; i++){
			double dr = ((Double)values.elementAt(i)).doubleValue();
			String toolTips = generateToolTips(i,new Double(dr),chartType);
			m_Chart.getDataset().addElement(i, dr , 0 , toolTips);			
			//
			if( uppers != null ){
				double ucl = ((Double)uppers.elementAt(i)).doubleValue();
				// When the limit changes, the previous value is added at the same x before the new
				// one, giving a vertical step instead of a slope; for uppers 5, 5, 4, point 2 gets
				// 5 and then 4.
				if( i > 0 ){
					double o_ucl = ((Double)uppers.elementAt(i-1)).doubleValue();
					if( ucl != o_ucl)
						m_Chart.getDataset().addElement(i, o_ucl , 1 );
				}
				m_Chart.getDataset().addElement(i, ucl , 1 );
			}
			if( lowers != null ){
				double lcl = ((Double)lowers.elementAt(i)).doubleValue();
				if (!isAllowNegativeLCL()) {
					if (lcl < 0.0) { lcl = 0.0; }
				}
				//
				if( i > 0 ){
					double o_lcl = ((Double)lowers.elementAt(i-1)).doubleValue();
					// The previous LCL is clamped the same way so the step test compares drawn
					// values; lowers -1 then -2 both draw as 0.0 and add no step.
					if (!isAllowNegativeLCL()) {
						if (o_lcl < 0.0) { o_lcl = 0.0; }
					}
					if( lcl != o_lcl)
						m_Chart.getDataset().addElement(i,o_lcl, 2 );
				}
				m_Chart.getDataset().addElement(i,lcl, 2 );
			}
		}
		
		m_Chart.getDataset().setName( 0 , chartType );
		m_Chart.getDataset().setPointStyle( 0 , 1 );
		if( uppers != null ){
			m_Chart.getDataset().setPointStyle( 1 , 0);
			m_Chart.getDataset().setName( 1 , "UCL" );
			m_Chart.getDataset().setLineColor( 1 , Color.red);
		}
		if( lowers != null){
			m_Chart.getDataset().setPointStyle( 2 , 0);
			m_Chart.getDataset().setLineColor( 2 , Color.magenta);
			m_Chart.getDataset().setName( 2 , "LCL" );
		}
		m_Chart.getDataset().setMode(1);
		m_Chart.repaint();
	}
	
	private void plotFailures(DsChart m_Chart,Vector values,int[] bad){
		if( bad == null )
			return;

		
		// The current series count becomes the index of the new BAD series, placing it after
		// whatever the plot already added.
		int n = m_Chart.getDataset().pointSet().size();
		for( int i=0; i < bad.length; i++) {
		    // Only entries above zero are plotted, each at its own x with the series value there;
		    // the series is still named and styled when no entry qualifies.
		    if (bad[i] > 0) {
				Double dr = (Double)values.elementAt(bad[i]);
				m_Chart.getDataset().addElement(bad[i], dr.doubleValue() , n );
		    }
		}
		
		m_Chart.getDataset().setPointColor( n , Color.red);
		m_Chart.getDataset().setLineStyle( n , 0);
		m_Chart.getDataset().setName( n , "BAD" );
		m_Chart.repaint();
	}
	

	
	
	public void plotCusumRChart(DsChart m_Chart,String yaxislabel){					
		// update() runs first so the series read below reflect current data; CUSUM charts draw
		// only the values, with no limit lines.
		update();
		Vector Cusum = getCusumDataVector(0);
		String chartType = CHART_TYPE_CUSUM_R;

		updateAllViolationRule(chartType);

		plotChart(m_Chart,Cusum, 0.0,0.0,chartType,yaxislabel, false);
	}
	
	public void plotCusumSChart(DsChart m_Chart,String yaxislabel){		
		update();
		Vector Cusum = getCusumDataVector(2);
		String chartType = CHART_TYPE_CUSUM_S;

		updateAllViolationRule(chartType);

		plotChart(m_Chart,Cusum, 0.0,0.0,chartType,yaxislabel, false);
	}
	
	public void plotEwmaRChart(DsChart m_Chart,String yaxislabel){
		// EWMA limits come as per-point vectors, so the vector overload draws them; the R variant
		// reads index 0 and the S variant index 2.
		update();
		Vector Ewma = getEwmaDataVector(0);
		Vector Ewma_ucl = getEwmaUclVector(0);
		Vector Ewma_lcl = getEwmaLclVector(0);
		String chartType = CHART_TYPE_EWMA_R;
		
		updateAllViolationRule(chartType);

		plotChart(m_Chart,Ewma,Ewma_ucl,Ewma_lcl,chartType,yaxislabel);
	}
	
	public void plotEwmaSChart(DsChart m_Chart,String yaxislabel){
		update();
		Vector Ewma = getEwmaDataVector(2);
		Vector Ewma_ucl = getEwmaUclVector(2);
		Vector Ewma_lcl = getEwmaLclVector(2);
		String chartType = CHART_TYPE_EWMA_S;

		updateAllViolationRule(chartType);

		plotChart(m_Chart,Ewma, Ewma_ucl, Ewma_lcl,chartType, yaxislabel);
	}
	
	public void plotRChart(DsChart m_Chart,String yaxislabel){
		update();
		// Index 0 is this chart's slot for limits and center; plotSChart uses 2, plotXbarRChart 1
		// and plotXbarSChart 3, matching generateChartType.
		Vector Rvalues = getRangeVector();
		double o_ucl = getUpperControlLimit(0);
		double o_lcl = getLowerControlLimit(0);
		double o_cl = getMeanbar(0);
		String chartType = CHART_TYPE_R;

		updateAllViolationRule(chartType);

		plotChart(m_Chart,Rvalues,o_ucl,o_lcl,o_cl,chartType,yaxislabel,true);
		
	}

	public void plotRChartWithFailures(DsChart m_Chart,String yaxislabel,int whichTest){
		// Plotting first reruns update() and the rule tests, so the control check and failure
		// points below use fresh results; the same holds for the other WithFailures methods.
		plotRChart(m_Chart,yaxislabel);
		// The overlay is added only when test whichTest fails for chart index 0.
		if( ! isInControlByTest(0,whichTest)){
			Vector Rvalues = getRangeVector();
			int[] outP = getOutOfControlPoints(0,whichTest);
			plotFailures(m_Chart,Rvalues,outP);
		}
	}
	

	public void plotSChart(DsChart m_Chart,String yaxislabel){
		update();
		Vector sValues = getStdDevVector();
		double o_ucl = getUpperControlLimit(2);
		double o_lcl = getLowerControlLimit(2);
		double o_cl = getMeanbar(2);
		String chartType = CHART_TYPE_S;

		updateAllViolationRule(chartType);

		plotChart(m_Chart, sValues,o_ucl, o_lcl, o_cl,chartType,yaxislabel, true);
	}

	public void plotSChartWithFailures(DsChart m_Chart,String yaxislabel,int whichTest){
		plotSChart(m_Chart,yaxislabel);
		if( ! isInControlByTest(2,whichTest)){
			Vector values = getStdDevVector();
			int[] outP = getOutOfControlPoints(2,whichTest);
			plotFailures(m_Chart,values,outP);
		}
	}

	
	
	public void plotXbarRChart(DsChart m_Chart,String yaxislabel){
		update();
		Vector meanBarvalues = getAverageVector();
		double o_ucl = getUpperControlLimit(1);
		double o_lcl = getLowerControlLimit(1);
		double o_cl  = getMeanbar(1);
		
		String chartType = CHART_TYPE_XBAR_R;

		updateAllViolationRule(chartType);
		
		plotChart(m_Chart, meanBarvalues, o_ucl, o_lcl, o_cl,chartType,yaxislabel,true);
	}
	
	
	public void plotXbarRChartWithFailures(DsChart m_Chart,String yaxislabel,int whichTest){
		plotXbarRChart(m_Chart,yaxislabel);
		// if fail put the red point
		if( ! isInControlByTest(1,whichTest)){
			Vector values = getAverageVector();
			int[] outP = getOutOfControlPoints(1,whichTest);
			
			plotFailures(m_Chart,values,outP);
		}
	}

	
	public void plotXbarSChart(DsChart m_Chart,String yaxislabel){
		update();
		
		Vector meanBarvalues = getAverageVector();
		double o_ucl = getUpperControlLimit(3);
		double o_lcl = getLowerControlLimit(3);
		double o_cl = getMeanbar(3);
		String chartType = CHART_TYPE_XBAR_S;

		updateAllViolationRule(chartType);

		plotChart(m_Chart,meanBarvalues,o_ucl,o_lcl,o_cl,chartType,yaxislabel,true);
	}


	public void plotXbarSChartWithFailures(DsChart m_Chart,String yaxislabel,int whichTest){
		plotXbarSChart(m_Chart,yaxislabel);
		// if fail put the red point
		if( ! isInControlByTest(3,whichTest)){
			Vector values = getAverageVector();
			int[] outP = getOutOfControlPoints(3,whichTest);
			
			plotFailures(m_Chart,values,outP);
		}
	}

    private String generateToolTips(int idx , Double pointValue, String chartType){
		// Builds newline-separated lines for one point; the line labelled with RANGE_FOR_SUBGROUP
		// shows getDataSize().
		StringBuffer s = new StringBuffer();

		// 1 . Point(idx) ID
		s.append( SUB_GROUP_ID);
		s.append( ':');
		s.append( idx );

		// 2. Value
		s.append('\n');
		s.append("Value");
		s.append( ':');
		s.append(pointValue);
		// 3. Subgroup Size

		s.append('\n');
		s.append( SUB_GROUP_SIZE);
		s.append( ':');
		s.append( getSubgroupSize());

		// 4. Range for Subgroup
		s.append('\n');
		s.append( RANGE_FOR_SUBGROUP);
		s.append( ':');
		s.append( getDataSize());


		// 5. Additional context field
		if( isAdditionalToolTipsEnable() ){
			// A non-empty context or time vector is read at idx, so it needs an entry for every
			// plotted point; null entries are skipped, and a null context name prints as the text
			// null.
			if( ! this.getAdditionalContextFieldVector().isEmpty()){
				String value = (String)this.getAdditionalContextFieldVector().elementAt(idx);
				if( value != null){
					s.append('\n');
					s.append(this.getContextName());
					s.append(':');
					s.append(value);
				}
			}


			// 6. Timestamp
			if( ! this.getAdditionalTimeFieldVector().isEmpty()){
				String value = (String)this.getAdditionalTimeFieldVector().elementAt(idx);
				if( value != null){
					s.append('\n');				
					s.append(value);
				}
			}
		}
		// 7 Violation rules
		s.append(generateViolationRulesForPoint(idx,chartType));
		
		return s.toString();
	}
	
	private String generateViolationRulesForPoint(int idx,String chartType){
		int chartTypeInSPCConstants = generateChartType(chartType);
		// EWMA and CUSUM map to 4 and 5 and unknown names to -1, all outside 0 to 3, so their
		// tooltips carry no rule lines.
		if ((chartTypeInSPCConstants < 0) || (chartTypeInSPCConstants > 3))
			return "";

		StringBuffer s = new StringBuffer();
		// non-zero means the test failure exists
		
		if (existInArray(m_rule0Bad[chartTypeInSPCConstants], idx) ) {
			s.append('\n');
			s.append(RULE_1_POINT_BEYOND_3_SIGMA);
		}
		if (existInArray(m_rule1Bad[chartTypeInSPCConstants], idx) ) { 			
			s.append('\n');
			s.append(RULE_2_OUT_OF_3_POINTS_BEYOND_2_SIGMA);
		}
		if (existInArray(m_rule2Bad[chartTypeInSPCConstants], idx) ) { 				
			s.append('\n');
			s.append(RULE_4_OUT_OF_5_POINTS_BEYOND_1_SIGMA);
		}
		if (existInArray(m_rule3Bad[chartTypeInSPCConstants], idx) ) { 					
			s.append('\n');
			s.append(RULE_8_POINTS_ABOVE_OR_BELOW_CENTER);
		}
		if (existInArray(m_rule4Bad[chartTypeInSPCConstants], idx) ) { 						
			s.append('\n');
			// if the 6 unbroken points were increasing, make it a 6 increase failure

			if (isIncreasingOfMrule4Bad(idx,chartTypeInSPCConstants)) {
				s.append(RULE_6_POINTS_INCREASING);
			}
			else {
				s.append(RULE_6_POINTS_DECREASING);
			}
			
		}

		if (existInArray(m_rule5Bad[chartTypeInSPCConstants], idx) ) { 							
			s.append('\n');
			s.append(RULE_14_POINTS_OSCILLATING);
		}
		if (existInArray(m_rule6Bad[chartTypeInSPCConstants], idx) ) { 								
			s.append('\n');
			s.append(RULE_15_POINTS_WITHIN_1_SIGMA);
		}
		// The heading is added only when at least one rule matched, so a point with no violation
		// adds nothing.
		if( s.length() > 0){
			s.insert(0 , "\nThe violation rule(s):");
		}
		return s.toString();

	}

    private void updateAllViolationRule(String chartType){
    	// Passes the mapped index, including 4, 5 or -1, straight to testAllRules; plot methods
    	// call this before drawing so tooltips read fresh results.
    	int chartTypeInSPCConstants = generateChartType(chartType);
		testAllRules(chartTypeInSPCConstants);
    }

	private String contextName ;
	public void setContextName(String name){
		this.contextName = name;
	}
    public String getContextName(){
    	return this.contextName;
    }

	/**
	 * Off by default; when on, tooltips also show the context and time fields.
	 */
	private boolean enableAddToolTip = false;
    public void setAdditionalToolTipsEnable(boolean b){
    	enableAddToolTip = b;
    }
    public boolean isAdditionalToolTipsEnable(){
    	return enableAddToolTip;
    }
	/**
	 * Searches the zero-terminated array for the given number.
	 */
	private boolean existInArray(int[] array,int number){
    	// Scanning stops at the array end or the first 0, so 0 is never found and entries after a
    	// 0 are ignored.
    	boolean find = false;
		for(int i = 0 ; i <array.length && ! find && array[i]!=0 ; i++){
			if( array[i] == number )
				find = true;
		}
    	return find;
	}

	/**
	 * False by default, so negative lower limits are drawn as 0.0 unless enabled.
	 */
	private boolean enableNegativeLCL = false;

	public void setAllowNegativeLCL(boolean enab) {
		enableNegativeLCL = enab;
	}

	public boolean isAllowNegativeLCL() {
		return enableNegativeLCL;
	}
}
