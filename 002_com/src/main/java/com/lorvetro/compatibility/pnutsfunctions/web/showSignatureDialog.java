/*
 * Script function that shows a signature dialog for an AccessPrivilege through the session
 * environment and returns the Response it produces. It first loads the PlantOperationsErrorMessage
 * message set. It then checks, in order, that the environment is a session environment, that the
 * argument is not null, and that the argument has a performed-by signature. Each failed check
 * formats its message with the function name and throws.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class showSignatureDialog extends PnutsFunctionEx
{
  public showSignatureDialog()
  {
    super("showSignatureDialog", new int[] {1}, "showSignatureDialog(AccessPrivilege accessPrivilege)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }
    String mstrException = "";
    // The function name is the only value substituted into each message by MessageFormat.
    String[] argsException = {"showSignatureDialog"};
    DsMessages dsm;
    try
    {
      // The messages are loaded before any check because every error path below reads from them. A
      // failed lookup is rethrown as a PnutsException.
      dsm = (DsMessages)getServer(ctx).getMessagesManager().getObject("PlantOperationsErrorMessage");
    }
    catch(Exception e)
    {
      throw new PnutsException(e, ctx);
    }
    Environment env = getEnvironment(ctx);
    if (!(env instanceof SessionEnvironment))
    {
      mstrException = dsm.getValue("8030");
      mstrException = MessageFormat.format(mstrException, argsException);
      throw new PnutsException(mstrException, ctx);
    }
    // The two argument checks throw NullPointerException carrying the formatted message, not a
    // PnutsException.
    if (args[0] == null)
    {
      mstrException = dsm.getValue("8031");
      mstrException = MessageFormat.format(mstrException, argsException);
      throw new NullPointerException(mstrException);
    }
    if (((AccessPrivilege)args[0]).getPerformedBySignature() == null)
    {
      mstrException = dsm.getValue("8032");
      mstrException = MessageFormat.format(mstrException, argsException);
      throw new NullPointerException(mstrException);
    }
    Response r = null;
    // This test always holds at this point, because other environments were rejected above.
    if (env instanceof SessionEnvironment)
    {
      r = ((SessionEnvironment)env).showSignatureDialog((AccessPrivilege)args[0], ctx);
    }
    return r;
  }
}
