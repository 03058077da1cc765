package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBatch;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 *
 * <b>WARNING:</b> This class is for use with Shopflow (OBSOLETE).
 *  <B>****** THIS CODE IS OBSOLETE AND SHOULD NOT BE
 *  USED IN NEW DEVELOPMENT EFFORTS.***** </B>
 * <p>
 * The Batch is a categorized object of a Part that contains Sublots.
 */
public class Batch
    extends Categorical
    implements IBoundObject, INamedUDA, IStatefulObject {

    public static final int TOTAL_UDA_COLUMN = 0;
    public static final int TOTAL_UDT_COLUMN = 0;

    class PartSupport extends ReferenceObjectSupport {
        protected PartSupport (AbstractClient owner, long key) {
            super (Part.class, owner, key );
        }
    }

    private DBatch dBatch = null;

    //this is only used by the client to cache the sublots contained by the batch
    private Vector cachedSublots = null;
    
	private transient UDAInstance udaSupport;
	private transient PartSupport partSupport;

    /**
     * Create a Batch with a Server reference.
     * @param server - associated Server
     */
    protected Batch(Server server) {
        // Delegates to the wrapping constructor so dBatch, udaSupport and partSupport are set up
        // before the type is stamped and the object is marked new.
        this( new DBatch(), server );
        // Stamps the Batch object type explicitly; initialize() has already run and set it only
        // when the fresh DBatch reported a type of zero or less.
        dBatch.setObjectType((short) 105);
        // Flags this wrapper as not yet persisted, so equals() falls back to reference identity
        // until a key is assigned.
        markNew();
    }

    /**
     * Create a Batch wrapper around a DBatch.
     * @param dBatch The DBatch to be wrapped.
     * @param server The server to associate with the wrapper.
     */
    protected Batch(DBatch dBatch, Server server) {
        // The superclass must receive the inner data first; initialize() below reads dBatch, so
        // the field is assigned before it runs.
        super(dBatch, server);
        this.dBatch = dBatch;
        initialize();
    }

    /**
     * Handle java serialization.
     */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        // udaSupport and partSupport are transient and come back null, so initialize() must run
        // before anything touches them.
        aInputStream.defaultReadObject();
        initialize();
        // Registers the deserialized instance with the default server's batch manager cache, so a
        // deserialized batch always joins that cache rather than a server it was originally bound
        // to.
        ServerImpl.getDefaultServer().getBatchManager().addObjectToCache(this);
    }

    /**
     * Handle java serialization.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
    	// Flush the wrapper stuff in the super class to the inner data...
        getInnerData();
        // getInnerData() above must run first so UDA values held in udaSupport are copied into
        // dBatch before the non-transient fields are written.
        aOutputStream.defaultWriteObject();
    }

    @Override
    public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment,
                                    AccessPrivilege accessPrivilege) {
         // Forwards with a null STAInstance; the synchronized overload below does the work, so
         // this entry point takes the lock only through it.
         return applyTransition( trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }

    @Override
    public synchronized Response applyTransition( Time trxTime, String relationshipName,
            String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        return super.applyTransition( trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }

    @Override
    public Response changeState(Time trxTime, String relationshipName, String stateName, String comment,
                                AccessPrivilege accessPrivilege) {
        // Forwards with a null STAInstance to the synchronized overload.
        return changeState( trxTime, relationshipName, stateName, null, comment, accessPrivilege );
    }

    @Override
    public synchronized Response changeState(Time trxTime, String relationshipName, String stateName,
            STAInstance staInstance, String comment, AccessPrivilege accessPrivilege ) {
        return super.changeState( trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }

    @Override
    public synchronized Response changeFSM( Time dateTime, String relationshipName,
            FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege ) {
        return super.changeFSM( dateTime, relationshipName, fsm, comment, accessPrivilege );
    }

    @Override
    public synchronized Vector getCurrentStates(){
        return super.getCurrentStates();
    }

    @Override
    public synchronized ObjectState getCurrentState(String relationshipName) {
        return super.getCurrentState( relationshipName );
    }

    @Override
    public synchronized String getCurrentStateName(String relationshipName) {
        return super.getCurrentStateName( relationshipName );
    }

    @Override
    public synchronized String getCurrentLocalizedStateName(String fsmRelationshipName) {
        return super.getCurrentLocalizedStateName( fsmRelationshipName );
    }

    @Override
    public synchronized void addTransitionEventListener( ITransitionEventListener listener ) {
        super.addTransitionEventListener( listener );
    }

    @Override
    public synchronized void removeTransitionEventListener( ITransitionEventListener listener ) {
        super.removeTransitionEventListener( listener );
    }

    @Override
    public Response testPreTransitionEventListeners( String relationshipName,
                                                     String transitionName ) {
        // Passes a null STAInstance; unlike the state methods these listener tests are not
        // synchronized.
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }

    @Override
    public Response testPreTransitionEventListeners( String relationshipName,
                                                    String transitionName, STAInstance staInstance ) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }

    @Override
    public synchronized FlexibleStateModel getFlexibleStateModel( String relationshipName ) {
        return super.getFlexibleStateModel( relationshipName );
    }

    @Override
    public synchronized boolean isSemanticPropertyDefinedForCurrentState( String relationshipName,
            SemanticProperty semanticProperty ) {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }

    public synchronized void clearSublotCache()
    {
        // The next getSublots() call will query the sublot manager again.
        cachedSublots = null;
    }

    /**
     * Contract method from IBoundObject.
     * @return "Batch"
     */
    @Override
    public String getClassType() {
      return "Batch";
    }

    @Override
    protected synchronized Object getInnerData() {
        // Lets the superclass flush its wrapper state first, then copies the current UDA values
        // into dBatch so the returned object is complete.
        super.getInnerData();
        dBatch.setUserDefinedAttributes(udaSupport.getInnerData());
        return (Object) dBatch;
    }

    /**
     * @param innerData - the DBatch to wrap
     */
    protected synchronized void setInnerData(DBatch innerData) {
        // The superclass is updated before the old UDA support is torn down; the null check skips
        // cleanup when no inner data was wrapped yet.
        super.setInnerData(innerData);
        //clear cached data
        if (dBatch != null) {
    		// The old UDA support and sublot cache belong to the previous inner data and must not
    		// survive the swap.
    		udaSupport.cleanup();
    		udaSupport = null;
        	clearSublotCache();
        }
        dBatch = innerData;
        // A null innerData leaves udaSupport null, so UDA calls and getInnerData() will fail until
        // new data is set.
        if (dBatch!= null) {
            initialize();
            // Listeners are notified only after initialize() has rebuilt the supports for the new
            // data.
            fireRefreshed();
        }
    }

    /**
     * Rebuilds the transient supports from dBatch; called from both construction and
     * deserialization, so dBatch must be non-null here.
     */
    private void initialize() {
        // Inner data without a valid object type gets the Batch type.
        if ( dBatch.getObjectType() <= 0 )
        	dBatch.setObjectType((short) 105);

        // UDA support and part reference are built from the current inner data; any earlier
        // instances are replaced, not reused.
        udaSupport = new UDAInstance(this, dBatch.getUserDefinedAttributes());
        partSupport = new PartSupport(this, dBatch.getPartKey());
    }

    /**
     * @throws MESException
     */
    @Override
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getBatchManager().refresh(this);
    }

    public Response save() {
        // Null time, comment and privilege are passed through unchanged to the save path.
        return save(null, null, null);
    }

   /**
    * @param time
    * @param comment
    * @throws MESException
    */
    @Override
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege)
    throws MESException {
       //not allowed to modify a historical batch
       disallowTransactionIfHistorical();
       // Runs only after the historical check above, which throws for a historical batch before
       // any save is attempted.
       getServerImpl().getBatchManager().save(this, time, comment, accessPrivilege);
    }

	synchronized UDAInstance getUDA() {
		return udaSupport;
	}

	@Override
	public synchronized Object getUDA(String key) throws MESException {
		return udaSupport.getUDA(key);
	}

	@Override
	public synchronized void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}

    @Override
    public synchronized boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Batch) {
            // A key of -1 marks an unsaved batch; two unsaved wrappers are equal only if they are
            // the same object.
            if (getKey() == -1) {
                // Object has not yet been saved so we must test for object
                // reference identity:
                result = this == ((Batch) obj);
            } else {
                // Saved batches compare by key alone, so two wrapper instances with the same key
                // are equal.
                result = getKey() == ((Batch) obj).getKey();
            }
        }
        return result;
    }

    /**
     * Returns this object's name.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Unloads this Batch from the server. A historical Batch is not unloaded
     * and returns true.
     */
    public synchronized boolean unload() {
        // Historical batches are not handed to the manager; true is reported without unloading.
        if (isHistorical())
            return true;
        else {

            boolean bFlag = getServerImpl().getBatchManager().unloadObject(this);
            return bFlag;
        }
    }

    /**
	 * Create sublot(s) of this Batch.
	 * @param trxTime - the date/time when the creation took place
	 * @param createVector a Vector of CreationSublotInfo objects
	 * @param comment - the reason and/or comment about the creation
	 * @return the Response of the BatchManager.
	 */
	public synchronized Response createSublots(Time trxTime, Vector createVector,
			String comment, AccessPrivilege accessPrivilege) {
		Response r = getServerImpl().getBatchManager().createSublots(trxTime,
				this, createVector, comment, accessPrivilege);
		return r;
	}
    
    /**
	 * Transfers one or more Sublots to another Batch.
	 *
	 * @param trxTime                  the date/time of the transfer
	 * @param transferVector           the Vector of TransferSublotInfos
	 * @param targetBatchName          the name of the Batch that the transferred Sublots are to
	 *                       	       be included in
	 * @param targetBatchQuantity      the target Quantity and unit of measure of the target Batch
	 * @param targetCarrier            the Carrier the transferred Sublot is to be transferred
	 *                            	   to
	 * @return the Response of the BatchManager
	 * @deprecated replaced by {@link #transferSublots(Time, Vector, String, MeasuredValue, ISublotContainer, String, AccessPrivilege)}
	 */
	@Deprecated
	public Response transferSublots(Time trxTime,
		Vector transferVector, String targetBatchName,
		MeasuredValue targetBatchQuantity, Carrier targetCarrier,
		String comment, AccessPrivilege accessPrivilege) {
		Response r = getServerImpl().getBatchManager().transferSublots(trxTime, this,
			transferVector, targetBatchName, targetBatchQuantity, targetCarrier,
			comment, accessPrivilege);

		return r;
	}

	/**
	 * Transfers one or more Sublots to another Batch.
	 *
	 * @param trxTime                  the date/time of the transfer
	 * @param transferVector           the Vector of TransferSublotInfos
	 * @param targetBatchName          the name of the Batch that the transferred Sublots are to
	 *                       	       be included in
	 * @param targetBatchQuantity      the target Quantity and unit of measure of the target Batch
	 * @param targetSublotContainer    the ISublotContainer the transferred Sublot is to be
	 *                                 transferred to
	 * @return the Response of the BatchManager
	 */
	public Response transferSublots(Time trxTime,
		Vector transferVector, String targetBatchName,
		MeasuredValue targetBatchQuantity, ISublotContainer targetSublotContainer,
		String comment, AccessPrivilege accessPrivilege) {
		Response r = getServerImpl().getBatchManager().transferSublots(trxTime, this,
			transferVector, targetBatchName, targetBatchQuantity,
			targetSublotContainer,
			comment, accessPrivilege);
		return r;
	}

	/**
	 * Change the name of the batch.
	 * @param trxTime - the date/time when the name change took place
	 * @param name - the name of the batch
	 * @param comment - the reason and/or comment about the name change
	 * @return a Response Object; on failure the Response of the raised
	 * MESException.
	 */
	public synchronized Response changeName(Time trxTime, String name, String
		comment, AccessPrivilege accessPrivilege) {
		// Starts with a fresh Response so success returns it untouched; a MESException's Response
		// replaces it instead of propagating.
		Response r = new Response();
		try {
			getServerImpl().getBatchManager().changeBatchName(trxTime, this,
				name, comment, accessPrivilege);
		}
		catch (MESException ex) {
			r = ex.getResponse();
		}
		return r;
	}

	/**
	 * Change the expiration time of this Batch.
	 *
	 * @param trxTime  the Time of the expiration time change
	 * @param expTime  the new expiration time
	 * @param comment  the comment regarding the expiration time change
	 * @return a Response Object; on failure the Response of the raised
	 * MESException.
	 */
	public synchronized Response changeExpirationTime(Time trxTime, Time expTime,
		String comment, AccessPrivilege accessPrivilege)
	{
		// Same pattern as changeName: exceptions from the manager are turned into the returned
		// Response.
		Response r = new Response();
		try
		{
			getServerImpl().getBatchManager().changeExpirationTime(trxTime, this, expTime, comment, accessPrivilege);
		}
		catch ( MESException ex )
		{
			r = ex.getResponse();
		}
		return r;
	}

    /**
     * Get the next set of sublot sequence numbers for this batch.
	 *
	 * @param numValues The number of new values to reserve.
     * @param accessPrivilege The access privilege.
     */
	public synchronized Response getNextSublotSequenceValues(int numValues, AccessPrivilege accessPrivilege)
	{
		// Pass the request to the manager to handle.
		return getServerImpl().getBatchManager().getNextSublotSequenceValues(this, numValues, accessPrivilege);
	}
	
    /**
     * Get all Sublots in this Batch.
     *
     * @return The Sublots in this Batch.
     */
    public synchronized Vector getSublots() {
        // The result is cached until clearSublotCache() or setInnerData() resets it, so later
        // sublot changes are not seen until then.
        if (cachedSublots == null) {
            // Create a sublot filter.
            //
            SublotFilter sublotFilter = (SublotFilter) FilterSupport.createFilter(Sublot.class, getServerImpl());

            cachedSublots = getFilteredSublots(sublotFilter);
        }

        return cachedSublots;
    }

    /**
     * Get sublots using a user supplied filter.
     *
     * @param sublotFilter The filter requested by user.
     * @return The Sublots in this Batch.
     */
    public synchronized Vector getFilteredSublots(SublotFilter sublotFilter)
    {
        //qualify filter by this Batch
        sublotFilter.forBatchKeyEqualTo(getKey());
        // Always returns a new Vector; on a manager failure the exception is logged and the Vector
        // stays empty rather than null.
        Vector result = new Vector();
        try {
            result.addAll(getServerImpl().getSublotManager().getObjects(sublotFilter));
        } catch (MESException ex) {
            EventLog.logException(ex, this, "getFilteredSublots()");
        }
        return result;
    }

    /**
     * getQuantity - Return the Quantity held by this Batch.
     * @return MeasuredValue - The MeasuredValue instance of the Batch's
     * Quantity.
     */
    public synchronized MeasuredValue getQuantity(){
        // Unlike getPotency and getExpirationTime this read is synchronized.
        return toMeasuredValue(dBatch.getQuantity());
    }

    public MeasuredValue getPotency(){
        return toMeasuredValue(dBatch.getPotency());
    }

    public Time getExpirationTime(){
        return toTime(dBatch.getExpirationTime());
    }

	public short getObjectType()
	{
		return dBatch.getObjectType();
	}

    /**
     * @return the part object.
     */
    public synchronized Part getPart() {
        // Resolves the referenced Part through the key captured when initialize() last ran.
        return (Part) partSupport.getObject();
    }

    /**
    * @return the part number or null if part does not exist.
    */
    public String getPartNumber() {
        String result = null;
        Part part = getPart();
        if(part != null) {
            result = part.getPartNumber();
        }
        return result;
    }
    
    /**
    * @return the part revision or null if part does not exist.
    */
    public String getPartRevision() {
        String result = null;
        Part part = getPart();
        if(part != null) {
            result = part.getPartRevision();
        }
        return result;
    }

    /**
    * @return the part name or null if part does not exist.
    */
    public String getPartName() {
        String result = null;
        Part part = getPart();
        if (part != null) {
            result = part.getName();
        }
        return result;
    }

    /**
    * @return the part description or null if part does not exist.
    */
    public String getPartDescription() {
        String result = null;
        Part part = getPart();
        if (part != null) {
            result = part.getDescription();
        }
        return result;
    }

    /**
     * Sets the potency and fires a property change.
     *
     * @param potency
     */
    public synchronized void setPotency(MeasuredValue potency)
    {
        // remember old value so we can fire prop change
        MeasuredValue oldValue = getPotency();

        // set the new value
        dBatch.setPotency(toMeasuredValue(potency));

        // fire prop changed
        firePropertyChange("potency",oldValue,getPotency());

    }

    /**
     * This method sets the complete status
     *
     * @param value
     */
    public synchronized void setComplete(boolean value)
    {
        // Changes the inner data only; no property change is fired, unlike setPotency.
        dBatch.setComplete(value);
    }

    /**
     * Batch names are changed through changeName(), which goes through the batch manager.
     */
    @Override
    public void setName(String name) {
    	// this is a no_op
	}

    public void setExpirationTime(Time expirationTime)
    {
        // Writes the inner data directly with no property change or manager call;
        // changeExpirationTime() is the transactional path.
        dBatch.setExpirationTime(toTimestamp(expirationTime));
    }

    /**
     * Sums the consumed quantities of all sublots; null if there are none.
     */
	public MeasuredValue getTotalQuantityConsumed()
	{
		// Stays null when there are no sublots, so callers must handle a null total.
		MeasuredValue mv = null;

		Vector sublots = getSublots();
		try 
		{
			for (int i = 0; i < sublots.size(); i++) 
			{
				 Sublot sublot = (Sublot) sublots.get(i);
				 // The first sublot's own MeasuredValue becomes the accumulator, and later values
				 // are added into that same object.
				 if ( mv == null )
					mv = sublot.getQuantityConsumed();
				 else
					mv.add(sublot.getQuantityConsumed());
			 }
		 }
		 catch ( Exception e )
		 {
			 // Any failure while summing is logged and the partial total accumulated so far is
			 // returned.
			 EventLog.logException(e, this, "getTotalQuantityConsumed(" + this.toString() + ")");
		 }

		return mv;
	}

    /**
     * Sums the scrapped consumed quantities of all sublots; null if there are none.
     */
	public MeasuredValue getTotalQuantityScrappedConsumed()
	{
		// Stays null when there are no sublots, so callers must handle a null total.
		MeasuredValue mv = null;

		Vector sublots = getSublots();
		try 
		{
			for (int i = 0; i < sublots.size(); i++) 
			{
				 Sublot sublot = (Sublot) sublots.get(i);
				 // The first sublot's MeasuredValue is used as the accumulator and added into
				 // directly.
				 if ( mv == null )
					mv = sublot.getQuantityScrappedConsumed();
				 else
					mv.add(sublot.getQuantityScrappedConsumed());
			}
		}
		catch ( Exception e )
		{
		   // Any failure is logged and the partial sum so far is returned.
		   EventLog.logException(e, this, "getTotalQuantityScrappedConsumed(" + this.toString() + ")");
		}

		return mv;
	}

}
