package com.lorvetro.shopflow.beaninfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Base of the bean infos of the controls and client objects.
 * <p>
 * Descriptors are built from a flat array of attribute name and value pairs, for example
 * <code>{"preferred", Boolean.TRUE, "shortDescription", "A button"}</code>. The standard
 * attributes (shortDescription, displayName, hidden, expert, preferred, and for properties
 * propertyEditorClass, bound and constrained) go to their setters; customizerClass names the
 * customizer of a bean; readMethod and writeMethod name the accessors of a property whose
 * accessors do not follow the get/set/is pattern. Every other attribute (isEditable,
 * enumerationValues, isContainer, debugExtra ...) is stored as a named value of the
 * descriptor for the editors that read it.
 */
public class DBaseBeanInfo extends SimpleBeanInfo {

  /** Names of the attributes, for bean infos that do not spell them out. */
  protected static final String Preferred = "preferred";
  protected static final String Expert = "expert";
  protected static final String ShortDescription = "shortDescription";
  protected static final String EnumerationValues = "enumerationValues";
  protected static final String IsEditable = "isEditable";

  public DBaseBeanInfo() {
    super();
  }

  /**
   * Creates the descriptor of a bean.
   *
   * @param beanClass the class of the bean
   * @param info      attribute name and value pairs
   * @return the bean descriptor
   */
  protected BeanDescriptor createBeanDescriptor(Class beanClass, Object[] info) {
    // BeanDescriptor takes the customizer only in its constructor, so a first pass finds it before
    // the descriptor is built.
    Class customizer = null;
    // Pairs are read while i + 1 < length, so a trailing name without a value is ignored. A null
    // array gives no attributes.
    for (int i = 0; info != null && i + 1 < info.length; i += 2) {
      if ("customizerClass".equals(info[i])) {
        customizer = (Class) info[i + 1];
      }
    }
    BeanDescriptor result = new BeanDescriptor(beanClass, customizer);
    for (int i = 0; info != null && i + 1 < info.length; i += 2) {
      // Names must be Strings, and values must be of the type their setter casts to, or a
      // ClassCastException is thrown.
      String attribute = (String) info[i];
      if (!"customizerClass".equals(attribute)) {
        setAttribute(result, attribute, info[i + 1]);
      }
    }
    return result;
  }

  /**
   * Creates the descriptor of a property of a bean.
   *
   * @param beanClass the class of the bean
   * @param name      the name of the property, for example "backColor"
   * @param info      attribute name and value pairs
   * @return the property descriptor
   */
  protected PropertyDescriptor createPropertyDescriptor(Class beanClass, String name, Object[] info) {
    // The accessor names are collected first because the descriptor's constructor needs them.
    String readMethod = null;
    String writeMethod = null;
    for (int i = 0; info != null && i + 1 < info.length; i += 2) {
      if ("readMethod".equals(info[i])) {
        readMethod = (String) info[i + 1];
      } else if ("writeMethod".equals(info[i])) {
        writeMethod = (String) info[i + 1];
      }
    }
    PropertyDescriptor result = newPropertyDescriptor(beanClass, name, readMethod, writeMethod);
    for (int i = 0; info != null && i + 1 < info.length; i += 2) {
      String attribute = (String) info[i];
      Object value = info[i + 1];
      if ("readMethod".equals(attribute) || "writeMethod".equals(attribute)) {
        continue;
      } else if ("propertyEditorClass".equals(attribute)) {
        result.setPropertyEditorClass((Class) value);
      } else if ("bound".equals(attribute)) {
        // Boolean attributes need Boolean objects; a null value throws NullPointerException.
        result.setBound(((Boolean) value).booleanValue());
      } else if ("constrained".equals(attribute)) {
        result.setConstrained(((Boolean) value).booleanValue());
      } else {
        setAttribute(result, attribute, value);
      }
    }
    return result;
  }

  /**
   * The descriptor with the accessors of the property. A property without a setter is
   * read-only; a name the bean has no accessor for still gets a descriptor, without
   * accessors, so the other properties of the bean stay usable.
   */
  private PropertyDescriptor newPropertyDescriptor(Class beanClass, String name, String readMethod,
                                                   String writeMethod) {
    try {
      // A readMethod without a writeMethod makes a read-only property. An accessor the bean lacks
      // falls through to the get/is search below.
      if (readMethod != null) {
        return new PropertyDescriptor(name, beanClass, readMethod, writeMethod);
      }
      // This form needs both a get or is method and a set method named after the property.
      return new PropertyDescriptor(name, beanClass);
    } catch (IntrospectionException x) {
      // no setter, or a setter only: try the getter alone
    }
    // For example, backColor gives getBackColor and isBackColor. An empty name throws
    // StringIndexOutOfBoundsException here.
    String capitalized = Character.toUpperCase(name.charAt(0)) + name.substring(1);
    String[] getters = {"get" + capitalized, "is" + capitalized};
    for (int i = 0; i < getters.length; i++) {
      try {
        // A null write method makes the property read-only.
        return new PropertyDescriptor(name, beanClass, getters[i], null);
      } catch (IntrospectionException x) {
        // try the next form
      }
    }
    try {
      // Last resort: a descriptor with no accessors at all.
      return new PropertyDescriptor(name, null, null);
    } catch (IntrospectionException x) {
      throw new IllegalArgumentException("Invalid property name: " + name);
    }
  }

  private void setAttribute(FeatureDescriptor descriptor, String attribute, Object value) {
    if ("shortDescription".equals(attribute)) {
      descriptor.setShortDescription((String) value);
    } else if ("displayName".equals(attribute)) {
      descriptor.setDisplayName((String) value);
    } else if ("hidden".equals(attribute)) {
      descriptor.setHidden(((Boolean) value).booleanValue());
    } else if ("expert".equals(attribute)) {
      descriptor.setExpert(((Boolean) value).booleanValue());
    } else if ("preferred".equals(attribute)) {
      descriptor.setPreferred(((Boolean) value).booleanValue());
    } else {
      // A misspelled standard attribute also lands here, stored as a named value instead of being
      // set.
      descriptor.setValue(attribute, value);
    }
  }

  /**
   * A bean info lists only the properties its class adds: the rest come from the bean info of
   * the nearest superclass that has one (FlatButton: FlatBase, TextBase, CControl, CComponent).
   */
  public BeanInfo[] getAdditionalBeanInfo() {
    BeanDescriptor bean = getBeanDescriptor();
    // The search starts at the superclass, so a bean info never adds itself.
    for (Class type = bean == null ? null : bean.getBeanClass().getSuperclass(); type != null; type = type.getSuperclass()) {
      try {
        // Only checks that a BeanInfo class exists, without initializing it, using the
        // superclass's own class loader.
        Class.forName(type.getName() + "BeanInfo", false, type.getClassLoader());
        // Introspector includes that class's own superclasses, so one entry covers the rest of the
        // chain.
        return new BeanInfo[] { Introspector.getBeanInfo(type) };
      } catch (ClassNotFoundException x) {
        // no bean info of its own: look further up
      } catch (IntrospectionException x) {
        // A superclass whose bean info fails gives no additional info instead of an error.
        return null;
      }
    }
    return null;
  }

  /**
   * The 16x16 color icon is the image images/&lt;bean class name&gt;.gif next to the bean
   * info; there are no other icons.
   */
  public Image getIcon(int iconKind) {
    // Other icon kinds, and a bean info without a bean descriptor, give null.
    if (iconKind == ICON_COLOR_16x16) {
      BeanDescriptor bean = getBeanDescriptor();
      if (bean != null) {
        String className = bean.getBeanClass().getName();
        // Uses the simple class name, so a bean class FlatButton loads images/FlatButton.gif,
        // relative to the bean info's class.
        return loadImage("images/" + className.substring(className.lastIndexOf('.') + 1) + ".gif");
      }
    }
    return null;
  }
}
