package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearAllATRowCache(); empties the row caches of every ATDefinition, where
 * clearATRowCache empties the rows of one definition only.
 */
public class clearAllATRowCache extends PnutsFunctionEx
{
  public clearAllATRowCache()
  {
    // No arguments are accepted, since the clear covers all definitions.
    super("clearAllATRowCache",new int[]{0},"clearAllATRowCache()");
  }

  protected Object exec(Object args[], Context context)
  {
    // A call with arguments goes to undefined() and returns null.
    if (!defined(args.length))
    {
      undefined(args,context);
      return(null);
    }

    // Acts on the whole site cache, and no definition name is taken.
    getSiteCache(context).clearATRowCache();
    return(null);
  }
}
