/*
 * Models one entry of a debugger variable tree: a value plus the label it is shown under, which is
 * either a name or a bracketed index. getValue turns the value into display text, isLeaf reports
 * whether the node can be expanded, and getChildren builds and caches the child nodes, each a new
 * VariableNode wrapping one piece of the value. Pnuts Contexts expand into their local symbols,
 * Lists and Maps into a size entry followed by their elements, arrays into their elements, and
 * other objects into their readable bean properties. The showExtra flag is passed to every child,
 * so properties tagged debugExtra stay hidden or shown throughout one subtree.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pnuts.lang.Context;
import pnuts.tools.StackFrameInspector;

/**
 * A <tt>VariableNode</tt> represents a node in a ContextDebugger.  Represents
 * a variable, a field in an object, an element of a list, etc.
 * It is responsible for the functionality a tree node needs to provide
 * to represent visually a field or element inside a form.
 */
class VariableNode {
   /**
    * The wrapped value. It may be null, which getValue shows as <null> and which has no children.
    */
   Object obj;
   String name;
   /**
    * Used for the label only when name is null, and set only by the index constructor.
    */
   int index;
   /**
    * Copied into every child. It decides whether properties whose debugExtra attribute is true are
    * listed.
    */
   boolean showExtra;

   public VariableNode(Object obj, String name, boolean showExtra) {
      this.obj = obj;
      this.name = name;
      this.showExtra = showExtra;
   }

   /**
    * Builds an unnamed node labelled by its position. showExtra keeps its default of false here,
    * so bean children below this node hide extra properties.
    */
   public VariableNode(Object obj, int index) {
      this.obj = obj;
      name = null;
      this.index = index;
   }

   public String toString() {
      // A node made with index 3 prints as [3]; a named node prints its name.
      return name != null ? name : "[" + index + "]";
   }

   public Object getObject() {
      return obj;
   }

   /**
    * Returns a string to describe the value
    * of this object. (i.e. for color, its rgb value).
    */
   public String getValue() {
      // Known value types get a compact description: Color(255, 128, 0) gives 255, 128, 0, and a
      // 12 point bold Dialog font gives Dialog 12pt bold. Simple scalar types and strings use
      // their own toString. Any other object shows only its class name, and its contents are
      // reached by expanding the node.
      if (obj == null) {
         return "<null>";
      }  else if (obj instanceof Color) {
         return formatColor((Color)obj);
      } else if (obj instanceof Font) {
         return formatFont((Font)obj);
      } else if (obj instanceof Dimension) {
         return formatDimension((Dimension)obj);
      } else if (obj instanceof Point) {
         return formatPoint((Point)obj);
      } else if (obj instanceof Rectangle) {
         return formatRectangle((Rectangle)obj);
      } else if (obj instanceof Class) {
         return formatClass((Class)obj);
      } else if (  (obj instanceof Number)  || (obj instanceof BigDecimal)
                || (obj instanceof Boolean) || (obj instanceof Character)
                || (obj instanceof String)  || (obj instanceof Time)) {
         return obj.toString();
      } else if (obj instanceof Object) {
         return obj.getClass().getName();
      } else {
         return obj.toString();
      }
   }

   protected String formatColor(Color color) {
      // Alpha is left out, so two colours that differ only in transparency read the same.
      return "" + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue();
   }

   protected String formatDimension(Dimension dim) {
      return "width: " + dim.width + " height: " + dim.height;
   }

   protected String formatRectangle(Rectangle dim) {
      return "x: " + dim.x
         + " y: " + dim.y
         + " width: " + dim.width
         + " height: " + dim.height;
   }

   protected String formatPoint(Point dim) {
      return "x: " + dim.x + " y: " + dim.y;
   }

   protected String formatFont(Font font) {
      // Bold and italic are appended in that order, so a bold italic font ends with bold italic,
      // and a plain font gets neither.
      String result = font.getName() + " " + font.getSize() + "pt";
      if (font.isBold()) {
         result += " bold";
      }
      if (font.isItalic()) {
         result += " italic";
      }
      return result;
   }

   protected String formatClass(Class clazz) {
      return clazz.getName();
   }

   /**
    * Returns false if this variable node has or may
    * have child elements, otherwise returns true.
    */
   protected boolean isLeaf() {
      // Once getChildren has cached its result, the cached array decides, and an empty array means
      // a leaf.
      boolean result = true;

      if (children != null) {
         if (children.length > 0) {
            result = false;
         }
      } else {
         if (obj == null) {
            result = true;

         } else if (obj instanceof Context) {
            // A Context always counts as expandable, even when it has no local symbols, so
            // expanding it may show nothing.
            result = false;

         } else if (  (obj instanceof Number)    || (obj instanceof BigDecimal)
                    || (obj instanceof Color)      || (obj instanceof Font)
                    || (obj instanceof Dimension)  || (obj instanceof Point)
                    || (obj instanceof Rectangle)  || (obj instanceof Boolean)
                    || (obj instanceof Character)  || (obj instanceof Class)
                    || (obj instanceof String)     || (obj instanceof Time)) {
            result = true;

         } else if (obj instanceof List) {
            // Lists and Maps are never leaves, even when empty, because getChildren always gives
            // them a size child.
            result = false;

         } else if (obj instanceof Map) {
            result = false;

         } else if (obj.getClass().isArray()) {
            try {
               // Arrays get no size child, so a zero-length array is a leaf, while a length of 3
               // makes it expandable.
               int length = Array.getLength(obj);
               result = length == 0;
            } catch (Exception ex) {
               result = true;
            }
         } else {
            try {
               // Any other object is expandable when its BeanInfo lists at least one property.
               // Hidden or extra properties are counted here even though getChildren may leave
               // them out. A missing BeanInfo or any exception makes the node a leaf.
               BeanInfo handler = BeanInfoFactory.getBeanInfo(obj.getClass());
               if (handler != null) {
                  PropertyDescriptor[] props = handler.getPropertyDescriptors();
                  result = props.length == 0;
               } else {
                  result = true;
               }
            } catch (Exception ex) {
               result = true;
            }
         }
      }
      return result;
   }

   // cached after it is first calculated
   Object[] children;

   /**
    * Shared zero-length result for values that cannot be expanded.
    */
   static final Object[] empty = new Object[0];

   /**
    * Returns a <tt>VariableNode</tt> array which contains child
    * elements of the type <tt>VariableNode</tt> for each object referenced
    * within the <tt>this</tt>.  For instance, a <tt>VariableNode</tt> may
    * be holding a <tt>Map</tt>.  In this case, that <tt>VariableNode</tt>
    * is responsible for telling the <tt>SessionDebugger</tt>
    * what child element <tt>VariableNode</tt>s are contained within
    * in this case, the keys of the Map.
    */
   protected Object[] getChildren() {
      if (children != null) {
         return children;
      }

      // A null value returns the shared empty array without caching it.
      if (obj == null) {
         return empty;
      } else if (obj instanceof Context) {
         // Each local symbol becomes a named child. The children are then sorted by name, so their
         // order does not depend on the map's iteration order.
         Map table = StackFrameInspector.localSymbols((Context)obj);

         Iterator iterator = table.keySet().iterator();
         int i = 0;
         ArrayList list = new ArrayList();
         while (iterator.hasNext()) {
            String name = (String)(iterator.next());
            Object entry = table.get(name);
            list.add(new VariableNode(entry, name, showExtra));
         }
         Collections.sort(list, new VariableNodeComparator());
         children = list.toArray();
         return children;

      } else if (  (obj instanceof Number)    || (obj instanceof BigDecimal)
                 || (obj instanceof Color)      || (obj instanceof Font)
                 || (obj instanceof Dimension)  || (obj instanceof Point)
                 || (obj instanceof Rectangle)  || (obj instanceof Boolean)
                 || (obj instanceof Character)  || (obj instanceof Class)
                 || (obj instanceof String)     || (obj instanceof Time)) {
         children = empty;
         return children;

      } else if (obj instanceof List) {
         List tmpList = (List)(obj);
         // The array has one slot more than the list size because slot 0 holds the size entry, so
         // a two-element list yields size, [0], [1].
         children = new Object[tmpList.size() + 1];
         children[0] = new VariableNode(new Integer(tmpList.size()), "size", showExtra);
         for(int i = 0; i < tmpList.size(); i ++) {
            Object o = tmpList.get(i);
            String name = "[" + i + "]";
            children[i + 1] = new VariableNode(o, name, showExtra);
         }

      } else if (obj instanceof Map) {
         Map map = (Map)(obj);
         // Uses the same layout as lists, with labels made from each key's toString. Entries
         // follow the key set's iteration order and are not sorted.
         children = new Object[map.size() + 1];
         children[0] = new VariableNode(new Integer(map.size()), "size", showExtra);
         if (map.size() > 0) {
            Object[] keys = map.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
               Object o = map.get(keys[i]);
               String name = "[" + keys[i].toString() + "]";
               children[i+1] = new VariableNode(o, name, showExtra);
            }
         }

      } else if (obj.getClass().isArray()) {
         try {
            int length = Array.getLength(obj);
            // java.lang.reflect.Array handles primitive arrays too, and Array.get wraps primitive
            // elements in their wrapper objects. Slots are filled from 0 with no size entry.
            children = new Object[length];
            for (int i = 0; i < length; i++) {
               Object o = Array.get(obj, i);
               String name = "[" + i + "]";
               children[i] = new VariableNode(o, name, showExtra);
            }
         } catch (Exception ex) {
            // it is not an array
         }

      } else {
         try {
            BeanInfo handler = BeanInfoFactory.getBeanInfo(obj.getClass());
            if (handler != null) {
               PropertyDescriptor[] props = handler.getPropertyDescriptors();
                  ArrayList list = new ArrayList();
                  for (int i = 0; i < props.length; i++) {
                     // A property is listed only if it is not hidden and debugExtra allows it. Its
                     // value is read through getProperty, which yields null when there is no
                     // getter or the call fails.
                     if (props[i].isHidden() == false) {
                        if (debugExtra(props[i]) == true) {
                           String name = props[i].getName();
                           Object value = getProperty(obj, props[i]);
                           list.add(new VariableNode(value, name, showExtra));
                        }
                     }
                  }
                  // Bean properties are sorted by name before caching, just like Context symbols.
                  Collections.sort(list, new VariableNodeComparator());
                  children = list.toArray();
            }
         } catch (Exception ex) {
            // ignore
         }
      }
      return children;
   }


   /**
    * Returns whether the property should be shown. Properties without the
    * debugExtra attribute always are; extra ones only when showExtra is set.
    */
   private boolean debugExtra(PropertyDescriptor pd) {

      // A debugExtra value that is not a Boolean is treated like a missing one, so the property is
      // shown.
      boolean result = false;

      Object preferenceValue = pd.getValue("debugExtra");
      if ((preferenceValue != null) && (preferenceValue instanceof Boolean)) {
         boolean isExtra = ((Boolean)preferenceValue).booleanValue();
         // A property marked debugExtra=false is always shown; an extra one only when showExtra is set.
         if ((isExtra == false) || (showExtra == true)) {
            result = true;
         }
      } else {
         result = true;
      }
      return result;
   }


   /**
    * Returns the value of the specified property via the
    * get method for that property.  If the property has no
    * get method, the result of this method is null.
    *
    * @param target Object on which the get method is to be invoked
    * @param property the PropertyDescriptor for the target object
    *
    * @return the property value using get method or null if no
         * readable property exists.
    */
   protected Object getProperty(Object target, PropertyDescriptor property) {

         Object result = null;
         // A property without a read method, such as a write-only one, leaves result null.
         Method getter = property.getReadMethod();
         if (getter != null) {
            Class[] p = getter.getParameterTypes();
            // A normal bean getter takes no parameters, so args is usually empty. For each
            // parameter, an instance is made with the parameter type's no-argument constructor. If
            // that fails, the remaining slots stay null and the call is still attempted.
            Object[] args = new Object[p.length];
            try {
               for (int i = 0; i < p.length; i++) {
                  System.out.println("\tShouldn't happen! getValueAt getter = " + getter + " parameter = " + p[i]);
                  args[i] = p[i].newInstance();
               }
            } catch (Exception ex) {
               System.out.println("Bean: " + target.toString());
               System.out.println("Getter: " + getter.getName());
               ex.printStackTrace();
            }
            try {
               // Each caught failure is printed with the bean and the getter name and leaves
               // result null. The NoSuchMethodError case also prints each argument's type and
               // value.
               result = getter.invoke(target, args);
            } catch (IllegalArgumentException ex) {
               System.out.println("Bean: " + target.toString());
               System.out.println("Getter: " + getter.getName());
               ex.printStackTrace();
            } catch (IllegalAccessException ex) {
               System.out.println("Bean: " + target.toString());
               System.out.println("Getter: " + getter.getName());
               ex.printStackTrace();
            } catch (InvocationTargetException ex) {
               System.out.println("Bean: " + target.toString());
               System.out.println("Getter: " + getter.getName());
               ex.printStackTrace();
            } catch (NoSuchMethodError ex) {
               System.out.println("NoSuchMethodError for method invocation");
               System.out.println("Bean: " + target.toString());
               System.out.println("Getter: " + getter.getName());
               System.out.println("Getter args: ");
               for (int z = 0; z < args.length; z++) {
                  System.out.println("\ttype: " + p[z] + " value: " + args[z]);
               }
               ex.printStackTrace();
            }
         }
         return result;
   }


   /**
    * Orders nodes by name with String.compareTo, which is case-sensitive, so upper-case names sort
    * before lower-case ones. Every node sorted with it in getChildren is created with a name.
    * Pairs that are not both VariableNodes compare as equal.
    */
   class VariableNodeComparator implements Comparator {
      public int compare(Object o1, Object o2) {
         int result = 0;
         if ((o1 instanceof VariableNode) && (o2 instanceof VariableNode)) {
            VariableNode v1 = (VariableNode)o1;
            VariableNode v2 = (VariableNode)o2;
            String name1 = v1.name;
            String name2 = v2.name;
            result = name1.compareTo(name2);
         }
         return result;
      }
      public boolean equals(Object obj) {
            // Any two comparators of this class count as equal, since nothing in them affects the
            // ordering.
            boolean result = false;
            if (obj instanceof VariableNodeComparator) {
               result = true;
            }
            return result;
      }
   }
}
