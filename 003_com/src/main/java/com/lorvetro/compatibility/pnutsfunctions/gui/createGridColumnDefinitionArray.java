/*
 * Builds an array of new ColumnDefinition objects, one per requested column, for grid column
 * definitions. A count of zero or less returns null rather than an empty array.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.grid.ColumnDefinition;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an array of ColumnDefinition
 * used for grid column definition.
 */
public class createGridColumnDefinitionArray extends PnutsFunctionEx {
    public createGridColumnDefinitionArray() {
        super("createGridColumnDefinitionArray", new int[] {1}, "createGridColumnDefinitionArray(int numColumns)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            // Any Number is truncated by intValue, so 2.7 gives two columns. A non-Number argument
            // throws ClassCastException, which is rethrown as a PnutsException.
            int numColumns = ((Number)args[0]).intValue();
            if (numColumns <= 0) {
            	return null;
            }

            ColumnDefinition[] cds = new ColumnDefinition[numColumns];
            // Each slot gets its own instance, so no element is left null.
            for (int i = 0; i < numColumns; i++) {
            	cds[i] = new ColumnDefinition();
            }
            return cds;
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
