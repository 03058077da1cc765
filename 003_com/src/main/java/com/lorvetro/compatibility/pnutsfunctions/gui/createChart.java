package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.chart.DsChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;

import pnuts.lang.Context;

/**
 * Wrapper for the embeddable chart component.
 *  
 * <code>createChart(int width, int height)</code>
 */
public class createChart extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public createChart() {
		super("createChart", new int[] { 2}, "createChart(int width, int height)");
	}

	/**
	 * Creates a chart object with the specified dimensions
	 * 
	 * @param args
	 *         width, height
	 * @param context
	 *         Pnuts Context
	 */
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		// Any Number is accepted and truncated with intValue, so 200.9 becomes 200; non-numbers go
		// to undefined.
		if ((!(args[0] instanceof Number)) || (!(args[1] instanceof Number))) {
			undefined(args, context);
			return null;
		}
		
		int width = ((Number)args[0]).intValue();
		int height = ((Number)args[1]).intValue();
		
		DsChart chart = new DsChart(); 		

		chart.setSize(width, height);
		chart.setBackColor(Color.white);
		
		// Outside a FormEnvironment no chart is returned, even though one was already built.
		if (getEnvironment(context) instanceof FormEnvironment) {
			Component jf = ((FormEnvironment)getEnvironment(context)).getHostEx();
			Container content;
			if (jf instanceof JFrame) {
				content = ((JFrame)jf).getContentPane();
			}
			else {
				// A host that is not a JFrame is cast directly to Container, so it must be one.
				content = (Container)jf;
			}

			// The chart component is attached only long enough to create its image and is removed
			// straight after, so the host layout ends unchanged.
			content.add(chart.getJComponent(), BorderLayout.EAST);  // add this line to the content pane to force the JComponent to be created
			chart.createChartImage();                               // re-using the chart must be forced (this is true for all chart types) after setting up the chart type, etc.
			content.remove(chart.getJComponent()); 
		}
		else {
			return null;
		}
		
		return chart;
	}

}
