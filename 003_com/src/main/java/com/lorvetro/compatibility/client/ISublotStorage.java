/*
 * Adds and removes sublots, singly or as arrays, and reports the sublots held and their count;
 * every method declares MESException.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;

import java.util.Vector;

public interface ISublotStorage {
    public Response addSublot(Time currentTime, Sublot sublot, String user, AccessPrivilege privilege) throws MESException;

    public Response removeSublot(Time currentTime, Sublot sublot, String user, AccessPrivilege privilege) throws MESException;

    public Response addSublots(Time currentTime, Sublot[] sublot, String user, AccessPrivilege privilege) throws MESException;

    /**
     * Same as the array add above, plus an FSM key, a destination state and an STAInstance;
     * removeSublots has the matching pair.
     */
    public Response addSublots(Time currentTime, Sublot[] sublot, String user, AccessPrivilege privilege, String keyToFSM, String destinationState, STAInstance staInstance) throws MESException;

    public Response removeSublots(Time currentTime, Sublot[] sublot, String user, AccessPrivilege privilege) throws MESException;

    public Response removeSublots(Time currentTime, Sublot[] sublot, String user, AccessPrivilege privilege, String keyToFSM, String destinationState, STAInstance staInstance) throws MESException;

    public Vector<Sublot> getContainedSublots() throws MESException;

    /**
     * Returns the count as a long, separately from getContainedSublots.
     */
    public long getContainedSublotCount() throws MESException;
}
