package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DStateProxyAssociationHistory;

public class StateProxyAssociationHistory extends Keyed
{
    private DStateProxyAssociationHistory innerData;
    private STAInstance staInstance = null;

    /**
     * This is a creation constructor. Intended to be used when the Server method to
     * create a new StateProxyAssociationHistory object is called by the user.
     * It does not persist the object to the database.</p>
     * This method is used
     * by the client side Server class and intended to be used internally.
     * @param server the server to associate this object with.
     */
    public StateProxyAssociationHistory(Server server)
    {
    	// Marked new, so this history record is not yet stored; the constructor itself does not
    	// write it to the database.
    	this(new DStateProxyAssociationHistory(), server);
        markNew();
    }
    
    /**
     * This is a fetch constructor. Intended to be used when the Server has
     * successfully retrieved an object from the database and a client side
     * StateProxyAssociationHistory is requested.</p>
     * This method is used
     * by the client side Server class and intended to be used internally.
     * @param dStateProxyAssociationHistory wrapped inner data object maintained by the client side StateProxyAssociationHistory.
     * @param server the user api class used to access the persisted object.
     */
    public StateProxyAssociationHistory(DStateProxyAssociationHistory dStateProxyAssociationHistory, Server server)
    {
    	super(dStateProxyAssociationHistory, server);

        innerData = dStateProxyAssociationHistory;

        // Runs after innerData is assigned; at present initialize does nothing.
        initialize(innerData);
    }

    private void initialize(DStateProxyAssociationHistory innerData)
    {

    }

    public String getClassType()
    {
    	return StateProxyAssociationHistory.class.getName();
    }
    
    public Object getInnerData()
    {
    	// Returns null rather than the wrapped record, so nothing from this object is sent back
    	// when inner data is requested.
    	return null;
    }
    
    public synchronized void setInnerData(DStateProxyAssociationHistory obj)
    {
    	super.setInnerData(obj);

    	innerData = obj;
    	// Listeners are notified even when obj is null; the time getters below would then throw a
    	// NullPointerException.
    	fireRefreshed();
    }
    
    /**
     * Retrieves the state proxy associated with this history record.
     * @return always null.
     */
   public StateProxy getStateProxy(){ return null;  }
    
    /**
     * Retrieves the start time from the inner data object wrapped
     * by this object.
     * @return a com.lorvetro.compatibility.ui.Time object representing the start time.
     */
    public Time getStartTime(){ return toTime(innerData.getStartTime()); };

    /**
     * Converted through toTime, as with the start time; the result depends on how toTime handles a
     * null end time.
     */
    public Time getEndTime(){
       return toTime(innerData.getEndTime());
    }

}
