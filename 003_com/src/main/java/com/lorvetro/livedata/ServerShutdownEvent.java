package com.lorvetro.livedata;

import java.util.EventObject;

/**
 * The ServerShutdownEvent class represents events indicating the DataLink
 * server is shutting down.
 * <p>At this point client code is required to take necessary clean-up action.
 */
public class ServerShutdownEvent extends EventObject {
    FTLDShutdownEvent ftldShutdownEvent;
/**
 * ServerShutdownEvent constructor.
 * @param source java.lang.Object
 */
public ServerShutdownEvent(Object source, FTLDShutdownEvent ftldShutdownEvent) {
    super(source);
    // May be null, in which case getReason throws NullPointerException.
    this.ftldShutdownEvent = ftldShutdownEvent;
}
/**
 * The low-level Archestra API event object which
 * originated this event.
 */
public FTLDShutdownEvent getFTLDShutdownEvent() {
    return ftldShutdownEvent;
}
/**
 * Get the shutdown reason.
 * @return java.lang.String
 */
public String getReason() {
    return getFTLDShutdownEvent().getReason();
}
}
