/*
 * Finds one historical equipment class by key and site. exec builds an EquipmentClassFilter marked
 * historical, adds a key condition and then, through ManagerSupport, a site id condition. It runs
 * the filter through the equipment class manager and returns the first match.
 */
package com.lorvetro.compatibility.functions.equipmentclass;

import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalEquipmentClassByKey extends PnutsFunctionEx {
  public getHistoricalEquipmentClassByKey() {
    super("getHistoricalEquipmentClassByKey", new int[] { 2 }, "getHistoricalEquipmentClassByKey(getHistoricalEquipmentClassByKey(long key, String siteId)");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {

      // A null key returns null without querying the server.
      if (args[0] == null) return null;

      boolean returnVector = false;
      EquipmentClassFilter f = new EquipmentClassFilter(getServer(context));
      f.setHistorical(true);
      // search by key, equal operator
      f.addSearchBy((short) 2,
                    (short) 1,
                    ((Number)args[0]).longValue());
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
