/*
 * Rounds a double to a given number of decimal places and pads with trailing zeros, so
 * formatNumber(2.5, 3) gives "2.500", while zero decimals gives a rounded whole number.
 */
package com.lorvetro.compatibility.utility;

public class NumberFormatter
{
	public static String formatNumber(double number, int decimals) 
	{
		String title = null;

		if (decimals == 0)
		{
			title = String.valueOf(Math.round(number));
		}
		else
		{
			int factor = 1;

			for (int i=0;i<decimals;i++)
			{
				factor = factor * 10;
			}

			StringBuffer sb = new StringBuffer(String.valueOf((double)Math.round(number * factor) / factor));

			int index = sb.toString().indexOf(".");

			while ((sb.length() - index) < (decimals+1))
			{
				sb.append("0");
			}

			title = sb.toString();
		}

		return title;
	}	
}
