/*
 * Script function that works like getTopFilteredATRows, resolving a Filter from a Filter, a
 * NamedFilter, or a named-filter name. It also marks that Filter historical before the rows are
 * fetched.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredHistoricalATRows extends PnutsFunctionEx
{
  /**
   * This class registers under its own name, distinct from getTopFilteredATRows.
   */
  public getTopFilteredHistoricalATRows()
  {
    super("getTopFilteredHistoricalATRows",new int[]{3,4},"getTopFilteredHistoricalATRows(int count, Object filter, boolean getDetails, [ATDefinition atDef])");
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
      if (filter instanceof String)
      {
        filter = getServer(context).getNamedFilterManager().getObject((String)filter);
      }
      if (filter instanceof NamedFilter)
      {
        filter = ((NamedFilter)filter).getFilter().duplicate();
      }
      // When a NamedFilter was given, both setters act on what duplicate() returned. For example,
      // a count of 5 yields a historical filter limited to 5 rows.
      if (filter instanceof Filter)
      {
        ((Filter)filter).setMaxRows(((Number)args[0]).intValue());
        ((Filter)filter).setHistorical(true);
      }

      boolean getDetails = ((Boolean)args[2]).booleanValue();

      ATDefinition atDef = null;
      // The optional fourth argument replaces the lookup of the definition by the filter's object
      // identifier. Without that argument and without a Filter, getATManager receives null.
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
