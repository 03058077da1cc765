/*
 * Script function that returns every box name as a String array. The array holds the distinct
 * names from a query on BOX.box_name, followed by the names of cached boxes that are still new.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllBoxNames extends PnutsFunctionEx {

  public getAllBoxNames() {
    super("getAllBoxNames", new int[] {0}, "getAllBoxNames()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // The filter is created with type code 4 and set to distinct-only, so the query lists each
      // stored name once.
      Filter filter = ManagerSupport.createFilter((short)4, getServer(ctx));
      filter.setDistinctOnly(true);

      List objects = getServer(ctx).getBoxManager().getObjectAttributes(new String[] {"BOX.box_name"}, filter);
      List cached = getServer(ctx).getBoxManager().getCachedObjects();
      List newboxes = new ArrayList();

      // Boxes created but not yet saved are not returned by the query
      for (int i = 0; i < cached.size(); i++) {
        Keyed k = (Keyed)cached.get(i);
        if (k.isNew()) {
          newboxes.add(k.getName());
        }
      }


      // Queried names come first and new names after them. With query results A and B and one new
      // cached box C, the array is {A, B, C}.
      String[] names = new String[objects.size() + newboxes.size()];
      for (int i = 0; i < objects.size(); i++) {
        names[i] = (String)objects.get(i);
      }

      // j starts just past the last queried name, so the new names fill the remaining slots in
      // order.
      for (int i = 0, j = objects.size(); i < newboxes.size(); i++, j++) {
        names[j] = (String)newboxes.get(i);
      }

      return names;
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
