package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgAdjustWorkOrder;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function adjustWorkOrderDialog(Order workOrder); lets the user adjust the work order in a
 * dialog and returns the Response of the adjustment, or null when the dialog is cancelled.
 */
public class adjustWorkOrderDialog extends PnutsFunctionEx {

    public adjustWorkOrderDialog() {
        super("adjustWorkOrderDialog", new int[] {1}, "adjustWorkOrderDialog(Order workOrder)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        // The type is checked before any server or dialog work, so a wrong argument or null fails
        // at once with a plain message.
        if (!(args[0] instanceof Order)) {
            throw new PnutsException(new IllegalArgumentException("Order not provided"), ctx);
        }

        try {
            // The dialog is modal and owned by the host of the current form; any other environment
            // fails in the cast and is reported as a PnutsException.
            Component host = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
            // showDialog blocks until the user closes the dialog; the adjustment is applied there,
            // not here.
            return new DlgAdjustWorkOrder(host, getServer(ctx), (Order) args[0]).showDialog();
        }
        catch (Exception e) {
            // Failures of the cast, the dialog or the server all reach the script wrapped with the
            // context.
            throw new PnutsException(e, ctx);
        }
    }
}
