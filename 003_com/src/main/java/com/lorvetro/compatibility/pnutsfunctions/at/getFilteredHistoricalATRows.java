/*
 * Script function that marks the filter from its first argument as historical, then fetches the
 * matching ATRows with getDetails from the AT manager of the given or filter-derived ATDefinition.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalATRows extends PnutsFunctionEx
{
  public getFilteredHistoricalATRows()
  {
    super("getFilteredHistoricalATRows",new int[]{2,3},"getFilteredHistoricalATRows(Object filter, boolean getDetails, [ATDefinition atDef] )");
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
      Object filter = retrieveFilterFromArgument(args[0], ATRow.class, context);
      // Only a Filter can be flagged. Any other non-null result skips the flag and later fails the
      // Filter cast, surfacing as a PnutsException, while null passes through unflagged.
      if (filter instanceof Filter)
      {
        ((Filter)filter).setHistorical(true);
      }

      boolean getDetails = ((Boolean)args[1]).booleanValue();

      ATDefinition atDef = null;
      // A third argument overrides the lookup of the definition by the filter's object identifier.
      if (args.length == 3)
      {
        atDef = (ATDefinition)args[2];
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
