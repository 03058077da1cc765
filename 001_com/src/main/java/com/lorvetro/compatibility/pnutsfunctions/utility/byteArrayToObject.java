package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import pnuts.lang.Context;

/**
* Convert a byte array into an object.
* Takes the array containing the object and returns the object contained in it,
* or null if the array is null or cannot be read.
*/
public class byteArrayToObject extends PnutsFunctionEx 
{
	public byteArrayToObject() 
	{
		super("byteArrayToObject", new int[] {1}, "byteArrayToObject(byte[] bytes)");
	}
	/**
	 * Returns null when the argument count is rejected, when the array is null, or when reading
	 * fails for any reason, including a non-array argument; the failure is only printed, never
	 * rethrown.
	 */
	protected Object exec(Object[] args, Context ctx)
	{
		Object object = null;
        
		if (!defined(args.length))
		{
			 undefined(args, ctx);
			 return null;
		}

        	try
        	{
            		byte[] bytes = (byte[]) args[0];
            	
            		if ( bytes == null )
				return null;
	    
			ByteArrayInputStream bais = new ByteArrayInputStream( bytes );
			ObjectInputStream ois = new ObjectInputStream( bais );
			object = ois.readObject();
			ois.close();
			bais.close();
        	}
        	catch (Exception e)
        	{
			e.printStackTrace();
        	}

        	return object;
	}
}
