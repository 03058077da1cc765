/*
 * Registers launchInternetExplorer with a four-argument signature: a URL and three bar flags. Any
 * four-argument call throws a PnutsException wrapping FunctionNotSupportedException, and other
 * counts go to undefined() and return null. The two static JACOB Variant constants hold the
 * boolean values true and false and are built when the class initializes.
 */
package com.lorvetro.compatibility.functions.web;

import com.jacob.com.Variant;
import com.lorvetro.compatibility.function.FunctionNotSupportedException;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class launchInternetExplorer extends PnutsFunctionEx
{
  private static final Variant VARIANT_TRUE = new Variant(true);
  private static final Variant VARIANT_FALSE = new Variant(false);

  public launchInternetExplorer()
  {
    super("launchInternetExplorer", new int[] {4}, "launchInternetExplorer(String url, boolean addressBar, boolean statusBar, boolean toolBar)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      throw new PnutsException(new FunctionNotSupportedException("launchInternetExplorer"), context);
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
