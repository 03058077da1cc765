/*
 * Returns the equipment class with the given name from the server's equipment class manager, for
 * use from Pnuts scripts.
 */
package com.lorvetro.compatibility.functions.equipmentclass;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getEquipmentClassByName extends PnutsFunctionEx {
  public getEquipmentClassByName() {
    super("getEquipmentClassByName", new int[] { 1 }, "getEquipmentClassByName(String name)");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {
      // A non-String argument fails the cast and reaches the script as a PnutsException.
      return getServer(context).getEquipmentClassManager().getObject((String)args[0]);
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
