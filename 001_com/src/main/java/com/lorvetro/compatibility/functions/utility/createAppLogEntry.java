/*
 * Forwards a reason and a comment, plus an optional AccessPrivilege, to the server's utility
 * manager so that it can record an application log entry. The current user must first pass
 * checkUserPermission. The two-argument form passes a null privilege. Errors raised by the utility
 * manager are wrapped in PnutsException, while the permission check throws SecurityException
 * outside the try block, so that exception reaches the caller unwrapped.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createAppLogEntry extends PnutsFunctionEx {
    
    public createAppLogEntry() {
        super("createAppLogEntry", new int[] { 2, 3 },
        "createAppLogEntry(String reason, String comment) || createAppLogEntry(String reason, String comment, AccessPrivilege accessPrivilege)");
    }
    
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        if (args.length == 2 && (args[0] instanceof String && args[1] instanceof String)) {
            // This check runs before the try block, so its SecurityException is not converted into
            // a PnutsException.
            checkUserPermission(context);
            
            try {
                // The two-argument form always sends a null AccessPrivilege.
                getServer(context).getUtilityManager().createAppLogEntry((String)args[0], (String)args[1], null);
                return null;
            }
            catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
        else if (args.length == 3 && (args[0] instanceof String && args[1] instanceof String && args[2] instanceof AccessPrivilege)) {
            checkUserPermission(context);
            
            try {
                getServer(context).getUtilityManager().createAppLogEntry((String)args[0], (String)args[1], (AccessPrivilege)args[2]);
                return null;
            }
            catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
        else {
            undefined(args, context);
            return null;
        }
        
    }
    
    /**
     * Throws SecurityException when the user manager reports no current user, or when that user's
     * privilege is 0; any other privilege value passes.
     */
    private void checkUserPermission(Context context) throws SecurityException {
        User u = getServer(context).getUserManager().getCurrentUser();
        
        if (u == null) {
            throw new SecurityException("Invalid logged in user");
        }
        // privilege 0 is the guest user
        else if (u.getPrivilege() == 0) {
            throw new SecurityException("Invalid operation for Guest user.");
        }
    }
}
