/*
 * Script function that fetches one report by numeric key. The argument is read as a Number, and
 * its longValue, e.g. 7 from an Integer 7, goes to the report manager's getObject. Bad arguments
 * and manager errors both return to the script as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getReportByKey extends PnutsFunctionEx {
    public getReportByKey() {
        super("getReportByKey", new int[]{1}, "getReportByKey(long key)");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            try {
                return this.getServer(context).getReportManager().getObject(((Number)objects[0]).longValue());
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
    }
}
