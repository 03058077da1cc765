package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgTestInstance;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function editTestInstanceDialog(Object data, TestInstance testInstance); lets the user
 * enter the test results for the given object in a dialog and returns the Response of the save, or
 * null when the dialog is cancelled.
 */
public class editTestInstanceDialog extends PnutsFunctionEx {

    public editTestInstanceDialog() {
        // Exactly two arguments: the data object and the test instance.
        super("editTestInstanceDialog", new int[] {2}, "editTestInstanceDialog(Object data, TestInstance testInstance)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        // The check runs before the try, so the IllegalArgumentException is wrapped only once;
        // null also fails instanceof. args[0] is passed on unchecked.
        if (!(args[1] instanceof TestInstance)) {
            throw new PnutsException(new IllegalArgumentException("TestInstance not provided"), ctx);
        }

        try {
            // The dialog is modal and owned by the host of the current form; any other environment
            // fails in the cast and is reported as a PnutsException.
            Component host = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
            // The true flag selects the editable mode, opposite to viewTestInstanceDialog; the
            // result of showDialog is returned to the script.
            return new DlgTestInstance(host, getServer(ctx), args[0], (TestInstance) args[1], true).showDialog();
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
