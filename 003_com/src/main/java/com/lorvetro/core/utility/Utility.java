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

public class Utility {

	// ==================== convenient methods ====================

	/**
	 * Adds list t to list s, skipping elements already contained.
	 */
	public static List add(List s, List t) {
		if (s == null && t == null)
			return new Vector<Object>(0);
		if (s == null)
			return t;
		if (t == null)
			return s;

		Vector<Object> result = new Vector<Object>(s);
		for (int i = 0; i < t.size(); i++) {
			Object object = t.get(i);
			if (!result.contains(object))
				result.add(object);
		}
		return result;
	}

	/**
	 * Adds m arrays into one according to sequence of ts. Equals to <code>add(a[0], add(a[1], ... add(a[n-1], a[n])) </code>.
	 */
	public static Object[] add(Object[]... ts) {
		if (ts == null || ts.length == 0)
			return null;
		Object[] result = ts[0];
		for (int i = 1; i < ts.length; i++)
			result = add(result, ts[i]);
		return result;
	}

	/**
	 * Adds array t to s according to their order.
	 */
	public static Object[] add(Object[] s, Object[] t) {
		if (s == null)
			return t;
		if (t == null)
			return s;

		Object[] result = (Object[]) Array.newInstance(s.getClass().getComponentType(), s.length + t.length);
		for (int i = 0; i < s.length; i++)
			result[i] = s[i];
		for (int i = s.length; i < result.length; i++)
			result[i] = t[i - s.length];
		return result;
	}

	/**
	 * If version is not empty/null, returns string formatted by name\t [version]; otherwise, returns name
	 */
	public static String concat(String name, String version) {
		if ((version == null) || (version.length() == 0))
			return (name != null ? name : "");
		return (name + "\t [" + version + "]");
	}

	/**
	 * Concatenates elements of s into string.
	 */
	public static String concat(String[] s, String delim) {
		StringBuffer result = new StringBuffer();
		if (s != null) {
			for (int i = 0; i < s.length; i++)
				result.append(s[i]).append(delim);
			if (s.length > 0)
				result.setLength(result.length() - delim.length());
		}
		return (result.toString());
	}

	/**
	 * Returns true if arrays of data1 and data2 are identical.
	 */
	public static boolean equals(byte[] data1, byte[] data2) {
		if (data1 == null && data2 == null)
			return true;
		if (data1 == null || data2 == null)
			return false;

		if (data1.length != data2.length)
			return false;
		for (int i = 0; i < data1.length; i++) {
			if (data1[i] != data2[i])
				return false;
		}
		return true;
	}

	/**
	 * Returns true if obj1 is the same as obj2.
	 */
	public static boolean equals(Object obj1, Object obj2) {
		if (obj1 == null)
			return (obj2 == null);

		return obj1.equals(obj2);
	}

	/**
	 * Retuns an object, which contains a value is equal to object, from vector.
	 */
	public static Object findObject(Vector v, String getMethodName, Object object) {
		try {
			if (v == null || object == null)
				return null;

			for (int i = 0; i < v.size(); i++) {
				Object o = v.get(i);
				Method m = o.getClass().getMethod(getMethodName, null);
				Object _value = m.invoke(o, null);
				if (object.equals(_value))
					return o;
			}
		} catch (Exception e) {
			EventLog.logException(e, Utility.class.toString(), "findObject");
		}
		return null;
	}

	/**
	 * If version is not empty/null, returns string formatted by name.version; otherwise, returns name
	 */
	public static String format(String name, String version) {
		if ((version == null) || (version.length() == 0))
			return (name != null ? name : "");
		return (name + "." + version);
	}

	/**
	 * Returns object, which is deserialized from ba.
	 */
	public static Object fromByteArray(byte[] ba) throws Exception {
		if (ba == null)
			return null;

		ByteArrayInputStream bi = new ByteArrayInputStream(ba);
		ObjectInputStream oi = new ObjectInputStream(bi);
		Object obj = oi.readObject();
		oi.close();
		bi.close();
		oi = null;
		bi = null;
		return obj;
	}

	/**
	 * Returns the class of a data type with constant value specified.
	 */
	public static Class getClass(short type) {
		Class result = null;
		switch (type) {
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
			result = Calendar.class;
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
			} catch (Exception x) {
			}
			break;
		case 13:
			try {
				result = Class.forName("com.lorvetro.compatibility.client.UoMConversion");
			} catch (Exception x) {
			}
			break;
		}
		return result;
	}

	/**
	 * Returns the static enumerated value of a class from a short value. If it cannot be found, returns text format of the short value.
	 */
	public static String getEnum(Class type, short value) {
		Field[] fields = type.getFields();
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				try {
					Object v = fields[i].get(null);
					if (v instanceof Number) {
						if (((Number) v).shortValue() == value)
							return stripClassName(type.getName()) + '.' + fields[i].getName();
					}
				} catch (Exception x) {
				}
			}
		}
		return Short.toString(value);
	}

	/**
	 * Returns the static enumerated value of a class from a int value. If it cannot be found, returns text format of the int value.
	 */
	public static String getEnum(Class type, int value) {
		Field[] fields = type.getFields();
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				try {
					Object v = fields[i].get(null);
					if (v instanceof Number) {
						if (((Number) v).intValue() == value)
							return stripClassName(type.getName()) + '.' + fields[i].getName();
					}
				} catch (Exception x) {
				}
			}
		}
		return Integer.toString(value);
	}

	private static String getTempPath(String fname) {
		String result;
		String tmpdir = Preference.MES_TMPDIR + File.separator;
		result = tmpdir + '~' + fname;
		int i = 0;
		while (new File(result).exists()) {
			i++;
			result = tmpdir + '~' + i + '~' + fname;
		}
		return (result);
	}

	/**
	 * Reads data from path, which can be as a file name or url.
	 */
	public static byte[] read(String target) throws Exception {
		byte[] result = new byte[0];
		if (target == null)
			return result;

		File f = new File(target);
		InputStream in = f.exists() ? new FileInputStream(f) : new URL(target).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte buf[] = new byte[8 * 1024];
		while (true) {
			int cnt = in.read(buf);
			if (cnt == -1)
				break;
			out.write(buf, 0, cnt);
		}
		in.close();
		out.flush();
		result = out.toByteArray();
		out.close();
		return result;
	}

	/**
	 * Removes object from array s.
	 */
	public static long[] remove(long[] s, long object) {
		List v = new Vector();
		if (s != null) {
			for (int i = 0; i < s.length; i++) {
				if (s[i] != object)
					v.add(new Long(s[i]));
			}
		}
		long[] result = new long[v.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ((Number) v.get(i)).longValue();
		return result;
	}

	/**
	 * Returns an array, which is equal to s but without s[idx], of objects.
	 */
	public static Object[] remove(Object[] s, int idx) {
		if (s != null) {
			List l = new Vector();
			for (int i = 0; i < s.length; i++) {
				if (i != idx)
					l.add(s[i]);
			}
			return toArray(s.getClass().getComponentType(), l);
		}
		return null;
	}

	/**
	 * Sorts list objects according to items' case insensitive ordering.
	 */
	public static List sort(List objects) {
		if (objects != null) {
			Collections.sort(objects, new Comparator<Object>() {
				@Override
				public int compare(Object object1, Object object2) {
					return String.CASE_INSENSITIVE_ORDER.compare(object1.toString(), object2.toString());
				}
			});
		}
		return objects;
	}

	/**
	 * Sorts array of objects according to items' case insensitive ordering.
	 */
	public static Object[] sort(Object[] objects) {
		if (objects != null) {
			Arrays.sort(objects, new Comparator<Object>() {
				@Override
				public int compare(Object object1, Object object2) {
					return String.CASE_INSENSITIVE_ORDER.compare(object1.toString(), object2.toString());
				}
			});
		}
		return objects;
	}

	/**
	 * Returns the simple class name of a class.
	 */
	public static String stripClassName(String value) {
		String returnName = value.substring(value.lastIndexOf(46) + 1);
		if ((returnName != null) && (returnName.equals("AddOn")))
			return "Add-On";
		if ((returnName != null) && (returnName.equals("AddOnFilter")))
			return "Add-OnFilter";
		return returnName;
	}

	/**
	 * Returns a object array, which begins with specified begin index and ends with specified end index, of target.
	 */
	public static String[] subArray(String[] target, int beginIndex, int endIndex) {
		String[] result = new String[endIndex - beginIndex + 1];
		for (int i = 0; i < result.length; i++)
			result[i] = target[i + beginIndex];
		return result;
	}

	/**
	 * Converts values to a typed array.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(Class<T> type, List values) {
		T[] result = (T[]) Array.newInstance(type, values != null ? values.size() : 0);
		return (values != null ? (T[]) values.toArray(result) : result);
	}

	/**
	 * Converts values to an object array.
	 */
	public static Object[] toArray(List l) {
		return (l != null ? l.toArray() : new Object[0]);
	}

	/**
	 * Returns an array of byte serialized from obj.
	 */
	public static byte[] toByteArray(Object object) throws Exception {
		if (object == null)
			return null;

		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(ba);
		oo.writeObject(object);
		oo.flush();
		byte[] byteArray = ba.toByteArray();
		oo.close();
		ba.close();
		oo = null;
		ba = null;
		return byteArray;
	}

	/**
	 * Returns list converted from elements of the enumeration.
	 */
	public static List toList(Enumeration e) {
		return (toVector(e));
	}

	/**
	 * Returns list of key/value pairs, each as an object array, of h.
	 */
	public static List toList(Hashtable h) {
		List result = new Vector();
		for (Enumeration e = h.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			Object value = h.get(key);
			result.add(new Object[] { key, value });
		}
		return result;
	}

	/**
	 * Returns list converted from values.
	 */
	public static List toList(Object[] values) {
		return (toVector(values));
	}

	/*
	 * Returns vector converted from retrieved object of the enumeration.
	 */
	private static Vector toVector(Enumeration e) {
		Vector result = new Vector();
		if (e != null) {
			while (e.hasMoreElements())
				result.add(e.nextElement());
		}
		return result;
	}

	/**
	 * Returns vector converted from s.
	 */
	public static Vector toVector(Set s) {
		Vector result = new Vector();
		if (s != null) {
			for (Iterator e = s.iterator(); e.hasNext();)
				result.add(e.next());
		}
		return result;
	}

	/**
	 * Returns vector converted from values.
	 */
	public static Vector toVector(Object[] values) {
		Vector result = new Vector(values != null ? values.length : 0);
		if (values != null) {
			for (int i = 0; i < values.length; i++)
				result.add(values[i]);
		}
		return result;
	}

	/**
	 * Returns a vector converted from rList.
	 */
	public static Vector toVector(List rList) {
		Vector result = null;
		if (rList instanceof Vector)
			result = (Vector) rList;
		else if (rList != null)
			result = toVector(rList.toArray());
		return result;
	}

	private static void write_(byte[] data, String fpath) throws Exception {
		File file = new File(fpath);
		FileOutputStream fos = new FileOutputStream(file);
		DataOutputStream dos = new DataOutputStream(fos);
		dos.write(data, 0, data.length);
		dos.flush();
		fos.close();
		file.deleteOnExit();
	}

	/**
	 * Writes data to a temporary file named after fpath.
	 */
	public static String write(byte[] data, String fpath) throws Exception {
		if ((data == null) || (data.length == 0))
			return fpath;

		String fname = null;

		if (fpath == null)
			fname = stripClassName(Utility.class.getName()) + ".tmp";
		else if (fpath.indexOf("://") == -1)
			fname = fpath.substring(1 + fpath.lastIndexOf(File.separatorChar));
		else {
			try {
				URL url = new URL(fpath);
				fname = url.getFile();
				int i = fname.lastIndexOf('/');
				if (i != -1)
					fname = fname.substring(i + 1);
			} catch (Exception e) {
				fname = fpath.substring(1 + fpath.lastIndexOf(File.separatorChar));
			}
		}

		String result = getTempPath(fname);
		write_(data, result);
		return result;
	}

	private static String letterPatten = "\\p{javaJavaIdentifierStart}";
	private static String letterOrDigitPatten = "\\p{javaJavaIdentifierPart}";
	private static String identifierPatten = "^" + letterPatten + "{1}[" + letterOrDigitPatten + "]*$";

	/**
	 * Returns true if identifier is not empty and matches the identifier pattern.
	 */
	public static boolean isValidJavaIdentifier(String identifier) {
		if (identifier == null || identifier.length() <= 0)
			return false;
		else if (!identifier.matches(identifierPatten))
			return false;
		return true;
	}
}
