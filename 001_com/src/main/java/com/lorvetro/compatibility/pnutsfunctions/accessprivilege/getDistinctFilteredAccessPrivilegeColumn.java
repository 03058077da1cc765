/*
 * Fetches the distinct values of one access privilege column that match a filter, for a Pnuts
 * script. The filter argument may be a named filter's name, a NamedFilter or a Filter, and is
 * reduced step by step to a Filter before the manager is queried.
 */
package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class getDistinctFilteredAccessPrivilegeColumn extends PnutsFunctionEx
{

  public getDistinctFilteredAccessPrivilegeColumn()
  {
    super("getDistinctFilteredAccessPrivilegeColumn", 
            new int[]{2}, 
            "getDistinctFilteredAccessPrivilegeColumn(String column, Object filter)");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return(null);
    }

    try
    {
      // The three tests run in this order so that a name resolves to a NamedFilter and then, in
      // the next test, to its Filter.
      Object f = args[1];

      // can be the name of a named filter, a NamedFilter or a Filter
      if (f instanceof String)
      {
        f = getServer(context).getNamedFilterManager().getObject((String)f);
      }
      if (f instanceof NamedFilter)
      {
        f = ((NamedFilter)f).getFilter();
      }
      // A null filter skips every branch and reaches the manager as null, so no distinct flag is
      // set; any other type fails the Filter cast below and becomes a PnutsException.
      if (f instanceof Filter)
      {
        ((Filter)f).setDistinctOnly(true);
      }
      return(getServer(context).getAccessPrivilegeManager().getObjectAttributes(new String[]{(String)args[0]}, (Filter)f));
    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }

}
