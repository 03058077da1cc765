package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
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

/**
 * Client business object for a data dictionary. Its classes live in classSupport, rebuilt from the
 * inner data's class array at construction, after deserialization and on every non-null
 * setInnerData.
 */
public class DataDictionary extends Categorical
	implements IAccessControl, IChildren, ILinkObject, IUpdateDeleteAccessControlled, Serializable {

	private DDataDictionary dDataDictionary;
	/**
	 * Transient because it holds live listener links. readObject rebuilds it from the deserialized
	 * inner data.
	 */
	private transient DataDictionaryClassSupport classSupport;

/**
 * Server business object constructor.
 *
 * @param server The server business object.
 */
protected DataDictionary(Server server) {
	this(new DDataDictionary(), server);
	// The delegated constructor leaves the object unmarked, so only this constructor flags a new,
	// unsaved dictionary.
	markNew();
}

/**
 * Server business object constructor.
 *
 * @param dDataDictionary The values to populate the data object.
 * @param server          The server business object manager.
 */
protected DataDictionary(DDataDictionary dDataDictionary, Server server) {
	super(dDataDictionary, server);
	this.dDataDictionary = dDataDictionary;

	initialize(dDataDictionary);
}

/**
 * Deserialization method.
 *
 * @param inputStream Inner object stream.
 * @exception ClassNotFoundException
 * @exception IOException
 */
private void readObject(ObjectInputStream inputStream) throws ClassNotFoundException, IOException {
	inputStream.defaultReadObject();
	// defaultReadObject restores only dDataDictionary. The class support must be rebuilt before
	// the object is cached, or getClasses would fail with a null classSupport.
	initialize(dDataDictionary);
	ServerImpl.getDefaultServer().getDataDictionaryManager().addObjectToCache(this);
}

/**
 * Serialization method.
 *
 * @param outputStream Inner object stream.
 * @exception IOException
 */
private void writeObject(ObjectOutputStream outputStream) throws IOException {
	// Copies the current class list, removed classes included, into dDataDictionary before it is
	// written. Otherwise the stream would hold the class array from the last sync.
	getInnerData(); // assure inner data is updated
	outputStream.defaultWriteObject();
}

/* ---------------------- public interface -------------------- */

/**
 * Lists the data dictionary class objects.
 *
 * @return A listing of the data dictionary classes objects.
 */
public synchronized Vector getClasses() {
	return ((Vector) classSupport.getAllObjects());
}

/**
 * Return the instance of the DataDictionary class if it already exists.
 *
 * @return The matching DataDictionary class object, or null.
 */
private synchronized DataDictionaryClass getClass(String type) {
	// A null type always yields null, so addClass with null falls through to findClassId.
	if (type != null) {
		Enumeration e = getClasses().elements();
		while(e.hasMoreElements()) {
			DataDictionaryClass ddc = (DataDictionaryClass)e.nextElement();
			if (type.equals(ddc.getName())) {
				return ddc;
			}
		}
	}
	return null;
}

/**
 * Add a data dictionary class for a given type while making
 * sure only one DataDictionaryClass object exists for a given
 * class type.
 *
 * @param type The class type for which to add a data dictionary class.
 */
public synchronized DataDictionaryClass addClass(String type) throws Exception {
	DataDictionaryClass ddc = getClass(type);
	if (ddc == null) {
		// Create new data dictionary class object
		try {
			Class beanClass = DataDictionaryClass.findClassId(type);
			ddc = DataDictionaryClass.createDataDictionaryClass(getServerImpl(), beanClass, getName());

			// Build the extended bean info of the new class in its name space.
			ExtendedBeanInfoFactory factory = ExtendedBeanInfoFactory.getInstance(getServerImpl());
			// The factory is a shared instance, so the name space must be set before
			// getExtendedBeanInfo or the info is built in whatever name space was set last.
			factory.setDataDictionaryNameSpace(ddc.getNameSpace());
			factory.getExtendedBeanInfo(ddc);

			// Added only after the bean info is built, so a failure above leaves the class list
			// unchanged.
			classSupport.addObject(ddc);
		} catch (ClassNotFoundException x) {
			EventLog.logException(x, this, "addClass(" + type + ")");
			throw new IllegalArgumentException("Class " + type + " not found");
		}
	}
	return ddc;
}

/**
 * Remove the specified data dictionary class from the set of classes
 * of this data dictionary.
 *
 * @param target The data dictionary class object to remove.
 */
public synchronized void remove(DataDictionaryClass target) {
	classSupport.removeObject(target);
}

/**
 * Predicate method used for the editability of the name property.
 *
 * @return Always false.
 */
public boolean nonEditable() {
	return (false);
}

/**
 * Delete the object using the CUD support delete privilege.
 *
 * @param trxTime The current transaction time.
 * @param comment The comment string for this transaction.
 */
public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
	Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
}

/**
 * Deletes the object with the specified access privilege.
 *
 * @param trxTime         The current transaction time.
 * @param comment         The comment string for this transaction.
 * @param accessPrivilege The access privilege to use.
 */
public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
	delete_(trxTime, comment, accessPrivilege);
	// Listeners are told of the deletion only after the manager delete returns. An exception from
	// delete_ skips the event.
	fireDeleted();
}

/**
 * Perform a delete of the current object through the data dictionary manager.
 */
protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
	getServerImpl().getDataDictionaryManager().delete(this, time, comment, accessPrivilege);
}

/**
 * Perform a refresh of the current object through the data dictionary manager.
 */
@Override
protected synchronized void refresh_() throws MESException {
	getServerImpl().getDataDictionaryManager().refresh(this);
}

/**
 * Saves the object in the database.
 *
 * @param time    The transaction time.
 * @param comment The transaction comment.
 */
@Override
protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
	getServerImpl().getDataDictionaryManager().save(this, time, comment, accessPrivilege);
}

/**
 * Return the class type, which is DataDictionaryClass.
 *
 * @return The class type of the data dictionary.
 */
@Override
public String getClassType() {
	// Yields the simple class name, e.g. "com.lorvetro.compatibility.client.DataDictionaryClass" gives
	// "DataDictionaryClass".
	return (DataDictionaryClass.class.getName().substring(DataDictionaryClass.class.getName().lastIndexOf(".") + 1));
}

/**
 * Creates the class support from the classes of the inner data.
 */
private void initialize(DDataDictionary innerData) {
	// Reads the field, not the argument; every caller passes that same field.
	classSupport = new DataDictionaryClassSupport(this, dDataDictionary.getClasses());
}

/**
 * Check in all checked out data dictionary classes.
 */
@Override
public void checkIn(boolean bRefresh) throws Exception {
	checkIn(bRefresh, null);
}

/**
 * Check in all checked out data dictionary classes.
 */
@Override
public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		DataDictionaryClass ddClass = (DataDictionaryClass) e.next();
		// Only checked-out classes are checked in, so classes that were never checked out are left
		// untouched.
		if (ddClass.isCheckedOut()) {
			ddClass.checkIn(bRefresh, accessPrivilege);
		}
	}
	fireAccessChanged(2, bRefresh);
}

/**
 * Check out all data dictionary classes that are not new.
 */
@Override
public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		DataDictionaryClass ddClass = (DataDictionaryClass) e.next();
		// New classes are skipped because they do not yet exist on the server to check out.
		if (!ddClass.isNew()) {
			ddClass.checkOut(bRefresh, accessPrivilege);
		}
	}
	fireAccessChanged(4, bRefresh);
}

/**
 * Check out all data dictionary classes that are not new.
 */
@Override
public void checkOut(boolean bRefresh) throws Exception {
	checkOut(bRefresh, null);
}

/**
 * Undo the check out of all data dictionary classes.
 */
@Override
public void undoCheckOut() throws Exception {
	undoCheckOut(null);
}

/**
 * Undo the check out of all data dictionary classes.
 */
@Override
public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		((DataDictionaryClass) e.next()).undoCheckOut(accessPrivilege);
	}
	fireAccessChanged(8);
}

/**
 * @return True if any data dictionary class is checked out.
 */
@Override
public synchronized boolean isCheckedOut() {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		DataDictionaryClass ddc = ((DataDictionaryClass) e.next());
		if (ddc.isCheckedOut()) {
			return (true);
		}
	}
	return (false);
}

/**
 * Set the access level of all data dictionary classes.
 */
@Override
public void setAccessLevel(short value) throws Exception {
	setAccessLevel(value, null);
}

/**
 * Set the access level of all data dictionary classes.
 */
@Override
public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		((DataDictionaryClass) e.next()).setAccessLevel(value, accessPrivilege);
	}
	fireAccessChanged(value);
}

/**
 * @return The user who checked out the first checked out class, or null.
 */
@Override
public synchronized User getCheckedOutBy() {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		DataDictionaryClass ddc = ((DataDictionaryClass) e.next());
		if (ddc.isCheckedOut()) {
			return (ddc.getCheckedOutBy());
		}
	}
	return (null);
}

/**
 * Get the version number of the first data dictionary class.
 *
 * @return The version number, or 0 if there are no classes.
 */
@Override
public synchronized int getVersion() {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		DataDictionaryClass ddc = ((DataDictionaryClass) e.next());
		return (ddc.getVersion());
	}

	return (0);
}

/**
 * Set the version number.
 *
 * @param value The new version number.
 */
@Override
public synchronized void setVersion(int value) {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		((DataDictionaryClass) e.next()).setVersion(value);
	}
}
/**
 * Get the access level
 *
 * @return The access level value.
 */
@Override
public synchronized short getAccessLevel() {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		DataDictionaryClass ddc = ((DataDictionaryClass) e.next());
		// Reports 1 if any class has access level 1, else 0, including when there are no classes.
		// Other levels collapse to 0.
		if (ddc.getAccessLevel() == 1) {
			return (1);
		}
	}

	return (0);
}

/**
 * Set the update privilege of all data dictionary classes.
 */
@Override
public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		((DataDictionaryClass) e.next()).setUpdatePrivilege(privilege);
	}
}

/**
 * Set the delete privilege of all data dictionary classes.
 */
@Override
public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		((DataDictionaryClass) e.next()).setDeletePrivilege(privilege);
	}
}

/**
 * @return The update privilege of the first class, or null if there are no classes.
 */
@Override
public synchronized AccessPrivilege getUpdatePrivilege() {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		DataDictionaryClass ddc = ((DataDictionaryClass) e.next());
		return (ddc.getUpdatePrivilege());
	}
	return (null);
}

/**
 * @return The delete privilege of the first class, or null if there are no classes.
 */
@Override
public synchronized AccessPrivilege getDeletePrivilege() {
	ListIterator e = getClasses().listIterator();
	while (e.hasNext()) {
		DataDictionaryClass ddc = ((DataDictionaryClass) e.next());
		return (ddc.getDeletePrivilege());
	}
	return (null);

}

/**
 * Manager subsystem inner data setter method.
 *
 * @param innerData The data dictionary inner object.
 */
protected synchronized void setInnerData(DDataDictionary innerData) {
	super.setInnerData(innerData);
	// The old support is unhooked from its classes before being dropped, so stale listeners do not
	// keep dispatching into this object.
	if (dDataDictionary != null) {
		classSupport.cleanup();
		classSupport = null;
	}
	dDataDictionary = innerData;
	// A null innerData leaves classSupport null, and later getClasses calls would then fail.
	if (dDataDictionary != null) {
		initialize(dDataDictionary);
		fireRefreshed();
	}
}

/**
 * Manager subsystem inner data getter method.
 *
 * @return The data dictionary inner object.
 */
@Override
protected synchronized Object getInnerData() {
	super.getInnerData();
	// Syncs the class array, including removed classes, into the inner object before returning it
	// to the manager.
	dDataDictionary.setClasses((DDataDictionaryClass[]) classSupport.getInnerData());
	return (dDataDictionary);
}

/**
 * Return the children of this data dictionary client object.
 * @return Dictionary child list
 */
@Override
public synchronized List getChildren() {
    List result = new Vector();
    // The whole class vector is added as a single child element, not each class.
    result.add(getClasses());
    return result;
}

@Override
public void getLinkedObject(List result) {
    appendLinks(result, getClasses());
}

/**
 * Keeps the dictionary's class list, listens to each class and tracks removed, already-saved
 * classes so their deletion still reaches inner data.
 */
class DataDictionaryClassSupport extends AbstractClientListSupport implements ClientObjectListener {
	protected List removed = null;

	protected DataDictionaryClassSupport(AbstractClient owner, Object[] objects) {
		super(owner, objects);
		if (this.objects != null) {
			ListIterator e = this.objects.listIterator();
			while (e.hasNext()) {
				((DataDictionaryClass)e.next()).addClientObjectListener(this);
			}
		}
	}

	@Override
	protected Object toInnerData(Object target) {
		return (((DataDictionaryClass) target).getInnerData());
	}

	@Override
	protected Object fromInnerData(Object data) {
		DDataDictionaryClass dddc = (DDataDictionaryClass) data;
		// A positive key means the class is persisted and comes from the class manager's cache. If
		// that lookup fails, or the key is not positive, a new client object wraps the raw data.
		if (dddc.getKey() > 0) {
			try {
				return(owner.getServerImpl().getDataDictionaryClassManager().getObject(dddc.getName(), dddc.getNameSpace()));
			} catch (Exception x) {
				EventLog.dispatchException(x, this, "fromInnerData(" + dddc.getKey() + ")");
			}
		}
		return (new DataDictionaryClass(dddc, owner.getServer()));
	}

	@Override
	protected Class getInnerType() {
		return (DDataDictionaryClass.class);
	}

	private List getRemoved() {
		if (removed == null) {
			removed = new Vector();
		}
		return(removed);
	}

	@Override
	protected void cleanup() {
		if (objects != null) {
			ListIterator e = objects.listIterator();
			while (e.hasNext()) {
				((DataDictionaryClass)e.next()).removeClientObjectListener(this);
			}
		}
		super.cleanup();
		getRemoved().clear();
	}

	@Override
	public void objectSaved(KeyedStatusEvent event) {
		// Ignore saves while the owner is checked out.
		if (!(this.owner instanceof IAccessControl) || !(((IAccessControl) owner).isCheckedOut())) {
	            super.objectSaved(event);
	            getRemoved().clear();
		}
	}

	@Override
	public void dispatch(ClientObjectEvent e) {
		// Any child event marks the list changed, before the property change is fired.
		setChanged(true);

		// Property name is "Parent.Child" from stripped class names, e.g.
		// "DataDictionary.DataDictionaryClass" when both are shown classes.
		String propertyName =
			com.lorvetro.core.utility.Utility.stripClassName(e.getParent().getClass().getName()) +
				"." +
				com.lorvetro.core.utility.Utility.stripClassName(e.getChild().getClass().getName());

		switch (e.getID()) {
			// 11000 fires as an addition (old null, new child). 11001 fires as a removal (old
			// child, new null).
			case 11000 :
				owner.firePropertyChange(propertyName, (Object) null, e.getChild());
				break;

			case 11001 :
				owner.firePropertyChange(propertyName, e.getChild(), (Object) null);
				break;

			default :
				owner.firePropertyChange(propertyName, (Object) null, e.toString());
				break;
		}
	}
	
	@Override
	protected boolean addObject(Object object) {
		boolean rc = super.addObject(object);
		if (rc) {
			((DataDictionaryClass)object).addClientObjectListener(this);
		}
		return(rc);
	}
	
	@Override
	protected boolean removeObject(Object object) {
		boolean rc = super.removeObject(object);
		if (rc) {
			((DataDictionaryClass)object).removeClientObjectListener(this);
			// Only persisted classes are marked deleted and remembered. A new class is simply
			// dropped, since nothing on the server needs deleting.
			if (!((AbstractClient)object).isNew()) {
				((AbstractClient)object).markDeleted();
				getRemoved().add(object);
			}
		}
		return(rc);
	}

	@Override
	protected final Object getObject(String name) {
		if (objects != null && name != null) {
			for (int i = 0; i < objects.size(); i++) {
			DataDictionaryClass temp = (DataDictionaryClass) objects.get(i);
				if (name.equals(temp.getName())) {
					return temp;
				}
			}
		}
    		return null;
	}

	protected final Object getObject(long key) {
		if (objects != null) {
			for (int i = 0; i < objects.size(); i++) {
				DataDictionaryClass temp = (DataDictionaryClass) objects.get(i);
                if (key ==  temp.getKey()) {
                	return temp;
                }
            }
    	}
		return null;
	}

	@Override
	protected Object[] getInnerData() {
		// Removed classes come first, followed by the live list, so a save carries their deleted
		// state.
		Object[] newObjects = getInnerData(getRemoved());
		return(com.lorvetro.core.utility.Utility.add(newObjects, super.getInnerData()));
	}

	@Override
	protected void setInnerData(Object[] objects) {
		super.setInnerData(objects);
		if (this.objects != null) {
			// Iterates from the end so removals do not shift the indices still to be visited.
			// Deleted classes move from the live list to the removed list.
			for (int i = this.objects.size()-1; i >= 0; i--) {
				DataDictionaryClass o = (DataDictionaryClass)this.objects.get(i);
				if (o.isDeleted()) {
					this.objects.remove(i);
					getRemoved().add(o);
				}
			}
		}
	}
}
}
