package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Sentinel values used by the dictionary to mark empty fields.
 */
@XmlRootElement
@XmlType(
		name = "DDataDictionaryConstants", 
		namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDataDictionaryConstants {
	public final static String EMPTY_STRING = "";
	/**
	 * Callers compare against these values to tell an unset field from a real one, so -1 cannot
	 * also be a valid id or count.
	 */
	public final static int EMPTY_INT = -1;
	public final static long EMPTY_LONG = -1;
}
