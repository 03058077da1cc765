/*
 * Follows the same counting path as getFilteredATRowCount, except that the filter is flagged
 * historical before the AT manager is chosen and queried.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalATRowCount extends PnutsFunctionEx
{
  public getFilteredHistoricalATRowCount()
  {
    super("getFilteredHistoricalATRowCount",new int[]{1,2},"getFilteredHistoricalATRowCount(Object filter, [ATDefinition atDef] )");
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
      Filter filter = retrieveFilterFromArgument(args[0], ATRow.class, context);
      // The flag is set on the object that retrieveFilterFromArgument returned, so both the
      // definition lookup and getATRowCount see a historical filter.
      if (filter instanceof Filter)
      {
        filter.setHistorical(true);
      }

      ATDefinition atDef = null;
      
      if (args.length == 2)
      {
        atDef = (ATDefinition)args[1];
      }
      else
      {
        // Without a second argument, atDef is the manager's object for the filter's identifier,
        // and it stays null if the filter is null.
        if (filter instanceof Filter)
        {
          atDef = (ATDefinition)(getServer(context).getATDefinitionManager().getObject(filter.getObjectIdentifier()));
        }
      }
      
      return(new Long(getServer(context).getATManager(atDef).getATRowCount(filter)));
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
