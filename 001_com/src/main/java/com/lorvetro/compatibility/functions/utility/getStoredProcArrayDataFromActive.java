package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.SPParameter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This function executes a stored procedure that returns 1 row of data. To employ a direct ODBC
 * implementation instead, see function <b><u>getOdbcConnection</u></b>. Illustrated below is an
 * example of getStoredProcArrayDataFromActive. In this example, there are no input/output
 * parameters but there is a return value.
 * <p>
 * <b> pnuts > a = getStoredProcArrayDataFromActive ("spc_Test", null, <br>
 * pnuts > createSPPatameter (0, 0, false, $SQL_SMALLINT));<br>
 * pnuts > a <br>
 * Report Date : Saturday, November 16, 2013 02:03:21 PM EST <br>
 * Report Time : Saturday, November 16, 2013 02:03:21 PM EST <br>
 * Report Elapsed Time : 0.031 sec <br>
 * <br>
 * Col1<br>
 * ------------------------------<br>
 * (This Is data) </b>
 * </p>
 */

public class getStoredProcArrayDataFromActive extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public getStoredProcArrayDataFromActive() {
        // All three arguments are required; a null parameter array is passed as it is, as the
        // class example shows.
        super("getStoredProcArrayDataFromActive", new int[] { 3 },
                "getStoredProcArrayDataFromActive(String procName, SPParameter[] parameters, SPParameter returnValue)");
    }

    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                // The arguments are cast directly, so a wrong type raises ClassCastException,
                // which is rethrown as a PnutsException.
                return getServer(ctx).getUtilityManager().getStoredProcArrayDataFromActive((String) args[0],
                        (SPParameter[]) args[1], (SPParameter) args[2]);
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

}
