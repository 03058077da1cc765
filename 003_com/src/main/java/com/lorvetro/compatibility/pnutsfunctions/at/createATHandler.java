package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createATHandler(String name); returns a handler for the rows of the named
 * ATDefinition.
 */
public class createATHandler extends PnutsFunctionEx
{
  public createATHandler()
  {
    // Takes exactly one argument, the ATDefinition name.
    super("createATHandler",new int[]{1},"createATHandler(String name)");
  }

  protected Object exec(Object args[], Context context)
  {
    // Any other argument count goes to undefined() and returns null.
    if (!defined(args.length))
    {
      undefined(args,context);
      return(null);
    }

    try
    {
      // A non-String argument skips this block and falls through to undefined() below, as in
      // createATRowFilter.
      if (args[0] instanceof String)
      {
        // The name must resolve to an existing ATDefinition, so a misspelled name fails here.
        ATDefinition def = (ATDefinition)getServer(context).getATDefinitionManager().getObject((String)args[0]);
        if (def == null)
        {
          throw new PnutsException(new IllegalArgumentException("No ATDefinition named " + args[0]),context);
        }

        return(ManagerSupport.createATHandler(def));
      }
    }
    catch (PnutsException e)
    {
      // Rethrown as is, so the not-found error is not wrapped a second time by the catch below.
      throw e;
    }
    catch (Exception e)
    {
      // Other failures during the lookup or handler creation are wrapped with the script context.
      throw new PnutsException(e,context);
    }

    // Reached only when the single argument is not a String.
    undefined(args,context);
    return(null);
  }
}
