/*
 * Script function that sends mail through the server's utility manager, using the sender stored in
 * the environment property _EMAIL_FROM_ADDRESS_. Accepted argument counts are 3, 4, 6, 7 and 8. An
 * AccessPrivilege may trail any form and is detected by its type; the count then decides which
 * positions hold cc, bcc, the HTML flag and attachments. The server's Response is returned, and
 * failures become PnutsExceptions.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class sendEmail
  extends PnutsFunctionEx
{
  public sendEmail()
  {
    super( "sendEmail", new int[]{ 3, 4, 6, 7, 8 }, "sendEmail(String toAddress, String subject, String message) || " + 
                                                    "sendEmail(String toAddress, String subject, String message, " + 
                                                    "AccessPriviledge accessPrivilege)" +
                                                    "sendEmail(String toAddress, String ccAddress, String bccAddress, " + 
                                                    "String subject, String message, boolean useHTML)" +
                                                    "sendEmail(String toAddress, String ccAddress, String bccAddress, " + 
                                                    "String subject, String message, boolean useHTML, AccessPriviledge accessPrivilege)" +
                                                    "sendEmail(String toAddress, String ccAddress, String bccAddress, " + 
                                                    "String subject, String message, boolean useHTML, Vector attachments)" +
                                                    "sendEmail(String toAddress, String ccAddress, String bccAddress, " + 
                                                    "String subject, String message, boolean useHTML, Vector attachments, " +
                                                    "AccessPriviledge accessPrivilege)" );
  }

  protected Object exec( Object[] args, Context context )
  {
    if( !defined( args.length ) )
    {
      undefined( args, context );
      return null;
    }

    try
    {
      AccessPrivilege ap = null;
      
      // Only the last argument is tested, so a privilege in any other position is passed along as
      // ordinary data.
      if( args[(args.length - 1)] instanceof AccessPrivilege )
      {
        ap = (AccessPrivilege)args[(args.length - 1)];
      }
      
      // Reads the same key that setEmailFromAddress writes.
      String fromEmail = (String)getEnvironment(context).getProperty( "_EMAIL_FROM_ADDRESS_" );
      Response r = null;
      
      // Counts 3 and 4 are the short form: to, subject and message, with cc, bcc and attachments
      // null and HTML off. At a count of 4 the fourth argument is the privilege.
      if( (args.length == 4) || (args.length == 3) )
      {
        r = getServer(context).getUtilityManager().sendEmail( fromEmail, (String)args[0], null, null,
                                                            (String)args[1], (String)args[2], false, null, ap );
      }
      else if( (args.length == 7 && ap != null) || (args.length == 6) )
      {
        // Seven arguments ending in an AccessPrivilege, or exactly six, mean no attachments. For
        // example, 7 args ending in a privilege send args[0..5] with a null attachment Vector.
        r = getServer(context).getUtilityManager().sendEmail( fromEmail, (String)args[0], (String)args[1], (String)args[2],
                                                            (String)args[3], (String)args[4], (Boolean)args[5], null, ap );
      }
      else
      {
        // The remaining counts, 8 or 7 without a trailing privilege, take args[6] as the
        // attachment Vector.
        r = getServer(context).getUtilityManager().sendEmail( fromEmail, (String)args[0], (String)args[1], (String)args[2],
                                                            (String)args[3], (String)args[4], (Boolean)args[5], (Vector)args[6], ap );
      }

      return r;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
