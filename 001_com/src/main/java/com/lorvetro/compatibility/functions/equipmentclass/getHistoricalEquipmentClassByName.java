/*
 * Finds one historical equipment class by name and site. A historical EquipmentClassFilter gets a
 * name condition and, through ManagerSupport, a site id condition. The first object the manager
 * returns for it is the result.
 */
package com.lorvetro.compatibility.functions.equipmentclass;

import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalEquipmentClassByName extends PnutsFunctionEx {
  public getHistoricalEquipmentClassByName() {
    super("getHistoricalEquipmentClassByName", new int[] { 2 }, "getHistoricalEquipmentClassByName(getHistoricalEquipmentClassByName(String name, String siteId)");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {

      // A null name returns null at once, before the filter is built.
      if (args[0] == null) return null;

      boolean returnVector = false;
      EquipmentClassFilter f = new EquipmentClassFilter(getServer(context));
      f.setHistorical(true);
      // search by name, equal operator
      f.addSearchBy((short) 3,
                    (short) 1,
                    (String)args[0]);
      ManagerSupport.addSearchSiteIdBy(f,
                                       (short) 1,
                                       (String)args[1]);
      List l = getServer(context).getEquipmentClassManager().getObjects(f);
      // An empty result gives null. With several matches, only the first in the manager's order is
      // returned.
      if (l.size() <= 0) return null;
      return l.get(0);

    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
