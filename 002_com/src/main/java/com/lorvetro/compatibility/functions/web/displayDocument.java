/*
 * Asks the session environment to display a document from its title and path, and returns null in
 * every case. Outside a SessionEnvironment nothing happens. The two arguments are held in
 * variables named caption and msg but go to dialogDocumentDisplay as the title and the path.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;

public class displayDocument extends PnutsFunctionEx
{
  public displayDocument()
  {
    super("displayDocument", new int[] {2}, "displayDocument(String documentTitle, String documentPath)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      Environment env = getEnvironment(context);

      if (env instanceof SessionEnvironment)
      {
        String caption = (String) argumentsArray[0];
        String msg = (String) argumentsArray[1];

        ((SessionEnvironment) env).dialogDocumentDisplay(caption, msg);
      }
    }
    else
    {
      undefined(argumentsArray, context);
    }

    return null;
  }
}
