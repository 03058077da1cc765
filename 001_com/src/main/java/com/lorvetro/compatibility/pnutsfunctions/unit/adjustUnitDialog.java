package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgAdjustUnit;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function adjustUnitDialog(Unit unit); lets the user adjust the unit in a dialog and
 * returns the Response of the adjustment, or null when the dialog is cancelled.
 */
public class adjustUnitDialog extends PnutsFunctionEx {

    public adjustUnitDialog() {
        super("adjustUnitDialog", new int[] {1}, "adjustUnitDialog(Unit unit)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        // The type check sits before the try, so a missing or wrongly typed argument raises its
        // own "Unit not provided" error rather than a ClassCastException. Null also fails
        // instanceof and ends here.
        if (!(args[0] instanceof Unit)) {
            throw new PnutsException(new IllegalArgumentException("Unit not provided"), ctx);
        }

        try {
            // The dialog is modal and owned by the host of the current form; any other environment
            // fails in the cast and is reported as a PnutsException.
            Component host = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
            // Whatever showDialog returns goes back to the script unchanged.
            return new DlgAdjustUnit(host, getServer(ctx), (Unit) args[0]).showDialog();
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
