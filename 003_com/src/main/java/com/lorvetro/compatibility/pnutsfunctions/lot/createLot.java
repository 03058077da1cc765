/*
 * Implements the script function createLot, which takes a lot name and an Order. It creates the
 * lot through the server's lot manager, prepares it with ManagerSupport.setupNewLot for that work
 * order and returns the lot.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLot extends PnutsFunctionEx {
    
    public createLot() { super("createLot",new int[]{2},"createLot(String name, Order workOrder)"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            String lotName = (String)args[0];
            Order workOrder = (Order)args[1];
            // If setupNewLot throws after this line, the lot created here is not returned; the
            // script only receives the PnutsException.
            Lot lot = this.getServer(context).getLotManager().createLot(lotName);
            // setupNewLot receives the work order exactly as the script passed it, so a null
            // args[1] is handed on unchanged.
            ManagerSupport.setupNewLot(lot,workOrder);
            return lot;
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }

    }
    
}
