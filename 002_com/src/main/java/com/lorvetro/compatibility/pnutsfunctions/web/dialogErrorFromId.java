/*
 * Script function that builds error text from a named message set and a message id, fills in the
 * given arguments, and shows it as an error dialog.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.messages.createMessageFromID;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class dialogErrorFromId extends PnutsFunctionEx {

	public dialogErrorFromId() {
		super("dialogErrorFromId", 
			  new int[] {3},
			  "dialogErrorFromId(String name, String msgId, String[] args)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		try {			
			// The first argument names the object fetched from the messages manager; it must be a
			// DsMessages or the cast fails.
			DsMessages dsm = (DsMessages) getServer(context).getMessagesManager().getObject((String) args[0]);
			String msg = createMessageFromID.format(dsm, (String) args[1], (Object[]) args[2]);
			Environment env = getEnvironment(context);
			
			if (env instanceof SessionEnvironment) {
				((SessionEnvironment) env).dialogError(msg);
			}			
		} catch (Exception e) {
            // Lookup, formatting or cast failures become a script exception bound to this context.
            throw new PnutsException(e, context);
        }
		
		return null;
	}
}
