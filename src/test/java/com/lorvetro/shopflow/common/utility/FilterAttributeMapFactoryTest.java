package com.lorvetro.shopflow.common.utility;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The filter attribute map of data dictionary classes (object type 141) holds the attributes its
 * filters search and order by: name, bean name, name space, category id and message pack.
 */
public class FilterAttributeMapFactoryTest {

	@Test
	public void dataDictionaryClassFiltersFindTheirAttributes() {
		FilterAttributeMap map = FilterAttributeMapFactory.getFilterAttributeMap((short) 141);
		// The ids of the attributes the class comment lists.
		for (short attribute : new short[] { 2, 3, 4, 10, 11, 12, 13 }) {
			assertTrue("attribute " + attribute, map.containsAttribute(attribute));
		}
		// Data types as getDataType returns them for attributes 11 and 13.
		assertEquals(4, FilterAttributeMapFactory.getDataType((short) 141, (short) 11));
		assertEquals(2, FilterAttributeMapFactory.getDataType((short) 141, (short) 13));
	}

	@Test(expected = IllegalArgumentException.class)
	public void anAttributeTheMapLacksIsInvalid() {
		// 9 is not in the map, so getDataType throws instead of returning a default.
		FilterAttributeMapFactory.getDataType((short) 141, (short) 9);
	}
}
