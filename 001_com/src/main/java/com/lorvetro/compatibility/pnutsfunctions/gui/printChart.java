/*
 * Sends a DsChart to the printer through ChartPrinter, parented to the environment's host
 * container. It accepts the same three argument forms as previewChart: chart and useDefault; those
 * plus title and footer flag; and those plus four margin doubles for top, bottom, left and right.
 * The argument count picks the ChartPrinter constructor, and the function returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.chart.ChartPrinter;
import com.lorvetro.compatibility.ui.chart.DsChart;

import java.awt.Component;
import java.awt.Container;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class printChart extends PnutsFunctionEx {
	public printChart() {
		super("printChart", new int[]{2, 4, 8}, "printChart(DsChart chart, boolean useDefault [, String title, boolean bFooter [, double top, double bottom, double left, double right]])");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
            Component jf = ((FormEnvironment)getEnvironment(context)).getHostEx();
            ChartPrinter printer = null;
            // One branch per declared arity; any other length prints nothing and returns null.
            if (args.length == 2)
            {
                printer = new ChartPrinter((DsChart)args[0], (Container)jf, ((Boolean)args[1]).booleanValue());
                printer.print();
            }
            else if (args.length == 4)
            {
                // Four-argument form adds title text and the footer flag, and leaves margins to
                // ChartPrinter.
                printer = new ChartPrinter((DsChart)args[0], (Container)jf, ((Boolean)args[1]).booleanValue(), (String)args[2], ((Boolean)args[3]).booleanValue());
                printer.print();
            }
            else if (args.length == 8)
            {
                // Margins must be boxed Double in the order top, bottom, left, right; an Integer
                // such as 10 fails the cast and becomes a PnutsException.
                printer = new ChartPrinter((DsChart)args[0], (Container)jf, ((Boolean)args[1]).booleanValue(), (String)args[2], ((Boolean)args[3]).booleanValue(), ((Double)args[4]).doubleValue(), ((Double)args[5]).doubleValue(), ((Double)args[6]).doubleValue(), ((Double)args[7]).doubleValue());
                printer.print();
            }
            
            return null;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
