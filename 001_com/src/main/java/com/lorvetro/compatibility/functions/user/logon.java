/*
 * Exposes logon as a script function taking a user name, a password and an optional
 * launch-default-form flag. It first rejects a name equal to the current user's name, raising an
 * exception whose text comes from a message resource or a fixed fallback. Otherwise it delegates
 * to the environment's two- or three-argument logon and returns the result as a Boolean.
 */
package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.function.NotImplementedException;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class logon extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public logon() {
    super("logon",
      new int[] {2, 3},
      "logon(String userName, String password, ...)");
  }
	/**
	* Template get reLogon message formatted if available, if not - simple generated message
	*/
   private String getReloginMsg(Object[] args, Context context) {
        DsMessages dsm = null;
        String msg=null;

        try{
            dsm = (DsMessages)(getServer(context).getMessagesManager().getObject("PlantOperationsErrorMessage"));

             msg = dsm.getValue("0425");

             // When the key exists, the stored pattern is filled from args, so {0} becomes the
             // user name; a missing key leaves msg null and the fallback text is not used.
             msg = msg !=null ? MessageFormat.format(msg, args): null;
        }catch(MESException e){
			// Only MESException selects this fallback; other exceptions from the lookup propagate
			// to the caller.
			msg = "User "+ args[0] +" is already logged on as the current user.";
        }

       return msg;
    }

  /**
	 * Log on the given user into the given form environment.
	 *
	 * @param args  username and password
	 * @param context the pnuts context object
	 */
  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

   		User u = getServer(context).getUserManager().getCurrentUser();
   		// This check runs before the try, so the relogon exception reaches the script as is rather
   		// than being rewrapped by the catch below.
   		if(u !=null && ((String)args[0]).equals(u.getName()) ){
			throw new PnutsException(new Exception(getReloginMsg(new Object[]{args[0]}, context)), context);
	   	}


    try{

      boolean result = false;
      if (args.length == 2)
        result = logon_((String)args[0], (String)args[1], context);
      else if (args.length == 3)
        result = logon_((String)args[0], (String)args[1], ((Boolean)args[2]).booleanValue(), context);

      return new Boolean(result);
    }
    catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }

  protected boolean logon_(String userName, String password, Context context) {
    return getEnvironment(context).logon(userName, password);
  }
  
  /**
   * NotImplementedException from the environment is caught in exec and wrapped in a
   * PnutsException.
   */
  protected boolean logon_(String userName, String password, boolean launchDefaultForm, Context context) throws NotImplementedException {
   return getEnvironment(context).logon(userName, password, launchDefaultForm);
  }

}
