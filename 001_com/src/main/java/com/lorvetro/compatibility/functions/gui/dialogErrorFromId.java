/*
 * Shows an error MessageBox whose text is built from a named message set, a message id and
 * argument values. The title is localized when possible. Before showing the box, the window
 * holding the current form is brought to the front. Any failure except the title lookup is
 * rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.functions.messages.createMessageFromID;
import com.lorvetro.shopflow.swing.MessageBox;

import java.awt.Component;

import javax.swing.SwingUtilities;

import pnuts.lang.Context;

public class dialogErrorFromId extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

		try{
			if (!(getEnvironment(context) instanceof FormEnvironment))
				throw new Exception("dialogErrorFromId is not valid in this environment");

			// The first argument names a DsMessages object fetched from the server's messages
			// manager.
			DsMessages dsm = (DsMessages)getServer(context).getMessagesManager().getObject((String)object[0]);
			// The third argument must be an Object array, or this cast fails. Its values are
			// formatted into the message chosen by the id in the second argument.
			String msg = createMessageFromID.format(dsm, (String)object[1], (Object[])object[2]);
			// The plain "Error" title stays in place when the localized lookup throws
			// MESException.
			String error = "Error";
			try{error = getServer(context).getMessagesManager().getLocalizedUIMessage("ERROR");
			}catch(MESException e){
			 //try to use default one
			}

			// Brings the window forward first so the message box appears over the current form.
			toFront(context);

			// The dialog is parented to the form host and uses the messages manager's test locale.
			MessageBox.show(((FormEnvironment)getEnvironment(context)).getHostEx(),
                      getServer(context).getMessagesManager().getTestLocale(),
                      msg,
                      error,
                      0);
	    return null;

		}catch(Exception e){
			throw new pnuts.lang.PnutsException(e, context);
		}
	}

	public dialogErrorFromId(){
		super("dialogErrorFromId",new int[]{3},"dialogErrorFromId(String name, String msgId, String[] args)");
	}

	/**
	 * Raises the Window that contains the current form's native component. getAncestorOfClass
	 * returns null when there is no such ancestor. In that case, or when the native component is
	 * not a Component, the Frame that contains the environment's host is raised instead.
	 */
	private void toFront(Context context) {
		Object host = ((FormEnvironment)getEnvironment(context)).getCurrentForm().getNativeComponent();

		if (host instanceof Component) {
			host = SwingUtilities.getAncestorOfClass(java.awt.Window.class, (Component)host);
		}

		if (host instanceof java.awt.Window)
			((java.awt.Window)host).toFront();
		else {
			((java.awt.Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class, ((FormEnvironment)getEnvironment(context)).getHostEx())).toFront();
		}
	}
}
