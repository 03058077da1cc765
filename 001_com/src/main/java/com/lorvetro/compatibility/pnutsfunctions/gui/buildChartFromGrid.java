/*
 * Fills a chart from a rectangular block of grid cells. exec clears the chart's dataset and x-axis
 * labels, then parses each cell from startRow to endRow and startColumn to endColumn as a double
 * and adds it to the dataset. Column headings name the series and the label column's cells become
 * x-axis labels; bSwap trades these roles.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.compatibility.ui.grid.DsGrid;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * PNUTS function buildChartFromGrid.
 */
public class buildChartFromGrid extends PnutsFunctionEx 
{
	public buildChartFromGrid()
	{
		super("buildChartFromGrid",new int[]{8},"buildChartFromGrid(DsChart chart, DsGrid grid, int labelColumn, int startRow, int startColumn, int endRow, int endColumn, boolean bSwap)");
	}
	
	protected Object exec(Object[] args, Context context)
	{
		if(defined(args.length) == false)
		{
			undefined(args,context);
			return null;
		}

		try
		{
			DsChart chart = (DsChart)args[0];
			DsGrid grid = (DsGrid)args[1];
			int labelColumn = ((Number)args[2]).intValue();
			int startRow = ((Number)args[3]).intValue();
			int startColumn = ((Number)args[4]).intValue();
			int endRow= ((Number)args[5]).intValue();
			int endColumn= ((Number)args[6]).intValue();
			boolean bSwap= ((Boolean)args[7]).booleanValue();
			
			int x1, x2, y1, y2, dx, dy;
			
			String[] headings;
			String[] curves;
			String[] labels;

			chart.getDataset().clear();
			chart.getXAxis().clearLabels();
			
			x1 = startRow;
			x2 = endRow;
			y1 = startColumn;
			y2 = endColumn;
			// Bounds are inclusive: rows 2 to 4 give dx = 3, while endRow 1 with startRow 2 gives
			// dx = 0, so the chart stays cleared and is not repainted.
			dx = (x2-x1)+1;
			dy = (y2-y1)+1;
			
			if((dx > 0)&&(dy > 0))
			{
				labels = new String[dx];
				curves = new String[dy];
				headings = grid.getColumnHeadings();
				for(int i=0; i<dy; i++)
				{
					curves[i] = headings[y1 + i];
				}
				// A negative labelColumn leaves labels unset, and both later label loops are
				// skipped.
				if(labelColumn >= 0)
				{
					for(int i=0; i<dx; i++)
					{
						labels[i] = grid.getCellText(x1 + i, labelColumn);
					}
				}
				for(int x=0; x<dx; x++)
				{
					for(int y=0; y<dy; y++)
					{
						double d = stringToDouble(grid.getCellText(x+x1, y+y1));
						if(bSwap)
						{
							// With bSwap the row and column offsets trade places, so the names and
							// labels below trade places as well.
							chart.getDataset().addElement(y, d, x);
						}
						else
						{
							chart.getDataset().addElement(x, d, y);
						}
					}
				}
				if(bSwap)
				{
					for(int i=0; i<curves.length; i++)
					{
						chart.getXAxis().addLabel(curves[i]);
					}
					if(labelColumn >= 0)
					{
						for(int i=0; i<labels.length; i++)
						{
							chart.getDataset().setName(i, labels[i]);
						}
					}
				}
				else
				{
					for(int i=0; i<curves.length; i++)
					{
						chart.getDataset().setName(i, curves[i]);
					}
					if(labelColumn >= 0)
					{
						for(int i=0; i<labels.length; i++)
						{
							chart.getXAxis().addLabel(labels[i]);
						}
					}
				}				
				chart.invalidate();
				chart.repaint();
			}
		}
		catch(Exception e)
		{
			// Cast errors or out-of-range indexes surface here as a PnutsException.
			throw new PnutsException(e,context);
		}
		return null;
	}
	
	/**
	 * Unparsable or null text counts as 0.0, so a cell holding "abc" plots as zero.
	 */
	private double stringToDouble(String value)
	{
		double d = 0.0;
		try
		{
			d = Double.valueOf(value).doubleValue();
		}
		catch(Exception e)
		{
			d = 0.0;
		}
		return d;
	}
}
