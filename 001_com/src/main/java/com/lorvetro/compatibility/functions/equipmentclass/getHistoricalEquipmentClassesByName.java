/*
 * Returns the manager's whole result list for a historical EquipmentClassFilter that holds only a
 * name condition. Unlike the single-record name lookup, it adds no site id condition and picks out
 * no element.
 */
package com.lorvetro.compatibility.functions.equipmentclass;

import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalEquipmentClassesByName extends PnutsFunctionEx {
  public getHistoricalEquipmentClassesByName() {
    super("getHistoricalEquipmentClassesByName", new int[] { 1 }, "getHistoricalEquipmentClassesByName(getHistoricalEquipmentClassesByName(String name)");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {

      // A null name returns null rather than an empty list, so scripts must check for both.
      if (args[0] == null) return null;

      boolean returnVector = false;
      EquipmentClassFilter f = new EquipmentClassFilter(getServer(context));
      f.setHistorical(true);
      // search by name, equal operator
      f.addSearchBy((short) 3,
                    (short) 1,
                    (String)args[0]);
      return getServer(context).getEquipmentClassManager().getObjects(f);

    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
