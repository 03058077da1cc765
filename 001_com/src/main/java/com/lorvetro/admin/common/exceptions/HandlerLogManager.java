/*
 * Routes IStatus reports to one of two loggers held in static fields, one for the server and one
 * for the client, each an implementation of logMsg and logErr. A status is written as one line
 * with its code, severity and message, through logErr when it carries an exception and through
 * logMsg otherwise. Each child status follows in turn, depth first, under the same caller. With no
 * logger registered, the status's toStringEx text goes to standard output instead.
 */
package com.lorvetro.admin.common.exceptions;

import com.lorvetro.common.exceptions.IStatus;

public abstract class HandlerLogManager
{
    private static HandlerLogManager s_serverHandler = null;
    private static HandlerLogManager s_clientHandler = null;

    /**
     * Replaces any earlier registration; passing null brings back the standard output fallback.
     */
    public static void registerServerHandlerLogger( HandlerLogManager logger )
    {
        s_serverHandler = logger;
    }
    
    public static void registerClientHandlerLogger( HandlerLogManager logger )
    {
        s_clientHandler = logger;
    }
    
    public static void logServerStatus( Class caller, IStatus status )
    {
        if( s_serverHandler != null ) { logStatus( s_serverHandler, caller, status ); }
        else {  System.out.println( status.toStringEx() ); }
    }
    
    public static void logClientStatus( Class caller, IStatus status )
    {
        if( s_clientHandler != null ) { logStatus( s_clientHandler, caller, status ); }
        else {  System.out.println( status.toStringEx() ); }
    }

    private static void logStatus( HandlerLogManager logger, Class caller, IStatus status )
    {
        if( logger == null ) { return; }
        
        // Example: code 5, severity 2 and message X give Code: 5 Severity: 2 Message: X with a
        // trailing space.
        StringBuffer sb = new StringBuffer();
        sb.append( "Code: " );
        sb.append( status.getCode() );
        sb.append( " " );
        sb.append( "Severity: " );
        sb.append( status.getSeverity() );
        sb.append( " " );
        sb.append( "Message: " );
        sb.append( status.getMessage() );
        sb.append( " " );
        Throwable t = status.getException();
        if( t == null ) { logger.logMsg( caller, sb.toString() ); }
        else { logger.logErr( caller, sb.toString(), t ); }
        IStatus[] ss = status.getChildren();
        for( int i = 0; ( ss != null ) && ( i < ss.length ); ++i )
        {
            logStatus( logger, caller, ss[ i ] );
        }
    }

    public abstract void logMsg( Class caller, String msg );
	
    public abstract void logErr( Class caller, String error, Throwable t );                           
}
