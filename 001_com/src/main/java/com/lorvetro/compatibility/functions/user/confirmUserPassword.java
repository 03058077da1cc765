package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import pnuts.lang.Context;

/**
 * Script function confirmUserPassword; takes no argument or a single AccessPrivilege.
 */
public class confirmUserPassword extends PnutsFunctionEx
{
	//////////////////////////////////////////////////////////////////////////////////////////
	// Function definition
	//////////////////////////////////////////////////////////////////////////////////////////

	public confirmUserPassword()
	{
		super(
			"confirmUserPassword",
			new int[] { 0, 1 },
			"confirmUserPassword() || confirmUserPassword(AccessPrivilege accessPrivilege)");
	}

	/**
	 * Displays a password dialog, prompting the user to enter the password that is 
     * associated with the specified <code>User</code>.  The <code>confirmUserPassword()</code> 
     * function always authenticates against the <code>User</code> who is currently 
     * logged on to the system.
     * Also note that this function does not resolve <code>Crews</code>, but will resolve 
     * and confirm the currently logged-on <code>User</code> password even if the current
     * Crew user is displayed when this function is called.
     * <br><br>
     * This method performs two functions:
	 * </BR>
     *    <ol>
     *    <li>Ensures that the password provided for the specified user can be authenticated.</li>
     *    <li>If <code>AccessPrivilege</code> was specified, ensures that the authenticated 
     *         user has the access rights associated with the specified
     *         <code>AccessPrivilege</code> parameter.
     *        
     *    </ol>
     *
	 * Associate the username with a dialog that prompts the user for a password:
	 * </BR>
     *  <blockquote><pre>
	 *  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;boolean isValid;
	 *  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;isValid = confirmUserPassword();
	 * </pre></blockquote>
	 * Perform the same task as the preceding example, but additionally verify that the authenticated
     * user has <code>ACCESS_EDIT</code> rights:
     *</BR>
     * <blockquote><pre>
	 *  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;boolean isValid;
	 *  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;isValid = confirmUserPassword(AccessPrivilege.ACCESS_EDIT);
	 * </pre></blockquote>
	 *
	 * @param args optional access privilege
	 * @param context the pnuts context object
	 */
	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		boolean result = false;
		try
		{
			// Without a logged-on user no dialog is shown and the result is false.
			User u = getServer(context).getUserManager().getCurrentUser();
			if (u != null)
			{
				JPasswordField pf = new JPasswordField();
				// The dialog title uses the name that ignores crews, so the person actually logged
				// on confirms even while a crew is displayed.
				int rc = JOptionPane.showOptionDialog(
					((FormEnvironment)getEnvironment(context)).getHostEx(),
					new Object[] { "Password:", pf },
					"Enter password for user: " + u.getNameIgnoreCrew(),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					null,
					null);

				// Cancel or closing the dialog leaves the result false.
				if (rc == JOptionPane.OK_OPTION)
				{				
					String password = new String(pf.getPassword());					
					AccessPrivilege ap;
					
					if ( args.length == 1 )
					{
						ap = (AccessPrivilege)args[0];
						// A null ticket from validateUser means the password or the privilege
						// check failed.
						if ( getServer(context).getUserManager().validateUser( u, password, ap ) != null )
						  result=true;
					}
					else
					{
					  if ( getServer(context).getUserManager().validateUser( u, password, null ) != null )
						result=true;
					}
				}
			}
		}
		catch (Exception ex)
		{
		}
		return new Boolean(result);
	}
}
