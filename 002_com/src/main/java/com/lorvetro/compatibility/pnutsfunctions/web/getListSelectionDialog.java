/*
 * Script function that shows a list selection dialog through the session environment and returns
 * the chosen string. The list argument is first turned into an Object[]: a String is looked up by
 * name through the server's list manager, a DsList gives its values, and a java.util.List is
 * copied to an array. It returns null when the environment is not a session environment.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getListSelectionDialog extends PnutsFunctionEx
{
	public getListSelectionDialog()
	{
		super("getListSelectionDialog", new int[] {2, 3}, "getListSelectionDialog(String label, Object list [, Object selected])");

	}

	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length))
		{
			undefined(args, ctx);
			return null;
		}

		try
		{
			String label = (String)args[0];
			Object list = args[1];
            // The conversions run as a chain, so a name can become a DsList, then that list's
            // values, then an array, in one pass.
            if (list instanceof String)
                list = (DsList) getServer(ctx).getListManager().getObject((String) list);
		    if (list instanceof DsList)
		        list = ((DsList)list).getValues();
			if (list instanceof List)
				list = ((List)list).toArray();

			// Null or any value that is still not an array becomes an empty array.
			if(list == null || !list.getClass().isArray())
				list = new Object[0];

			Object selected = null;
			// With two arguments the first element is preselected, and nothing is preselected for
			// an empty list. With three arguments the given value is used as it is.
			if (args.length == 2)
			{
				if (((Object[])list).length > 0)
					selected = ((Object[])list)[0];
			}
			else
				selected = args[2];

			String value = null;
			Environment env = getEnvironment(ctx);
			if (env instanceof SessionEnvironment)
				value = ((SessionEnvironment)env).getListSelectionDialog(label, (Object[])list, selected);

			return value;
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}
	}
}
