/*
 * Script function that takes one access privilege and returns the Response from the form
 * environment's DlgESignature call. It checks, in order, that the environment is a
 * FormEnvironment, that the argument is non-null, and that the privilege has a performed-by
 * signature, each failure using a keyed message formatted with the function name.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class showSignatureDialog extends PnutsFunctionEx{

	public showSignatureDialog(){
		super("showSignatureDialog",new int[] {1},"showSignatureDialog(AccessPrivilege accessPrivilege)");
	}

	protected Object exec(Object[] args,Context context){
		if (!defined(args.length)){
			undefined(args,context);
			return(null);
		}else{
			try{
				String mstrException = "";
				String[]	argsException = new String[] {"showSignatureDialog"};
				DsMessages dsm = (DsMessages) getServer(context).getMessagesManager().getObject("PlantOperationsErrorMessage");

				if (!(getEnvironment(context) instanceof FormEnvironment)){
					mstrException = dsm.getValue("8030");
					mstrException = MessageFormat.format(mstrException, argsException);
					// Caught by the catch below and wrapped again in a PnutsException.
					throw new PnutsException(mstrException,context);
				}

				if (args[0] == null){
					mstrException = dsm.getValue("8031");
					mstrException = MessageFormat.format(mstrException, argsException);
					throw new NullPointerException(mstrException);
				}

				// An argument that is not an AccessPrivilege fails the cast with a
				// ClassCastException, which the catch wraps like the other errors.
				if (((AccessPrivilege)args[0]).getPerformedBySignature() == null){
					mstrException = dsm.getValue("8032");
					mstrException = MessageFormat.format(mstrException, argsException);
					throw new NullPointerException(mstrException);
				}

				Response r = ((FormEnvironment)getEnvironment(context)).DlgESignature(((AccessPrivilege)args[0]),context);

				return r;

			}catch(Exception e){
				throw new PnutsException(e,context);
			}
		}
	}
}
