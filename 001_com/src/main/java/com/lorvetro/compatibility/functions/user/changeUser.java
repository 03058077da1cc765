package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function changeUser; takes exactly two arguments, the user name and the password.
 */
public class changeUser extends PnutsFunctionEx {
	//////////////////////////////////////////////////////////////////////////////////////////
	// Function definition
	//////////////////////////////////////////////////////////////////////////////////////////

	public changeUser()
	{
		super("changeUser",
			new int[] { 2 },
			"changeUser(String userName, String password))");
	}

	/**
	* Template get reLogon message formatted if available, if not - simple generated message
	*/
   private String getReloginMsg(Object[] args, Context context) {
        DsMessages dsm = null;
        String msg=null;

        try{
            // A missing message or a failure while loading the message set falls back to the
            // generated English text.
            dsm = (DsMessages)(getServer(context).getMessagesManager().getObject("PlantOperationsErrorMessage"));

             msg = dsm.getValue("0425");

             // The message template receives the user name as argument {0}; when no template with
             // that key exists, the result is null.
             msg = msg !=null ? MessageFormat.format(msg, args): null;
        }catch(MESException e){
			msg = "User "+ args[0] +" is already logged on as the current user.";
        }

       return msg;
    }
	/**
	 * Change current user to as user with userName and password
	 *
	 * @param args the userName and password
	 * @param context the pnuts context object
	 */
	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}

		   // Switching to the user who is already logged on is rejected with an exception rather
		   // than returning false.
		   User u = getServer(context).getUserManager().getCurrentUser();
		   if(u !=null && ((String)args[0]).equals(u.getName())){
			    throw new PnutsException(new Exception(getReloginMsg(new Object[]{args[0]},context)), context);
		   }

		boolean result = false;
		if (args.length == 2)
		{
			result = changeUser_((String)args[0], (String)args[1], context);
		}

		// Returns false only when the form environment refuses the change.
		return new Boolean(result);
	}

	/**
	 * Change current user to as user with userName and password.
	 *
	 * @param userName current user name
	 * @param password current user password
	 * @param context the pnuts context object
	 * @return true on success
	 */
	private boolean changeUser_(String userName, String password, Context context)
	{
		return ((FormEnvironment)getEnvironment(context)).changeUser(userName, password);
	}
}
