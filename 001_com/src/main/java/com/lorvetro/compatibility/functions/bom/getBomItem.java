/*
 * Script function that scans a vector of BOM items and returns the first one whose part key equals
 * the given key, or null when no item matches.
 */
package com.lorvetro.compatibility.functions.bom;

import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getBomItem extends PnutsFunctionEx {

  public getBomItem() {
    super("getBomItem", new int[] {2}, "getBomItem(Vector bomItems, String partKey)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {

        Vector bomItems = (Vector)args[0];
        String partKey = (String)args[1];
        // The key arrives as a String and is parsed to a long here, so a non-numeric key fails and
        // is rethrown as a PnutsException. For "42", the loop looks for part key 42.
        long pKey = Long.parseLong(partKey);

        BomItem bomItem = null;
        for (int i = 0; i < bomItems.size(); i++) {
            BomItem bi = (BomItem)bomItems.elementAt(i);

            if (bi.getPartKey() == pKey) {
              bomItem = bi;
              // The loop stops at the first match, so later items with the same key are never
              // returned. An empty vector leaves the result null.
              break;
            }

        }
        return bomItem;

    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
