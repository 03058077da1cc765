package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Utilities methods for Parameter objects.
 * This parameter framework utility class provides methods to deal with KEYED based 
 * parameter framework functions used in client server interactions. 
 * 
 */
public class ParameterUtils
{	

	/**
	 * Built on the first call to isRuntimeObjectType. getRuntimeObjectTypeCSS also reads it, after
	 * forcing that load.
	 */
	private static volatile HashSet<Short> runtimeObjectTypeSet = null;
	
	/**
	 * Built once from runtimeObjectTypeSet. Its order is the HashSet iteration order, not the
	 * order of the source array.
	 */
	private static String runtimeObjectTypeCSS = null;

	/**
	 * Built on first use. Being volatile, a reader that sees a non-null reference also sees the
	 * fully filled set assigned by populateParameterOwnerObjectTypeSet.
	 */
	private static volatile HashSet<Short> parameterOwnerObjectTypeSet = null;


 /**
	 * This method validates a data type. It checks to see if the specified data type is 
	 * a standard data primitive type or not.
	 * 
	 * @param		type	DataType to check.
	 * @return	true		If specified data type is set as a basic data primitive. 
	 */
	public static boolean isValidDataType (short type)
	{
		boolean isValid = true;
					
		// Only the listed codes are accepted. Every other value, including 0 and negatives,
		// returns false.
		switch (type) {

		  case 4:
		  case 5:
		  case 6:
		  case 1:
		  case 2:
		  case 9:
		  case 10:
		  case 13:
		  case 8:
			  isValid = true;
		  	break;
		  	
		  default:
		  	isValid = false;
		}

		return isValid;
	}

 /**
	 * This method validates the specified parameter owner object. It returns true if this 
	 * object type is an allowable parameter owner, false otherwise.
	 * 
	 * @param		dkeyed DKeyedObject to validate.
	 * @return	true if the object type of dkeyed is an allowable parameter owner.
	 */
	public static boolean isValidParameterOwner (DKeyed dkeyed)
	{
		short objectType = DataTypeMapper.getObjectTypeByDObject (dkeyed);
		return isValidParameterOwnerObjectType (objectType);
	}

 /**
	 * This method validates the specified parameter owner object type. It returns true if this 
	 * is an allowable parameter owner object type, false otherwise.
	 * 
	 * @param		type Object type to validate.
	 * @return	true if type is an allowable parameter owner object type.
	 */
	public static boolean isValidParameterOwnerObjectType (short type)
	{
		// Zero and negative types are rejected before the set is built or read.
		if (type <= 0)
			return false;

		// Building the set more than once gives identical contents, so a repeated build returns
		// the same answers.
		if (parameterOwnerObjectTypeSet == null)
			populateParameterOwnerObjectTypeSet ();
			
		// contains compares boxed Shorts by value, so a new instance per call still matches.
		return parameterOwnerObjectTypeSet.contains(new Short(type));
	}
	
	private static void populateParameterOwnerObjectTypeSet ()
	{
		short[] types = new short[]
		{
			98, 1, 123, 126, 124, 125, 127, 96, 93, 171, 60, 105, 233, 2, 3, 4, 5, 67, 6, 57, 58, 206, 113,
			191, 141, 142, 8, 10, 170, 12, 68, 87, 128, 13, 131, 14, 15, 103, 122, 100, 101, 16, 17, 18, 19, 107,
			20, 108, 196, 114, 119, 120, 121, 207, 21, 69, 22, 214, 109, 110, 111, 112, 23, 24, 118, 115, 117, 26,
			28, 29, 30, 32, 34, 11, 35, 36, 130, 38, 208, 209, 211, 106, 39, 40, 41, 42, 43, 47, 48, 49, 50, 51,
			166, 52, 53, 54, 55, 72, 75, 78, 137, 138, 73, 76, 79, 74, 77, 80, 161, 158, 159, 160, 198, 199, 188,
			205, 220, 221, 231, 234
		}; // Array of parameter owner object types.
		
		// Fill a local set and assign the field only when complete, so a reader never sees a
		// partly filled set.
		HashSet<Short> set = new HashSet<Short>();
		for (int i=0;i < types.length; i++)
		{
			set.add (new Short(types [i]));
		}
		parameterOwnerObjectTypeSet = set;
	}

	
 /**
	 * This method validates the specified parameter object type. It returns true if this 
	 * is an allowable parameter object type, false otherwise.
	 * 
	 * @param		objectType Object type of parameter.
	 * @return	true if objectType is an allowable parameter object type.
	 * 
	 * @see DataObjectUtility
	 */
	public static boolean isValidParameterObjectType (short objectType)
	{
		return DataObjectUtility.isValidParameterObjectType (objectType);
	}

	
  /**
	 * This method checks to see if the specified object type is allowed for dynamic runtime parameters.
	 * 
	 * @param		type Object type to check.
	 * @return	True|False 
	 */
	public static boolean isRuntimeObjectType (short type)
	{
		if (runtimeObjectTypeSet == null)
			populateRuntimeObjectTypeSet ();
		
		return runtimeObjectTypeSet.contains( new Short(type) );
	}
	
	/**
	 * Returns the runtime object types as a comma separated string.
	 */
	public static String getRuntimeObjectTypeCSS ()
	{
		if (runtimeObjectTypeCSS == null)
		{
			// The argument is irrelevant. The call only forces runtimeObjectTypeSet to be built
			// before it is iterated.
			isRuntimeObjectType ((short)1); // this will load the runtimeObjectTypeSet
			StringBuffer sb = new StringBuffer (2048);
			// Commas go between entries only. For example, {4, 7, 9} gives "4,7,9" in set
			// iteration order, with no trailing comma.
			for (Iterator<Short> iter = runtimeObjectTypeSet.iterator(); iter.hasNext();)
			{
				sb.append (iter.next().toString());
				if (iter.hasNext())
					sb.append (",");
			}
			runtimeObjectTypeCSS = sb.toString();
		}
		
		return runtimeObjectTypeCSS;
	}
	
	private static void populateRuntimeObjectTypeSet ()
	{
		short[] types = new short[]
		{
				123, 105, 233, 4, 7, 113, 191, 9, 10, 103, 122, 19, 114, 119, 120, 121, 207, 22, 111, 112, 213,
				118, 27, 73, 35, 36, 76, 79, 106, 228, 74, 39, 40, 77, 80, 42, 43, 44, 45, 47, 54, 55, 56, 57, 58, 59,
				64, 168, 65, 73, 76, 79, 74, 77, 80, 204, 205, 222, 231, 234
		};
		
		// A code repeated in the array becomes a single entry in the set.
		HashSet<Short> set = new HashSet<Short>();
		for (int i=0;i < types.length; i++)
		{
			set.add (new Short(types [i]));
		}
		runtimeObjectTypeSet = set;
	}

	

	
	/**
	 * This method checks to see if the specified object has been modified to allow the
	 * data object to be saved to or removed from the data store.
	 * 
	 * @param		keyed Input data for the object to be checked for modifications.
	 * @return	boolean flag. If true then object has been modified and can be saved.
	 */
	public static boolean isObjectChanged (DKeyed keyed)
	{
		boolean changed = false;
		// True for modification flags 0, 2 and 3. Every other flag gives false.
		if (isObjectSaved (keyed) || isObjectDeleted (keyed))
			changed = true;
						
		return changed;
	}
	
	/**
	 * This method checks to see if the specified object has a saved state and can
	 * be saved to the data store.
	 * 
	 * @param		keyed Input data for the object to be checked for saved state modifications.
	 * @return	boolean flag. If true then object has been modified and saved.
	 */
	public static boolean isObjectSaved (DKeyed keyed)
	{
		boolean changed = false;
		// keyed is dereferenced directly and must not be null.
		short mflag = keyed.getModificationFlag ();
		// Flags 0 and 2 both count as saved. Every other flag returns false.
		switch (mflag)
		{
			case 0 :
			case 2 :
				changed = true;
		}
						
		return changed;
	}	
	
	/**
	 * This method checks to see if the specified object was deleted and must be removed from 
	 * the data store.
	 * 
	 * @param		keyed Input data for the object to be checked for deletion.
	 * @return	boolean flag. If true then object has been deleted from memory 
	 * only and needs to be removed from storage.
	 */
	public static boolean isObjectDeleted (DKeyed keyed)
	{
		boolean changed = false;
		short mflag = keyed.getModificationFlag ();
		switch (mflag)
		{
			case 3:
				changed = true;
		}
						
		return changed;
	}


	
 /**
  * Returns the unified type for this data type / object type pair. 
  *   The unified type of a complex type is the objectType, the unified type of 
  *   a primitive type is "dataType+10000".
	 *
	 * @param  dataType
	 * @param  objectType
	 * @return dataType + 10000 or objectType
	 */
	public static short getUnifiedType (short dataType, short objectType)
	{
		// Primitive types are moved above 10000 so they cannot collide with object types. For
		// example, dataType 1 gives 10001, while dataType 8 returns objectType unchanged.
		return  (dataType == 8) ? objectType : (short) (dataType + 10000);
		
	}

	public static short getDataTypeFromUnifiedType(short unifiedType) {
		// Reverse of getUnifiedType: 10001 gives 1. Any value of 10000 or below is treated as an
		// object type and yields data type 8.
		return (unifiedType > 10000) ? (short) (unifiedType-10000) : (short) 8;
	}
	public static short getObjectTypeFromUnifiedType(short unifiedType) {
		// For example, 123 gives 123, while 10000 and above give -1. The value 10000 itself maps
		// to data type 8 and object type -1.
		return (unifiedType < 10000) ? unifiedType : (short) -1;
	}
}
