/*
 * Lets a script make a ProcessOrder, or null, the current process order. The value is stored as an
 * environment property and then announced through a current-object event tagged "ProcessOrder";
 * any other argument is rejected with a script exception.
 */
package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentProcessOrder extends PnutsFunctionEx {
    public setCurrentProcessOrder() {
        super("setCurrentProcessOrder", new int[]{1}, "setCurrentProcessOrder(ProcessOrder value)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            // Null passes this check, so a script can clear the current order; the property then
            // holds null rather than being deleted.
            if (args[0] == null || args[0] instanceof ProcessOrder) {
                Environment env = this.getEnvironment(context);
                // Set before the event fires, so a listener that reads the property back sees the
                // new value.
                env.setProperty("_CURRENT_PROCESS_ORDER_", args[0]);
                env.fireCurrentObjectEvent("ProcessOrder", args[0]);
            } else
                throw new PnutsException(new IllegalArgumentException("Current ProcessOrder must be a ProcessOrder object"), context);
        } else
            this.undefined(args, context);
        return null;
    }
}
