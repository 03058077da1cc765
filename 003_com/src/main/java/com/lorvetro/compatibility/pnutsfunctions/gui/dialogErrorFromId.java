package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnutsfunctions.messages.createMessageFromID;
import com.lorvetro.shopflow.swing.MessageBox;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for WinForm's dialogErrorFromId function.
 * 
 * <code>dialogErrorFromId(String name, String msgId, String[] args)</code>
 * The function createMessageFromID is used for the message lookup.
 * 
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 * @see com.lorvetro.compatibility.pnutsfunctions.messages.createMessageFromID
 */
public class dialogErrorFromId extends PnutsFunctionEx {
    public dialogErrorFromId() {
        super("dialogErrorFromId", new int[] {3}, "dialogErrorFromId(String name, String msgId, String[] args)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
        	if (!(getEnvironment(context) instanceof FormEnvironment)) {
        		throw new Exception("dialogErrorFromId is not valid in this environment");
        	}

			// The first argument names a messages object and the second is a message id; the third
			// must be an Object array used for the message arguments.
			DsMessages dsm = (DsMessages)getServer(context).getMessagesManager().getObject((String)args[0]);
        	String msg = createMessageFromID.format(dsm, (String)args[1], (Object[])args[2]);
        	
            // localize "Error" title for the dialog from the UIMessages table
			String error = "Error";
			// A lookup failure keeps the plain "Error" title, so the dialog still shows.
			try {
				error = getServer(context).getMessagesManager().getLocalizedUIMessage("ERROR");
			}
			catch (MESException mesEx2) {
				// error is already set to "Error"
			}
			
        	// The form's window is brought to the front first; without this the message box can
        	// open behind other forms.
        	toFront(context);                //this is needed, won't show up ahead of others without it
			MessageBox.show(((FormEnvironment)getEnvironment(context)).getHostEx(),  getServer(context).getMessagesManager().getTestLocale(), msg, error, JOptionPane.ERROR_MESSAGE);

        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }

        return null;
    }
    
    /**
     * Brings the current form's top-level window to the front, falling back to the Frame that
     * holds the host component.
     */
    private void toFront(Context context) {
		// must use top-level window, or this won't show up ahead of other forms
		Object host = ((FormEnvironment)getEnvironment(context)).getCurrentForm().getNativeComponent();
		if (host instanceof Component) {
			// Walks up from the native component to its enclosing Window, which can be null if it
			// is not yet shown.
			host = SwingUtilities.getAncestorOfClass(Window.class, (Component)host);
		}

		// When no Window is found the host's Frame is used; if that is also missing, toFront
		// throws a NullPointerException.
		if (host instanceof Window) {
			((Window)host).toFront();
		}
		else {
			((Frame)SwingUtilities.getAncestorOfClass(Frame.class, ((FormEnvironment)getEnvironment(context)).getHostEx())).toFront();
		}
    }

}
