/*
 * Prints a readable dump of DDataObject instances to a PrintStream, or to standard output by
 * default, using reflection. The public overloads frame each object with star lines and hand it to
 * a private recursive printer. That printer walks the class hierarchy, prints every declared field
 * indented by tab depth, and recurses into nested DDataObject values and arrays at deeper
 * indentation. Plain values go through printSimpleDataTypes, so Calendar values are formatted by
 * DataConverter.fromCalendar.
 */
package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DDataObject;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class DataObjectPrinter {
	
	public static void print(DDataObject dataObject) throws Exception {
		print(dataObject, System.out);
	}
	
	public static void print(DDataObject[] dataObjects) throws Exception {
		print(dataObjects, System.out);
	}
	
	public static void print(DDataObject dataObject, PrintStream ps) throws Exception {
		ps.println("***********************************************");
		print(dataObject, 0, ps);
		ps.println("***********************************************");
	}
		
	public static void print(DDataObject[] dataObjects, PrintStream ps) throws Exception {
		// Each element gets an index header such as "[0]" followed by its own star-framed block.
		for (int k=0;k<dataObjects.length;k++) {
			ps.println("[" + k + "]");
			print(dataObjects[k], ps);
		}
	}
	
	private static void print(DDataObject dataObject, int tabCount, PrintStream ps) throws Exception {
		printTabs(tabCount, ps);
		if (dataObject == null) {
			ps.println("null");
			return;
		}
		ps.println("Class " + dataObject.getClass().getName());
		
		// Holds one Field[] per class, from the runtime class up to but excluding Object, so the
		// list runs from subclass to superclass.
		ArrayList fieldList = new ArrayList();
		Class currClass = dataObject.getClass();
		while (!currClass.equals(Object.class)) {
			Field[] fields = currClass.getDeclaredFields();
			fieldList.add(fields);
			currClass = currClass.getSuperclass();
		}
		for (int j=0;j<fieldList.size();j++) {
			// Traverse the hierarchy backwards to print the superclass data fields first.
			Field[] fields = (Field[])fieldList.get(fieldList.size()-j-1);
			for(int i=0;i<fields.length;i++){
				// Needed so that get can read private and protected fields of every class in the
				// hierarchy.
				fields[i].setAccessible(true);
				Object val = fields[i].get(dataObject);
				printTabs(tabCount + 1, ps);
				
				String fieldName = fields[i].getName();
				String fieldType = fields[i].getType().getName();
				// getName returns array types in JVM form such as "[I", so they are rewritten into
				// readable names.
				if (fields[i].getType().isArray()) {
					fieldType = getArrayType(fieldType);
				}
				ps.print(fieldName + " (" + fieldType + ")" + " = ");
				if (val == null) {
					ps.println("null");
				} else if (val instanceof DDataObject) {
					ps.println();
					// The nested object is indented two tabs, which places it below the field line
					// printed at tabCount+1.
					print((DDataObject)val, tabCount + 2, ps);
				} else if (val instanceof DDataObject[]) {
					DDataObject[] arr = (DDataObject[])val;
					ps.println();
					for (int k=0;k<arr.length;k++) {
						printTabs(tabCount + 2, ps);
						ps.println("[" + k + "]");
						print(arr[k], tabCount + 2, ps);
					}
				} else if (val instanceof byte[]) {
					ps.println("--BINARY DATA--");
				} else if (val.getClass().isArray()) {
					int len = Array.getLength(val);
					ps.print("[");
					for (int j2=0;j2<len;j2++) {
						if (j2 > 0) {
							ps.print(", ");
						}
						printSimpleDataTypes(Array.get(val, j2), ps);
					}
					ps.println("]");
				} else {
					printSimpleDataTypes(val, ps);
					ps.println();
				}
			}
		}
	}
	
	private static void printSimpleDataTypes(Object val, PrintStream ps) {
		if (val instanceof Calendar) {
			ps.print(DataConverter.fromCalendar((Calendar)val));
		} else {
			ps.print(val);
		}
	}
	private static void printTabs(int tabCount, PrintStream ps) {
		for (int i=0;i<tabCount;i++) {
			ps.print("\t");
		}
	}
	
	private static String getArrayType(String className) {
		if (className.equals("[B")) {
			return "byte[]";
		} else if (className.equals("[C")) {
			return "char[]";
		} else if (className.equals("[D")) {
			return "double[]";
		} else if (className.equals("[F")) {
			return "float[]";
		} else if (className.equals("[I")) {
			return "int[]";
		} else if (className.equals("[J")) {
			return "long[]";
		} else if (className.equals("[S")) {
			return "short[]";
		} else if (className.equals("[Z")) {
			return "boolean[]";
		} else {
			// For example, "[Ljava.lang.String;" loses the leading "[L" and the trailing ";",
			// which gives "java.lang.String[]".
			return className.substring(2, className.length()-1) + "[]";
		}
	}
}
