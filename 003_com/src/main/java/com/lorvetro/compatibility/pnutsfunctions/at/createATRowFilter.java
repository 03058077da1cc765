/*
 * Script function that builds an ATRowFilter for a named ATDefinition, after checking that the
 * name resolves through the definition manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createATRowFilter extends PnutsFunctionEx
{
  public createATRowFilter()
  {
    super("createATRowFilter",new int[]{1},"createATRowFilter(String name)");
  }
  
  protected Object exec(Object args[], Context context)
  {
    if (!defined(args.length))
    {
      undefined(args,context);
      return(null);
    }

    try
    {
      if (args[0] instanceof String)
      {
        // An unknown name throws here. Because this is inside the try, that PnutsException is
        // caught and wrapped again by the handler below.
        if (getServer(context).getATDefinitionManager().getObject((String)args[0]) == null)
        {
          throw new PnutsException(new IllegalArgumentException("No ATDefinition named " + args[0]),context);
        }
        
        return(new ATRowFilter(getServer(context),(String)args[0]));
      }
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }

    // Reached only when args[0] is not a String, such as a number, which is handled like a wrong
    // argument count.
    undefined(args,context);
    return(null);
  }
}
