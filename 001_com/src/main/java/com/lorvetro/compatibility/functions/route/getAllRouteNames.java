/*
 * Script function that returns a String array of route names. Distinct route_name values read
 * through the route manager come first, in query order, followed by the names of cached routes
 * that report isNew. The two lists are concatenated without cross-checking.
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getAllRouteNames </br>
 * {@mes.macro}</br>
 * Returns a String[] containing all the Route names in the database,
 * followed by the names of new Routes in the cache.
 */
public class getAllRouteNames extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getAllRouteNames() {
    super("getAllRouteNames", new int[] { 0 }, "getAllRouteNames()");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // The filter comes from ManagerSupport and is marked distinct, so repeated route_name values
      // in the query result collapse to one.
      Filter f = ManagerSupport.createFilter((short) 30, getServer(ctx));
      f.setDistinctOnly(true);
      List objects = getServer(ctx).getRouteManager()
          .getObjectAttributes(new String[]{"ROUTE.route_name"}, f);
      List cached = getServer(ctx).getRouteManager().getCachedObjects();
      List newitems = new ArrayList();
      // Only cached objects whose isNew is true contribute names; these are not compared with the
      // database list.
      for(int i = 0; i < cached.size(); i++) {
        Keyed k = (Keyed)cached.get(i);
        if (k.isNew()) newitems.add(k.getName());
      }
      // Example: 3 database names and 2 cached routes of which 1 is new give an array of length 4,
      // with the new name at index 3.
      String[] names = new String[objects.size() + newitems.size()];
      for (int i = 0; i < objects.size(); i++) {
        names[i] = (String) objects.get(i);
      }
      int j = objects.size();
      for (int i = 0; i < newitems.size(); i++, j++) {
        names[j] = (String)newitems.get(i);
      }
      return names;
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
