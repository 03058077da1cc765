/*
 * Represents an area whose persistent state lives in a DArea and whose links to a location, work
 * schedule, production lines, work instructions, storage zones, child areas and user-defined
 * attributes are kept in transient support objects. initialize builds those supports from the
 * DArea's keys, and getInnerData copies their current keys back, which serialization and the area
 * manager calls rely on. Delete, refresh, save and cross-reference work go to the area manager of
 * the server implementation. Site and parent-area lookups run filter queries, log any failure and
 * then return an empty Vector.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DArea;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

public class Area extends StatefulConnectable implements IWorkInstruction {
    /**
     * The only persistent copy of this area's state; every support below is rebuilt from it and
     * writes its keys back into it.
     */
    private DArea dArea;
    /**
     * Transient because each support is rebuilt from dArea by initialize, both at construction and
     * after deserialization.
     */
    private transient Connectable.LocationSupport locationSupport;
    private transient Connectable.ProductionLineListSupport productionLineSupport;
    private transient WorkInstructionListSupport wiSupport;
    private transient Connectable.WorkScheduleSupport workScheduleSupport;
    private transient Connectable.StorageZoneListSupport storageZoneSupport;
    private transient Connectable.AreaListSupport areaSupport;

    protected Area(Server s) {
        this(new DArea(), s);
        // The delegated constructor has already built the supports from the empty DArea, so the
        // area is marked new and given default ports only after that.
        markNew();

        setUpDefaultPorts();
    }

    protected Area(DArea darea, Server s) {
        super(darea, s);
        dArea = darea;

        initialize(darea);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();

        // Default reading restores only dArea, so the transient supports must be rebuilt before
        // the object is used, and it is then registered in the default server's area cache.
        initialize(dArea);

        ServerImpl.getDefaultServer().getAreaManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Copies the supports' current keys into dArea first, since only dArea is written and the
        // supports are transient.
        getInnerData();

        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }

    public String getClassType() {
        return "Area";
    }

    protected synchronized Object getInnerData() {
        // The superclass state is copied first, then each support's keys; for work instructions
        // the changed flag is carried along as well.
        super.getInnerData();

        dArea.setLocationKey(locationSupport.getInnerData());
        dArea.setProductionLineKeys(productionLineSupport.getInnerData());
        dArea.setWorkInstructionKeys(wiSupport.getInnerData());
        dArea.setWorkInstructionKeysChanged(wiSupport.isChanged());
        dArea.setUserDefinedAttributes(udaSupport.getInnerData());
        dArea.setWorkScheduleKey(workScheduleSupport.getInnerData());
        dArea.setStorageZoneKeys(storageZoneSupport.getInnerData());
        dArea.setAreaKeys(areaSupport.getInnerData());

        return dArea;
    }

    protected synchronized void setInnerData(DArea innerData) {
        super.setInnerData(innerData);

        // The old supports are cleaned up and dropped before the new data is installed, so no
        // support stays tied to the replaced DArea.
        if (dArea != null) {
            productionLineSupport.cleanup();
            wiSupport.cleanup();
            udaSupport.cleanup();
            storageZoneSupport.cleanup();
            areaSupport.cleanup();

            locationSupport = null;
            productionLineSupport = null;
            wiSupport = null;
            udaSupport = null;
            workScheduleSupport = null;
            storageZoneSupport = null;
            areaSupport = null;
        }

        dArea = innerData;

        // Passing null leaves dArea and all supports null and fires no refresh event.
        if (dArea != null) {
            initialize(dArea);

            fireRefreshed();
        }
    }

    private void initialize(DArea innerData) {
        locationSupport = new Connectable.LocationSupport(this, innerData.getLocationKey());
        productionLineSupport = new Connectable.ProductionLineListSupport(this, innerData.getProductionLineKeys());
        wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        workScheduleSupport = new Connectable.WorkScheduleSupport(this, innerData.getWorkScheduleKey());
        storageZoneSupport = new Connectable.StorageZoneListSupport(this, innerData.getStorageZoneKeys());
        areaSupport = new Connectable.AreaListSupport(this, innerData.getAreaKeys());
    }

    public Response delete(Time trxTime, String comment) {
        return delete(trxTime, comment, null);
    }

    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            // A MESException is turned into the returned Response; otherwise an empty new Response
            // is returned.
            Delete(trxTime, comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    public void Delete(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, null);
    }

    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // fireDeleted runs only after the manager call returns, so a failed delete fires no event.
        delete_(trxTime, comment, accessPrivilege);

        fireDeleted();
    }

    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getAreaManager().delete(this, time, comment, accessPrivilege);
    }

    protected synchronized void refresh_() throws MESException {
        getServerImpl().getAreaManager().refresh(this);
    }

    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getAreaManager().save(this, time, comment, accessPrivilege);
    }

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
        return getServerImpl().getAreaManager().xref(this);
    }

    public Response save() {
        // Delegates with no time, comment or access privilege.
        return save(null, null, null);
    }

    public Response save(AccessPrivilege accessPrivilege) {
        return save(null, null, accessPrivilege);
    }

    public synchronized boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof Area) {
            // unsaved objects compare by identity
            if (dArea.getKey() <= 0)
                result = (this == (Area) obj);

            else
                result = (dArea.getKey() == ((Area) obj).getKey());
        }

        return result;
    }

    public synchronized void removeObject(Keyed object) throws MESException {
        // The type of the object decides which link is cleared: list links drop the object, while
        // location and work schedule are set to null; any other type has no effect.
        if (object instanceof ProductionLine) {
            productionLineSupport.removeObject(object);
        } else if (object instanceof Location) {
            locationSupport.setObject(null);
        } else if (object instanceof WorkSchedule) {
            workScheduleSupport.setObject(null);
        } else if (object instanceof StorageZone) {
            storageZoneSupport.removeObject(object);
        }
    }

    public void getLinkedObject(List result) {
        appendLinks(result, getLocation());
        appendLinks(result, getProductionLines());
        appendLinks(result, getWorkInstructions());
        appendLinks(result, getCurrentStates());
        appendLinks(result, getWorkSchedule());
        appendLinks(result, getStorageZones());
        appendLinks(result, getAreas());
    }

    public final synchronized void addWorkInstruction(WorkInstruction wi) {
        wiSupport.addObject(wi);
    }

    public final synchronized void removeWorkInstruction(WorkInstruction wi) {
        wiSupport.removeObject(wi);
    }

    public final synchronized Vector getWorkInstructions() {
        return (Vector) wiSupport.getAllObjects();
    }

    protected synchronized void setWorkInstructions(List objects) {
        wiSupport.setObjects(objects);
    }

    public synchronized void addProductionLine(ProductionLine object) throws IllegalArgumentException {
        productionLineSupport.addObject(object);
    }

    public synchronized void removeProductionLine(ProductionLine object) throws Exception {
        //
        //  Note: we need to remove the connection
        //

        List<Connection> con = getConnections(object);

        // Connections to the line are removed before the line itself, so if removeConnection
        // throws, the line stays in the list.
        for (Connection c : con)
            removeConnection(c);

        productionLineSupport.removeObject(object);
    }

    public synchronized Vector getProductionLines() {
        return (Vector) productionLineSupport.getAllObjects();
    }

    protected synchronized void setProductionLines(List objects) {
        productionLineSupport.setObjects(objects);
    }

    public synchronized Location getLocation() {
        return (Location) locationSupport.getObject();
    }

    public synchronized long getLocationKey() {
        return locationSupport.getInnerData();
    }
    public String getTimeZone() {
        return dArea.getTimeZone();
    }
    /**
     * The old value is read before the change, and the event carries the value read back
     * afterwards, under the property name time_zone.
     */
    public void setTimeZone(String timeZone) {
        String oldValue = getTimeZone();
        dArea.setTimeZone(timeZone);
        firePropertyChange("time_zone", oldValue, getTimeZone());
    }
    public synchronized void setLocation(Location location) {
        locationSupport.setObject(location);
    }

    public synchronized WorkSchedule getWorkSchedule() {
        return (WorkSchedule) workScheduleSupport.getObject();
    }

    public synchronized long getWorkScheduleKey() {
        return workScheduleSupport.getInnerData();
    }

    public synchronized void setWorkSchedule(WorkSchedule workSchedule) {
        workScheduleSupport.setObject(workSchedule);
    }

    public void addStorageZone(StorageZone object) throws IllegalArgumentException {
        // Storage zones and child areas reject null with IllegalArgumentException before the
        // support is touched.
        if (object == null)
            throw new IllegalArgumentException("The specified StorageZone cannot be null.");

        storageZoneSupport.addObject(object);
    }

    public void removeStorageZone(StorageZone object) throws Exception {
        List<Connection> con = getConnections(object);

        for (Connection c : con)
            removeConnection(c);

        storageZoneSupport.removeObject(object);
    }

    public Vector getStorageZones() {
        return (Vector) storageZoneSupport.getAllObjects();
    }

    protected void setStorageZones(List objects) {
        storageZoneSupport.setObjects(objects);
    }

    public synchronized Vector getSites() {
        // The largest int is used as the row limit, so every matching site key is requested.
        long keys[] = getSiteKeys(Integer.MAX_VALUE);

        if (keys != null && keys.length > 0) {
            try {
                // If loading by keys fails, the error is logged and execution falls through to the
                // empty Vector, the same result as having no keys.
                return (Vector) getServerImpl().getSiteManager().getObjects(keys);
            } catch (Throwable x) {
                EventLog.dispatchException(x, this, "getSites()");
            }
        }

        return new Vector();
    }

    private long[] getSiteKeys(int maxRows) {
        // The sub-filter selects site-area links for this area's key and is nested into the site
        // filter, whose rows then give the matching site keys.
        SiteAreaFilter subFilter = new SiteAreaFilter(getServer());
        subFilter.forAreaKeyEqualTo(getKey());

        SiteFilter filter = new SiteFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
        filter.setMaxRows(maxRows);

        // For a historical area, both filters are also marked historical and limited to this
        // area's site number.
        if (isHistorical()) {
            subFilter.setHistorical(true);
            subFilter.forSiteNumberEqualTo(getSiteNumber());

            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(getSiteNumber());
        }

        try {
            Vector rows = filter.getArrayData(new String[]{"SITE.site_key"});

            long[] result = new long[rows.size()];

            for (int i = 0; i < result.length; i++)
                result[i] = Long.parseLong((String) rows.get(i));

            return result;
        } catch (Throwable x) {
            EventLog.dispatchException(x, this, "getSiteKeys(" + maxRows + ')');

            // null tells getSites that the query failed, and getSites then returns an empty
            // Vector.
            return null;
        }
    }

    public String getName() {
        return super.getName();
    }

    public synchronized void setName(String name) {
        String oldValue = getName();

        dArea.setName(name);

        firePropertyChange("name", oldValue, getName());
    }

    public void addArea(Area object) throws IllegalArgumentException {
        if (object == null)
            throw new IllegalArgumentException("The specified Area cannot be null.");

        areaSupport.addObject(object);
    }

    public void removeArea(Area object) {
        List<Connection> con = getConnections(object);

        for (Connection c : con)
            removeConnection(c);

        areaSupport.removeObject(object);
    }

    public Vector getAreas() {
        return (Vector) areaSupport.getAllObjects();
    }

    protected void setAreas(List objects) {
        areaSupport.setObjects(objects);
    }

    public Vector getParentAreas() {
        long[] keys = getParentAreaKeys(Integer.MAX_VALUE);

        if (keys != null && keys.length > 0) {
            try {
                return (Vector) getServerImpl().getAreaManager().getObjects(keys);
            } catch (Throwable x) {
                EventLog.dispatchException(x, this, "getParentArea()");
            }
        }

        return new Vector();
    }

    private long[] getParentAreaKeys(int maxRows) {
        // Selects area-area links whose child key is this area's key, so the area keys returned
        // through the outer filter are those of the areas that contain this one.
        AreaAreaFilter subFilter = new AreaAreaFilter(getServer());
        subFilter.forChildKeyEqualTo(getKey());

        AreaFilter filter = new AreaFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
        filter.setMaxRows(maxRows);

        if (isHistorical()) {
            subFilter.setHistorical(true);
            subFilter.forSiteNumberEqualTo(getSiteNumber());

            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(getSiteNumber());
        }

        try {
            Vector rows = filter.getArrayData(new String[]{"AREA.area_key"});

            long[] result = new long[rows.size()];

            for (int i = 0; i < result.length; i++)
                result[i] = Long.parseLong((String) rows.get(i));

            return result;
        } catch (Throwable x) {
            EventLog.dispatchException(x, this, "getParentAreaKeys(" + maxRows + ')');

            return null;
        }
    }
}
