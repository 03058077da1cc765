/*
 * Builds Filter objects for a data object class by reflection, using a shared table from object
 * class to filter class. When the table has no entry, the lookup falls back to the class name plus
 * "Filter" and caches what it finds. The overloads build on each other: the base version creates
 * the filter and applies per-type search defaults, the next adds a row limit and a default sort,
 * and the last sets the object source. Filters can also be deep-copied, and the user is asked to
 * confirm before a large fetch.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomFilter;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.ChecklistFilter;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FormFilter;
import com.lorvetro.compatibility.client.ImageFilter;
import com.lorvetro.compatibility.client.ListFilter;
import com.lorvetro.compatibility.client.MessagesFilter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessBomFilter;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.VPVersionConfigFilter;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

import javax.swing.JOptionPane;

class FilterFactory {

  /**
   * Row count above which verbose asks the user to confirm.
   */
  static final long THRESHOLD = 100;
  /**
   * Shared with FilterFactory4ImportAndExport, so entries cached by either class are seen by both.
   */
  static Hashtable m_map;
  
  static {
    m_map = new Hashtable();
    m_map.put(BillOfMaterials.class, BomFilter.class);
    m_map.put(ChecklistDefinition.class, ChecklistFilter.class);
    m_map.put(DeAnzaForm.class, FormFilter.class);
    m_map.put(DsImage.class, ImageFilter.class);
    m_map.put(DsList.class, ListFilter.class);
    m_map.put(DsMessages.class, MessagesFilter.class);
    m_map.put(ProcessBillOfMaterials.class, ProcessBomFilter.class);
    m_map.put(VPVersionConfiguration.class, VPVersionConfigFilter.class);
  }

  static Filter createFilter(Server server, Class t, int maxRows, short source) {
    Filter result = createFilter(server, t, maxRows);
    if (result != null) {
      // The source is set only when a filter was actually created; a null result passes through.
      result.setObjectSource(source);
    }
    return result;
  }

  static Filter createFilter(Server server, Class t, int maxRows) {
    Filter result = createFilter(server, t);
    if (result != null) {
      // Sets a fixed limit of 100 rows; the maxRows argument is not read here.
      result.setMaxRows(100);
      // Sort attribute is 3 by default and 9 for both BOM types and Part, falling back to 2 if the
      // filter rejects it; if 2 is also invalid, no order is added.
      short attribute = 3;
      if (t == BillOfMaterials.class || t == ProcessBillOfMaterials.class) {
        attribute = 9;
      }
      else if (t == Part.class) {
        attribute = 9;
      }
      if (!result.isValid(attribute)) {
        attribute = 2;
      }
      if (result.isValid(attribute)) {
        result.addOrderBy(attribute, (short) 1);
      }
    }
    return result;
  }
    
  static Filter createFilter(Server server, Class t) {
    Filter result = null;
    try {
      Class type = (Class) m_map.get(t);
      if (type == null) {
        try {
          // For a class com.x.Foo with no table entry, this loads com.x.FooFilter.
          type = Class.forName(new StringBuilder(t.getName()).append("Filter").toString());
        }
        catch (ClassNotFoundException cnf) {
          if (t != null) {
            EventLog.Write(new StringBuilder(t.getName()).append(" does not have a Filter").toString());
          }
          // A type with no filter class is logged and yields null rather than an exception.
          return result;
        }
        if (type != null) {
          // Caches the resolved class so later calls skip Class.forName.
          m_map.put(t, type);
        }
      }
      // The filter class needs a public constructor taking a Server; otherwise the exception is
      // caught below and null is returned.
      Constructor c = type.getConstructor(new Class[] { Server.class });
      result = (Filter) c.newInstance(new Object[] { server });
      if (t == UDADefinition.class) {
        result.addSearchBy((short) 2, (short) 2, DataObjectUtility.getValidNamedUDADefinitionTypes());
      }
      if (t == BillOfMaterials.class) {
        result.removeSearchBy((short) 11);
        // Replaces any existing search on attribute 11 with one matching "Standard".
        result.addSearchBy((short) 11, (short) 1, "Standard");
      }
      if (t == ActivitySet.class) {
        result.setWithContainedOjbect(false);
      }
      if (t == ProcessBillOfMaterials.class){
          // The mapped class must be ProcessBomFilter for this cast, and the returned filter
          // replaces the one built above.
          result = ((ProcessBomFilter)result).forStandardBomType();
      }
    }
    catch (Exception x) {
      // An exception after construction leaves result set, so the caller gets a partly configured
      // filter instead of null.
      EventLog.dispatchException(x, FilterFactory.class, new StringBuilder("createFilter(").append(t.getName()).append(")").toString());
    }
    return result;
  }

  static Filter dupFilter(Filter target) {
    Filter result = null;
    try {
      // Deep copy by a serialization round trip, so the filter and everything it holds must be
      // serializable; on failure null is returned.
      result = (Filter)Utility.fromByteArray(Utility.toByteArray(target));
    }
    catch (Exception x) {
      EventLog.dispatchException(x, FilterFactory.class, "dupFilter()");
    }
    return result;
  }

  static boolean verbose(Component parent, Filter filter) {
    // Determine max
    long max = (filter.getMaxRows() > 0) ? filter.getMaxRows(): Integer.MAX_VALUE;
    // A limit at or below the threshold returns at once without running a count query.
    if (max <= THRESHOLD) {
      return true;
    }
    // Determine count
    long cnt = 0;
    try {
      // If the count fails, cnt stays 0 and the fetch is allowed without asking.
      cnt = filter.getCount();
    }
    catch (Exception x) {
      EventLog.dispatchException(x, FilterFactory.class, "verbose()");
    }
    if (cnt <= THRESHOLD) {
      return true;
    }
    // Show dialog
    int rc = JOptionPane.showConfirmDialog(parent,
        new StringBuilder("This filter will fetch ")
            .append(Math.min(max, cnt))
            .append(" objects, which could be a time consuming operation.\nAre you sure you want to proceed?")
            .toString(),
        "Continue?",
        JOptionPane.YES_NO_OPTION);
    // Choosing No or closing the dialog returns false.
    if (rc == JOptionPane.YES_OPTION) {
      return true;
    }
    return false;
  }

}
