/*
 * Exposes checkAndDisplayResponse to Pnuts scripts. It sorts one, two or three arguments into an
 * optional message, an optional font and a Response, then hands an error response to the session
 * environment for display. Outside a SessionEnvironment, or when the response is null or not an
 * error, the call does nothing and returns null. Any exception raised while casting or displaying
 * is rethrown as a PnutsException bound to the script context.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import java.awt.Font;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class checkAndDisplayResponse extends PnutsFunctionEx
{
  public checkAndDisplayResponse()
  {
    // The count array {1, 2, 3} matches the three forms in the usage string, and the Response is
    // always the last argument.
    super("checkAndDisplayResponse", new int[] {1, 2, 3}, "checkAndDisplayResponse([String msg,[Font msgFont,]] Response response)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      if (defined(argumentsArray.length))
      {
        try
        {
          Environment env = getEnvironment(context);

          if (env instanceof SessionEnvironment)
          {
            String msg = null;
            Font msgFont = null;
            Response response = null;

            // With one argument, msg and msgFont stay null and the environment receives nulls for
            // them. An argument of the wrong type fails its cast and surfaces through the catch
            // below.
            if (argumentsArray.length == 1)
            {
              response = (Response) argumentsArray[0];
            }
            else if (argumentsArray.length == 2)
            {
              msg = (String) argumentsArray[0];
              response = (Response) argumentsArray[1];
            }
            else if (argumentsArray.length == 3)
            {
              msg = (String) argumentsArray[0];
              msgFont = (Font) argumentsArray[1];
              response = (Response) argumentsArray[2];
            }

            if (response != null && response.isError()) {
               ((SessionEnvironment) env).checkAndDisplayResponse(msg, msgFont, response);
            }
          }

          return null;
        }
        catch (Exception ex)
        {
          throw new PnutsException(ex, context);
        }
      }
      else
      {
        undefined(argumentsArray, context);
        return null;
      }
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
