/*
 * Draws attribute control charts on a DsChart from statistics held by the SPCAttributeStats base
 * class. Each public plot method calls update() first, then passes the base class's data and limit
 * vectors to a private plotter. That plotter rebuilds the dataset with the points in series 0, the
 * upper limit in series 1 and the lower limit in series 2. For attribute charts, m_type chooses
 * fixed limits (NP, C) or per-point limits (U, P). Every point gets a tooltip built from its
 * index, value and subgroup figures, with optional context and time text.
 */
package com.lorvetro.compatibility.spc;

import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.shopflow.spcstats.SPCAttributeStats;

import java.awt.Color;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////
//
// <p>Title: SPCAttribute</p>
// <p>Description: Statistical attribute control.</p>
//
///////////////////////////////////////////////////////////////////////////
public class SPCAttribute extends SPCAttributeStats
{
	private static final String SUB_GROUP_ID = "SubGroup ID";
	private static final String SUB_GROUP_SIZE = "SubGroup Size";
	private static final String RANGE_FOR_SUBGROUP = "Range for Subgroup";
	
	/**
	 * False until set; when true, generateToolTips adds each point's context and time text to its
	 * tooltip.
	 */
	private boolean enableAddToolTip;
	/**
	 * Label put before each point's context value in tooltips; if never set, StringBuffer writes
	 * the text null.
	 */
	private String	contextName;
	
	public void setAdditionalToolTipsEnable(boolean enableAddToolTip)
	{
		this.enableAddToolTip = enableAddToolTip;
	}
	
	public boolean isAdditionalToolTipsEnable()
	{
		return enableAddToolTip;
	}
	
	public void setContextName(String name)
	{
		contextName = name;
	}
	
	public String getContextName()
	{
		return contextName;
	}

	public SPCAttribute(int type)
	{
		super(type);
	}
	

    ///////////////////////////////////////////////////////////////////////
    // Plots the np or c type chart with fixed control limits
    ///////////////////////////////////////////////////////////////////////
	private void plotChart(DsChart chart, Vector values, double ucl, double lcl, String type, String label)
	{
		// Clearing the dataset and axis labels first makes each call replace the previous plot
		// rather than add to it.
		chart.getDataset().clear();
		chart.getXAxis().clearLabels();
		chart.setXAxisLabel("Test");
		chart.setYAxisLabel(label);

		for (int i = 0; i < values.size(); i++)
		{
			// Values must be Double objects. A NaN point is left out of series 0, but both limit
			// series still get an entry at that index.
			Double dr = (Double)values.elementAt(i);
			
			String additionalTooltips = generateToolTips(i, type, dr);
			
			if (!dr.isNaN()) chart.getDataset().addElement(i, dr.doubleValue(), 0,additionalTooltips);
			
			chart.getDataset().addElement(i, ucl, 1);
			chart.getDataset().addElement(i, lcl, 2);
		}
		
		chart.getDataset().setName(0, type);
		chart.getDataset().setPointStyle(0, 1);
		
		chart.getDataset().setPointStyle(1, 0);
		chart.getDataset().setPointStyle(2, 0);
	
		chart.getDataset().setLineColor(1, java.awt.Color.red);
		chart.getDataset().setLineColor(2, java.awt.Color.magenta);

		chart.getDataset().setName(1, "UCL");
		chart.getDataset().setName(2, "LCL");

		chart.getDataset().setMode(1);
		chart.repaint();
	}

    ///////////////////////////////////////////////////////////////////////
    // Plots the p or u type chart with per-point control limits
    ///////////////////////////////////////////////////////////////////////
	private void plotChart(DsChart chart, Vector values, Vector uppers, Vector lowers, String type, String label)
	{
	    chart.getDataset().clear();
		chart.getXAxis().clearLabels();
		chart.setXAxisLabel("Test");
		chart.setYAxisLabel(label);

		for (int i = 0; i < values.size(); i++)
		{
		    Double dr = (Double)values.elementAt(i);
		    // uppers and lowers must be at least as long as values, with no null elements; element
		    // i holds the limits for point i, so the limit lines can change from point to point.
		    Double ucl = (Double)uppers.elementAt(i);
		    Double lcl = (Double)lowers.elementAt(i);
			
		    String additionalTooltips = generateToolTips(i, type, dr);
			
			if (!dr.isNaN()) chart.getDataset().addElement(i, dr.doubleValue(), 0,additionalTooltips);
			
		    chart.getDataset().addElement(i, ucl.doubleValue(), 1);
			chart.getDataset().addElement(i, lcl.doubleValue(), 2);
		}
		
		chart.getDataset().setName(0, type);
		chart.getDataset().setPointStyle(0, 1);
		
		chart.getDataset().setPointStyle(1, 0);
		chart.getDataset().setPointStyle(2, 0);
	
		chart.getDataset().setLineColor(1, java.awt.Color.red);
		chart.getDataset().setLineColor(2, java.awt.Color.magenta);

		chart.getDataset().setName(1, "UCL");
		chart.getDataset().setName(2, "LCL");

		chart.getDataset().setMode(1);
		chart.repaint();
	}


    ///////////////////////////////////////////////////////////////////////
    // Plots the ewma type data
    ///////////////////////////////////////////////////////////////////////
	private void plotEwmaChart(DsChart chart, Vector values, Vector uppers, Vector lowers, String type, String label)
	{
		chart.getDataset().clear();
		chart.getXAxis().clearLabels();
		chart.setXAxisLabel("Element");
		chart.setYAxisLabel(label);

		for (int i = 0; i < values.size(); i++)
		{
			// Unlike the other plotters, NaN values are not skipped here, and the primitive value
			// is autoboxed for generateToolTips.
			double dr = ((Double)values.elementAt(i)).doubleValue();
			String additionalTooltips = generateToolTips(i, type, dr);
			chart.getDataset().addElement(i, dr,0,additionalTooltips);
			// Either limit vector may be null, in which case its series is neither filled nor
			// styled.
			if (uppers != null)
			{
		        double ucl = ((Double)uppers.elementAt(i)).doubleValue();
				// When the limit changes, the previous limit is added again at index i before the
				// new one, so the line steps at i; for example, limits 5.0 then 6.0 give entries
				// (1, 5.0) and (1, 6.0).
				if (i > 0)
				{
		            double o_ucl = ((Double)uppers.elementAt(i-1)).doubleValue();
					if (ucl != o_ucl) chart.getDataset().addElement(i, o_ucl, 1);
				}
				chart.getDataset().addElement(i, ucl, 1);
			}
			if (lowers != null)
			{
		        double lcl = ((Double)lowers.elementAt(i)).doubleValue();
				if (i > 0)
				{
		            double o_lcl = ((Double)lowers.elementAt(i-1)).doubleValue();
					if (lcl != o_lcl) chart.getDataset().addElement(i, o_lcl, 2);
				}
				chart.getDataset().addElement(i, lcl, 2);
			}
		}
		
		chart.getDataset().setName(0, type);
		chart.getDataset().setPointStyle(0, 1);
		chart.getDataset().setLineColor(0, java.awt.Color.darkGray);
		chart.getDataset().setPointColor(0, java.awt.Color.darkGray);
		
		if (uppers != null)
		{
			chart.getDataset().setPointStyle(1, 0);
			chart.getDataset().setLineColor(1, java.awt.Color.red);
			chart.getDataset().setName(1, "UCL");
		}
		
		if (lowers != null)
		{
			chart.getDataset().setPointStyle(2, 0);
			chart.getDataset().setLineColor(2, java.awt.Color.magenta);
			chart.getDataset().setName(2, "LCL");
		}
		
		chart.getDataset().setMode(1);
		chart.repaint();
	}


    ///////////////////////////////////////////////////////////////////////
    // Plot the main SPC data vectors
    ///////////////////////////////////////////////////////////////////////
    public void plotChart(DsChart chart, String label)
    {
    	update();
    	
    	// Types 1 and 2 use the scalar limits m_UCL and m_LCL with integer ticks; type 3, and any
    	// value not listed, uses the per-point vectors, and an unlisted value is drawn as a P
    	// chart.
    	switch (m_type)
		{
			case 1:
		        plotChart(chart, m_data, m_UCL, m_LCL, "NP Chart", label);
				chart.setIntegerTicks(true);
            	break;
            	
			case 2:
				plotChart(chart, m_data, m_UCL, m_LCL, "C Chart", label);
				chart.setIntegerTicks(true);
            	break;
            	
        	case 3:
                plotChart(chart, m_data, m_UclVector, m_LclVector, "U Chart", label);
                chart.setIntegerTicks(false);
            	break;
            	
			default:
				plotChart(chart, m_data, m_UclVector, m_LclVector, "P Chart", label);
				chart.setIntegerTicks(false);
        		break;
    	}
    	
    	// Repainting again picks up the integer-tick setting, which changes after the private
    	// plotter has already repainted.
    	chart.repaint();
    }


    ///////////////////////////////////////////////////////////////////////
    // Plot the EWMA statistics
    ///////////////////////////////////////////////////////////////////////
    public void plotEwmaChart(DsChart chart, String label)
    {
    	update();
    	
		// The EWMA limit vectors may be null; plotEwmaChart then leaves out those series.
		Vector values = getEwmaDataVector();
		Vector uppers = getEwmaUclVector();
		Vector lowers = getEwmaLclVector();
    	
    	plotEwmaChart(chart, values, uppers, lowers, "EWMA", label);
    }

	private String generateToolTips(int index, String chartType, Double pointValue)
	{
		// For index 3, value 0.25, subgroup size 50 and data size 20, this yields the lines
		// SubGroup ID:3, Value:0.25, SubGroup Size:50 and Range for Subgroup:20, separated by
		// newlines.
		StringBuffer buffer = new  StringBuffer();
		
		buffer.append(SUB_GROUP_ID);
		buffer.append(':');
		buffer.append(index);
		
		buffer.append("\nValue:");
		buffer.append(pointValue);
		
		buffer.append('\n');
		
		buffer.append(SUB_GROUP_SIZE);
		buffer.append(':');
		buffer.append(getSubgroupSize());
		
		buffer.append('\n');
		
		buffer.append(RANGE_FOR_SUBGROUP);
		buffer.append(':');
		buffer.append(getDataSize());
		
		if (isAdditionalToolTipsEnable())
		{
			// The context and time vectors are optional, but when non-empty they must have an
			// entry at every plotted index; a null entry only omits that line.
			if (! getAdditionalContextFieldVector().isEmpty())
			{
				String value = (String)getAdditionalContextFieldVector().elementAt(index);
				
				if (value != null)
				{
					buffer.append('\n');
					buffer.append(getContextName());
					buffer.append(':');
					buffer.append(value);
				}
			}
			
			if (! getAdditionalTimeFieldVector().isEmpty())
			{
				// The time text goes in without a label, unlike the context line.
				String value = (String)getAdditionalTimeFieldVector().elementAt(index);
				
				if (value != null)
				{
					buffer.append('\n');
					buffer.append(value);
				}
			}
			
			
		}
		
		return buffer.toString();
	}

}
