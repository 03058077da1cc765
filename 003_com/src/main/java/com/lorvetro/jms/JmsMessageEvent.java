/*
 * Wraps a Serializable message body; getMsgBody returns it typed as Object.
 */
package com.lorvetro.jms;

import java.io.Serializable;

public class JmsMessageEvent 
{   
    private Serializable msgBody;
    
    public JmsMessageEvent(final Serializable obj)
    {
        msgBody=obj;
    }
    
    public Object getMsgBody()
    {
        return msgBody;
    }
}
