/*
 * Script function that splits items into one group per category. It calls a named public
 * no-argument method on each item and matches the return value against the category list,
 * returning a Vector of Vectors.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.lang.reflect.Method;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class groupItems extends PnutsFunctionEx {
	public groupItems() {
		super("groupItems", new int[] {4}, "groupItems(Vector items, Vector categories, String methodName, Object nullValue)");
	}

	protected Object exec(Object[] args,Context context) {
		if (!defined(args.length)) {
			undefined(args,context);
			return (null);
		}
		try {
			Vector items = (Vector) args[0];
			Vector categories = (Vector) args[1];
			String methodName = (String) args[2];
			Vector groups = new Vector();

			// When no category list is given, one is derived from the items, the method name and
			// the null value.
			if(categories==null) {
				categories=com.lorvetro.compatibility.pnutsfunctions.utility.getCategories.getcategories(items,methodName,args[3]);
			}

			// Groups are created up front so that group i always lines up with category i, even
			// when a category stays empty.
			for(int i=0;i<categories.size();i++) {
				groups.addElement(new Vector());
			}

			for(int i=0;i<items.size();i++) {
				Object obj = items.elementAt(i);
				// The method is looked up per item, so items of different classes work as long as
				// each has it. A missing method ends the whole call with a PnutsException.
				Method method = obj.getClass().getMethod(methodName, null);
				Object result = method.invoke(obj, null);

				if (result != null) {
					// A value that matches no category leaves its item out of every group. For
					// example, values red, blue and green against categories red and blue give
					// groups [red item] and [blue item].
					int index = categories.indexOf(result);

					if(index != -1) {
						((Vector)groups.elementAt(index)).addElement(obj);
					}
				}
				else {
					// A null value files its item under the category equal to nullValue. With
					// nullValue null, such items are dropped.
					if((args[3]) != null) {
						int index = categories.indexOf(args[3]);
						
						if(index != -1) {
							((Vector)groups.elementAt(index)).addElement(obj);
						}
					}
				}
			}
			return (groups);
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
