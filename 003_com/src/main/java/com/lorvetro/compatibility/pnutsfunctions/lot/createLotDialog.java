package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgCreateLot;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLotDialog; lets the user create a lot for a work order in a dialog, preset
 * with the optional values, and returns the new Lot, or null when the dialog is cancelled.
 */
public class createLotDialog extends PnutsFunctionEx {

    public createLotDialog() {
        // One or six arguments are accepted. Exec treats every count other than one as the full
        // six, so any new count here needs its own branch.
        super("createLotDialog", new int[] {1, 6}, "createLotDialog(Order workOrder [, String lotName, String routeName, int quantity, int priority, String orderItemName])");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        // This check sits before the try so its exception is not wrapped twice. A null order also
        // fails instanceof and ends here.
        if (!(args[0] instanceof Order)) {
            throw new PnutsException(new IllegalArgumentException("Order not provided"), ctx);
        }

        try {
            // The dialog is modal and owned by the host of the current form; any other environment
            // fails in the cast and is reported as a PnutsException.
            Component host = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
            // Only the one-argument form skips the optional values. Every other accepted count
            // reads args[1] to args[5].
            if (args.length == 1) {
                // Nothing is preset: null names and 0 for quantity and priority.
                return new DlgCreateLot(host, getServer(ctx), (Order) args[0], null, null, 0, 0, null).showDialog();
            }
            // Quantity and priority accept any Number and are truncated to int.
            return new DlgCreateLot(host, getServer(ctx), (Order) args[0], (String) args[1], (String) args[2],
                ((Number) args[3]).intValue(), ((Number) args[4]).intValue(), (String) args[5]).showDialog();
        }
        catch (Exception e) {
            // A wrongly typed or null quantity or priority fails its cast or throws
            // NullPointerException on unboxing. Either way it is wrapped here. Example: a quantity
            // of 2.9 becomes 2.
            throw new PnutsException(e, ctx);
        }
    }
}
