/*
 * Builds a String array of work flow names. It takes the distinct work_flow_name values fetched
 * from the server through a filter, followed by the names of cached work flows marked new. Server
 * names always come first in the array.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Return all work flow names.
 */
public class getAllWorkFlowNames extends PnutsFunctionEx {
  public getAllWorkFlowNames() {
    super("getAllWorkFlowNames",
          new int[] {0},
          "getAllWorkFlowNames()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      Filter filter = ManagerSupport.createFilter((short) 52, getServer(ctx));
      filter.setDistinctOnly(true);
      List objects = getServer(ctx).getWorkFlowManager().getObjectAttributes(new String[] {
        "WORK_FLOW.work_flow_name"
      },
        filter);

      // Only cached entries whose isNew is true are collected, and only by name.
      List cached = getServer(ctx).getWorkFlowManager().getCachedObjects();
      List newitems = new ArrayList();
      for (int i = 0; i < cached.size(); i++) {
        Keyed k = (Keyed) cached.get(i);
        if (k.isNew()) {
          newitems.add(k.getName());
        }
      }
      // The array length is the sum of both lists. For example, 3 server names and 2 new cached
      // flows give length 5, with the new names at indexes 3 and 4.
      String names[] = new String[objects.size() + newitems.size()];
      for (int i = 0; i < objects.size(); i++) {
        names[i] = (String) objects.get(i);
      }
      int j = objects.size();
      for (int i = 0; i < newitems.size(); i++) {
        names[j] = (String) newitems.get(i);
        j++;
      }
      return names;
    } catch (Exception e) {
      // Any failure, including a non-String value in the query result, becomes a PnutsException.
      throw new PnutsException(e, ctx);
    }
  }
}
