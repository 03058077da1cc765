package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgAdjustLot;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function adjustLotDialog(Lot lot); lets the user adjust the lot in a dialog and returns
 * the Response of the adjustment, or null when the dialog is cancelled.
 */
public class adjustLotDialog extends PnutsFunctionEx {

    public adjustLotDialog() {
        // Exactly one argument is accepted. Other counts go to undefined().
        super("adjustLotDialog", new int[] {1}, "adjustLotDialog(Lot lot)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        // This check sits before the try so its exception is not wrapped a second time. A null
        // argument also fails instanceof and ends here.
        if (!(args[0] instanceof Lot)) {
            throw new PnutsException(new IllegalArgumentException("Lot not provided"), ctx);
        }

        try {
            // The dialog is modal and owned by the host of the current form; any other environment
            // fails in the cast and is reported as a PnutsException.
            Component host = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
            return new DlgAdjustLot(host, getServer(ctx), (Lot) args[0]).showDialog();
        }
        catch (Exception e) {
            // A failure in the environment cast, dialog construction or showDialog reaches the
            // script as a PnutsException.
            throw new PnutsException(e, ctx);
        }
    }
}
