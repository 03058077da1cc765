/*
 * Exposes hierarchy creation as a three-argument Pnuts script function. exec checks the argument
 * count, then coerces and validates the name, the numeric type and the level list. It then asks
 * the server's hierarchy manager to create the hierarchy, sets its type and levels, and returns
 * it. getStringArray accepts either a String array or any other object array for the levels, and
 * every failure inside exec reaches the script as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.hierarchy;

import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createHierarchy extends PnutsFunctionEx {
    /**
     * createHierarchy(String name, int type, int levels)
     */
    public createHierarchy() {
        // Registers the script name, three as the single accepted argument count, and the usage
        // text.
        super("createHierarchy", new int[] {3}, "createHierarchy(String name, int type, int levels)");

    }

    /**
     * Execute function
     *
     * @param args    An argument list
     * @param context A context
     * @return Function result
     */
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            String name = (String) args[0];
            int type = ((Number) args[1]).intValue();
            // A level argument that is neither kind of array yields null and is rejected below;
            // for example, an Object array holding "Country" and "City" becomes a two-element
            // String array.
            String[] levels = getStringArray(args[2]);

            if (name == null || name.trim().length() == 0) {
                throw new IllegalArgumentException("Invalid name");
            }
            if (type < 0 || type > 3) {
                throw new IllegalArgumentException("Invalid type");
            }
            if (levels == null || levels.length == 0) {
                throw new IllegalArgumentException("Invalid levels");
            }

            // Validation runs first, so bad input never creates a hierarchy; type and levels are
            // set only after creation.
            Hierarchy h = getServer(context).getHierarchyManager().createHierarchy(name);
            h.setType(type);
            h.setLevel(levels);
            return h;
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }

    private String[] getStringArray(Object obj) {
        if (obj instanceof String[]) {
            return (String[]) obj;
        } else if (obj instanceof Object[]) {
            Object[] oa = (Object[]) obj;
            String[] sa = new String[oa.length];
            for (int i = 0; i < oa.length; i++) {
                sa[i] = oa[i].toString();
            }
            return sa;
        } else {
            return null;
        }
    }
}
