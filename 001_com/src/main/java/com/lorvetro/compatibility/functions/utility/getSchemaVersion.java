package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Returns the database schema version.
 */
public class getSchemaVersion extends DorvilinFunctionEx {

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
                // Any failure reaching the database info is rethrown to the script as a
                // DorvilinException.
                DBInfo dbInfo = getServer(ctx).getDBInfo();
                // Major and minor versions are joined with a dot, so major 5 and minor 2 give
                // "5.2".
                return dbInfo.getActiveDBSchemaMajorVersion() + "." + dbInfo.getActiveDBSchemaMinorVersion();
            } catch (Exception e) {
                throw new DorvilinException(e, ctx);
            }
        }
        return null;
    }

}
