/*
 * Sorts items into buckets by the value returned from a named no-argument method. It builds one
 * empty vector per category, calls the method on each item by reflection, and appends the item to
 * the bucket at the matching category's index. When categories is null, they are derived from the
 * items by getCategories.getcategories, using the same method name and null value. The result
 * holds one bucket per category, in category order.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.lang.reflect.Method;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a vector of sub-vectors.
 */
public class groupItems extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public groupItems() {
        super("groupItems", new int[] { 4 }, "groupItems(Vector items, Vector categories, String methodName, Object nullValue)");
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                Vector items = (Vector) args[0];
                Vector categories = (Vector) args[1];
                String methodName = (String) args[2];
                Vector groups = new Vector();
                if (categories == null) {
                    categories = getCategories.getcategories(items, methodName, args[3]);
                }
                // Creating every bucket up front makes groups and categories share the same
                // indexes.
                for (int i = 0; i < categories.size(); i++) {
                    groups.addElement(new Vector());
                }
                for (int i = 0; i < items.size(); i++) {
                    Object obj = items.elementAt(i);
                    // A null parameter-type array finds a public method with no parameters. An
                    // item without that method throws NoSuchMethodException, which is rethrown
                    // below.
                    Method method = obj.getClass().getMethod(methodName, null);
                    Object result = method.invoke(obj, null);
                    if (result != null) {
                        // indexOf compares with equals and returns the first match. With
                        // categories ["A","B","A"], every "A" item goes to bucket 0 and bucket 2
                        // stays empty.
                        int index = categories.indexOf(result);
                        // Items whose value matches no category are silently dropped.
                        if (index != -1) {
                            ((Vector) groups.elementAt(index)).addElement(obj);
                        }
                    } else {
                        // A null result is placed in the bucket of the nullValue argument; when
                        // that argument is also null, the item is dropped.
                        if (args[3] != null) {
                            int index = categories.indexOf(args[3]);
                            if (index != -1) {
                                ((Vector) groups.elementAt(index)).addElement(obj);
                            }
                        }
                    }
                }
                return groups;
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

}
