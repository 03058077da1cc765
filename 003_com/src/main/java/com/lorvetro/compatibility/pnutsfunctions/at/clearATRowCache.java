/*
 * Script function that takes one ATDefinition and clears the AT factory cache the site cache keeps
 * under that definition's key. Any other argument raises a PnutsException that wraps an
 * IllegalArgumentException.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearATRowCache extends PnutsFunctionEx
{
  public clearATRowCache()
  {
    super("clearATRowCache",new int[]{1},"clearATRowCache(ATDefinition atDef)");
  }
  
  protected Object exec(Object args[], Context context)
  {
    if (!defined(args.length))
    {
      undefined(args,context);
      return(null);
    }
    
    if (args[0] instanceof ATDefinition)
    {
      ATDefinition def = (ATDefinition)args[0];
      // The site cache is fetched through the script context on each call and indexed by getKey(),
      // so only this definition's entry is cleared.
      getSiteCache(context).getATFactoryCache(def.getKey()).clear();
    }
    else
    {
      throw new PnutsException(new IllegalArgumentException("Expecting argument ATDefinition : " + args[0]),context);
    }
    
    return(null);
  }
}
