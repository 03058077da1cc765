package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgCreateWorkOrder;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkOrderDialog(); lets the user create a work order in a dialog and
 * returns the new Order, or null when the dialog is cancelled.
 */
public class createWorkOrderDialog extends PnutsFunctionEx {

    public createWorkOrderDialog() {
        super("createWorkOrderDialog", new int[] {0}, "createWorkOrderDialog()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // An argument count the function does not take goes to undefined, and no dialog opens.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The dialog is modal and owned by the host of the current form; any other environment
            // fails in the cast and is reported as a PnutsException.
            Component host = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
            // showDialog blocks until the user closes the dialog, and it returns the Order created
            // there.
            return new DlgCreateWorkOrder(host, getServer(ctx)).showDialog();
        }
        catch (Exception e) {
            // Failures of the cast, the dialog or the server all reach the script wrapped with the
            // context.
            throw new PnutsException(e, ctx);
        }
    }
}
