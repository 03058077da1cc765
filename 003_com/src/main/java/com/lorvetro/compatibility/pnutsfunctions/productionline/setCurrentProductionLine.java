/*
 * Lets a script set the current production line to a ProductionLine or null, storing it in the
 * environment and firing a "ProductionLine" current-object event. clearProductionLineCache uses
 * the same key and event name to reset it.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentProductionLine extends PnutsFunctionEx {
    public setCurrentProductionLine() {
        super("setCurrentProductionLine", new int[]{1}, "setCurrentProductionLine(ProductionLine value)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            // Null is allowed and stored as a null property value, whereas
            // clearProductionLineCache deletes the property.
            if (args[0] == null || args[0] instanceof ProductionLine) {
                Environment env = this.getEnvironment(context);
                // Stored before the event fires, so a listener reading the property sees the new
                // value.
                env.setProperty("_CURRENT_PRODUCTION_LINE_", args[0]);
                env.fireCurrentObjectEvent("ProductionLine", args[0]);
            } else
                throw new PnutsException(new IllegalArgumentException("Current ProductionLine must be a ProductionLine object"), context);
        } else
            this.undefined(args, context);
        return null;
    }
}
