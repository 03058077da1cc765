/*
 * Builds a measured value from a number, a unit and a scale by calling
 * ManagerSupport.createMeasuredValue with the server of the script context. The number may arrive
 * as a String, which is parsed into a BigDecimal, or as a BigDecimal. The unit argument is passed
 * through unchanged, and the third argument must be an Integer scale.
 */
package com.lorvetro.compatibility.functions.measuredvalue;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;

import java.math.BigDecimal;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createMeasuredValue extends PnutsFunctionEx {

    public createMeasuredValue() {
        super("createMeasuredValue",
                new int[]{3},
                "createMeasuredValue(BigDecimal decimal, UnitOfMeasure uom, int scale) || createMeasuredValue(BigDecimal decimal, String uomSymbol, int scale) || createMeasuredValue(String decimal, UnitOfMeasure uom, int scale) || createMeasuredValue(String decimal, String uomSymbol, int scale)");
    }

    protected Object exec(Object[] args, Context c) {

        if (!defined(args.length)) {
            undefined(args, c);
            return null;
        }

        // A null number gives the script null rather than an error. A number of any type other
        // than String or BigDecimal also ends in null.
        if (args[0] == null) {
            return null;
        }

        try {
            DMeasuredValue mv = new DMeasuredValue();
            if (args[0] instanceof String) {
                // For example, ("12.50", uom, 2) parses the text to the BigDecimal 12.50 before
                // delegating. Text such as "abc" makes the BigDecimal constructor throw
                // NumberFormatException, and a non-Integer scale throws ClassCastException; the
                // catch below rewraps both.
                return ManagerSupport.createMeasuredValue(
                        new BigDecimal((String) args[0]),
                        args[1],
                        ((Integer) args[2]).intValue(),
                        getServer(c));
            } else if (args[0] instanceof BigDecimal) {
                return ManagerSupport.createMeasuredValue(
                        (BigDecimal) args[0],
                        args[1],
                        ((Integer) args[2]).intValue(),
                        getServer(c));
            } else {
                return null;
            }
        } catch (Exception e) {
            // Wrapping in PnutsException with context c reports the failure as a script error.
            throw new PnutsException(e, c);
        }
    } // exec
} // createMeasuredValue
