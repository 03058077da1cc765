/*
 * Checks a call to showSignatureDialog and forwards the AccessPrivilege to the session
 * environment, returning the Response it produces. Error texts come from the
 * PlantOperationsErrorMessage message set, looked up by code and formatted with the function name.
 * The checks run in this order: environment type, null argument, then missing performed-by
 * signature.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class showSignatureDialog extends PnutsFunctionEx
{
  public showSignatureDialog()
  {
    super ("showSignatureDialog",
           new int []{1},
           "showSignatureDialog(AccessPrivilege accessPrivilege)");
  }
  protected Object exec (Object [] args, Context ctx)
  {
    if (!defined (args.length))
    {
      undefined(args, ctx);
      return null;
    }

    String mstrException="";
    String[] argsException ={"showSignatureDialog"};
    DsMessages dsm;
    try {
      // The message set is loaded before any check so that each check, including the environment
      // check, can report its text; a failed lookup aborts as a PnutsException.
      dsm = (DsMessages)getServer(ctx).getMessagesManager().getObject("PlantOperationsErrorMessage");
    } catch (Exception e) {
     throw new PnutsException(e, ctx);
    }


    Environment e = getEnvironment(ctx);
    if (!(e instanceof SessionEnvironment)) {
        /* the signature dialog is only available in a session environment */
        mstrException = dsm.getValue("8030");
        // MessageFormat puts the function name in place of any {0} placeholder in the looked-up
        // text.
        mstrException = MessageFormat.format(mstrException,argsException);
        throw new PnutsException(mstrException,ctx);
    }


    if (args[0] == null) {
        mstrException = dsm.getValue("8031");
        mstrException = MessageFormat.format(mstrException,argsException);
        // Both argument checks throw NullPointerException rather than the PnutsException used by
        // the environment check.
        throw new NullPointerException(mstrException);
    }

    /* ensure accessPrivilege contains performedBySignature */
    AccessPrivilege aPriv = (AccessPrivilege)args[0];
    if (aPriv.getPerformedBySignature() == null) {
        mstrException = dsm.getValue("8032");
        mstrException = MessageFormat.format(mstrException,argsException);
        throw new NullPointerException(mstrException);
    }


    Response r = null;
    if (e instanceof SessionEnvironment)
    {
      r = ((SessionEnvironment)e).showSignatureDialog((AccessPrivilege)args[0], ctx);
    }
    return r;
  }
}
