package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DConnectionDirection;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * <code>Connection</code> represents a MES entity to connect two
 * <code>Port</code> objects of two <code>IConnectable</code> instances.
 *
 * @see Port
 * @see IConnectable
 * @see Connectable
 */
public class Connection extends Categorical implements IBoundObject, INamedUDA, Serializable, IStatefulObject, ILinkObject, ISupportStateProxy, ISublotContainer {

    /**
     * The server-side record and the only non-transient state. Every helper below is rebuilt from
     * it by initialize(), so anything that must survive serialization has to be written back into
     * it first.
     */
    private DConnection dConnection;
    /**
     * Transient: recreated by initialize() after deserialization. It is flushed into dConnection
     * by getInnerData() before writing.
     */
    private transient UDAInstance udaSupport;
    /**
     * Transient: after deserialization this is null until getOwner() or setOwner() fills it again.
     * Because it is null at that point, initialize() does not restamp the owner key and type.
     */
    private transient IConnectable owner;
    /**
     * Transient list wrapper over the direction records. Its contents reach the stream only
     * through getInnerData().
     */
    private transient DirectionListSupport directionListSupport;
    /**
     * Transient sublot cache, rebuilt by initSublotSupport(). Callers use getContainedSublots() so
     * the filter is refreshed first.
     */
    private transient KeyedSupport sublotSupport;

    /**
     * Constructs a new <code>Connection</code> object between two
     * <code>Port</code> objects with <code>IConnectable</code> as the owner.
     *
     * @param sourcePort the source <code>Port</code> object of the connection.
     * @param destinationPort the destination <code>Port</code> object of the
     * connection.
     * @param owner <code>IConnectable</code> object that is to be set as the
     * owner of the connection.
     * @throws MESException
     */
    protected Connection(final Port sourcePort, final Port destinationPort, final IConnectable owner) throws MESException {
        // Chains to the IConnectable constructor, so owner and server are set and initialize() has
        // run before directions are added.
        this(new DConnection(), owner);
        // Fires an "enabled" property change. The helpers it touches already exist because the
        // chained constructor ran initialize().
        this.setEnabled(true);
        // Marked new before the directions are created so later saves treat this as a new record.
        this.markNew();
        // Must come last. It needs owner, the helper lists and the inner data built by the steps
        // above.
        this.setDirections(sourcePort, destinationPort);
    }

    /**
     * Constructs a new <code>Connection</code> object between two
     * <code>Port</code> objects with <code>Server</code> as the owner.
     *
     * @param sourcePort the source <code>Port</code> object of the connection.
     * @param destinationPort the destination <code>Port</code> object of the
     * connection.
     * @param server <code>Server</code> object that is to be set as the owner
     * of the connection.
     * @throws MESException
     */
    protected Connection(final Port sourcePort, final Port destinationPort, final Server server) throws MESException {
        // Owner stays null on this path. Only the server is set, and initialize() stamps no owner
        // key or type.
        this(new DConnection(), server);
        this.setEnabled(true);
        this.markNew();
        // setDirections() reads the owner field, so the owner state at this point matters to it.
        this.setDirections(sourcePort, destinationPort);
    }

    /**
     * Constructs a new <code>Connection</code> object using
     * <code>DConnection</code> object as the internal data with
     * <code>IConnectable</code> as the owner.
     *
     * @param dConnection <code>DConnection</code> object to initialize the new
     * object with.
     * @param owner <code>IConnectable</code> object that is to be set as the
     * owner of the connection.
     */
    protected Connection(final DConnection dConnection, final IConnectable owner) {
        // The owner is cast to Keyed to reach its server. An owner that is not Keyed fails here
        // with a ClassCastException, and a null owner yields a null server.
        this(dConnection, owner, owner != null ? ((Keyed) owner).getServer() : null);
    }

    /**
     * Constructs a new <code>Connection</code> object using
     * <code>DConnection</code> object as the internal data with
     * <code>Server</code> as the owner.
     *
     * @param dConnection <code>DConnection</code> object to initialize the new
     * object with.
     * @param server <code>Server</code> object that is to be set as the owner
     * of the connection.
     */
    protected Connection(final DConnection dConnection, final Server server) {
        // A server-owned connection has no IConnectable owner.
        this(dConnection, null, server);
    }

    /**
     * Shared constructor. Every public path ends here, so initialize() always runs once per
     * construction.
     */
    private Connection(final DConnection dConnection, final IConnectable owner, final Server server) {
        // The superclass receives the same data object that is kept in dConnection, so both views
        // stay in step.
        super(dConnection, server);
        this.owner = owner;
        this.dConnection = dConnection;
        // Builds the transient helpers and stamps owner key and type when an owner is known.
        initialize(dConnection);
    }

    /**
     * Custom deserialization. The default read restores dConnection only, and every transient
     * helper is null until initialize() runs.
     */
    private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // Must come before initialize(), which reads dConnection.
        aInputStream.defaultReadObject();
        // owner is null here after reading, so owner key and type in the data are kept as they
        // were serialized.
        initialize(dConnection);
    }

    /**
     * Custom serialization. The transient helpers hold the live UDA and direction state, which is
     * copied into dConnection first.
     */
    private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
        // Called for its side effect of writing UDA values and directions into dConnection.
        // Dropping it would serialize stale data.
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }

    @Override
    public String getClassType() {
        return ("Connection");
    }

    @Override
    protected Object getInnerData() {
        // The superclass flushes its own state first, then this class adds its parts.
        super.getInnerData();
        // Copies the current user-defined attribute values into the record.
        dConnection.setUserDefinedAttributes(udaSupport.getInnerData());
        // Directions are stored as a DConnectionDirection array.
        // DirectionListSupport.getInnerType() declares that element type, which makes the cast
        // hold.
        dConnection.setDirections((DConnectionDirection[]) directionListSupport.getInnerData());
        return dConnection;
    }

    @Override
    public boolean isEmpty() {
        // Passes getSublotAccessType(), which is always -1 for a connection.
        return SublotContainerInventoryFunctions.isEmpty(getSublotAccessType(), this);
    }

    /**
     * Swaps in new inner data. The old helpers are released before the new ones are built.
     */
    protected void setInnerData(final DConnection innerData) {
        super.setInnerData(innerData);
        // A null dConnection means helpers were never built, so there is nothing to clean up.
        if (dConnection != null) {
            // Cleanup happens before the reference changes, while the helpers still point at the
            // old data.
            udaSupport.cleanup();
            directionListSupport.cleanup();
            udaSupport = null;
            directionListSupport = null;
        }
        // A null innerData leaves the object with no helpers. Later UDA or direction calls would
        // then fail until non-null data is set.
        dConnection = innerData;
        if (dConnection != null) {
            // Rebuilds helpers around the new data before listeners are told.
            initialize(dConnection);
            // Fired only after initialize(), so listeners see a consistent object.
            fireRefreshed();
        }
    }

    /**
     * Rebuilds every transient helper from the given record. It runs from the constructor, after
     * deserialization and after setInnerData().
     */
    private void initialize(final DConnection innerData) {
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        // Without a known owner, the owner key and type already in the record are kept as they
        // are.
        if (owner != null) {
            // The owner key is written into the record so getOwner() and setOwner() can match it
            // later.
            innerData.setOwnerKey(((Keyed) owner).getKey());
            // The owner type is derived from the owner's class type name through DataTypeMapper.
            // setOwner() compares against this same mapping.
            innerData.setOwnerType(DataTypeMapper.getObjectTypeByClassName(((Keyed) owner).getClassType()));
        }
        directionListSupport = new DirectionListSupport(this, innerData.getDirections());
        // Also runs on new objects whose key may not yet be assigned. getContainedSublots()
        // re-runs it so the filter uses the current key.
        initSublotSupport();
    }

    /**
     * Deletes this connection at the server.
     *
     * @param time Effective date-time the connection was deleted.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @throws MESException
     */
    protected void delete_(final Time time, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        // Deletion is delegated to the connection manager on the server.
        this.getServerImpl().getConnectionManager().delete(this, time, comment, accessPrivilege);
    }

    @Override
    protected void refresh_() throws MESException {
        // Refresh reloads state through the connection manager.
        this.getServerImpl().getConnectionManager().refresh(this);
    }

    /**
     * Saves this object at the server with default parameters.
     *
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response save() {
        // Null time, comment and privilege are passed straight through to save_().
        return save(null, null, null);
    }

    /**
     * Saves this object at the server.
     *
     * @param time Effective date-time the connection was saved.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @throws MESException
     */
    @Override
    protected void save_(final Time time, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        // Saving goes through the connection manager, which is expected to read getInnerData().
        this.getServerImpl().getConnectionManager().save(this, time, comment, accessPrivilege);
    }

    @Override
    public boolean equals(final Object obj) {
        // Any non-Connection, including null, is unequal.
        boolean result = false;
        if (obj instanceof Connection) {
            // An unsaved connection (key 0 or below) is equal only to itself. A saved one is
            // compared by key.
            if (dConnection.getKey() <= 0L) {
                result = (this == (Connection) obj);
            } else {
                // Two distinct objects loaded for the same saved record are equal. Compares this
                // record's key with the other object's getKey().
                result = (dConnection.getKey() == ((Connection) obj).getKey());
            }
        }
        return (result);
    }

    /**
     * Retrieves all the current linked state objects of this connection.
     *
     * @param result a list of link state objects.
     */
    @Override
    public void getLinkedObject(final List result) {
        // Link objects come from the current FSM states, so a connection without states adds
        // nothing to the list.
        appendLinks(result, getCurrentStates());
    }

    protected UDAInstance getUDA() {
        return (udaSupport);
    }

    @Override
    public Object getUDA(final String key) throws MESException {
        // Lookup is delegated to the UDA helper. It needs initialize() to have run.
        return (udaSupport.getUDA(key));
    }

    @Override
    public void setUDA(final Object value, final String key) throws MESException {
        // Writes land in the helper and reach the record only through getInnerData().
        udaSupport.setUDA(value, key);
    }

    /**
     * Retrieves the name of this object.
     */
    @Override
    public String getName() {
        // Plain delegation, kept so the override shows in this class.
        return (super.getName());
    }

    /**
     * This method provides a generic means of retrieving the owner object.
     *
     * @return <code>IConnectable</code> object which is the owner of this
     * connection object.
     * @see IConnectable
     */
    public IConnectable getOwner() {
        // The owner is looked up again from the stored owner type and key on every call, replacing
        // the cached field.
        try {
            owner = (IConnectable) this.getServerImpl().getObjectManager(dConnection.getOwnerType()).getObject(dConnection.getOwnerKey());
        } catch (MESException e) {
            // On failure the error is logged and the previously cached owner is returned, which
            // may be null.
            EventLog.logException(e, this, "getOwner");
        }
        return owner;
    }

    /**
     * A convenience method to retrieve all the destination ports associated
     * with this <code>Connection</code>.
     *
     * @return <code>Vector</code> containing the <code>Port</code> objects of
     * all the directions that form this connection.
     * @see Port
     */
    public Vector<Port> getDestinationPorts() {
        // A new Vector per call, with one entry per direction. A bidirectional connection lists
        // both ports, in reverse order in its second direction.
        Vector<Port> ports = new Vector<Port>();
        // Order follows the direction list, so source and destination vectors line up index by
        // index.
        for (ConnectionDirection direction : getDirections()) {
            ports.add(direction.getDestinationPort());
        }
        return ports;
    }

    /**
     * A convenience method to retrieve all the source ports associated with
     * this connection.
     *
     * @return <code>Vector</code> containing the <code>Port</code> objects of
     * all the directions that form this connection.
     * @see Port
     */
    public Vector<Port> getSourcePorts() {
        // Mirrors getDestinationPorts(). Index i of both vectors describes the same direction.
        Vector<Port> ports = new Vector<Port>();
        for (ConnectionDirection direction : getDirections()) {
            ports.add(direction.getSourcePort());
        }
        return ports;
    }

    /**
     * Retrieves the directions associated with this connection.
     *
     * @return <code>Vector</code> containing the directions associated with
     * this connection.
     * @see ConnectionDirection
     */
    protected Vector<ConnectionDirection> getDirections() {
        // The cast relies on fromInnerData() producing ConnectionDirection objects.
        return (Vector<ConnectionDirection>) directionListSupport.getAllObjects();
    }

    /**
     * Creates directions between two port objects. This method is used during
     * the first time creation of this connection.
     *
     * @param sourcePort source port of the direction that is to be added to
     * this connection.
     * @param destinationPort destination port of the direction that is to be
     * added to this connection.
     * @throws MESException if fails while creating source and destination
     * directions between the two ports.
     */
    protected void setDirections(final Port sourcePort, final Port destinationPort)
            throws MESException {
        // Reads the owner's inner data as IDConnectable for validation. Without an owner there is
        // no owner data, and validation is skipped.
        IDConnectable dConnectionOwner = owner != null ? (IDConnectable) ((Keyed) owner).getInnerData() : null;
        // Both ports are required. A null port ends in the RuntimeException below.
        if (sourcePort != null && destinationPort != null) {
            // Validation sees the current record through getInnerData(), which also flushes
            // pending UDA and direction state.
            Object[] result = dConnectionOwner == null ? null
                    : ConnectableUtility.validateConnectionAndPorts(dConnectionOwner, (DConnection) this.getInnerData(), (DPort) sourcePort.getInnerData(), (DPort) destinationPort.getInnerData());
            // A two-element result signals an error: element 0 is the message key and element 1
            // the parameter strings. Any other result, null included, lets creation proceed.
            if (result != null && result.length == 2) {
                // The error is built against the owner's server, so it is reported in that
                // server's context.
                MESException dse =
                        ErrorHandling.createMESException((String) result[0], (String[]) result[1], ((Keyed) owner).getServer());
                throw dse;
            }
            // The forward direction is always added once validation passes.
            ConnectionDirection direction = new ConnectionDirection(sourcePort, destinationPort, this);
            directionListSupport.addObject(direction);
            // A reverse direction is added only when both ends are bidirectional or
            // internal-bidirectional. Example: bidirectional source A with bidirectional
            // destination B gives A→B and B→A, while a one-way end at either side gives only A→B.
            if ((sourcePort.isBidirectional() || sourcePort.isInternalBidirectional()) && (destinationPort.isBidirectional() || destinationPort.isInternalBidirectional())) {
                ConnectionDirection direction2 = new ConnectionDirection(destinationPort, sourcePort, this);
                directionListSupport.addObject(direction2);
            }
        } else {
            // An unchecked exception rather than MESException, so callers catching MESException do
            // not see it.
            throw new RuntimeException("Cannot create a Connection direction with null port.");
        }
    }

    /**
     * Retrieves the publish enabled state of this connection.
     *
     * @return A boolean flag to indicate whether publishing information to the
     * owner is enabled or not.
     */
    public boolean isEnabled() {
        // Read straight from the record, not cached.
        return (dConnection.isEnabled());
    }

    /**
     * Sets the enabled state of the connection.
     *
     * @param value A boolean flag to enable or disable publishing information
     * to the owner.
     */
    public void setEnabled(final boolean value) {
        // The old value is captured before the write so the change event carries both values.
        boolean oldValue = isEnabled();
        dConnection.setEnabled(value);
        // The new value is read back from the record rather than taken from the argument.
        firePropertyChange("enabled", oldValue, isEnabled());
    }

    /**
     * Sets the name of this object.
     *
     * @param name Name
     */
    @Override
    public void setName(final String name) {
        // Uses the getName() view for both values, so the event matches what readers see.
        String oldValue = getName();
        dConnection.setName(name);
        firePropertyChange("name", oldValue, getName());
    }

    /**
     * Retrieves a user-defined text associated with this object. This text in
     * some interfaces may be used to display the connection to IConnectable
     * side.
     *
     * @return <code>Connection</code> text.
     */
    public String getText() {
        return (dConnection.getText());
    }

    /**
     * Sets the owner of this connection.
     *
     * @param owner a <code>IConnectable</code> instance.
     */
    protected void setOwner(final IConnectable owner) {
        // A null owner is ignored, leaving the current owner as it is.
        if (owner != null) {
            // The owner must be Keyed, as elsewhere in this class.
            Keyed keyed = (Keyed) owner;
            short type = DataTypeMapper.getObjectTypeByClassName(keyed.getClassType());
            // The owner is accepted only when its key and mapped type match those stored in the
            // record. A mismatch is silently ignored, so this cannot move a connection to another
            // owner.
            if (keyed.getKey() == dConnection.getOwnerKey() && type == dConnection.getOwnerType()) {
                this.owner = owner;
            }
        }
    }

    /**
     * Sets the text to be displayed with the connection. This text in some
     * interfaces may be used to display the connection to IConnectable side.
     *
     * @param text Connection display text.
     */
    public void setText(final String text) {
        // Same read-write-read pattern as setName, so listeners get the stored values.
        String oldValue = getText();
        dConnection.setText(text);
        firePropertyChange("text", oldValue, getText());
    }

    /**
     * Applies the specified transition of this object.
     *
     * @param trxTime Effective date-time the connection is applying the
     * transition.
     * @param relationshipName Relationship name of the state to which new
     * transition is to be applied. String tag used to group different states in
     * same object. Should be distinct in same <code>Connectable</code> object.
     * @param transitionName Name to classify the transition that is to be
     * applied. Must be the same for each of the applicable objects with the
     * same relationship name.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response applyTransition(final Time trxTime, final String relationshipName, final String transitionName,
            final String comment, final AccessPrivilege accessPrivilege) {
        // A null STAInstance is used when no custom properties are given.
        return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }

    /**
     * Applies the specified transition of this object.
     *
     * @param trxTime Effective date-time the connection is applying the
     * transition.
     * @param relationshipName Relationship name of the state to which new
     * transition is to be applied. String tag used to group different states in
     * same object. Should be distinct in same <code>Connectable</code> object.
     * @param transitionName Name to classify the transition that is to be
     * applied. Must be the same for each of the applicable objects with the
     * same relationship name.
     * @param staInstance Customized properties to be to assign to the
     * transition event
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response applyTransition(final Time trxTime, final String relationshipName, final String transitionName, final STAInstance staInstance,
            final String comment, final AccessPrivilege accessPrivilege) {
        return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }

    /**
     * Applies the state transition workflow to this connection.
     *
     * <p>
     * This workflow is used to move the connection from one state to another
     * with out associating any transition with it.</p>
     *
     * @param trxTime Effective date-time the connection is applying the
     * transition.
     * @param relationshipName Relationship name of the state to which new
     * transition is to be applied. String tag used to group different states in
     * same object. Should be distinct in same <code>Connectable</code> object.
     * @param stateName Name to classify the state to which the object has to be
     * changed. Must be the same for each of the applicable objects with the
     * same relationship name.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response changeState(final Time trxTime, final String relationshipName,
            final String stateName, final String comment, final AccessPrivilege accessPrivilege) {
        // A null STAInstance is used when no custom properties are given.
        return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
    }

    /**
     * Applies the state transition workflow to this connection.
     *
     * @param trxTime Effective date-time the connection is applying the
     * transition.
     * @param relationshipName Relationship name of the state to which new
     * transition is to be applied. String tag used to group different states in
     * same object. Should be distinct in same <code>Connectable</code> object.
     * @param stateName Name to classify the state to which the object has to be
     * changed. Must be the same for each of the applicable objects with the
     * same relationship name.
     * @param staInstance Customized properties to be to assign to the
     * transition event
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response changeState(final Time trxTime, final String relationshipName,
            final String stateName, final STAInstance staInstance, final String comment,
            final AccessPrivilege accessPrivilege) {
        return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }

    /**
     * Replaces this object's existing default or non-default FSM with a new
     * FSM.
     *
     * @param trxTime Effective date-time the connection was saved.
     * @param relationshipName Relationship name of the state to which new
     * transition is to be applied. String tag used to group different states in
     * same object. Should be distinct in same <code>Connectable</code> object.
     * @param fsm Flexible State Model to associate with the object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response changeFSM(final Time trxTime, final String relationshipName, final FlexibleStateModel fsm,
            final String comment, final AccessPrivilege accessPrivilege) {
        return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
    }

    /**
     * Retrieves the current states of this object.
     *
     * @return <code>Vector</code> of <code>ObjectState</code> objects.
     */
    @Override
    public Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    /**
     * Retrieves the current state of this object for the specified relationship
     * name.
     *
     * @param relationshipName FSM Relationship name for which current state is
     * to be retrieved.
     * @return <code>ObjectState</code> for the specified relationship name.
     */
    @Override
    public ObjectState getCurrentState(final String relationshipName) {
        return super.getCurrentState(relationshipName);
    }

    /**
     * Retrieves the name of the current state of the object for the specified
     * relationship name. Returns null if no state has been assigned for the
     * relationship name, or if the object does not have an FSM.
     *
     * @param relationshipName FSM relationship name for which current state is
     * to be retrieved.
     * @return Name of current state for the specified relationship name.
     */
    @Override
    public String getCurrentStateName(final String relationshipName) {
        return super.getCurrentStateName(relationshipName);
    }

    /**
     * Retrieves the localized name of the current state of the object for the
     * specified relationship name. Returns null if no state has been assigned
     * for the relationship name, or if the object does not have an FSM.
     *
     * @param relationshipName FSM relationship name for which current state is
     * to be retrieved.
     * @return Localized name of current state for the specified relationship
     * name.
     */
    @Override
    public String getCurrentLocalizedStateName(final String relationshipName) {
        return super.getCurrentLocalizedStateName(relationshipName);
    }

    /**
     * Adds a transition event listener to this object. The listener is executed
     * at run time when a transition is applied to the object.
     *
     * @param listener Event listener.
     */
    @Override
    public void addTransitionEventListener(final ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }

    /**
     * Removes the specified transition event listener to this object.
     *
     * @param listener Event listener to be removed.
     */
    @Override
    public void removeTransitionEventListener(final ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }

    /**
     * Tests the legality of executing the specified transition by calling all
     * client-based pre-transition listeners for the specified transition.
     *
     * @param relationshipName FSM relationship name to which the transition is
     * applied
     * @param transitionName Name to classify the transition to be tested.
     * @return Response containing any WorkflowValidator multiple event.
     */
    @Override
    public Response testPreTransitionEventListeners(final String relationshipName, final String transitionName) {
        // A null STAInstance is passed for the short form.
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }

    /**
     * Tests the legality of executing the specified transition by calling all
     * client-based pre-transition listeners for the specified transition.
     *
     * <p>
     * The <code>ITransitionEventListener.executePreTransition</code> method is
     * used to test if the transition should be allowed. If it is allowed, the
     * return response must not contain any errors otherwise the transition is
     * not allowed. This method iterates through the local client listeners and
     * if none of the listeners return an error then proceeds to execute the
     * server listeners.</p>
     *
     * @param relationshipName FSM relationship name to which the transition is
     * applied
     * @param transitionName Name to classify the transition to be tested.
     * @param staInstance Customized properties of the current transition.
     * @return Response containing any WorkflowValidator multiple event.
     */
    @Override
    public Response testPreTransitionEventListeners(final String relationshipName, final String transitionName, final STAInstance staInstance) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }

    /**
     * Checks if the semantic property is defined for the current state of the
     * connection for the given relationship name.
     *
     * @param relationshipName FSM Relationship name for which current state is
     * to be retrieved.
     * @param semanticProperty Semantic Property to be searched
     * @return boolean
     */
    @Override
    public boolean isSemanticPropertyDefinedForCurrentState(final String relationshipName, final SemanticProperty semanticProperty) {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }

    /**
     * Helper method to retrieve FSM for the specified relationship name.
     *
     * @param relationshipName FSM relationship name.
     * @return FSM for the given relationship name.
     */
    @Override
    public FlexibleStateModel getFlexibleStateModel(final String relationshipName) {
        return super.getFlexibleStateModel(relationshipName);
    }

    /**
     * Maps between ConnectionDirection objects and their DConnectionDirection records for this
     * connection.
     */
    class DirectionListSupport extends DependentListSupport {

        DirectionListSupport(final AbstractClient owner, final DConnectionDirection[] objects) {
            super(owner, objects);
        }

        @Override
        protected Class getInnerType() {
            // Fixes the array element type that getInnerData() casts back to
            // DConnectionDirection[].
            return DConnectionDirection.class;
        }

        @Override
        protected Object toInnerData(final Object target) {
            // Each direction supplies its own record when the list is flushed.
            return ((ConnectionDirection) target).getInnerData();
        }

        @Override
        protected Object fromInnerData(final Object data) {
            // Wraps a stored record in a new ConnectionDirection tied to the owner, cast to
            // Categorical.
            return new ConnectionDirection((DConnectionDirection) data, (Categorical) owner);
        }

    }

    @Override
    public StateProxy getStateProxy() {
        try {
            // The proxy is found by this connection's key and its fixed object type from
            // getObjectType().
            return this.getServerImpl().getStateProxyManager().getOwnerOfStateProxyMember(this.getKey(), this.getObjectType());
        } catch (MESException exc) {
            exc.printStackTrace();
            EventLog.logException(exc, this, "getStateProxy");
            // Failure is logged and reported as null, so callers must handle a null proxy.
            return null;
        }
    }

    @Override
    public long getObjectKey() {
        // Same value as getKey(), exposed for the sublot container contract.
        return this.getKey();
    }

    @Override
    public short getObjectType() {
        // A fixed type code used with getKey() to identify this object, for example in
        // getStateProxy().
        return 206;
    }

    @Override
    public Vector<ISublotContainerClass> getContainerClasses() throws MESException {
        // A connection reports no container classes. The result is always a new empty vector.
        return new Vector<ISublotContainerClass>();
    }

    @Override
    public Vector<Sublot> getContainedSublots() {
        try {
            // Rebuilds the filter first so it uses the current key, which may have changed since
            // construction, for example after a first save.
            initSublotSupport();
            // Counts matching sublots before loading them, so nothing is fetched when the count is
            // zero.
            long cnt = sublotSupport.getFilter().getCount();
            if (cnt > 0) {
                // Reset forces a fresh load instead of returning cached objects.
                sublotSupport.reset();
                return sublotSupport.getAllObjects();
            } else {
                System.out.println("Sublots have been removed");
            }
        } catch (Exception x) {
            // Any exception, unchecked ones included, is logged with the key and gives an empty
            // result.
            EventLog.logException(x, this, "getContainedSublots(" + this.getKey() + ")");
        }
        // Reached both for zero count and for failure, so empty does not tell the two apart.
        return new Vector<Sublot>();
    }

    private void initSublotSupport() {
        // A new filter each time, bound to this object's server.
        SublotFilter filter = new SublotFilter(this.getServer());
        // Matches sublots whose container key is this connection's key.
        filter.forContainerKeyEqualTo(this.getKey());
        filter.forContainerTypeEqualTo((short) 12);
        // The support object is created once and then reused with a fresh filter, so holders of
        // sublotSupport keep a valid reference.
        if (sublotSupport == null) {
            sublotSupport = new KeyedSupport(Sublot.class, this, filter);
        } else {
            sublotSupport.setFilter(filter);
            // Drops cached sublots loaded under the old filter.
            sublotSupport.reset();
        }
    }

    /**
     * Adds a Sublot to the container.
     *
     * @param trxTime Effective date-time the connection is applying the
     * transition.
     * @param sublot <code>Sublot</code> to be added to the container.
     * @param comment User-defined event log entry.
     * @param accessPrivilege <code>AccessPrivilege</code> Access privilege
     * specifying how to access the transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response addSublot(final Time trxTime, final Sublot sublot, final String comment,
            final AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Wraps the single sublot in an array so one server path handles both forms.
            addSublots_(trxTime, new Sublot[]{sublot}, comment, accessPrivilege);
        } catch (MESException e) {
            // Server errors come back inside the Response rather than as an exception. An empty
            // Response means success.
            r = e.getResponse();
        }

        return r;
    }

    private void addSublots_(final Time time, final Sublot[] sublots, final String comment,
            final AccessPrivilege accessPrivilege) throws MESException {
        // The current user is recorded with the server operation.
        User user = this.getServerImpl().getUserManager().getCurrentUser();
        // The server call comes first. If it throws, the local cache below is left unchanged.
        this.getServerImpl().getConnectionManager().addSublots(time, user, this, sublots, comment, accessPrivilege);
        // The local cache is updated only after the server accepted the change.
        sublotSupport.addObjects(sublots);
    }

    /**
     * Adds <code>Sublots</code> to the container.
     *
     * @param trxTime Effective date-time the connection is applying the
     * transition.
     * @param sublots <code>Array</code> of Sublot to be added to the container.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    public synchronized Response addSublots(final Time trxTime, final Sublot[] sublots, final String comment, final AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // This method is synchronized, unlike the single-sublot addSublot().
            addSublots_(trxTime, sublots, comment, accessPrivilege);
        } catch (MESException e) {
            // Failures are returned in the Response, never thrown.
            r = e.getResponse();
        }

        return r;
    }

    /**
     * Removes a Sublot from the container.
     *
     * @param trxTime Effective date-time the connection is applying the
     * transition.
     * @param sublot <code>Sublot</code> to be removed from the container.
     * @param comment User-defined event log entry.
     * @param ap <code>AccessPrivilege</code> Access privilege specifying how to
     * access the transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response removeSublot(final Time trxTime, final Sublot sublot, final String comment,
            final AccessPrivilege ap) {
        Response r = new Response();
        try {
            // Same single-item wrapping as addSublot().
            removeSublots_(trxTime, new Sublot[]{sublot}, comment, ap);
        } catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    private void removeSublots_(final Time time, final Sublot[] sublots, final String comment,
            final AccessPrivilege accessPrivilege) throws MESException {
        User user = this.getServerImpl().getUserManager().getCurrentUser();
        // Server first, so a failed removal leaves the local cache untouched.
        this.getServerImpl().getConnectionManager().removeSublots(time, user, this, sublots, comment, accessPrivilege);
        // The local list is updated only after the server succeeded.
        sublotSupport.removeObjects(sublots);
    }

    /**
     * Removes all Sublots from the container.
     *
     * @param time Effective date-time the connection is applying the
     * transition.
     * @param comment User-defined event log entry.
     * @param accessPrivilege <code>AccessPrivilege</code> Access privilege
     * specifying how to access the transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response removeAllSublots(final Time time, final String comment, final AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            User user = this.getServerImpl().getUserManager().getCurrentUser();
            // Removes everything on the server in one call rather than one call per sublot.
            this.getServerImpl().getConnectionManager().removeAllSublotsFromConnection(time,
                    user, this, comment, accessPrivilege);
            // Reset rather than clearing locally, so the next read reloads from the server.
            sublotSupport.reset();
        } catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    @Override
    public Response removeLogicallyEmptySublot(final Vector<Sublot> sublots) {
        // Only the response of the last removal is returned. A later removal replaces the earlier
        // response and its errors.
        Response res = new Response();
        for (Sublot sublot : sublots) {
            // Sublots with no logically-empty threshold are never removed.
            MeasuredValue lemv = sublot.getLogicallyEmptyQuantity();
            try {
                // A sublot is removed when its quantity is at or below the threshold. Example:
                // threshold 0.5 kg and quantity 0.3 kg means it is removed, while 0.6 kg means it
                // is kept.
                if (lemv != null && sublot.getQuantity().compareTo(lemv) <= 0) {
                    // Null time, comment and privilege are passed through to removeSublot().
                    res = this.removeSublot(null, sublot, null, null);
                }
            } catch (Exception e) {
                // A failure on one sublot is logged and the loop goes on with the rest.
                EventLog.logException(e, this, "removeLogicallyEmptySublot");
            }
        }
        return res;
    }

    /**
     * Creates an inventory batch for this Connection.
     *
     * @param trxTime Effective date-time the connection is applying the
     * transition.
     * @param name Name of the inventory batch.
     * @param part Part object this inventory batch will track
     * @param managementStyle unit or aggregate management style
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return the created <code>InventoryBatch</code>, or null on failure.
     */
    @Override
    public synchronized InventoryBatch createInventoryBatch(Time trxTime, String name, Part part, short managementStyle, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
        try {
            // Delegates to the shared inventory helper bound to this connection.
            return SublotContainerInventoryFunctions.getInstance(this).createInventoryBatch(trxTime, name, part, managementStyle, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "createInventoryBatch");
            // Null means failure. The error is only logged, never returned.
            return null;
        }
    }

    /**
     * Retrieves the InventoryBatch assigned to this Connection.
     *
     * @return the <code>InventoryBatch</code>, or null on failure.
     */
    @Override
    public synchronized InventoryBatch getInventoryBatch() {
        try {
            return SublotContainerInventoryFunctions.getInstance(this).getInventoryBatch();
        } catch (MESException e) {
            EventLog.logException(e, this, "getInventoryBatch");
            // Null covers both failure and whatever the helper returns for no batch.
            return null;
        }
    }

    @Override
    public MeasuredValue getSublotCapacity() {
        // A connection has no sublot capacity. The result is always null.
        return null;
    }

    @Override
    public void setSublotCapacity(MeasuredValue value) {
        // not used for Connection
    }

    @Override
    public short getSublotAccessType() {
        // A fixed value of -1, which isEmpty() passes to the inventory helper.
        return -1;
    }

    @Override
    public void setSublotAccessType(short value) {
        // not used for Connection
    }

    /**
     * Complete a receive operation against the specified SublotRelation
     *
     * @param receiveSublotRelation SublotRelation being completed
     * @param actualReceiveQuantity Actual received quantity. May be negative
     * for damaged goods.
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log. This setting only applies to the ISublotContainer and
     * does not apply to the destination container which is either a Sublot or a
     * DragAwayLocation under an InventoryHierarchy
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response completeReceive(Time time, SublotRelation receiveSublotRelation,
            MeasuredValue actualReceiveQuantity, boolean refreshObjects, String comment,
            AccessPrivilege accessPrivilege) {
        // Used only in the failure path. Success returns the helper's response directly.
        Response r = new Response();
        try {
            return SublotContainerInventoryFunctions.getInstance(this).completeReceive(time, receiveSublotRelation, actualReceiveQuantity, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "completeReceive");
            // The error response replaces the empty one, so callers see the server's errors.
            r = e.getResponse();
            return r;
        }
    }

    /**
     * Complete a ship operation against a Sublot
     *
     * @param shipBatchName Name of batch to ship from
     * @param shipSublotName Name of sublot to ship
     * @param actualSourceShipQuantity Actual ship quantity for ship performed
     * at the source.
     * @param actualTargetShipQuantity Actual ship quantity for ship performed
     * at the target. In-transit losses calculated and recorded by ShopFlowServer
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response completeShip(Time time, String shipBatchName, String shipSublotName,
            MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Unlike completeReceive, the result is assigned and returned once after the try.
            r = SublotContainerInventoryFunctions.getInstance(this).completeShip(time, shipBatchName,
                    shipSublotName, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "completeShip");
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Complete a ship operation against a Sublot
     *
     * @param shipSublot Sublot being shipped
     * @param actualSourceShipQuantity Actual ship quantity for ship performed
     * at the source.
     * @param actualTargetShipQuantity Actual ship quantity for ship performed
     * at the target. In-transit losses calculated and recorded by ShopFlowServer
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response completeShip(Time time, Sublot shipSublot, MeasuredValue actualSourceShipQuantity,
            MeasuredValue actualTargetShipQuantity, boolean refreshObjects, String comment,
            AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Same pattern as the name-based completeShip, but keyed by the Sublot object.
            r = SublotContainerInventoryFunctions.getInstance(
                    this).completeShip(time, shipSublot, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "completeShip");
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Complete a transfer operation from a Sublot or a DragAwayLocation under
     * an InventoryHierarchy to this Connection
     *
     * @param sourceISublotContainer Source containing quantity for withdrawal.
     * @param actualSourceTransferQuantity Actual withdraw quantity at the
     * source.
     * @param actualTargetTransferQuantity Actual deposit quantity at the
     * target. In-transit losses calculated and recorded by ShopFlowServer
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response completeTransfer(Time time, ISublotContainer sourceISublotContainer,
            MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity,
            boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Result from the helper, or the error response from the exception.
            r = SublotContainerInventoryFunctions.getInstance(this).completeTransfer(time,
                    sourceISublotContainer, actualSourceTransferQuantity, actualTargetTransferQuantity, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "completeTransfer");
            r = e.getResponse();
        }

        return r;
    }

    /**
     * Complete a transform operation from Source Sublot Container
     *
     * @param sourceISublotContainer
     * @param actualSourceTransferQuantity
     * @param actualTargetTransferQuantity
     * @param actualTransformQuantity
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return
     */
    @Override
    public Response completeTransform(Time time, ISublotContainer sourceISublotContainer,
            MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity,
            MeasuredValue actualTransformQuantity, boolean refreshObjects, String comment,
            AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Same delegation and error mapping as completeTransfer.
            r = SublotContainerInventoryFunctions.getInstance(this).completeTransform(time,
                    sourceISublotContainer, actualSourceTransferQuantity, actualTargetTransferQuantity,
                    actualTransformQuantity, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "completeTransform");
            r = e.getResponse();
        }

        return r;
    }

    /**
     * Retrieve Incoming Transfer for a Sublot or a DragAwayLocation under an
     * InventoryHierarchy in progress to this ISublotContainer
     *
     * @return <code>Vector</code> of in progress source ISublotContainers
     */
    @Override
    public Vector<ISublotContainer> getInProgressIncomingTransfer() {
        try {
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransfer();
        } catch (MESException e) {
            // Failure is logged and falls through to an empty vector, the same as no transfers.
            EventLog.logException(e, this, "getInProgressIncomingTransfer");
        }

        return new Vector<ISublotContainer>();
    }

    /**
     * Retrieve Incoming Transform for a Sublot or a DragAwayLocation under an
     * InventoryHierarchy in progress to this ISublotContainer
     *
     * @return <code>Vector</code> of in progress source ISublotContainers
     */
    @Override
    public Vector<ISublotContainer> getInProgressIncomingTransform() {
        try {
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransform();
        } catch (MESException e) {
            EventLog.logException(e, this, "getInProgressIncomingTransform");
        }

        return new Vector<ISublotContainer>();
    }

    /**
     * Retrieve Outgoing Transfer for a Sublot or a DragAwayLocation under an
     * InventoryHierarchy in progress to this ISublotContainer
     *
     * @return <code>Vector</code> of in progress target ISublotContainers
     */
    @Override
    public Vector<ISublotContainer> getInProgressOutgoinTransfer() {
        try {
            // This method name lacks the letter g, while the helper method is spelled
            // getInProgressOutgoingTransfer.
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransfer();
        } catch (MESException e) {
            EventLog.logException(e, this, "getInProgressOutgoinTransfer");
        }

        return new Vector<ISublotContainer>();
    }

    /**
     * Retrieve Outgoing Transform for a Sublot or a DragAwayLocation under an
     * InventoryHierarchy in progress to this ISublotContainer
     *
     * @return <code>Vector</code> of in progress target ISublotContainers
     */
    @Override
    public Vector<ISublotContainer> getInProgressOutgoinTransform() {
        try {
            // Same spelling difference as above between the overridden name and the helper call.
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransform();
        } catch (MESException e) {
            EventLog.logException(e, this, "getInProgressOutgoinTransform");
        }

        return new Vector<ISublotContainer>();
    }

    /**
     * Retrieve in progress SublotRelations for receive to this ISublotContainer
     *
     * @return <code>Vector</code> of in progress SublotRelations
     */
    @Override
    public Vector<SublotRelation> getInProgressReceive() {
        try {
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressReceive();
        } catch (MESException e) {
            // An empty vector is returned on failure as well as when nothing is in progress.
            EventLog.logException(e, this, "getInProgressReceive");
        }

        return new Vector<SublotRelation>();
    }

    /**
     * Retrieve in progress Sublots for ship from this ISublotContainer
     *
     * @return <code>Vector</code> of in progress Sublots
     */
    @Override
    public Vector<Sublot> getInProgressShip() {
        try {
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressShip();
        } catch (MESException e) {
            // An empty vector is returned on failure as well as when nothing is in progress.
            EventLog.logException(e, this, "getInProgressShip");
        }

        return new Vector<Sublot>();
    }

    /**
     * Perform a receive from a Sublot externally into this ISublotContainer
     *
     * @param sourceSublot Source Sublot for receive.
     * @param actualReceiveQuantity Quantity to be received expressed in source
     * container UOM. Can be negative to receive a damaged material.
     * @param receivedSublotName
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log. This setting only applies to the ISublotContainer and
     * does not apply to the destination container which is either a Sublot or a
     * DragAwayLocation under an InventoryHierarchy
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response receive(Time time, Sublot sourceSublot, MeasuredValue actualReceiveQuantity,
            String receivedSublotName, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Returns the helper's response directly. The local Response is used only on error.
            return SublotContainerInventoryFunctions.getInstance(this).receive(time, sourceSublot, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "receive");
            r = e.getResponse();
            return r;
        }
    }

    /**
     * Perform a receive from a Part externally into this ISublotContainer
     *
     * @param material Material being received
     * @param contributorId Id of supplier or other entity contributing the
     * resources
     * @param actualReceiveQuantity Quantity to be received expressed in source
     * container UOM. Can be negative to receive a damaged material.
     * @param receivedSublotName
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log. This setting only applies to the ISublotContainer and
     * does not apply to the destination container which is either a Sublot or a
     * DragAwayLocation under an InventoryHierarchy
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response receive(Time time, Part material, String contributorId,
            MeasuredValue actualReceiveQuantity, String receivedSublotName, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Part-based receive, with the contributor id passed through unchanged.
            return SublotContainerInventoryFunctions.getInstance(this).receive(time,
                    material, contributorId, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "receive");
            r = e.getResponse();
            return r;
        }
    }

    /**
     * Perform a ship from this ISublotContainer externally to the specified
     * Batch or Sublot
     *
     * @param shipBatchName Name of batch to ship to
     * @param shipSublotName Name of sublot to ship to
     * @param actualSourceShipQuantity Actual ship quantity for ship performed
     * at the source.
     * @param actualTargetShipQuantity Actual ship quantity for ship performed
     * at the target. In-transit losses calculated and recorded by ShopFlowServer
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response ship(Time time, String shipBatchName, String shipSublotName,
            MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
            boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Returns the helper's response directly. Errors are logged and returned.
            return SublotContainerInventoryFunctions.getInstance(this).ship(time, shipBatchName, shipSublotName, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "ship");
            r = e.getResponse();
            return r;
        }
    }

    /**
     * Initialize a receive from a Sublot externally into this ISublotContainer
     *
     * @param sourceSublot
     * @param goalReceiveQuantity
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log. This setting only applies to the ISublotContainer and
     * does not apply to the destination container which is either a Sublot or a
     * DragAwayLocation under an InventoryHierarchy
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response startReceive(Time time, Sublot sourceSublot, MeasuredValue goalReceiveQuantity,
            boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Starts a receive. Completion goes through completeReceive().
            return SublotContainerInventoryFunctions.getInstance(this).startReceive(time, sourceSublot, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "startReceive");
            r = e.getResponse();
            return r;
        }
    }

    /**
     * Initialize a receive from a Part externally into this ISublotContainer
     *
     * @param material Material being received
     * @param contributorId Id of supplier or other entity contributing the
     * resources
     * @param goalReceiveQuantity
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log. This setting only applies to the ISublotContainer and
     * does not apply to the destination container which is either a Sublot or a
     * DragAwayLocation under an InventoryHierarchy
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response startReceive(Time time, Part material, String contributorId,
            MeasuredValue goalReceiveQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            return SublotContainerInventoryFunctions.getInstance(this).startReceive(time,
                    material, contributorId, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "startReceive");
            r = e.getResponse();
            return r;
        }
    }

    /**
     * Initialize a ship from this ISublotContainer externally to the specified
     * Batch or Sublot
     *
     * @param shipBatchName Name of batch to ship to
     * @param shipSublotName Name of sublot to ship to
     * @param goalShipQuantity
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response startShip(Time time, String shipBatchName, String shipSublotName,
            MeasuredValue goalShipQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Starts a ship. Completion goes through completeShip().
            return SublotContainerInventoryFunctions.getInstance(this).startShip(time, shipBatchName, shipSublotName, goalShipQuantity, refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "startShip");
            r = e.getResponse();
            return r;
        }
    }

    /**
     * Initialize a transfer from a Sublot or a DragAwayLocation under an
     * InventoryHierarchy externally into this ISublotContainer
     *
     * @param sourceISublotContainer Source Sublot or DragAwayLocation for
     * withdrawal
     * @param goalTransferQuantity Quantity to be transferred expressed in
     * source container UOM. Can be negative to transfer a damaged material.
     * @param withdrawalSublotName Name of Sublot to withdraw from
     * @param namedPath NamedPath between source and target logical locations if
     * defined in Release Materials based on selected MRP Recipe to move this
     * quantity.
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response startTransfer(Time time, ISublotContainer sourceISublotContainer,
            MeasuredValue goalTransferQuantity, String withdrawalBatchName,
            String withdrawalSublotName, boolean refreshObjects, NamedPath namedPath,
            String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Argument order differs from the parameter list: both withdrawal names come before
            // refreshObjects and namedPath, matching the helper's signature.
            return SublotContainerInventoryFunctions.getInstance(this).startTransfer(time,
                    sourceISublotContainer, goalTransferQuantity, withdrawalBatchName, withdrawalSublotName, refreshObjects, namedPath, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "startTransfer");
            r = e.getResponse();
            return r;
        }
    }

    /**
     * Complete a transfer from a DragAwayLocation under an InventoryHierarchy
     * externally into this ISublotContainer
     *
     * @param sourceISublotContainer Source Sublot or DragAwayLocation for
     * withdrawal
     * @param actualSourceTransferQuantity Quantity transferred expressed in
     * source container UOM.
     * @param actualTargetTransferQuantity Quantity transferred expressed in
     * destination container UOM.
     * @param withdrawalBatchName Name of batch to withdraw a Sublot from if
     * ISublotContainer is a DragAwayLocation under an InventoryHierarchy
     * @param withdrawalSublotName Name of Sublot to withdraw from a batch if
     * ISublotContainer is a DragAwayLocation under an InventoryHierarchy
     * @param destinationSublotName Name of destination sublot (may be same as
     * source)
     * @param namedPath NamedPath between source and target logical locations if
     * defined in Release Materials based on selected MRP Recipe to move this
     * quantity.
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * objects.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response transfer(Time time, ISublotContainer sourceISublotContainer,
            MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity,
            String withdrawalBatchName, String withdrawalSublotName,
            String destinationSublotName, boolean refreshObjects, NamedPath namedPath,
            String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Arguments listed one per line because several adjacent strings and quantities are
            // easy to swap.
            return SublotContainerInventoryFunctions.getInstance(this).transfer(time,
                    sourceISublotContainer,
                    actualSourceTransferQuantity,
                    actualTargetTransferQuantity,
                    withdrawalBatchName,
                    withdrawalSublotName,
                    destinationSublotName,
                    refreshObjects,
                    namedPath,
                    comment,
                    accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "transfer");
            r = e.getResponse();
            return r;
        }
    }

    /**
     * Initialize a transform from a Sublot or a DragAwayLocation under an
     * InventoryHierarchy externally into this ISublotContainer
     *
     * @param sourceISublotContainer Source Sublot or DragAwayLocation for
     * withdrawal
     * @param goalSourceTransferQuantity Quantity to be transferred expressed in
     * source container UOM. Can be negative to transfer a damaged material.
     * @param goalTransformQuantity Quantity to be transformed expressed in
     * destination container UOM.
     * @param withdrawalBatchName Name of batch to withdraw from
     * @param withdrawalSublotName Name of Sublot to withdraw from
     * @param targetTransformPart Part to transform into
     * @param namedPath NamedPath between source and target logical locations if
     * defined in Release Materials based on selected MRP Recipe to move this
     * quantity.
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response startTransform(Time time, ISublotContainer sourceISublotContainer, MeasuredValue goalSourceTransferQuantity, MeasuredValue goalTransformQuantity, String withdrawalBatchName, String withdrawalSublotName, Part targetTransformPart, boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Same ordering rule as startTransfer, with the transform part placed before
            // refreshObjects.
            return SublotContainerInventoryFunctions.getInstance(this).startTransform(time,
                    sourceISublotContainer, goalSourceTransferQuantity, goalTransformQuantity, withdrawalBatchName, withdrawalSublotName, targetTransformPart, refreshObjects, namedPath, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "startTransform");
            r = e.getResponse();
            return r;
        }
    }

    /**
     * Complete a transform from a DragAwayLocation under an InventoryHierarchy
     * externally into this ISublotContainer
     *
     * @param sourceISublotContainer
     * @param actualSourceTransferQuantity
     * @param actualTargetTransferQuantity
     * @param actualTransformQuantity
     * @param withdrawalBatchName Name of batch to withdraw a Sublot from if
     * ISublotContainer is a DragAwayLocation under an InventoryHierarchy
     * @param withdrawalSublotName Name of Sublot to withdraw from
     * @param destinationSublotName
     * @param targetTransformPart
     * @param namedPath
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return
     */
    @Override
    public Response transform(Time time, ISublotContainer sourceISublotContainer,
            MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity,
            MeasuredValue actualTransformQuantity, String withdrawalBatchName,
            String withdrawalSublotName, String destinationSublotName, Part targetTransformPart,
            boolean refreshObjects, NamedPath namedPath, String comment,
            AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Quantities come in the order source, target, transform, followed by names and the
            // target part.
            return SublotContainerInventoryFunctions.getInstance(this).transform(time,
                    sourceISublotContainer,
                    actualSourceTransferQuantity,
                    actualTargetTransferQuantity,
                    actualTransformQuantity,
                    withdrawalBatchName,
                    withdrawalSublotName,
                    destinationSublotName,
                    targetTransformPart,
                    refreshObjects,
                    namedPath,
                    comment,
                    accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "transform");
            r = e.getResponse();
            return r;
        }
    }

    /**
     * Removes a relationship between this ISublotContainer and Batch object
     * that represents the inventory batch
     *
     * @param time Effective date-time the connection is removing the
     * relationship between a Batch object.
     * @param relationshipName Relationship name that associates this
     * Connection to a Batch object that represents an inventory batch
     * @param transitionName Name to classify the transition that is to be
     * applied.
     * @param refreshObjects boolean to indicate to refresh the ISublotContainer
     * object(s) involved in this transition.
     * @param comment User-defined event log entry.
     * @param accessPrivilege Access privilege specifying how to access the
     * transaction log.
     * @return <code>Response</code> containing any errors or ShopFlowServer
     * multiple events.
     */
    @Override
    public Response removeInventoryBatch(Time time, String relationshipName, String transitionName,
            boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Removes the batch relationship under the given relationship and transition names.
            return SublotContainerInventoryFunctions.getInstance(this).removeInventoryBatch(time, relationshipName, transitionName,
                    refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "removeInventoryBatch");
            r = e.getResponse();
            return r;
        }
    }

    @Override
    public MeasuredValue getContainerQuantity() {
        // Computed by the shared inventory helper from this container, not stored in the record.
        return SublotContainerInventoryFunctions.getCurrentQuantity(this);
    }
}
