package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.utility.GUID;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>
 * Title : SublotContainerInventoryFunctions
 * </p>
 * <p>
 * Description : Utility class to open up functions for calling Inventory.
 * 
 * @see InventoryBatch
 */
public class SublotContainerInventoryFunctions {
    // Key: <Key>_<ObjectType>'(ex. 50001D_24)
    private static Hashtable<String, SublotContainerInventoryFunctions> containerMap = new Hashtable<String, SublotContainerInventoryFunctions>();

    /**
     * Gets the singleton instance of the container inventory functions for each
     * SublotContainer.
     * 
     * @param container
     *            the ISublotContainer on which the inventory will be done.
     * @return SublotContainerInventoryFunctions instance for the given carrier
     * @throws MESException
     */
    public static SublotContainerInventoryFunctions getInstance(
            ISublotContainer container) throws MESException {

        // A null container is rejected first, because building the key below casts it to Keyed and
        // calls its getters.
        if (container == null) {
            String[] args = { "Sublot Container" };
            throw ErrorHandling.createMESException("0127", args,
                    ServerImpl.getDefaultServer());
        }

        // Only a Carrier must be of inventory type. Any other ISublotContainer passes through to
        // the key step without this check.
        if (container instanceof Carrier) {

            // Check if the Carrier is the type of Inventory
            if (!((Carrier) container).isTypeInventory()) {

                String[] args = { container.getName() };
                throw ErrorHandling.createMESException("9223", args,
                        ServerImpl.getDefaultServer());
            }
        }

        // Key: <Key>_<ObjectType>'(ex. 50001D_24)
        String key = ((Keyed) container).getKey() + "_"
                + container.getObjectType();

        // Instances are cached per key and never removed, so every later call for the same key and
        // object type gets the same instance and shares its synchronized methods. The first read
        // takes no lock, and Hashtable's own locking makes that read consistent.
        SublotContainerInventoryFunctions instance = containerMap.get(key);
        if (instance == null) { // Avoids synchronization.
            synchronized (SublotContainerInventoryFunctions.class) {
                // The key is read again under the class lock because another thread may have
                // stored an instance between the first read and taking the lock. Without this
                // second read, two instances could exist for one key and their synchronized
                // methods would not exclude each other.
                instance = containerMap.get(key);
                if (instance == null) {
                    instance = new SublotContainerInventoryFunctions(container);
                    containerMap.put(key, instance);
                }
            }
        }

        return instance;
    }

    /**
     * Checks whether the contained sub-lot list (RANDOM) or the InventoryBatch
     * (FIFO, LIFO) of the ISublotContainer is empty or not.
     * 
     * @param accessType
     * @param container
     * @return boolean whether the sub-lot list or InventoryBatch is emtpy or
     *         not.
     */
    public static boolean isEmpty(short accessType,
            ISublotContainer container) {
        // Access type 0 is judged by the sublot list, and types 1 and 2 by whether an
        // InventoryBatch exists. Any other access type counts as empty.
        boolean isEmpty = true;
        switch (accessType) {
        case 0:
            isEmpty = container.getContainedSublots().isEmpty();
            break;
        case 1:
        case 2:
            isEmpty = (container.getInventoryBatch() == null);
            break;
        default:
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Determines whether the given object type is an ISublotContainer type.
     * 
     * @param objectType
     * @return boolean whether the given ObjectType is ISublotContainer or not
     */
    public static boolean isISublotContainerType(short objectType) {

        // Only the six object types listed here give true. Any other value, including zero or a
        // negative one, gives false.
        boolean result = true;
        switch (objectType) {
        case 5:
        case 12:
        case 23:
        case 51:
        case 206:
        case 208:
            result = true;
            break;
        default:
            result = false;
        }

        return result;

    }

    /**
     * The ISublotContainer instance on which the inventory will be done.
     */
    private ISublotContainer sublotContainer = null;

    /**
     * Constructs a SublotContainerInventoryFunctions with a given
     * ISublotContainer.
     * 
     * @param sublotContainer
     *            on which the inventory transaction will be done.
     */
    protected SublotContainerInventoryFunctions(ISublotContainer sublotContainer) {
        this.sublotContainer = sublotContainer;
    }

    /**
     * Create new InventoryBatch by a given parameters on this SublotContainer.
     * If no name is given, a default name is generated.
     * 
     * @param trxTime
     * @param name
     * @param part
     * @param managementStyle
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return InventoryBatch which is created
     * @throws MESException
     */
    public synchronized InventoryBatch createInventoryBatch(Time trxTime,
            String name, Part part, short managementStyle,
            boolean refreshObjects, String comment,
            AccessPrivilege accessPrivilege) throws MESException {

        // Only null triggers a generated name. An empty string is passed to the manager as given.
        if (name == null) {
            name = generateInventoryBatchName();
        }

        // Finally, create InventoryBatch into the DB.
        InventoryBatch inventoryBatch = ((Keyed) sublotContainer)
                .getServerImpl().getInventoryBatchManager()
                .createInventoryBatch(trxTime, sublotContainer,
                        name, part, managementStyle,
                        refreshObjects, comment, accessPrivilege);

        return inventoryBatch;
    }

    /**
     * Remove the InventoryBatch of the container. Does nothing if the
     * container has no InventoryBatch.
     * 
     * @param trxTime
     * @param relationshipName
     * @param transitionName
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */

    public synchronized Response removeInventoryBatch(Time trxTime,
            String relationshipName, String transitionName,
            boolean refreshObjects, String comment,
            AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {
            // When no batch is found or the lookup fails, this returns a fresh Response untouched,
            // because getInventoryBatch() logs errors and returns null instead of throwing.
            InventoryBatch inventoryBatch = getInventoryBatch();
            if (inventoryBatch == null) {
                // No action: nothing to remove.
                return response;
            }

            // Finally, remove InventoryBatch by itself.
            ((Keyed) sublotContainer).getServerImpl()
                    .getInventoryBatchManager()
                    .removeInventoryBatchFromContainer(trxTime, sublotContainer,
                            inventoryBatch, relationshipName, transitionName,
                            refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "removeInventoryBatch");
            // The exception is not rethrown. Its Response is returned so the caller can read the
            // return code and text in place of the default one.
            response = e.getResponse();
        }

        return response;
    }

    /**
     * Get the inventory batch of this ISublotContainer.
     * 
     * @return InventoryBatch
     */
    public InventoryBatch getInventoryBatch() {
        // Any exception is logged and turned into null. Callers therefore cannot tell a lookup
        // failure from a container that has no batch, and both lead to batch creation or the
        // "9310" error further on.
        try {

            return ((Keyed) sublotContainer).getServerImpl()
                    .getInventoryBatchManager()
                    .getInventoryBatchByContainer(sublotContainer);

        } catch (Exception e) {
            EventLog.logException(e, this, "getInventoryBatch");
            return null;
        }
    }

    /**
     * Generates default InventoryBatch name for this ISublotContainer.
     * 
     * @return name
     */
    protected String generateInventoryBatchName() {
        // The name is the container name, an underscore and a GUID. If building the GUID throws,
        // the current time as a long is used instead, which makes the name unique only to the time
        // resolution when calls collide.
        String name = null;

        try {
            name = sublotContainer.getName() + "_"
                    + (new GUID()).toString();
        } catch (Exception e) {
            name = sublotContainer.getName() + "_" + (new Time()).toLong();
        }

        return name;
    }

    /**
     * Generates InventoryBatch Management Style of this ISublotContainer from
     * the mixing type of the part and the sublot access type of the container.
     * 
     * @param container
     * @param part
     * @return the Management Style for InventoryBatch, or -1 if none applies
     * @throws MESException
     */
    protected short generateManagementStyle(ISublotContainer container,
            Part part) throws MESException {

        // The part's mixing type 2 wins over the container's access type. Access type 1 maps to
        // style 0 and access type 2 to style 1. For example, mixing type 2 on an access type 1
        // container gives style 2. Any other combination, including access type 0, leaves -1.
        short inventoryStyle = -1;
        if (part.getMixingType() == 2) {
            inventoryStyle = 2;
        } else if (container.getSublotAccessType() == 1) {
            inventoryStyle = 0;
        } else if (container.getSublotAccessType() == 2) {
            inventoryStyle = 1;
        }

        return inventoryStyle;
    }

    /**
     * Get the inventory batch of this ISublotContainer. If inventory batch is
     * not exist, than create it for the part of the given sublot.
     * 
     * @param sublot
     * @param trxName
     *            name of the requesting transaction, used in error messages.
     * @return InventoryBatch
     * @throws MESException
     */
    private InventoryBatch getInventoryBatch(Sublot sublot, String trxName)
            throws MESException {

        // The existing batch is returned unchanged and the sublot is used only when no batch
        // exists yet, so a sublot of a different part does not create a second batch here.
        InventoryBatch inventoryBatch = getInventoryBatch();

        try {
            if (inventoryBatch == null) {

                // A null sublot with no batch reports "9310" with the container name, the same
                // code validateInventoryBatchExistence uses for a missing batch.
                if (sublot == null) {

                    String[] messageParameters = { ((Keyed) sublotContainer)
                            .getName() };
                    throw ErrorHandling.createMESException(
                            "9310",
                            messageParameters,
                            ((Keyed) sublotContainer).getServer());
                }

                // error for RandomContainer
                if (sublotContainer.getSublotAccessType() == 0) {

                    String[] messageParameters = {
                            trxName,
                            sublotContainer.getName(),
                            getSublotAccessTypeString(sublotContainer
                                    .getSublotAccessType()) };
                    throw ErrorHandling.createMESException(
                            "9332",
                            messageParameters,
                            ((Keyed) sublotContainer).getServer());
                } else {
                    Part part = sublot.getPart();
                    String name = generateInventoryBatchName();
                    short managementStyle = generateManagementStyle(
                            sublotContainer, part);

                    // A null time, comment and access privilege are passed on as they are, and
                    // refreshObjects is always true for batches created automatically.
                    inventoryBatch = createInventoryBatch(null, name, part,
                            managementStyle, true, null, null);
                }
            }

            return inventoryBatch;

        } catch (Exception ex) {
            // Every failure, including the "9310" and "9332" errors raised above, is logged and
            // wrapped again against this container before it reaches the caller.
            EventLog.logException(ex, this, "getInventoryBatch(sublot)");
            throw ErrorHandling.createMESException(
                    (Keyed) sublotContainer, ex);
        }
    }

    /**
     * Get the inventory batch of this ISublotContainer.
     * If there is no inventory batch associated with this ISublotContainer, creates new one for the given part.
     * 
     * @param part
     * @param trxName
     *            name of the requesting transaction, used in error messages.
     * @return the inventory batch
     * @throws MESException
     */
    private InventoryBatch getInventoryBatch(Part part, String trxName)
            throws MESException {

        // This mirrors the sublot overload, except the part is taken directly. Callers that pass
        // (Part) null can only use a batch that already exists, because with no batch they get the
        // "9310" error.
        InventoryBatch inventoryBatch = getInventoryBatch();

        try {
            if (inventoryBatch == null) {
                if (part == null) {
                    String[] messageParameters = { ((Keyed) sublotContainer)
                            .getName() };
                    throw ErrorHandling.createMESException(
                            "9310",
                            messageParameters,
                            ((Keyed) sublotContainer).getServer());
                }

                // error for RandomContainer
                if (sublotContainer.getSublotAccessType() == 0) {
                    String[] messageParameters = {
                            trxName,
                            sublotContainer.getName(),
                            getSublotAccessTypeString(sublotContainer
                                    .getSublotAccessType()) };
                    throw ErrorHandling.createMESException(
                            "9332",
                            messageParameters,
                            ((Keyed) sublotContainer).getServer());
                }

                String name = generateInventoryBatchName();
                short managementStyle = generateManagementStyle(
                        sublotContainer, part);
                inventoryBatch = createInventoryBatch(null, name, part,
                        managementStyle, true, null, null);
            }

            return inventoryBatch;

        } catch (Exception ex) {
            EventLog.logException(ex, this, "getInventoryBatch(part)");
            throw ErrorHandling.createMESException(
                    (Keyed) sublotContainer, ex);
        }
    }

    /**
     * Gets ISublotContainer objects that have been initiated as incoming
     * transfer destinations with incomplete transfers.
     * 
     * @return Vector
     */
    public Vector<ISublotContainer> getInProgressIncomingTransfer() {
        Vector<ISublotContainer> isCon = new Vector<ISublotContainer>();

        try {
            // The null part means no batch is created here. With no batch, the error is logged and
            // the empty vector is returned.
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "getInProgressIncomingTransfer");

            // Only the containers of the in-progress batches are collected, in the order the batch
            // returns them.
            Vector<InventoryBatch> batches = inventoryBatch
                    .getInProgressIncomingTransfer();
            for (InventoryBatch batch : batches) {
                isCon.add(batch.getContainer());
            }

            return isCon;
        } catch (MESException e) {
            EventLog.logException(e, this,
                    "getInProgressIncomingTransfer");

        }
        return isCon;

    }

    /**
     * Gets ISublotContainer objects that have been initiated as outgoing
     * transfer sources with incomplete transfers.
     * 
     * @return Vector
     */
    public Vector<ISublotContainer> getInProgressOutgoingTransfer() {
        Vector<ISublotContainer> isCon = new Vector<ISublotContainer>();

        try {
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "getInProgressOutgoingTransfer");

            Vector<InventoryBatch> batches = inventoryBatch
                    .getInProgressOutgoingTransfer();
            for (InventoryBatch batch : batches) {
                isCon.add(batch.getContainer());
            }

            return isCon;
        } catch (MESException e) {
            EventLog.logException(e, this,
                    "getInProgressOutgoingTransfer");
        }
        return isCon;

    }

    /**
     * Gets ISublotContainer objects that have been initiated as incoming
     * transform destinations with incomplete transforms.
     * 
     * @return Vector
     */
    public Vector<ISublotContainer> getInProgressIncomingTransform() {
        Vector<ISublotContainer> isCon = new Vector<ISublotContainer>();

        try {
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "getInProgressIncomingTransform");

            Vector<InventoryBatch> batches = inventoryBatch
                    .getInProgressIncomingTransform();
            for (InventoryBatch batch : batches) {
                isCon.add(batch.getContainer());
            }

            return isCon;
        } catch (MESException e) {
            EventLog.logException(e, this,
                    "getInProgressIncomingTransform");
        }
        return isCon;

    }

    /**
     * Gets ISublotContainer objects that have been initiated as outgoing
     * transform sources with incomplete transforms.
     * 
     * @return Vector
     */
    public Vector<ISublotContainer> getInProgressOutgoingTransform() {
        Vector<ISublotContainer> isCon = new Vector<ISublotContainer>();

        try {
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "getInProgressOutgoingTransform");

            Vector<InventoryBatch> batches = inventoryBatch
                    .getInProgressOutgoingTransform();
            for (InventoryBatch batch : batches) {
                isCon.add(batch.getContainer());
            }

            return isCon;
        } catch (MESException e) {
            EventLog.logException(e, this,
                    "getInProgressOutgoingTransform");

        }
        return isCon;

    }

    /**
     * Gets sublot relationships for the specified ISublotContainer that have
     * been initiated as incoming deposits (receives) with incomplete receives.
     * 
     * @return Vector
     */
    public Vector<SublotRelation> getInProgressReceive() {
        Vector<SublotRelation> sr = new Vector<SublotRelation>();

        try {
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "getInProgressReceive");

            // The batch's own vector replaces the empty default. On error the empty default is
            // returned, so callers never receive null from this path.
            sr = inventoryBatch.getInProgressReceive();

            return sr;
        } catch (MESException e) {
            EventLog.logException(e, this, "getInProgressReceive");
        }
        return sr;

    }

    /**
     * Gets sublots that have been initiated as outgoing deposits (shipments,
     * etc.) with incomplete deposits for the specified ISublotContainer.
     * 
     * @return Vector
     */
    public Vector<Sublot> getInProgressShip() {
        Vector<Sublot> sr = new Vector<Sublot>();

        try {
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "getInProgressShip");

            sr = inventoryBatch.getInProgressShip();

            return sr;
        } catch (MESException e) {
            EventLog.logException(e, this, "getInProgressShip");
        }
        return sr;

    }

    /**
     * Converts Sublot Access Type value to string for error messages.
     * 
     * @param sublotAccessType
     * @return sublotAccessType string
     */
    private String getSublotAccessTypeString(short sublotAccessType) {

        // Only access types 0, 1 and 2 have names. Any other value yields null, which then appears
        // in the "9332" message parameters.
        String sublotAccessTypeStr = null;

        switch (sublotAccessType) {
        case 0: {
            sublotAccessTypeStr = "RANDOM";
            break;
        }

        case 1: {
            sublotAccessTypeStr = "FIFO";
            break;
        }

        case 2: {
            sublotAccessTypeStr = "LIFO";
            break;
        }

        default: {
            break;
        }

        }

        return sublotAccessTypeStr;
    }

    /**
     * @see InventoryBatch#startReceive(Time, Sublot, MeasuredValue, boolean,
     *      String, AccessPrivilege)
     * @param time
     *            The time at which the transaction is performed.
     * @param sourceSublot
     *            The sublot which is the source of the deposit.
     * @param goalReceiveQuantity
     *            Goal Deposit Quantity
     * @param refreshObjects
     * @param comment
     *            Comment
     * @param accessPrivilege
     *            Access privilege
     * @return Response which has return code and description text
     */
    public Response startReceive(Time time, Sublot sourceSublot,
            MeasuredValue goalReceiveQuantity, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {

            // For a receive by sublot, a missing batch is created from the sublot's part, so the
            // first receive into an empty FIFO or LIFO container sets the batch's part.
            InventoryBatch inventoryBatch = getInventoryBatch(sourceSublot,
                    "startReceive");

            response = inventoryBatch.startReceive(time, sourceSublot,
                    goalReceiveQuantity, refreshObjects, comment,
                    accessPrivilege);

        } catch (MESException e) {
            EventLog.logException(e, this, "startReceive");
            response = e.getResponse();
        }

        return response;

    }

    /**
     * @see InventoryBatch#startReceive(Time, Part, String, MeasuredValue,
     *      boolean, String, AccessPrivilege)
     * @param time
     * @param material
     *            source part
     * @param contributorId
     * @param goalReceiveQuantity
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response startReceive(Time time, Part material,
            String contributorId, MeasuredValue goalReceiveQuantity,
            boolean refreshObjects, String comment,
            AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {

            // A null material with no existing batch ends with the "9310" error, which comes back
            // as the Response.
            InventoryBatch inventoryBatch = getInventoryBatch(material,
                    "startReceive");

            response = inventoryBatch.startReceive(time, material,
                    contributorId, goalReceiveQuantity, refreshObjects,
                    comment, accessPrivilege);

        } catch (MESException e) {
            EventLog.logException(e, this, "startReceive");
            response = e.getResponse();

        }

        return response;

    }

    /**
     * @see InventoryBatch#completeReceive(Time, SublotRelation, MeasuredValue,
     *      boolean, String, AccessPrivilege)
     * @param time
     * @param receiveSublotRelation
     * @param actualReceiveQuantity
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response completeReceive(Time time,
            SublotRelation receiveSublotRelation,
            MeasuredValue actualReceiveQuantity, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {

            // Completing a receive never creates a batch. The batch must already exist from the
            // start of the receive.
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "completeReceive");

            response = inventoryBatch.completeReceive(time,
                    receiveSublotRelation, actualReceiveQuantity,
                    refreshObjects, comment, accessPrivilege);

        } catch (MESException e) {
            EventLog.logException(e, this, "completeReceive");
            response = e.getResponse();

        }

        return response;

    }

    /**
     * @see InventoryBatch#receive(Time, Sublot, MeasuredValue, String, boolean,
     *      String, AccessPrivilege)
     * @param time
     * @param sourceSublot
     * @param actualReceiveQuantity
     * @param receivedSublotName
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response receive(Time time, Sublot sourceSublot,
            MeasuredValue actualReceiveQuantity, String receivedSublotName,
            boolean refreshObjects, String comment,
            AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {

            InventoryBatch inventoryBatch = getInventoryBatch(sourceSublot,
                    "receive");

            response = inventoryBatch.receive(time, sourceSublot,
                    actualReceiveQuantity, receivedSublotName,
                    refreshObjects, comment, accessPrivilege);

        } catch (MESException e) {
            EventLog.logException(e, this, "receive");
            response = e.getResponse();

        }

        return response;

    }

    /**
     * @see InventoryBatch#receive(Time, Part, String, MeasuredValue,
     *      String, boolean, String, AccessPrivilege)
     * @param time
     * @param material
     * @param contributorId
     * @param actualReceiveQuantity
     * @param receivedSublotName
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response receive(Time time, Part material,
            String contributorId, MeasuredValue actualReceiveQuantity,
            String receivedSublotName, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {

            InventoryBatch inventoryBatch = getInventoryBatch(material,
                    "receive");

            response = inventoryBatch.receive(time, material, contributorId,
                    actualReceiveQuantity, receivedSublotName,
                    refreshObjects, comment, accessPrivilege);

        } catch (MESException e) {
            EventLog.logException(e, this, "receive");
            response = e.getResponse();
        }

        return response;

    }

    /**
     * @see InventoryBatch#startShip(Time, String, String, MeasuredValue,
     *      boolean, String, AccessPrivilege)
     * @param time
     * @param shipBatchName
     * @param shipSublotName
     * @param goalShipQuantity
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response startShip(Time time, String shipBatchName,
            String shipSublotName, MeasuredValue goalShipQuantity,
            boolean refreshObjects, String comment,
            AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {
            // Shipping draws from the existing batch only, so a container with no batch returns
            // the "9310" Response.
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "startShip");

            response = inventoryBatch.startShip(time,
                    shipBatchName, shipSublotName,
                    goalShipQuantity, refreshObjects, comment, accessPrivilege);

        } catch (MESException e) {
            EventLog.logException(e, this, "startShip");
            response = e.getResponse();
        }

        return response;

    }

    /**
     * @see InventoryBatch#completeShip(Time, String, String, MeasuredValue,
     *      MeasuredValue, boolean, String, AccessPrivilege)
     * @param time
     * @param shipBatchName
     * @param shipSublotName
     * @param actualSourceShipQuantity
     * @param actualTargetShipQuantity
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response completeShip(Time time,
            String shipBatchName, String shipSublotName,
            MeasuredValue actualSourceShipQuantity,
            MeasuredValue actualTargetShipQuantity, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "completeShip");

            response = inventoryBatch.completeShip(time,
                    shipBatchName, shipSublotName,
                    actualSourceShipQuantity, actualTargetShipQuantity,
                    refreshObjects, comment, accessPrivilege);

        } catch (MESException e) {
            EventLog.logException(e, this, "completeShip");
            response = e.getResponse();
        }

        return response;

    }

    /**
     * @see InventoryBatch#completeShip(Time, Sublot, MeasuredValue,
     *      MeasuredValue, boolean, String, AccessPrivilege)
     * @param time
     * @param shipSublot
     * @param actualSourceShipQuantity
     * @param actualTargetShipQuantity
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response completeShip(Time time, Sublot shipSublot,
            MeasuredValue actualSourceShipQuantity,
            MeasuredValue actualTargetShipQuantity, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "completeShip");

            response = inventoryBatch.completeShip(time, shipSublot,
                    actualSourceShipQuantity, actualTargetShipQuantity,
                    refreshObjects, comment, accessPrivilege);

        } catch (MESException e) {
            EventLog.logException(e, this, "completeShip");
            response = e.getResponse();
        }

        return response;

    }

    /**
     * @see InventoryBatch#ship(Time, String, String, MeasuredValue,
     *      MeasuredValue, boolean, String, AccessPrivilege)
     * @param time
     * @param shipBatchName
     * @param shipSublotName
     * @param actualSourceShipQuantity
     * @param actualTargetShipQuantity
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response ship(Time time, String shipBatchName,
            String shipSublotName,
            MeasuredValue actualSourceShipQuantity,
            MeasuredValue actualTargetShipQuantity, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {

            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "ship");

            response = inventoryBatch.ship(time, shipBatchName,
                    shipSublotName, actualSourceShipQuantity,
                    actualTargetShipQuantity, refreshObjects, comment,
                    accessPrivilege);

        } catch (MESException e) {
            EventLog.logException(e, this, "ship");
            response = e.getResponse();
        }

        return response;

    }

    /**
     * @see InventoryBatch#startTransfer(Time, InventoryBatch, MeasuredValue,
     *      String, String, boolean, NamedPath, String, AccessPrivilege)
     * @param time
     * @param sourceISublotContainer
     * @param goalTransferQuantity
     * @param withdrawalBatchName
     * @param withdrawalSublotName
     * @param refreshObjects
     * @param namedPath
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response startTransfer(Time time,
            ISublotContainer sourceISublotContainer,
            MeasuredValue goalTransferQuantity, String withdrawalBatchName,
            String withdrawalSublotName, boolean refreshObjects,
            NamedPath namedPath, String comment,
            AccessPrivilege accessPrivilege) {

        Response response = new Response();
        try {

            // The source container must already hold a batch. This is checked before the
            // destination is touched, so a missing source batch never leaves a new empty batch on
            // the destination.
            validateInventoryBatchExistence(sourceISublotContainer);

            InventoryBatch sourceInventoryBatch = sourceISublotContainer
                    .getInventoryBatch();
            // If the destination has no batch, one is created for the source batch's part, so the
            // transferred material keeps its part.
            InventoryBatch inventoryBatch = getInventoryBatch(sourceInventoryBatch.getPart(), "startTransfer");

            // The source batch is read a second time from the container rather than reusing
            // sourceInventoryBatch.
            response = inventoryBatch.startTransfer(time,
                    sourceISublotContainer.getInventoryBatch(),
                    goalTransferQuantity, withdrawalBatchName,
                    withdrawalSublotName, refreshObjects, namedPath,
                    comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "startTransfer");
            response = e.getResponse();
        }

        return response;
    }

    /**
     * @see InventoryBatch#completeTransfer(Time, InventoryBatch,
     *      MeasuredValue, MeasuredValue, boolean, String, AccessPrivilege)
     * @param time
     * @param sourceISublotContainer
     * @param actualSourceTransferQuantity
     * @param actualTargetTransferQuantity
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response completeTransfer(Time time,
            ISublotContainer sourceISublotContainer,
            MeasuredValue actualSourceTransferQuantity,
            MeasuredValue actualTargetTransferQuantity,
            boolean refreshObjects, String comment,
            AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {

            // Unlike startTransfer, the source container is not validated here. A source with no
            // batch passes null to completeTransfer.
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "completeTransfer");
            response = inventoryBatch.completeTransfer(time,
                    sourceISublotContainer.getInventoryBatch(),
                    actualSourceTransferQuantity,
                    actualTargetTransferQuantity, refreshObjects, comment,
                    accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "completeTransfer");
            response = e.getResponse();
        }

        return response;
    }

    /**
     * @see InventoryBatch#transfer(Time, InventoryBatch, MeasuredValue,
     *      MeasuredValue, String, String, String, boolean, NamedPath, String,
     *      AccessPrivilege)
     * @param time
     * @param sourceISublotContainer
     * @param actualSourceTransferQuantity
     * @param actualTargetTransferQuantity
     * @param withdrawalBatchName
     * @param withdrawalSublotName
     * @param destinationSublotName
     * @param refreshObjects
     * @param namedPath
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response transfer(Time time,
            ISublotContainer sourceISublotContainer,
            MeasuredValue actualSourceTransferQuantity,
            MeasuredValue actualTargetTransferQuantity,
            String withdrawalBatchName, String withdrawalSublotName,
            String destinationSublotName, boolean refreshObjects, NamedPath namedPath,
            String comment, AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {
            validateInventoryBatchExistence(sourceISublotContainer);

            InventoryBatch sourceInventoryBatch = sourceISublotContainer
                    .getInventoryBatch();
            InventoryBatch inventoryBatch = getInventoryBatch(sourceInventoryBatch.getPart(), "transfer");

            response = inventoryBatch.transfer(time,
                    sourceISublotContainer.getInventoryBatch(),
                    actualSourceTransferQuantity,
                    actualTargetTransferQuantity, withdrawalBatchName,
                    withdrawalSublotName, destinationSublotName, refreshObjects, namedPath,
                    comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "transfer");
            response = e.getResponse();
        }
        return response;

    }

    /**
     * @see InventoryBatch#startTransform(Time, InventoryBatch, MeasuredValue,
     *      MeasuredValue, String, String, Part, boolean, NamedPath, String,
     *      AccessPrivilege)
     * @param time
     * @param sourceISublotContainer
     * @param goalSourceTransferQuantity
     * @param goalTransformQuantity
     * @param withdrawalBatchName
     * @param withdrawalSublotName
     * @param targetTransformPart
     * @param refreshObjects
     * @param namedPath
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response startTransform(Time time,
            ISublotContainer sourceISublotContainer,
            MeasuredValue goalSourceTransferQuantity,
            MeasuredValue goalTransformQuantity, String withdrawalBatchName,
            String withdrawalSublotName, Part targetTransformPart,
            boolean refreshObjects, NamedPath namedPath, String comment,
            AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {
            validateInventoryBatchExistence(sourceISublotContainer);

            // A transform's destination batch, if it has to be created, uses the target part
            // rather than the source's part. A null target part with no destination batch fails
            // with "9310".
            InventoryBatch inventoryBatch = getInventoryBatch(targetTransformPart, "startTransform");

            response = inventoryBatch.startTransform(time,
                    sourceISublotContainer.getInventoryBatch(),
                    goalSourceTransferQuantity, goalTransformQuantity,
                    withdrawalBatchName, withdrawalSublotName, targetTransformPart,
                    refreshObjects, namedPath, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "startTransform");
            response = e.getResponse();
        }

        return response;
    }

    /**
     * @see InventoryBatch#completeTransform(Time, InventoryBatch,
     *      MeasuredValue, MeasuredValue, MeasuredValue, boolean, String,
     *      AccessPrivilege)
     * @param time
     * @param sourceISublotContainer
     * @param actualSourceTransferQuantity
     * @param actualTargetTransferQuantity
     * @param actualTransformQuantity
     * @param refreshObjects
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response completeTransform(Time time,
            ISublotContainer sourceISublotContainer,
            MeasuredValue actualSourceTransferQuantity,
            MeasuredValue actualTargetTransferQuantity,
            MeasuredValue actualTransformQuantity, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {

            // The source container is not validated before completing a transform, and the
            // destination batch must already exist.
            InventoryBatch inventoryBatch = getInventoryBatch((Part) null,
                    "completeTransform");

            response = inventoryBatch.completeTransform(time,
                    sourceISublotContainer.getInventoryBatch(),
                    actualSourceTransferQuantity,
                    actualTargetTransferQuantity, actualTransformQuantity,
                    refreshObjects, comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "completeTransform");
            response = e.getResponse();
        }

        return response;
    }

    /**
     * @see InventoryBatch#transform(Time, InventoryBatch, MeasuredValue,
     *      MeasuredValue, MeasuredValue, String, String, String, Part,
     *      boolean, NamedPath, String, AccessPrivilege)
     * @param time
     * @param sourceISublotContainer
     * @param actualSourceTransferQuantity
     * @param actualDepositQuantity
     * @param actualTransformQuantity
     * @param withdrawalBatchName
     * @param withdrawalSublotName
     * @param destinationSublotName
     * @param targetTransformPart
     * @param refreshObjects
     * @param namedPath
     * @param comment
     * @param accessPrivilege
     * @return Response which has return code and description text
     */
    public Response transform(Time time,
            ISublotContainer sourceISublotContainer,
            MeasuredValue actualSourceTransferQuantity,
            MeasuredValue actualDepositQuantity,
            MeasuredValue actualTransformQuantity, String withdrawalBatchName,
            String withdrawalSublotName, String destinationSublotName,
            Part targetTransformPart, boolean refreshObjects, NamedPath namedPath,
            String comment, AccessPrivilege accessPrivilege) {

        Response response = new Response();

        try {
            validateInventoryBatchExistence(sourceISublotContainer);

            InventoryBatch inventoryBatch = getInventoryBatch(targetTransformPart, "transform");
            response = inventoryBatch.transform(time,
                    sourceISublotContainer.getInventoryBatch(),
                    actualSourceTransferQuantity, actualDepositQuantity,
                    actualTransformQuantity, withdrawalBatchName, withdrawalSublotName,
                    destinationSublotName, targetTransformPart, refreshObjects, namedPath,
                    comment, accessPrivilege);
        } catch (MESException e) {
            EventLog.logException(e, this, "transform");
            response = e.getResponse();
        }

        return response;
    }

    /**
     * Throws exception if inventory batch not exists on the container.
     * @param container
     * @throws MESException
     */
    private void validateInventoryBatchExistence(ISublotContainer container)
            throws MESException {

        InventoryBatch inventoryBatch = container.getInventoryBatch();
        if (inventoryBatch == null) {
            // The "9310" error is built against the default server rather than this container's
            // server, which is what the private lookup methods use.
            String[] messageParameters = { container.getName() };
            throw ErrorHandling.createMESException(
                    "9310",
                    messageParameters, ServerImpl.getDefaultServer());
        }

    }

    /**
     * returns the accumulated quantity of the specified container
     * 
     * @param container
     */
    public static MeasuredValue getCurrentQuantity(ISublotContainer container) {
        // Containers with access type 0 report no accumulated quantity, and null is returned for
        // them.
        if (container.getSublotAccessType() == 0) {
            return null;
        }

        try {
            ((Keyed) container).clearRuntimeDCSCache();
            // The runtime cache is cleared first so that the batch lookup and the quantity read
            // below reflect current data rather than cached values.
            if (container.getInventoryBatch() != null) {
                InventoryBatch batch = container.getInventoryBatch();
                return batch.getQuantity();
            } else {
                // With no batch, the quantity is the sum over the contained sublots, which can be
                // null when the list is empty.
                return getCurrentQuantity(container.getContainedSublots());
            }
        } catch (Throwable x) {
            // Any Throwable, not only exceptions, is logged and turned into null, so callers
            // cannot tell an error from an empty container.
            EventLog.logException(x, SublotContainerInventoryFunctions.class,
                    "getCurrentQuantity(" + ((Keyed) container) + ")");
            return null;
        }
    }

    /**
     * returns the sum of quantities of the specified sublot list
     */
    private static MeasuredValue getCurrentQuantity(Vector<Sublot> sublots)
            throws Exception {
        MeasuredValue result = null;
        if (sublots != null) {
            for (Sublot sublot : sublots) {
                MeasuredValue qty = sublot.getQuantity();
                // The first sublot's quantity object becomes the running total as it is, with no
                // copy. For three sublots with quantities 2, 3 and 5, the result is 2 added to 3
                // and then to 5, giving 10 in the units add produces.
                if (result == null) {
                    result = qty;
                } else {
                    result = (MeasuredValue) result.add(qty);
                }
            }
            // A null list and an empty list both return null, never a zero quantity.
            return result;
        } else {
            return result;
        }
    }

}
