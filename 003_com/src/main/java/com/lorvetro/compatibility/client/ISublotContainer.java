/*
 * Operations on a container that holds sublots: its capacity and access type, adding and removing
 * sublots, its inventory batch, UDAs by name, and moving material by receive, ship, transfer and
 * transform. Each kind of movement has a one-step call plus a start/complete pair, with
 * getInProgress methods listing the unfinished starts. Movement and add/remove calls report their
 * outcome as a Response, while getContainerClasses, refresh, getUDA, setUDA and
 * createInventoryBatch declare MESException instead.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;

import java.util.Vector;

public interface ISublotContainer {

    public short getSublotAccessType();

    public Vector<Sublot> getContainedSublots();

    public MeasuredValue getContainerQuantity();

    public MeasuredValue getSublotCapacity();

    /**
     * Returns the classes as ISublotContainerClass values.
     */
    public Vector<ISublotContainerClass> getContainerClasses() throws MESException;

    public boolean isEmpty();

    public void refresh() throws MESException;

    public Response removeSublot(Time currentTime, Sublot sublot, String user, AccessPrivilege privilege);

    public Response removeAllSublots(Time currentTime, String user, AccessPrivilege privilege);

    /**
     * Returns a Response and, unlike the movement calls, takes no time, user or privilege.
     */
    public Response save();

    public Response removeLogicallyEmptySublot(Vector<Sublot> vector);

    public Object getUDA(String name) throws MESException;

    public void setUDA(Object object, String name) throws MESException;

    public void setSublotAccessType(short access);

    public void setSublotCapacity(MeasuredValue value);

    public Response addSublot(Time currentTime, Sublot sublot, String user, AccessPrivilege privilege);

    /**
     * Takes a Part, a short type and a refreshObjects flag along with the usual time, user and
     * privilege; getInventoryBatch and removeInventoryBatch read and drop the batch.
     */
    public InventoryBatch createInventoryBatch(Time currentTime, String name, Part part, short type, boolean refreshObjects, String user, AccessPrivilege privilege) throws MESException;

    public InventoryBatch getInventoryBatch();

    public String getClassType();

    public short getObjectType();

    public String getName();

    /**
     * One overload starts from an existing Sublot, the other from a Part plus a quantity
     * unit-of-measure string.
     */
    public Response startReceive(Time currentTime, Sublot sublot, MeasuredValue quantity, boolean send, String user, AccessPrivilege privilege);

    public Response startReceive(Time currentTime, Part part, String quantityUom, MeasuredValue quantity, boolean id, String user, AccessPrivilege privilege);

    /**
     * Returns SublotRelation entries, the type that completeReceive accepts.
     */
    public Vector<SublotRelation> getInProgressReceive();

    public Response completeReceive(Time currentTime, SublotRelation sublotRelation, MeasuredValue quantity, boolean d, String user, AccessPrivilege privilege);

    public Response receive(Time currentTime, Sublot sublot, MeasuredValue quantity, String string, boolean b, String hidden, AccessPrivilege privilege);

    public Response receive(Time currentTime, Part source, String quantityUom, MeasuredValue quantity, String keyToReference, boolean b, String user, AccessPrivilege privilege);

    public Response startShip(Time currentTime, String string, String password, MeasuredValue quantity, boolean update, String user, AccessPrivilege privilege);

    /**
     * Returns Sublot entries, the type that the second completeShip overload accepts.
     */
    public Vector<Sublot> getInProgressShip();

    public Response completeShip(Time currentTime, String string, String password, MeasuredValue quantity, MeasuredValue weight, boolean split, String user, AccessPrivilege privilege);

    public Response completeShip(Time currentTime, Sublot sublot, MeasuredValue quantity, MeasuredValue weight, boolean split, String user, AccessPrivilege privilege);

    public Response ship(Time currentTime, String string, String password, MeasuredValue quantity, MeasuredValue weight, boolean update, String user, AccessPrivilege privilege);

    public Response startTransfer(Time currentTime, ISublotContainer container, MeasuredValue quantity, String string, String password, boolean update, NamedPath namedPath, String user, AccessPrivilege privilege);

    /**
     * Incoming and outgoing transfers are listed as the other ISublotContainer, the type that
     * completeTransfer takes.
     */
    public Vector<ISublotContainer> getInProgressIncomingTransfer();

    public Vector<ISublotContainer> getInProgressOutgoinTransfer();

    public Response completeTransfer(Time currentTime, ISublotContainer container, MeasuredValue quantity, MeasuredValue weight, boolean b, String string, AccessPrivilege privilege);

    public Response transfer(Time currentTime, ISublotContainer container, MeasuredValue quantity, MeasuredValue weight, String string, String password, String moveObjectType, boolean update, NamedPath namedPath, String user, AccessPrivilege privilege);

    /**
     * Takes the target container, a resulting Part and a NamedPath; the complete and one-step
     * transform calls also take a yield MeasuredValue.
     */
    public Response startTransform(Time currentTime, ISublotContainer container, MeasuredValue quantity, MeasuredValue weight, String string, String password, Part result, boolean update, NamedPath namedPath, String user, AccessPrivilege privilege);

    public Vector<ISublotContainer> getInProgressIncomingTransform();

    public Vector<ISublotContainer> getInProgressOutgoinTransform();

    public Response completeTransform(Time currentTime, ISublotContainer container, MeasuredValue quantity, MeasuredValue weight, MeasuredValue yield, boolean b, String string, AccessPrivilege privilege);

    public Response transform(Time currentTime, ISublotContainer container, MeasuredValue quantity, MeasuredValue weight, MeasuredValue yield, String string, String password, String moveObjectType, Part result, boolean update, NamedPath namedPath, String user, AccessPrivilege privilege);

    public String getDescription();

    public Response removeInventoryBatch(Time currentTime, String moveType, String keyToReference, boolean b, String user, AccessPrivilege privilege);
}
