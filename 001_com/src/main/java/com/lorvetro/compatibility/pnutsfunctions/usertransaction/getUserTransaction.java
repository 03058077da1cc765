/*
 * Script function that returns a new UserTransaction for the script's server, built with a nesting
 * flag when one argument is given, wrapped in a Response. Failures are never thrown. An
 * MESException becomes an error Response built from its message id, and anything else is logged
 * and wrapped as an error Response.
 */
package com.lorvetro.compatibility.pnutsfunctions.usertransaction;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.exceptions.MESException;
import com.lorvetro.transactiongrouping.UserTransaction;

import pnuts.lang.Context;

public class getUserTransaction extends PnutsFunctionEx 
{
	
	public getUserTransaction() 
	{
		super("getUserTransaction", 
			  new int[] {0, 1}, 
	                  "getUserTransaction() || getUserTransaction(allowNesting)");
	}
	
	protected Object exec (Object[] args, Context ctx)
	{
		if (!defined (args.length))
		{
			undefined (args, ctx);
			return null;
		}
		
		try
		{
			Response response = new Response();
			
			if ( args.length == 0 )
			{
				response.setResult( new UserTransaction( getServer(ctx) ) );
			}
			else
			{
				// The argument must be a Boolean; any other type throws ClassCastException, which
				// the catch returns as an error Response.
				boolean allowNesting = ((Boolean)args[0]).booleanValue();
				response.setResult( new UserTransaction( getServer(ctx), allowNesting ) );
			}
			return response;
		} 
		catch ( Throwable e )
		{
			if ( e instanceof MESException )
			{
				DError err = ((MESException)e).getDError();
	
				com.lorvetro.compatibility.client.Error error = 
				new com.lorvetro.compatibility.client.Error(err.getMessageId(), null, getServer(ctx));
				// Only the localized message goes to the event log here, unlike other failures,
				// whose exception is logged below.
				com.lorvetro.core.eventlog.EventLog.writeError( error.getLocalizedErrorMessage() );
				return new Response(error);
			}
			else
			{
				EventLog.logException(e, this, "getUserTransaction()");
				return new Response( new com.lorvetro.compatibility.client.Error( e, getServer(ctx)) );
			}
		}
	}
}
