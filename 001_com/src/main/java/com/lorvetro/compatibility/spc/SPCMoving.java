/*
 * Draws statistical process control charts onto a DsChart, using statistics inherited from
 * SPCMovingStats. Each public plot method checks the requested type and calls update(). It then
 * passes data and limit vectors to one of three private plotChart overloads, which clear the
 * chart, add series point by point, style them and repaint. Control charts first run testAllRules,
 * so each point's tooltip can list the rules it breaks. plotChartWithFailures then adds a red
 * series of out-of-control points. Tooltip text also depends on the context name and the
 * extra-tooltip flag, both set before plotting.
 */
package com.lorvetro.compatibility.spc;

import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.compatibility.utility.NumberFormatter;
import com.lorvetro.shopflow.spcstats.SPCMovingStats;

import java.awt.Color;
import java.util.Vector;

/**
 * Plots control, EWMA and CUSUM charts of moving averages and moving ranges.
 */
public class SPCMoving extends SPCMovingStats {
    /**
     * Label placed before each context value in a tooltip; it is read only when extra tooltips are
     * enabled.
     */
    private String contextName;
    /**
     * When true, tooltips also show the inherited context and time entries at the point's index.
     */
    private boolean enableAddToolTip;

    /**
     * Tooltip texts for the arrays m_rule0Bad through m_rule6Bad. generateViolationRulesForPoint
     * sets which text goes with which array, not the numbers in these names: m_rule3Bad, for
     * example, reports the 8-point rule.
     */
    public static final String RULE_1_POINT_BEYOND_3_SIGMA = "1 point beyond 3 sigma";
    public static final String RULE_2_OUT_OF_3_POINTS_BEYOND_2_SIGMA = "2 out of 3 points beyond 2 sigma";
    public static final String RULE_4_OUT_OF_5_POINTS_BEYOND_1_SIGMA = "4 out of 5 points beyond 1 sigma";
    public static final String RULE_6_POINTS_INCREASING = "6 points increasing";
    public static final String RULE_6_POINTS_DECREASING = "6 points decreasing";
    public static final String RULE_8_POINTS_ABOVE_OR_BELOW_CENTER = "8 points above or below center";
    public static final String RULE_14_POINTS_OSCILLATING = "14 points oscillating";
    public static final String RULE_15_POINTS_WITHIN_1_SIGMA = "15 points within 1 sigma";

    /**
     * Labels for the fixed lines that generateToolTips writes.
     */
    private static final String SUB_GROUP_ID = "SubGroup ID";
    private static final String SUB_GROUP_SIZE = "SubGroup Size";
    private static final String RANGE_FOR_SUBGROUP = "Range for Subgroup";
    
    /**
     * Draws the chart for chartType with the data as series 0. When plotDefaultMeanAndControlLimit
     * is set, series 1, 2 and 3 hold the average, the UCL and the LCL at every index.
     */
    private void plotChart(DsChart dsChart, int chartType, String yLabel, boolean plotDefaultMeanAndControlLimit)
    {
        double avg = getAverage(chartType);
        Vector qcDataVector = getDataVector(chartType);
        
        dsChart.getDataset().clear();
        dsChart.getXAxis().clearLabels();
        
        dsChart.setXAxisLabel("Element");
        dsChart.setYAxisLabel(yLabel);
        for(int i = 0; i < qcDataVector.size(); i++){
            double pointValue;
            String additionalTooltips;
            // Every element must be a Double; any other type throws ClassCastException here.
            Double dr = (Double) qcDataVector.elementAt(i);
            pointValue = dr.doubleValue();
            additionalTooltips = generateToolTips(i, chartType, dr);
            // A NaN value gets no point on series 0, which leaves a gap, but the limit series
            // still get an entry at that index, so their lines stay unbroken.
            if (!dr.isNaN()){
                dsChart.getDataset().addElement(i, pointValue, 0, additionalTooltips);
            }
            
            if (plotDefaultMeanAndControlLimit)
            {
                // Limits are read per index, so they can change along the x axis.
                double upperLimit = getUpperControlLimitValue(chartType, i);
                double lowerLimit = getLowerControlLimitValue(chartType, i);
                
                dsChart.getDataset().addElement(i, avg, 1);
                if (i > 0)
                {
                    // where the control limit changes, repeat the previous value to draw a step.
                    double oldUpperLimit = getUpperControlLimitValue(chartType, i-1);
                    double oldLowerLimit = getLowerControlLimitValue(chartType, i-1);
                    
                    // Example: a UCL of 5.0 at index 3 and 6.0 at index 4 adds (4, 5.0) and then
                    // (4, 6.0). This draws a vertical riser at x=4 instead of a slope from 3 to 4.
                    if (upperLimit != oldUpperLimit)
                        dsChart.getDataset().addElement(i, oldUpperLimit, 2);
                    
                    if (lowerLimit != oldLowerLimit)
                        dsChart.getDataset().addElement(i, oldLowerLimit, 3);
                }
                
                dsChart.getDataset().addElement(i, upperLimit, 2);
                dsChart.getDataset().addElement(i, lowerLimit, 3);
            }
        }
        
        // These dataset indices must match the series numbers used in addElement above.
        dsChart.getDataset().setName(0, TYPE_STRING[chartType]);
        dsChart.getDataset().setPointStyle(0, 1);
        dsChart.getDataset().setLineColor(0, Color.darkGray);
        dsChart.getDataset().setPointColor(0, Color.darkGray);
        if (plotDefaultMeanAndControlLimit)
        {
            dsChart.getDataset().setPointStyle(1, 0);
            dsChart.getDataset().setPointStyle(2, 0);
            dsChart.getDataset().setPointStyle(3, 0);
            dsChart.getDataset().setLineColor(1, Color.green);
            dsChart.getDataset().setLineColor(2, Color.red);
            dsChart.getDataset().setLineColor(3, Color.magenta);
            dsChart.getDataset().setName(1, "AVG"+NumberFormatter.formatNumber(avg, 2));
            dsChart.getDataset().setName(2, "UCL");
            dsChart.getDataset().setName(3, "LCL");
        }
        
        dsChart.getDataset().setMode(1);
        
        dsChart.repaint();
    }
    
    /**
     * Draws a data series against optional limit vectors; the EWMA chart uses it. A null
     * upperVector or lowerVector leaves that series out. Limit vectors are read at the same
     * indices as the data, so each must be at least as long as qcDataVector. Tooltips use chart
     * type -1, which adds no rule lines.
     */
    private void plotChart(DsChart dsChart, Vector qcDataVector, Vector upperVector, Vector lowerVector, String dataName, String yLabel)
    {    
        dsChart.getDataset().clear();
        dsChart.getXAxis().clearLabels();
        
        dsChart.setXAxisLabel("Element");
        dsChart.setYAxisLabel(yLabel);
        for(int i = 0; i < qcDataVector.size(); i++){
            Double doubleValue = (Double) qcDataVector.elementAt(i);
            double pointValue = doubleValue.doubleValue();
            String additionalTooltips = generateToolTips(i, doubleValue);
            // Unlike the control-chart overload, this adds NaN values as well.
            dsChart.getDataset().addElement(i, pointValue, 0, additionalTooltips);
            
            if (upperVector != null)
            {
                double upperLimit = ((Double) upperVector.elementAt(i)).doubleValue();
                if (i > 0)
                {
                    // where the control limit changes, repeat the previous value to draw a step.
                    double oldUpperLimit = ((Double) upperVector.elementAt(i-1)).doubleValue();
                    if (upperLimit != oldUpperLimit)
                        dsChart.getDataset().addElement(i, oldUpperLimit, 1);
                }
                dsChart.getDataset().addElement(i, upperLimit, 1);
            }
            
            if (lowerVector != null)
            {
                double lowerLimit = ((Double) lowerVector.elementAt(i)).doubleValue();
                if (i > 0)
                {
                    // where the control limit changes, repeat the previous value to draw a step.
                    double oldLowerLimit = ((Double) lowerVector.elementAt(i-1)).doubleValue();
                    if (lowerLimit != oldLowerLimit)
                        dsChart.getDataset().addElement(i, oldLowerLimit, 2);
                }
                dsChart.getDataset().addElement(i, lowerLimit, 2);
            }
        }
        
        dsChart.getDataset().setName(0, dataName);
        dsChart.getDataset().setPointStyle(0, 1);
        dsChart.getDataset().setLineColor(0, Color.darkGray);
        dsChart.getDataset().setPointColor(0, Color.darkGray);
        if (upperVector != null)
        {
            dsChart.getDataset().setPointStyle(1, 0);
            dsChart.getDataset().setLineColor(1, Color.red);
            dsChart.getDataset().setName(1, "UCL");
        }
        if (lowerVector != null)
        {
            dsChart.getDataset().setPointStyle(2, 0);
            dsChart.getDataset().setLineColor(2, Color.magenta);
            dsChart.getDataset().setName(2, "LCL");
        }
        
        dsChart.getDataset().setMode(1);
        
        dsChart.repaint();
    }
    
    /**
     * Draws two data series with a flat center line and a flat threshold; the CUSUM chart uses it.
     * Series 0 is qcDataVector with tooltips, series 1 is newDataVector with none, series 2 is the
     * center line and series 3 the threshold.
     */
    private void plotChart(DsChart dsChart, Vector qcDataVector, Vector newDataVector, double centerLine, double threshold, String dataName1, String dataName2, String yLabel)
    {
        dsChart.getDataset().clear();
        dsChart.getXAxis().clearLabels();
        
        dsChart.setXAxisLabel("Element");
        dsChart.setYAxisLabel(yLabel);
        
        for (int i = 0; i < qcDataVector.size(); i++)
        {
            Double drObj0 = (Double) qcDataVector.elementAt(i);
            double pointValue0 = drObj0.doubleValue();
            String additionalTooltips = generateToolTips(i, drObj0);
            dsChart.getDataset().addElement(i, pointValue0, 0, additionalTooltips);
            
            dsChart.getDataset().addElement(i, centerLine, 2);
            dsChart.getDataset().addElement(i, threshold, 3);
        }
        
        // qcDataVector is read at the same indices here, so it must be at least as long as
        // newDataVector.
        for (int i = 0; i < newDataVector.size(); i++)
        {
            Double drObj0 = (Double) qcDataVector.elementAt(i);
            Double drObj1 = (Double) newDataVector.elementAt(i);
            double pointValue1 = drObj1.doubleValue();
            generateToolTips(i, drObj0);
            
            dsChart.getDataset().addElement(i, pointValue1, 1);
        }
        
        dsChart.getDataset().setName(0, dataName1);
        dsChart.getDataset().setPointStyle(0, 1);
        dsChart.getDataset().setLineColor(0, Color.darkGray);
        dsChart.getDataset().setPointColor(0, Color.darkGray);
        
        dsChart.getDataset().setName(1, dataName2);
        dsChart.getDataset().setPointStyle(1, 4);
        dsChart.getDataset().setLineColor(1, Color.gray);
        dsChart.getDataset().setPointColor(1, Color.gray);
        
        dsChart.getDataset().setPointStyle(2, 0);
        dsChart.getDataset().setLineColor(2, Color.green);
        dsChart.getDataset().setName(2, "CENTER");
        
        dsChart.getDataset().setPointStyle(3, 0);
        dsChart.getDataset().setLineColor(3, Color.red);
        dsChart.getDataset().setName(3, "THRESHOLD");
        
        dsChart.getDataset().setMode(1);
        
        dsChart.repaint();
    }
    
    /**
     * Adds the out-of-control points as a new series after all existing ones, named BAD, with red
     * points and line style 0, so it sits over the chart already drawn. A null failureArray adds
     * nothing.
     */
    private void plotFailures(DsChart dsChart, Vector qcDataVector, int[] failureArray)
    {
        if (failureArray == null)
            return;
        
        int index = 0;
        // Taking the current number of point sets as the new series index leaves series 0 to n-1
        // untouched.
        int datasetIndex = dsChart.getDataset().pointSet().size();
        
        Double element0 = (Double) qcDataVector.elementAt(0);
        // When the first value is NaN, every failure index is shifted up by one to reach the
        // matching data element.
        int offset = element0.isNaN() ? 1 : 0;
        
        // The first entry is always plotted, even when it is 0; after that, a 0 ends the list.
        // Example: {3, 7, 0} with a NaN first element plots data indices 4 and 8.
        for (int i = 0; i < failureArray.length; i++)
        {
            index = 0;
            if (i == 0)
            {
                index = failureArray[i] + offset;
            }
            else if (failureArray[i] > 0)
            {
                index = failureArray[i] + offset;
            }
            else if (failureArray[i] == 0)
            {
                break;
            }
            
            // elementAt throws ArrayIndexOutOfBoundsException if a shifted index passes the end of
            // the vector.
            Double drObj0 = (Double) qcDataVector.elementAt(index);
            double pointValue0 = drObj0.doubleValue();
            
            dsChart.getDataset().addElement(index, pointValue0, datasetIndex);
        }
        
        dsChart.getDataset().setPointColor(datasetIndex, Color.RED);
        dsChart.getDataset().setLineStyle(datasetIndex, 0);
        dsChart.getDataset().setName(datasetIndex, "BAD");
    }
    
    /**
     * Types 20 and 21 draw the upper and lower CUSUM sums against a center line at 0 and the
     * inherited m_cusumThreshold. Any other value that passes checkCusumType leaves the chart
     * unchanged.
     */
    public void plotCusumChart(int whichTest, DsChart dsChart, String yLabel) throws IllegalArgumentException
    {
        checkCusumType(whichTest);
        if (whichTest >= 20 && whichTest <= 21) // for cusum
        {
            // update() runs before the vectors are read, so they reflect the current data.
            update();
            Vector upperCusumVector = getCusumUpperDataVector(whichTest);
            Vector lowerCusumVector = getCusumLowerDataVector(whichTest);
            double newCenterLine = 0.0;
            double newThreshold = m_cusumThreshold;
            plotChart(dsChart, upperCusumVector, lowerCusumVector, newCenterLine, newThreshold, "UPPER CUSUM", "LOWER CUSUM", yLabel);
        }
    }
    
    /**
     * Types 10 and 11 draw the EWMA series with its UCL and LCL vectors. Any other value that
     * passes checkEwmaType leaves the chart unchanged.
     */
    public void plotEwmaChart(int whichTest, DsChart dsChart, String yLabel) throws IllegalArgumentException
    {
        checkEwmaType(whichTest);
        if (whichTest >= 10 && whichTest <= 11) // for ewma
        {
            update();
            Vector qcDataVector = getEwmaDataVector(whichTest);
            Vector upperVector = getEwmaUclVector(whichTest);
            Vector lowerVector = getEwmaLclVector(whichTest);
            plotChart(dsChart, qcDataVector, upperVector, lowerVector, "EWMA", yLabel);
        }
    }
    
    public void plotControlChart(int chartType, DsChart dsChart, String yLabel) throws IllegalArgumentException
    {
        checkType(chartType);
        update();
        // The tooltips built inside plotChart read the rule arrays that testAllRules fills, so
        // this call must come before plotChart.
        updateAllViolationRule(chartType);
        
        getDataVector(chartType);
        getAverage(chartType);
        
        plotChart(dsChart, chartType, yLabel, true);
    }
    
    /**
     * Draws the full control chart. If test testNumber finds the data out of control, the indices
     * from getOutOfControlPoints are added as the BAD series.
     */
    public void plotChartWithFailures(int chartType, DsChart dsChart, String yLabel, int testNumber) throws IllegalArgumentException
    {
        checkType(chartType);
        plotControlChart(chartType, dsChart, yLabel);
        
        if (!isInControlByTest(chartType, testNumber))
        {
            Vector qcDataVector = getDataVector(chartType);
            int[] bad = getOutOfControlPoints(chartType, testNumber);
            plotFailures(dsChart, qcDataVector, bad);
        }
    }
    
    /**
     * Chart type -1 makes generateViolationRulesForPoint return an empty string, so these tooltips
     * have no rule lines.
     */
    private String generateToolTips(int index, Double pointValue)
    {
        return generateToolTips(index, -1, pointValue);
    }
    
    /**
     * Builds a tooltip with one item per line: subgroup id, value, subgroup size and
     * getDataSize(chartType). Context and time lines follow when enabled, then the broken rules.
     * Example: index 4 with value 2.5 starts "SubGroup ID:4\nValue:2.5\nSubGroup Size:".
     */
    private String generateToolTips(int index, int chartType, Double pointValue)
    {
        StringBuffer toolTipsBuffer = new StringBuffer();
        toolTipsBuffer.append(SUB_GROUP_ID);
        toolTipsBuffer.append(':');
        toolTipsBuffer.append(index);
        toolTipsBuffer.append("\nValue:");
        // Appending a Double uses Double.toString, so a NaN point shows as "NaN".
        toolTipsBuffer.append(pointValue);
        toolTipsBuffer.append('\n');
        toolTipsBuffer.append(SUB_GROUP_SIZE);
        toolTipsBuffer.append(':');
        toolTipsBuffer.append(getSubgroupSize());
        toolTipsBuffer.append('\n');
        toolTipsBuffer.append(RANGE_FOR_SUBGROUP);
        toolTipsBuffer.append(':');
        toolTipsBuffer.append(getDataSize(chartType));
        
        if(isAdditionalToolTipsEnable()){
            String additionalField = null;
            
            // Once a context or time vector is non-empty, it is indexed by point index, so it must
            // cover every plotted index. A null entry skips that line.
            if(!getAdditionalContextFieldVector().isEmpty()){
                additionalField = (String) getAdditionalContextFieldVector().elementAt(index);
                
                if(additionalField!=null){
                    toolTipsBuffer.append('\n');
                    toolTipsBuffer.append(getContextName());
                    toolTipsBuffer.append(':');
                    toolTipsBuffer.append(additionalField);
                }
            }
            
            // Time entries are added without a label.
            if(!getAdditionalTimeFieldVector().isEmpty()){
                additionalField = (String) getAdditionalTimeFieldVector().elementAt(index);
                
                if(additionalField!=null){
                    toolTipsBuffer.append('\n');
                    toolTipsBuffer.append(additionalField);
                }
            }
        }
        
        toolTipsBuffer.append(generateViolationRulesForPoint(index, chartType));
        
        return toolTipsBuffer.toString();
    }
    
    /**
     * Only chart types 0 to 2 have rule arrays; any other type, including -1, returns "".
     */
    private String generateViolationRulesForPoint(int index, int chartType)
    {
        if (chartType >=0 && chartType <= 2)
        {
            // For type 2 the rule arrays run one position behind the plotted index, so point 5 is
            // looked up as 4.
            if (chartType == 2)
                index--;
            
            StringBuffer temp = new StringBuffer();
            // existInArray stops at the first zero, so an adjusted index of 0 never matches any
            // rule.
            if (existInArray(m_rule0Bad[chartType], index))
            {
                temp.append('\n');
                temp.append(RULE_1_POINT_BEYOND_3_SIGMA);
            }
            
            if (existInArray(m_rule1Bad[chartType], index))
            {
                temp.append('\n');
                temp.append(RULE_2_OUT_OF_3_POINTS_BEYOND_2_SIGMA);
            }
            
            if (existInArray(m_rule2Bad[chartType], index))
            {
                temp.append('\n');
                temp.append(RULE_4_OUT_OF_5_POINTS_BEYOND_1_SIGMA);
            }
            
            if (existInArray(m_rule3Bad[chartType], index))
            {
                temp.append('\n');
                temp.append(RULE_8_POINTS_ABOVE_OR_BELOW_CENTER);
            }
            
            // One array covers both trends, and isIncreasingOfMrule4Bad picks which text to show.
            if (existInArray(m_rule4Bad[chartType], index))
            {
                temp.append('\n');
                if (isIncreasingOfMrule4Bad(index, chartType))
                    temp.append(RULE_6_POINTS_INCREASING);
                else
                    temp.append(RULE_6_POINTS_DECREASING);
            }
            
            if (existInArray(m_rule5Bad[chartType], index))
            {
                temp.append('\n');
                temp.append(RULE_14_POINTS_OSCILLATING);
            }
            
            if (existInArray(m_rule6Bad[chartType], index))
            {
                temp.append('\n');
                temp.append(RULE_15_POINTS_WITHIN_1_SIGMA);
            }
            
            // Example: a point in m_rule0Bad and m_rule3Bad gives "\nThe violation rule(s):\n1
            // point beyond 3 sigma\n8 points above or below center".
            if (temp.length()>0)
                return "\nThe violation rule(s):" + temp.toString();
            else
                return temp.toString();
        }
        return "";
    }
    
    /**
     * Delegates to the inherited testAllRules; plotControlChart calls it before any tooltip reads
     * the m_rule*Bad arrays.
     */
    private void updateAllViolationRule(int chartType)
    {
        testAllRules(chartType);
    }
    
    /**
     * Tooltips are built when a chart is drawn, so a new name affects only charts drawn
     * afterwards.
     */
    public void setContextName(String contextName){
        this.contextName = contextName;
    }
    
    public String getContextName(){
        return contextName;
    }
    
    /**
     * Like the context name, this is read at plot time, so it must be set before the plot call.
     */
    public void setAdditionalToolTipsEnable(boolean enableAddToolTip){
        this.enableAddToolTip = enableAddToolTip;
    }
    
    public boolean isAdditionalToolTipsEnable(){
        return enableAddToolTip;
    }
    
    // a zero entry ends the list of indices
    private boolean existInArray(int intArray[], int intItem)
    {
        boolean found = false;
        // A linear scan: entries after the first zero are never checked, so a sought index must
        // appear before it.
        for (int i = 0; i < intArray.length; i++)
        {
            if (intArray[i] == 0)
                break;
            
            if (intArray[i] == intItem)
            {
                found = true;
                break;
            }
        }
        return found;
    }
}
