/*
 * Client-side model of one test run. It wraps a DTestInstance data object and exposes its fields
 * through synchronized accessors, and most setters fire a property-change event with the old and
 * new value. Four protected constructors bind a new instance to a unit, step, lot or equipment and
 * record that choice as collection level 0, 1, 2 or 3. Later, createDefectRepairEntry and
 * createTestResult use that level to pick the bound object they pass to each new child. Child
 * defect repair entries and test results are held in two inner list supports, and user-defined
 * attributes in a UDAInstance. All three are transient: initialize rebuilds them from the inner
 * data, and getInnerData writes them back before serialization. Saving and refreshing go through
 * the server's test definition manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DDefectRepairEntry;
import com.lorvetro.shopflow.common.dataobjects.DTestInstance;
import com.lorvetro.shopflow.common.dataobjects.DTestResult;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Only dtestInstance is written by default serialization. After deserialization the supports are
 * rebuilt by readObject, and the cached test definition and bound object start as null until a
 * lazy getter reloads them.
 */
public class TestInstance extends Categorical implements IBoundObject, INamedUDA, IChildren, Serializable
{
    /**
     * Number of string UDA slots. getUDA(int) and setUDA(String,int) pass it to UDADefinition to
     * turn a slot index into a key, and getUDACount returns it.
     */
    public static final int TOTAL_UDA_COLUMN = 10;
	/**
	 * Number of time UDT slots, used the same way by getUDT, setUDT and getUDTCount.
	 */
	public static final int TOTAL_UDT_COLUMN = 3;
	/**
	 * The single holder of persistent state; almost every getter reads straight from it, and
	 * getInnerData returns this same object after filling in the children.
	 */
	private DTestInstance dtestInstance;
	// The transient supports are rebuilt from dtestInstance in initialize().
    private transient UDAInstance udaSupport;
    /**
     * Created on the first initialize and refreshed in place after that, so one support object
     * lasts across setInnerData calls.
     */
    private transient DefectRepairEntrySupport dreSupport;
    private transient TestResultSupport testResultSupport;
    /**
     * Lazy cache filled by getTestDefinition from the stored definition key, or set directly by
     * setTestDefinition.
     */
    private transient TestDefinition m_testDefinition = null;
    /**
     * Cached bound objects. At most one is preset by a constructor, matching the collection level;
     * the others stay null unless a lazy getter loads them.
     */
    private transient Equipment m_equipment = null;
    private transient Unit m_unit = null;
    private transient Step m_step = null;
    private transient Lot m_lot = null;
    /**
     * Creates a test instance around existing inner data.
     * @param dtestInstance
     * @param server
     * @param testDefinition
     */
    protected TestInstance( DTestInstance dtestInstance, Server server, TestDefinition testDefinition )
    {
    	// The superclass gets the inner data first. initialize then needs the child arrays of
    	// dtestInstance, and setTestDefinition writes the definition key and level into the same
    	// object, so these steps must run in this order.
    	super( dtestInstance, server );
    	this.dtestInstance = dtestInstance;
    	this.initialize( dtestInstance );
    	this.setTestDefinition( testDefinition );
    }

    /**
     * A new lot test instance
     * @param testDefinition
     * @param lot
     */
    protected TestInstance( TestDefinition testDefinition, Lot lot )
    {
        // The delegate constructor already copied the definition's level into the inner data. The
        // explicit level set below replaces it, so a lot instance always has level 2.
        this( new DTestInstance(), testDefinition.getServer(), testDefinition );
        // Marks the instance unsaved; save_ uses isNew to stamp the current user's crew id on the
        // first save.
        this.markNew();
        this.dtestInstance.setRouteName(lot.getRouteName());
        this.dtestInstance.setRouteKey(lot.getRouteKey());
        this.dtestInstance.setRouteStepName(lot.getPresentRouteStepName());
        this.dtestInstance.setProductionLineName(lot.getProductionLineName());
        this.dtestInstance.setOperationName(lot.getPresentOperationName());
        this.dtestInstance.setLocationName(lot.getLocation());
        // Level 2 makes createDefectRepairEntry and createTestResult hand the lot, via getLot, to
        // new children.
        this.dtestInstance.setCollectionLevel(2);
        this.dtestInstance.setObjectKey(lot.getKey());
        this.dtestInstance.setObjectName(lot.getName());
        this.dtestInstance.setObjectType("Lot");
        // With the reference preset, getLot never needs a lookup through the lot manager for this
        // instance.
        m_lot = lot; // preload our reference
    }
    /**
     * A new equipment test instance
     * @param testDefinition
     * @param equipment
     */
    protected TestInstance( TestDefinition testDefinition, Equipment equipment )
    {
        this( new DTestInstance(), testDefinition.getServer(), testDefinition );
        this.markNew();
        this.dtestInstance.setRouteName(equipment.getResourceRouteName());
        this.dtestInstance.setRouteKey(equipment.getResourceRouteKey());
        this.dtestInstance.setRouteStepName(equipment.getResourceStepName());
        this.dtestInstance.setProductionLineName(equipment.getProductionLineName());
        this.dtestInstance.setOperationName(equipment.getResourceConditionName());
        // The equipment location is an object, not a name, so a missing location is stored as a
        // null name instead of raising an error.
        this.dtestInstance.setLocationName(equipment.getLocation() != null ? equipment.getLocation().getName() : null);
        // Level 3 routes child creation through getEquipment.
        this.dtestInstance.setCollectionLevel(3);
        this.dtestInstance.setObjectKey(equipment.getKey());
        this.dtestInstance.setObjectName(equipment.getName());
        this.dtestInstance.setObjectType("Equipment");
        m_equipment = equipment;
    }
    /**
     * A new step test instance
     * @param testDefinition
     * @param step
     */
    protected TestInstance( TestDefinition testDefinition, Step step )
    {
        this( new DTestInstance(), testDefinition.getServer(), testDefinition );
        this.markNew();
        // The step's parent is assumed to be a Route; the cast fails with ClassCastException
        // otherwise.
        this.dtestInstance.setRouteName( ((Route) step.getParent()).getName() );
        this.dtestInstance.setRouteKey( ((Route) step.getParent()).getKey() );
        this.dtestInstance.setRouteStepName(step.getName());
        this.dtestInstance.setOperationName(step.getOperationName());
        // Level 1 routes child creation through getStep. No location is recorded for step-level
        // instances.
        this.dtestInstance.setCollectionLevel(1);
        this.dtestInstance.setObjectKey(step.getKey());
        this.dtestInstance.setObjectName(step.getName());
        this.dtestInstance.setObjectType("Step");
        m_step = step;
        Route route = (Route) step.getParent();
        // The production line comes from the route's default line; when the route has none, the
        // field is left as the new DTestInstance holds it.
        ProductionLine pl = route.getDefaultProductionLine();
        if (pl != null)
        {
        	this.dtestInstance.setProductionLineName(pl.getName());
        }
    }
    /**
     * A new unit test instance
     * @param testDefinition
     * @param unit
     */
    protected TestInstance( TestDefinition testDefinition, Unit unit )
    {
        this( new DTestInstance(), testDefinition.getServer(), testDefinition );
        this.markNew();
        this.dtestInstance.setRouteName(unit.getRouteName());
        this.dtestInstance.setRouteKey(unit.getRouteKey());
        this.dtestInstance.setRouteStepName(unit.getRouteStepName());
        this.dtestInstance.setProductionLineName(unit.getProductionLineName());
        this.dtestInstance.setOperationName(unit.getCurrentOperationName());
        this.dtestInstance.setLocationName(unit.getLocation());
        // Level 0 routes child creation through getUnit. For units the stored object name is the
        // serial number, not a name.
        this.dtestInstance.setCollectionLevel(0);
        this.dtestInstance.setObjectKey(unit.getKey());
        this.dtestInstance.setObjectName(unit.getSerialNumber());
        this.dtestInstance.setObjectType("Unit");
        m_unit = unit;
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        // Restores dtestInstance only. The transient supports are null at this point, so
        // initialize creates new ones instead of refreshing.
        aInputStream.defaultReadObject();
        // rebuild the transient supports from the deserialized inner data
        this.initialize(this.dtestInstance);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // push the child objects into the inner data before writing it
        this.getInnerData();
        // The getInnerData call just before this copies edits made to child entries, results and
        // UDAs into dtestInstance. Without it, those edits since the last sync would not be
        // written.
        aOutputStream.defaultWriteObject();
    }

    /**
     * returns the name of this categorical, and that corresponds to the name that will appear in the history
     * @return
     *
     */
    public String getName()
    {
        return this.dtestInstance.getName();
    }

    public String getClassType()
    {
        return "TestInstance";
    }


    protected synchronized  Object getInnerData()
    {
        // The superclass state is synced first. Then the current children and UDAs replace the
        // arrays in dtestInstance, and the live object, not a copy, is returned.
        super.getInnerData();
        dtestInstance.setDefectRepairEntries( (DDefectRepairEntry[]) dreSupport.getInnerData() );
        dtestInstance.setTestResults ( (DTestResult[]) testResultSupport.getInnerData() );
        dtestInstance.setUserDefinedAttributes( udaSupport.getInnerData() );
        return dtestInstance;
    }



    protected synchronized void setInnerData(DTestInstance innerData)
    {
        // Handles a replacement of the whole inner data, as from a server reply.
        super.setInnerData(innerData);
        if (this.dtestInstance != null)
        {
            // initialize always builds a fresh UDAInstance, so the old one is cleaned up and
            // dropped here. The list supports are instead refreshed in place.
            this.udaSupport.cleanup();
            this.udaSupport = null;
        }

        this.dtestInstance = innerData;
        // With a null argument, dtestInstance becomes null, nothing is rebuilt and no refresh
        // event fires.
        if (this.dtestInstance != null)
        {
            this.initialize(innerData);
            this.fireRefreshed();
        }
    }

    /**
     * Setup the children objects with the inner data from this object.
     * @param innerData
     */
    private void initialize( DTestInstance innerData )
    {
        // The first call builds each list support from the arrays; later calls refresh the same
        // support with the new arrays. The UDA support is rebuilt every time.
        if (this.dreSupport == null)
        {
        	this.dreSupport = new DefectRepairEntrySupport(this, innerData.getDefectRepairEntries() );
        }
        else
        {
            this.dreSupport.refresh(innerData.getDefectRepairEntries() );
        }
        if (this.testResultSupport == null)
        {
            this.testResultSupport = new TestResultSupport(this, innerData.getTestResults() );
        }
        else
        {
            this.testResultSupport.refresh(innerData.getTestResults() );
        }
        this.udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    }


    /**
     * Saves this test instance.
     * @param t_
     * @param comment_
     * @param user_
     * @throws MESException
     */
    protected synchronized void save_(Time t_, String comment_, AccessPrivilege user_) throws MESException
    {
        // Runs before the user stamp and the manager call, so neither step happens for an instance
        // that this check rejects.
        this.disallowTransactionIfHistorical();
        try
        {
            // Only unsaved instances are stamped. If there is no current user, the stored user
            // name stays as it was.
            if (this.isNew())
            {
                User currentUser = getServerImpl().getUserManager().getCurrentUser();
                if (currentUser != null)
                {
                    this.setUserName(currentUser.getCrewId());
                }
            }
            // The manager receives this whole object, including its children, as well as the time,
            // comment and privilege.
            this.getServerImpl().getTestDefinitionManager().saveTestInstance(t_, comment_, this, user_);
        }
        catch(Exception e)
        {
            // Every exception from the stamp or the save, of any type, is wrapped into an
            // MESException tied to this instance.
            throw ErrorHandling.createMESException(this, e);
        }
    }

    /**
     * Refresh this test instance
     * @throws MESException
     */
    protected synchronized void refresh_() throws MESException
    {
        // Delegates entirely to the test definition manager, passing this instance.
        getServerImpl().getTestDefinitionManager().refreshTestInstance(this);
    }


    synchronized UDAInstance getUDA()
    {
        // Package-level access to the live UDA support, not a copy.
        return udaSupport;
    }

    public synchronized Object getUDA(String name) throws MESException
    {
        return this.udaSupport.getUDA(name);
    }

    public synchronized void setUDA(Object value, String name) throws MESException
    {
        this.udaSupport.setUDA(value,name);
    }

    public synchronized String getUDA( int index )
    {
    // Example: index 0 is turned into a key by UDADefinition from index 0 and the slot count 10,
    // and the string stored under that key is returned.
    return this.udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN,index));
    }

    public synchronized void setUDA( String value, int index )
    {
        this.udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN,index), value);
    }

    public synchronized Time getUDT( int index )
    {
        // Same index-to-key mapping as the string slots, but over the 3 time slots.
        return this.udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN,index));
    }

    public synchronized void setUDT( Time value, int index )
    {
        this.udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN,index), value);
    }

    public int getUDACount()
    {
        // A fixed count that does not depend on the test definition.
        return TOTAL_UDA_COLUMN;
    }

    public int getUDTCount()
    {
        return TOTAL_UDT_COLUMN;
    }

    protected synchronized Vector addDefectRepairEntries( Vector defectRepairEntries )
    {
        // Merges incoming entries into the local list while keeping object identity. If an entry
        // with the same key already exists, it takes the incoming inner data and that existing
        // object is returned; otherwise the incoming object is added. Example: incoming keys 5 and
        // 9 with 5 already held gives the updated old 5 and the new 9, in input order, and only 9
        // is added to the support. Entries with key -1 never match, so each one is added.
        Vector results = new Vector();

        for(int i = 0; i < defectRepairEntries.size(); i++)
        {
            DefectRepairEntry nDRE  = (DefectRepairEntry) defectRepairEntries.elementAt(i);
            DefectRepairEntry oDRE = this.findDefectRepairEntryByKey(nDRE.getDefectRepairEntryKey());
            if (oDRE != null)
            {
                oDRE.setInnerData((DDefectRepairEntry)nDRE.getInnerData());
                results.addElement(oDRE);
            }
            else
            {
                this.dreSupport.addObject(nDRE);
                results.addElement(nDRE);
            }
        }
        return results;
    }



    protected synchronized Vector addTestResults( Vector testResults )
    {
        // Same merge as addDefectRepairEntries, applied to test results: a match by key updates
        // and keeps the existing object, and no match adds the incoming one.
        Vector results = new Vector();

        for(int i = 0; i < testResults.size(); i++)
        {
            TestResult nTestResult  = (TestResult) testResults.elementAt(i);
            TestResult oTestResult = this.findTestResultByKey(nTestResult.getTestResultKey());
            if (oTestResult != null)
            {
                oTestResult.setInnerData((DTestResult)nTestResult.getInnerData());
                results.add(oTestResult);
            }
            else
            {
                this.testResultSupport.addObject(nTestResult);
                results.add(nTestResult);
            }
        }

        return results;
    }


    /**
     * Determing if two obejcts are equal. If they're saved, then check the
     * keys. Otherwise check for identity.
     * @param obj
     * @return
     *
     */
    public synchronized boolean equals( Object obj )
    {
        // A key of 0 or less counts as unsaved, so identity decides. Example: a saved instance
        // with key 7 equals any other TestInstance with key 7, but an unsaved instance equals only
        // itself.
        boolean result = false;

        if (obj instanceof TestInstance)
        {
            if (this.getTestInstanceKey() <= 0)
            {
                // not saved yet, check if identitical
                result = this == (TestInstance)obj;
            }
            else
            {
                result = this.getTestInstanceKey() == ((TestInstance)obj).getTestInstanceKey();
            }
        }

        return result;
    }
    /**
     * Creates a new defect repair entry
     * @return
     *
     */
    public synchronized DefectRepairEntry createDefectRepairEntry()
    {
        DefectRepairEntry dre = null;

        // The collection level picks the bound object. A level outside 0 to 3 leaves dre null, so
        // nothing is added and null is returned. A lookup getter may itself return null, and the
        // entry is still created with it.
        switch(this.getCollectionLevel())
        {
            case 0:
                dre = new DefectRepairEntry(this, this.getUnit());
                break;
            case 1:
                dre = new DefectRepairEntry(this, this.getStep());
                break;
            case 2:
                dre = new DefectRepairEntry(this, this.getLot());
                break;
            case 3:
                dre = new DefectRepairEntry(this, this.getEquipment());
                break;
        }
        if (dre != null)
        {
            // Registering the entry makes it part of getDefectRepairEntries, and so of the save
            // candidates.
            this.dreSupport.addObject(dre);
        }
        return dre;
    }

    /**
     * Creates a new TestResult
     * @return
     *
     */
    public synchronized TestResult createTestResult()
    {
        TestResult tr = null;

        // Same level-to-bound-object choice as createDefectRepairEntry: a level outside 0 to 3
        // returns null and adds nothing.
        switch(this.getCollectionLevel())
        {
            case 0:
                tr = new TestResult(this, this.getUnit());
                break;
            case 1:
                tr = new TestResult(this, this.getStep());
                break;
            case 2:
                tr = new TestResult(this, this.getLot());
                break;
            case 3:
                tr = new TestResult(this, this.getEquipment());
                break;
        }

        if (tr != null)
        {
            this.testResultSupport.addObject(tr);
        }

        return tr;
    }

    /**
     * Finds the defect repair entry by key
     * @param defectRepairEntryKey
     * @return
     *
     */
    public synchronized DefectRepairEntry findDefectRepairEntryByKey(long defectRepairEntryKey )
    {
        // -1 is the key of an unsaved child, so it never matches a stored one.
        if (defectRepairEntryKey == -1)
        {
            return null;
        }
        return this.dreSupport.getObject(defectRepairEntryKey) != null ? (DefectRepairEntry) this.dreSupport.getObject(defectRepairEntryKey) : null;
    }

    public synchronized TestResult findTestResultByKey(long testResultKey)
    {
        if (testResultKey == -1)
        {
            return null;
        }
        // Unlike the defect repair lookup, this also returns null when the result support has not
        // been built yet.
        return this.testResultSupport != null  ? this.testResultSupport.getObject(testResultKey) != null ? (TestResult) this.testResultSupport.getObject(testResultKey) : null : null;
    }

    /**
     * Gets ALL defect repair entries.
     * @return
     *
     */
    public synchronized Vector getAllDefectRepairEntries()
    {
        Vector results = null;

        // Fetched entries are merged into the local list, but the whole local list is returned.
        // That list also includes locally created entries that are not yet saved.
        results = this.getServerImpl().getTestDefinitionManager().getDefectRepairEntries(this);
        this.addDefectRepairEntries(results);
        return this.getDefectRepairEntries();
    }

    public synchronized Vector getFilteredDefectRepairEntries(DefectRepairEntryFilter filter) throws MESException
    {
        Vector results = null;

       // Unlike getAllDefectRepairEntries, only the merged fetched entries are returned, in fetch
       // order.
       results = this.getServerImpl().getTestDefinitionManager().getDefectRepairEntries(this, filter);
                return this.addDefectRepairEntries(results);
    }

    public synchronized Vector getAllTestResults()
    {
        Vector results = null;
        // Fetched results are merged, then the full local list is returned, unsaved results
        // included.
        results = this.getServerImpl().getTestDefinitionManager().getTestResults(this);
        this.addTestResults(results);
        return this.getTestResults();
    }

    /**
     * Get the comment of this test instance
     * @return
     */
    public synchronized String getComment()
    {
        return this.dtestInstance.getComment();
    }

    /**
     * Gets the completed count of this test instance.
     * @return
     *
     */
    public synchronized int getCompleteCount()
    {
        return this.dtestInstance.getCompleteCount();
    }

    /**
     * Gets the pass count of this test instance.
     * @return
     *
     */
    public synchronized int getPassCount()
    {
        return this.dtestInstance.getPassCount();
    }
    /**
     * Gets the collection level of this test instance.
     * @return
     *
     */
    public synchronized int getCollectionLevel()
    {
         return this.dtestInstance.getCollectionLevel();
    }

    public RuntimeDCS getDCS(String resourceCondition)
    {
       // An unsaved instance has key -1 and is rejected before the superclass builds the
       // collection setup.
       if( this.getKey() == -1 )
          throw new IllegalArgumentException( "TestInstance must be saved before getting a RuntimeDCS" );

       return super.getDCS(resourceCondition);
    }


    public long getTestInstanceKey()
    {
        return this.dtestInstance.getKey();
    }
    /**
     * Gets the current defect repair entries.
     * @return
     *
     */
    public synchronized Vector getDefectRepairEntries()
    {
        return (Vector) this.dreSupport.getAllObjects();
    }

    public synchronized DefectRepairEntry getDefectRepairEntry(long objectkey)
    {
        return (DefectRepairEntry) this.dreSupport.getObject(objectkey);
    }

    public Vector getDefectRepairEntriesToSave ()
    {
        Vector result = new Vector();
        DefectRepairEntry dre = null;

        // Deleted entries stay in the support list until saved, which is why isDeleted is checked
        // here alongside new and changed.
        Vector v = this.getDefectRepairEntries();
        Iterator i = v.iterator();
        while(i.hasNext())
        {
            dre = (DefectRepairEntry)i.next();
            if (dre.isNew() || dre.isChanged() || dre.isDeleted())
                result.addElement(dre);
        }

        return result;
    }

    private Equipment getEquipment()
    {
        // The lookup runs only at equipment level with a real object key. A failed lookup is
        // logged and leaves the cache null, so the next call tries again.
        if (m_equipment == null && this.getCollectionLevel() == 3 && this.getObjectKey() != -1)
        {
            try
            {
                m_equipment = (Equipment) this.getServerImpl().getEquipmentManager().getObject(this.getObjectKey());
            }
            catch(Exception e)
            {
                EventLog.logException(e, this, "getEquipment()");
            }
        }
        return m_equipment;
    }

    /**
     * Gets the location of this test instance
     * @return
     */
    public synchronized String getLocation()
    {
        return this.dtestInstance.getLocationName();
    }

    private Lot getLot()
    {
        // Same lazy pattern as getEquipment: level 2 only, with a real object key, and failures
        // are logged and retried on the next call.
        if (m_lot == null && this.getCollectionLevel() == 2 && this.getObjectKey() != -1)
        {
            try
            {
                m_lot = (Lot) this.getServerImpl().getLotManager().getObject(this.getObjectKey());
            }
            catch(Exception e)
            {
                EventLog.logException(e, this, "getLot()");
            }
        }
        return m_lot;
    }

    /**
     * Gets the Object Key of the object that was tested. This satisfies the requirements of the IBoundObject interface.
     * @return
     *
     */
    public synchronized long getObjectKey()
    {
        return this.dtestInstance.getObjectKey();
    }

    /**
     * returns the name of the object associated with ths test instance. i.e. unit.serialnumber, lot.name
     * @return
     *
     */
    public synchronized String getObjectName()
    {
        return this.dtestInstance.getObjectName();
    }

    /**
     * Satifies the IBoundObject interface
     * @return
     *
     */
    public synchronized String getObjectType()
    {
        return this.dtestInstance.getObjectType();
    }

    /**
     * Gets the operation name of this test instance
     * @return
     *
     */
    public synchronized String getOperationName()
    {
        return this.dtestInstance.getOperationName();
    }

    /**
	 * Gets the current production line of this test instance
	 * @return
	 *
	 */
	public synchronized String getProductionLineName()
	{
		return this.dtestInstance.getProductionLineName();
	}

    /**
    * Get the name of the route assoicated with this test instance
    * @return
    *
    */
    public synchronized String getRouteName()
    {
        return this.dtestInstance.getRouteName();
    }

    /**
     * Gets the step of this test instance
     * @return
     *
     */
    public synchronized String getRouteStepName()
    {
        return this.dtestInstance.getRouteStepName();
    }

    private Step getStep()
    {
        // The route is found by key when the key is positive, otherwise by name when both route
        // and step names are set. A route lookup that returns null makes route.getStep throw, and
        // that exception is logged here.
        if (m_step == null && this.getCollectionLevel() == 1)
        {
            Route route = null;
            try
            {
                if (dtestInstance.getRouteKey() > 0)
                {
                    route = (Route) this.getServerImpl().getRouteManager().getObject(dtestInstance.getRouteKey());
                    m_step = route.getStep(this.getRouteStepName());
                }
                else if (this.getRouteName() != null && this.getRouteStepName() != null)
                {
                    route = (Route) this.getServerImpl().getRouteManager().getObject(this.getRouteName());
                    m_step = route.getStep(this.getRouteStepName());
                }
                if (route != null)
                {
                    // The found route's key and name are written back, so later lookups can use
                    // the key path.
                    dtestInstance.setRouteKey(route.getKey());
                    dtestInstance.setRouteName(route.getName());
                }
            }
            catch(Exception e)
            {
                EventLog.logException(e, this, "getStep()");
            }
        }
        return m_step;
    }

    /**
     * Gets the test definition assoicated with this test instance
     * @return
     *
     */
    public synchronized TestDefinition getTestDefinition()
    {
        // Loaded only when a positive definition key is stored. On failure the error is logged
        // with the key and null is returned.
        if (m_testDefinition == null && this.getTestDefinitionKey() > 0)
        {
            try
            {
                m_testDefinition = (TestDefinition) this.getServerImpl().getTestDefinitionManager().getObject(this.getTestDefinitionKey());
            }
            catch(Exception e)
            {
                EventLog.logException(e, this, "getTestDefinition(" + this.getTestDefinitionKey() + ")");
            }
        }
        return m_testDefinition;
    }

    /**
     * Get the key of the TestDefinition
     * @return
     *
     */
    public synchronized long getTestDefinitionKey()
    {
        return this.dtestInstance.getTestDefinitionKey();
    }

    /**
     * get the test definition name
     * @return
     */
    public String getTestDefinitionName()
    {
        TestDefinition testDefinition = getTestDefinition();
        // Returns null when the definition cannot be loaded; setupDCInstance passes this name on
        // as the object name.
        return testDefinition != null ? testDefinition.getName() : null;
    }

    /**
     * Gets the end time of this test instance
     * @return
     *
     */
    public synchronized Time getTestEndTime()
    {
        // The stored timestamp is converted to the UI Time type; the setters convert back with
        // toTimestamp.
        return toTime(this.dtestInstance.getTestEndTime());
    }

    /**
     * Gets the test equipment used to make this test.
     * @return
     *
     */
    public synchronized long getTestEquipmentKey()
    {
        return this.dtestInstance.getTestEquipmentKey();
    }

    /**
     * Determine if this test instance passes
     * @return
     *
     */
    public synchronized boolean getTestPassed()
    {
        return this.dtestInstance.isTestPassed();
    }

    /**
     * gets the start time of this test instance
     * @return
     *
     */
    public synchronized Time getTestStartTime()
    {
        return toTime(this.dtestInstance.getTestStartTime());
    }

    /**
     * Determines if this is a valid test
     * @return
     *
     */
    public synchronized boolean getTestValid()
    {
        return this.dtestInstance.isTestValid();
    }

    /**
     * Gets the tracked object history key of this test instance.
     * @return
     *
     */
    public synchronized long getTrackedObjectHistoryKey()
    {
        return this.dtestInstance.getTrackedObjectHistoryKey();
    }

    public synchronized Vector getTestResults()
    {
        return (Vector)this.testResultSupport.getAllObjects();
    }

    public Vector getTestResultsToSave ()
    {
        Vector result = new Vector();
        TestResult tr = null;

        Vector v = this.getTestResults();
        Iterator i = v.iterator();
        while(i.hasNext())
        {
            tr = (TestResult)i.next();
            // Same new, changed or deleted filter as getDefectRepairEntriesToSave, applied to test
            // results.
            if (tr.isNew() || tr.isChanged() || tr.isDeleted())
                result.addElement(tr);
        }

        return result;
    }

    private Unit getUnit()
    {
        // Same lazy pattern as getEquipment, for level 0 with a real object key.
        if (m_unit == null && this.getCollectionLevel() == 0 && this.getObjectKey() != -1)
        {
            try
            {
                m_unit = (Unit) this.getServerImpl().getUnitManager().getObject(this.getObjectKey());
            }
            catch(Exception e)
            {
                EventLog.logException(e, this, "getUnit()");
            }
        }
        return m_unit;
    }

    /**
     * Gets the user name of this test instance
     * @return
     *
     */
    public synchronized String getUserName()
    {
        return this.dtestInstance.getUserName();
    }

    /**
     * Removes the defect repair entry
     * @param dre
     * @return
     *
     */
    public boolean removeDefectRepairEntry( DefectRepairEntry dre )
    {
        boolean removed = false;

        // Only unsaved entries can be removed; for a saved or null entry this returns false and
        // changes nothing.
        if (dre != null && dre.isNew())
            removed = this.dreSupport.removeObject(dre);

        return removed;
    }

    public synchronized boolean removeTestResult( TestResult tr )
    {
        boolean removed = false;

        // As with defect repair entries, only unsaved results are removed, and otherwise false is
        // returned.
        if (tr != null && tr.isNew())
            removed = this.testResultSupport.removeObject(tr);

        return removed;
    }

    public Response save()
    {
        // A null time is passed down; save(Time) adds the stored comment and a null privilege.
        return this.save(null);
    }
    public Response save(Time t_)
    {
    	return this.save( t_, this.dtestInstance.getComment(), null );
    }


    public synchronized void setComment(String comment)
    {
        String oldvalue = this.getComment();
    	this.dtestInstance.setComment(comment);
        // The event carries the old comment and the new one.
        this.firePropertyChange("comment", oldvalue, comment);
    }

    public synchronized void setCompleteCount(int completeCount)
    {
        int oldvalue = this.getCompleteCount();
        this.dtestInstance.setCompleteCount(completeCount);
        this.firePropertyChange("completeCount", oldvalue, completeCount);
    }

    public synchronized void setPassCount(int passCount)
    {
        int oldvalue = this.getPassCount();
        this.dtestInstance.setPassCount(passCount);
        this.firePropertyChange("passCount", oldvalue, passCount);
    }

    protected synchronized void setCollectionLevel(int collectionLevel)
    {
        // Narrowed to short for the inner data, and unlike the public setters no event is fired.
        this.dtestInstance.setCollectionLevel((short)collectionLevel);
    }

    /**
     * Sets the location of this test instance
     * @param location
     */
    public synchronized void setLocation(String location)
    {
        String oldvalue = this.getLocation();
        this.dtestInstance.setLocationName(location);
        this.firePropertyChange("location", oldvalue, location);
    }

    protected synchronized void setTestDefinition(TestDefinition testDefinition)
    {
        // Passing null clears only the cache. The stored definition key is kept, so
        // getTestDefinition reloads it later if that key is positive. The event fires in both
        // cases.
        TestDefinition oldvalue = this.m_testDefinition;
        this.m_testDefinition = testDefinition;
        if (this.m_testDefinition != null)
        {
        	dtestInstance.setTestDefinitionKey(this.m_testDefinition.getTestDefinitionKey());
            // The definition's level replaces the stored one, which is why the binding
            // constructors set their own level after this call.
            dtestInstance.setCollectionLevel(testDefinition.getLevel());
        }
        this.firePropertyChange("TestDefinition", oldvalue, testDefinition);
    }

    public synchronized void setTestEndTime(Time testEndTime)
    {
        Time oldvalue = this.getTestEndTime();
        this.dtestInstance.setTestEndTime(toTimestamp(testEndTime));
        this.firePropertyChange("testEndTime", oldvalue, testEndTime);
    }

    public synchronized void setTestPassed(boolean testPassed)
    {
        boolean oldvalue = this.dtestInstance.isTestPassed();
        this.dtestInstance.setTestPassed(testPassed);
        this.firePropertyChange("testPassed", oldvalue, testPassed);
    }

    public synchronized void setTestStartTime(Time testStartTime)
    {
        Time oldvalue = this.getTestStartTime();
        this.dtestInstance.setTestStartTime(toTimestamp(testStartTime));
        this.firePropertyChange("testStartTime", oldvalue, testStartTime);
    }

    public synchronized void setTestValid(boolean testValid)
    {
        boolean oldvalue = this.getTestValid();
        this.dtestInstance.setTestValid(testValid);
        this.firePropertyChange("testValid", oldvalue, testValid);
    }

    protected synchronized void setUserName(String userName)
    {


        String oldvalue = this.getUserName();
        this.dtestInstance.setUserName(userName);
        // The new value is read back through the getter instead of using the argument.
        this.firePropertyChange("userName", oldvalue, this.getUserName());
    }

    protected void setupDCInstance(DCInstance target)
    {
        super.setupDCInstance(target);
        // The object name comes from the test definition's name, not from the tested object's
        // name. The route key is read straight from the inner data.
        target.setObjectName(this.getTestDefinitionName());
        target.setRouteName(this.getRouteName());
        target.setRouteKey(this.dtestInstance.getRouteKey());
        target.setRouteStepName(this.getRouteStepName());
        target.setOperationName(this.getOperationName());
        target.setLocation(this.getLocation());
    }

    public synchronized List getChildren()
    {
        // Returns a two-element list of lists, not a flat list: the test results first, then the
        // defect repair entries.
        List result = new Vector();
        result.add(this.getTestResults());
        result.add(this.getDefectRepairEntries());
        return result;
    }

     /**
      * Adapts the generic list support to defect repair entries. It converts each stored
      * DDefectRepairEntry to a client object and back.
      */
     class DefectRepairEntrySupport extends DependentListSupport {
        /**
         *
         * @param owner The owner of this support class.
         * @param objects The inner data obejcts to be transfered to the client objects.
         */
        DefectRepairEntrySupport(AbstractClient owner, DDefectRepairEntry[] objects) {
            super(owner, objects);
        }

        /**
         * getInnerType
         */
        protected Class getInnerType() {
            return DDefectRepairEntry.class;
        }

        /**
         * Converts a client object to its inner data.
         */
        protected Object toInnerData(Object obj) {
            // get the reference.
            return ( (DefectRepairEntry) obj).getInnerData();
        }

        /**
         * Converts the inner data objects to client objects.
         */
        protected Object fromInnerData(Object obj)
        {
            // Each stored entry becomes a new client object whose parent is the owning instance.
            return new DefectRepairEntry((DDefectRepairEntry)obj, (Categorical)this.owner );
        }

    }
    /**
     * Test result counterpart of DefectRepairEntrySupport, converting between DTestResult data and
     * TestResult client objects.
     */
    class TestResultSupport extends DependentListSupport {
        /**
         *
         * @param owner The owner of this support class.
         * @param objects The inner data obejcts to be transfered to the client objects.
         */
        TestResultSupport(AbstractClient owner, DTestResult[] objects) {
            super(owner, objects);
        }

        /**
         * getInnerType
         */
        protected Class getInnerType() {
            return DTestResult.class;
        }

        /**
         * Converts a client object to its inner data.
         */
        protected Object toInnerData(Object obj) {
            // Returns the result's inner data, which getInnerData collects into the instance's
            // result array.
            return ((TestResult)obj).getInnerData();
        }

        /**
         * Converts the inner data objects to client objects.
         */
        protected Object fromInnerData(Object obj)
        {
            // Each stored result becomes a new TestResult whose parent is the owning instance.
            return new TestResult((DTestResult)obj, (Categorical) this.owner);
        }

    }
}
