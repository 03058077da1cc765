/*
 * Versioning contract: effectivity start and end times, revision and extended revision strings, a
 * rank, a unique name, the current versioning state and hierarchy, and calls that place, move or
 * remove the object in a versioning FlexibleStateModel.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;

/**
 * The class support VP version's behaviour
 */
public interface IVPVersionObject {
		
	public void setEffectivityStart(Time effectivityStart);	
	public Time getEffectivityStart();

	public void setEffectivityEnd(Time effectivityEnd);
	public Time getEffectivityEnd();
	
	public String getRevision();
	public void setRevision(String revision);
	
	public String getExtendedRevision();
	public void setExtendedRevision(String extendedRevision);
	
	public ObjectState getCurrentVersioningState();
	
	public int getVPVersionRank();
	
	public String getUniqueName();
    
    public VersionHierarchyRoot getVPHierarchyTreeInfo() throws MESException;
    
    
    /**
     * Two overloads: one by key and transition name, the other with an STAInstance and password.
     * Both return StateChangeResponse and declare MESException, unlike the Response-returning
     * calls below.
     */
    public StateChangeResponse applyVersioningTransition(Time currentTime, String key, String transitionName, String userName, AccessPrivilege privilege) throws MESException;
		
	public StateChangeResponse applyVersioningTransition(Time currentTime, String transitionName, STAInstance staInstance, String userName, String password, AccessPrivilege privilege) throws MESException;
	
	
	
	public Response addToVersioningFSM(String userName,
            String password,
            Time currentTime,
            Time startTime,
            Time actualTime,
            FlexibleStateModel fsm_full,
            String fsmRevision,
            AccessPrivilege accessPrivilege);
	
	public Response changeVersioningState(Time currentTime, String userName, String password, AccessPrivilege accessPrivilege);
	
	public Response removeFromVersioningFSM(Time currentTime, FlexibleStateModel fsm_full, String userFQN, AccessPrivilege accessPrivilege);
}
