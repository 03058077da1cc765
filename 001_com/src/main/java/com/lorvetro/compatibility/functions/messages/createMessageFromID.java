/*
 * Formats a message from a message pack. The pack is either given directly as a DsMessages or
 * looked up by name through the server's messages manager. The text stored under the message ID is
 * then filled in by MessageFormat with the third argument. The public static format method does
 * that last step without needing a script context.
 */
package com.lorvetro.compatibility.functions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createMessageFromID extends PnutsFunctionEx {

    public createMessageFromID() {
        super("createMessageFromID", new int[]{3}, "createMessageFromID(DsMessages dsm, String messageId, String[] args) || createMessageFromID(String name, String messageId, String[] args)");
    }

    protected Object exec(Object[] args, Context c) {
        if (!defined(args.length)) {
            undefined(args, c);
            return null;
        }
        DsMessages dsm = null;

        // A first argument of any type other than String or DsMessages leaves dsm null.
        if (args[0] instanceof String) {
            try {
                dsm = (DsMessages) getServer(c).getMessagesManager().getObject((String) args[0]);
            } catch (Exception e) {
                throw new PnutsException(e, c);
            }
        } else if (args[0] instanceof DsMessages) {
            dsm = (DsMessages) args[0];
        }

        // A null pack, whether the lookup found none or the argument type did not match, is
        // reported through undefined.
        if (dsm != null) {
            // The third argument is cast to Object[]; a String[] passes because Java arrays are
            // covariant.
            return format(dsm, (String) args[1], (Object[]) args[2]);
        } else {
            undefined(args, c);
            return null;
        }
    }

    /**
     * Returns null when the pack has no text for the ID. Otherwise the text "Order {0} has {1}
     * items" with the arguments {"A7", 3} yields "Order A7 has 3 items".
     */
    public static String format(DsMessages dsm, String messageId, Object[] args) {
        String msg = dsm.getValue(messageId);
        if (msg == null) {
            return null;
        } else {
            return MessageFormat.format(msg, args);
        }
    }
} // createMessageFromID
