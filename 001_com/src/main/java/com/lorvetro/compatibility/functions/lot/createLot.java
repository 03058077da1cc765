/*
 * Script function that creates a lot from a name through the lot manager, then hands it with the
 * given work order to ManagerSupport.setupNewLot before returning it.
 */
package com.lorvetro.compatibility.functions.lot;

import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLot extends PnutsFunctionEx
{
  public createLot()
  {
    super("createLot",new int[]{2},"createLot(String name, Order workOrder)");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      String name = (String)arg[0];
      Order order = (Order)arg[1];
      Lot lot = getServer(ctx).getLotManager().createLot(name);
      // If setup fails, the lot is not returned; the exception is rethrown as a PnutsException.
      ManagerSupport.setupNewLot(lot,order);
      return lot;
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
