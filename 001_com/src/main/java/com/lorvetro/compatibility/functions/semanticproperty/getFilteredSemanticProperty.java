/*
 * Script function that converts its one argument into a Filter for SemanticProperty objects and
 * returns the objects that the semantic property manager matches with that filter.
 */
package com.lorvetro.compatibility.functions.semanticproperty;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredSemanticProperty extends PnutsFunctionEx {
    public getFilteredSemanticProperty() {
        super("getFilteredSemanticProperty", new int[] { 1 }, "getFilteredSemanticProperty(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // SemanticProperty.class is passed as the target type of the conversion. Any failure,
            // in the conversion or in the query, is rethrown as a PnutsException that carries the
            // script context.
            Filter f = retrieveFilterFromArgument(args[0], SemanticProperty.class, ctx);
            return getServer(ctx).getSemanticPropertyManager().getObjects(f);
        } catch (Exception t) {
            throw new PnutsException(t, ctx);
        }
    }
}
