package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function that parses a base-10 int. Anything invalid, null or out of range gives 0.
 */
public class stringToInt  extends PnutsFunctionEx
{
  public stringToInt()
  {
    super("stringToInt",new int[] { 1 },"stringToInt(String value)");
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
      // Only one leading '+' is removed. "++5" still fails and gives 0.
      if (value.startsWith("+")) value = value.substring(1);
      // construct appropriate type from string and return it
      return Integer.valueOf(value);
    }
    catch(Exception e)
    {
      return new Integer(0);
    }
  }
}
