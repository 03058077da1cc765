/*
 * Implements the script function createStandAloneUnserializedLot, which accepts either 9 or 10
 * arguments. It casts them into the parameters of the lot manager's
 * createStandAloneUnserializedLot and returns the Response. The lot name parameter is always null:
 * args[0] supplies the part name, and the remaining arguments map in order to quantity, route,
 * order, BOM, serialized flag, processing rules, priority and due time. With 10 arguments, the
 * last one is passed as the AccessPrivilege.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createStandAloneUnserializedLot extends PnutsFunctionEx {
    
    /**
     * The allowed counts {9,10} match the two branches in exec, which choose between them by
     * args.length.
     */
    public createStandAloneUnserializedLot() { super("createStandAloneUnserializedLot",new int[]{9,10},"createStandAloneUnserializedLot(String lotName, ...)"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        // Exactly 9 arguments selects this branch, which passes null for both trailing manager
        // parameters. Any other count that passes the defined check goes to the else branch, which
        // reads args[9].
        if (args.length==9) {
            try {
                // Quantity and priority accept any Number and are truncated by intValue, so 3.7
                // becomes 3. The serialized flag must be a Boolean, and a null there throws a
                // NullPointerException on unboxing, which is wrapped in the PnutsException.
                Response r = this.getServer(context).getLotManager().createStandAloneUnserializedLot(
                    null,                   //  lotName
                    (String)args[0],        //  partName
                    ((Number)args[1]).intValue(),           //  quantity        |---> qty
                    (String)args[2],        //  routeName
                    (String)args[3],        //  orderName
                    (BillOfMaterials)args[4],   //  BOM             |---> prologBOM
                    ((Boolean)args[5]).booleanValue(),      //  serialized      |---> isSerialized
                    (String)args[6],        //  processingRules |---> processrules
                    ((Number)args[7]).intValue(),           //  priority
                    (Time)args[8],          //  due time
                    null,
                    null
                );
                return r;
            } catch(Exception e) {
                throw new PnutsException(e,context);
            }
        } else {
            try {
                // This call is identical to the 9-argument one, except that args[9] is cast to
                // AccessPrivilege and passed as the last parameter instead of null.
                Response r =this.getServer(context).getLotManager().createStandAloneUnserializedLot(
                    null,                   //  lotName
                    (String)args[0],        //  partName
                    ((Number)args[1]).intValue(),           //  quantity        |---> qty
                    (String)args[2],        //  routeName
                    (String)args[3],        //  orderName
                    (BillOfMaterials)args[4],   //  BOM             |---> prologBOM
                    ((Boolean)args[5]).booleanValue(),      //  serialized      |---> isSerialized
                    (String)args[6],        //  processingRules |---> processrules
                    ((Number)args[7]).intValue(),           //  priority
                    (Time)args[8],          //  due time
                    null,                   //  number of parents
                    (AccessPrivilege)args[9]    //  AccessPrivilege to check for
                );
                return r;
            } catch(Exception e) {
                throw new PnutsException(e,context);
            }
        }

    }
    
}
