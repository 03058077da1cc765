package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgCreateStandAloneUnits;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createStandAloneUnitDialog(); lets the user create stand-alone units in a dialog
 * and returns the Response of the creation, or null when the dialog is cancelled.
 */
public class createStandAloneUnitDialog extends PnutsFunctionEx {

    public createStandAloneUnitDialog() {
        super("createStandAloneUnitDialog", new int[] {0}, "createStandAloneUnitDialog()");
    }

    /**
     * Takes no arguments. The dialog needs only the form host and the server.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // A failure while building or showing the dialog also becomes a PnutsException.
        try {
            // The dialog is modal and owned by the host of the current form; any other environment
            // fails in the cast and is reported as a PnutsException.
            Component host = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
            return new DlgCreateStandAloneUnits(host, getServer(ctx)).showDialog();
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
