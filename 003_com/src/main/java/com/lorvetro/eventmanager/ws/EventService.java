/*
 * Web service contract for raising named events with string arguments.
 */
package com.lorvetro.eventmanager.ws;

public interface EventService
{
    public void signalEvent(String eventName, String eventArgs[]);
    public String [] signalEvent2(String eventName, String eventArgs[]);
}
