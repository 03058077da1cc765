/*
 * Maps small numeric codes for work order and process order close types, inventory batch
 * management styles and part mixing types to fixed display strings. It also parses the two order
 * close type strings back into codes. The string methods return null for any code they do not
 * list. The parsing methods return 0 for null or unrecognized text, so "BuildToOrder" and unknown
 * input give the same result.
 */
package com.lorvetro.shopflow.common.utility;

/**
 * Utility class to convert some types.
 *
 */
public class TypeConverter {
	public static String getWorkOrderCloseTypeString( short workOrderType ) {
		String workOrderTypeStr = null;
		
		// Codes other than 0 and 1 skip both cases and leave the result null.
		switch( workOrderType ) {
			case 0: workOrderTypeStr = "BuildToOrder";
				break;
			case 1: workOrderTypeStr = "BuildToStock";
				break;
		}
		
		return workOrderTypeStr;
	}
	
	/**
	 * The match is case-sensitive: "BuildToStock" gives 1, but "buildtostock" falls through to the
	 * default 0.
	 */
	public static short getWorkOrderCloseTypeShort( String workOrderTypeStr ) {
		if( workOrderTypeStr == null ) {
			return 0;
		}
		
		short workOrderType = 0;
		if( workOrderTypeStr.equals( "BuildToOrder" )) { workOrderType = 0; }
		else if( workOrderTypeStr.equals( "BuildToStock" )) { workOrderType = 1; }
		
		return workOrderType;
	}
	
	public static String getProcessOrderCloseTypeString( short processOrderType ) {
		String processOrderTypeStr = null;
		
		switch( processOrderType ) {
			case 0: processOrderTypeStr = "BuildToOrder";
				break;
			case 1: processOrderTypeStr = "BuildToStock";
				break;
		}
		
		return processOrderTypeStr;
	}
	
	public static short getProcessOrderCloseTypeShort( String processOrderTypeStr ) {
		if( processOrderTypeStr == null ) {
			return 0;
		}
		
		short processOrderType = 0;
		if( processOrderTypeStr.equals( "BuildToOrder" )) { processOrderType = 0; }
		else if( processOrderTypeStr.equals( "BuildToStock" )) { processOrderType = 1; }
		
		return processOrderType;
	}
	
	/**
	 * For example, 2 gives "Joined"; a negative code or one above 2 gives null.
	 */
	public static String getInventoryBatchManagementStyleString( short managementStyle ) {
		String typeString = null;
		
		switch( managementStyle ) {
			case 0: typeString = "FIFO";
				break;
			case 1: typeString = "LIFO";
				break;
			case 2: typeString = "Joined";
				break;
		}
		
		return typeString;
	}
	
	/**
	 * Only 0, 1 and 2 are mapped; any other code returns null.
	 */
	public static String getPartMixingTypeString( short partMixingType ) {
		String typeString = null;
		
		switch( partMixingType ) {
			case 0: typeString = "Layer";
				break;
			case 1: typeString = "Mix";
				break;
			case 2: typeString = "Join";
				break;
		}
		
		return typeString;
	}
}
