/*
 * Returns the equipment class with the given numeric key, looked up by the server's equipment
 * class manager.
 */
package com.lorvetro.compatibility.functions.equipmentclass;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getEquipmentClassByKey extends PnutsFunctionEx {
  public getEquipmentClassByKey() {
    super("getEquipmentClassByKey", new int[] { 1 }, "getEquipmentClassByKey(long key)");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {
      // Any Number is accepted, and longValue drops a fraction, so 7.9 looks up key 7.
      return getServer(context).getEquipmentClassManager().getObject(((Number)args[0]).longValue());
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
