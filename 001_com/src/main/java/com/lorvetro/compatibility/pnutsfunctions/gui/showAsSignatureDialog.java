/*
 * Script function that shows a signature dialog for an access privilege, identified by either a
 * form name or a Form object, and returns the dialog's Response. Guards run in order: the
 * environment must be a FormEnvironment, its current form must not be web, the first argument must
 * be non-null and the privilege must carry a performed-by signature. Each guard's message is read
 * by key from the PlantOperationsErrorMessage messages object and formatted with the function
 * name, and every exception ends up wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class showAsSignatureDialog extends PnutsFunctionEx{
	
	public showAsSignatureDialog() {
		super("showAsSignatureDialog",new int[] {2},"showAsSignatureDialog(String name || Form form , AccessPrivilege accessPrivilege)");
	}

	protected Object exec(Object[] args,Context context) {

		if (!defined(args.length)) {
			undefined(args,context);
			return(null);
		} else {
			try {
				String mstrException = "";
				String[]	argsException = new String[] {"showAsSignatureDialog"};
				DsMessages dsm = (DsMessages) getServer(context).getMessagesManager().getObject("PlantOperationsErrorMessage");
				Environment env= getEnvironment(context);

				if (!(env instanceof FormEnvironment)){
					mstrException = dsm.getValue("8030");
					mstrException = MessageFormat.format(mstrException, argsException);
					// This PnutsException is itself caught below and wrapped a second time.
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
				
				// A null or non-AccessPrivilege second argument fails here with a
				// NullPointerException or ClassCastException before the signature check.
				if (((AccessPrivilege)args[1]).getPerformedBySignature() == null){
					mstrException = dsm.getValue("8032");
					mstrException = MessageFormat.format(mstrException, argsException);
					throw new NullPointerException(mstrException);
				}
				
				Response rs = null;
				if (args[0] instanceof String){
					rs = ((FormEnvironment)getEnvironment(context)).showAsSignatureDialog((String)args[0],(AccessPrivilege)args[1],context);
				}else if (args[0] instanceof Form){
					rs = ((FormEnvironment)getEnvironment(context)).showAsSignatureDialog((Form)args[0],(AccessPrivilege)args[1],context);
				}else{
					// The extra entry supplies MessageFormat argument {1}.
					String[] argsExceptionA = new String[] {"showAsSignatureDialog","a String or "};
					mstrException = dsm.getValue("8033");
					mstrException = MessageFormat.format(mstrException, argsExceptionA);
					throw new IllegalArgumentException(mstrException);
				}
				
				return rs;

			} catch (Exception e) {
				throw new PnutsException(e,context);
			}
		}
	}

}
