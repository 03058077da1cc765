/*
 * Builds a DsChart of the given width and height with a white background. It renders the chart
 * image while the chart is briefly attached to the form host, then returns the chart. Outside a
 * FormEnvironment it returns null.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.chart.DsChart;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;

import pnuts.lang.Context;

public class createChart extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {

  if (!defined(object.length)){
    undefined(object,context);
    return null;
  }

	// Both size arguments must be Numbers. Otherwise undefined is called and null returned.
	if ((object[0] instanceof java.lang.Number) && (object[1] instanceof java.lang.Number)) {
    // intValue truncates, so a width of 300.7 becomes 300.
    int width = ((Number)object[0]).intValue();
    int height = ((Number)object[1]).intValue();

    DsChart chart = new DsChart();
    chart.setSize(width, height);
    chart.setBackColor(java.awt.Color.white);

    if (getEnvironment(context) instanceof com.lorvetro.compatibility.function.FormEnvironment) {
      Container content;
      Component jf = (Component)((FormEnvironment)getEnvironment(context)).getHostEx();

      // The host may be a JFrame, whose content pane is used, or any other Component, which is
      // cast to Container directly.
      if (jf instanceof JFrame)
        content = ((JFrame) jf).getContentPane();
      else
        content = (Container)jf;

      // The chart component is added to the host only around createChartImage and removed right
      // after, so the returned chart is not left in the host's layout.
      content.add(chart.getJComponent(), java.awt.BorderLayout.EAST);
      chart.createChartImage();
      content.remove(chart.getJComponent());
      return chart;
    }
    else
      return null;
	}
	else {
    undefined(object,context);
    return null;
  }

	}

	public createChart() {
		super("createChart", new int[]{2},"createChart(int width, int height)");
	}
}
