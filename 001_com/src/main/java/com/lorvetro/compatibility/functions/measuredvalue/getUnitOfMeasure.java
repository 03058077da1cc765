/*
 * Looks up a unit of measure by its symbol through the server's unit-of-measure manager and hands
 * it back to the script. It returns null when nothing matches.
 */
package com.lorvetro.compatibility.functions.measuredvalue;

import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUnitOfMeasure extends PnutsFunctionEx {

    public getUnitOfMeasure() {
        super("getUnitOfMeasure",
                new int[]{1},
                "getUnitOfMeasure(String uomSymbol)");
    }

    protected Object exec(Object[] args, Context c) {

        if (!defined(args.length)) {
            undefined(args, c);
            return null;
        }

        try {
            Object o = getServer(c).getUnitOfMeasureManager().getUnitOfMeasureBySymbol((String) args[0]);
            // The manager's result is held as an Object. The instanceof check turns a result of
            // any other type into null rather than a failed cast, so the script gets null both for
            // no match and for a foreign type.
            if (o == null) {
                return null;
            } else if (!(o instanceof UnitOfMeasure)) {
                return null;
            } else {
                return (UnitOfMeasure) o;
            }
        } catch (Exception e) {
            // Manager failures and a non-String symbol both surface as a PnutsException.
            throw new PnutsException(e, c);
        }
    } // exec
} // getUnitOfMeasure
