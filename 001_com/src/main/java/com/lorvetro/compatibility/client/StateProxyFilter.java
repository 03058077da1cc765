/*
 * Builds search criteria for state proxies as a fluent chain: each for... method adds one
 * condition through the Filter superclass and returns this, so calls can be strung together before
 * the filter is run. The current-state methods forward a value, and optionally the name given as
 * fsm, to the matching _forCurrentState... helper in the superclass, always with the same two
 * short codes. The member methods build a fresh StateProxyMemberFilter on the same server, narrow
 * it to one object key or to another filter's object type, require association status 1, and
 * attach it here with addSearchBy, so a proxy is matched through its member records.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IStateProxyFilterAttributes;

public class StateProxyFilter
        extends Filter
         implements IStateProxyFilterAttributes{


    private static final long serialVersionUID = 1L;

    /**
     * The short passed to the Filter constructor is repeated as the last argument of every
     * current-state call below, so changing it in one place without the others would make them
     * disagree.
     */
    public StateProxyFilter(Server aServer){
        super((short) 231,
                aServer );
    }

    //---------------------------
    // Methods for handling current state
    public StateProxyFilter forCurrentStateContaining(String value) {
        // Unlike the other current-state methods, any exception from the superclass helper is
        // caught and printed here, so the caller still gets this filter back even when the
        // condition may not have been added.
        try {
            super._forCurrentStateContaining((short) 2,value,(short) 231);
        }
        catch(Exception any){
            any.printStackTrace();
        }
        return this;
    }

    public StateProxyFilter forCurrentStateContaining(String fsm,String value) {
        // The two-argument forms pass fsm through to restrict the match to that name; the
        // one-argument forms pass no fsm at all.
        super._forCurrentStateContaining((short) 2, fsm, value,(short) 231);
        return this;
    }


    public StateProxyFilter forCurrentStateEqualTo(String value) {
        super._forCurrentStateEqualTo((short) 2, value,(short) 231);
        return this;
    }

    public StateProxyFilter forCurrentStateEqualTo(String fsm,String value) {
        super._forCurrentStateEqualTo((short) 2, fsm, value,(short) 231);
        return this;
    }


    public StateProxyFilter forCurrentStateIn(String[] values) {
        // The whole values array is forwarded in one call; this method does no checking of its own
        // for a null or empty array.
        super._forCurrentStateIn((short) 2, values,(short) 231);
        return this;
    }

    public StateProxyFilter forCurrentStateIn(String fsm,String[] values) {
        super._forCurrentStateIn((short) 2, fsm, values,(short) 231);
        return this;
    }

    public StateProxyFilter forCurrentStateNotEqualTo(String value) {
        super._forCurrentStateNotEqualTo((short) 2, value,(short) 231);
        return this;
    }

    public StateProxyFilter forCurrentStateNotEqualTo(String fsm,String value) {
        super._forCurrentStateNotEqualTo((short) 2, fsm, value,(short) 231);
        return this;
    }

    public StateProxyFilter forCurrentStateStartingWith(String value) {
        super._forCurrentStateStartingWith((short) 2, value,(short) 231);
        return this;
    }

    public StateProxyFilter forCurrentStateStartingWith(String fsm,String value) {
        super._forCurrentStateStartingWith((short) 2, fsm, value,(short) 231);
        return this;
    }


    /*
     * This methods ensures that the stateProxy contains the supported
     * object passed to it as an active member.
     */
    public StateProxyFilter forStateProxyMemberEqualTo(ISupportStateProxy ssop) {
        // The type and key are read from ssop before anything is built, so a null ssop throws
        // NullPointerException and leaves this filter unchanged.
        short objType = ssop.getObjectType();
        long objKey = ssop.getObjectKey();

        // The nested filter is built on the same server as this one, taken from the inherited
        // server field.
        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectKeyEqualTo(objKey);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        // Besides the object key and type, the member records must also have association status 1.
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);

        // Links the member filter into this one; every member method in this class uses these same
        // three short codes, so all member-based conditions join this filter the same way.
        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);

        return this;
    }

    /*
     * These methods restrict the search to state proxies having active
     * members of the object type of the filter passed in.
     */
    public StateProxyFilter forStateProxyMemberIn(UTRowFilter utRowFilter) {

        // Only the row filter's object type is read here; the nested addSearchBy call below takes
        // three arguments and is not given utRowFilter itself.
        short objType = utRowFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);
        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                2);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }


    public StateProxyFilter forStateProxyMemberIn(ConnectionFilter connectionFilter) {

        short objType = connectionFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);
        // Nests the caller's filter inside the member filter, which is in turn nested inside this
        // one, giving two levels: state proxy to member records to the objects connectionFilter
        // selects.
        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                (short) 2,
                connectionFilter);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }


    public StateProxyFilter forStateProxyMemberIn(PortFilter portFilter) {

        // Same pattern as the ConnectionFilter overload, with portFilter supplying both the object
        // type and the nested criteria.
        short objType = portFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);

        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                (short) 2,
                portFilter);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }


    public StateProxyFilter forStateProxyMemberIn(EquipmentFilter equipmentFilter) {

        // Same pattern as the ConnectionFilter overload, applied to the equipment filter's type
        // and criteria.
        short objType = equipmentFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);

        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                (short) 2,
                equipmentFilter);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }


    public StateProxyFilter forStateProxyMemberIn(ProductionLineFilter productionLineFilter) {

        // Same pattern again, with the production line filter supplying both the type and the
        // nested criteria.
        short objType = productionLineFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);

        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                (short) 2,
                productionLineFilter);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }


    public StateProxyFilter forStateProxyMemberIn(WorkCenterFilter workCenterFilter) {

        // Same pattern, with workCenterFilter giving both the object type and the nested criteria.
        short objType = workCenterFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);

        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                (short) 2,
                workCenterFilter);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }


    public StateProxyFilter forStateProxyMemberIn(CarrierFilter carrierFilter) {

        // Same pattern, with carrierFilter giving both the object type and the nested criteria.
        short objType = carrierFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);

        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                (short) 2,
                carrierFilter);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }


    public StateProxyFilter forStateProxyMemberIn(SiteFilter siteFilter) {

        // Same pattern, with siteFilter giving both the object type and the nested criteria.
        short objType = siteFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);

        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                (short) 2,
                siteFilter);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }


    public StateProxyFilter forStateProxyMemberIn(AreaFilter areaFilter) {

        // Same pattern, with areaFilter giving both the object type and the nested criteria.
        short objType = areaFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);

        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                (short) 2,
                areaFilter);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }

    public StateProxyFilter forStateProxyMemberIn(StorageUnitFilter storageUnitFilter) {

        // Same pattern, with storageUnitFilter giving both the object type and the nested
        // criteria.
        short objType = storageUnitFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);

        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                (short) 2,
                storageUnitFilter);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }


    public StateProxyFilter forStateProxyMemberIn(StorageZoneFilter zoneFilter) {

        // Same pattern, with zoneFilter giving both the object type and the nested criteria.
        short objType = zoneFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);

        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                (short) 2,
                zoneFilter);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }

    public StateProxyFilter forStateProxyMemberIn(NamedPathFilter pathFilter) {

        // Same pattern, with pathFilter giving both the object type and the nested criteria.
        short objType = pathFilter.getObjectType();

        StateProxyMemberFilter stateProxyMemberFilter = new StateProxyMemberFilter(server);
        stateProxyMemberFilter.forObjectTypeEqualTo(objType);
        stateProxyMemberFilter.forAssociationStatusEqualTo(1);

        stateProxyMemberFilter.addSearchBy((short) 5,
                (short) 2,
                (short) 2,
                pathFilter);

        addSearchBy((short) 2,
                (short) 2,
                (short) 7,
                stateProxyMemberFilter);
        return this;
    }

}
