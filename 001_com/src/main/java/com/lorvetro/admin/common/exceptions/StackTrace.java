/*
 * Records where it was created from. make captures the current call stack and keeps the text of
 * the frame just below make, which is the method that called make. It also stores a name for the
 * caller object. AdminServerException holds one of these, so handlers can report the throwing
 * location.
 */
package com.lorvetro.admin.common.exceptions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

public class StackTrace implements Serializable
{

    //===== Static Methods =====================================================

    public static StackTrace make( Object caller )
    {
        return new StackTrace( caller );
    }


    //===== Member Data ========================================================

    private String m_callerName;
    private String m_loc = "[Unable to determine stack trace location]";
    private String m_stackTrace;

    /**
     * Private, so instances come only from make, which puts a StackTrace.make( frame in the
     * captured trace.
     */
    private StackTrace( Object obj )
    {
        Exception ee;
        String st, loc;
        BufferedReader br;
        StringWriter w;
        StringReader s;

        try
        {
            // Throwing and catching yields an Exception whose stack trace starts inside this
            // constructor.
            throw new Exception();
        }
        catch( Exception eee )
        {
            ee = eee;
            //ignore...
        }

        w = new StringWriter();  //go to strings
        ee.printStackTrace( new PrintWriter( w ) );

        st = w.toString();
        s = new StringReader( st );
        br = new BufferedReader( s );

        try
        {
            //first, read raw stack trace
            //stop when we reach the call to make
            while( (loc = br.readLine()) != null )
            {
                // Skips the exception line and the frames for this constructor and for make.
                if( loc.indexOf( "StackTrace.make(" ) > -1 ) { break; }
            }
            // Example: a tab followed by at com.x.Foo.run(Foo.java:10) is stored without the tab
            // after trimming. If no frame follows, the placeholder text stays.
            loc = br.readLine();  //this is the specified method
            if( loc != null ) { m_loc = loc; }
        }
        catch( Exception eeee )
        {
            //ignore...
        }
        m_loc = m_loc.trim();

        //Now, get the caller name
        if( obj == null ) { m_callerName = "UNSPECIFIED"; }
        else if( obj instanceof Class ) { m_callerName = ((Class)obj).getName(); }
        else { m_callerName = obj.toString(); }
    }

    public String getCallerName()
    {
        return m_callerName;
    }

    public String getLocation()
    {
        if( m_loc != null ) { return m_loc; }
        else { return ""; }
    }

    public String getStackTrace()
    {
        if( m_stackTrace != null ) { return m_stackTrace; }
        else { return ""; }
    }

    public String toString()
    {
        return "StackTrace for " + getCallerName();
    }
}
