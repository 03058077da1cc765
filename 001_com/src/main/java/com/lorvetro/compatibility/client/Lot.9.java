package com.lorvetro.compatibility.client;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.ILotTypes;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DTrackable;
import com.lorvetro.shopflow.common.utility.DataConverter;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Client side view of a lot. The persistent data of the lot is held in a
 * <code>DTrackable</code>, which is either a <code>DLot</code> or a
 * <code>DFlowLot</code>.
 */
public class Lot
		extends Keyed
		implements IBoundObject, INamedUDA, ILotTypes, Serializable {

    // Persistent data of the lot, either a DLot or a DFlowLot
    private DTrackable dtrackableLot;
    /**
     * Not serialized with the lot; the setOwnerAccount, setShipAccount, setSupplierAccount and
     * setUserAccount calls use it directly, so it has to be set again after deserialization before
     * any of them runs.
     */
    private transient AccountSupport accountSupport;

    /**
     * Set the order line item of this lot.
     */
    public synchronized void setOrderItem(String value) {
        // Only a lot that is still new can have its order item changed; for an existing lot the
        // call does nothing and no event is fired.
        if (isNew()) {
            String oldValue = getOrderItem();
            // Any trackable that is not a DLot is cast to DFlowLot, so a third DTrackable subtype
            // would cause a ClassCastException here.
            if (dtrackableLot instanceof DLot)
                ((DLot)dtrackableLot).setOrderItem(value);
            else
                ((DFlowLot)dtrackableLot).setOrderItem(value);
            markChanged();
            firePropertyChange("orderItem", 
                               oldValue, 
                               getOrderItem());
        }
    }

    /**
     * Unlike setOrderItem, this reads the old value before the isNew check and does not call
     * markChanged, so the new order number is not flagged as a pending change by this method.
     */
    protected synchronized void setOrderNumber(String value) {
        String oldValue = getOrderNumber();
        if (isNew()) {
            if (dtrackableLot instanceof DLot)
                ((DLot)dtrackableLot).setOrderNumber(value);
            else
                ((DFlowLot)dtrackableLot).setOrderNumber(value);
            firePropertyChange("orderNumber", 
                               oldValue, 
                               getOrderNumber());
        }
    }

    /**
     * Set the account for the owner of this lot.
     */
    public synchronized void setOwnerAccount(Account account) {
        // Slot 2 in accountSupport holds the owner account; setShipAccount uses 3 and
        // setSupplierAccount uses 4, so these indexes must stay distinct.
        accountSupport.setAccount(2, account);
    }

    /**
     * Set the part number for this lot.
     */
    public synchronized void setPartNumber(String value) {
        // Only a new lot accepts a part number; for an existing lot the call is ignored.
        if (isNew()) {
            String oldValue = getPartNumber();
            ((DLot)dtrackableLot).setPartNumber(value);
            markChanged();
            firePropertyChange("partNumber", 
                               oldValue, 
                               getPartNumber());
        }
    }

    /**
     * Set an optional lot priority.
     */
    public synchronized void setPriority(int value) {
        // Priority can be changed whether or not the lot is new, because it is stored in the
        // extended attributes.
        int oldValue = getPriority();
        if (dtrackableLot instanceof DLot)
            ((DLot)dtrackableLot).getExtendedAttributes().setPriority(value);
        else
            ((DFlowLot)dtrackableLot).getExtendedAttributes().setPriority(value);
        markChanged();
        firePropertyChange("priority", 
                           oldValue, 
                           getPriority());
    }

    /**
     * Set the promised delivery time of the lot (a due date for the lot).
     */
    public synchronized void setPromisedTime(Time time) {
        // This setter does not call markChanged, although it fires a property change and works on
        // lots that are not new.
        Time oldValue = getPromisedTime();
        if (dtrackableLot instanceof DLot)
            ((DLot)dtrackableLot).getExtendedAttributes().setPromisedTime(toTimestamp(time));
        else
            ((DFlowLot)dtrackableLot).getExtendedAttributes().setPromisedTime(toTimestamp(time));
        firePropertyChange("promisedTime", 
                           oldValue, 
                           getPromisedTime());
    }

    /**
     * Set the quantity of a new lot.
     */
    public synchronized void setQuantity(BigDecimal quantity) {
        // Only a new lot accepts a quantity, and no property change event is fired.
        if (isNew()) {
            if (dtrackableLot instanceof DLot)
                ((DLot)dtrackableLot).setQuantity(quantity);
            else
                ((DFlowLot)dtrackableLot).setQuantity(quantity);
            // The change is marked but no "quantity" event is sent, so listeners bound to the
            // quantity are not told of it.
            markChanged();
        }
    }

    /**
     * Set the quantity of a new lot from a double.
     */
    public void setQuantity(double quantity) {
        // Convert the double quantity to a BigDecimal quantity
        setQuantity(new BigDecimal(DataConverter.fromDouble(quantity)));
    }

    /**
     * Set the rework count.
     */
    public synchronized void setReworkCount(int value) {
        // Like the priority, the rework count is kept in the extended attributes and can be
        // changed after the lot is created.
        int oldValue = getReworkCount();
        if (dtrackableLot instanceof DLot)
            ((DLot)dtrackableLot).getExtendedAttributes().setReworkCount(value);
        else
            ((DFlowLot)dtrackableLot).getExtendedAttributes().setReworkCount(value);
        markChanged();
        firePropertyChange("reworkCount", 
                           oldValue, 
                           getReworkCount());
        
    }

    /**
     * Set the rework flag.
     */
    public synchronized void setReworkFlag(boolean value) {
        // The rework flag is always written, and the event is fired with the values read before
        // and after the write.
        boolean oldValue = getReworkFlag();
        if (dtrackableLot instanceof DLot) 
            ((DLot)dtrackableLot).getExtendedAttributes().setReworkFlag(value);
        else
            ((DFlowLot)dtrackableLot).getExtendedAttributes().setReworkFlag(value);
        markChanged();
        firePropertyChange("reworkFlag", 
                           oldValue, 
                           getReworkFlag());
    }

    /**
     * Set the route name to use with this lot when it is started.
     * The route key is reset to -1, so only the name identifies the route.
     * Use <code>setRoute(Route route)</code> to set both name and key.
     */
    public synchronized void setRouteName(String routeName) {
        // The route name can only be changed before the lot is started; once the lot is not new
        // the call is ignored.
        if (isNew()) { 
            String oldValue = getRouteName();
            dtrackableLot.setRouteName(routeName);
            // A key of -1 leaves only the name to identify the route, so a key left from an
            // earlier setRoute call does not point to a different route.
            dtrackableLot.setRouteKey(-1L);
            markChanged();
            firePropertyChange("routeName", 
                               oldValue, 
                               getRouteName());        
        }
    }

    /**
     * Set the route to use with this lot when it is started.
     */
    public synchronized void setRoute(Route route)  {
        // Unlike setRouteName, this fires no property change. A null route throws
        // NullPointerException only when the lot is new.
        if (isNew()) {
            dtrackableLot.setRouteName(route.getName());
            dtrackableLot.setRouteKey(route.getKey());
            markChanged();
        }
    }

    /**
     * Set the account for the ship to company of this lot.
     */
    public synchronized void setShipAccount(Account account) {
        accountSupport.setAccount(3, account);
    }

    /**
     * Set the account for the supplier of this lot.
     */
    public synchronized void setSupplierAccount(Account account) {
        accountSupport.setAccount(4, account);
    }

    /**
     * Adds the lot's current route, step, operation and location to whatever the superclass fills
     * in, so a data collection instance records where the lot was when it was taken.
     */
    @Override
    protected void setupDCInstance(DCInstance dataInstance) {
        // The superclass is called first, so the route and location values set after it take
        // precedence over any it may have set.
        super.setupDCInstance(dataInstance);
        dataInstance.setRouteName(getRouteName());
        dataInstance.setRouteKey(getRouteKey());
        dataInstance.setRouteStepName(getRouteStepName());
        dataInstance.setOperationName(getCurrentOperationName());
        dataInstance.setLocation(getLocation());
    }

    /**
     * Mark this lot as unserialized.
     */
    public void setUnserialized() {
        // Lot type 1 marks the lot as unserialized; the method is not synchronized, so any locking
        // is up to setLotType.
        setLotType(1);
    }

    /**
     * Set the user define account.
     */
    public synchronized void setUserAccount(int index, Account account) {
        // The index chooses one of the user-defined account slots, and accountSupport keeps its
        // range.
        accountSupport.setUserAccount(index, account);
    }

    /**
     * Ship the lot.
     */
    public Response ship(String comment) {
        return ship(comment, (AccessPrivilege)null);
    }

    public Response ship(String comment, AccessPrivilege privilege) {
        // Passes -1 as the quantity, null as the transaction time and operation comment, and turns
        // route enforcement validation on.
        return ship(null, -1, comment, null, true, privilege);
    }

    public Response ship(String comment, boolean validateRouteEnforcement) {
        return ship(comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response ship(String comment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // Same as the comment-only overload, except that route enforcement validation is left to
        // the caller.
        return ship(null, -1, comment, null, validateRouteEnforcement, privilege);
    }

    public Response ship(Time trxTime, String trxComment, String operationComment) {
        return ship(trxTime, trxComment, operationComment, (AccessPrivilege)null);
    }

    public Response ship(Time trxTime, String trxComment, String operationComment, AccessPrivilege privilege) {
        // Passes -1 as the quantity and turns route enforcement validation on, keeping the
        // caller's time and both comments.
        return ship(trxTime, -1, trxComment, operationComment, true, privilege);
    }

    public Response ship(Time trxTime, String trxComment, String operationComment, boolean validateRouteEnforcement) {
        return ship(trxTime, trxComment, operationComment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response ship(Time trxTime, String trxComment, String operationComment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // Passes -1 as the quantity with the caller's validation choice.
        return ship(trxTime, -1, trxComment, operationComment, validateRouteEnforcement, privilege);
    }

    public Response ship(Time trxTime, 
                         int  quantity, 
                         String trxComment, 
                         String operationComment, 
                         boolean validateRouteEnforcement) {
        return ship(trxTime, quantity, trxComment, operationComment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response ship(Time trxTime, 
                         int  quantity, 
                         String trxComment, 
                         String operationComment, 
                         boolean validateRouteEnforcement, 
                         AccessPrivilege privilege) {
        // An int quantity of -1 becomes a BigDecimal of -1 here, so the -1 that the shorter ship
        // overloads pass goes on to the lot manager as a decimal -1 with scale 0, not as null.
        BigDecimal bdQuantity = new BigDecimal(quantity);
        return ship(trxTime,
                    bdQuantity,
                    trxComment,
                    operationComment,
                    validateRouteEnforcement, privilege);
    }

    public Response ship(Time trxTime,
                         BigDecimal quantity, 
                         String trxComment,
                         String operationComment,
                         boolean validateRouteEnforcement) {
        return ship(trxTime, quantity, trxComment, operationComment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Ship the lot. A failure is returned in the <code>Response</code>.
     */
    public Response ship(Time trxTime,
                         BigDecimal quantity, 
                         String trxComment,
                         String operationComment,
                         boolean validateRouteEnforcement,
                         AccessPrivilege privilege) {
        // This empty Response is always replaced, either by the result of ship_ or by the response
        // carried in the exception, so callers never get it back.
        Response r = new Response();
        try {
            r = ship_(trxTime,
                      quantity,
                      trxComment,
                      operationComment,
                      validateRouteEnforcement, privilege);
        } catch (MESException de) {
            // An MESException is not rethrown; its Response goes back to the caller, so the caller
            // has to inspect the result to tell success from failure.
            r = de.getResponse();
        }
        return r;
    }

    protected Response ship_(Time transactionTime,
                             BigDecimal quantity, 
                             String transactionComment,
                             String operationComment,
                             boolean validateRouteEnforcement) throws MESException {
        return ship_(transactionTime, quantity, transactionComment, operationComment, validateRouteEnforcement, null);
    }

    protected synchronized Response ship_(Time transactionTime,
                                          BigDecimal quantity, 
                                          String transactionComment,
                                          String operationComment,
                                          boolean validateRouteEnforcement,
                                          AccessPrivilege privilege) throws MESException {
        // Do not permit transactions on historical objects
        disallowTransactionIfHistorical();

        // The lot manager receives this Lot itself, not a copy of its data, and the call runs
        // while this instance's monitor is held.
        return getServerImpl().getLotManager().ship(transactionTime, 
                                                    this, 
                                                    quantity,
                                                    transactionComment,
                                                    operationComment,
                                                    validateRouteEnforcement,
                                                    privilege);
    }
    
    /**
     * Split the quantity from the original lot (this instance) into the new lot.
     */
    public Response splitLot(String newLotName, BigDecimal quantity) {
        return splitLot(newLotName, quantity, (AccessPrivilege)null);
    }
    
    public Response splitLot(String newLotName, BigDecimal quantity, AccessPrivilege privilege) {
        return splitLot(null, newLotName, quantity, null, privilege);
    }
    
    /**
     * Split the quantity from the original lot (this instance) into this new lot.
     */
    public Response splitLot(String newLotName, double quantity) {
        return splitLot(newLotName, quantity, (AccessPrivilege)null);
    }
    
    /**
     * Split the quantity from the original lot (this instance) into the new lot.
     */
    public Response splitLot(String newLotName, double quantity, AccessPrivilege privilege) {
        // new BigDecimal(double) keeps the exact binary value, so a quantity of 0.1 arrives as
        // 0.1000000000000000055511151231257827..., not as 0.1.
        return splitLot(null, newLotName, new BigDecimal(quantity), null, privilege);
    }
    
    /**
     * Split this quantity from this lot into a lot without a given name.
     */
    public Response splitLot(BigDecimal quantity) {
        return splitLot(quantity, null);
    }
    
    
    /**
     * Split this quantity from this lot into a lot without a given name.
     */
    public Response splitLot(BigDecimal quantity, AccessPrivilege privilege) {
        return splitLot(null, null, quantity, null, privilege);
    }
    
    /**
     * Split this quantity from this lot into a lot without a given name.
     */
    public Response splitLot(double quantity) {
        return splitLot(quantity, null);
    }
    
    /**
     * Split this quantity from this lot into a lot without a given name.
     */
    public Response splitLot(double quantity, AccessPrivilege privilege) {
        // Builds the BigDecimal from the exact binary value of the double, like the named
        // overload, and leaves the new lot name null.
        return splitLot(null, null, new BigDecimal(quantity), null, privilege);
    }
    
    /**
     * Split this lot putting the split quantity into the new lot name.
     */
    public Response splitLot(Time transactionTime, String newLotName, BigDecimal quantity, String comment) {
        return splitLot(transactionTime, newLotName, quantity, comment, null);
    }
    
    public Response splitLot(Time transactionTime, String newLotName, BigDecimal quantity, String comment, AccessPrivilege privilege) {
        return splitLot_(transactionTime, newLotName, quantity, comment, privilege);
    }
    
    public Response splitLot(Time transactionTime, String newLotName, double quantity, String comment) {
        return splitLot(transactionTime, newLotName, quantity, comment, null);
    }
    
    public Response splitLot(Time transactionTime, String newLotName, double quantity, String comment, AccessPrivilege privilege) {
        // new BigDecimal(double) is used here, whereas setQuantity(double) goes through
        // DataConverter.fromDouble, so the same double can give different decimals on these two
        // paths.
        return splitLot_(transactionTime, newLotName, new BigDecimal(quantity), comment, privilege);
    }
    
    protected Response splitLot_(Time transactionTime, String newLotName, double quantity, String comment) {
        return splitLot_(transactionTime, newLotName, quantity, comment, null);
    }
    
    protected Response splitLot_(Time transactionTime, String newLotName, double quantity, String comment, AccessPrivilege privilege) {
        return splitLot_(transactionTime, newLotName, new BigDecimal(quantity), comment, privilege);
    }
    
    protected Response splitLot_(Time transactionTime, String newLotName, BigDecimal quantity, String comment) {
        return splitLot_(transactionTime, newLotName, quantity, comment, null);
    }
    
    /**
     * Split this lot; a failure is returned in the <code>Response</code>.
     */
    protected synchronized Response splitLot_(Time transactionTime, String newLotName, BigDecimal quantity, String comment, AccessPrivilege privilege) {
        // Starts as null, but the method always returns either the manager's result or the
        // exception's response.
        Response r = null;
        try {
          // Do not permit transactions on historical objects
          disallowTransactionIfHistorical();
  
          // The historical check runs inside the try, so when it fails its exception's Response is
          // returned rather than thrown, as is any failure from the manager.
          r = getServerImpl().getLotManager().splitLot(transactionTime, this, newLotName, quantity, comment, privilege);
        } catch (MESException e) {
          r = e.getResponse();
        }
        return r;
    }
    
    /**
     * Split out the specified unit into its own lot.
     */
    public Response splitUnit(Unit unit) {
        return splitUnit(unit, (AccessPrivilege)null);
    }
    
    public Response splitUnit(Unit unit, AccessPrivilege privilege) {
        return splitUnit(null, unit, null, privilege);
    }
    
    /**
     * Split out the specified unit into its own lot.
     */
    public Response splitUnit(Time transactionTime, Unit unit, String transactionComment) {
        return splitUnit(transactionTime, unit, transactionComment, (AccessPrivilege)null);
    }
    
    /**
     * Split out the specified unit into its own lot.
     */
    public Response splitUnit(Time transactionTime, Unit unit, String transactionComment, AccessPrivilege privilege) {
        // This placeholder Response is always replaced before it is returned.
        Response r = new Response();
        try {
            r = splitUnit_(transactionTime, unit, transactionComment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r; 
    }
    
    protected Response splitUnit_(Time transactionTime, Unit unit, String transactionComment) throws MESException {
        return splitUnit_(transactionTime, unit, transactionComment, null);
    }
    
    /**
     * Split out the specified unit into its own lot.
     */
    protected synchronized Response splitUnit_(Time transactionTime, Unit unit, String transactionComment, AccessPrivilege privilege) throws MESException {
        // Do not permit transactions on historical objects
        disallowTransactionIfHistorical();
        // splitUnit_ throws MESException to its callers; only the public splitUnit wrapper turns
        // it into a returned Response.
        return getServerImpl().getLotManager().splitUnit(transactionTime, this, unit, transactionComment, privilege);
    }
    
    /**
     * Start the lot at the given route step on the given equipment.
     * @param routeStepName The name of the route step to start from.
     */
    public Response startAtStepOnEquipment(String routeStepName, String equipmentName) {
        return startAtStepOnEquipment(routeStepName, equipmentName, (AccessPrivilege)null);
    }
    
    public Response startAtStepOnEquipment(String routeStepName, String equipmentName, AccessPrivilege privilege) {
        return startAtStepOnEquipment(null, routeStepName, equipmentName, null, privilege);
    }

    public Response startAtStepOnEquipment(String routeStepName, String equipmentName, boolean validateRouteEnforcement) {
        return startAtStepOnEquipment(routeStepName, equipmentName, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response startAtStepOnEquipment(String routeStepName, String equipmentName, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // Passes null time and comment with the caller's validation choice; the shorter overloads
        // above it pass true.
        return startAtStepOnEquipment(null, routeStepName, equipmentName, null, validateRouteEnforcement, privilege);
    }
    
    public Response startAtStepOnEquipment(Time trxTime, String routeStepName, String equipmentName, String transactionComment) {
        return startAtStepOnEquipment(trxTime, routeStepName, equipmentName, transactionComment, (AccessPrivilege)null);
    }
    
    public Response startAtStepOnEquipment(Time trxTime, String routeStepName, String equipmentName, String transactionComment, AccessPrivilege privilege) {
        // Route enforcement validation is on whenever the caller does not pass a choice.
        return startAtStepOnEquipment(trxTime, routeStepName, equipmentName, transactionComment, true, privilege);
    }
    
    public Response startAtStepOnEquipment(Time trxTime, String routeStepName, String equipmentName, String transactionComment, boolean validateRouteEnforcement) {
        return startAtStepOnEquipment(trxTime, routeStepName, equipmentName, transactionComment, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    /**
     * Start the lot at the given route step on the given equipment.
     * A failure is returned in the <code>Response</code>.
     * @param trxTime The time to set the trx transaction time to.
     * @param routeStepName The name of the route step to start from.
     */
    public Response startAtStepOnEquipment(Time trxTime, String routeStepName, String equipmentName, String transactionComment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        Response r = new Response();
        try {
            r = startAtStepOnEquipment_(trxTime, routeStepName, equipmentName, transactionComment, validateRouteEnforcement, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }
    
    protected Response startAtStepOnEquipment_(Time trxTime, String routeStepName, String equipmentName, String transactionComment, boolean validateRouteEnforcement) throws MESException {
        return startAtStepOnEquipment_(trxTime, routeStepName, equipmentName, transactionComment, validateRouteEnforcement, null);
    }
    
    protected synchronized Response startAtStepOnEquipment_(Time trxTime, 
                                                            String routeStepName,
                                                            String equipmentName,
                                                            String transactionComment,
                                                            boolean validateRouteEnforcement,
                                                            AccessPrivilege privilege) throws MESException {
        // Do not permit transactions on historical objects
        disallowTransactionIfHistorical();

        // The quantity is always passed as -1 in decimal form; the route step and equipment name
        // are forwarded unchanged.
        return getServerImpl().getLotManager().startAtStepAtWorkCenter(trxTime,
                                                                       this,
                                                                       DataConverter.toDecimal(-1.0),
                                                                       routeStepName, 
                                                                       equipmentName, 
                                                                       transactionComment,
                                                                       validateRouteEnforcement,
                                                                       privilege);
    }
    
    /**
     * Move to the specified operation.
     */
    public Response startAtOperation(String operationName) {
        return startAtOperation(operationName, (AccessPrivilege)null); 
    }
    
    /**
     * Move to the specified operation.
     */
    public Response startAtOperation(String operationName, AccessPrivilege privilege) {
        // A null time and a null comment are passed on; the next overload with a time turns
        // validation on.
        return startAtOperation(null, operationName, null, privilege);
    }
    
    /**
     * Move to the specified operation.
     */
    public Response startAtOperation(String operationName, boolean validateRouteEnforcement) {
        return startAtOperation(operationName, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    /**
     * Move to the specified operation.
     */
    public Response startAtOperation(String operationName, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        return startAtOperation(null, operationName, null, validateRouteEnforcement, privilege);
    }
    
    public Response startAtOperation(Time trxTime,
                                     String operationName,
                                     String transactionComment) {
        return startAtOperation(trxTime, operationName, transactionComment, (AccessPrivilege)null);
    }
    
    /**
     * Move to the specified operation.
     * @param trxTime The time to set the trx transaction time to.
     */
    public Response startAtOperation(Time trxTime,
                                     String operationName,
                                     String transactionComment,
                                     AccessPrivilege privilege) {
        // With no explicit choice, route enforcement validation is on.
        return startAtOperation(trxTime, operationName, transactionComment, true, privilege);
    }
    
    /**
     * Move to the specified operation.
     * @param trxTime The time to set the trx transaction time to.
     */
    public Response startAtOperation(Time trxTime,
                                     String operationName,
                                     String transactionComment,
                                     boolean validateRouteEnforcement) {
        return startAtOperation(trxTime, operationName, transactionComment, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    /**
     * Move to the specified operation. A failure is returned in the <code>Response</code>.
     * @param trxTime The time to set the trx transaction time to.
     */
    public  Response startAtOperation(Time trxTime,
                                      String operationName,
                                      String transactionComment,
                                      boolean validateRouteEnforcement,
                                      AccessPrivilege privilege) {
        Response r = new Response();
        try {
            r = startAtOperation_(trxTime, operationName, transactionComment, validateRouteEnforcement, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }
    
    protected Response startAtOperation_(Time trxTime,
                                         String operationName,
                                         String transactionComment,
                                         boolean validateRouteEnforcement) throws MESException {
        return startAtOperation_(trxTime, operationName, transactionComment, validateRouteEnforcement, null);
    }
    
    protected synchronized Response startAtOperation_(Time trxTime,
                                                      String operationName,
                                                      String transactionComment,
                                                      boolean validateRouteEnforcement,
                                                      AccessPrivilege privilege) throws MESException {
        // Do not permit transactions on historical objects
        disallowTransactionIfHistorical();

        // The manager is called only after the historical check in this method has passed.
        return getServerImpl().getLotManager().startAtOperation(trxTime,
                                                                this,
                                                                operationName,
                                                                transactionComment,
                                                                validateRouteEnforcement,
                                                                privilege);
    }
    
    /**
     * Start the lot at the given route step.
     * @param routeStepName The name of the route step to start from.
     */
    public Response startAtRouteStep(String routeStepName) {
        return startAtRouteStep(routeStepName, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(String routeStepName, AccessPrivilege privilege) {
        // A quantity of -1 is passed as an int and becomes a BigDecimal of -1 in the int overload
        // further on.
        return startAtRouteStep(null, -1, routeStepName, null, true, privilege);
    }
    
    public Response startAtRouteStep(String routeStepName, boolean validateRouteEnforcement) {
        return startAtRouteStep(routeStepName, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(String routeStepName, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        return startAtRouteStep(null, -1, routeStepName, null, validateRouteEnforcement, privilege);
    }
    
    /**
     * Start the given quantity of the lot at the given route step.
     * @param quantity The quantity of units to start.
     * @param routeStepName The name of the route step to start from.
     */
    public Response startAtRouteStep(BigDecimal quantity, String routeStepName, boolean validateRouteEnforcement) {
        return startAtRouteStep(quantity, routeStepName, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(BigDecimal quantity, String routeStepName, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        return startAtRouteStep(null, quantity, routeStepName, null, validateRouteEnforcement, privilege);
    }
    
    public Response startAtRouteStep(int quantity, String routeStepName, boolean validateRouteEnforcement) {
        return startAtRouteStep(quantity, routeStepName, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(int quantity, String routeStepName, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // Uses DataConverter.toDecimal, while the timed int overload uses new BigDecimal(int), so
        // the resulting scale can differ between these two paths.
        BigDecimal bdQuantity = DataConverter.toDecimal(quantity);
        return startAtRouteStep(null, bdQuantity, routeStepName, null, validateRouteEnforcement, privilege);
    }
    
    /**
     * Start the lot at the given route step.
     * @param trxTime The time to set the trx transaction time to.
     * @param routeStepName The name of the route step to start from.
     */
    public Response startAtRouteStep(Time trxTime, String routeStepName, String transactionComment) {
        return startAtRouteStep(trxTime, routeStepName, transactionComment, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(Time trxTime, String routeStepName, String transactionComment, AccessPrivilege privilege) {
        // Passes -1 as the quantity and turns route enforcement validation on.
        return startAtRouteStep(trxTime, -1, routeStepName, transactionComment, true, privilege);
    }
    
    public Response startAtRouteStep(Time trxTime, String routeStepName, String transactionComment, boolean validateRouteEnforcement) {
        return startAtRouteStep(trxTime, routeStepName, transactionComment, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(Time trxTime, String routeStepName, String transactionComment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        return startAtRouteStep(trxTime, -1, routeStepName, transactionComment, validateRouteEnforcement, privilege);
    }
    
    public Response startAtRouteStep(Time trxTime, int quantity, String routeStepName, String transactionComment, boolean validateRouteEnforcement) {
        return startAtRouteStep(trxTime, quantity, routeStepName, transactionComment, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(Time trxTime, int quantity, String routeStepName, String transactionComment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // new BigDecimal(int) is exact with scale 0; for example, 5 becomes 5.
        BigDecimal bdQuantity = new BigDecimal(quantity);
        return startAtRouteStep(trxTime, bdQuantity, routeStepName, transactionComment, validateRouteEnforcement, privilege);
    }
    
    public Response startAtRouteStep(Time trxTime, BigDecimal quantity, String routeStepName, String transactionComment, boolean validateRouteEnforcement) {
        return startAtRouteStep(trxTime, quantity, routeStepName, transactionComment, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    /**
     * Start the given quantity of the lot at the given route step.
     * A failure is returned in the <code>Response</code>.
     * @param trxTime The time to set the trx transaction time to.
     * @param quantity The quantity of units to start.
     */
    public Response startAtRouteStep(Time trxTime, BigDecimal quantity, String routeStepName, String transactionComment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // Placeholder only; it is replaced by the result or by the exception's response.
        Response r = new Response();
        try {
            r = startAtRouteStep_(trxTime, quantity, routeStepName, transactionComment, validateRouteEnforcement, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }
    
    protected Response startAtRouteStep_(Time trxTime, BigDecimal quantity, String routeStepName, String transactionComment, boolean validateRouteEnforcement) throws MESException {
        // Passes a null privilege to the overload that takes one.
        return startAtRouteStep_(trxTime, quantity, routeStepName, transactionComment, validateRouteEnforcement, null);
    }
}
