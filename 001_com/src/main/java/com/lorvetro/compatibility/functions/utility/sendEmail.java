/*
 * Sends an email through the server's utility manager and picks the argument layout from the
 * argument count. Three or four arguments mean to, subject and message. Six or seven add cc, bcc
 * and an HTML flag. Seven or eight add a Vector of attachments. The sender comes from the
 * environment property written by setEmailFromAddress, and the manager's Response is returned.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class sendEmail extends PnutsFunctionEx {

    public sendEmail() {
        super("sendEmail", new int[]{3, 4, 6, 7, 8},
                "sendEmail(String toAddress, String subject, String message) || "
                + "sendEmail(String toAddress, String subject, String message, AccessPriviledge accessPrivilege)"
                + "sendEmail(String toAddress, String ccAddress, String bccAddress, String subject, String message, boolean useHTML)"
                + "sendEmail(String toAddress, String ccAddress, String bccAddress, String subject, String message, boolean useHTML, AccessPriviledge accessPrivilege)"
                + "sendEmail(String toAddress, String ccAddress, String bccAddress, String subject, String message, boolean useHTML, Vector attachments)"
                + "sendEmail(String toAddress, String ccAddress, String bccAddress, String subject, String message, boolean useHTML, Vector attachments, AccessPriviledge accessPrivilege)");
    }

    protected Object exec(Object[] args, Context context) {

        if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        try {
            AccessPrivilege ap = null;
            // A privilege is recognised only in the last position. That is what tells a
            // seven-argument call ending in an AccessPrivilege apart from one ending in
            // attachments.
            if (args[args.length - 1] instanceof AccessPrivilege) {
                ap = (AccessPrivilege) args[args.length - 1];
            }
            // The sender address is read again on every call, so a later setEmailFromAddress
            // changes the sender of later sends.
            String fromEmail = (String)getEnvironment(context).getProperty(setEmailFromAddress.EMAIL_FROM_ADDRESS);

            Response r = null;
            // With four arguments the fourth one is used only as a privilege; anything else there
            // is ignored and ap stays null.
            if (args.length == 4 || args.length == 3) {
                r = getServer(context).getUtilityManager().sendEmail(fromEmail,
                (String) args[0], null, null, (String) args[1], (String) args[2],
                false, null, ap);
            } else if ((ap != null && args.length == 7) || args.length == 6) {
                r = getServer(context).getUtilityManager().sendEmail(fromEmail,
                (String) args[0], (String) args[1], (String) args[2],
                (String) args[3], (String) args[4], (Boolean) args[5], null, ap);
            } else {
                // Reached for eight arguments, and for seven when the last one is not an
                // AccessPrivilege. For example, seven arguments ending in a Vector arrive here
                // with ap null, and args[6] is sent as the attachments.
                r = getServer(context).getUtilityManager().sendEmail(fromEmail,
                (String) args[0], (String) args[1], (String) args[2],
                (String) args[3], (String) args[4], (Boolean) args[5], (Vector) args[6], ap);
            }

            return r;
        } catch (Exception e) {
            throw new PnutsException(e, context);  // throw the exception
        }
    }
}
