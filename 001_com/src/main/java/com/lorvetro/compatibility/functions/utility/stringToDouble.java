/*
 * Parses a string as a double using the number format of the environment's current locale, after
 * trimming and removing a leading plus sign. Input that cannot be parsed, or that has more than
 * one trailing character the parse did not consume, gives 0.0 instead of an error.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.text.NumberFormat;
import java.text.ParsePosition;

import pnuts.lang.Context;

public class stringToDouble  extends PnutsFunctionEx
{
  public stringToDouble()
  {
    super("stringToDouble",new int[] { 1 },"stringToDouble(String value)");
  }

  @Override
  protected Object exec(Object[] args, Context context)
  {
		if (!defined(args.length))
    {
      undefined(args,context);  // print out a error message
      return null;
    }

    try
    {
      String value = (String)args[0];
      // trim white space and '+'
      value = value.trim();
      if (value.startsWith("+")) value = value.substring(1);
      // check if value parsed entirely
      int len = value.length();
      ParsePosition pp = new ParsePosition(0);
      NumberFormat nf = NumberFormat.getNumberInstance(getEnvironment(context).getCurrentLocale());
      // construct appropriate type from string and return it
      Double d = new Double(nf.parse(value,pp).doubleValue());
      // The result is accepted when parsing stopped at most one character short of the end. "12.5"
      // stops at 4 of 4 and gives 12.5; "12xy" stops at 2 of 4, and 3 < 4 gives 0.0.
      return (pp.getIndex()+1 >= len ? d : new Double(0.0));
    }
    catch(Exception e)
    {
      return new Double(0.0);
    }
  }
}
