package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function that parses a short. Anything invalid or out of range gives 0.
 */
public class stringToShort  extends PnutsFunctionEx
{
  public stringToShort()
  {
    super("stringToShort",new int[] { 1 },"stringToShort(String value)");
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
      // Unlike the other parsers, any object is accepted through toString, and null counts as "0".
      String value = (args[0] == null ? "0" : args[0].toString());
      // trim white space and '+'
      value = value.trim();
      if (value.startsWith("+")) value = value.substring(1);
      // construct appropriate type from string and return it
      return Short.valueOf(value);
    }
    catch(Exception e)
    {
      return new Short((short)0);
    }
  }
}
