/*
 * Script function that fetches a template BOM by part number from the template BOM manager, with
 * an optional part revision.
 */
package com.lorvetro.compatibility.functions.bom;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.math.BigDecimal;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTemplateBomByPartNumber extends PnutsFunctionEx {

  public getTemplateBomByPartNumber() {
    super("getTemplateBomByPartNumber", new int[] {1, 2}, "getTemplateBomByPartNumber(String partNumber [, String partRevision])");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      if (args.length == 2) {
        // Both branches fix the last two parameters at a BigDecimal of 1 and null.
        return getServer(ctx).getTBomManager().getTemplateBomByPartNumber((String)args[0], (String)args[1], new BigDecimal("1"), null);
      } else {
        // Only a part number was given, so null is passed for the revision.
        return getServer(ctx).getTBomManager().getTemplateBomByPartNumber((String)args[0], null, new BigDecimal("1"), null);
      }
    } catch (Exception e) {
      // A non-String argument or a manager failure is rethrown as a PnutsException tied to ctx.
      throw new PnutsException(e, ctx);
    }
  }

}
