/*
 * Script function that reads the audit revisions of one row and returns them as a Vector, taking
 * the same four arguments as getATRowRevisions. Its call differs only in passing the short value 3
 * to getAuditRevisions, where getATRowRevisions passes 1.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.core.utility.Utility;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalATRowRevisions  extends PnutsFunctionEx
{
  public getHistoricalATRowRevisions()
  {
    super("getATRowRevisions",new int[]{4},"getATRowRevisions(ATDefinition atDef, long rowKey, int numRows, boolean getDetails)");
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
      ATDefinition def        = (ATDefinition)args[0];
      // The row key is read through Number.longValue, so a script value of 12.0 becomes 12.
      long         rowKey     = ((Number)args[1]).longValue();
      int          numRows    = ((Number)args[2]).intValue();
      boolean      getDetails = ((Boolean)args[3]).booleanValue();
      
      List revs = getServer(context).getATManager(def).getAuditRevisions(rowKey,numRows, getDetails, (short)3);
      
      return(Utility.toVector(revs));
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
