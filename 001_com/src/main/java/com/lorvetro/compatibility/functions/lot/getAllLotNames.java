/*
 * Script function returning an array of lot names: the stored distinct values of the LOT.lot_name
 * column, followed by the names of cached lots that report isNew.
 */
package com.lorvetro.compatibility.functions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLotNames extends PnutsFunctionEx
{
  public getAllLotNames()
  {
    super("getAllLotNames",new int[]{0},"getAllLotNames()");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      // 19 selects the lot object type
      Filter filter = ManagerSupport.createFilter((short)19,getServer(ctx));
      // Asks the attribute query for each stored value once.
      filter.setDistinctOnly(true);
      List list = getServer(ctx).getLotManager().getObjectAttributes(
          new String[]{"LOT.lot_name"},
          filter);
      List list1 = getServer(ctx).getLotManager().getCachedObjects();
      List list2 = new ArrayList();
      // Only cached lots whose isNew is true add a name; every other cached lot is left out.
      for (int idx=0; idx<list1.size(); idx++) {
        Keyed obj = (Keyed)list1.get(idx);
        if (obj.isNew())
          list2.add(obj.getName());
      }
      // Stored names come first and new names after, with no check across the two lists; for
      // example, 4 stored and 1 new name give 5 slots, indexes 0 to 3 and 4.
      String values[] = new String[list.size() + list2.size()];
      for (int idx=0; idx<list.size(); idx++) {
        values[idx] = (String)list.get(idx);
      }
      int idxx = list.size();
      for (int idx=0; idx<list2.size(); idx++, idxx++) {
        values[idxx] = (String)list2.get(idx);
      }
      return values;
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
