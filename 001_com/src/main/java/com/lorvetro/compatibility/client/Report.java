package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.operationalreporting.IReprintRenderer;
import com.lorvetro.operationalreporting.ReportDataSet;
import com.lorvetro.operationalreporting.ReportInfo;
import com.lorvetro.operationalreporting.ReportLayoutInfo;
import com.lorvetro.operationalreporting.ReportToolManager;
import com.lorvetro.operationalreporting.ReportVariablesDescription;
import com.lorvetro.shopflow.common.dataobjects.DReport;
import com.lorvetro.shopflow.common.utility.GUID;

import java.awt.Window;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Report extends Categorical implements IBoundObject, INamedUDA, IChildren, Serializable
{
    /** The dataobject-bean interface of this classtype */
    private DReport dReport;

    /**
     * Contains all support for user-defined attributes.
     */
    private transient UDAInstance udaSupport;

    /**
     * Specifies the Report design
     */
    private transient ReportDesignSupport reportDesignSupport = null;

    /**
     * ReportInfo holds the report in whatever form is available/most efficient for downstream operations.
     * ReportInfo is used to transport reports from one computer to another computer.
     */
    private ReportInfo reportInfo = null;

    /**
     * Keeps records of all variables to control report generation
     * It is created for each new master Report.
     * For Report history entries, it stays null
     */
    private ReportDataSet reportDataSet = null;

    /**
     * true if this object is in the persistent pool of the server
     */
    private boolean persistent = false;

    /** Specifies if the report was validated
     */
    private boolean validated = false;

    /** If the GUID of a loaded master entry was replaced by a new one: store the original GUID here
     */
    private String originalGuid = "";
    
    /** The runtime station refers to the station where the Java VM of this report object lives.
     */
    private Station runtimeStation = null; 
    
    /** The runtime locale refers to the locale that the station was started.
     */
    private java.util.Locale runtimeLocale = null; 
    
    /**  Specifies the active form of this Report
     */
    private Form activeForm = null;
    
    /**  The locale set in the report. If not set, use report design's or station's locale
     */
    private java.util.Locale locale = null;

    /** Constructor
     * @param dObj: The data-object-bean representing the persistent data of this object.
     * @param server the server in which this reference is used 
     * @param fromPersistence: true means load from persistent pool of the server, false means create new
     * @param guidForHistory the GUID of the master entry for history entries, null for new master entries
     */
    private Report(DReport dObj, Server server, boolean fromPersistence, String guidForHistory)
    {
        super(dObj, server);
        dReport = dObj;
        persistent = fromPersistence;

        if(persistent)
        {
            // A loaded master gets a fresh GUID; the loaded one is kept first as the original, and
            // setOriginalGuid keeps only the first value it is given, so a later change of GUID
            // still leaves getOriginalGuid pointing at the stored one.
            if (dObj.checkMaster())
            {
                setOriginalGuid(dObj.getGuid());
                createGuid();
            }
            else
            { // The entry is neither master neither history object
                int dbug = 0;
            }
        }
        else
        { // Create a new Report
            if(guidForHistory == null)
            { // this is a master entry: we need a new GUID and (empty) ReportDataSet
                // Kind 0 marks a master entry; preventInconsistentData and createHistoryEntry rely
                // on it, and history entries use kinds 1 to 4.
                this.setReportKind(0);
                this.createGuid();
                // Only new masters get a data set; history entries keep it null, so doValidate on
                // a history entry would fail when it reads the data set.
                createReportDataSet();
            }
            else
            { // this is a history entry: we need to store the GUID of the master entry
                // History entries share the master's GUID instead of getting their own, so every
                // entry of one report carries the same identifier.
                this.setGuid(guidForHistory);
            }
        }
        // Must run last: the report design reference and UDA support are built from dObj, and the
        // printed report is turned into a ReportInfo only once persistent has been set.
        initialize(dObj);
    }
    /** 
     * Constructor used for master entries loaded from the persistence layer
     * @param dObj
     * @param server
     */
    protected Report(DReport dObj, Server server)
    {
        this(dObj, server, true, null);
    }
    
    /**
     * Constructor used to create an empty Report object
     * @param server the server in which this object is used 
     */
    protected Report(Server server)
    {
        this(new DReport(), server, false, null);
    }

    /**
     * Constructor used to create a new master entry for the given report design.
     */
    protected Report(ReportDesign rptDesign, Server server)
    {
        this(server);
        setReportDesign(rptDesign);
    }

    /**
     * Generate a history entry for the master entry.
     * Inherits the GUID of the master.
     * @param masterReport: the master entry
     */
    private Report(Report masterReport)
    {
        this(new DReport(), masterReport.getServer(), false, masterReport.getGuid());
        setRuntimeStation(masterReport.getRuntimeStation());
        // Links the history entry to its master; getReportHistories finds entries by this key.
        setReportSuperKey(masterReport.getKey());
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        // Transient fields are not restored by default deserialization, so they are rebuilt from
        // the restored data object here.
        aInputStream.defaultReadObject();
        // here initialize transient variables
        initialize(dReport);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // write runtime data to dataObject
        getInnerData();
        // write properties and data-object
        aOutputStream.defaultWriteObject();
    }
    
    /** 
     * Initialize transient data of the runtime object.
     * This method is called from all constructors and after restoring from serialization.
     * All non-serializable data or data of runtime objects must be initialized here.  
     * @param dObj
     */
    private void initialize(DReport dObj)
    {
        this.reportDesignSupport = new ReportDesignSupport(this, dObj.getReportDesignKey());
                
        this.udaSupport = new UDAInstance(this, dObj.getUserDefinedAttributes());

        // Only persistent objects restore ReportInfo from stored bytes; new objects have no
        // printed report yet. The null check stops a ReportInfo that was deserialized directly
        // from being replaced.
        if(isPersistent() && (reportInfo == null))
        { // Convert only for master entries
            byte[] reportData = dObj.getPrintedReport();
            if(reportData != null)
            {
                setReportInfo(new ReportInfo(getDescription(), reportData));
            }
        }
    }
    
    @Override
    public String getClassType()
    {
        return "Report";
    }

    /** 
     * @see com.lorvetro.compatibility.client.AbstractClient#getInnerData()
     */
    @Override
    protected synchronized Object getInnerData()
    {
        super.getInnerData();
        // Runtime values are written back into the data object so the caller gets current data.
        dReport.setReportDesignKey(reportDesignSupport.getInnerData());
        dReport.setUserDefinedAttributes(udaSupport.getInnerData());
        return dReport;
    }

    /** 
     * @see com.lorvetro.compatibility.client.AbstractClient#setInnerData(java.lang.Object)
     */
    protected synchronized void setInnerData(DReport dObj)
    {
        super.setInnerData(dObj);

        // free resources without calling fireCleanup()
        if (this.dReport != null)
        {
            udaSupport.cleanup();
            udaSupport = null;
            reportDesignSupport = null;
        }
        dReport = dObj;    
        if (dReport != null)
        {
            initialize(dReport);
            // The refresh event fires only after initialize, so listeners see the new state.
            fireRefreshed();    // for GUI
        }
    }
    
    /** 
     * Sets the value of a User-Defined-Attribute of this object.
     * @param value The new value
     * @param key The Hashtable key of the UDA 
     */
    @Override
    public synchronized void setUDA(Object value, String key) throws MESException
    {
        udaSupport.setUDA(value, key);
    }
    
    /** 
     * Returns the value of a User-Defined-Attribute of this object.
     * @param key The Hashtable key of the UDA
     */
    @Override
    public synchronized Object getUDA(String key) throws MESException
    {
        return udaSupport.getUDA(key);
    }
    
    protected synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }
    
    public synchronized ReportDataSet getReportDataSet() { return reportDataSet; }

    /** createReportDataSet() creates a new, empty dataset and resets the validated flag */
    public synchronized void createReportDataSet()
    {
        // Any new or replaced data set invalidates the earlier validation, so doValidate runs
        // again before the next generate.
        setReportDataSet(new ReportDataSet());
        setValidated(false);
    }

    public synchronized void setReportDataSet(ReportDataSet reportDataSet)
    {
        this.reportDataSet = reportDataSet;
        setValidated(false);
    }
        
    /** getReportInfo returns a report serialized in an efficient Format, or null if none was generated.
     * For persistent reports whose design requires it, a reprint history entry is created
     * and a reprint marker is generated.
     * Details see ReportInfo
     */ 
    public synchronized ReportInfo getReportInfo()
    {
        // Returns null without contacting the tool manager when nothing has been generated;
        // isPrintable relies on the same field.
        if (reportInfo == null)
            return null;

        boolean addReprintMarker = false;

        try 
        {       
            ReportToolManager rptTM = getReportToolManager();
            rptTM.updateReportInfo(reportInfo);
            
            // decide if a "reprint" marker has to be added
            addReprintMarker = this.isPersistent();
            addReprintMarker = addReprintMarker && this.getReportDesign().getMarkAsReprint();
            
            // If we have to make a reprint, we create a new entry in the History first, 
            // then we add the reprint marker.
            if (addReprintMarker)
            {
                // first create history entry
                createHistoryEntry(1);
     
                // then add reprint marker
                HashMap params = new HashMap();
                params.put("CURRENTSTATION", this.getRuntimeStation());
                params.put("TIMESTAMP", new Date());
                params.put("CURRENTUSER", this.getCurrentUser());
                params.put("CURRENTLOCALE", this.getLocale());
                params.put("GUID", this.getGuid());

                rptTM.generateReprint(reportInfo, params);
            }
        }               
        catch (Exception e)
        {
            e.printStackTrace();
            if (addReprintMarker)
                throw new RuntimeException(e);
        }

        return reportInfo;
    }

    /** A report is printable once its ReportInfo is set */
    protected synchronized boolean isPrintable() 
    { 
        if (reportInfo != null)
            return true;
        return false; 
    }

    /** Set the current station where this report is running, 
     * If already set it is ignored.
     */
    public synchronized void setRuntimeStation(Station currentStation)
    {
        // First value wins; later calls leave the station unchanged.
        if (runtimeStation == null)
            runtimeStation = currentStation;
    }
    
    /** Returns the runtime station, if not set returns null */
    public synchronized Station getRuntimeStation() { return runtimeStation; }
    
    /** Sets the runtime locale.
     * If already set it is ignored.
    */
    public synchronized void setRuntimeLocale(java.util.Locale runtimeLocale)
    {
        if (this.runtimeLocale == null)
            this.runtimeLocale = runtimeLocale;
    }
   
    /**
     * manually sets a locale
     * @param newLocale
     */
    public synchronized void setLocale(java.util.Locale newLocale)
    {
        this.locale = newLocale;
    }
    
    /** Returns the locale for this object:
     * This is (in this order of importance) :
     * the locale set manually OR the locale used in report design OR the runtime locale
     * return <i>null</i> if nothing else matches
     */
    public synchronized java.util.Locale getLocale()
    {
        if (this.locale!=null)
            return locale;
        // getReportDesign throws when no design is set, so that case falls through to the runtime
        // locale.
        try 
        {
            java.util.Locale dsgnLocale = this.getReportDesign().getLocale();
            if (dsgnLocale!=null)
                return dsgnLocale;
        }
        catch (Exception e){}

        return this.runtimeLocale;
    }
    
    /**
     * shortcut to ReportDesign.getReprintPossible()
     */
    public synchronized boolean getReprintPossible()
    {
        try 
        {
            // Any failure to reach the design counts as no reprint possible.
            return this.getReportDesign().getReprintPossible();            
        }       
        catch (Exception e)
        {
        }
        return false;
    }
    
    /** Specifies the active form for this report 
     */
    public synchronized void setActiveForm( Form runtimeForm) { this.activeForm = runtimeForm; }
    public synchronized Form getActiveForm( ) { return activeForm; }
    
    /** Returns the enclosing dialog or frame of the given Form, or null if there is none. */
    public static Window getParentOfForm(Form curForm)
    {
        Window parent=null;
        if (curForm!=null)        {
            // Assumes the form's native component is a JPanel; a dialog is preferred over a frame
            // when both enclose it.
            JPanel jpanel=(JPanel)(curForm.getNativeComponent());
            parent=(JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, jpanel);
            if (parent==null) {
                parent=(JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, jpanel);
            }
        }
        return parent;
    }
    
    /** returns the parent window of the given Form.
     * If the given parameter is null, it is searched from active form using {@link #getActiveForm() getActiveForm()}
    */
    public synchronized Window getParentWindow(Form curForm)
    {
        Window parent=null;
                
        // A null form falls back to the active form, which may itself be null; the result is then
        // null.
        if (curForm==null)
        { // use active form
            curForm=this.getActiveForm();
        }
                
        return getParentOfForm(curForm);        
    }
    
    /**
     * Returns the current user logged into this ServerImpl session.
     * 
     * @return the current user logged into this ServerImpl session.
     */
    public synchronized User getCurrentUser()
    {
        return getServerImpl().getUserManager().getCurrentUser();
    }
    
    // #######################################
    //                Persistence
    // #######################################
    
    /** Returns whether this object is in the persistent pool of the server. */
    public synchronized boolean isPersistent()
    {
        return persistent;
    }
    
    /** Set true only if validation was successful. */    
    protected synchronized void setValidated(boolean validated)
    {
        this.validated = validated;
    }
    
    /** Returns true if validation was successful, else false */
    public synchronized boolean isValidated()
    {
        return validated;
    }

    /** Deletes the object in the persistent pool and returns the result as Response.
     * @see #Delete(Time, String, AccessPrivilege)
     */
    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            // Converts the thrown MESException into a Response; a new Response means success.
            Delete(trxTime, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }

    /** Calls the ServerManager to delete the object in the persistent pool and fires Deleted event.
     */
    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        delete_(trxTime, comment, accessPrivilege);        //      delete in persistence (data pool)
        // Fires only after the delete succeeded, because delete_ throws before this line on
        // failure.
        fireDeleted();                  //      fireEvent for e.g. TableFilterPanel
    }
    
    /** Hands the delete request to the report manager of the server.
     */
    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        getServerImpl().getReportManager().delete(this, time, comment, accessPrivilege);
    }

    /** Refreshes the contents from data from the persistence pool.
     * @throws MESException
     */
    @Override
    protected synchronized void refresh_() throws MESException
    {
        getServerImpl().getReportManager().refresh(this);
    }

    /** Prevents from inconsistent master entries */
    protected synchronized void preventInconsistentData() throws MESException
    {
        if (this.getReportKind() == 0)
        { // Master entry
            // A master must carry a generated report; error 8072 is the same one used when the
            // report is not printable.
            if (this.getReportInfo() == null)
            {
                throw ErrorHandling.createMESException(this, "8072", null);
            }
            // A master entry never has a super key.
            dReport.setReportSuperKey(0L);
            // For non-reprint report, will clean the ReportInfo to gain space in db.
            if (!this.getReprintPossible())
                dReport.setPrintedReport(null);
        }
        else
        { // History entry
            // History entries store neither a design key nor report bytes; these are reached
            // through the master by its super key.
            dReport.setReportDesignKey(0L);
            dReport.setPrintedReport(null);
        }
    }

    /** Fill with default data before we store */
    protected synchronized void fillWithDefaultData()
    {
        // Throws a NullPointerException if no user is logged in.
        this.setPrintedByUser(this.getCurrentUser().getName());
        String stationName;
        if (this.getRuntimeStation() == null)
            stationName = "<Unknown>";
        else
            stationName = this.getRuntimeStation().getName();
        this.setPrintedOnStation(stationName);
    }
    
    /**
     * Called by AbstractRuntimeObject.save(..)
     * Only new objects can be saved; the data is checked and filled with defaults,
     * then handed to the report manager.
     * @see com.lorvetro.compatibility.client.AbstractClient#save_(Time, String, AccessPrivilege)
     */
    @Override
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        // Reports are written once; saving an existing object is refused with 8073, the same error
        // used for any change to a persistent report.
        if (!this.isNew())
        {
            throw ErrorHandling.createMESException(this, "8073", null);
        }

        // The consistency check runs before the defaults are filled, so a master without a
        // ReportInfo is rejected before any data is changed.
        this.preventInconsistentData();
        this.fillWithDefaultData();

        // Now get work to the Manager
        getServerImpl().getReportManager().save(this, time, comment, accessPrivilege);
    }

    /** Saves this report without time and comment.
     */
    public Response save()
    {
        return save(null, null);
    }

    @Override
    public synchronized boolean equals(Object obj) {
    boolean result = false;

    if (obj instanceof Report) {

        // Objects without a stored key (key 0 or less) are equal only to themselves; stored ones
        // are equal by key. hashCode is not overridden to match.
        if (this.getKey() <= 0) {
        result = (this == (Report) obj);
        }
        else {
        result = (this.getKey() == ((Report) obj).getKey());
        }
    }

    return result;
    }

    protected synchronized void firePropertyChanged() {
        firePropertyChange("property", "old", "new");
    }

    /** Returns the key of the report as its name
     * @return String the report key
     */
    @Override
    public String getName() 
    { 
        return Long.toString(getKey()); 
    }
    public synchronized long getReportSuperKey()
    {
        return dReport.getReportSuperKey();
    }
    public synchronized String getGuid()
    {
        return dReport.getGuid();
    }
    public synchronized String getOriginalGuid()
    { // returns original GUID of the Report even if it was changed meanwhile
        // An empty original GUID means it was never replaced, so the current GUID is the original.
        if(originalGuid.equals(""))
            return getGuid();
        else
            return originalGuid;
    }
    /**
     * <P>This method returns the number of prints for a particular report.
     * @return int This represents the number of prints for a particular report
     */
    public synchronized int getNrPrintouts()
    {
        return dReport.getNrOfPrintouts();
    }
    /**
     * <P>This method returns the report kind
     * @return int  This represents the report kind
     */
    public synchronized int getReportKind()
    {
        return dReport.getReportKind();
    }
    /**
     * <P>This method returns the user which actually printed a particular report
     * @return String   This represents the user which actually printed a particular report
     */
    public synchronized String getPrintedByUser()
    {
        return dReport.getPrintedByUser();
    }
    /**
     * <P>This method returns where a particular report was printed
     * @return String   This represents where a particular report was printed
     */
    public synchronized String getPrintedOnStation()
    {
        return dReport.getPrintedOnStation();
    }
    /**
     * <P>This method returns the number of times a reprint of the report has been made
     * @return long 
     */
    public synchronized long getReprintCounter()
    {
        return dReport.getReprintCounter();
    }

    /** The runtime object Report has no name, use description instead!
     */
    @Override
    public void setName(String desc)
    {
        throw new RuntimeException("Programming error: the runtime object 'Report' has no name, "
            + "use 'description' instead!");
    }

    // #######################################
    //         Internal property setters
    // #######################################

    /**
     * <P>This method creates a global unique identifier which will be used for the whole domain
     */
    protected synchronized void createGuid() 
    {
        try 
        {
            GUID newGuid = new GUID();
            this.setGuid(newGuid.toString());
        }
        catch (Exception e) 
        { 
            // If GUID creation fails, the record key is used as the GUID; for a new object this
            // key may not be assigned yet.
            this.setGuid(Long.toString(dReport.getKey()));
        }
    }
    
    protected synchronized void setGuid(String newValue)
    {
        String oldValue = getGuid();
        dReport.setGuid(newValue);
        firePropertyChange("guid", oldValue, getGuid());    
    }

    /** Set originalGuid to guid, but only if it has not been set before.
     */
    protected synchronized void setOriginalGuid(String guid)
    {
        // Only the first value is kept; later calls are ignored.
        if(originalGuid.equals(""))
            originalGuid = guid;
    }

    /**
     * @param reportSuperKey The reportSuperKey to set
     */
    protected synchronized void setReportSuperKey(long reportSuperKey)
    {
        long oldValue = getReportSuperKey();
        dReport.setReportSuperKey(reportSuperKey);
        firePropertyChange("reportSuperKey", oldValue, getReportSuperKey());    
    }

    /**
     * Increase the local counter of prints by 1 on client-side.
     */
    protected synchronized void incrNrPrintouts()
    {
        int oldValue = getNrPrintouts();
        dReport.setNrOfPrintouts(oldValue+1);
        firePropertyChange("nrPrintouts", oldValue, getNrPrintouts());  
    }
    /**
     * @param reportKind The reportKind to set
     */
    protected synchronized void setReportKind(int reportKind)
    {
        long oldValue = getReportKind();
        dReport.setReportKind(reportKind);
        firePropertyChange("reportKind", oldValue, getReportKind());    
    }
    /**
     * <P>This method sets the user which actually printed a particular report
     * @param printedByUser   This represents the user which actually printed a particular report
     */
    protected synchronized void setPrintedByUser(String printedByUser)
    {
        String oldValue = getPrintedByUser();
        dReport.setPrintedByUser(printedByUser);
        firePropertyChange("printedByUser", oldValue, getPrintedByUser());  
    }
    /**
     * <P>This method sets the station where a particular report has been printed
     * @param printedOnStation   This represents the station where a particular report has been printed
     */
    protected synchronized void setPrintedOnStation(String printedOnStation)
    {
        String oldValue = getPrintedOnStation();
        dReport.setPrintedOnStation(printedOnStation);
        firePropertyChange("printedOnStation", oldValue, getPrintedOnStation());    
    }

    /**
     * <P>This method sets a new version of the report
     * @param rptInfo   A new ReportInfo
     */
    protected synchronized void setReportInfo(ReportInfo rptInfo)
    {
        ReportInfo oldPrintedReport = reportInfo;
        // The change event compares XML strings, with "" standing for no report, so listeners
        // never get null values.
        String oldValue = (oldPrintedReport == null) ? "" :  oldPrintedReport.getReportAsXml();
        reportInfo = rptInfo;

        // The persisted byte form is kept in step with reportInfo; setting null clears the stored
        // report.
        byte[] saveable = (rptInfo == null) ? null : rptInfo.getSaveable();
        dReport.setPrintedReport(saveable);
        
        ReportInfo newPrintedReport = reportInfo;
        String newValue = (newPrintedReport == null) ? "" :  newPrintedReport.getReportAsXml();
        
        firePropertyChange("reportInfo", oldValue, newValue);
    }

    // ###############################
    // ### ReportDesign one-to-one ###
    // ###############################
    /**Tries to load the value from persistence pool.
     * Throws if no report design is set.
     */
    public synchronized ReportDesign getReportDesign() throws Exception
    {       
        ReportDesign rptDesign = (ReportDesign) reportDesignSupport.getObject();
        
        // Error 8071 is thrown instead of returning null, so callers never have to check for a
        // missing design.
        if (rptDesign == null)
        { // Prevent from inconsistent entries: no master entry can have anymore its dReportDesign == null
            throw ErrorHandling.createMESException(this, "8071", null);
        }

        return rptDesign;
    }
    
    /**
     * <P>This method sets the report design
     * @param reportDesign   A new ReportDesign
     */
    protected synchronized void setReportDesign(ReportDesign reportDesign)
    {
        reportDesignSupport.setObject(reportDesign);

        // update default description with the reportdesign's one
        if ((this.getDescription() == null) || this.getDescription().equals("")) 
        { // reportDesign could be null.. so no exceptions from runtime, please..
            // Reading the design throws when it is null; the description then becomes empty.
            try { this.setDescription(this.getReportDesign().toString()); } 
            catch (Exception e) { this.setDescription(""); }
        }
    }
   
    /**
     * This class holds the one-to-one relationship to ReportDesign.
     */
    class ReportDesignSupport extends ReferenceObjectSupport
    {
        ReportDesignSupport(AbstractClient owner, long key)
        {
            super(ReportDesign.class, owner, key);
        }
    }

    // #######################################
    //                Children
    // #######################################

    /**Returns all history reports for this (master-)report */
    public synchronized Vector getReportHistories()
    {
        Vector result = null;

        try {
            ReportFilter rpf = new ReportFilter(this.getServer());
            rpf.forReportSuperKeyEqualTo(getKey());
            // Returns null if the query fails; the error is printed and logged.
            result = (Vector)(this.getServerImpl().getReportManager().getObjects(rpf));
            
        } catch (Exception e) {
            e.printStackTrace();
            EventLog.logException(e, this, "getReportHistories()");
        }

        return result;
    }


    /**
     * Returns all embedded objects of this object
     *
     * @return the list of all embedded objects of this object
     * @see IChildren#getChildren()
     */
    @Override
    public synchronized List getChildren()
    {
        List result = new Vector();

        // The whole history Vector is added as one element, which may be null, so the list always
        // has exactly one entry.
        result.add(getReportHistories());

        return result;
    }
    
    // #######################################
    //           methods towards GUI 
    // #######################################
    
    protected synchronized Response createMasterEntry() throws Exception
    {
        ReportDesign rptDesign = getReportDesign();
        // The master is saved if the design wants reprints or logs any of export, printout or
        // preview; otherwise an empty OK Response is returned and nothing is stored.
        boolean saveReport = rptDesign.getReprintPossible();
        saveReport = saveReport || rptDesign.getLogExport();
        saveReport = saveReport || rptDesign.getLogPrintout();
        saveReport = saveReport || rptDesign.getLogPreview();
        if(saveReport)
        {
            return this.save();
        }
        return new Response();
    }

    /** Saves a history entry of the given kind (1 reprint, 2 printout, 3 preview, 4 export)
     * if the report design asks for it.
     */
    public synchronized Response createHistoryEntry(int entryKind, String comment) throws Exception
    {
        ReportDesign rptDesign = getReportDesign();
        boolean saveReport = false;
        
        // Any other kind saves nothing and returns an OK Response.
        if(entryKind == 1)
            saveReport = rptDesign.getReprintPossible();
        else if(entryKind == 2)
            saveReport = rptDesign.getLogPrintout();
        else if(entryKind == 3)
            saveReport = rptDesign.getLogPreview();
        else if(entryKind == 4)
            saveReport = rptDesign.getLogExport();
        
        if(saveReport)
        {
            // The history entry inherits the master's GUID and takes the master's key as its super
            // key.
            Report history = new Report(this);
            history.setDescription(comment);
            history.setReportKind(entryKind);
            return history.save();
        }        
        return new Response();
    }
    public synchronized Response createHistoryEntry(int entryKind) throws Exception
    {
        String comment = I18NUtility.getUILabel(getServerImpl(), "REPORT_HISTORY_COMMENT");
        return createHistoryEntry(entryKind, comment);
    }
    
    /** Complains for every issue and returns the error message.
     * @param usedVarName the name of the variable to check
     * @param varEmpty the error code to return if the variable has no entry
     * @param varGlobal the error code to return if the variable type is global
     * @param varNotGlobal the error code to return if the variable
     * type is NOT global
     * @throws Exception
     * @return The error message
     */
    private String checkOneVariable(String usedVarName, String varEmpty, String varGlobal, String varNotGlobal) 
        throws Exception
    {
        ReportDataDefinition rptDataDef = getReportDesign().getReportDataDefinition();
        
        ReportDataDefinitionVariable rptVar = null;
        
        // With no data definition, every variable is reported as missing.
        if (rptDataDef != null)
            rptVar = rptDataDef.getReportDataDefinitionVariable(usedVarName);

        String errID=null;
        // Passing null for one of the codes means that case is not an error; for example global
        // names pass null for varGlobal, so only missing or non-global definitions are reported.
        if (rptVar == null) 
            errID = varEmpty;
        else    if (rptVar.getGlobalValue())
            errID = varGlobal;
        else    if (! rptVar.getGlobalValue())
            errID = varNotGlobal;

        String errMsg = "";
        if (errID != null) 
        {
            // Message parameters are the variable name and the data definition's name, or "" when
            // there is none.
            String[] params = new String[] {usedVarName, (rptDataDef == null) ? "" : rptDataDef.toString() };
            errMsg = "\n" + I18NUtility.getErrMsg(this.getServerImpl(), errID, params) ;
        }
        return errMsg;
    }
    
    
    /** Complains for every issue and returns the error message.
     * @param varNames The names of the variables to check
     * @param varEmpty the error code to return if the variable
     * has no entry.
     * @param varGlobal the error code to return if the variable
     * type is global.
     * @param varNotGlobal the error code to return if the variable
     * type is NOT global.
     * @throws Exception
     * @return The error message
     */
    private String checkVariables(Object[] varNames, String varEmpty, String varGlobal, String varNotGlobal)
    throws Exception
    {
        String errMessages="";
        // An empty name array gives an empty message; the elements must be Strings or the cast
        // fails.
        for (int i=0; i<varNames.length; i++)
        {
            String usedVarName = (String) (varNames[i]);

            errMessages = errMessages 
                + checkOneVariable(usedVarName, varEmpty, varGlobal, varNotGlobal);
        }
        return errMessages;
    }
    
    /**
     * Iterates over the dynamic and global variables names in the ReportDataset and checks
     * if those variables are missing in the report design's data definition,
     * or were set as global but are defined as dynamic in report design,
     * or vice-versa. If so it collects error messages and throws an exception.
     * @throws Exception
     */
    private void doValidate() throws Exception
    {
        // Skips the check once validated; a new data set resets the flag.
        if (this.isValidated())
            return;
        // A loaded report has no data set, so validation is refused for it with 8073.
        if (this.isPersistent())
        { // Only new objects may be validated
            throw ErrorHandling.createMESException(this, "8073", null);
        }

        ReportDataSet rptDataSet = getReportDataSet();

        String errMessages = "";
        
        // Check for existence of variables:
        errMessages = errMessages 
        + checkVariables(
            rptDataSet.getGlobalVariableNames(),
            "8074", null, "8075");

        errMessages = errMessages 
        + checkVariables(
            rptDataSet.getDynamicVariableNames(),
            "8076", "8077", null);
        
        if (!(errMessages.equals("")))
        {
            // Messages from all variables are gathered first, so a single exception lists every
            // problem.
            throw new RuntimeException(errMessages);
        }
        
        // If nothing threw an error, set the validated flag to true
        setValidated(true);
    }
    
    
    /**
     * This method converts an exception into a {@link Response} object
     * containing this exception.
     * @param ex The exception to attach to {@link Response}
     * @param printStack Prints exception's stack trace to console on true
     * @return A not null Response Object
     */
    private Response toResponse(Exception ex, boolean printStack)
    {
        if (printStack)
            ex.printStackTrace();
        
        Error err = new Error(this, ex);
        return new Response(err);
    }
    
    /**
     * Helper.
     * This method calls &quot;toResponse(ex,true)&quot;.
     * @see #toResponse(Exception, boolean)
     * @param ex The exception to convert 
     * @return A Response object representing the exception 
     */
    private Response toResponse(Exception ex)
    {
        return toResponse(ex, true);
    }
    
    /**
     * Calls {@link #doValidate doValidate()} internally
     * @return An OK or not null Response object
     */
    public synchronized Response validate()
    {
        try
        {
            doValidate();
        }
        catch (Exception ex)
        {
            // Validation failures are returned without printing a stack trace, unlike print and
            // export errors.
            return toResponse(ex, false);
        }
        return new Response();
    }
    
    /**
     * Builds the variables description from the report design, generates the
     * {@link ReportInfo} through the {@link ReportToolManager}, stores it and
     * creates the master entry if needed.
     * @return A not null {@link Response} object.
     */
    protected synchronized Response doGenerate() throws Exception
    {
        if (this.isPersistent())
        { // Only new objects may be generated
            throw ErrorHandling.createMESException(this, "8073", null);
        }

        // ##############################################################
        // ### Generate Report layout using abstract ReportInfo layer ###
        // ##############################################################
        ReportDesign    rptDesign   = getReportDesign();
        ReportVariablesDescription rptVarsDesc=null;
        //===============================
        // Generate parameters descriptor
        //===============================
        java.util.Locale curLocale = getLocale();
        rptVarsDesc= rptDesign.buildReportVariablesDesc(curLocale);
        // GUID and STATION are always passed to the layout as global variables, next to the
        // design's own variables.
        rptVarsDesc.setGlobalVariable("GUID", getGuid());
        rptVarsDesc.setGlobalVariable("STATION", this.getRuntimeStation());

        ReportInfo rptInfo = getReportToolManager().generateReport(
            rptDesign.getReportLayout(), getReportDataSet(), rptVarsDesc, curLocale); 
        setReportInfo(rptInfo);
        // The report has to be generated before it is stored, because preventInconsistentData
        // rejects a master without a ReportInfo.
        return createMasterEntry();
    }
    
    
    /**
     * This public method at first calls {@link #doValidate doValidate()} and builds the
     * Report returning a {@link Response Response} object.
     * @see #doGenerate()
     */
    public synchronized Response generate()
    {
        try
        {
            // Validation comes first so that generation never runs on a data set that did not pass
            // the variable check.
            doValidate();
            return doGenerate();
        }
        catch (Exception ex)
        {
            return toResponse(ex, false);
        }       
    }
    
    /** Same as {@link #generate} */
    public Response validateAndGenerate()
    {
        return generate();
     }

    /** Print report to a specified printer
     * @param printer: if printer is null, printer will be determined from runtime station
     */
    public Response print(String printer, int copies)
    { 
        
        return this.print(printer, copies, false);        
    }
   
    /** Print one copy of the report
     * @param printer: if printer is null, printer will be determined from runtime station
     */
    public Response print(String printer, boolean withPrintDialog)
    { 
        return this.print(printer, 1, withPrintDialog);        
    }
    
    /** This prints to a specified printer without preview */
    public synchronized Response print(String printer, int copies, boolean withPrintDialog)
    {
        try 
        {
            if (! this.isPrintable())
            {
                throw ErrorHandling.createMESException(this, "8072", null);
            }
            
            Response res = new Response();
            ReportInfo rptInfo = this.getReportInfo();

            ReportToolManager rptTM = getReportToolManager();      
            // Normalize printer name the ReportToolManager way
            printer = rptTM.getPrinter(this.getRuntimeStation(), printer);

            // If no printer name could be resolved, print is not possible
            if (printer == null)
            {
                String[] str = { "Default Printer" };
                // No printer gives error 8106 in the Response instead of an exception, and no
                // history entry is written.
                Error error = new Error("8106", str, this.getServer());                
                res.addError(error);
            }
            else
            {               
                rptTM.printReport(rptInfo, printer, withPrintDialog, copies, false /*useJasperPrintApi*/);
                // The printout is logged only after printReport returned without throwing.
                createHistoryEntry(2);
            }
            return res;
        }
        catch (Exception ex)
        {
            return toResponse(ex);
        }   
    }
    
    /** Shows a preview of the report
     * @param curForm the form whose window is used as parent, or null for the active form
     */
    public synchronized Response preview(Form curForm)
    {
        try 
        {
            if (! this.isPrintable())
            {
                throw ErrorHandling.createMESException(this, "8072", null);
            }

            ReportInfo rptInfo = this.getReportInfo();
            Window parent = this.getParentWindow(curForm);
            getReportToolManager().previewReport(rptInfo, parent);
            // Logged after the preview call returns.
            createHistoryEntry(3);
            return new Response();
        }
        catch (Exception ex)
        {
            return toResponse(ex);
        }       
    }
    
    public Response preview()
    {
        return preview(null);
    }
    
    public synchronized Response printWithPreview(String printer, boolean withPrintDialog, Form curForm)
    {
        try
        {
            Response response = new Response();
        
            ReportDesign rptDesign = getReportDesign();
        
            // Preview is shown only if the design asks for it; a failed preview stops the print.
            if (rptDesign.getShowPreview())
                response = this.preview(curForm);
        
            if(!response.isError())
                response = this.print(printer, withPrintDialog);

            return response;
        }
        catch (Exception ex)
        {
            return toResponse(ex);
        }
    }

    public Response printWithPreview(String printer, boolean withPrintDialog)
    {
        return printWithPreview(printer, withPrintDialog, null);
    }

    /** Modifies the report by appending reportToAppend to it
     * 
     * @param reportToAppend the report to append to this one
     * @return OK or response including an error
     */
    public synchronized Response appendReport(Report reportToAppend)
    {
        try 
        {
            // Only new, generated reports can be appended to.
            if (this.isPersistent())
            { // You cannot append to a persistent report !
                throw ErrorHandling.createMESException(this, "8073", null);
            }
            if (! this.isPrintable())
            {
                throw ErrorHandling.createMESException(this, "8072", null);
            }
            // first get report(Layout)
            // this modifies the rptInfo of this report by appending reportInfoToAppend
            ReportInfo rptInfo = this.getReportInfo();
            // then get reportToAppend Layout
            ReportInfo rptInfoAppend = reportToAppend.getReportInfo();
            // append report
            getReportToolManager().appendReport(rptInfo, rptInfoAppend);
            // set rptInfo to modified report
            this.setReportInfo(rptInfo);
            return new Response();
        }
        catch (Exception ex)
        {
            return toResponse(ex);
        }           
    }
    
    /** Get number of pages
     *
     */
    public synchronized long getNoOfPages()
    {   
        if (this.isPrintable())
        {
            try
            {
                ReportInfo rptInfo = this.getReportInfo();
                getReportToolManager().updateReportInfo(rptInfo);
                // Page count is refreshed first; 0 means not printable or the count could not be
                // read.
                return rptInfo.getNoOfPages();
            }      
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }       
        return 0;
    }
    
    /** Export to PDF 
     * @param exportResult Outputstream to print to.
     * @return This.createHistoryEntry()
     */
    public synchronized Response exportToPDF(OutputStream exportResult)
    {
        try 
        {
            if (! this.isPrintable())
            {
                throw ErrorHandling.createMESException(this, "8072", null);
            }

            ReportInfo rptInfo = this.getReportInfo();
            getReportToolManager().exportReportToPDF(rptInfo, exportResult);
            // The export's result is the history entry's Response, which is OK when the design
            // does not log exports.
            return createHistoryEntry(4);
        }
        catch (Exception ex)
        {
            return toResponse(ex);
        }   
    }
    
    public synchronized Response exportToPDF(OutputStream exportResult, boolean isencrypted, boolean is128bit,
            String userpassword, String ownerpassword, int permissions)
    {
        try 
        {
            if (! this.isPrintable())
            {
                throw ErrorHandling.createMESException(this, "8072", null);
            }

            ReportInfo rptInfo = this.getReportInfo();
            getReportToolManager().exportReportToPDF(rptInfo, exportResult, isencrypted, is128bit, userpassword, ownerpassword, permissions);
            return createHistoryEntry(4);
        }
        catch (Exception ex)
        {
            return toResponse(ex);
        }   
    }
    
    /** returns the current reprint renderer from ReportToolManager 
     * @see com.lorvetro.operationalreporting.ReportToolManager#getReprintRenderer() 
     * */
    public synchronized IReprintRenderer getReprintRenderer()
    {
        return getReportToolManager().getReprintRenderer();
    }
    
    /** sets the current reprint renderer for ReportToolManager 
     * @see com.lorvetro.operationalreporting.ReportToolManager#setReprintRenderer(IReprintRenderer)
     * */
    public synchronized void setReprintRenderer(IReprintRenderer renderer)
    {
        getReportToolManager().setReprintRenderer(renderer);
    }
    
    public synchronized ReportToolManager getReportToolManager()
    {
        return ReportToolManager.getReportToolManager(getServerImpl());
    }
    
    /** Print report using JasperPrintManager API
     */
    public synchronized Response printWithJasperPrintManager(boolean withPrintDialog)
    {
        try 
        {
            if (! this.isPrintable())
            {
                throw ErrorHandling.createMESException(this, "8072", null);
            }
            
            ReportInfo rptInfo = this.getReportInfo();
            
            ReportToolManager rptTM = getReportToolManager(); 
            // A null printer lets the Jasper API choose the printer or ask through the dialog.
            rptTM.printReport(rptInfo, null /*printerName*/, withPrintDialog, 1, true /*useJasperPrintApi*/);
        
            createHistoryEntry(2);
            
            return new Response();
        }
        catch (Exception ex)
        {
            return toResponse(ex);
        }   
    }
    
    public synchronized Response printAndPreviewWithJasperPrintManager(boolean withPrintDialog, Form curForm)
    {
        try
        {
            Response response = new Response();
            ReportDesign rptDesign = getReportDesign();

            if (rptDesign.getShowPreview())
                response = this.preview(curForm);
            
            if (! response.isError())
                response = printWithJasperPrintManager(withPrintDialog);

            return response;
        }
        catch (Exception ex)
        {
            return toResponse(ex);
        }
    }
    
    public Response printAndPreviewWithJasperPrintManager(boolean withPrintDialog)
    {
        return printAndPreviewWithJasperPrintManager(withPrintDialog,null);
    }
    
    /** for subreport */
    public synchronized Response fillSubReport(Report[] subReports, String[] subReportName, String[] subDataSetNames)
    {
        try 
        {
            if (this.isPersistent())
            {
                throw ErrorHandling.createMESException(this, "8073", null);
            }
            
            ReportLayoutInfo[] subReportLayouts = null;
            ReportVariablesDescription[] subRptVarsDescs = null;
            // With no sub-reports, both arrays stay null and are passed on as null.
            if ((subReports!=null) && (subReports.length>0)) 
            {
                subReportLayouts = new ReportLayoutInfo[subReports.length];
                subRptVarsDescs = new ReportVariablesDescription[subReports.length];
            
                Report subReport = null; ReportDesign subRptDesign = null;
                for (int i = 0; i<subReports.length; i++)
                {
                    subReport = subReports[i];
                    subRptDesign = subReport.getReportDesign();
                    subReportLayouts[i] = subRptDesign.getReportLayout();
                    // Each sub-report uses its own locale, not this report's locale.
                    subRptVarsDescs [i]= subRptDesign.buildReportVariablesDesc(subReport.getLocale());
                
                }
            }
            ReportDesign rptDesign = getReportDesign();
            ReportVariablesDescription rptVarsDesc=null;
            //===============================
            // Generate parameters descriptor
            //===============================
            java.util.Locale curLocale = getLocale();
            rptVarsDesc= rptDesign.buildReportVariablesDesc(curLocale);
            rptVarsDesc.setGlobalVariable("GUID", getGuid());
            rptVarsDesc.setGlobalVariable("STATION", this.getRuntimeStation());
            
            // getReportDesign never returns null, so this branch always runs.
            if (rptDesign != null)
            {
                ReportInfo rptInfo = getReportToolManager().fillSubReport(this, rptDesign.getReportLayout(), 
                        rptVarsDesc, subReportName, subReports, subReportLayouts, subRptVarsDescs , subDataSetNames); 
                this.setReportInfo(rptInfo);
            }
            return new Response();
        }
        catch (Exception ex)
        {
            return toResponse(ex);
        }       
    }
}
