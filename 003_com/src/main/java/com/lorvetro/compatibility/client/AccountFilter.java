package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IAccountFilterAttributes;

import java.io.Serializable;

/**
 * AccountFilter has interface methods which can be used to client-side filtering of objects.
 */
public class AccountFilter extends Filter implements IAccountFilterAttributes, Serializable {
/**
 * Creates filter
 * @param server
 */
public AccountFilter (Server server) {
	// The short 1 passed to Filter selects the kind of object this filter searches; the Server is
	// handed on to Filter unchanged.
	super ((short) 1, server);
}


	/**
	 * Restores only the default serialized fields; no extra state is rebuilt on read.
	 */
	private void readObject(java.io.ObjectInputStream aInputStream) throws
		java.lang.ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
	}
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		// getInnerData is called first so the state it prepares is already in the fields when
		// defaultWriteObject writes them; moving it after the write would serialize the filter
		// without it.
		getInnerData();  // builds the inner data before the fields are written
		aOutputStream.defaultWriteObject();
	}
	
/**
 * Attribute 9 is the account id; operation is the comparison code, 1 for equality and 10 for
 * substring as used by the public methods below.
 */
private void forAccountId (short operation, String value) {
	addSearchBy ((short) 9, operation, value);
}

/**
 * Specifies that the account id has a substring of {@code value}.
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forAccountIdContaining(String value) {
	// Operation 10 is the substring match shared by every Containing method in this class.
	forAccountId((short) 10, value);
	return this;
}

/**
 * Specifies that the account id is {@code value}.
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forAccountIdEqualTo(String value) {
	// Operation 1 is the exact match shared by every EqualTo method in this class.
	forAccountId((short) 1, value);
	return this;
}

/**
 * Specifies that the category name starts with {@code value}.
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forCategoryStartingWith(String value) {
	// Attribute 6 is the category name, also used by orderByCategory; operation 8 is the prefix
	// match shared by every StartingWith method.
	addSearchBy((short) 6, (short) 8, value);
	return this;
}

/**
 * Specifies that the category name has a substring of {@code value}.
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forCategoryContaining(String value) {
	addSearchBy((short) 6, (short) 10, value);
	return this;
}

/**
 * Specifies that the desription starts with {@code value}.
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forDescriptionStartingWith(String value) {
	// Attribute 5 is the description, also used by orderByDescription.
	addSearchBy((short) 5, (short) 8, value);
	return this;
}

/**
 * Specifies that the description has a substring of {@code value}.
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forDescriptionContaining(String value) {
	addSearchBy((short) 5, (short) 10, value);
	return this;
}

/**
 * Specifies that the person name for the {@code index} value
 * has a substring of {@code value}.
 * @return  this object
 * @param value  The value to search for
 * @param index  {0, 1, 2}
 */
public AccountFilter forPersonNameContaining(String value, int index) {
	// Only indexes 0 to 2 are accepted, so the -1 placeholder below is always replaced before it
	// reaches addSearchBy.
	if (index < 0 || index > 2)
		throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");
	// The three person slots are 16 attribute codes apart, so index 1 of this field is 10 + 16 =
	// 26 and index 2 is 10 + 32 = 42; every indexed field below follows the same stride.
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 10;
	else if(index==1)
		filterAttribute = 26;
	else if(index==2)
		filterAttribute = 42;

	addSearchBy(filterAttribute, (short) 10, value);
	return this;
}

/**
 * Specifies that the person position for the {@code index} value
 * has a substring of {@code value}.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forPersonPositionContaining(String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");
	// Person position uses base 11: 11, 27, 43.
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 11;
	else if(index==1)
		filterAttribute = 27;
	else if(index==2)
		filterAttribute = 43;

	addSearchBy(filterAttribute, (short) 10, value);
	return this;
}

/**
 * Specifies that the company for the {@code index} value
 * has a substring of {@code value}.
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 * @return  this object
 */
public AccountFilter forCompanyContaining(String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");
	// Company uses base 12: 12, 28, 44.
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 12;
	else if(index==1)
		filterAttribute = 28;
	else if(index==2)
		filterAttribute = 44;

	addSearchBy(filterAttribute, (short) 10, value);
	return this;
}

/**
 * Specifies that the address1 isLike {@code value}
 * for the {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forAddress1Containing (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 13;
	else if(index==1)
		filterAttribute = 29;
	else if(index==2)
		filterAttribute = 45;

	addSearchBy(filterAttribute, (short) 10, value);
	return this;
}

/**
 * Specifies that the address2 is like  {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forAddress2Containing (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 14;
	else if(index==1)
		filterAttribute = 30;
	else if(index==2)
		filterAttribute = 46;

	addSearchBy(filterAttribute, (short) 10, value);
	return this;
}

/**
 * Specifies that the city equals {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forCityEqualTo (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 15;
	else if(index==1)
		filterAttribute = 31;
	else if(index==2)
		filterAttribute = 47;

	// City, state, postal code, country, phone, fax, timezone and email are matched exactly with
	// operation 1, unlike the name and address fields.
	addSearchBy(filterAttribute, (short) 1, value);
	return this;
}

/**
 * Specifies that the state equals {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forStateEqualTo (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 16;
	else if(index==1)
		filterAttribute = 32;
	else if(index==2)
		filterAttribute = 48;

	addSearchBy(filterAttribute, (short) 1, value);
	return this;
}

/**
 * Specifies that the postal code equals {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forPostalCodeEqualTo (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 17;
	else if(index==1)
		filterAttribute = 33;
	else if(index==2)
		filterAttribute = 49;

	addSearchBy(filterAttribute, (short) 1, value);
	return this;
}

/**
 * Specifies that the country equals {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forCountryEqualTo (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 18;
	else if(index==1)
		filterAttribute = 34;
	else if(index==2)
		filterAttribute = 50;

	addSearchBy(filterAttribute, (short) 1, value);
	return this;
}

/**
 * Specifies that the phone number equals {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forPhoneEqualTo (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 19;
	else if(index==1)
		filterAttribute = 35;
	else if(index==2)
		filterAttribute = 51;

	addSearchBy(filterAttribute, (short) 1, value);
	return this;
}

/**
 * Specifies that the fax equals {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forFaxEqualTo (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 20;
	else if(index==1)
		filterAttribute = 36;
	else if(index==2)
		filterAttribute = 52;

	addSearchBy(filterAttribute, (short) 1, value);
	return this;
}

/**
 * Specifies that the timezone equals {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forTimezoneEqualTo (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 21;
	else if(index==1)
		filterAttribute = 37;
	else if(index==2)
		filterAttribute = 53;

	addSearchBy(filterAttribute, (short) 1, value);
	return this;
}

/**
 * Specifies that the Email address equals {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index {@code 0, 1, 2}
 */
public AccountFilter forEmailEqualTo (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 22;
	else if(index==1)
		filterAttribute = 38;
	else if(index==2)
		filterAttribute = 54;

	addSearchBy(filterAttribute, (short) 1, value);
	return this;
}

/**
 * Specifies that the website contains {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forWebsiteContaining (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 23;
	else if(index==1)
		filterAttribute = 39;
	else if(index==2)
		filterAttribute = 55;

	addSearchBy(filterAttribute, (short) 10, value);
	return this;
}

/**
 * Specifies that the ship to method contains {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forShipToMethodContaining (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	// Ship to method shares codes 24, 40, 56 with forShipToMethodEqualTo; only the operation
	// differs.
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 24;
	else if(index==1)
		filterAttribute = 40;
	else if(index==2)
		filterAttribute = 56;

	addSearchBy(filterAttribute, (short) 10, value);
	return this;
}

/**
 * Specifies that the ship to method equals {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forShipToMethodEqualTo (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 24;
	else if(index==1)
		filterAttribute = 40;
	else if(index==2)
		filterAttribute = 56;

	addSearchBy(filterAttribute, (short) 1, value);
	return this;
}

/**
 * Specifies that the ship from method contains {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forShipFromMethodContaining (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	// Ship from method shares codes 25, 41, 57 with forShipFromMethodEqualTo; only the operation
	// differs.
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 25;
	else if(index==1)
		filterAttribute = 41;
	else if(index==2)
		filterAttribute = 57;

	addSearchBy(filterAttribute, (short) 10, value);
	return this;
}

/**
 * Specifies that the ship from method equals {@code value}
 * for the given {@code index} value.
 * @return  this object
 * @param value  The value to search for
 * @param index  {@code 0, 1, 2}
 */
public AccountFilter forShipFromMethodEqualTo (String value, int index) {
	if (index < 0 || index > 2)
		throw new IllegalArgumentException ("The index is not valid.  Valid range is: 0-2");
	short filterAttribute = -1;
	if(index==0)
		filterAttribute = 25;
	else if(index==1)
		filterAttribute = 41;
	else if(index==2)
		filterAttribute = 57;

	addSearchBy(filterAttribute, (short) 1, value);
	return this;
}

/**
 * Specifies that the name equals {@code value}.
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forNameEqualTo (String value) {
	// Attribute 3 is the account name, also used by orderByName.
	addSearchBy((short) 3, (short) 1, value);
	return this;
}

/**
 * Specifies that the name has a prefix of {@code value}.
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forNameStartingWith (String value) {
	addSearchBy((short) 3, (short) 8, value);
	return this;
}

/**
 * Specifies that the name has a substring of {@code value}.
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forNameContaining (String value) {
	addSearchBy((short) 3, (short) 10, value);
	return this;
}

/**
 * Specifies that the user defined attribute 0 equals {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUda0EqualTo (String value) {
	// The last argument is the user defined attribute slot, 0 to 4 in these methods.
	forUda((short) 1, value, 0);
	return this;
}


/**
 * Specifies that the user defined attribute 1 equals {@code value}
 * @return  this object
 * @param value The value to search for
 */
public AccountFilter forUda1EqualTo (String value) {
	forUda((short) 1, value, 1);
	return this;
}

/**
 * Specifies that the user defined attribute 2 equals {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUda2EqualTo (String value) {
	forUda((short) 1, value, 2);
	return this;
}

/**
 * Specifies that the user defined attribute 3 equals {@code value}
 * @return  this object
 * @param value The value to search for
 */
public AccountFilter forUda3EqualTo (String value) {
	forUda((short) 1, value, 3);
	return this;
}

/**
 * Specifies that the user defined attribute 4 equals {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUda4EqualTo (String value) {
	forUda((short) 1, value, 4);
	return this;
}

/**
 * Specifies that the user defined attribute 0 has a substring of {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUda0Containing (String value) {
	forUda((short) 10, value, 0);
	return this;
}

/**
 * Specifies that the user defined attribute 1 has a substring of {@code value}
 * @return  this object
 * @param value The value to search for
 */
public AccountFilter forUda1Containing (String value) {
	forUda((short) 10, value, 1);
	return this;
}

/**
 * Specifies that the user defined attribute 2 has a substring of {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUda2Containing (String value) {
	forUda((short) 10, value, 2);
	return this;
}

/**
 * Specifies that the user defined attribute 3 has a substring of {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUda3Containing (String value) {
	forUda((short) 10, value, 3);
	return this;
}

/**
 * Specifies that the user defined attribute 4 has a substring of {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUda4Containing (String value) {
	forUda((short) 10, value, 4);
	return this;
}

/**
 * Specifies that user defined time 0 date is equal to or greater than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt0GreaterThanOrEqualTo (Time value) {
	// Operation 6 compares the date part as greater or equal and 5 as less than, while 15 and 14
	// compare only the time of day the same way.
	forUdt((short) 6, value, 0);
	return this;
}
/**
 * Specifies that user defined time 0 time is equal to or greater than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt0TimeOfDayGreaterThanOrEqualTo (Time value) {
	forUdt((short) 15, value, 0);
	return this;
}
/**Specifies that user defined time 0 date is less than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt0LessThan (Time value) {
	forUdt((short) 5, value, 0);
	return this;
}
/**Specifies that user defined time 0 time is less than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt0TimeOfDayLessThan (Time value) {
	forUdt((short) 14, value, 0);
	return this;
}

/**Specifies that user defined time 1 date is equal to or greater than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt1GreaterThanOrEqualTo (Time value) {
	forUdt((short) 6, value, 1);
	return this;
}
/**
 * Specifies that user defined time 1 time is equal to or greater than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt1TimeOfDayGreaterThanOrEqualTo (Time value) {
	forUdt((short) 15, value, 1);
	return this;
}
/**
 * Specifies that user defined time 1 date is less than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt1LessThan (Time value) {
	forUdt((short) 5, value, 1);
	return this;
}
/**Specifies that user defined time 1 time is less than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt1TimeOfDayLessThan (Time value) {
	forUdt((short) 14, value, 1);
	return this;
}
/**
 * Specifies that user defined time 2 date is equal to or greater than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt2GreaterThanOrEqualTo (Time value) {
	forUdt((short) 6, value, 2);
	return this;
}
/**Specifies that user defined time 2 time is equal to or greater than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt2TimeOfDayGreaterThanOrEqualTo (Time value) {
	forUdt((short) 15, value, 2);
	return this;
}
/**Specifies that user defined time 2 date is less than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt2LessThan (Time value) {
	forUdt((short) 5, value, 2);
	return this;
}
/**Specifies that user defined time 2 time is less than {@code value}
 * @return  this object
 * @param value  The value to search for
 */
public AccountFilter forUdt2TimeOfDayLessThan (Time value) {
	forUdt((short) 14, value, 2);
	return this;
}

/**
 * Specifies the order by clause for the account ID attribute
 * @return  this object
 * @param ascending {@code boolean} specifying if in ascending order
*/
public AccountFilter orderByAccountId (boolean ascending) {
	// Sort direction code 1 is ascending and 2 is descending, shared by every orderBy method here.
	addOrderBy((short) 9, ascending ? (short) 1 : (short) 2);
	return this;
}

/**
 * Specifies the order by clause for the name attribute
 * @return  this object
 * @param ascending {@code boolean} specifying if in ascending order
*/
public AccountFilter orderByName (boolean ascending) {
	addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
	return this;
}

/**
 * Specifies the order by clause for the category name attribute
 * @return  this object
 * @param ascending {@code boolean} specifying if in ascending order
*/
public AccountFilter orderByCategory (boolean ascending) {
	addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
	return this;
}

/**
 * Specifies the order by clause for the description attribute
 * @return  this object
 * @param ascending {@code boolean} specifying if in ascending order
*/
public AccountFilter orderByDescription (boolean ascending) {
	addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
	return this;
}

/**
 * Specifies the order by clause for the user defined attribute at the given index
 * @param udaDefIndex index of the user defined attribute to order by
 * @param ascending {@code boolean} specifying if in ascending order
 * @return AccountFilter
 */
public AccountFilter orderByUda (int udaDefIndex, boolean ascending) {
	// 5 is the account UDA class, the same one forUda passes to Filter.
	String udaKey = UDADefinition.getUDAKeyFromIndex(5, udaDefIndex);
	orderByUda(udaKey, ascending);
	return this;
}

/**
 * Orders by a user defined time; its key is looked up with UDT class 3 but ordering goes through
 * the same orderByUda path as attributes.
 */
public AccountFilter orderByUdt (int udtDefIndex, boolean ascending) {
	String udtKey = UDADefinition.getUDTKeyFromIndex(3, udtDefIndex);
	orderByUda(udtKey, ascending);
	return this;
}

private void forUda (short operation, String value, int udaDefIndex) {
	// The trailing short 1 is passed unchanged to Filter for every account attribute search.
	forUda(operation, value, udaDefIndex, 5, (short) 1); //call forUda in Filter; account uda_class 5
}

private void forUdt (short operation, Time value, int udtDefIndex) {
	forUdt(operation, value, udtDefIndex, 3, (short) 1); //call forUdt in Filter; account udt_class 3
}

}
