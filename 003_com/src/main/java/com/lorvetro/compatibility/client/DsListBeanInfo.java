/*
 * Supplies JavaBeans design-time metadata for DsList: a bean descriptor using AbstractCustomizer,
 * and property descriptors whose "type" property offers a drop-down of list element types. A
 * static initializer builds that drop-down once per class load from the valid list object types,
 * keyed by each type's display name. getPropertyDescriptors then hands the shared array to the
 * "type" descriptor on every call.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class DsListBeanInfo extends CategoricalBeanInfo {
  private static Object[] listTypes = null;
  private static final short OFFSET = 1000;

  static {
    // The Hashtable is keyed by display name, so two type codes with the same display name keep
    // only the last one put. A type whose display name is "String" would also replace the entry
    // added on the next line.
    short[] validListObjectTypes = DataObjectUtility.getValidListObjectTypes();
    Hashtable map = new Hashtable();
    map.put("String", new Short((short) 1004));

    for (int i = 0; i < validListObjectTypes.length; i++) {
      try {
        // A type code that cannot be turned into a class or display name is logged with its enum
        // name and left out of the drop-down, and the loop carries on with the next code.
        Class c = ClassUtility.toClass(validListObjectTypes[i]);
        map.put(ClassUtility.getDisplayName(c), new Short(validListObjectTypes[i]));
      }
      catch (Exception x) {
        EventLog.dispatchException(x, DsListBeanInfo.class, "static(" + Utility.getEnum(IObjectTypes.class, validListObjectTypes[i]) + ")");
      }
    }
    // enumeration values are stored as triples: display name, value, unused slot
    listTypes = new Object[map.size() * 3];
    // Copying the keys into a TreeSet sorts the choices by display name, so the editor lists them
    // alphabetically rather than in Hashtable order.
    Set listTypeSet = new TreeSet(map.keySet());
    Iterator iterListTypes = listTypeSet.iterator();
    int counter = 0;
    String strListType = null;
    while (iterListTypes.hasNext()) {
      // Each name takes slot counter and its Short code takes slot counter+1; adding 2 then skips
      // the third slot, which stays null. With two names the array reads name0, code0, null,
      // name1, code1, null, and counter steps 0, 3, 6.
      strListType = (String)iterListTypes.next();
      listTypes[counter] = strListType;
      listTypes[++counter] = map.get(strListType);
      counter += 2;
    }
  }

  protected Class getType() {
    return com.lorvetro.compatibility.client.DsList.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    return createBeanDescriptor(
      getType(),
      new Object[] {
        "customizerClass", AbstractCustomizer.class,
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.FALSE,
        "shortDescription", "DsList."
      }
    );
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // The type property is read and written through getListType and setListType, takes its choices
    // from the shared listTypes array and takes its editability from canSetListType. The values
    // property is hidden from the property sheet.
    return new PropertyDescriptor[] {
      createPropertyDescriptor("name",
        new Object[] {
          "shortDescription", "The name of the list. Maximum 64 characters."
        }),
      createPropertyDescriptor("allowDuplicates",
        new Object[] {
          "shortDescription", "Set to true if you want the list to allow multiple objects with the same name."
        }),
      createPropertyDescriptor("listTypeString",
                               new Object[] {
        "shortDescription", "whether the list type property is String."
      }),
      createPropertyDescriptor("listObjectTypeString",
                               new Object[] {
        "shortDescription", "The objectType property."
      }),
      createPropertyDescriptor("type",
        new Object[] {
          "isEditable", "canSetListType",
          "enumerationValues", listTypes,
          "shortDescription", "Select the type of object contained in the list.",
          "writeMethod", "setListType",
          "readMethod", "getListType"
        }),
      createPropertyDescriptor("values",
        new Object[] {
          "hidden", Boolean.TRUE,
          "shortDescription", "The Values property."
        })
    };
  }
}
