/*
 * Script function that counts the ATRow entries matching a filter, optionally against an explicit
 * ATDefinition. That definition selects the AT manager: the second argument is used when it is
 * given, and otherwise the definition is looked up by the filter's object identifier.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredATRowCount extends PnutsFunctionEx
{
  public getFilteredATRowCount()
  {
    super("getFilteredATRowCount",new int[]{1,2},"getFilteredATRowCount(Object filter, [ATDefinition atDef] )");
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
      ATDefinition atDef = null;
      
      if (args.length == 2)
      {
        atDef = (ATDefinition)args[1];
      }
      else
      {
        // If the filter is null or not a Filter, atDef stays null and getATManager receives null.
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
