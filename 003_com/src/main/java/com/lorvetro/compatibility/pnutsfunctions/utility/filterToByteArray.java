/*
 * Turns a Filter passed from a script into bytes: ManagerSupport.getData extracts its DFilter data
 * object, and Statistics.objectToByteArray then encodes that object. Any failure is rethrown as a
 * PnutsException tied to the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.Statistics;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Converts a Filter object into a byte array.
 */
public class filterToByteArray extends PnutsFunctionEx {

    public filterToByteArray() {
        super("filterToByteArray", new int[] {1}, "filterToByteArray(Filter filter)");
    }

    protected Object exec(Object args[], Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            byte[] byteArray = null;
            // An argument that is not a Filter fails this cast, and that failure is wrapped like
            // any other.
            DFilter dfilter = ManagerSupport.getData((Filter) args[0]);
            byteArray = Statistics.objectToByteArray(dfilter);
            return byteArray;
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
