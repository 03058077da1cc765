/*
 * Script function that lists a BOM item's consumed parts. When some quantity is still unconsumed,
 * it adds one new consumed part that carries that remainder. A null item yields a new empty
 * vector.
 */
package com.lorvetro.compatibility.functions.bom;

import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.ConsumedPart;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getConsumptionVector extends PnutsFunctionEx {

  public getConsumptionVector() {
    super("getConsumptionVector", new int[] {1}, "getConsumptionVector(BomItem bomItem)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {

        BomItem bomItem = (BomItem)args[0];
        Vector cpv = null;

        if (bomItem != null) {

          //  Clone previously consumed parts Vector
          cpv = (Vector)bomItem.getConsumedParts().clone();

          // An entry is added only for a positive remainder; when the consumed amount equals or
          // exceeds the quantity, the copy is returned unchanged. Adding to the copy keeps
          // addElement from changing the item's own consumed-parts vector.
          if (bomItem.getPreciseQuantity().compareTo(bomItem.getPreciseQuantityConsumed()) > 0) {
              ConsumedPart cp = (ConsumedPart)ManagerSupport.createConsumedPart(null, bomItem);
              cp.setPartNumber(bomItem.getPartNumber());
              cp.setPartRevision(bomItem.getPartRevision());
              // For a quantity of 5 with 2 already consumed, the new part is given a quantity of
              // 3.
              cp.setPartQuantity(bomItem.getPreciseQuantity().subtract(
                    bomItem.getPreciseQuantityConsumed()));

              cpv.addElement(cp);
          } // endif
        } else {
          cpv = new Vector();
        } // endif

        return cpv;


    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
