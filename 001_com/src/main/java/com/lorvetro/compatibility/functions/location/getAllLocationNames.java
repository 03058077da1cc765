/*
 * Script function returning an array of location names: the stored distinct values of the
 * LOCATION.location column, followed by the names of cached locations that report isNew.
 */
package com.lorvetro.compatibility.functions.location;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLocationNames extends PnutsFunctionEx
{
  public getAllLocationNames()
  {
    super("getAllLocationNames",new int[]{0},"getAllLocationNames()");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      // 18 selects the location object type
      Filter filter = ManagerSupport.createFilter((short)18,getServer(ctx));
      // Asks the attribute query for each stored value once.
      filter.setDistinctOnly(true);
      List list = getServer(ctx).getLocationManager().getObjectAttributes(
          new String[]{"LOCATION.location"},
          filter);
      List list1 = getServer(ctx).getLocationManager().getCachedObjects();
      List list2 = new ArrayList();
      // Only cached objects whose isNew is true add a name; every other cached location is left
      // out.
      for (int idx=0; idx<list1.size(); idx++) {
        Keyed obj = (Keyed)list1.get(idx);
        if (obj.isNew())
          list2.add(obj.getName());
      }
      // Stored names fill the front and new names follow, with no check across the two lists; for
      // example, 3 stored and 2 new names give 5 slots, indexes 0 to 2 and 3 to 4.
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
