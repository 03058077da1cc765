package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.SPParameter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This function retrieves historical data from the executed stored proc.
 * <p>
 * <b> pnuts > a = getStoredProcArrayDataFromHistorical("spc_Test", null,createSPPatameter (0, 0,
 * false, $SQL_SMALLINT));<br>
 * pnuts > a <br>
 * Report Date : Saturday, November 16, 2013 02:03:21 PM EST <br>
 * Report Time : Saturday, November 16, 2013 02:03:21 PM EST <br>
 * Report Elapsed Time : 0.031 sec <br>
 * <br>
 * Col1<br>
 * ------------------------------<br>
 * (This Is Historical data row) </b>
 * </p>
 */

public class getStoredProcArrayDataFromHistorical extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public getStoredProcArrayDataFromHistorical() {
        // Same signature as the active-data form; only the data source on the utility manager
        // differs.
        super("getStoredProcArrayDataFromHistorical", new int[] { 3 },
                "getStoredProcArrayDataFromHistorical(String procName, SPParameter[] parameters, SPParameter returnValue)");
    }

    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                // A wrong argument type fails the cast and reaches the script as a PnutsException.
                return getServer(ctx).getUtilityManager().getStoredProcArrayDataFromHistorical((String) args[0],
                        (SPParameter[]) args[1], (SPParameter) args[2]);
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

}
