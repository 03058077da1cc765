package com.lorvetro.core.utility;

import com.lorvetro.core.eventlog.EventLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Defines the {@code Utility} class operable on common objects.
 *
 */
public class Utility {
  /**
   * Adds elements in L2 that are not yet in L1. 
   *
   * @param L1 source list (target of operation)
   * @param L2 list of new elements which are to be added to L1 
   * @return list with the elements of L1 followed by the new elements of L2
   */
  public static List add(
    List L1, List L2)
  {
    if(L1 == null && L2 == null) { // both lists are null
      return new Vector(0);
    }else if(L1 == null) { // L1 is null
      return L2;
    }else if(L2 == null) { // L2 is null
      return L1;
    }
    
    Vector result = new Vector(L1);    
    for(int i = 0; i < L2.size(); i++) {
      Object obj = L2.get(i);
      if(!result.contains(obj)) {
        result.add(obj);
      }
    }
    return result;
  }
  
  /**
   * Adds all the arrays of objects in the given argument.  
   *
   * @param objs comma separated arrays of objects
   * @return array containing all the element of {@code objs}
   */
  public static Object[] add(Object[] ... objs) {
    if(objs == null || objs.length == 0) {
      return null;
    }
    Object[] result = objs[0];
    for(int i = 1; i < objs.length; i++) {
      result = add(result, objs[i]);
    }
    return result;
  }

  /**
   * Concatenates {@code arg1} and {@code arg2} into a new array.
   * Neither argument is changed. The component type of {@code arg1}
   * is the component type of the returned array.
   * <ul>
   * <li>If {@code arg1} is {@code null}, {@code arg2} is returned.
   * <li>If {@code arg2} is {@code null}, {@code arg1} is returned. 
   * <li>Duplicates are kept.
   * </ul>
   *
   * @param arg1 first array of objects
   * @param arg2 array of elements which are appended to {@code arg1} 
   * @return concatenated array
   * @exception ArrayStoreException if an element of {@code arg2} is
   *                               not assignable to {@code arg1}'s component type
   */
  public static Object[] add(
    Object[] arg1, Object[] arg2)
  {
    if(arg1 == null) { // arg1 is null
      return arg2;
    }else if(arg2 == null) { // arg2 is null
      return arg1;
    }
    
    // allocate storage 
    // note that 1st arg determines the Class characteristic of result    
    Object[] result = 
      (Object[])Array.newInstance(
        arg1.getClass().getComponentType(),
        arg1.length + arg2.length);
  
    for(int j = 0; j < arg1.length; j++) {
      result[j] = arg1[j];
    }    
    for(int i = arg1.length; i < result.length; i++) {
      result[i] = arg2[i - arg1.length];
    }
  
    return result;
  }

  /**
   * Appends a version to the given flat-file path.
   * 
   * @param  fpath original file path
   * @param  fVersion file version
   * @return concatenated flat-file path
   */
  public static String concat(
    String fpath, String fVersion)
  {
    return (fVersion == null || fVersion.length() == 0)?
      (fpath == null ? "" : fpath) : fpath + "\t [" + fVersion + "]";
  }
  
  /**
   * Appends all the strings in the array.
   * 
   * @param  strArray array of individual strings
   * @param  sDelimiter delimiter placed between the strings
   * @return concatenated string
   */
  public static String concat(String[] strArray, String sDelimiter)
  {
    StringBuffer result = new StringBuffer();
    if(strArray != null) {
      for(int i = 0; i < strArray.length; i++) {
        result.append(strArray[i]).append(sDelimiter);
      }
      if(strArray.length > 0) {
        result.setLength(result.length()-sDelimiter.length());
      }
    }   
    return result.toString();
  }
  
  /**
   * Compares two array of bytes for equality.  
   */
  public static boolean equals(byte[] arg1, byte[] arg2) {
    if(arg1 == null && arg2 == null) { // both arrays are null
      return true;
    }else if(arg1 == null || arg2 == null) { // 1 is null
      return false;
    }
    
    if(arg1.length !=  arg2.length) {
      return false; 
    }
    
    for(int i = 0; i < arg1.length; i++) {
      if(arg1[i] != arg2[i]) return false;
    }
    return true;
  }
  
  /**
   * Compares for equality.  
   */
  public static boolean equals(Object obj1, Object obj2) {
    if(obj1 == null) {
      return obj2 == null? true : false;
    }else {
      return obj1.equals(obj2);
    }
  }
  
  /**
   * Finds, in the given vector, the element whose method result matches the given value.
   * 
   * @param  objects source container (original list of objects)
   * @param  fieldName name of the public no-argument method whose return value
   *                   is compared with {@code fieldValue}
   * @param  fieldValue value to search for.
   * @return the object whose method returns a value equal to {@code fieldValue}
   *         or {@code null} if object not found.
   */
  public static Object findObject(Vector objects, String fieldName, Object fieldValue)
  {
    try {
      if(objects == null || fieldValue == null) { // nothing to do; return null
        return null;
      }
        
      for(int i = 0; i < objects.size(); i++) {
        Object object_ = objects.get(i);
        Method m = object_.getClass().getMethod(fieldName, null);
        // check attribute
        Object value = m.invoke(object_, null);
        if(fieldValue.equals(value)) {
          return object_;
        }          
      }
      return null;
    }catch(Exception e) {
      EventLog.logException(e, Utility.class.toString(), "findObject");
      return null;
    }
  }
  
  /**
   *  Formats a revisionable version to the given flat-file path.
   *  
   *  @param  fpath original file path
   *  @param  fversion file version
   *  @return formatted flat-file path
   */
  public static String format(
    String fpath, String fversion)
  {
    return (fversion == null || fversion.length() == 0)?
      (fpath == null ? "" : fpath) : fpath + "." + fversion;
  }
  
  /**
   * Converts an array of bytes to an object.
   * Note that this implementation is class specific. This means that if the specified
   * class does not have the same structure as the specified array of bytes,
   * the result is undefined.
   * 
   * @param  ba array of bytes to convert to an object
   * @return object
   * @exception Exception thrown if there is any error
   */
  public static Object fromByteArray(byte[] ba) throws Exception {
    if(ba == null) {
      return null;
    }
    
    ByteArrayInputStream byteStream =
      new ByteArrayInputStream(ba);
    
    ObjectInputStream objectIn =
      new ObjectInputStream(byteStream);
    
    Object result = objectIn.readObject();
    
    objectIn.close();
    byteStream.close();
    objectIn = null;
    byteStream = null;
    
    return result;
  }
  
  /**
   * Returns the Java class that corresponds to a {@code short} field type code.
   * 
   * @param  fieldType field type code
   * @return java class, or {@code null} for an unknown code
   */
  public static Class getClass(short fieldType)
  {
    Class result = null;
    
    switch(fieldType) {
      case 1:
        result = Integer.class;
        break;
        
      case 2:
        result = Long.class;
        break;
        
      case 3:
        result = Float.class;
        break;
        
      case 4:
        result = String.class;
        break;
        
      case 5:
        result = BigDecimal.class;
        break;
        
      case 6:
        result = java.util.Calendar.class;
        break;
      
      case 7:
      	result = byte[].class;
      	break;
      
      case 8:
      	result = Object.class;
      	break;
      	
      case 10:
        try {
          result = Class.forName("com.lorvetro.compatibility.client.MeasuredValue");
        }catch(Exception e) {
          result = null;
        }
        break;      
      
      case 13:
        try {
          result = Class.forName("com.lorvetro.compatibility.client.UoMConversion");
        }catch(Exception e) {
          result = null;
        }
        break;
    }
    return result;
  }
  
  /**
   * Returns the string representation of a short value from constants
   * defined in the given {@code Class}.
   * Note that {@code type} shall use a convention for the enumerated types;
   * i.e., the actual value is defined in class attribute with the same name.
   * 
   * @param  type class from which to search, which objectives is
   *              providing constants (enumerations)
   * @param  svalue value to match
   * @return string representation of the value
   */
  public static String getEnum(Class type, short svalue)
  {
    Field[] fields = type.getFields();
    if(fields != null) {
      for(int i = 0; i < fields.length; i++) {
        try {
          Object value = fields[i].get(null);
          if(!(value instanceof Number) || ((Number)value).shortValue() != svalue) {
            continue;
          }
          
          return stripClassName(type.getName()) + "." + fields[i].getName();
        }catch(Exception e) {}
      }
    }
    
    return Short.toString(svalue);
  }

  /**
   * Returns the string representation of an integer value from constants
   * defined in the given {@code Class}.
   * Note that {@code type} shall use a convention for the enumerated types;
   * i.e., the actual value is defined in class attribute with the same name.
   * 
   * @param  type class from which to search, which objectives is
   *              providing constants (enumerations)
   * @param  ivalue value to match
   * @return string representation of the value
   */
  public static String getEnum(Class type, int ivalue)
  {
    Field[] fields = type.getFields();
    if(fields != null) {
      for(int i = 0; i < fields.length; i++) {
        try {
          Object value = fields[i].get(null);
          if(!(value instanceof Number) || ((Number)value).intValue() != ivalue) {
            continue;
          }
          
          return stripClassName(type.getName()) + "." + fields[i].getName();
        }catch(Exception e) {}
      }
    }
    
    return Integer.toString(ivalue);
  }
  
  /**
   * Gets a non-existing file name under the application's temporary directory
   * @param  fname file name part of the temporary file
   * @return temporary filename
   */
  private static String getTempPath(String fname){
    String tmpdir = Preference.MES_TMPDIR + File.separator;
    String result = tmpdir + "~" + fname;
    
    for(int i = 0; new File(result).exists(); i++) {
      result = tmpdir + "~" + (i+1) + "~" + fname;
    }
    return result;
  }
  
  /**
   * Reads the file specified by the given location.
   * 
   * @param target file (external or local) to be read
   * @return content of the file
   * @exception Exception thrown if an I/O error occurs
   */
  public static byte[] read(String target)
    throws Exception
  {
    byte[] result = (new byte[0]);
    if(target == null) {
      return result;
    }
    
    InputStream in;
    File file = new File(target);
    if(file.exists()) {
      in =  new FileInputStream(file);
    }else {
      URL url = new URL(target);
      in = url.openStream();
    }
    
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int bufSize = 1024<<3; // 1KB * 8 = 8KB
    byte[] buf = new byte[bufSize];
    for(;;) {
      int cnt = in.read(buf);
      if(cnt == -1) break;
      out.write(buf, 0, cnt);
    }
    in.close();
    out.flush();
    result = out.toByteArray();
    out.close();
    
    return result;
  }
  
  /**
   * Removes the given long value from the array argument.
   * 
   * @param  longs source
   * @param  l long to remove
   * @return new array without the removed value
   */
  public static long[] remove(long[] longs, long l) {
    List vector = new Vector();
    if(longs != null) {
      for(int i = 0; i < longs.length; i++) {
        if(longs[i] != l) {
          vector.add(new Long(longs[i]));
        }
      }
    }
    
    long[] result = new long[vector.size()];
    for(int i = 0; i < result.length; i++) {
      result[i] = ((Number)vector.get(i)).longValue();
    }
    
    return result;
  }

  /**
   * Removes an element from an array of objects. The original array is not
   * changed; a new, shorter array of the same component type is returned.
   * 
   * @param  objs source
   * @param  idx index (0-based) of the element to be removed
   * @return new array without the removed element
   */
  public static Object[] remove(Object[] objs, int idx) {
    if(objs != null) {
      List list = new Vector();
      
      for(int i = 0; i < objs.length; i++) {
        if(i != idx) {
          list.add(objs[i]);
        }
      }
      
      return toArray(objs.getClass().getComponentType(), list);
    }
    return null;
  }
  
  /**
   * Sorts the given container by calling its {@code toString()} method.
   * 
   * @param objects {@code List} to sort
   * @return sorted {@code list}
   */
  public static List sort(final List objects) {
    if(objects != null) {
      Collections.sort(
        objects,
        new Comparator() {
          public int compare(Object arg1, Object arg2) {
            return String.CASE_INSENSITIVE_ORDER.compare(
              arg1.toString(), arg2.toString());
          }
        });
    }      
    return objects;    
  }

  /**
   * Sorts the given container by calling its {@code toString()} method.
   * 
   * @param objects array to sort
   * @return sorted {@code array}
   */
  public static Object[] sort(final Object[] objects) {
    if(objects != null) {
      Arrays.sort(objects,
        new Comparator() {
          public int compare(Object arg1, Object arg2) {
            return String.CASE_INSENSITIVE_ORDER.compare(
              arg1.toString(), arg2.toString());
          }
        });
    }      
    return objects;    
  } 

  /**
   * Strips the package qualifier prefix, if any, of the class name
   * that is returned by {@code getName} method.
   *
   * @param className fully qualified class name  
   * @return normalized class name
   */
  public static String stripClassName(String className)
  {
    String rName = className.substring( className.lastIndexOf('.') + 1 );
    // hard-code the AddOn class that cause some trouble to the formatting
    if(rName != null && rName.equals("AddOn")) {
      rName = "Add-On";
    }else if(rName != null && rName.equals("AddOnFilter")) {
      rName = "Add-OnFilter";
    }
    return rName;
  }

  /**
   * Creates a subarray of the original which starts from the given begin index
   * up to and including the end index. 
   * 
   * @param  stringList source array of {@code String}
   * @param  begin first index to extract
   * @param  end last index to extract
   * @return sub array of the original
   */
  public static String[] subArray(
    final String[] stringList, final int begin, final int end)
  {    
    String[] result = new String[(end-begin) + 1];
    for(int i = 0; i < result.length; i++) {
      result[i] = stringList[i+begin];
    }
    return result;
  }
  
  /**
   * Converts a {@code list} to array.
   * The returned array is typed according to the first argument.
   * Returns an array containing all of the elements in this {@code list}.
   * 
   * @param  arrayClass class of the output array
   * @param  list collection of objects
   * @return array of objects of {@code arrayClass}
   * @exception ArrayStoreException if an element of the list is not
   *            an instance of {@code arrayClass}.
   * @exception IllegalArgumentException if {@code arrayClass} cannot be instantiated.        
   **/
  public static <T> T[] toArray(
    Class<T> arrayClass, List list )
  {
    Object[] result = (Object[])Array.newInstance(
      arrayClass, list != null ? list.size() : 0);
    return list != null ?
      (T[])list.toArray(result) : (T[])result; // no exception   
  }

  /**
   * Converts a {@code list} to an {@code Object[]}; an empty array
   * is returned for a {@code null} list.
   *  
   * @param  list collection of object
   * @return array of object
   */
  public static Object[] toArray(List list) {
     return list != null ? list.toArray() : (new Object[0]);
  }
  
  /**
   * Converts an object to array of bytes.
   * 
   * @param  object object to convert
   * @return array of bytes
   * @exception Exception if {@code object} is not Serializable.
   */
  public static byte[] toByteArray(Object object)
    throws Exception
  {
    if(object == null) {
      return null;
    }
    
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    ObjectOutputStream objectOut = new ObjectOutputStream(byteStream);
    objectOut.writeObject(object);
    objectOut.flush();
    byte[] result = byteStream.toByteArray();
    objectOut.close();
    byteStream.close();    
    objectOut = null;
    byteStream = null;
    return result;
  }
  
  /**
   * Converts an enumeration into a list of its elements.
   *  
   * @param  enumeration input enumeration
   * @return list of the enumerated objects
   */
  public static List toList(Enumeration enumeration)
  {
    return toVector(enumeration);
  }
  
  /**
   * Converts a {@code Hashtable} into a list of two-element objects.
   * The first element of the object is the key and the second element
   * is the value.
   * 
   * @param  table input table
   * @return list of two-element objects
   */
  public static List toList(Hashtable table) {
    List result = new Vector();
    Enumeration keys = table.keys();
    while(keys.hasMoreElements()) {
      Object key = keys.nextElement();
      Object value = table.get(key);
      result.add(new Object[] { key, value });
    }
    return result;
  }
  
  /**
   * Converts an array of objects to a {@code List}.
   * Only a shallow copy is made to the returned {@code list}.
   * 
   * @param  objects array to convert
   * @return a {@code list} containing references to components of {@code objects}.
   */
  public static List toList(Object[] objects) {
    return toVector(objects);
  }
  
  /**
   * Converts an input enumerator to vector.
   *  
   * @param  enumeration input enumerator
   * @return a vector that contains the objects of the input enumeration
   */  
  private static Vector toVector(Enumeration enumeration)
  {
    Vector result = new Vector();
    
    if(enumeration != null) {
      while(enumeration.hasMoreElements()) {
        result.add(enumeration.nextElement());
      }
      return result;
    }else {
      return result;
    }
  }
  
  /**
   * Converts a set into vector.
   * 
   * @param  set source {@code Set}
   * @return converted vector
   */
  public static Vector toVector(Set set) {
    Vector result = new Vector();

    if(set != null) {
      Iterator iterator = set.iterator();
      while(iterator.hasNext()) {
        result.add(iterator.next());
      }
      return result;
    }else {
      return result;
    }
  }

  /**
   * Converts the given arrays of objects into a vector.
   * 
   * @param objects source  
   * @return converted vector
   */
  public static Vector toVector(Object[] objects)
  {
    Vector result = new Vector(objects != null ? objects.length : 0);
    if(objects != null) {
      for(int i = 0; i < objects.length; i++) {
        result.add(objects[i]);
      }
      return result;
    }else {
      return result;
    }
  }
  
  /**
   * Converts a List to a Vector.
   * If {@code list} is instanceof {@code Vector}, then {@code list} is returned.
   * Otherwise, a new {@code Vector} is returned containing the elements and the 
   * order of {@code list}.
   * 
   * @param  list source
   * @return vectorized {@code list}
   */
  public static Vector toVector(final List list)
  {
    Vector result = null;
    if(list instanceof Vector) {
      result = (Vector)list;
    }else if(list != null) {
      result = toVector(list.toArray());
    }
    return result;
  }  
  
  /**
   * Writes the content into the given path.
   * 
   * @param  data content to write
   * @param  fpath file path to create
   * @exception Exception thrown if an I/O error occurs
   */
  private static void write_(
    byte[] data, final String fpath)
    throws Exception
  {
    File file = new File(fpath);
    FileOutputStream fos = new FileOutputStream(file);
    DataOutputStream dos = new DataOutputStream(fos);
    dos.write(data, 0, data.length);
    dos.flush();
    fos.close();
    file.deleteOnExit(); // delete this file on VM termination
  }
  
  /**
   * Writes the given content to a temporary file whose name is derived
   * from the given local or external file path.
   * 
   * @param  data content to write
   * @param  fpath project-specific path
   * @return actual file path created
   * @exception Exception thrown if an I/O error occurs   
   */
  public static String write(
    final byte[] data, final String fpath)
    throws Exception
  {
      if(data == null || data.length == 0) {
        return fpath; // nothing to write; return requested path
      }
      
      String fname = null;
      if(fpath == null) {
        fname = stripClassName(Utility.class.getName()) + ".tmp";
      }else if(fpath.indexOf("://") == -1) { // internal
        fname = fpath.substring(1 + fpath.lastIndexOf(File.separatorChar));
      }else { // external
        try {
          URL url = new URL(fpath);
          fname = url.getFile();
          int i = fname.lastIndexOf('/'); 
          if(i != -1) {
            fname = fname.substring(i+1);
          }
        }catch(Exception e) {
          fname = fpath.substring(1 + fpath.lastIndexOf(File.separatorChar));
        }
      }
      
      // retrieve destination name
      String result = getTempPath(fname);

      // do the creation
      write_(data, result);
      
      return result;
  }
  
  private static String letterPatten = "";
  
  private static String letterOrDigitPatten = "";

  /**
   *  Regular expression built from the letter and letter-or-digit patterns.
   */
  private static String identifierPatten = "^" + letterPatten +
    "{1}[" + letterOrDigitPatten + "]*$";
  
  /**
   * Check if the given string matches the identifier pattern.
   * 
   * @param  identifier identifier (in application's context)
   * @return identifier is a valid Java identifier
   **/
  public static boolean isValidJavaIdentifier(final String identifier)
  {
    return identifier == null || 
      identifier.length() <= 0 || 
      !identifier.matches(identifierPatten)? false : true;
  }
}
