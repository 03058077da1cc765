/*
 * Receives a bulk lot for a script with a decimal quantity, mapping four call shapes onto one
 * nine-argument manager call. The shape is picked by argument count and, for six arguments, by the
 * type at position 3. Slots a shape does not supply are passed as null.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.math.BigDecimal;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class receiveBulkLot extends PnutsFunctionEx {

    public receiveBulkLot() {
        super("receiveBulkLot", new int[]{4, 6, 8}, 
            "receiveBulkLot(BigDecimal quantity, Part part, boolean instantiateBOM, Carrier carrier) || " +
            "|| receiveBulkLot(BigDecimal quantity, Part part, boolean instantiateBOM, Carrier carrier, Time trxTime, String comment) || " +
            "receiveBulkLot(String lotName, BigDecimal quantity, Part part, boolean instantiateBOM, Route route, Carrier carrier) || " +
            "receiveBulkLot(String lotName, BigDecimal quantity, Part part, boolean instantiateBOM, Route route, Carrier carrier, Time trxTime, String comment)");
    }

    protected Object exec(final Object[] args, final Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Four arguments: quantity, part, BOM flag and carrier, with no time, lot name, route
            // or comment.
            if (args.length == 4) {
                // The quantity goes through toString into BigDecimal, so numeric or numeric-text
                // arguments keep their decimal digits, e.g. 2.5 stays 2.5; text that is not a
                // number throws NumberFormatException, which is rethrown as a PnutsException.
                final BigDecimal quantity = new BigDecimal(args[0].toString());
                final Part part = (Part) args[1];
                final boolean instantiateBOM = (Boolean) args[2];
                final Carrier carrier = (Carrier) args[3];
                return getServer(ctx).getLotManager().receiveBulkLot(null, null, quantity, part, instantiateBOM, null, carrier, null, null);
            }
            else if (args.length == 6) {
                // The two six-argument forms are told apart here: in the named form position 3 is
                // the boolean BOM flag, and in the timed form it is the carrier. For example,
                // ("L1", 5, part, true, route, carrier) takes this branch, while (5, part, true,
                // carrier, time, "note") takes the else.
                if (args[3] instanceof Boolean) {
                    final String lotName = (String) args[0];
                    final BigDecimal quantity = new BigDecimal(args[1].toString());
                    final Part part = (Part) args[2];
                    final boolean instantiateBOM = (Boolean) args[3];
                    final Route route = (Route) args[4];
                    final Carrier carrier = (Carrier) args[5];
                    return getServer(ctx).getLotManager().receiveBulkLot(null, lotName, quantity, part, instantiateBOM, route, carrier, null, null);
                }
                else {
                    final BigDecimal quantity = new BigDecimal(args[0].toString());
                    final Part part = (Part) args[1];
                    final boolean instantiateBOM = (Boolean) args[2];
                    final Carrier carrier = (Carrier) args[3];
                    final Time trxTime = (Time) args[4];
                    final String comment = (String) args[5];
                    // The manager's argument order is time, lot name, quantity, part, BOM flag,
                    // route, carrier, comment, then a final null in every call.
                    return getServer(ctx).getLotManager().receiveBulkLot(trxTime, null, quantity, part, instantiateBOM, null, carrier, comment, null);
                }
            }
            else {
                final String lotName = (String) args[0];
                final BigDecimal quantity = new BigDecimal(args[1].toString());
                final Part part = (Part) args[2];
                final boolean instantiateBOM = (Boolean) args[3];
                final Route route = (Route) args[4];
                final Carrier carrier = (Carrier) args[5];
                final Time trxTime = (Time) args[6];
                final String comment = (String) args[7];
                return getServer(ctx).getLotManager().receiveBulkLot(trxTime, lotName, quantity, part, instantiateBOM, route, carrier, comment, null);
            }
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
