/*
 * Script function with no arguments that starts electronic signature in the form environment.
 * Outside a FormEnvironment, exec formats an error from the server's system error messages with
 * the function name and throws it. Otherwise the start is queued on the Swing event thread with
 * invokeLater, so exec returns null before signing begins.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.text.MessageFormat;

import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * PNUTS function beginSignature.  Used to start the electronic signature process.
 */
public class beginSignature extends PnutsFunctionEx 
{
	public  beginSignature()
	{
		super("beginSignature",new int[]{0},"beginSignature()");
	}
	protected Object exec(Object[] args, Context context)
	{
		if(defined(args.length) == false)
		{
			undefined(args,context);
			return null;
		}
		
		try
		{
			// env is final so the anonymous Runnable can capture it.
			final Environment env = getEnvironment(context);
			if((env instanceof FormEnvironment) == false)
			{
				DsMessages dsm = (DsMessages)getServer(context).getMessagesManager().getSystemErrorMessages();
				String mstrException = "";
				String[] argsException = { "beginSignature" };
				mstrException = dsm.getValue("8030");
				mstrException = MessageFormat.format(mstrException, argsException );
				// The catch below wraps this exception in another PnutsException.
				throw new PnutsException(mstrException,context);
			}
			
			SwingUtilities.invokeLater(new Runnable()
			{
			  public void run()
			  {
				  ((FormEnvironment)(env)).beginESignature();
			  }
			});
			return null;
		}
		catch(Exception e)
		{
			throw new PnutsException(e,context);
		}
	}
}
