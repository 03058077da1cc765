/*
 * Exposes a no-argument script function that returns the active database schema version as text,
 * with any failure rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the database schema version.
 */
public class getSchemaVersion extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public getSchemaVersion() {
        super("getSchemaVersion", new int[] { 0 }, "getSchemaVersion()");
    }

    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                DBInfo dbInfo = getServer(ctx).getDBInfo();
                // Joins the major and minor parts with a dot, so major 5 and minor 2 give "5.2".
                // The result is a String built by concatenation, not a number.
                return dbInfo.getActiveDBSchemaMajorVersion() + "." + dbInfo.getActiveDBSchemaMinorVersion();
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

}
