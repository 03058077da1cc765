/*
 * Builds a Response for a script, depending on the argument count. One argument stores a plain
 * result. Two arguments build an Error from a message id in the fixed
 * "PlantOperationsErrorMessage" pack. Three arguments name the message pack explicitly. In the
 * error forms, the pack and the id are checked before the Error is built, the substitution values
 * are normalised to String[] by getStringArray, and every exception, including the validation
 * failures, reaches the caller as a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createResponseObject extends PnutsFunctionEx {
    public createResponseObject() {
        super("createResponseObject", new int[] { 1, 2, 3 }, "createResponseObject(Object result) || createResponseObject([String messagePackName,] String messageId, String[] args)");
    }
    
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        try {
            Response r = null;
            
            // With one argument, the value is stored as the Response result, with no error
            // attached.
            if (args.length == 1) {
                r = new Response();
                r.setResult(args[0]);
            }
            else if (args.length == 2) {
                String messageId = (String)args[0];
                // The two-argument form always looks up this named pack; only the message id comes
                // from the script.
                DsMessages dsm = (DsMessages)getServer(context).getMessagesManager().getObject("PlantOperationsErrorMessage");

                // An id missing from the pack raises IllegalArgumentException, which the catch
                // below rewraps.
                if (dsm.getValue(messageId) == null) {
                    throw new IllegalArgumentException(new StringBuilder("Invalid message id ").append(messageId).toString());
                }
                
                com.lorvetro.compatibility.client.Error e = new com.lorvetro.compatibility.client.Error(messageId, getStringArray(args[1]), getServer(context));
                r = new Response(e);
            }
            else if (args.length == 3) {
                String messagePackName = (String)args[0];
                String messageId = (String)args[1];
                
                // The three-argument form checks first that the named pack exists and then that
                // the id exists in it, each failure naming the bad value in its message.
                DsMessages dsm = (DsMessages)getServer(context).getMessagesManager().getObject(messagePackName);
                
                if (dsm == null) {
                    throw new IllegalArgumentException(new StringBuilder("Invalid message pack name ").append(messagePackName).toString());
                }

                if (dsm.getValue(messageId) == null) {
                    throw new IllegalArgumentException(new StringBuilder("Invalid message id ").append(messageId).toString());
                }

                com.lorvetro.compatibility.client.Error e = new com.lorvetro.compatibility.client.Error(messagePackName, messageId, getStringArray(args[2]), getServer(context));
                r = new Response(e);                
            }
            
            return r;
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
    
    /**
     * A String[] is returned as it is. Any other Object[] is converted element by element with
     * toString, so {1, "x"} becomes {"1", "x"}. Anything else, including null, yields null.
     */
    private String[] getStringArray(Object obj) {
        if (obj instanceof String[]) {
            return (String[])obj;
        }
        else if (obj instanceof Object[]) {
            Object[] oa = (Object[])obj;
            String[] sa = new String[oa.length];
            
            for (int i = 0; i < oa.length; i++) {
                sa[i] = oa[i].toString();
            }
            
            return sa;
        }
        else { 
            return null;
        }
    }
}
