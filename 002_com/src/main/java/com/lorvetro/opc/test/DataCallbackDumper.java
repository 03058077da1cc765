/*
 * Writes one console line per reported item state, with the id, value, quality and timestamp in
 * milliseconds; a missing value or timestamp is printed as null.
 */
package com.lorvetro.opc.test;

import org.jinterop.dcom.common.JIException;
import org.openscada.opc.lib.da.DataCallback;
import org.openscada.opc.lib.da.Item;
import org.openscada.opc.lib.da.ItemState;

/**
 * Prints every data change of a subscribed item to the console.
 */
public class DataCallbackDumper implements DataCallback {

	public void changed(Item item, ItemState itemState) {
		System.out.println("Item: " + item.getId() + ", Value: " + valueOf(itemState) + ", Quality: "
				+ itemState.getQuality() + ", Timestamp: "
				+ (itemState.getTimestamp() == null ? null : itemState.getTimestamp().getTime()));
	}

	private static String valueOf(ItemState itemState) {
		try {
			// Reading the variant's object can throw JIException; the variant's toString is
			// printed instead.
			return itemState.getValue() == null ? null : String.valueOf(itemState.getValue().getObject());
		} catch (JIException e) {
			return itemState.getValue().toString();
		}
	}
}
