/*
 * Script function that starts from a copy of a BOM item's consumed parts and appends parts for the
 * unconsumed remainder. A whole remainder is split into one part per unit; any other positive
 * remainder becomes a single part that carries it. A null item gives an empty vector, and a
 * remainder of zero or less adds nothing.
 */
package com.lorvetro.compatibility.functions.bom;

import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.ConsumedPart;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getExpandedConsumptionVector extends PnutsFunctionEx {

  public getExpandedConsumptionVector() {
    super("getExpandedConsumptionVector", new int[] {1}, "getExpandedConsumptionVector(BomItem bomItem)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {

//------------------------------------------------------
// Creates a ConsumedPart for each remaining piece of
// a BomItem when the remaining quantity is whole.
//------------------------------------------------------

        BomItem bomItem = (BomItem)args[0];
        Vector cpv = null;

        if (bomItem != null) {

          //  Clone previously consumed parts Vector
          cpv = (Vector)bomItem.getConsumedParts().clone();

          if (bomItem.getPreciseQuantity().compareTo(bomItem.getPreciseQuantityConsumed()) > 0) {

              double remaining = bomItem.getPreciseQuantity().subtract(bomItem.getPreciseQuantityConsumed()).doubleValue();
              // The cast truncates toward zero, so 3.0 gives 3, while 2.5 gives 2 and fails the
              // equality check below. A remainder beyond the int range is clamped, so it also
              // fails the check and takes the single-part path.
              int iQuan = (int)remaining;

              if (remaining == iQuan) {
                  // For a quantity of 5 with 2 consumed, this adds three parts. Unlike the
                  // fallback part, none of them has setPartQuantity called.
                  for (int i = 0; i < iQuan; i++) {
                      ConsumedPart cp = (ConsumedPart)ManagerSupport.createConsumedPart(null, bomItem);
                      cp.setPartNumber(bomItem.getPartNumber());
                      cp.setPartRevision(bomItem.getPartRevision());
                      cpv.addElement(cp);
                  }
                  // Returning here skips the fallback, so a whole remainder never also gets a
                  // remainder part.
                  return cpv;
              }

              // As in getConsumptionVector, this single part carries the whole remainder.
              ConsumedPart cp = (ConsumedPart)ManagerSupport.createConsumedPart(null, bomItem);
              cp.setPartNumber(bomItem.getPartNumber());
              cp.setPartRevision(bomItem.getPartRevision());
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
