/*
 * Script function that fetches a template BOM by BOM name and revision from the template BOM
 * manager; both arguments are required.
 */
package com.lorvetro.compatibility.functions.bom;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.math.BigDecimal;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTemplateBomByBomName extends PnutsFunctionEx {

  public getTemplateBomByBomName() {
    super("getTemplateBomByBomName", new int[] {2}, "getTemplateBomByBomName(String bomName, String bomRevision)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
        // The last two parameters are fixed at a BigDecimal of 1 and null, so scripts cannot
        // choose them. A non-String argument fails its cast and is rethrown.
        return getServer(ctx).getTBomManager().getTemplateBomByBomName((String)args[0], (String)args[1], new BigDecimal("1"), null);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
