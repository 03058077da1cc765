/*
 * Script function that reads the audit revisions of one row of an ATDefinition and returns them as
 * a Vector. The four arguments are unpacked in order and passed, with a fixed short value of 1, to
 * the AT manager for that definition.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.core.utility.Utility;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getATRowRevisions  extends PnutsFunctionEx
{
  public getATRowRevisions()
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
      long         rowKey     = ((Number)args[1]).longValue();
      // The count is read through Number, so a script integer or double is accepted; for example,
      // 42.9 becomes 42 because intValue truncates.
      int          numRows    = ((Number)args[2]).intValue();
      boolean      getDetails = ((Boolean)args[3]).booleanValue();
      
      List revs = getServer(context).getATManager(def).getAuditRevisions(rowKey,numRows,getDetails,(short)1);
      
      return(Utility.toVector(revs));
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
