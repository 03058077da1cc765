/*
 * Exposes a script function that splits text into lines and each line into tokens. It returns a
 * Vector with one String array per line, in line order.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Parse a string using the specified delimiters.
 */
public class parseString extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public parseString() {
        super("parseString", new int[] { 2 }, "parseString(String theString, String tokens)");
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            Vector rVector = new Vector();
            try {
                String theString = (String) args[0];
                String tokens = (String) args[1];
                // BufferedReader splits lines on \n, \r or \r\n, and a final line terminator does
                // not add an extra empty line.
                BufferedReader br = new BufferedReader(new StringReader(theString));
                String line = br.readLine();
                while (line != null) {
                    // Each character in tokens is its own delimiter, and runs of delimiters yield
                    // no empty tokens. For example, "a,,b;c" with ",;" gives ["a","b","c"], and a
                    // blank line gives an empty array.
                    StringTokenizer st = new StringTokenizer(line, tokens);
                    // countTokens sizes the array exactly before any token is read, so index never
                    // runs past its end.
                    String lineTokens[] = new String[st.countTokens()];
                    int index = 0;
                    while (st.hasMoreTokens()) {
                        lineTokens[index++] = st.nextToken();
                    }
                    rVector.addElement(lineTokens);
                    line = br.readLine();
                }
                return rVector;
            } catch (NullPointerException e) {
                return rVector;
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }

        }
        return null;
    }

}
