package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class DataDictionary extends Categorical implements IAccessControl, IChildren, ILinkObject, IUpdateDeleteAccessControlled, Serializable {

    // persistent inner data
    private DDataDictionary dDataDictionary;

    // support for the contained classes
    private transient DataDictionaryClassSupport classSupport;

    /**
     * Construct a new DataDictionary object
     */
    protected DataDictionary(Server server) {
        this(new DDataDictionary(), server);
        // Marked new after the delegated constructor has built the class support for the empty
        // inner data.
        markNew();
    }

    /**
	 * Construct a DataDictionary object from an inner data object
	 */
    protected DataDictionary(DDataDictionary dDataDictionary, Server server) {
        super(dDataDictionary, server);
        this.dDataDictionary = dDataDictionary;

        // build the class support
        initialize(dDataDictionary);
    }

    /**
	 * Read object
	 */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // always do default behavior
        aInputStream.defaultReadObject();

        // rebuild internal structures
        initialize(dDataDictionary);

        // put the datadictionary back in the cache!
        ServerImpl.getDefaultServer().getDataDictionaryManager().addObjectToCache(this);
    }

    /**
	 * Write object
	 */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // collect inner data of this object and its children
        getInnerData();

        // always do default behavior
        aOutputStream.defaultWriteObject();
    }

    /**
     * Whether or not the data dictionary class is editable, this object is
     * simply a container, not real datadictionary information, so publicly 
     * available true or false.
     */
    public boolean nonEditable() { return false; }

    /**
	 * Delete this object
	 * with CUD support.
	 */
    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
	 * Delete this object
	 */
    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege update) throws MESException {
        // delete the object
        delete_(trxTime, comment, update);
        // inform listeners this object has been deleted
        fireDeleted();
    }

    /**
	 * Delete this object
	 */
    protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege update) throws MESException {
        // delete on server
        getServerImpl().getDataDictionaryManager().delete(this, trxTime, comment, update);
    }

    /**
     * Refresh field values
     */
    protected synchronized void refresh_() throws MESException {
        // refresh on server
        getServerImpl().getDataDictionaryManager().refresh(this);
    }

    /**
     * Save field values
     */
    protected synchronized void save_(Time trxTime, String comment, AccessPrivilege update) throws MESException {
        // save to server
        getServerImpl().getDataDictionaryManager().save(this, trxTime, comment, update);
    }

    /**
     * Return the class type
     */
    public String getClassType() {
        return "DataDictionaryClass";
    }

    /**
     * Build the class support
     */
    private void initialize(DDataDictionary ddd) {
        // support class dataDictionaryClasses
        classSupport = new DataDictionaryClassSupport(this, dDataDictionary.getClasses());
    }

    /**
     * Check in
     */
    public void checkIn(boolean checkOutChildren) throws Exception {
        checkIn(checkOutChildren, null);
    }

    /**
     * Check in
     */
    public synchronized void checkIn(boolean checkOutChildren, AccessPrivilege update) throws Exception {
        for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
            DataDictionaryClass c = (DataDictionaryClass) i.next();
            if (c.isCheckedOut()) {
                c.checkIn(checkOutChildren, update);
            }
        }

        // Listeners are notified with code 2 only after every checked-out class has been checked
        // in; if one check-in throws, no event is fired.
        fireAccessChanged(2, checkOutChildren);
    }

    /**
     * Check out
     */
    public synchronized void checkOut(boolean hierarchical, AccessPrivilege update) throws Exception {
        for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
            DataDictionaryClass c = (DataDictionaryClass) i.next();
            // Classes that are not yet saved are skipped, because check-out only applies to
            // classes that already exist on the server.
            if (!c.isNew()) {
                c.checkOut(hierarchical, update);
            }
        }

        // Code 4 is fired only when every class check-out succeeded.
        fireAccessChanged(4, hierarchical);
    }

    /**
     * Check out
     */
    public void checkOut(boolean hierarchical) throws Exception {
        checkOut(hierarchical, null);
    }

    /**
     * Undo checkout: The checkout operation should be undoable.
     */
    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }

    /**
     * Undo checkout: The checkout operation should be undoable.
     */
    public synchronized void undoCheckOut(AccessPrivilege update) throws Exception {
        for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
            DataDictionaryClass c = (DataDictionaryClass) i.next();
            c.undoCheckOut(update);
        }

        // Code 8 is fired after undo has run on every class.
        fireAccessChanged(8);
    }

    /**
     * Whether or not this object is checked out
     */
    public synchronized boolean isCheckedOut() {
        // The dictionary counts as checked out when any single class is checked out; an empty
        // dictionary is never checked out.
        for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
            DataDictionaryClass c = (DataDictionaryClass) i.next();
            if (c.isCheckedOut()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set access level
     */
    public void setAccessLevel(short accessLevel) throws Exception {
        setAccessLevel(accessLevel, null);
    }

    /**
     * Set access level
     */
    public synchronized void setAccessLevel(short accessLevel, AccessPrivilege update) throws Exception {
        for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
            DataDictionaryClass c = (DataDictionaryClass) i.next();
            c.setAccessLevel(accessLevel, update);
        }

        fireAccessChanged(accessLevel);
    }

    /**
     * return user who has it checked out
     */
    public synchronized User getCheckedOutBy() {
        for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
            DataDictionaryClass c = (DataDictionaryClass) i.next();
            if (c.isCheckedOut()) {
                // Returns the user of the first checked-out class found; null when none is checked
                // out.
                return c.getCheckedOutBy();
            }
        }
        return null;
    }

    /**
     * Return the version of the first class, or 0 when there is none
     */
    public synchronized int getVersion() {
        for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
            DataDictionaryClass c = (DataDictionaryClass) i.next();
            // Only the first class is consulted; the loop never reaches a second element.
            return c.getVersion();
        }
        return 0;
    }

    /**
     * Set version
     */
    public synchronized void setVersion(int version) {
        for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
            DataDictionaryClass c = (DataDictionaryClass) i.next();
            c.setVersion(version);
        }
    }

    /**
     * Return the Access Level: 1 when any class has level 1, otherwise 0
     */
    public synchronized short getAccessLevel() {
        for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
            DataDictionaryClass c = (DataDictionaryClass) i.next();
            // Level 1 wins as soon as any class has it; anything else, including no classes at
            // all, gives 0.
            if (c.getAccessLevel() == 1) {
                return 1;
            }
        }
        return 0;
    }

	public synchronized void setUpdatePrivilege(AccessPrivilege update) {
		for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
			DataDictionaryClass c = (DataDictionaryClass) i.next();
			c.setUpdatePrivilege(update);
		}
	}

	public synchronized void setDeletePrivilege(AccessPrivilege delete) {
		for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
			DataDictionaryClass c = (DataDictionaryClass) i.next();
			c.setDeletePrivilege(delete);
		}
	}

	public synchronized AccessPrivilege getUpdatePrivilege() {
		for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
			DataDictionaryClass c = (DataDictionaryClass) i.next();
			// Only the first class's privilege is returned, or null when there are no classes.
			return c.getUpdatePrivilege();
		}
		return null;
	}

	public synchronized AccessPrivilege getDeletePrivilege() {
		for (ListIterator i = getClasses().listIterator(); i.hasNext(); ) {
			DataDictionaryClass c = (DataDictionaryClass) i.next();
			// Only the first class's privilege is returned, or null when there are no classes.
			return c.getDeletePrivilege();
		}
		return null;
	}

    /**
     * Get the value of classes
     * @return Value of classes
     */
    public synchronized Vector getClasses() {
        // The support's live list is returned, so callers iterate over the same vector that
        // addObject and removeObject change.
        return (Vector) classSupport.getAllObjects();
    }

    /**
     * Get the specified class
     * @return The class
     */
    private synchronized DataDictionaryClass getClass(String className) {
        if (className != null) {
            for (Enumeration e = getClasses().elements(); e.hasMoreElements(); ) {
                DataDictionaryClass c = (DataDictionaryClass) e.nextElement();
                if (className.equals(c.getName())) {
                    return c;
                }
            }
        }

        return null;
    }

    /**
     * Add new class
     */
    public synchronized DataDictionaryClass addClass(String className) throws Exception {
        DataDictionaryClass c = getClass(className);

        // don't add an existing one
        if (c == null) {
            try {
                Class beanClass = DataDictionaryClass.findClassId(className);

                // create the dataDictionaryClass reflective to a bean class
                c = DataDictionaryClass.createDataDictionaryClass(getServerImpl(), beanClass, getName());

                // confirm that bean info is generated
                ExtendedBeanInfoFactory beanInfoFactory = ExtendedBeanInfoFactory.getInstance(getServerImpl());
                // The namespace is set on the factory before bean info is requested, so the lookup
                // uses this class's namespace.
                beanInfoFactory.setDataDictionaryNameSpace(c.getNameSpace());
                beanInfoFactory.getExtendedBeanInfo(c);

                // add the datadictionaryClass
                classSupport.addObject(c);
            } catch (ClassNotFoundException x) {
                EventLog.logException(x, this, "addClass(" + className + ")");
                // A class name that cannot be resolved is logged and then reported to the caller
                // as an IllegalArgumentException.
                throw new IllegalArgumentException("Class " + className + " not found");
            }
        }

        return c;
    }

    /*** remove a datadictionaryClass from this datadictionary */
    public synchronized void remove(DataDictionaryClass dataDictionaryClass) {
        classSupport.removeObject(dataDictionaryClass);
    }

    /**
     * Support for the list of data dictionary classes
     */
    class DataDictionaryClassSupport extends AbstractClientListSupport implements ClientObjectListener {

        /**
         * The list of removed objects from the support.
         */
        protected List removed = null;

        /**
         * Construct support for local list
         */
        protected DataDictionaryClassSupport(AbstractClient owner, Object[] innerData) {
            super(owner, innerData);

            // register on the children
            if (objects != null) {
                for (ListIterator i = objects.listIterator(); i.hasNext(); ) {
                    ((DataDictionaryClass) i.next()).addClientObjectListener(this);
                }
            }
        }

        /**
         * Convert client object to inner data
         */
        protected Object toInnerData(Object target) {
            return ((DataDictionaryClass) target).getInnerData();
        }

        /**
         * Convert inner data to client object
         */
        protected Object fromInnerData(Object innerdata) {
            DDataDictionaryClass data = (DDataDictionaryClass) innerdata;
            // A key above zero means the class exists on the server, so the manager's cached
            // instance is reused; on failure the error is dispatched and a fresh local object is
            // built from the data instead.
            if (data.getKey() > 0) {
                try {
                    return owner.getServerImpl().getDataDictionaryClassManager().getObject(data.getName(), data.getNameSpace());
                } catch (Exception x) {
                    EventLog.dispatchException(x, this, "fromInnerData(" + data.getKey() + ")");
                }
            }
            return new DataDictionaryClass(data, owner.getServer());
        }

        protected Class getInnerType() {
            return DDataDictionaryClass.class;
        }

		private List getRemoved() {
			if(removed == null) removed = new Vector();
			return removed;
		}

        /** 
		 * Cleanup
		 */
        protected void cleanup() {
            // Listeners are detached from the current children before the superclass cleanup,
            // while the objects list is still available.
            if (objects != null) {
                for (ListIterator i = objects.listIterator(); i.hasNext(); ) {
                    ((DataDictionaryClass) i.next()).removeClientObjectListener(this);
                }
            }

            super.cleanup();
            getRemoved().clear();
        }

        /**
         * Handle a saved object unless the owner is checked out.
         */
         public void objectSaved(KeyedStatusEvent ksevent) {
            // While the owner is checked out, save notifications are ignored and the removed list
            // is kept, so pending deletions survive until check-in.
            if ((owner instanceof IAccessControl) && ((IAccessControl) owner).isCheckedOut()) {
                // ignored while the owner is checked out
            } else {
                super.objectSaved(ksevent);
                // After a real save the queued deletions have been sent, so the removed list is
                // emptied.
                getRemoved().clear();
            }
        }

        /**
         * Listen for changes occurring due to change of nodes on the hierarchy.
         */
        public void dispatch(ClientObjectEvent e) {
            // Any child event marks this list as changed before it is turned into a property
            // change on the owner.
            setChanged(true);

            // propagate the event as a property change of the owner
            String type = com.lorvetro.core.utility.Utility.stripClassName(e.getParent().getClass().getName()) + "." + com.lorvetro.core.utility.Utility.stripClassName(e.getChild().getClass().getName());
            switch (e.getID()) {
                // Event 11000 is reported as a child going from null to the child, 11001 as the
                // child going to null, and any other ID as null going to the event's text.
                case 11000:
                    owner.firePropertyChange(type, null, e.getChild());
                    break;
                case 11001:
                    owner.firePropertyChange(type, e.getChild(), null);
                    break;
                default:
                    owner.firePropertyChange(type, null, e.toString());
                    break;
            }
        }

        /**
         * Add an object to its class list and listen to it.
         */
        protected boolean addObject(Object target) {
            // The listener is attached only when the superclass actually added the object, so a
            // rejected add leaves no listener behind.
            boolean added = super.addObject(target);
            if (added) {
                ((DataDictionaryClass) target).addClientObjectListener(this);
            }
            return added;
        }

        /**
         * Remove an object from its class list
         */
        protected boolean removeObject(Object target) {
            boolean removed = super.removeObject(target);
            if (removed) {
				((DataDictionaryClass) target).removeClientObjectListener(this);
				// only objects that already exist on the server are marked deleted
				if (!((AbstractClient) target).isNew()) {
					((AbstractClient) target).markDeleted();
					// Add marked for deletion to the deleted list.
					getRemoved().add(target);
				}
            }
            return removed;
        }

        /**
         * Return a class in the list by name 
         * @param className name of the class to find
         * @return null when not found
         */
        final protected Object getObject(String className) {
            if (objects == null || className == null) return null;

            for (int i = 0; i < objects.size(); i++) {
                DataDictionaryClass temp = (DataDictionaryClass) objects.get(i);
                if (className.equals(temp.getName())) return temp;
            }

            return null;
        }

        /**
         * Return a class in the list by key
         * @param classKey key of the class to find
         * @return null when not found
         */
        protected final Object getObject(long classKey) {
            if (objects == null) return null;

            for (int i = 0; i < objects.size(); i++) {
                DataDictionaryClass temp = (DataDictionaryClass) objects.get(i);
                if (classKey == temp.getKey()) return temp;
            }

            return null;
        }

        /**
         * Return the inner data of this support
         * @return the inner data of this support
         */
        protected Object[] getInnerData() {
            // Removed classes come first in the array, followed by the live list, so a save
            // carries the classes marked deleted along with the current ones.
            return com.lorvetro.core.utility.Utility.add(getInnerData(getRemoved()), super.getInnerData());
        }

        /** Set the inner data for this list.
         ** <p> innerData is a list of inner data objects used to initalize the list.
         **/
        protected void setInnerData(Object[] innerDataObjects) {
			super.setInnerData(innerDataObjects);
			// Move objects marked as deleted from the list to the removed list.
			if (objects != null) {
				// Walks backwards so that removing index i does not shift the elements still to be
				// visited.
				for (int i = objects.size()-1; i >= 0; i--) {
					DataDictionaryClass o = (DataDictionaryClass)objects.get(i);
					// Classes that arrive already marked deleted are moved out of the visible list
					// but kept in the removed list, so the next getInnerData still sends them.
					if(o.isDeleted()) {
						objects.remove(i);
						getRemoved().add(o);
					}
				}
			}
        }
    }

    /**
     * Get children objects
     * @return the children objects
     */
    public synchronized List getChildren() {
        Vector result = new Vector();

        // add children
        result.add(getClasses());

        return result;
    }

    /**
     * Return objects linked to this one
     */
    public void getLinkedObject(List result) {
        // related
        appendLinks(result, getClasses());
    }

    /**
     * Set all of the inner data for just this object (does not reference notifier lists).
     */
    protected synchronized void setInnerData(DDataDictionary dataDictionary) {
        super.setInnerData(dataDictionary);

        // If this is an update of an existing object...
        if (dDataDictionary != null) {
            // ... clean up the support.
            classSupport.cleanup();
            classSupport = null;
        }

        // If the new data is null, the class support stays null and no refresh event is fired.
        dDataDictionary = dataDictionary;

        // If there is new inner data...
        if (dDataDictionary != null) {
            // ...rebuild the class support.
            initialize(dDataDictionary);

            // Finally, notify the listeners of the state change.
            fireRefreshed();
        }
    }

    /**
     * Return all of the inner data for this object and children.
     */
    protected synchronized Object getInnerData() {
        super.getInnerData();
        // put the inner data of the classes into the inner data object
        dDataDictionary.setClasses((DDataDictionaryClass[]) classSupport.getInnerData());
        return dDataDictionary;
    }
}
