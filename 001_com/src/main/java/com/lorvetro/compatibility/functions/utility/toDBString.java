/*
 * Converts a single value to its database string form through Converter, passing along the product
 * type of the server's active database. Any failure in the lookup or the conversion is rethrown as
 * a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.Converter;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class toDBString extends PnutsFunctionEx {

    public toDBString() {
        super("toDBString", new int[]{1}, "toDBString()");
    }

    @Override
    protected Object exec(Object[] args, Context context) { // executes the toDBString function

        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            return Converter.toDBString(args[0],
                    getServer(context).getDBInfo().getActiveDBDatabaseProductType());
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
