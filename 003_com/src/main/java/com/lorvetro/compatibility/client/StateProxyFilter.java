package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IStateProxyFilterAttributes;

/**
 * Builds search criteria over state proxies; each method adds one criterion to this filter and
 * returns this filter so that calls can be chained.
 */
public class StateProxyFilter extends com.lorvetro.compatibility.client.Filter
    implements IStateProxyFilterAttributes
{
    private static final long serialVersionUID = 1L;
    /**
     * Every criterion below passes the same type code 231 given to the superclass here, so the two
     * must change together.
     */
    public StateProxyFilter(com.lorvetro.compatibility.client.Server aServer) {super ((short) 231,aServer);}

    /**
     * Only this overload catches exceptions: a failure is printed and the filter is returned
     * without the criterion, so the search runs wider than asked. The role-taking overload lets
     * exceptions reach the caller.
     */
    public StateProxyFilter forCurrentStateContaining( String aCurrentState ) {
        try {
			_forCurrentStateContaining((short) 2,aCurrentState,(short) 231);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return this;
    }
    /**
     * The overloads with an FSM role limit the test to the current state under that role; the
     * others pass no role.
     */
    public StateProxyFilter forCurrentStateContaining( String aFSMRole,String aCurrentState ) {
        _forCurrentStateContaining((short) 2,aFSMRole, aCurrentState,(short) 231);
        return this;
    }

    public StateProxyFilter forCurrentStateEqualTo( String aCurrentState ) {
        _forCurrentStateEqualTo((short) 2,aCurrentState,(short) 231);
        return this;
    }
    public StateProxyFilter forCurrentStateEqualTo( String aFSMRole,String aCurrentState ) {
        _forCurrentStateEqualTo((short) 2,aFSMRole, aCurrentState,(short) 231);
        return this;
    }

    /**
     * Matches when the current state is any of the array's values.
     */
    public StateProxyFilter forCurrentStateIn( String [] aCurrentStateVector ) {
        _forCurrentStateIn((short) 2,aCurrentStateVector,(short) 231);
        return this;
    }
    public StateProxyFilter forCurrentStateIn( String aFSMRole,String [] aCurrentStateVector ) {
        _forCurrentStateIn((short) 2,aFSMRole, aCurrentStateVector,(short) 231);
        return this;
    }

    public StateProxyFilter forCurrentStateNotEqualTo( String aCurrentState ) {
        _forCurrentStateNotEqualTo((short) 2,aCurrentState,(short) 231);
        return this;
    }
    public StateProxyFilter forCurrentStateNotEqualTo( String aFSMRole,String aCurrentState ) {
        _forCurrentStateNotEqualTo((short) 2,aFSMRole, aCurrentState,(short) 231);
        return this;
    }

    /**
     * Prefix match on the current state name, unlike forCurrentStateContaining, which matches
     * anywhere in the name.
     */
    public StateProxyFilter forCurrentStateStartingWith( String aCurrentState ) {
        _forCurrentStateStartingWith((short) 2,aCurrentState,(short) 231);
        return this;
    }
    public StateProxyFilter forCurrentStateStartingWith( String aFSMRole,String aCurrentState ) {
        _forCurrentStateStartingWith((short) 2,aFSMRole, aCurrentState,(short) 231);
        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'ISupportStateProxy' object and an 'ObjectKey' equal to
         * its object key.
         */
    public StateProxyFilter forStateProxyMemberEqualTo (ISupportStateProxy aSupportStateProxy) {
        // The object type comes from the member itself, so for a StatefulConnectable it is 0
        // unless the member is one of the subclasses listed in getObjectType.
        short lObjectType = aSupportStateProxy.getObjectType();
        long lObjectKey = aSupportStateProxy.getObjectKey();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        // Key, type and association status all go on one member filter, so a single member row has
        // to satisfy all three.
        lStateProxyMemberFilter.forObjectKeyEqualTo(lObjectKey);
        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        // All forStateProxyMember methods join through the same criterion (2, 2, 7), so each call
        // adds one more member condition to this filter.
        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1 and the object type of the supplied
         * 'ATRowFilter'. The criteria of the supplied filter itself are
         * not applied.
         */
    public StateProxyFilter forStateProxyMemberIn (ATRowFilter aATRow) {
        short lObjectType = aATRow.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        // This three-argument form is given no filter, so any row of the supplied filter's type
        // can match.
        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            2);

        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'ConnectionFilter' and a match for the criteria of the supplied filter.
         */
    public StateProxyFilter forStateProxyMemberIn (ConnectionFilter aConnection) {
        short lObjectType = aConnection.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        // Attribute 5 is the member's object key, which is matched against the rows chosen by the
        // supplied filter.
        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            aConnection);

        // The member filter has to be fully built before this call because it is passed in as a
        // whole.
        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'PortFilter' and a match for the criteria of the supplied filter.
         */
    public StateProxyFilter forStateProxyMemberIn (PortFilter aPort) {
        short lObjectType = aPort.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            aPort);

        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'EquipmentFilter' and a match for the criteria of the supplied filter.
         */
    public StateProxyFilter forStateProxyMemberIn (EquipmentFilter aEquipment) {
        short lObjectType = aEquipment.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            aEquipment);

        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'ProductionLineFilter' and a match for the criteria of the supplied filter.
         */
    public StateProxyFilter forStateProxyMemberIn (ProductionLineFilter aProductionLine) {
        short lObjectType = aProductionLine.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            aProductionLine);

        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'WorkCenterFilter' and a match for the criteria of the supplied filter.
         */
    public StateProxyFilter forStateProxyMemberIn (WorkCenterFilter aWorkCenter) {
        short lObjectType = aWorkCenter.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            aWorkCenter);

        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'CarrierFilter' and a match for the criteria of the supplied filter.
         */
    public StateProxyFilter forStateProxyMemberIn (CarrierFilter aCarrier) {
        short lObjectType = aCarrier.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            aCarrier);

        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'SiteFilter' and a match for the criteria of the supplied filter.
         */
    public StateProxyFilter forStateProxyMemberIn (SiteFilter aSite) {
        short lObjectType = aSite.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            aSite);

        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'AreaFilter' and a match for the criteria of the supplied filter.
         */
    public StateProxyFilter forStateProxyMemberIn (AreaFilter aArea) {
        short lObjectType = aArea.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            aArea);

        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'StorageUnitFilter' and a match for the criteria of the supplied filter.
         */
    public StateProxyFilter forStateProxyMemberIn (StorageUnitFilter aStorageUnit) {
        short lObjectType = aStorageUnit.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            aStorageUnit);

        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'StorageZoneFilter' and a match for the criteria of the supplied filter.
         */
    public StateProxyFilter forStateProxyMemberIn (StorageZoneFilter aStorageZone) {
        short lObjectType = aStorageZone.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            aStorageZone);

        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

        /**
         * This adds a search by criterion for the 'StateProxyMember' relationship.
         * It matches state proxies that have a 'StateProxyMember' object with
         * an 'AssociationStatus' of 1, the object type of the supplied
         * 'NamedPathFilter' and a match for the criteria of the supplied filter.
         */
    public StateProxyFilter forStateProxyMemberIn (NamedPathFilter aNamedPath) {
        short lObjectType = aNamedPath.getObjectType();
        com.lorvetro.compatibility.client.StateProxyMemberFilter lStateProxyMemberFilter;
        lStateProxyMemberFilter = new StateProxyMemberFilter(server);

        lStateProxyMemberFilter.forObjectTypeEqualTo(lObjectType);
        lStateProxyMemberFilter.forAssociationStatusEqualTo(1);

        lStateProxyMemberFilter.addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            aNamedPath);

        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 7,
            lStateProxyMemberFilter);

        return this;
    }

}
