/*
 * Script function that fetches a bill of materials by name from the server's BOM manager, and also
 * by revision when a second argument is given.
 */
package com.lorvetro.compatibility.functions.bom;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getBom extends PnutsFunctionEx {

  public getBom() {
    super("getBom", new int[] {1, 2}, "getBom(String bomName, [String bomRevision])");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      if (args.length == 1) {
        // Only the name was given, so null is passed in place of a revision.
        return getServer(ctx).getBomManager().getBillOfMaterials((String)args[0], null);
      } else {
        return getServer(ctx).getBomManager().getBillOfMaterials((String)args[0], (String)args[1]);
      }
    } catch (Exception e) {
      // Any failure is rethrown as a PnutsException tied to ctx, including a failed cast when an
      // argument is not a String.
      throw new PnutsException(e, ctx);
    }
  }

}
