package com.lorvetro.compatibility.utility;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DEmailAttachment;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DFlowLotExtended;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLiteLot;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DLotExtended;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Utility conversion functions;
 * 
 * 
 */
public class Converter {

	private static final String UNICODE_IDENTIFIER = "N";
	private static final String DBSTR_NULL = "NULL";
	private static final String SINGLE_QUOTE = "'";

	/**
	 * This function converts client objects vector to an object array of DObject.
	 * @param clientObjects java.Vector
	 * @param clientObjectClass java.lang.Class
	 * @param dobjectClass java.lang.Class
	 * @return java.lang.Object
	 */
	public static Object clientObjectVectorToDObjectArray(Vector clientObjects,
			Class clientObjectClass, Class dobjectClass) throws Exception {
		// Null or empty input gives null, not an empty array.
		if (clientObjects == null || clientObjects.isEmpty()) {
			return null;
		}

		// Allocate an array with the DObject
		Object arr = Array.newInstance(dobjectClass, clientObjects.size());

		// The array is typed as dobjectClass, so the result can be cast to that array type.
		// Array.set throws IllegalArgumentException if getData returns something not assignable to
		// it. The getData overload is picked by clientObjectClass exactly, not by each element's
		// runtime class. It is invoked with no receiver, so it must be static.
		for (int i = 0; i < clientObjects.size(); i++) {
			// Get the method object of getData from ManagerSupport that
			// accepts the clientobject as argument.
			Method m = ManagerSupport.class.getMethod("getData",
					new Class[] { clientObjectClass });

			// Get the DObject for the client object
			Array.set(arr, i, m
					.invoke(null, new Object[] { clientObjects.get(i) }));
		}
		return arr;
	}

	/**
	 * This function converts client objects array to an object array of DObject.
	 * @param clientObjects Object[]
	 * @param clientObjectClass java.lang.Class
	 * @param dobjectClass java.lang.Class
	 * @return java.lang.Object
	 */
	public static Object clientObjectArrayToDObjectArray(
			Object[] clientObjects, Class clientObjectClass, Class dobjectClass)
			throws Exception {
		// The same rules apply as for the Vector form: null or empty input gives null.
		if (clientObjects == null || clientObjects.length == 0) {
			return null;
		}

		// Allocate an array with the DObject
		Object arr = Array.newInstance(dobjectClass, clientObjects.length);

		for (int i = 0; i < clientObjects.length; i++) {
			// Get the method object of getData from ManagerSupport that
			// accepts the clientobject as argument.
			Method m = ManagerSupport.class.getMethod("getData",
					new Class[] { clientObjectClass });

			// Get the DObject for the client object
			Array.set(arr, i, m.invoke(null, new Object[] { clientObjects[i] }));
		}
		return arr;
	}
	
	/**
	 * Null input gives null. DataObjectCopier runs first, and the explicit setters below then
	 * overwrite the shared fields, so their values win.
	 */
	public static DLot fromDFLowLotToDLot(DFlowLot dflowLot)  throws Exception{
		if(dflowLot == null)
			return null;
		
		DLot dlot = new DLot();	
		DLotExtended dlotExt = null;
		DFlowLotExtended dflowLotExt = dflowLot.getExtendedAttributes();
		DataObjectCopier.copy(dflowLot, dlot);
				
		dlot.setContainerName(dflowLot.getContainerName());
		dlot.setContainerType(dflowLot.getContainerType());
		dlot.setOrderItem(dflowLot.getOrderItem());
		dlot.setOrderNumber(dflowLot.getOrderNumber());
		dlot.setPartNumber(dflowLot.getPartNumber());
		dlot.setPartRevision(dflowLot.getPartRevision());
		
		dlot.setQuantity(dflowLot.getQuantity());
		dlot.setQuantityClosed(dflowLot.getQuantityClosed());		
		dlot.setQuantityConsumed(dflowLot.getQuantityConsumed());
		dlot.setQuantityFinished(dflowLot.getQuantityFinished());
		dlot.setQuantityScrapped(dflowLot.getQuantityScrapped());
		dlot.setQuantitySerialized(dflowLot.getQuantitySerialized());
		dlot.setQuantityShipped(dflowLot.getQuantityShipped());
		dlot.setTBomKey(dflowLot.getTBomKey());
		dlot.setQuantityScrappedConsumed(dflowLot.getQuantityScrappedConsumed());
				
		// Extended attributes are copied into a new DLotExtended only when present. Otherwise the
		// result's extended attributes are set to null.
		if(dflowLotExt != null){
			dlotExt = new DLotExtended();
			dlotExt.setBillAccountKey(dflowLotExt.getBillAccountKey());
			dlotExt.setBuildAccountKey(dflowLotExt.getBuildAccountKey());
			dlotExt.setOwnerAccountKey(dflowLotExt.getOwnerAccountKey());
			dlotExt.setShipAccountKey(dflowLotExt.getShipAccountKey());
			dlotExt.setSupplierAccountKey(dflowLotExt.getSupplierAccountKey());
			dlotExt.setUserAccountKey(dflowLotExt.getUserAccountKey());
			
			dlotExt.setComment(dflowLotExt.getComment());
			dlotExt.setContainerKey(dflowLotExt.getContainerKey());
			dlotExt.setCreationTime(dflowLotExt.getCreationTime());
			dlotExt.setDescription(dflowLotExt.getDescription());
			dlotExt.setFinishedTime(dflowLotExt.getFinishedTime());
			dlotExt.setInventoryStatus(dflowLotExt.getInventoryStatus());
			dlotExt.setLastModifiedTime(dflowLotExt.getLastModifiedTime());
			dlotExt.setLastModifierKey(dflowLotExt.getLastModifierKey());
			dlotExt.setMotherLotKey(dflowLotExt.getMotherLotKey());
			dlotExt.setNote(dflowLotExt.getNote());
			dlotExt.setOnHandStatus(dflowLotExt.getOnHandStatus());
			dlotExt.setPreviousNodeName(dflowLotExt.getPreviousNodeName());
			dlotExt.setPreviousNodeType(dflowLotExt.getPreviousNodeType());
			dlotExt.setPriority(dflowLotExt.getPriority());
			dlotExt.setPromisedTime(dflowLotExt.getPromisedTime());
			dlotExt.setShippedTime(dflowLotExt.getShippedTime());
			dlotExt.setSplitParentLotKey(dflowLotExt.getSplitParentLotKey());
			dlotExt.setWorkInstructionKeys(dflowLotExt.getWorkInstructionKeys());
			dlotExt.setWorkInstructionKeysChanged(dflowLotExt.isWorkInstructionKeysChanged());
			dlotExt.setWorkInstructionListKey(dflowLotExt.getWorkInstructionListKey());	
		}
		
		dlot.setExtendedAttributes(dlotExt);
		// The type is always forced to 1, whatever was copied.
		dlot.setType((short) 1);
		
		return dlot;	
	}

	/**
	 * Converts a byte array to object.
	 * 
	 * @param ba
	 *            byte[]
	 * @return Object
	 */
	public static Object fromByteArray(byte[] ba) throws IOException,
			ClassNotFoundException {
		// This is Java deserialization, the reverse of toByteArray, and null gives null.
		// ClassNotFoundException is thrown if the stored object's class is not on the classpath.
		if (ba == null)
			return null;
		ByteArrayInputStream bi = new ByteArrayInputStream(ba);
		ObjectInputStream oi = new ObjectInputStream(bi);
		Object obj = oi.readObject();
		oi.close();
		bi.close();
		return (obj);
	}

	/**
	 * This method is used to convert string java.Vector to java.lang.String[]
	 * @param stringVector java.Vector
	 */
	public static String[] stringVectorToStringArray(Vector stringVector) {
		// Null or empty gives null. Every element must be a String, or a ClassCastException is
		// thrown.
		if (stringVector == null || stringVector.isEmpty()) {
			return null;
		}

		String[] stringArray = new String[stringVector.size()];
		for (int i = 0; i < stringVector.size(); i++) {
			stringArray[i] = (String) stringVector.elementAt(i);
		}

		return stringArray;
	}

	/**
	 * Converts an object to byte array.
	 * 
	 * @param object
	 *            java.lang.Object
	 * @return byte[]
	 */
	public static byte[] toByteArray(Object object) throws IOException {
		if (object == null)
			return null;

		byte[] byteArray = null;
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(ba);
		oo.writeObject(object);
		// ObjectOutputStream buffers its output, so it is flushed before the bytes are taken.
		oo.flush();
		byteArray = ba.toByteArray();
		oo.close();
		ba.close();
		ba = null;
		oo = null;
		return byteArray;
	}

	/**
	 * This method is used to convert Keyed java.Vector to long[]
	 * 
	 * @param keyedVector
	 *            java.Vector
	 */
		
	public static long[] keyedVectorToLongArray(Vector keyedVector) {
		// Null or empty gives null, unlike getKeys, which returns an empty array. Every element
		// must be Keyed.
		if (keyedVector == null || keyedVector.isEmpty()) {
			return null;
		}

		long[] keys = new long[keyedVector.size()];
		for (int i = 0; i < keyedVector.size(); i++) 
			keys[i] = ((Keyed) keyedVector.elementAt(i)).getKey();

		return keys;
	}
		
	
	public static long[] getKeys (Keyed[] objects) {
		// Null input gives a zero-length array. A null element throws NullPointerException.
		long[] result = new long[(objects != null) ? objects.length : 0];
		for (int i = 0; i < result.length; i++)
			result[i] = objects[i].getKey();
		return result;
	}
	
	
	/**
	 * 
	 * @param keyedVector java.Vector
	 * @return com.lorvetro.shopflow.common.dataobjects.DKeyed[]
	 */
	public static DKeyed[] keyedVectorToDKeyedArray(Vector keyedVector) {
		// Null or empty gives null. Otherwise there is one entry per element, in iteration order.
		if (keyedVector == null || keyedVector.isEmpty()) {
			return null;
		}

		DKeyed[] arrDKeyed = new DKeyed[keyedVector.size()];
		Iterator iterKeyed = keyedVector.iterator();
		int counter = 0;
		while (iterKeyed.hasNext()) {
			arrDKeyed[counter] = ManagerSupport
					.getData((Keyed) iterKeyed.next());
			counter++;
		}
		return arrDKeyed;
	}
	
        /**
	   * This method is used to convert long[] to java.Vector<Long>
	   * @param larray long[]
	   * @return java.Vector
	   */
	public static Vector longArrayToLongVector(long[] larray) {
        java.util.Vector<Long> lvector = new java.util.Vector<Long>();
		// Null input gives an empty Vector, not null.
		for (int i = 0; (larray != null) && (i < larray.length); i++) {
			lvector.addElement(new Long(larray[i]));
		}

		return lvector;
	}

	/**
	 * This method is used to convert a char type string
	 * @param aChar The char value to convert
	 * @param serverType The server type that the query is going to.
	 * @return the string value for the dbstring.
	 */
	private static String toDBString(char aChar, int serverType) {
		// The character is wrapped in single quotes, so a becomes 'a', or N'a' for SQL Server
		// (type 11).
		String dbStr = SINGLE_QUOTE + aChar + SINGLE_QUOTE;

		//Check to see if it is sql server and Unicode.
		if (isSqlServer(serverType))
			dbStr = UNICODE_IDENTIFIER + dbStr;

		return dbStr;
	}

	/**
	 * This method is used to convert a java class type
	 * 
	 * @param classType
	 *            The java class type.
	 * @param serverType
	 *            The server type that the query is going to.
	 * @return the string value for the dbstring.
	 */
	public static String toDBString(Class classType, int serverType) {
		// Only the class name without its package is written, as a quoted string.
		return toDBString(toClassName(classType), serverType);
	}

	/**
	 * This method is used to convert an object to the java class name
	 * 
	 * @param obj
	 *            The java class type or an instance of it.
	 * @return the class name without its package.
	 */
	public static String toClassName(Object obj) {
		// A Class argument gives its own name, and any other object gives the name of its class.
		// Null throws NullPointerException.
		String className = Utility
				.stripClassName(obj instanceof Class ? ((Class) obj).getName()
						: obj.getClass().getName());
		return className;
	}

	/**
	 * This method is used to convert an int to a string or NULL if 0 or -1
	 * 
	 * @param value
	 *            The int value to convert
	 * @return the string value or null for the dbstring.
	 */
	public static String toDBString(int value) {
		String dbStr = null;
		// Both 0 and -1 are written as the unquoted NULL, so 0 itself can never be sent. 5 gives
		// "5".
		if (value == -1 || value == 0)
			dbStr = DBSTR_NULL;
		else
			dbStr = String.valueOf(value);
		return dbStr;
	}

	/**
	 * This method is used to convert an object to string
	 * 
	 * @param object
	 *            The object to convert
	 * @param serverType
	 *            The server type that the query is going to.
	 * @return the string value for the dbstring.
	 */
	public static String toDBString(Object object, int serverType) {
		// Null goes to the String form and becomes NULL. Other unlisted types use toString
		// unquoted, so an Integer 0 gives "0", not the NULL that toDBString(int) would give.
		if (object == null || object instanceof String)
			return toDBString((String) object, serverType);
		else if (object instanceof Time)
			return toDBString((Time) object, serverType);
		else if (object instanceof Class)
			return toDBString((Class) object, serverType);
		else
			return object.toString();
	}

	/**
	 * This method is used to convert an string to database compatible string.
	 * 
	 * @param str
	 *            The object to convert
	 * @param serverType
	 *            The server type that the query is going to.
	 * @return The database compatible string.
	 */
	private static String toDBString(String str, int serverType) {
		String dbStr = null;
		// An empty string is also written as NULL, never as ''.
		if (str == null || str.length() == 0) {
			dbStr = DBSTR_NULL;
		} else {
			StringBuffer sb = new StringBuffer(str);
			int offset = 0;
			// Loop through each single quote and escape it with another single
			// quote.
			while ((offset = sb.toString().indexOf(SINGLE_QUOTE, offset)) != -1) {
				sb.insert(offset, SINGLE_QUOTE);
				offset += 2;
			}
			dbStr = SINGLE_QUOTE + sb.toString() + SINGLE_QUOTE;

			// Check to see if it is sql server and Unicode.
			if (isSqlServer(serverType))
				dbStr = UNICODE_IDENTIFIER + dbStr;
		}
		return dbStr;
	}

	/**
	 * This method is used to convert a Time object to string.
	 * 
	 * @param time
	 *            The Time object to convert
	 * @param serverType
	 *            The server type that the query is going to.
	 * @return The string pertaining to the Time object.
	 */
	private static String toDBString(Time time, int serverType) {
		String dbStr = DBSTR_NULL;

		// Null gives the unquoted NULL. The server-specific format lives in toDBTimeFormat, and
		// both branches here quote it the same way.
		if (time != null) {
			// For DB2
			if (isDB2Server(serverType))
				dbStr = SINGLE_QUOTE + toDBTimeFormat(time, serverType)
						+ SINGLE_QUOTE;
			else
				// For Oracle and SQL Server
				dbStr = SINGLE_QUOTE + toDBTimeFormat(time, serverType)
						+ SINGLE_QUOTE;
		}
		return dbStr;
	}

	/**
	 * This method is used to convert a Time object to string representing
	 * the format in the database.
	 * 
	 * @param time
	 *            The Time object to convert
	 * @param serverType
	 *            The server type that the query is going to.
	 * @return The string representing the format to be sent to the database
	 *         server.
	 */
	private static String toDBTimeFormat(Time time, int serverType) {
		String dbStr = null;
		if (time != null) {
			if (isDB2Server(serverType)) {
				// The DB2 form is year-MM-dd-HH.mm.ss. Month, day and time fields get exactly two
				// digits: 7 becomes 07, and a longer value keeps only its last two digits.
				NumberFormat nf = NumberFormat.getInstance();
				nf.setMaximumIntegerDigits(2);
				nf.setMinimumIntegerDigits(2);
				dbStr = String.valueOf(String.valueOf(time.getYear())) + '-'
						+ String.valueOf(nf.format(time.getMonth())) + '-'
						+ String.valueOf(nf.format(time.getDay())) + '-'
						+ String.valueOf(nf.format(time.getHour())) + '.'
						+ String.valueOf(nf.format(time.getMinute())) + '.'
						+ String.valueOf(nf.format(time.getSecond()));
			} else {
				// Other servers get M/d/year H:m:s with no padding. Month 3, day 7 and 9:05:00
				// give 3/7/year 9:5:0.
				dbStr = String.valueOf(time.getMonth()) + '/' + time.getDay()
						+ '/' + time.getYear() + ' ' + time.getHour() + ':'
						+ time.getMinute() + ':' + time.getSecond();
			}
		}
		return dbStr;
	}

	/**
	 * This method is used to convert a client side lot domain object to
	 * DLiteLot
	 * @param lot com.lorvetro.compatibility.client.Lot
	 * @return com.lorvetro.shopflow.common.dataobjects.DLiteLot
	 */
	public static DLiteLot toDLiteLot(Lot lot) {
		if (lot == null) {
			return null;
		}

		DLiteLot liteLot = new DLiteLot();
		// Only the lot key and the tracked object status key are carried over.
		liteLot.setLotKey(lot.getKey());
		liteLot.setTrackedObjectStatusKey(lot.getTObjStatusKey());

		return liteLot;
	}

	/**
	 * This method is used to convert Client lots to Server lites.
	 * @param lots java.Vector
	 * @return com.lorvetro.shopflow.common.dataobjects.DLiteLot[]
	 */
	public static DLiteLot[] toDLiteLotArray(Vector lots) {
		// Null or empty gives null. Null elements are skipped, so the result can be shorter than
		// the input.
		if (lots == null || lots.isEmpty()) {
			return null;
		}

		ArrayList list = new ArrayList();

		for (int i = 0; i < lots.size(); i++) {
			Lot lot = (Lot) lots.get(i);
			if (lot != null) {

				// Convert the client lot to a server lite.
				DLiteLot liteLot = new DLiteLot();
				liteLot.setLotKey(lot.getKey());
				liteLot.setTrackedObjectStatusKey(lot.getTObjStatusKey());

				list.add(liteLot);
			}
		}

		return (DLiteLot[]) DataConverter.listToArray(list, DLiteLot.class);
	}
	
	/**
	 * Converts a passed object to server compatible format. The given object
	 * can be of <code>WorkInstruction</code> or of <code>Object[]</code> type.
	 * If the object is a work instruction then it must have a valid work
	 * instruction file with an absolute path. If object is of type
	 * <code>Object[]</code> then first object in it must be a <code>
	 * String</code> which is the name for the BLOB data and the second parameter 
	 * is of type <code>File</code> which is the file resource that will be
	 * saved as BLOB data in the database.
	 * 
	 * @param object
	 *            <code>WorkInstruction</code> or <code>Object[]</code>
	 * @return complete and compatible server object.
	 * @throws Exception
	 *             thrown by Utility.read
	 */
	public static DEmailAttachment toEmailAttachment(Object object) throws Exception {
		// Any other type gives null, including an Object[] that is not exactly a String followed
		// by a File. For a work instruction, the full file path becomes the attachment name.
		DEmailAttachment attachment = null;
		
		if (object instanceof WorkInstruction) {
			attachment = new DEmailAttachment();
			WorkInstruction inst = (WorkInstruction) object;
			//may throw exception
			attachment.setFileName(inst.getFilePath());
			attachment.setData(Utility.read(inst.getFilePath()));
		} else if (object instanceof Object[]) {
			if ((((Object[])object).length == 2)
				&& (((Object[])object)[0] instanceof String)
				&& (((Object[])object)[1] instanceof File)) {
				String fileName = (String) ((Object[])object)[0];
				File file = (File) ((Object[])object)[1];
				// The buffer is sized from the file length. readFully throws EOFException if fewer
				// bytes arrive, and the stream is closed either way.
				byte[] data = new byte[(int) file.length()];
				DataInputStream in = new DataInputStream(new FileInputStream(file));
				try {
					in.readFully(data);
				} finally {
					in.close();
				}
				attachment = new DEmailAttachment();
				attachment.setFileName(fileName);
				attachment.setData(data);
			}	
		}

		return attachment;
	}
	
	/**
	 * From the given <code>DsList</code> object this method will return
	 * DOM representation of the list. The given list must be of type
	 * "STRING" list and have no spaces before and after each item in 
	 * the list as the <code>DsList.getDisplayString</code> method does 
	 * for the lists.
	 * 
	 * @param dsList
	 *            - <code>DsList</code> the list of its type "STRING"
	 * @return <code>Element</code> representation of the list which may 
	 *         then be applied to another <code>Document</code>
	 * @throws Exception
	 *             Any exception thrown by DocumentBuilder or DocumentBuilderFactory
	 */
	public static Element toDOMElement(DsList dsList) throws Exception {
		Document domDoc = null;
		Element domElement = null;
		
		// Null or non-STRING lists give null. Items are joined with no separator, so together they
		// must form one well-formed XML document with a single root.
		if((dsList != null)
			&& (dsList.getListTypeString().equalsIgnoreCase("STRING"))) {
			Vector dsListItems = (Vector)dsList.getItems();
			StringBuffer buffer = new StringBuffer();
			for(int ii = 0; ii < dsListItems.size(); ii++)
				buffer.append(dsListItems.get(ii));
			
			StringReader stringReader = new StringReader(buffer.toString());
			InputSource is = new InputSource(stringReader);
			// A setFeature call below throws ParserConfigurationException if the parser lacks that
			// feature, which ends the conversion.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			domDoc = builder.parse(is);
			domElement = domDoc.getDocumentElement();
		}
		
		return domElement;
	}

	// Server type 12 is DB2
	private static boolean isDB2Server(int serverType) {
		if (serverType == 12)
			return true;
		else
			return false;
	}

	// Server type 10 is Oracle
	private static boolean isOracleServer(int serverType) {
		if (serverType == 10)
			return true;
		else
			return false;
	}

	// Server type 11 is SQL Server
	private static boolean isSqlServer(int serverType) {
		if (serverType == 11)
			return true;
		else
			return false;
	}	
	
}
