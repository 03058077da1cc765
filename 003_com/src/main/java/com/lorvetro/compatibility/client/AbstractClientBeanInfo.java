package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Base BeanInfo for the client objects.
 */

public abstract class AbstractClientBeanInfo
    extends DBaseBeanInfo {

  /** Provides access to the class that this BeanInfo represents.
   *
   * @return The class this BeanInfo represents.
   */
  protected abstract Class getType ();

  /**
   * Returns general information about this bean.
   *
   * @return a set of information about the bean.
   */
  public BeanDescriptor getBeanDescriptor() {
    return createBeanDescriptor(
      getType(),
      new Object[] {
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.FALSE,
        "shortDescription", "AbstractClient."
      }
    );
  }

  /**
   * Creates a descriptor for a property of this bean.
   *
   * @param name The name of the property to describe
   * @param info Additional descriptive information to include in the property description
   * @return the Property descriptor
   */
  protected PropertyDescriptor createPropertyDescriptor (String name, Object[] info) {
    return createPropertyDescriptor(getType(), name, info);
  }

  /** Return the final segment of the class name.
   *
   * @param value The value to strip class names from.
   * @return The stripped class name.
   */
  private String stripClassName (String value) {
    // For a name without a dot lastIndexOf gives -1, so the whole string is returned.
    return value.substring (value.lastIndexOf('.') + 1);
  }

  /** Return an array of arrays of information containing the possible
   * values of the supplied enumeration.
   *
   * @param type The <b>Class</b> of enumeration that we want the descriptors
   * for.
   * @return An array of objects that describe the possible enumeration state.
   */
  protected Object[] getEnumValues (Class type) {
    String className = stripClassName(type.getName());
    try {
      Field[] fields = type.getFields();
      // Three entries per public field: display value, stored value and qualified name.
      Object[] result = new Object[fields.length * 3];
      for (int i=0;i < fields.length;i++) {
        Field field = fields[i];
        // String constants display their own value; other constants display their field name.
        if (field.getType() == String.class)
          result[i*3] = field.get(null);
        else
          result[i*3] = field.getName();
        result[i*3+1] = field.get(null);
        // E.g. field ACTIVE of com.x.State gives "State.ACTIVE".
        result[i*3+2] = className + "." + field.getName();
      }
      return result;
    } catch(Exception x) {
      // Any reflection failure yields an empty array, not logged, unlike the overload below.
      return new Object[0];
    }
  }

  /** Return an array of arrays of information containing the possible
   * values of the supplied enumeration.
   *
   * @param className The name of the <b>Enumeration</b> that we want the
   * descriptors for.
   * @return An array of objects that describe the possible enumeration state.
   */
  protected Object[] getEnumValues (String className) {
    try {
      Class type = Class.forName (className);
      return getEnumValues (type);
    } catch (Exception x) {
      EventLog.logException (x, this, "getEnumValues("+className+")");
      return new Object[0];
    }
  }

  /** Returns an array of "Selected (String, Long, String)" values for the provided
   * type object.
   *
   * @param type The type of object to return selected values for
   * @return the Object array of selected values. [ number of objects * (String,
   * Long, String) ]
   */
  protected Object[] getEnumObjectKeys (final Class type) {
    try {
      String[] columns = FilterUtility.getDisplayColumns(type);
      // Each row is a String array of the display columns; the last element must parse as the
      // object's key.
      List list = FilterSupport.createFilter (type, ServerImpl.getDefaultServer()).getArrayData (columns);

      // Sort the list by the first display column
      if (list != null)
      Collections.sort(list, new Comparator() {
        public int compare (Object o1, Object o2) {
          String[] first = (String[])o1;
          String[] second = (String[])o2;
          // Sorting compares only the first display column, ignoring case; a null there throws and
          // falls into the catch.
          return String.CASE_INSENSITIVE_ORDER.compare (first[0], second[0]);
        }
      });

      // on to processing the object

      int cnt = (list != null ? list.size() : 0);
      // Slots 0 to 2 hold an empty choice with key 0, so two objects give 9 entries and the first
      // object starts at index 3.
      Object[] result = new Object[cnt * 3 + 3];  // initialize an enumeration, plus space for an empty value at the top
      result[0] = "";
      result[1] = new Long(0L);
      result[2] = null;
      for (int i = 0; i < cnt; i++) {
        String[] o = (String[])list.get(i);
        result[(i*3)+3] = o[0];
        // Long.valueOf throws on a non-numeric key, which makes the whole result an empty array.
        result[(i*3)+4] = Long.valueOf (o[o.length-1]);
        result[(i*3)+5] = null;
      }
      return result;
    }
    catch (Exception x) {
      EventLog.logException (x, this, "getEnumObjectKeys("+Utility.stripClassName (type.getName())+")");
      return new Object[0];
    }
  }
  /** Provides a list of the properties for this bean.
   *
   * @return an array of Property descriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Common properties for all client objects; subclasses add their own.
    PropertyDescriptor[] list = new PropertyDescriptor[] {
      // Our defined properties
      createPropertyDescriptor("dBInfo",
          new Object[] { "shortDescription", "The DBInfo property." }),
      createPropertyDescriptor("serverInfo",
          new Object[] { "shortDescription", "The ServerInfo property." }),
      createPropertyDescriptor("siteId",
          new Object[] { "shortDescription", "The SiteId property." }),
      createPropertyDescriptor("siteNumber",
          new Object[] { "shortDescription", "The SiteNumber property." }),
      createPropertyDescriptor("audit",
          new Object[] { "shortDescription", "The Audit property." }),
      createPropertyDescriptor("changed",
          new Object[] { "shortDescription", "The Changed property." }),
      createPropertyDescriptor("historical",
          new Object[] { "shortDescription", "The Historical property." }),
      createPropertyDescriptor("new",
          new Object[] { "shortDescription", "The New property." })
    };
    return list;
  }
}
