/*
 * Builds an error message from a message-set name, a message id and an argument array, then shows
 * it as an error dialog in a session environment and returns null. Lookup and formatting run
 * before the environment check, so their failures surface even when no dialog would appear.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;
import com.lorvetro.compatibility.functions.messages.createMessageFromID;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class dialogErrorFromId extends PnutsFunctionEx
{
  public dialogErrorFromId()
  {
    super("dialogErrorFromId", new int[] {3}, "dialogErrorFromId(String name, String msgId, String[] args)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      try
      {
        // The messages manager is asked for the set by name and the result is cast to DsMessages.
        // createMessageFromID.format then fills in the text for the given id, taking the third
        // argument as an Object array.
        DsMessages dsm = (DsMessages) getServer(context).getMessagesManager().getObject((String) argumentsArray[0]);
        String msg = createMessageFromID.format(dsm, (String) argumentsArray[1], (Object[])argumentsArray[2]);
        Environment env = getEnvironment(context);

        if (env instanceof SessionEnvironment)
        {
          ((SessionEnvironment) env).dialogError(msg);
        }

        return null;
      }
      catch (Exception ex)
      {
        // Any failure, including a wrong argument type, becomes a PnutsException tied to the
        // calling script's context.
        throw new PnutsException(ex, context);
      }
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
