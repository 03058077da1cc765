/*
 * Script function that returns the bills of materials matching a filter argument. The argument is
 * resolved for the BillOfMaterials type and handed to the BOM manager's getObjects.
 */
package com.lorvetro.compatibility.functions.bom;

import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoms extends PnutsFunctionEx {

  public getFilteredBoms() {
    super("getFilteredBoms", new int[] {1}, "getFilteredBoms(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      Object filter = retrieveFilterFromArgument(args[0], BillOfMaterials.class, ctx);
      // The resolved value is held as an Object, so it is cast to Filter here. The manager's
      // result goes to the script unchanged.
      return getServer(ctx).getBomManager().getObjects((Filter)filter);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
