/*
 * Script function that shows a Form as a signature form for an access privilege and returns null
 * to the script. Before the call it checks, in order, that the environment is a FormEnvironment,
 * that the current form is not web, that the first argument is non-null, that the privilege
 * carries a performed-by signature, and only then that the first argument is a Form. Failed checks
 * raise errors whose text comes from keyed messages formatted with the function name, and every
 * exception is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class showAsSignatureForm extends PnutsFunctionEx{

	public showAsSignatureForm(){
		super("showAsSignatureForm",new int[] {2},"showAsSignatureForm(Form form , AccessPrivilege accessPrivilege)");
	}

	protected Object exec(Object[] args,Context context){
		if (!defined(args.length)){
			undefined(args,context);
			return(null);
		}else{
			try{
				String mstrException = "";
				String[]	argsException = new String[] {"showAsSignatureForm"};
				DsMessages dsm = (DsMessages) getServer(context).getMessagesManager().getObject("PlantOperationsErrorMessage");

				Environment env= getEnvironment(context);

				if (!(env instanceof FormEnvironment)){
					mstrException = dsm.getValue("8030");
					mstrException = MessageFormat.format(mstrException, argsException);
					throw new PnutsException(mstrException,context);
				}

				Form f = ((FormEnvironment)env).getCurrentForm(); 
				if (f.isWeb()){
					mstrException = dsm.getValue("8030");
					mstrException = MessageFormat.format(mstrException, argsException);
					throw new PnutsException(mstrException,context);
				}

				if (args[0] == null){
					mstrException = dsm.getValue("8031");
					mstrException = MessageFormat.format(mstrException, argsException);
					throw new NullPointerException(mstrException);
				}

				if (((AccessPrivilege)args[1]).getPerformedBySignature() == null){
					mstrException = dsm.getValue("8032");
					mstrException = MessageFormat.format(mstrException, argsException);
					throw new NullPointerException(mstrException);
				}

				if (!(args[0] instanceof Form)){
					// The empty second entry fills MessageFormat argument {1}, unlike the
					// String-or wording used in showAsSignatureDialog.
					String[] argsExceptionA = new String[] {"showAsSignatureForm",""};
					mstrException = dsm.getValue("8033");
					mstrException = MessageFormat.format(mstrException, argsExceptionA);
					throw new IllegalArgumentException(mstrException);
				}

				((FormEnvironment)getEnvironment(context)).showAsSignatureForm((Form)args[0],(AccessPrivilege)args[1],context);

			}catch(Exception e){
				throw new PnutsException(e,context);
			}
		}
		// Reached only when showAsSignatureForm completes without an exception.
		return null;
	}
}
