package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DConsumedPart;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeProductionPlan;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Contains utility methods for data objects.
 */
public class DataObjectUtility {

	// object type codes
	static final short[] VALID_SEMANTICPROPERTY_OBJECT_TYPES = {
		98, 1, 123, 96, 93, 171, 60, 2, 5, 67, 6, 206, 8, 12,
		68, 87, 66, 15, 13, 100, 14, 233, 101, 147, 17, 88, 18, 107, 20, 21, 69, 214, 109, 23, 24, 115, 117, 26, 28,
		30, 32, 198, 170, 38, 16, 208, 209, 211, 41, 48, 49, 91, 51, 166, 53, 199, 234};


	/**
	 * Each list below is a set of object type codes checked by linear search, so order has no
	 * meaning and a repeated code changes nothing. The getters return these arrays themselves, not
	 * copies, so a caller writing into one changes validation for every later check.
	 */
	static final  short[] VALID_ATCOLUMN_OBJECT_TYPES = {
		98, 1, 123, 93, 171, 60, 64, 105, 2, 3, 4, 5, 67, 6, 206, 7,
		141, 8, 9, 10, 12, 68, 11, 15, 14, 233, 101, 100, 103, 173, 175, 172, 17, 18, 19, 107, 221, 20, 66, 207,
		168, 21, 69, 214, 109, 110, 111, 112, 188, 191, 23, 24, 115, 117, 118, 26, 28, 29, 30, 33, 34, 32, 198, 170,
		38, 208, 209, 211, 106, 41, 42, 43, 48, 49, 47, 91, 51, 53, 54, 55, 199, 87, 113, 191, 114, 128, 129, 130,
		166, 231, 234};

	
	
	static final short[] VALID_NAMEDUDADEFINITION_TYPES = {
		98, 1, 123, 126, 124, 125, 127, 72, 93, 171, 105, 2, 3, 4, 5,
		67, 206, 75, 113, 141, 142, 10, 12, 68, 128, 233, 103, 100, 101, 102, 18, 19, 107, 108, 234, 114, 119, 120,
		207, 21, 69, 214, 109, 110, 112, 111, 23, 78, 24, 118, 115, 117, 26, 28, 29, 30, 32, 33, 34, 137, 138, 130,
		198, 170, 231, 38, 208, 209, 211, 106, 161, 41, 42, 43, 47, 49, 48, 51, 166, 52, 53, 54, 55, 199};

	static final short[] VALID_NAMEDUDA_OBJECT_TYPES = {
		144, 98, 1, 93, 171, 2, 5, 67, 6, 206, 12, 68, 13, 14, 15, 103,
		17, 18, 107, 221, 20, 66, 207, 21, 69, 214, 109, 23, 24, 115, 117, 118, 26, 28, 30, 32, 198, 170, 38, 16,
		208, 209, 211, 41, 48, 49, 51, 53, 199, 111, 4, 57, 19, 22, 35, 42, 47, 50, 105, 106, 114, 91, 52, 54, 64,
		168, 113, 128, 233, 129, 130, 166, 188, 191, 231, 234};


	static final  short[] VALID_LIST_OBJECT_TYPES = {
			144, 98, 1, 123, 93, 171, 2, 5, 67, 6, 206, 8, 141, 12, 68, 13, 14,
			15, 101, 100, 103, 17, 18, 107, 20, 66, 207, 21, 69, 214, 109, 23, 24, 115, 117, 118, 26, 28, 30, 32, 198,
			170, 38, 16, 208, 209, 211, 41, 48, 49, 51, 53, 199, 111, 4, 57, 19, 22, 35, 137, 42, 47, 50, 105, 106, 114,
			91, 52, 54, 113, 128, 233, 129, 130, 161, 166, 172, 173, 188, 191, 221, 234};

		static final  short[] VALID_PARAMETER_OBJECT_TYPES = {
			98, 1, 123, 93, 171, 64, 168, 2, 5, 67, 6, 206, 141, 8, 12, 68,
			66, 15, 14, 233, 101, 100, 17, 18, 107, 221, 207, 21, 69, 214, 109, 23, 24, 115, 117, 26, 28, 30, 32, 137,
			198, 170, 38, 208, 209, 211, 41, 48, 49, 91, 51, 53, 199, 111, 128, 129, 130, 161, 163, 158, 159, 160, 166,
			172, 173, 231, 234};

		/**
		 * Both names refer to the same array instance as the named UDA object types, so editing
		 * that list changes all three.
		 */
		static final short[] VALID_ACTIVITY_SET_VARIABLE_OBJECT_TYPES = VALID_NAMEDUDA_OBJECT_TYPES;
		static final short[] VALID_STADEFINITION_ITEM_OBJECT_TYPES = VALID_NAMEDUDA_OBJECT_TYPES;

		static final short[] VALID_ACCESS_PRIVILEGE_SUPPORTING_TYPES = {
			98, 1, 2, 5, 67, 6, 12, 68, 13, 128, 14, 15, 17, 18,
			107, 20, 66, 21, 69, 109, 23, 24, 26, 28, 30, 32, 38, 129, 130, 16, 208, 209, 211, 41, 48, 49, 51, 166, 53,
			96, 93, 171, 115, 117, 170, 198, 199};

	/**
	 * Linear scan that returns false for an empty array. Unlike the long overload, a null array
	 * throws NullPointerException, so only the class's non-null constants are passed here.
	 */
	private static boolean contains(short[] validAtColumnObjectTypes, short typeName) {
		for (int i = 0; i < validAtColumnObjectTypes.length; i++) {
			if(validAtColumnObjectTypes[i] == typeName) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if the value is in the Array.
	 * If the given array is null, false is returned.
	 * @param array can be null
	 */
	public static boolean contains(long[] array, long value) {
		if(array == null) {
			return false;
		}
		
		for (int i = 0; i < array.length; i++) {
			if(array[i] == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Null-safe equality: two nulls are equal, and one null with one non-null is not.
	 */
	public static boolean equals(String object1, String object2) {
		if (object1 == null) {
			if (object2 == null) {
				return true;
			} else {
				return false;
			}
		} else {
			return object1.equals(object2);
		}
	}

	/**
	 * Returns the entries of keys that are not in oldKeys, in the order of keys. A null oldKeys
	 * counts as empty, so every key is returned. A null or empty keys gives an empty array. A key
	 * repeated in keys is returned as often as it appears. Example: old {1, 2} and new {2, 3, 3}
	 * give {3, 3}.
	 */
	public static long[] findAddedKeys(long[] oldKeys, long[] keys) {
		List<Long> addedKeys = new ArrayList<Long>();
		if (keys != null && keys.length > 0) {
			for (long key : keys) {
				if (!contains(oldKeys, key)) {
					addedKeys.add(key);
				}
			}
		}
		return DataConverter.listToLongArray(addedKeys);
	}

	/**
	 * Mirror of findAddedKeys: the entries of oldKeys that are missing from keys. A null keys
	 * counts as empty, so every old key is returned. Example: old {1, 2} and new {2, 3} give {1}.
	 */
	public static long[] findDeletedKeys(long[] oldKeys, long[] keys) {
		List<Long> removedKeys = new ArrayList<Long>();
		if (oldKeys != null && oldKeys.length > 0) {
			for (long key : oldKeys) {
				if (!contains(keys, key)) {
					removedKeys.add(key);
				}
			}
		}
		return DataConverter.listToLongArray(removedKeys);
	}

	/**
	 * Finds the object in the list where the toString of the result of the named method equals the toStringKeyValue string.
	 * If no object is found, null is returned.
	 */
	public static Object findObject(List list, String methodName, String toStringKeyValue) throws Exception {
		// The named method must be a public no-argument method of every element, otherwise
		// NoSuchMethodException is thrown. A null element, or a method that returns null, throws
		// NullPointerException. The compared string is never null, so a null key never matches.
		// The first match wins.
		if (list == null) { return null; }
		Object object;
		String objectValue;
		Method method;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			object = iter.next();
			method = object.getClass().getMethod(methodName, null);
			objectValue = method.invoke(object, null).toString();
			if (equals(toStringKeyValue, objectValue)) {
				return object;
			}
		}
		return null;
	}
	
	/**
	 * Finds the object in the list where the toString of the results of both named methods equal the given key strings.
	 * If no object is found, null is returned.
	 */
	public static Object findObject(List list, 
			String methodName1, String toStringKeyValue1,
			String methodName2, String toStringKeyValue2, int dummy) throws Exception {
		// The unused dummy parameter keeps this overload apart from the List<DKeyed> version
		// below. Without it both would have the same erasure and would not compile side by side.
		// The second method is looked up only on elements that match the first key.
		if (list == null) { return null; }
		Object object;
		String objectValue;
		Method method;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			object = iter.next();
			method = object.getClass().getMethod(methodName1, null);
			objectValue = method.invoke(object, null).toString();
			if (equals(toStringKeyValue1, objectValue)) {
				method = object.getClass().getMethod(methodName2, null);
				objectValue = method.invoke(object, null).toString();								
				if (equals(toStringKeyValue2, objectValue)) {					
					return object;				
				}
			}
		}
		return null;
	}

	/**
	 * Finds the object in the array where the toString of the result of the named method equals the toStringKeyValue string.
	 * If no object is found, null is returned.
	 */
	public static Object findObject(Object[] objects, String methodName, String toStringKeyValue) throws Exception {
		// Same rules as the list lookup: the first match wins, null elements or null method
		// results throw, and a null key never matches.
		if (objects == null) { return null; }
		Object object;
		String objectValue;
		Method method;
		for (int i=0; i< objects.length; i++) {
			object = objects[i];			
			method = object.getClass().getMethod(methodName, null);
			objectValue = method.invoke(object, null).toString();
			if (equals(toStringKeyValue, objectValue)) {
				return object;
			}
		}
		return null;
	}

	/**
	 * Finds the object in the array where the toString of the result of the named method equals the toStringKeyValue string.
	 * If no object is found, null is returned.
	 */
	public static DKeyed findObject(DKeyed[] objects, String methodName, String toStringKeyValue) throws Exception {
		if (objects == null) { return null; }
		DKeyed object;
		String objectValue;
		Method method;
		for (int i=0; i< objects.length; i++) {
			object = objects[i];			
			method = object.getClass().getMethod(methodName, null);
			objectValue = method.invoke(object, null).toString();
			if (equals(toStringKeyValue, objectValue)) {
				return object;
			}
		}
		return null;
	}

	/**
	 * Finds the objects in the objects array where the toString of the result of the named method equals the toStringKeyValue string.
	 * If no objects are found, an empty array is created and returned. 
	 * @param classType component type of the returned array
	 */
	public static Object findObjects(DKeyed[] objects, String methodName, String toStringKeyValue, Class classType) throws Exception {
		// A null objects array gives an empty array of classType, never null. classType must be
		// assignable from every matching element's class, or Array.set throws
		// IllegalArgumentException. The caller casts the result to the matching array type.
		List<Object> list = new ArrayList<Object>();
		if (objects != null) {
			for (int i=0; i< objects.length; i++) {
				Method method = objects[i].getClass().getMethod(methodName, null);
				String objectValue = method.invoke(objects[i], null).toString();
				if (equals(toStringKeyValue, objectValue)) {
					list.add(objects[i]);
				}
			}			
		}
		Object newArray = Array.newInstance(classType, list.size());
		for (int i = 0; i < list.size(); i++) {
			Array.set(newArray, i, list.get(i));
		}
		return newArray;
	}
	
	/**
	 * Finds the object in the list where the toString of the results of both named methods equal the given key strings.
	 * If no object is found, null is returned.
	 */
	public static DKeyed findObject(List<DKeyed> list, 
			String methodName1, String toStringKeyValue1,
			String methodName2, String toStringKeyValue2) throws Exception {
		// Same matching rules as the two-key lookup that takes the dummy parameter.
		if (list == null) { return null; }
		DKeyed object;
		String objectValue;
		Method method;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			object = (DKeyed) iter.next();
			method = object.getClass().getMethod(methodName1, null);
			objectValue = method.invoke(object, null).toString();
			if (equals(toStringKeyValue1, objectValue)) {
				method = object.getClass().getMethod(methodName2, null);
				objectValue = method.invoke(object, null).toString();								
				if (equals(toStringKeyValue2, objectValue)) {					
					return object;				
				}
			}
		}
		return null;
	}

	/**
	 * Finds the object in the array where the toString of the results of both named methods equal the given key strings.
	 * If no object is found, null is returned.
	 */
	public static DKeyed findObject(DKeyed[] objects, 
			String methodName1, String toStringKeyValue1,
			String methodName2, String toStringKeyValue2) throws Exception {
		if (objects == null) { return null; }
		for (int i=0; i< objects.length; i++) {
			Method method = objects[i].getClass().getMethod(methodName1, null);
			String objectValue = method.invoke(objects[i], null).toString();
			
			if (equals(toStringKeyValue1, objectValue)) {
				method = objects[i].getClass().getMethod(methodName2, null);
				objectValue = method.invoke(objects[i], null).toString();								
				if (equals(toStringKeyValue2, objectValue)) {					
					return objects[i];				
				}
			}
			
		}
		return null;
	}

	
	public static short[] getValidATColumnObjectTypes() {
		return VALID_ATCOLUMN_OBJECT_TYPES;
	}

	public static boolean isValidATColumnObjectType(short typeName) {
		return contains(getValidATColumnObjectTypes(), typeName);
	}
	
	/**
		 * Returns the list of valid types for SemanticProperty.
		 * Valid means that semantic properties can be defined for this types.
		 * To check if a type can be used for a semantic property see isValidSemanticPropertyObjectTypes().
		 * @return valid types
		 */
	public static short[] getValidSemanticPropertyObjectTypes() {
		return VALID_SEMANTICPROPERTY_OBJECT_TYPES;
	}

	public static boolean isValidSemanticPropertyObjectTypes(short typeName) {
		return contains(getValidSemanticPropertyObjectTypes(), typeName);
	}

	public static short[] getValidNamedUDADefinitionTypes() {
		return VALID_NAMEDUDADEFINITION_TYPES;
	}
	
	/**
	 * 221 is accepted even though it is absent from the definition type list, so
	 * getValidNamedUDADefinitionTypes does not list every accepted code.
	 */
	public static boolean isValidNamedUDADefinitionType(short typeName) {
		boolean isValid = false;
		if(typeName == 221) {
			isValid = true;
		} else {
			isValid = contains(getValidNamedUDADefinitionTypes(), typeName);
		}
		return isValid;
	}


	public static short[] getValidNamedUDAObjectTypes() {
		return VALID_NAMEDUDA_OBJECT_TYPES;
	}
	
	public static boolean isValidNamedUDAObjectType(short typeName) {
		return contains(getValidNamedUDAObjectTypes(), typeName);
	}

	public static short[] getValidListObjectTypes() {
		return VALID_LIST_OBJECT_TYPES;
	}
	
	public static boolean isValidListObjectType(short typeName) {
		return contains(getValidListObjectTypes(), typeName);
	}

	public static short[] getValidParameterObjectTypes() {
		return VALID_PARAMETER_OBJECT_TYPES;
	}
	
	public static boolean isValidParameterObjectType(short typeName) {
		return contains(getValidParameterObjectTypes(), typeName);
	}

	public static short[] getValidAccessPrivilegeSupportingTypes() {
		return VALID_ACCESS_PRIVILEGE_SUPPORTING_TYPES;
	}
	/**
	 * Check if Array is null or empty
	 * @return true if array is empty or null, else false
	 */
	public static boolean isNullArray(Object[] array){
		if(array==null || array.length==0){
			return true;
		}else{
			return false;
		}
	}
	public static boolean isValidAccessPrivilegeSupportingType(short typeName) {
		return contains(getValidAccessPrivilegeSupportingTypes(), typeName);
	}
		    
	  /**
	   * Always returns true.
	   */
	  public static boolean isValidApplicationItemObjectType(short typeName) {
		return true;
	  }


	  /**
     * Always returns true.
     */
    public static boolean isValidConfigurationPropertyObjectType(short typeName) {
      return true;
    }

	  /**
	   * Checks if the rescaling of the of the BigDecimal to the given number of fraction digits leads to a valid result,
	   * that means the decimal fraction digits do not change afterwards.
	   * 
	   * @param value the value that has to be validated
	   * @param decimalScale the number of fraction digits
	   * @return true if rescaling to decimal scale is valid (no loosing of digits), otherwise false.
	   */
	  public static boolean isValidBigDecimalRescaling(String value, int decimalScale) throws Exception {
		  BigDecimal bigDecimal = DataConverter.toDecimal(value, decimalScale);
		  return isValidBigDecimalRescaling(bigDecimal, decimalScale);
	  }

	  /**
	   * Checks if the rescaling of the of the BigDecimal to the given number of fraction digits leads to a valid result,
	   * that means the decimal fraction digits do not change afterwards.
	   * 
	   * @param value the value that has to be validated
	   * @param decimalScale the number of fraction digits
	   * @return true if rescaling to decimal scale is valid (no loosing of digits), otherwise false.
	   */
	  public static boolean isValidBigDecimalRescaling(BigDecimal value, int decimalScale) throws Exception {
		  // setScale rounds half up and compareTo ignores scale, so the check passes only when
		  // rounding removes nothing but trailing zeros. Example at scale 1: 1.20 becomes 1.2 and
		  // is valid, while 1.25 becomes 1.3 and is not. A larger target scale only pads zeros and
		  // is always valid. A null value throws NullPointerException, which is not caught.
		  try {
			  BigDecimal rescaledValue = value.setScale(decimalScale, BigDecimal.ROUND_HALF_UP);
			  if(value.compareTo(rescaledValue) == 0) {
				  return true;
			  } else {
				  return false;
			  }
		  } catch(ArithmeticException e) {
			  return false;
		  }
	  }
	  
	  /**
	   * Sets decimal values of the RuntimeBomItem and all childs like consumption and production plans,
	   * consumed parts, ... to the scale of the bom item.
	   */
	  public static void scaleRuntimeBomItemAndAllItemsDecimalValues(DRuntimeBomItem bomItem) {
		  if(bomItem == null) {
			  return;
		  }
		  // A scale outside 0 to 9 leaves the item and all its children untouched. Otherwise every
		  // non-null decimal is rounded half up in place. With scale 2, for example, 2.345 becomes
		  // 2.35 and 1.5 becomes 1.50. Null fields stay null.
		  int decimalScale = bomItem.getDecimalScale();
		  if(decimalScale >= 0 && decimalScale <= 9) {
			  // scale bomItem properties
			  if(bomItem.getLowerBoundaryQuantity() != null) {
				  bomItem.setLowerBoundaryQuantity(bomItem.getLowerBoundaryQuantity().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
			  }
			  if(bomItem.getUpperBoundaryQuantity() != null) {
				  bomItem.setUpperBoundaryQuantity(bomItem.getUpperBoundaryQuantity().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
			  }
			  if(bomItem.getQuantity() != null) {
				  bomItem.setQuantity(bomItem.getQuantity().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
			  }
			  if(bomItem.getQuantityConsumed() != null) {
				  bomItem.setQuantityConsumed(bomItem.getQuantityConsumed().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
			  }
			  // scale consumed parts
			  DConsumedPart cp;
			  // Array entries must be non-null here. A null consumed part or alternate item throws
			  // NullPointerException, while null plan entries are skipped by the plan methods.
			  DConsumedPart[] cps = bomItem.getConsumedParts();
			  for (int i = 0; cps != null && i < cps.length; i++) {
				  cp = cps[i];
				  if(cp.getPartQuantity() != null) {
					  cp.setPartQuantity(cp.getPartQuantity().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
				  }
				  if(cp.getScaledQuantity() != null) {
					  cp.setScaledQuantity(cp.getScaledQuantity().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
				  }
			  }
			  // scale alternate bom items
			  DRuntimeAlternateBomItem altBy;
			  DRuntimeAlternateBomItem[] altBys = bomItem.getAlternateBomItems();
			  for (int i = 0; altBys != null && i < altBys.length; i++) {
				  altBy = altBys[i];
				  if(altBy.getMaxReplacementPercent() != null) {
					  altBy.setMaxReplacementPercent(altBy.getMaxReplacementPercent().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
				  }
				  if(altBy.getRatio() != null) {
					  altBy.setRatio(altBy.getRatio().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
				  }
			  }
			  // consumption plans
			  DRuntimeConsumptionPlan cplan;
			  // Plans are scaled with the bom item's scale.
			  DRuntimeConsumptionPlan[] cplans = bomItem.getConsumptionPlans();
			  for (int i = 0; cplans != null && i < cplans.length; i++) {
				  cplan = cplans[i];
				  scaleRuntimeConsumptionPlanDecimalValues(cplan, decimalScale);
			  }
			  // production plans
			  DRuntimeProductionPlan pplan;
			  DRuntimeProductionPlan[] pplans = bomItem.getProductionPlans();
			  for (int i = 0; pplans != null && i < pplans.length; i++) {
				  pplan = pplans[i];
				  scaleRuntimeProductionPlanDecimalValues(pplan, decimalScale);
			  }
		  }
	  }

	  public static void scaleRuntimeConsumptionPlanDecimalValues(DRuntimeConsumptionPlan consumptionPlan, int decimalScale) {
		  if(consumptionPlan == null) {
			  return;
		  }
		  // Same 0 to 9 range check as for the bom item, so this method can also be called
		  // directly with any scale.
		  if(decimalScale >= 0 && decimalScale <= 9) {
			  if(consumptionPlan.getLowerAmount() != null) {
				  consumptionPlan.setLowerAmount(consumptionPlan.getLowerAmount().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
			  }
			  if(consumptionPlan.getUpperAmount() != null) {
				  consumptionPlan.setUpperAmount(consumptionPlan.getUpperAmount().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
			  }
			  if(consumptionPlan.getTargetAmount() != null) {
				  consumptionPlan.setTargetAmount(consumptionPlan.getTargetAmount().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
			  }
		  }
	  }

	  public static void scaleRuntimeProductionPlanDecimalValues(DRuntimeProductionPlan productionPlan, int decimalScale) {
		  if(productionPlan == null) {
			  return;
		  }
		  if(decimalScale >= 0 && decimalScale <= 9) {
			  if(productionPlan.getLowerAmount() != null) {
				  productionPlan.setLowerAmount(productionPlan.getLowerAmount().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
			  }
			  if(productionPlan.getUpperAmount() != null) {
				  productionPlan.setUpperAmount(productionPlan.getUpperAmount().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
			  }
			  if(productionPlan.getTargetAmount() != null) {
				  productionPlan.setTargetAmount(productionPlan.getTargetAmount().setScale(decimalScale, BigDecimal.ROUND_HALF_UP));
			  }
		  }
	  }

	  public static short[] getValidActivitySetVariableObjectTypes() {
		  return VALID_ACTIVITY_SET_VARIABLE_OBJECT_TYPES;
	  }

	  public static short[] getValidSTADefinitionItemObjectTypes() {
		  return VALID_STADEFINITION_ITEM_OBJECT_TYPES;
	  }

	  /**
	   * Codes not listed here, including every negative value, return false. This set differs from
	   * the validity lists above, so adding a type to one does not add it to the other.
	   */
	  public static boolean isTopLevelBuildtimeObject(short objectType) {
		  boolean isBuildtimeObject = false;
		  switch(objectType) {
		  case 1:
		  case 2:
		  case 5:
		  case 6:
		  case 8:
		  case 12:
		  case 13:
		  case 14:
		  case 15:
		  case 16:
		  case 17:
		  case 18:
		  case 20:
		  case 21:
		  case 23:
		  case 24:
		  case 26:
		  case 28:
		  case 30:
		  case 32:
		  case 38:
		  case 41:
		  case 46:
		  case 48:
		  case 49:
		  case 51:
		  case 53:
		  case 60:
		  case 66:
		  case 67:
		  case 68:
		  case 69:
		  case 88:
		  case 91:
		  case 92:
		  case 93:
		  case 96:
		  case 98:
		  case 100:
		  case 101:
		  case 103:
		  case 104:
		  case 107:
		  case 109:
		  case 115:
		  case 117:
		  case 123:
		  case 128:
		  case 129:
		  case 130:
		  case 131:
		  case 141:
		  case 147:
		  case 152:
		  case 155:
		  case 158:
		  case 159:
		  case 160:
		  case 161:
		  case 163:
		  case 166:
		  case 170:
		  case 171:
		  case 172:
		  case 173:
		  case 198:
		  case 199:
		  case 208:
		  case 209:
		  case 211:
		  case 221:
			  isBuildtimeObject = true;
			  break;
		  }
		  return isBuildtimeObject;
	  }

}
