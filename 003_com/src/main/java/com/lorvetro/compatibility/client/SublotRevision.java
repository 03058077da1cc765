/*
 * Client-side, read-only view of one sublot revision that wraps a DSublot and exposes its
 * quantities, potency, relations, parameters and state histories. The related batch, carrier,
 * pallet and part are looked up through server managers on first use, and cached in transient
 * fields. Each lookup picks the historical ("Hdb") call, with the site number, when isHistorical()
 * is true. User-defined attributes live in a UDAInstance that initialize() builds from the
 * DSublot. getInnerData copies them back before serialization, and setInnerData swaps the DSublot,
 * clears caches and rebuilds the helper.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class SublotRevision extends Categorical implements IBoundObject, Serializable {
    /**
     * Both getUDACount and getUDA(int) read this constant, so the UDA count reported is 0 and
     * index lookups pass 0 as the first argument of UDADefinition.getUDAKeyFromIndex.
     */
    public static final int TOTAL_UDA_COLUMN = 0;

    public static final int TOTAL_UDT_COLUMN = 0;



    private DSublot dSublot;
    /**
     * Transient, so it is not serialized; readObject rebuilds it from the DSublot, which carries
     * the attribute values because writeObject first calls getInnerData.
     */
    private transient UDAInstance udaSupport;


    /**
     * Relation vectors are filled on first request and kept until setInnerData clears them for new
     * data.
     */
    private Vector cachedMadeOfSublots = null;
    private Vector cachedContributedSublots = null;
    /**
     * Time frame used only by the historical contributed-to lookup; both stay null when the
     * two-argument constructor is used.
     */
    private Time from = null;
    private Time to = null;


    /**
     * Starts from an empty DSublot; markNew runs after the full constructor chain, so initialize
     * has already built the UDA helper.
     */
    protected SublotRevision(Server server, Time from, Time to ) {
        this(new DSublot(), server,from,to);
        markNew();
    }

    protected SublotRevision(DSublot dSublot, Server server) {
       this(dSublot,server,null,null);
    }

    /**
     * dSublot must be assigned before initialize(), which reads its user-defined attributes.
     */
    protected SublotRevision(DSublot dSublot, Server server, Time from, Time to) {
        super(dSublot,server);
        this.dSublot = dSublot;
        this.from = from;
        this.to = to;
        initialize();
    }


 // serialization support
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // Restores dSublot, from, to and the caches, then recreates the transient UDA helper; the
        // transient foreign-key fields come back null and are fetched again on demand.
        aInputStream.defaultReadObject();
        initialize();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Called for its side effect: it writes the current UDA values into dSublot so the
        // serialized data object includes them.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }



        
    public synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    public ObjectState getCurrentState(String relationshipName) {
        return super.getCurrentState(relationshipName);
    }

    public FlexibleStateModel getFlexibleStateModel(String relationshipName) {
        // Returns null when the relationship has no current state, rather than failing.
        ObjectState os = getCurrentState(relationshipName);
        if (os != null) {
            return os.getFlexibleStateModel();
        }
        return null;
    }

    public boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }





 public String getClassType() {
       return "Sublot";
    }


 synchronized UDAInstance getUDA() {
        return udaSupport;
    }

    public synchronized Object getUDA(String key ) throws MESException {
        return udaSupport.getUDA(key);
    }

    public synchronized String getUDA(int index) {
        // Example: index 2 becomes the key getUDAKeyFromIndex(0, 2), whose value is then read as a
        // string.
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }


    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }


    /**
    * Returns the inner data object
    */

    protected synchronized Object getInnerData() {
        // The parent's state is refreshed first, then the UDA values are copied into the same
        // DSublot that is returned.
        super.getInnerData();
        dSublot.setUserDefinedAttributes(udaSupport.getInnerData());
        return dSublot;
    }

    protected synchronized void setInnerData(DSublot innerData) {
        super.setInnerData(innerData);

        // The old helper is cleaned up only when an old DSublot existed; the caches are dropped so
        // relation vectors are fetched again for the new data.
        if (dSublot != null) {
            udaSupport.cleanup();
            udaSupport = null;
            cachedMadeOfSublots = null;
            cachedContributedSublots = null;
        }

        dSublot = innerData;
        // With a null argument dSublot becomes null, no helper is built and no refresh event
        // fires; otherwise listeners are notified after the new helper exists.
        if (dSublot != null) {
            initialize();
            fireRefreshed();
        }
    }


 private void initialize() {
        udaSupport = new UDAInstance(this, dSublot.getUserDefinedAttributes());
    }

 protected synchronized void refresh_() throws MESException {
      // Delegates the reload to the sublot manager, passing this object itself.
      getServerImpl().getSublotManager().refresh(this);
 }

    /**
     * @return Batch Foreign key
     */
    public synchronized long getBatchKey() {
        return dSublot.getBatchKey();
    }

    //foreign keys

    private transient Batch m_Batch = null;
    private transient Carrier m_Carrier = null;
    private transient Part m_Part = null;
    private transient Pallet m_Pallet = null;

    public synchronized Batch getBatch() {
        // Takes this object's monitor and then the root lock; the fetch methods take only the root
        // lock, which the same thread already holds here.
        synchronized(getRootLockObject()) {
            if (m_Batch == null)
                fetchBatch();
            return m_Batch;
        }
    }


    /**
     * Live revisions look up by batch key; historical ones add the site number. Any exception is
     * logged and swallowed, leaving m_Batch null.
     */
    protected void fetchBatch() {

        synchronized(getRootLockObject()) {
            try {
                if (m_Batch == null)
                    if (!isHistorical())
                        m_Batch = getServerImpl().getBatchManager().getBatch(dSublot.getBatchKey());
                    else
                        m_Batch = getServerImpl().getBatchManager().getHdbBatch(getBatchKey(), getSiteNumber());
            } catch (Exception ex) {
                EventLog.logException(ex, this, "fetchBatch()");
            }
        }
    }

    public synchronized Carrier getCarrier() {
        synchronized(getRootLockObject()) {
            if (m_Carrier == null)
                fetchCarrier();
            return m_Carrier;
        }
    }

    /**
     * Uses the sublot's carrier key, with the same live/historical split and error handling as
     * fetchBatch.
     */
    protected void fetchCarrier() {

        synchronized(getRootLockObject()) {
            try {
                if (m_Carrier == null)
                    if (!isHistorical())
                        m_Carrier = getServerImpl().getCarrierManager().getCarrier(dSublot.getCarrierKey());
                    else
                        m_Carrier = getServerImpl().getCarrierManager().getHdbCarrier(dSublot.getCarrierKey(), getSiteNumber());
            } catch (Exception ex) {
                EventLog.logException(ex, this, "fetchCarrier()");
            }
        }
    }

    public synchronized Pallet getPallet() {
        synchronized(getRootLockObject()) {
            if (m_Pallet == null)
                fetchPallet();
            return m_Pallet;
        }
    }

    /**
     * The pallet is found through the sublot's container key, not a dedicated pallet key.
     */
    protected void fetchPallet() {

        synchronized(getRootLockObject()) {
            try {
                if (m_Pallet == null)
                    if (!isHistorical())
                        m_Pallet = getServerImpl().getPalletManager().getPallet(dSublot.getContainerKey());
                    else
                        m_Pallet = getServerImpl().getPalletManager().getHdbPallet(dSublot.getContainerKey(), getSiteNumber());
            } catch (Exception ex) {
               EventLog.logException(ex, this, "fetchPallet()");
            }
        }
    }


    /**
     * The part key is taken through getBatch().getPart(), so this may trigger a batch fetch first;
     * any failure on that path is logged and m_Part stays null.
     */
    protected void fetchPart() {

        synchronized (getRootLockObject()) {
            try {
                if (m_Part == null) {
                    if (!isHistorical()) {
                        m_Part = getServerImpl().getPartManager().getPart(getBatch().getPart().getPartKey());
                    } else {
                        m_Part = getServerImpl().getPartManager().getHdbPart(getBatch().getPart().getPartKey(), getSiteNumber());
                    }
                }
            }
            catch ( Exception ex) {
                EventLog.logException(ex, this, "fetchPart()");
            }
        }
    }
    //end foreign keys members

    public synchronized MeasuredValue getQuantity() {
        return toMeasuredValue(dSublot.getQuantity());
    }



    public String toString() {
        return getName();
    }


    /**
     * @return public Part
     */
    public Part getPart() {
        return getBatch().getPart();
    }

    /**
     * @return Specific Potency or, if not overridden then Batch level Potency
     */
    public synchronized MeasuredValue getPotency() {
        // A sublot-level potency overrides the batch's: with a null DSublot potency the batch
        // value is returned, otherwise the sublot's own is converted.
        return (dSublot.getPotency()==null)?getBatch().getPotency():toMeasuredValue(dSublot.getPotency());
    }


    /**
     * @return Expiration Time
     */
    public synchronized Time getExpirationTime() {
        return getBatch().getExpirationTime();
    }

    /**
     * @return public MeasuredValue
     */
    public synchronized MeasuredValue getLogicallyEmptyQuantity() {
        return toMeasuredValue(dSublot.getLogicallyEmptyQuantity());
    }


 /**
 * @return Quantity
 */
 public synchronized MeasuredValue getInitialQuantity(){
     return toMeasuredValue(dSublot.getInitialQuantity());
 }


 /**
 * @return Vector of made-of sublot relations
 */
 public synchronized Vector getMadeOfSublotrelations(){
     boolean historical=false;
     if(isHistorical()) {
         historical=true;
    }
 // Only a null cache triggers a server call, so an empty vector returned once stays cached.
 if (cachedMadeOfSublots==null){
     if(historical)
     {
        cachedMadeOfSublots= getServerImpl().getSublotManager().getHistoricalMadeOfSublotRelations(dSublot.getKey());
     }
     else
         cachedMadeOfSublots= getServerImpl().getSublotManager().getMadeOfSublotRelations(dSublot.getKey());
 }
 return cachedMadeOfSublots;
 }
 /**
 * @return Vector of contributed-to sublot relations
 */
 public synchronized Vector getContributedToSublotRelations(){
     boolean historical=false;
     if(isHistorical()) {
         historical=true;
    }
 if (cachedContributedSublots==null){
     // Historical contributed-to relations are limited to the from/to frame; the live lookup
     // ignores the frame.
     if(historical)
       cachedContributedSublots= getServerImpl().getSublotManager().getHistoricalContributedToSublotRelationsInTimeFrame(dSublot.getKey(),from,to);
     else
        cachedContributedSublots= getServerImpl().getSublotManager().getContributedToSublotRelations(dSublot.getKey());
  }
 return cachedContributedSublots;
 }

    /**
     * @return boolean isLogicallyEmpty
     */
    public synchronized boolean isLogicallyEmpty() {
        boolean value = false;
        try {
            // True if the flag is set or quantity is at or below the logically-empty threshold;
            // e.g. quantity 5 with threshold 5 gives true. Any exception, such as a missing
            // quantity, leaves the result false.
            value = dSublot.isLogicallyEmpty() || (getQuantity().compareTo(getLogicallyEmptyQuantity())<= 0);
        }
        catch (Exception e) {
            //ignore
        }
        return value;
    }

    public synchronized boolean equals(Object obj) {
           boolean result = false;
           if (obj instanceof SublotRevision) {
               // A key of -1 marks an unsaved object, so only the same instance is equal;
               // otherwise two instances with the same key are equal.
               if (this.getKey() == -1) {
                   result = this == ((SublotRevision) obj);
               } else {
                   result = this.getKey() == ((SublotRevision) obj).getKey();
               }
           }
           return result;
       }


    public synchronized  MeasuredValue getQuantityConsumed(){
        return toMeasuredValue(dSublot.getQuantityConsumed());
    }
    public synchronized MeasuredValue getQuantityScrappedConsumed(){
        return toMeasuredValue(dSublot.getQuantityScrappedConsumed());
    }



    protected void save_(Time versionPoint,String comment,AccessPrivilege accessPrivilege) throws MESException
    {
         // Revisions cannot be saved; every call ends in an unchecked exception.
         throw new RuntimeException("Not allowed to do this operation.");
    }
  public synchronized Parameter[] getParameters() throws Exception {
       Parameter[] parameters = null;

      // The support check throws before any server call; errors during the fetch are dispatched
      // and null is returned.
      if (!isParameterSupported())
          throw new NotSupportedException(this, "getParameters()");

      try{


        DParameter [] dParameters=getServerImpl().getParameterManager().getParametersForSublotRevision(this);
        // Wraps the raw DParameter records into Parameter objects, which are then collected into a
        // typed array.
        Keyed.ParameterListSupport parameterListSupport=new Keyed.ParameterListSupport(this,dParameters);
        parameters=com.lorvetro.core.utility.Utility.toArray(Parameter.class, parameterListSupport.getAllObjects());


       }catch(Exception x){
           EventLog.dispatchException(x, this, "getParametersSupport()");
       }
      return parameters;

  }

   /**
     * @param relationshipName can be null
     * @return  Vector of ObjectStateHistory objects
     */
    public synchronized Vector<ObjectStateHistory> getObjectStateHistories(String relationshipName) {
      Vector<ObjectStateHistory> objectStateHistories = new Vector<ObjectStateHistory> ();

        try {
            ObjectStateHistoryFilter oshFilter = new ObjectStateHistoryFilter(getServer());

           // Historical and live revisions use different object-source codes, and only historical
           // ones also filter by site number.
           if (isHistorical()){
              oshFilter.setObjectSource((short) 3);
              oshFilter.addSearchBy((short) 4, (short) 1, getSiteNumber());
            }else{
                oshFilter.setObjectSource((short) 1);
            }

            // With a relationship name only that current state's history key is searched; with
            // none, keys are gathered from every current state by naming getObjectStateHistoryKey
            // to DataConverter. No matching state gives an empty vector.
            if (relationshipName!=null) {
                ObjectState objectState = getCurrentState(relationshipName);
                if (objectState==null){
                    return objectStateHistories;
                }
                oshFilter.forObjectStateHistoryKeyEqualTo(objectState.getObjectStateHistoryKey());
            } else {
                Vector objectStates = getCurrentStates();
                if (objectStates==null || objectStates.isEmpty()){
                   return objectStateHistories;
                }
                long[] oshKeys = DataConverter.toLongArray(objectStates.toArray(), "getObjectStateHistoryKey");
                oshFilter.forObjectStateHistoryKeyIn(oshKeys);
            }
            // On exception the vector returned is still the empty one created above.
            objectStateHistories = (Vector<ObjectStateHistory>) getServerImpl().getObjectStateHistoryManager().getObjects(oshFilter);
        }
        catch (Exception e) {            
            EventLog.logException(e, this, "getObjectStateHistory()");
        }
        return objectStateHistories;
    }

}
