package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function taking 10 or 11 arguments (lot name, quantity, part number and revision, BOM
 * name and revision, route name, unserialized flag, priority, promised time [, AccessPrivilege]);
 * the lot manager creates the lot and its units and answers with a Response.
 */
public class createStandAloneLot extends PnutsFunctionEx {
    
    /**
     * Ten or eleven arguments are accepted. With ten, null is passed as the access privilege. The
     * positions must match the argument order in the usage text.
     */
    public createStandAloneLot() { super("createStandAloneLot",new int[]{10,11},"createStandAloneLot(String lotName, int quantity, String partNumber, String partRevision, String bomName, String bomRevision, String routeName, boolean isLotUnserialized, int priority, Time promisedTime [, AccessPrivilege accessPrivilege])"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        // A null quantity, priority or unserialized flag throws NullPointerException on unboxing
        // and is wrapped like a failed cast. Example: a quantity of 12.7 becomes 12, and a
        // priority of 3.0 becomes 3.
        try {
            // Quantity and priority accept any Number and are truncated with intValue; a wrongly
            // typed argument fails its cast and reaches the script as a PnutsException. The
            // transaction time and comment are left to the server (null).
            return this.getServer(context).getLotManager().createStandAloneLot(
                null,                                   //  trxTime
                (String)args[0],                        //  lotName
                ((Number)args[1]).intValue(),           //  quantity
                (String)args[2],                        //  partNumber
                (String)args[3],                        //  partRevision
                (String)args[4],                        //  bomName
                (String)args[5],                        //  bomRevision
                (String)args[6],                        //  routeName
                ((Boolean)args[7]).booleanValue(),      //  lotIsUnserialized
                ((Number)args[8]).intValue(),           //  priority
                (Time)args[9],                          //  promisedTime
                null,                                   //  comment
                (args.length == 11 ? (AccessPrivilege)args[10] : null)
            );
        } catch(Exception e) {
            // Errors raised by the lot manager itself reach the script wrapped in the same way.
            throw new PnutsException(e,context);
        }
    }
    
}
