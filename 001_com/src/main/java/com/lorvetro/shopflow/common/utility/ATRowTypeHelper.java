package com.lorvetro.shopflow.common.utility;

/**
 * Utility class for ATRow types.
 */
public class ATRowTypeHelper {

	/**
	 * Returns the ATRow type for the given ATRowDefinition type
	 * 
	 * @param atDefinitionType
	 * @return rowObjectType
	 */
	public static short getATRowObjectType(short atDefinitionType) {
		short atrowType = 0;
		// Any value other than 1 or 2, including 0 and negatives, maps to 64.
		switch (atDefinitionType) {
		case 1: // dependent definition
			atrowType = 169;
			break;
		case 2: // parent definition
			atrowType = 168;
			break;
		// These three results are exactly the set isAnyATRowObjectType accepts; keep them in step.
		default: // standalone definition
			atrowType = 64;
			break;
		}
		return atrowType;
	}

	/**
	 * Gets the String representation of the given ATRowDefinition type for
	 * display in message
	 * 
	 * @param atDefinitionType
	 * @return strType
	 */
	public static String getDefinitionTypeString(short atDefinitionType) {
		String strType = "";
		// Uses the same 1 and 2 split as getATRowObjectType, so the label always matches the row
		// type.
		switch (atDefinitionType) {
		case 1:
			strType = "Dependent";
			break;
		case 2:
			strType = "Parent";
			break;
		default:
			strType = "Standalone";
			break;
		}
		return strType;
	}

	/**
	 * Returns true if objectType is an ATRow, ATRowParent or ATRow Dependent
	 * type, or false otherwise
	 * 
	 * @param objectType
	 * @return isAnyATRowType
	 */
	public static boolean isAnyATRowObjectType(short objectType) {
		// Must list the same three values getATRowObjectType can return.
		if (objectType == 64
				|| objectType == 168
				|| objectType == 169)
			return true;
		else
			return false;
	}

}
