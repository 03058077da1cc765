/*
 * Script function that counts the bills of materials matching a filter argument. It resolves the
 * argument for the BillOfMaterials type with retrieveFilterFromArgument and passes the result to
 * the BOM manager.
 */
package com.lorvetro.compatibility.functions.bom;

import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBomCount extends PnutsFunctionEx {

  public getFilteredBomCount() {
    super("getFilteredBomCount", new int[] {1}, "getFilteredBomCount(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      Filter filter = retrieveFilterFromArgument(args[0], BillOfMaterials.class, ctx);
      // The manager's count is boxed into a Long so the script receives an object.
      return new Long(getServer(ctx).getBomManager().getCount(filter));
    } catch (Exception e) {
      // Failures in resolving the filter or in counting are rethrown as a PnutsException.
      throw new PnutsException(e, ctx);
    }
  }

}
