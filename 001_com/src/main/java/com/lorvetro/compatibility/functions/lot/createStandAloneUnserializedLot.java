/*
 * Script function taking 9 or 10 arguments that forwards them in order to the lot manager's
 * createStandAloneUnserializedLot and returns its Response. The first and eleventh manager
 * parameters are always null, and the last one is the tenth argument, or null when there are nine.
 */
package com.lorvetro.compatibility.functions.lot;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createStandAloneUnserializedLot extends PnutsFunctionEx
{
  public createStandAloneUnserializedLot()
  {
    super("createStandAloneUnserializedLot",new int[]{9,10},"createStandAloneUnserializedLot(String lotName, ...)");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    // The if governs the whole try statement; a 9-argument call returns or throws inside it, so
    // only a 10-argument call reaches the second try.
    if (arg.length == 9)
    try {
      // intValue truncates, so 2.7 becomes 2; a null in a Number or Boolean slot throws
      // NullPointerException, which is wrapped as a PnutsException.
      Response response = getServer(ctx).getLotManager().createStandAloneUnserializedLot(
        (String)null,
        (String)arg[0],
        ((Number)arg[1]).intValue(),
        (String)arg[2],
        (String)arg[3],
        (BillOfMaterials)arg[4],
        ((Boolean)arg[5]).booleanValue(),
        (String)arg[6],
        ((Number)arg[7]).intValue(),
        (Time)arg[8],
        (String)null,
        (AccessPrivilege)null);
      return response;
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
    try {
      Response response = getServer(ctx).getLotManager().createStandAloneUnserializedLot(
        (String)null,
        (String)arg[0],
        ((Number)arg[1]).intValue(),
        (String)arg[2],
        (String)arg[3],
        (BillOfMaterials)arg[4],
        ((Boolean)arg[5]).booleanValue(),
        (String)arg[6],
        ((Number)arg[7]).intValue(),
        (Time)arg[8],
        (String)null,
        (AccessPrivilege)arg[9]);
      return response;
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
