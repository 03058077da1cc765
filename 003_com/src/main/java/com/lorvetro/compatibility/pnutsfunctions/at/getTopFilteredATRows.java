/*
 * Script function that fetches at most count ATRows for a filter given as a Filter, a NamedFilter,
 * or the name of a named filter. The argument is normalised step by step: a name is looked up in
 * the named-filter manager, and a NamedFilter is replaced by the duplicate of its Filter. The
 * resulting Filter gets count as its maximum row count before the definition is chosen and
 * getATRows runs.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredATRows extends PnutsFunctionEx
{
  public getTopFilteredATRows()
  {
    super("getTopFilteredATRows",new int[]{3,4},"getTopFilteredATRows(int count, Object filter, boolean getDetails, [ATDefinition atDef])");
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
      Object filter = args[1];
      // For example, a count of 10 with a name resolves the stored NamedFilter, duplicates its
      // Filter, and calls setMaxRows(10) on what duplicate() returned rather than on the Filter
      // the NamedFilter holds.
      if (filter instanceof String)
      {
        filter = getServer(context).getNamedFilterManager().getObject((String)filter);
      }
      if (filter instanceof NamedFilter)
      {
        filter = ((NamedFilter)filter).getFilter().duplicate();
      }
      // If the name lookup returns null, no row limit is set, atDef stays null, and null is passed
      // on as the filter.
      if (filter instanceof Filter)
      {
        ((Filter)filter).setMaxRows(((Number)args[0]).intValue());
      }

      boolean getDetails = ((Boolean)args[2]).booleanValue();

      ATDefinition atDef = null;
      if (args.length == 4)
      {
        atDef = (ATDefinition)args[3];
      }
      else
      {
        if (filter instanceof Filter)
        {
          atDef = (ATDefinition)(getServer(context).getATDefinitionManager().getObject(((Filter)filter).getObjectIdentifier()));
        }
      }
      
      return(getServer(context).getATManager(atDef).getATRows((Filter)filter,getDetails));
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
