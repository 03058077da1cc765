package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Splits text into lines and each line into tokens, returning a Vector holding one String[] per
 * line.
 */
public class parseString extends PnutsFunctionEx {
	public parseString() {
		super("parseString", new int[] {2}, "parseString(String theString, String tokens)");
	}
	
	protected Object exec(Object[] args,Context context) {
		if (!defined(args.length)) {
			undefined(args,context);
			return (null);
		}
		Vector rVector = new Vector();
		try
		{
			String     theString = (String)args[0];
			String     tokens = (String)args[1];
			
			// readLine splits on \n, \r or \r\n; an empty line gives a zero-length array.
			BufferedReader        br = new BufferedReader( new StringReader(theString) );
			
			String line = br.readLine();
			
			// reading the string line by line then parse each line
			while(line != null) {
				StringTokenizer st = new StringTokenizer(line, tokens);
				// Every character in tokens counts as a delimiter and empty tokens are skipped, so
				// "a,,b" with "," gives {"a","b"}.
				String[]  lineTokens = new String[st.countTokens()];
				int       index = 0;
	
				// adding the tokens to the line array
				while(st.hasMoreTokens())
					lineTokens[index++] = st.nextToken();
				
				// adding this line to the result vector
				rVector.addElement(lineTokens);
	
				// read the next line
				line = br.readLine();
			}
			
			return (rVector);
		
		}
		catch(NullPointerException ne)
		{
			//simply return empty vector
			return (rVector);
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
