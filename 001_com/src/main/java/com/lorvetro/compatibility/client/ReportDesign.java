/*
 * Wraps a DReportDesign data record as a client-side business object. On top of the inherited
 * categorical and state-model behaviour it adds access control, user-defined attributes, a
 * reference to a report data definition, a locale and a report layout. initialize rebuilds the
 * helper objects from the record whenever the record is set or deserialized, and getInnerData
 * copies their state back into the record before it is saved or serialized. Import, export, reset,
 * preview and print first build a variables description from the linked data definition plus fixed
 * default global parameters, then pass it with the layout to the report tool manager. Persistence,
 * check-in/out and access level changes go through the server's report design manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.operationalreporting.ReportInfo;
import com.lorvetro.operationalreporting.ReportLayoutInfo;
import com.lorvetro.operationalreporting.ReportToolManager;
import com.lorvetro.operationalreporting.ReportVariablesDescription;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.awt.Window;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Most mutators below read the old value, write to dReportDesign, then fire a property change
 * carrying the old value and the value re-read from the record. Most public accessors hold this
 * instance's monitor.
 */
public class ReportDesign extends
        com.lorvetro.compatibility.client.Categorical implements INamedUDA,
        IBoundObject, ILinkObject, IAccessControl,
        IUpdateDeleteAccessControlled, IStatefulObject, Serializable {

    /**
     * The backing record, serialized with the object; every transient helper below is rebuilt from
     * it by initialize, both at construction and in readObject.
     */
    private DReportDesign dReportDesign;

    /**
     * Rebuilt by initialize from the record's access control info; getInnerData writes its state
     * back before saving or serializing.
     */
    private transient AccessControlSupport accessCtrlSupport;

    /**
     * Rebuilt by initialize from the record's user-defined attributes; setInnerData calls cleanup
     * on the old instance before dropping it.
     */
    private transient UDAInstance udaSupport;

    /**
     * Holds the key of the linked report data definition; its key is copied back into the record
     * by getInnerData.
     */
    private transient ReportDataDefinitionSupport reportDataDefinitionSupport;

    /**
     * Java locale derived lazily from the record's locale key in getLocale; null means no locale
     * has been resolved yet or none is set.
     */
    private java.util.Locale locale = null;    
    
    /**
     * Layout wrapper built from the record's layout info; getInnerData stores its saveable form
     * back into the record.
     */
    private transient ReportLayoutInfo reportLayout;

	// Default report parameters
	static final String DEFAULT_PAR_DESIGN = "DESIGN";

	/**
	 * Parameter names added as global report variables in addDefaultParameters, next to the
	 * variables of the data definition.
	 */
	static final String DEFAULT_PAR_GUID = "GUID";

	static final String DEFAULT_PAR_USER = "USER";

	static final String DEFAULT_PAR_DATE = "DATE";

	static final String DEFAULT_PAR_DATABASE = "DATABASE";

	static final String DEFAULT_PAR_STATION = "STATION";

    /**
     * Descriptions passed together with the matching default parameter names in
     * addDefaultParameters.
     */
    private static final String DEFAULT_PAR_DESIGN_DESC = "Used report design";

    private static final String DEFAULT_PAR_GUID_DESC = "Unique report identifier";

    private static final String DEFAULT_PAR_USER_DESC = "User, who prints report";

    private static final String DEFAULT_PAR_DATE_DESC = "Timestamp of printout";

    private static final String DEFAULT_PAR_DATABASE_DESC = "Info about used database";

    private static final String DEFAULT_PAR_STATION_DESC = "Info about current station";
    
    /**
     * The field must be assigned before initialize runs, because initialize builds the layout from
     * the dReportDesign field and from toString, both of which read that field rather than the
     * parameter.
     */
    protected ReportDesign(DReportDesign dReportDesign, Server server) {
        super(dReportDesign, server);
        this.dReportDesign = dReportDesign;
        initialize(dReportDesign);
    }

    /**
     * Creates a fresh record and marks it new, so insertMode reports true until the inherited save
     * logic changes that flag.
     */
    protected ReportDesign(Server server) {
        this(new DReportDesign(), server);
        markNew();
        // initialize the layout of the new design
        try {
            // Builds an initial layout through the report tool; on failure only a message is
            // printed and the layout from initialize is kept.
            execReset();
        } catch (Exception ex) {
            System.err.println("Could not reset report design!");
        }
    }

    /**
     * After default deserialization only dReportDesign, locale and the monitored file are
     * restored, so the transient helpers are rebuilt before the object is registered in the
     * default server's report design cache.
     */
    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {

        aInputStream.defaultReadObject();
        initialize(dReportDesign);

        ServerImpl.getDefaultServer().getReportDesignManager().addObjectToCache(
                this);
    }

    /**
     * Flushes helper state into dReportDesign first, so the serialized record reflects the current
     * layout, access info, attributes and data definition key.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {

        getInnerData();

        aOutputStream.defaultWriteObject();
    }

    /**
     * Convenience overload that passes no STAInstance.
     */
    public Response applyTransition(Time trxTime,
            String flexibleStateModelName, String transitionName,
            String comment, AccessPrivilege accessPrivilege) {
        return applyTransition(trxTime, flexibleStateModelName, transitionName,
                null, comment, accessPrivilege);
    }

    /**
     * Holds this object's monitor while the inherited implementation runs, as do the other
     * state-model overrides below.
     */
    public synchronized Response applyTransition(Time trxTime,
            String flexibleStateModelName, String transitionName,
            STAInstance staInstance, String comment,
            AccessPrivilege accessPrivilege) {
        return super.applyTransition(trxTime, flexibleStateModelName,
                transitionName, staInstance, comment, accessPrivilege);
    }

    /**
     * Convenience overload that passes no STAInstance to the synchronized variant.
     */
    public Response changeState(Time trxTime,
            String flexibleStateModelName, String stateName, String comment,
            AccessPrivilege accessPrivilege) {
        return changeState(trxTime, flexibleStateModelName, stateName, null,
                comment, accessPrivilege);
    }

    public synchronized Response changeState(Time trxTime,
            String flexibleStateModelName, String stateName,
            STAInstance staInstance, String comment,
            AccessPrivilege accessPrivilege) {
        return super.changeState(trxTime, flexibleStateModelName, stateName,
                staInstance, comment, accessPrivilege);
    }

    public synchronized Response changeFSM(Time trxTime,
            String flexibleStateModelName, FlexibleStateModel newFsm,
            String comment, AccessPrivilege accessPrivilege) {
        return super.changeFSM(trxTime, flexibleStateModelName, newFsm,
                comment, accessPrivilege);
    }

    public synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    public synchronized ObjectState getCurrentState(
            String flexibleStateModelName) {
        return super.getCurrentState(flexibleStateModelName);
    }

    public synchronized String getCurrentStateName(
            String flexibleStateModelName) {
        return super.getCurrentStateName(flexibleStateModelName);
    }

    public synchronized String getCurrentLocalizedStateName(
            String flexibleStateModelName) {
        return super.getCurrentLocalizedStateName(flexibleStateModelName);
    }

    public synchronized void addTransitionEventListener(
            ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }

    public synchronized void removeTransitionEventListener(
            ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }

    /**
     * Passes a null STAInstance to the inherited listener test.
     */
    public Response testPreTransitionEventListeners(
            String flexibleStateModelName, String transitionName) {
        return super.testPreTransitionEventListeners(flexibleStateModelName,
                transitionName, null);
    }

    public Response testPreTransitionEventListeners(
            String flexibleStateModelName, String transitionName,
            STAInstance staInstance) {
        return super.testPreTransitionEventListeners(flexibleStateModelName,
                transitionName, staInstance);
    }

    public synchronized FlexibleStateModel getFlexibleStateModel(
            String flexibleStateModelName) {
        return super.getFlexibleStateModel(flexibleStateModelName);
    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(
            String flexibleStateModelName, SemanticProperty semanticProperty) {
        return super.isSemanticPropertyDefinedForCurrentState(
                flexibleStateModelName, semanticProperty);
    }

    /**
     * Fixed type name for this class.
     */
    public String getClassType() {
        return "ReportDesign";
    }

    /**
     * Copies the state of all four helpers into the record and returns it; initialize must have
     * run first, since every helper is dereferenced here.
     */
    protected synchronized Object getInnerData() {
        super.getInnerData();

        dReportDesign.setLayoutInfo(reportLayout.getSaveable());
        dReportDesign.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dReportDesign.setUserDefinedAttributes(udaSupport.getInnerData());
        dReportDesign.setReportDataDefKey(reportDataDefinitionSupport
                .getInnerData());

        return dReportDesign;
    }

    /**
     * Swaps in a new record. The old attribute support is cleaned up and the helpers are cleared,
     * and then rebuilt only when the new record is non-null, so with null they stay null until a
     * record is set again.
     */
    protected synchronized void setInnerData(DReportDesign innerData) {
        super.setInnerData(innerData);

        // A null previous record means there are no helpers to clean up.
        if (dReportDesign != null) {
            udaSupport.cleanup();

            udaSupport = null;
            accessCtrlSupport = null;
            reportDataDefinitionSupport = null;
        }

        dReportDesign = innerData;

        if (dReportDesign != null) {
            initialize(dReportDesign);
            // Listeners are told only after the helpers match the new record.
            fireRefreshed();
        }
    }

    /**
     * Builds the helpers from the record's stored keys and blobs; the layout is named by toString,
     * so its description carries name and revision.
     */
    private void initialize(DReportDesign innerData) {
        accessCtrlSupport = new AccessControlSupport(this, innerData
                .getAccessControlInfo());

        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());

        reportDataDefinitionSupport = new ReportDataDefinitionSupport(this,
                innerData.getReportDataDefKey());

        reportLayout = new ReportLayoutInfo(toString(),
                dReportDesign.getLayoutInfo());

    }

    /**
     * Wraps Delete, turning an MESException into the Response it carries; an empty Response means
     * success.
     */
    public Response delete(Time trxTime, String comment,
            AccessPrivilege accessPrivilege) {

        Response r = new Response();

        try {
            Delete(trxTime, comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Reports the inherited new flag, which the creating constructor sets through markNew.
     */
    public synchronized boolean insertMode() {
        return super.isNew();
    }

    public boolean isFalse() {
        return false;
    }

    /**
     * The deleted event fires only when the manager's delete returns without throwing.
     */
    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getReportDesignManager().delete(this, time, comment, accessPrivilege);
    }

    protected synchronized void refresh_() throws MESException {
        getServerImpl().getReportDesignManager().refresh(this);
    }

    /**
     * A pending monitored design file is imported before saving, so the saved layout includes
     * edits made to that file. The file reference is cleared only after a successful import, and
     * an import failure aborts the save as an MESException without printing a stack trace.
     */
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // First make a new import
        if (hasMonitoredDesignFile()) {
            try {
                execImport(getMonitoredDesignFile());
                setMonitoredFile(null);
            } catch (Exception e) {
                throw new MESException(toResponse(e, false));
            }
        }
        getServerImpl().getReportDesignManager().save(this, time, comment, accessPrivilege);
    }

    /**
     * Delegates to the inherited two-argument save with null arguments.
     */
    public Response save() {
        return save(null, null);
    }
    
    /**
     * Runs the cross-reference query and puts its results into the Response, or returns the
     * Response carried by the MESException.
     */
    public Response xref() {
        Response r = new Response();

        try {
            XRefResults results = xref_();
            r.setResult(results);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    protected synchronized XRefResults xref_() throws MESException {
        return getServerImpl().getReportDesignManager().xref(this);
    }

    /**
     * Appends the data definition, the current states and the matching locale object. A failed
     * locale lookup is only logged, so the other links are still returned.
     */
    public void getLinkedObject(List result) {
        appendLinks(result, getReportDataDefinition());
        appendLinks(result, getCurrentStates());

        java.util.Locale javaLocale = getLocale();
        if (javaLocale != null) {
            try {
                Locale dsLocale = this._getLocale(javaLocale);
                appendLinks(result, dsLocale);
            } catch (MESException e) {
                EventLog.logException(e, this, "getLinkedObject()"); 
            }
        }
    }

    /**
     * Unsaved objects (key 0 or below) are equal only to themselves, while saved ones compare by
     * key. For example, two instances with key 15 are equal, whereas an instance with key 0 equals
     * no other instance, not even another one with key 0.
     */
    public synchronized boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof ReportDesign) {
            if (this.getKey() <= 0) {
                result = this == (ReportDesign) obj;
            } else {
                result = this.getKey() == ((ReportDesign) obj).getKey();
            }
        }
        return result;
    }

    protected synchronized UDAInstance getUDA() {
        return udaSupport;
    }

    /**
     * Reads a user-defined attribute through the attribute support; any MESException from it
     * propagates.
     */
    public synchronized Object getUDA(String uda) throws MESException {
        return udaSupport.getUDA(uda);
    }

    public synchronized void setUDA(Object value, String uda)
            throws MESException {
        udaSupport.setUDA(value, uda);
    }

    /**
     * The server change runs first, so the local access level and the event change only if it does
     * not throw.
     */
    public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege)
            throws Exception {

        getServerImpl().getReportDesignManager().changeAccessLevel(this, value, accessPrivilege);
        accessCtrlSupport.setAccessLevel(value);
        fireAccessChanged(value);
    }

    public void setAccessLevel(short value) throws Exception {
        setAccessLevel(value, null);
    }
    
    public synchronized short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
    }

    /**
     * After the server check-in, the checked-out user key is reset to 0 locally, which is what
     * isCheckedOut and getCheckedOutBy then read.
     */
    public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege)
            throws Exception {

        getServerImpl().getReportDesignManager().checkIn(this, bRefresh, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, bRefresh);
    }

    public void checkIn(boolean bRefresh)
    throws Exception {
        checkIn(bRefresh, null);
    }
    
    /**
     * Records the logged-in user's key as the checked-out user, but only after the server
     * check-out succeeds.
     */
    public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege)
            throws Exception {

        getServerImpl().getReportDesignManager().checkOut(this, bRefresh, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser()
                .getKey());
        fireAccessChanged(4, bRefresh);
    }

    public void checkOut(boolean bRefresh)
    throws Exception {        
        checkOut(bRefresh, null);
    }
    
    
    /**
     * Like checkIn, this clears the checked-out user key, but only after the server accepts the
     * undo.
     */
    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege)
    	throws Exception {
        getServerImpl().getReportDesignManager().undoCheckOut(this, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(8);
    }

    public void undoCheckOut()
    	throws Exception {        
    	undoCheckOut(null);
    }
    
    public synchronized boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
    }

    public synchronized User getCheckedOutBy() {
        return accessCtrlSupport.getCheckedOutUser();
    }

    /**
     * Version is kept in the access control support and reaches the record through getInnerData.
     */
    public synchronized void setVersion(int value) {
        accessCtrlSupport.setVersion(value);
    }

    public synchronized int getVersion() {
        return accessCtrlSupport.getVersion();
    }

    /**
     * A null privilege is stored as key -1. getInnerData is called to reach the record, which also
     * flushes all helper state into it. The event carries the old and new keys, not the privilege
     * objects.
     */
    public synchronized void setUpdatePrivilege(
            AccessPrivilege updatePrivilege) {

        long oldUpdatePrivlegeKey = ((IUDAccessControlled) this.getInnerData())
                .getUpdatePrivilegeKey();
        long updatePrivilegeKey = updatePrivilege == null ? -1
                : updatePrivilege.getKey();

        ((IUDAccessControlled) this.getInnerData())
                .setUpdatePrivilegeKey(updatePrivilegeKey);

        this.fireAccessPrivilegeChanged("updatePrivilegeKey",
                oldUpdatePrivlegeKey, updatePrivilegeKey);
    }

    /**
     * Same scheme as setUpdatePrivilege: null maps to key -1, and the change event carries keys.
     */
    public synchronized void setDeletePrivilege(
            AccessPrivilege deletePrivilege) {

        long oldDeletePrivlegeKey = ((IUDAccessControlled) this
                .getInnerData()).getDeletePrivilegeKey();
        long deletePrivilegeKey = deletePrivilege == null ? -1
                : deletePrivilege.getKey();

        ((IUDAccessControlled) this.getInnerData())
                .setDeletePrivilegeKey(deletePrivilegeKey);

        this.fireAccessPrivilegeChanged("deletePrivilegeKey",
                oldDeletePrivlegeKey, deletePrivilegeKey);
    }

    /**
     * Resolves the stored key through the access privilege manager; a lookup failure is logged and
     * null is returned.
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) this.getServerImpl()
                    .getAccessPrivilegeManager().getObject(
                            ((IUDAccessControlled) this.getInnerData())
                                    .getUpdatePrivilegeKey());

        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    /**
     * Same as getUpdatePrivilege but for the delete privilege key; errors are logged and yield
     * null.
     */
    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) this.getServerImpl()
                    .getAccessPrivilegeManager().getObject(
                            ((IUDAccessControlled) this.getInnerData())
                                    .getDeletePrivilegeKey());

        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }

        return privilege;
    }

    /**
     * Fires a generic "property" change with the fixed placeholder values "old" and "new" instead
     * of real values.
     */
    protected synchronized void firePropertyChanged() {
        firePropertyChange("property", "old", "new");
    }

    /**
     * With reset true, the layout's changed flag is cleared first, so a later hasChanged call
     * shows whether the following operation modified the layout.
     */
    protected synchronized ReportLayoutInfo getReportLayout(boolean reset) {
        if (reset)
            reportLayout.setChanged(false);
        return reportLayout;
    }
    protected synchronized ReportLayoutInfo getReportLayout() {
        return getReportLayout(false);
    }

    /**
     * Combines name and revision through AbstractClient.Utility.concat, while toString uses
     * Utility.format for the same two values.
     */
    public String getName() {
        return AbstractClient.Utility.concat(getReportDesignName(),
                getReportDesignRevision());
    }
    
    public synchronized String toString() {
        return AbstractClient.Utility.format(getReportDesignName(),
                getReportDesignRevision());
    }

    /**
     * The data collection instance is named by toString, i.e. by the design's name and revision.
     */
    protected void setupDCInstance(DCInstance target) {
        super.setupDCInstance(target);
        target.setObjectName(toString());
    }

    // ------------------
    // Delegate methods
    // ------------------

    public String getReportDesignName() {
        return dReportDesign.getReportDesignName();
    }

    public String getReportDesignRevision() {
        return dReportDesign.getReportDesignRevision();
    }

    public boolean getShowPreview() {
        return dReportDesign.isShowPreview();
    }


	public boolean getLogPreview() {
		return dReportDesign.isLogPreview();
	}

	public boolean getLogPrintout() {
		return dReportDesign.isLogPrintout();
	}

	public boolean getLogExport() {
		return dReportDesign.isLogExport();
	}


	public boolean getReprintPossible() {
		return dReportDesign.isReprintPossible();
	}

	public boolean getMarkAsReprint() {
		return dReportDesign.isMarkAsReprint();
	}

	public synchronized int getPageWidth() {
		return dReportDesign.getPageWidth();
	}

	public int getPageHeight() {
		return dReportDesign.getPageHeight();
	}

	public synchronized String getPageFormat() {
		return dReportDesign.getPageFormat();
	}

	/**
	 * Orientation is derived only from page size: a height greater than the width gives the
	 * localized portrait label, anything else gives landscape. For example, 595 wide by 842 high
	 * is portrait, while 595 by 595 is landscape.
	 */
	public synchronized String getPageOrientation() {
		String prtrt = I18NUtility.getUILabel(getServerImpl(), "PORTRAIT");
		String lndsp = I18NUtility.getUILabel(getServerImpl(), "LANDSCAPE");
        return (getPageHeight() > getPageWidth()) ? prtrt : lndsp;
	}

	/**
	 * A name containing "/" is rejected with a localized message before the inherited setter runs;
	 * a null name fails with NullPointerException at indexOf.
	 */
	public void setName(String name) {
		if (name.indexOf("/") >= 0) {
			throw new IllegalArgumentException(I18NUtility.getErrMsg(this,
					"8080", null));
		}
		super.setName(name);
	}
	
    /**
     * After the change event, the layout's description is set to toString so that the name stored
     * in the layout data follows the design's name and revision.
     */
    public synchronized void setReportDesignName(String newValue) {
        String oldValue = getReportDesignName();
        dReportDesign.setReportDesignName(newValue);
        
        this.firePropertyChange("reportDesignName",
                oldValue, newValue);

		// Keep in sync the internal naming in the design data with our own
		// system
		getReportLayout().setReportDescription(toString());
    }

    public synchronized void setReportDesignRevision(String newValue) {
        String oldValue = getReportDesignRevision();
        dReportDesign.setReportDesignRevision(newValue);
        this.firePropertyChange(
                "reportDesignRevision", oldValue,
                newValue);
    }

    /**
     * Replaces the layout and fires a change with an empty old value and the new layout's XML.
     * Then page width, height and format are copied from the layout into the record, and each of
     * those setters fires its own event.
     */
    protected synchronized void setReportLayout(ReportLayoutInfo newValue) {
        this.reportLayout.getReportAsXml();
        this.reportLayout = newValue;
        this.firePropertyChange("reportLayout",
                "", newValue.getReportAsXml());
        // Set the page width and hight from the layout data to assure
        // consistence

        setPageWidth(newValue.getPageWidth());
        setPageHeight(newValue.getPageHeight());
        setPageFormat(newValue.getPageFormat());
    }

	/**
	 * Like the other flag setters, this fires with the old value and the value re-read from the
	 * record.
	 */
	public synchronized void setLogPreview(boolean logPreview) {
		boolean oldValue = getLogPreview();
		dReportDesign.setLogPreview(logPreview);
		this.firePropertyChange(
				"logPreview",
				oldValue, getLogPreview());
	}

	public synchronized void setLogPrintout(boolean logPrintout) {
		boolean oldValue = getLogPrintout();
		dReportDesign.setLogPrintout(logPrintout);
		this.firePropertyChange(
				"logPrintout",
				oldValue, getLogPrintout());
	}

	public synchronized void setLogExport(boolean logExport) {
		boolean oldValue = getLogExport();
		dReportDesign.setLogExport(logExport);
		this.firePropertyChange(
				"logExport",
				oldValue, getLogExport());
	}

    public synchronized void setReprintPossible(boolean reprintPossible) {
        boolean oldValue = getReprintPossible();
        dReportDesign.setReprintPossible(reprintPossible);
        this.firePropertyChange(
                "reprintPossible",
                oldValue, getReprintPossible());
	}

    public synchronized void setShowPreview(boolean printPreview) {
        boolean oldValue = getShowPreview();
        dReportDesign.setShowPreview(printPreview);
        this.firePropertyChange(
                "showPreview",
                oldValue, getShowPreview());
    }
    
    public synchronized void setMarkAsReprint(boolean markAsReprint) {
        boolean oldValue = getMarkAsReprint();
        dReportDesign.setMarkAsReprint(markAsReprint);
        this.firePropertyChange(
                "markAsReprint",
                oldValue, getMarkAsReprint());
    }

	/**
	 * Page size is also overwritten by setReportLayout whenever a layout operation changes the
	 * layout.
	 */
	public synchronized void setPageWidth(int pageWidth)  {
		int oldValue = getPageWidth();
		dReportDesign.setPageWidth(pageWidth);
		this.firePropertyChange(
				"pageWidth", oldValue,
				getPageWidth());
	}

    public synchronized void setPageHeight(int pageHeight)  {
		int oldValue = getPageHeight();
		dReportDesign.setPageHeight(pageHeight);
		this.firePropertyChange(
				"pageHeight", oldValue,
				getPageHeight());
    }

	public synchronized void setPageFormat(String pageFormat) {
        String oldValue = getPageFormat();
        dReportDesign.setPageFormat(pageFormat);
        this.firePropertyChange(
                "pageFormat", oldValue,
                getPageFormat());
	}

	/**
	 * Intentionally ignores its argument, because getPageOrientation computes the value from width
	 * and height.
	 */
	public void setPageOrientation(String pageOrientation) {
		// Orientation is derived from the page size
	}

    /**
     * Resolved through the reference support from the stored key; it can be null, which
     * buildReportVariablesDesc checks.
     */
    public ReportDataDefinition getReportDataDefinition() {
        return (ReportDataDefinition) reportDataDefinitionSupport.getObject();
    }

    public synchronized long getReportDataDefinitionKey() {
        return reportDataDefinitionSupport.getInnerData();
    }

    public synchronized void setReportDataDefinition(
            ReportDataDefinition reportDataDefinition) {
        reportDataDefinitionSupport.setObject(reportDataDefinition);
    }

    /**
     * Typed reference that keeps the key of a ReportDataDefinition and resolves it on demand
     * through ReferenceObjectSupport.
     */
    class ReportDataDefinitionSupport extends ReferenceObjectSupport {

        ReportDataDefinitionSupport(AbstractClient owner, long initialValue) {
            super(ReportDataDefinition.class, owner, initialValue);
        }
    }
    
    public synchronized User getCurrentUser() {
	    return getServerImpl().getUserManager().getCurrentUser();
	}
	public synchronized DBInfo getDatabase() {
	    return getServer().getDBInfo();
	}
    /**
     * Turns a stored default string into an object of the given class. A null or empty string, a
     * missing manager or any lookup exception all yield null.
     */
    protected synchronized Object getObject(String varStrVal, short objClass) {
        Object varObjVal = null;
        
        if(varStrVal != null && ! varStrVal.equals("")) {
            try {
                ObjectManager objMngr = getServerImpl().getObjectManager(objClass);
                if(objMngr != null) {
                    varObjVal = objMngr.getObject(varStrVal);                    
                }
            } catch(Exception ex) {
                varObjVal = null;
            }
        }
        
        return varObjVal;
    }

	/**
	 * Tab characters are removed from the variable name. Simple types pass the default string
	 * through unchanged, while object types first resolve that string to an object through
	 * getObject.
	 */
	protected void addReportVariable(ReportVariablesDescription rptDesc,
			ReportDataDefinitionVariable rptVar) {

		boolean isGlobal = rptVar.getGlobalValue();
		String varName = rptVar.getName().replaceAll("\t", "");

		String varDesc = rptVar.getDescription();
		short varType = rptVar.getType();
		short varClass = rptVar.getObjectType();
		String varStrVal = rptVar.getDefaultValue(); 
        
        if(DataTypeMapper.isSimpleType(varType, varClass)) {
            rptDesc.addVariableSimple(isGlobal, varName, varDesc, varType, varStrVal);
        } else {
            Object dfltValue = getObject(varStrVal, varClass);
            rptDesc.addVariableObject(isGlobal, varName, varDesc, varClass, dfltValue);
        }
	}
    
	/**
	 * Adds six global variables after the data definition's own ones. GUID has no value, DATE is
	 * set to the time the description is built, DESIGN is this object, USER is the current user,
	 * DATABASE is registered by class name with the server's DBInfo, and STATION has no value.
	 */
	protected void addDefaultParameters(ReportVariablesDescription rptDesc) {
		// Define some default global parameters
		boolean global = true;

		rptDesc.addVariableSimple(true, DEFAULT_PAR_GUID,
                DEFAULT_PAR_GUID_DESC, (short) 4, null);

		rptDesc.addVariableSimple(true, DEFAULT_PAR_DATE,
                DEFAULT_PAR_DATE_DESC, (short) 6, new Date());

		rptDesc.addVariableObject(true, DEFAULT_PAR_DESIGN, DEFAULT_PAR_DESIGN_DESC,
                (short) 117, this);

		rptDesc.addVariableObject(true, DEFAULT_PAR_USER, DEFAULT_PAR_USER_DESC,
                (short) 48, getCurrentUser());

		rptDesc.addVariableOfClass(true, DEFAULT_PAR_DATABASE, DEFAULT_PAR_DATABASE_DESC,
                DBInfo.class.getName(), getDatabase());

		rptDesc.addVariableObject(true, DEFAULT_PAR_STATION,
                DEFAULT_PAR_STATION_DESC, (short) 38, null);
	}
    
	/**
	 * Copies every message of the pack into the description. A null locale uses the pack's default
	 * value, any other locale its localized value, and a null pack adds nothing.
	 */
	protected void buildResourceBundle(DsMessages msgPack,
            ReportVariablesDescription rptDesc, java.util.Locale curLocale) {
        if (msgPack == null) {
            return;
        }
		ListIterator iter = msgPack.getMessageIDs().listIterator();
		while (iter.hasNext()) {
			String msgId = (String) iter.next();
			String msgVal;

            if (curLocale == null) {
                msgVal = msgPack.getValue(msgId);

            } else {
                msgVal = msgPack.getValue(msgId, curLocale);
            }
			rptDesc.addMessage(msgId, msgVal);
		}
	}

    /**
     * Returns null when no data definition is linked; the import, export, reset and report paths
     * then pass null to the tool manager. Otherwise the definition's variables are added first,
     * then the default parameters, then the messages.
     */
    protected ReportVariablesDescription buildReportVariablesDesc(java.util.Locale curLocale) {

		// Get object data definitions ...
		ReportDataDefinition rptDataDef = getReportDataDefinition();

		// Check if there is any data definition
        if (rptDataDef == null) {
            return null;
        }

		// ... and put it to variable descriptions
		ReportVariablesDescription rptDesc = new ReportVariablesDescription(
				rptDataDef.toString(), getServerImpl());

		// Fill with data definition parameters
        ListIterator iter = rptDataDef.getReportDataDefinitionVariables()
                    .listIterator();
		while (iter.hasNext()) {
			ReportDataDefinitionVariable var = (ReportDataDefinitionVariable) iter
					.next();
			addReportVariable(rptDesc, var);
		}
		// Fill with default parameters
		addDefaultParameters(rptDesc);
        buildResourceBundle(rptDataDef.getMessagePack(), rptDesc,
              curLocale);

		return rptDesc;
	}
    
    /**
     * Uses getTestLocale, so a design with no resolvable locale builds its messages for Locale.US.
     */
    private ReportVariablesDescription buildReportVariablesDesc() {
        return buildReportVariablesDesc(getTestLocale());
    }
	/**
	 * Checks dangling variables in the report layout
	 * 
	 * @return Warning message if there are dangling variables, otherwise blank string
 */
	public synchronized String existDanglingVariables() {

		// Each dangling entry is read as a String array with at least three elements. The warning
		// is a header message followed by one numbered line per entry, starting at 1, so two
		// dangling variables give the header plus lines numbered 1 and 2.
		ReportLayoutInfo layoutInfo = getReportLayout();
		Vector varList = layoutInfo.getDanglingVariables();
		if (varList != null && varList.size() != 0) {

			String warnMsg = com.lorvetro.operationalreporting.I18NUtility.getErrMsg(
					getServerImpl(), "8081", null);
			int counter = 0;
			for (Iterator it = varList.iterator(); it.hasNext(); ) {
				counter++;

				String varDesc[] = (String[]) it.next();
				String params[] = { Integer.toString(counter), varDesc[0],
						varDesc[1], varDesc[2] };

				warnMsg += "\n"
						+ com.lorvetro.operationalreporting.I18NUtility.getErrMsg(this,
								"8082", params);
			}
			return warnMsg;
		}
		return "";
	}

	/**
	 * Wraps the exception in an Error tied to this object inside a Response; a stack trace is
	 * printed only on request.
	 */
	private Response toResponse(Exception ex, boolean printStack) {
		if (printStack) {
			ex.printStackTrace();
		}

		Error err = new Error(this, ex);
		return new Response(err);
	}

	/**
	 * Default variant that prints the stack trace.
	 */
	private Response toResponse(Exception ex) {
		return toResponse(ex, true);
	}

	/**
	 * Clears the layout's changed flag, exports, and calls setReportLayout only when the tool
	 * modified the layout, which keeps page size and format in the record consistent and fires
	 * events.
	 */
	protected synchronized void execExport(String exportPath) throws Exception {
		ReportLayoutInfo layoutInfo = getReportLayout(true); // Clear the change
																// flag first
		ReportVariablesDescription rptVarsDesc = buildReportVariablesDesc();
		getReportToolManager().exportReportDesign(layoutInfo, rptVarsDesc,
				exportPath);
		if (layoutInfo.hasChanged()) {
            setReportLayout(layoutInfo);
        }
	}

	/**
	 * Returns an empty Response on success; failures are converted with a printed stack trace.
	 */
	public Response doExport(String exportPath) {
		try {
            execExport(exportPath);
			return new Response();
		} catch (Exception ex) {
			return toResponse(ex);
		}
	}

	/**
	 * Same change-flag pattern as execExport, but reading the file into the layout; it is also
	 * called from save_ for the monitored file.
	 */
	protected synchronized void execImport(String selFileName) throws Exception {
		ReportLayoutInfo layoutInfo = getReportLayout(true); // Clear the change
																// flag first
		ReportVariablesDescription rptVarsDesc = buildReportVariablesDesc();
		getReportToolManager().importReportDesign(selFileName, layoutInfo,
				rptVarsDesc);
		if (layoutInfo.hasChanged()) {
            setReportLayout(layoutInfo);
        }
	}

    public Response doImport(String selFileName) {
		try {
            execImport(selFileName);
			return new Response();
		} catch (Exception ex) {
			return toResponse(ex);
		}
	}

	/**
	 * Same change-flag pattern, asking the tool to reset the layout; the creating constructor uses
	 * it to set up new designs.
	 */
	protected synchronized void execReset() throws Exception {
		ReportLayoutInfo layoutInfo = getReportLayout(true); // Clear the change
																// flag first
		ReportVariablesDescription rptVarsDesc = buildReportVariablesDesc();
		getReportToolManager().resetReportDesign(layoutInfo, rptVarsDesc);
		if (layoutInfo.hasChanged()) {
            setReportLayout(layoutInfo);
        }
	}

	/**
	 * Unlike doExport and doImport, a failure here does not print a stack trace.
	 */
	public Response doReset() {
		try {
            execReset();
			return new Response();
		} catch (Exception ex) {
			return toResponse(ex, false);
		}
	}

	/**
	 * Variables are built with the test locale, while the report itself is generated with the
	 * passed locale. When printing, the printer is resolved from the station and the given name;
	 * if none is found, an error with code 8106 is added to the Response and nothing is printed.
	 * Otherwise one copy is printed.
	 */
	private Response previewOrPrint(boolean preview, String printer, boolean withPrintDialog, Station curStation,
			java.util.Locale curLocale, Window parent,
			boolean useJasperPrintManager) {
		try {
			Response res = new Response();

            ReportVariablesDescription rptVarsDesc = buildReportVariablesDesc();
            
			ReportLayoutInfo layoutInfo = getReportLayout();
			ReportToolManager rptTM = getReportToolManager();

			// Currently we do not preview or print subreports
			ReportInfo reportData = rptTM.generateReport(layoutInfo,
					null, rptVarsDesc, curLocale);

			if (preview) {
				rptTM.previewReport(reportData, parent);
			} else {
				printer = rptTM.getPrinter(curStation, printer);
				if (printer == null) {
					String str[] = { "Default Printer" };
					Error error = new Error("8106", str, getServer());
					res.addError(error);
				} else {					
					rptTM.printReport(reportData, printer, withPrintDialog, 1, useJasperPrintManager);
				}
			}
			return res;
		} catch (Exception ex) {
			return toResponse(ex, false);
		}
	}

	/**
	 * Previews with the test locale and no printer or station.
	 */
	public synchronized Response preview(Window parent) {
		return previewOrPrint(true, null, false, null, getTestLocale(), parent,
				false);
	}

	public Response preview() {
		return preview(null);
	}

    /**
     * Prints without the print-manager flag; a null printer leaves the choice to the tool
     * manager's getPrinter.
     */
    public synchronized Response print(String printer, boolean withPrintDialog,
			Station curStation, java.util.Locale curLocale) {
        return previewOrPrint(false, printer, withPrintDialog, curStation,
				curLocale, null, false);
	}

    public Response print(boolean withPrintDialog) {
        return print(null, withPrintDialog, null, getTestLocale());
	}

	/**
	 * Path of an external design file waiting to be imported; save_ imports it and then clears it.
	 */
	private String monitoredDesignFile = null;

	protected synchronized boolean hasMonitoredDesignFile() {
		if (monitoredDesignFile != null) {
            return true;
		} else {
            return false;
        }
	}

	protected synchronized String getMonitoredDesignFile() {
		return monitoredDesignFile;
	}

	/**
	 * The change event always reports an empty string as the old value, not the previous path.
	 */
	public synchronized void setMonitoredFile(String monitoredDesignFile) {

		String oldValue = "";

		this.monitoredDesignFile = monitoredDesignFile;
		this.firePropertyChange("monitoredDesignFile", oldValue,
				monitoredDesignFile);
	}

	/**
	 * Looks up the report tool manager for this object's server on every call.
	 */
	public synchronized ReportToolManager getReportToolManager() {
		return ReportToolManager.getReportToolManager(this.getServerImpl());
	}
    
    /**
     * Resolved lazily from the record's locale key, with null country or variant mapped to "". Any
     * exception is swallowed and leaves the cached value null, so the lookup is tried again on the
     * next call.
     */
    public java.util.Locale getLocale() {
        if (locale == null) {
            try {
                Locale rwLocale = this._getLocale(dReportDesign.getLocaleKey());
                String language = rwLocale.getLocaleLanguageCode();
                String country = rwLocale.getLocaleCountryCode();
                String variant = rwLocale.getLocaleVariant();
                locale = new java.util.Locale(language,
                        country != null ? country : "",
                        variant != null ? variant : "");
            } catch (Exception e) {
            }
        }
        
        return locale;
    }

    /**
     * Falls back to Locale.US when no locale can be resolved, so reports and messages always get a
     * locale.
     */
    public synchronized java.util.Locale getTestLocale() {
        java.util.Locale curLocale = getLocale();
        if(curLocale == null)
            curLocale = java.util.Locale.US;
        return curLocale;
    }
    
	/**
	 * Sets the java locale and stores the key of the matching locale object
	 * @param value Java Locale
	 * @throws MESException if an error occurs converting java locale to the local locale model 
     */
	public synchronized void setLocale(java.util.Locale value)
		throws MESException {
		// For a non-null value, the matching locale object is looked up first; if that lookup
		// throws, neither the cached locale nor the record key changes. Null clears both, storing
		// key -1.
		java.util.Locale old = this.locale;
		Locale rwLocale = null;
		if (value != null) {
			rwLocale = this._getLocale(value);
			this.locale = value;
			dReportDesign.setLocaleKey(rwLocale.getKey());
		} else {
			this.locale = null;
			dReportDesign.setLocaleKey(-1);
		}
		this.firePropertyChange("locale",
				old, this.locale);
	}
	
    /**
     * Converts the locale object into a Java locale, with null country or variant mapped to "",
     * and stores its key; null clears both and stores key -1.
     */
    public synchronized void setLocale(Locale rwLocale) {
        java.util.Locale old = this.locale;
        if (rwLocale != null) {
            String language = rwLocale.getLocaleLanguageCode();
            String country = rwLocale.getLocaleCountryCode();
            String variant = rwLocale.getLocaleVariant();
            java.util.Locale locale = new java.util.Locale(language, country != null ? country : "", variant != null ? variant : "");
            this.locale = locale;
            dReportDesign.setLocaleKey(rwLocale.getKey());
        } else {
            this.locale = null;
            dReportDesign.setLocaleKey(-1);
        }
        this.firePropertyChange("locale", old, this.locale);
    }

    /**
     * Reads and writes the same record flag as setReprintPossible and fires under the
     * "reprintPossible" property name.
     */
    public synchronized void setCaptureReport(boolean captureReport) {
        boolean oldValue = getCaptureReport();
        dReportDesign.setReprintPossible(captureReport);
        this.firePropertyChange(
                "reprintPossible",
                oldValue, getCaptureReport());
    }
    
    public synchronized boolean getCaptureReport() {
       return dReportDesign.isReprintPossible();
    }
    
    /**
     * Same as print with no explicit printer, but passes true for the print-manager flag to
     * printReport.
     */
    public synchronized Response printWithJasperPrintManager(boolean withPrintDialog,
            Station curStation, java.util.Locale curLocale) {
        return previewOrPrint(false, null, withPrintDialog,
                curStation, curLocale, null, true);
    }
    
    /**
     * Uses no station and the test locale.
     */
    public synchronized Response printWithJasperPrintManager(boolean withPrintDialog) {
        return printWithJasperPrintManager(withPrintDialog, null, getTestLocale());
    }
}
