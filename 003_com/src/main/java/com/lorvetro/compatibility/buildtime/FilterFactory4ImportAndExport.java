/*
 * Provides a second filter factory that reuses FilterFactory's shared class-to-filter table and
 * cache, with the same reflective lookup and per-type search defaults.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.lang.reflect.Constructor;

/**
 * Filter factory for import and export.
 * Unlike FilterFactory, it sets no default order and does not restrict
 * process BOM filters to the standard BOM type.
 */
public class FilterFactory4ImportAndExport extends FilterFactory {
  /**
   * Static, so it hides the parent method only when called through this class; inherited overloads
   * such as createFilter(server, t, maxRows) still reach FilterFactory's version, with its default
   * sort.
   */
  public static Filter createFilter(Server server, Class t) {
    Filter result = null;
    try {
      Class type = (Class) m_map.get(t);
      if (type == null) {
        try {
          type = Class.forName(new StringBuilder(t.getName()).append("Filter").toString());
        }
        catch (ClassNotFoundException cnf) {
          if (t != null) {
            EventLog.Write(new StringBuilder(t.getName()).append(" does not have a Filter").toString());
          }
          return result;
        }
        if (type != null) {
          // Cached in the parent's shared table, so FilterFactory sees this entry too.
          m_map.put(t, type);
        }
      }
      Constructor c = type.getConstructor(new Class[] { Server.class });
      result = (Filter) c.newInstance(new Object[] { server });
      if (t == UDADefinition.class) {
        result.addSearchBy((short) 2, (short) 2, DataObjectUtility.getValidNamedUDADefinitionTypes());
      }
      if (t == BillOfMaterials.class) {
        result.removeSearchBy((short) 11);
        result.addSearchBy((short) 11, (short) 1, "Standard");
      }
      if (t == ActivitySet.class) {
        result.setWithContainedOjbect(false);
      }
    }
    catch (Exception x) {
      // Logged under FilterFactory's class, not this one.
      EventLog.dispatchException(x, FilterFactory.class, new StringBuilder("createFilter(").append(t.getName()).append(")").toString());
    }
    return result;
  }
}
