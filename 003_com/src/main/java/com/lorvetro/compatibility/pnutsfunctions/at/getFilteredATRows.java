/*
 * Script function that returns the ATRows matching a filter, passing getDetails through to the AT
 * manager's getATRows.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredATRows extends PnutsFunctionEx
{
  public getFilteredATRows()
  {
    super("getFilteredATRows",new int[]{2,3},"getFilteredATRows(Object filter, boolean getDetails, [ATDefinition atDef])");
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
      boolean getDetails = ((Boolean)args[1]).booleanValue();

      ATDefinition atDef = null;
      // With three arguments, the caller's ATDefinition is used as given. With two, it is resolved
      // from the filter's object identifier, and it stays null when the filter is not a Filter.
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
      
      // The row result is returned directly, whereas the revision functions convert their results
      // to a Vector.
      return(getServer(context).getATManager(atDef).getATRows((Filter)filter,getDetails));
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
