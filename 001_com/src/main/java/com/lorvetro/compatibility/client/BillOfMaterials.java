/*
 * Wraps a bill-of-materials data object that is a buildtime DBom, a runtime DRuntimeBom or a
 * template DTemplateBom, and the runtime class of that object decides which item list, save
 * manager and key getters apply. The item, user-defined attribute and work instruction lists live
 * in transient helper objects that initialize builds from the data object. getInnerData copies
 * their current contents back into it before the data is serialized or its privilege keys are
 * read. setInnerData swaps in new data and rebuilds the helpers. The public Response-returning
 * methods wrap the throwing variants and turn an MESException into its response.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractBom;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBom;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateBom;
import com.lorvetro.shopflow.common.dataobjects.DTemplateBomItem;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class BillOfMaterials extends Categorical implements IBoundObject,
		IChildren, ILinkObject, INamedUDA, IWorkInstruction,
		IUpdateDeleteAccessControlled {

	/**
	 * Number of indexed UDA columns; getUDA(int) and setUDA(String, int) pass it to UDADefinition
	 * to turn an index into a key, and getUDACount reports it.
	 */
	public static final int TOTAL_UDA_COLUMN = 5;
	private transient long m_templateExpirationTime = -1;
	/**
	 * The underlying data object; the is*Bom checks and every cast below depend on its concrete
	 * class.
	 */
	private DAbstractBom dAbstractBom = null;
	/**
	 * The helpers are transient, so readObject must call initialize to rebuild them from
	 * dAbstractBom after deserialization.
	 */
	private transient DependentListSupport itemSupport;
	private transient UDAInstance udaSupport;
	private transient WorkInstructionListSupport wiSupport;

	protected BillOfMaterials(DAbstractBom obj, Server server) {
		super(obj, server);
		this.dAbstractBom = obj;
		initialize();
	}

	/**
	 * Starts from an empty DBom, so the new object is always a buildtime bom with type "Standard".
	 */
	protected BillOfMaterials(Server Server) {
		this(new DBom(), Server);
		setBomType("Standard");
		markNew();
	}

	/**
	 * Default reading restores dAbstractBom first, because initialize reads from it; the object is
	 * then added to the default server's bom manager cache.
	 */
	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		initialize();
		ServerImpl.getDefaultServer().getBomManager().addObjectToCache(this);
	}

	/**
	 * getInnerData runs first so that edits held only in the helper lists are copied into
	 * dAbstractBom before it is written; otherwise they would be missing from the stream.
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public String getClassType() {
		return "BillOfMaterials";
	}

	protected synchronized Object getInnerData() {
		super.getInnerData();

		// The item array type must match the data class; any bom that is neither buildtime nor
		// runtime is treated as a template. Only the buildtime branch also records whether the
		// item list changed.
		if (isBuildtimeBom()) {
			((DBom) dAbstractBom)
					.setBomItems((DBomItem[]) itemSupport.getInnerData());
			((DBom) dAbstractBom).setBomItemsChanged(itemSupport.isChanged());
		} else if (isRuntimeBom()) {
			((DRuntimeBom) dAbstractBom)
					.setBomItems((DRuntimeBomItem[]) itemSupport
							.getInnerData());
		} else {
			((DTemplateBom) dAbstractBom)
					.setBomItems((DTemplateBomItem[]) itemSupport
							.getInnerData());
		}

		// UDA and work instruction contents are written back for every bom kind, with the change
		// flag kept only for work instructions.
		dAbstractBom.setUserDefinedAttributes(udaSupport.getInnerData());
		dAbstractBom.setWorkInstructionKeys(wiSupport.getInnerData());
		dAbstractBom.setWorkInstructionKeysChanged(wiSupport.isChanged());

		return dAbstractBom;
	}

	/**
	 * The old UDA and work instruction helpers are cleaned up only when there was previous data.
	 * itemSupport is kept and refreshed by initialize instead. A null obj leaves the UDA and work
	 * instruction helpers null and fires no refresh.
	 */
	protected synchronized void setInnerData(DAbstractBom obj) {
		super.setInnerData(obj);

		if (this.dAbstractBom != null) {
			udaSupport.cleanup();
			wiSupport.cleanup();
			udaSupport = null;
			wiSupport = null;
		}

		this.dAbstractBom = obj;

		if (this.dAbstractBom != null) {
			initialize();
			fireRefreshed();
		}
	}

	/**
	 * itemSupport is created once and then refreshed with the new item array on later calls, while
	 * the UDA and work instruction helpers are built anew on every call.
	 */
	private void initialize() {
		if (isBuildtimeBom()) {
			if (itemSupport == null) {
				itemSupport = new BomItemSupport(this,
						((DBom) dAbstractBom).getBomItems());
			} else {
				itemSupport.refresh(((DBom) dAbstractBom).getBomItems());
			}
		} else if (isRuntimeBom()) {
			if (itemSupport == null) {
				itemSupport = new RuntimeBomItemSupport(this,
						((DRuntimeBom) dAbstractBom).getBomItems());
			} else {
				itemSupport.refresh(((DRuntimeBom) dAbstractBom).getBomItems());
			}
		} else {
			if (itemSupport == null) {
				itemSupport = new TemplateBomItemSupport(this,
						((DTemplateBom) dAbstractBom).getBomItems());
			} else {
				itemSupport.refresh(((DTemplateBom) dAbstractBom).getBomItems());
			}
		}

		udaSupport = new UDAInstance(this, dAbstractBom
				.getUserDefinedAttributes());
		wiSupport = new WorkInstructionListSupport(this, dAbstractBom
				.getWorkInstructionKeys());
	}

	/**
	 * Converts between BomItem wrappers and DBomItem data; the runtime and template variants below
	 * do the same for their own item data classes.
	 */
	class BomItemSupport extends DependentListSupport {
		BomItemSupport(AbstractClient owner, DBomItem[] array) {
			super(owner, array);
		}

		protected Class getInnerType() {
			return DBomItem.class;
		}

		protected Object toInnerData(Object target) {
			return ((BomItem) target).getInnerData();
		}

		protected Object fromInnerData(Object data) {
			return new BomItem((DBomItem) data, (Categorical) owner);
		}
	}

	class RuntimeBomItemSupport extends DependentListSupport {
		RuntimeBomItemSupport(AbstractClient owner, DRuntimeBomItem[] array) {
			super(owner, array);
		}

		protected Class getInnerType() {
			return DRuntimeBomItem.class;
		}

		protected Object toInnerData(Object target) {
			return ((BomItem) target).getInnerData();
		}

		protected Object fromInnerData(Object data) {
			return new BomItem((DRuntimeBomItem) data, (Categorical) owner);
		}
	}

	class TemplateBomItemSupport extends DependentListSupport {
		TemplateBomItemSupport(AbstractClient owner, DTemplateBomItem[] array) {
			super(owner, array);
		}

		protected Class getInnerType() {
			return DTemplateBomItem.class;
		}

		protected Object toInnerData(Object target) {
			return ((BomItem) target).getInnerData();
		}

		protected Object fromInnerData(Object data) {
			return new BomItem((DTemplateBomItem) data, (Categorical) owner);
		}
	}

	/**
	 * Delegates to the bom manager, which updates this object in place.
	 */
	protected synchronized void refresh_() throws MESException {
		getServerImpl().getBomManager().refresh(this);
	}

	/**
	 * Historical objects are rejected first. Buildtime boms are saved through the bom manager,
	 * runtime boms through the TBom manager, and template boms raise a RuntimeException.
	 */
	protected synchronized void save_(Time trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		disallowTransactionIfHistorical();

		if (isBuildtimeBom()) {
			getServerImpl().getBomManager().save(this, trxTime,
					comment, accessPrivilege);
		} else if (isRuntimeBom()) {
			getServerImpl().getTBomManager().save(this,
					trxTime, comment, accessPrivilege);
		} else
			throw new RuntimeException("save is not valid on Template Boms.");
	}

	/**
	 * After the base notification, each current item is told its parent was saved.
	 */
	protected synchronized void fireSaved() {
		super.fireSaved();
		if (itemSupport != null) {
			for (Iterator e = itemSupport.getAllObjects().listIterator(); e
					.hasNext();) {
				BomItem item = (BomItem) e.next();
				item.parentSaved();
			}
		}
	}

	// UDA Interface
	synchronized UDAInstance getUDA() {
		return udaSupport;
	}

	public synchronized Object getUDA(String key) throws MESException {
		return udaSupport.getUDA(key);
	}

	public synchronized void setUDA(Object value, String key)
			throws MESException {
		udaSupport.setUDA(value, key);
	}

	/**
	 * Returns the UDA as a string for the key derived from the index and TOTAL_UDA_COLUMN.
	 */
	public synchronized String getUDA(int index) {
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(
				TOTAL_UDA_COLUMN, index));
	}

	public synchronized void setUDA(String value, int index) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(
				TOTAL_UDA_COLUMN, index), value);
	}

	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	/**
	 * The name is derived from bom name and revision, which is why setBomName and setBomRevision
	 * also fire a "name" change.
	 */
	public String getName() {
		return AbstractClient.Utility.concat(getBomName(), getBomRevision());
	}

	/**
	 * The part's fields are read before taking the root lock. The new item gets a generated name,
	 * quantity 1 and this bom's key; a failure in setQuantity is ignored. With a null part only
	 * those three fields are set.
	 */
	public BomItem addBomItem(Part part) {
		BomItem object;
		String partNum = null, partRev = null, partDes = null;

		if (part != null) {
			partNum = part.getPartNumber();
			partRev = part.getPartRevision();
			partDes = part.getDescription();
		}

		synchronized (getRootLockObject()) {
			object = new BomItem(this);
			object.setName(generateName());
			try {
				object.setQuantity(new BigDecimal(1));
			} catch (Exception ex) {
			}
			if (part != null) {
				object.setPartNumber(partNum);
				object.setPartRevision(partRev);
				object.setDescription(partDes);
			}
			object.setBomKey(getKey());
			itemSupport.addObject(object);
		}
		return object;
	}

	/**
	 * Historical boms ignore the call. Buildtime and runtime boms take the item after it is
	 * reparented and given this bom's key, while template boms raise a RuntimeException.
	 */
	public synchronized void addBomItem(BomItem object) {
		if (isHistorical())
			return;
		object.setParent(this);
		object.setBomKey(this.dAbstractBom.getKey());
		if (isBuildtimeBom()) {
			itemSupport.addObject(object);
		} else if (isRuntimeBom()) {
			itemSupport.addObject(object);
		} else
			throw new RuntimeException("addBomItem only valid on Template Boms.");
	}

	/**
	 * Returns the lowest free "BomItemN" name counting from 1: with BomItem1 and BomItem2 present
	 * it returns BomItem3, and with only BomItem2 present it returns BomItem1.
	 */
	private String generateName() {
		int n = 1;
		while (getBomItem("BomItem" + n) != null)
			++n;
		return "BomItem" + n;
	}

	// IWorkInstruction interface.
	public synchronized void addWorkInstruction(WorkInstruction object) {
		wiSupport.addObject(object);
	}

	public synchronized void removeWorkInstruction(WorkInstruction object) {
		wiSupport.removeObject(object);
	}

	public final synchronized void setWorkInstructions(List objects) {
		wiSupport.setObjects(objects);
	}

	// IChildren Interface
	public synchronized List getChildren() {
		Vector result = new Vector();
		result.add(getBomItems());

		return result;
	}

	/**
	 * Work instructions and items are always appended, and the unit of measure only when one is
	 * set. A failed lookup of the unit is logged, not thrown, so the other links are still
	 * returned.
	 */
	public void getLinkedObject(List links) {
		appendLinks(links, getWorkInstructions());
		appendLinks(links, getBomItems());
		try {
			if (getUnitOfMeasure() != null) {
				appendLinks(links,
						(UnitOfMeasure) getServerImpl()
								.getUnitOfMeasureManager()
								.getUnitOfMeasureBySymbol(getUnitOfMeasure()));
			}
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getLinkedObject(" + getKey() + ")");
		}
	}

	/**
	 * An unsaved bom (key -1) equals only itself. Otherwise keys are compared, so two wrappers
	 * with key 42 are equal.
	 */
	public synchronized boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof BillOfMaterials) {
			if (getKey() == -1L) {
				result = (this == (BillOfMaterials) obj);
			} else {
				result = (getKey() == ((BillOfMaterials) obj).getKey());
			}
		}
		return result;
	}

	public synchronized long getBomKey() {
		return getKey();
	}

	public synchronized BomItem getBomItem(long key) {
		return (BomItem) itemSupport.getObject(key);
	}

	public synchronized BomItem getBomItem(String bomItemName) {
		return (BomItem) itemSupport.getObject(bomItemName);
	}

	public synchronized Vector getBomItems() {
		return new Vector(itemSupport.getAllObjects());
	}

	public String getBomName() {
		return ((DAbstractBom) dAbstractBom).getBomName();
	}

	public String getBomRevision() {
		return ((DAbstractBom) dAbstractBom).getRevision();
	}

	public synchronized String getBomType() {
		return ((DAbstractBom) dAbstractBom).getType();
	}

	/**
	 * Only template boms have a handle key; other kinds return -1.
	 */
	public synchronized long getTemplateHandleKey() {
		return (isTemplateBom()) ? ((DTemplateBom) dAbstractBom)
				.getHandleKey() : -1;
	}

	/**
	 * Only runtime boms track an object; buildtime and template boms return -1 here and null from
	 * getTrackedObjectType.
	 */
	public synchronized long getTrackedObjectKey() {
		return (isBuildtimeBom() || isTemplateBom()) ? -1
				: ((DRuntimeBom) dAbstractBom).getTrackedObjectKey();
	}

	public synchronized String getTrackedObjectType() {
		return (isBuildtimeBom() || isTemplateBom()) ? null
				: ((DRuntimeBom) dAbstractBom).getTrackedObjectType();
	}

	/**
	 * The unit key is the tracked object key, so it is -1 for non-runtime boms.
	 */
	public synchronized long getUnitKey() {
		return getTrackedObjectKey();
	}

	public synchronized String getUnitOfMeasure() {
		return dAbstractBom.getUnitOfMeasure();
	}

	/**
	 * Assumes the helper's list is a Vector; unlike getBomItems, no copy is made.
	 */
	public synchronized Vector getWorkInstructions() {
		return (Vector) wiSupport.getAllObjects();
	}

	public String getRevision() {
		return getBomRevision();
	}

	public synchronized boolean isBuildtimeBom() {
		return (dAbstractBom instanceof DBom);
	}

	public synchronized boolean isRuntimeBom() {
		return (dAbstractBom instanceof DRuntimeBom);
	}

	public synchronized boolean isTemplateBom() {
		return (dAbstractBom instanceof DTemplateBom);
	}

	public synchronized void removeBomItem(BomItem object) {
		itemSupport.removeObject(object);
	}

	/**
	 * Saves with null time, comment and privilege.
	 */
	public Response save() {
		return save(null, null, null);
	}

	/**
	 * The old name is captured before the change so that the derived "name" event carries both
	 * values.
	 */
	public synchronized void setBomName(String bomName) {
		String oldBomName = getBomName();
		String oldName = getName();
		((DAbstractBom) dAbstractBom).setBomName(bomName);
		firePropertyChange("bomName", oldBomName, getBomName());
		firePropertyChange("name", oldName, getName());
	}

	public synchronized void setBomRevision(String bomRevision) {
		String oldValue = getRevision();
		String oldName = getName();
		((DAbstractBom) dAbstractBom).setRevision(bomRevision);
		firePropertyChange("revision", oldValue, getRevision());
		firePropertyChange("name", oldName, getName());
	}

	public synchronized void setBomType(String type) {
		String oldValue = getBomType();
		((DAbstractBom) dAbstractBom).setType(type);
		firePropertyChange("bomType", oldValue, getBomType());
	}

	public synchronized void setUnitOfMeasure(String value) {
		String oldValue = dAbstractBom.getUnitOfMeasure();
		dAbstractBom.setUnitOfMeasure(value);
		firePropertyChange("unitOfMeasure", oldValue, value);
	}

	/**
	 * Returns bom name and revision in a nicely formatted string
	 */
	public String toString() {
		return AbstractClient.Utility.format(getBomName(), getBomRevision());
	}

	/**
	 * A historical bom reports success without asking the manager.
	 */
	public synchronized boolean unload() {
		if (isHistorical())
			return true;
		return getServerImpl().getBomManager().unloadObject(this);
	}

	/**
	 * An MESException replaces the empty response with the one it carries.
	 */
	public Response xref() {
		Response r;
		r = new Response();
		try {
			XRefResults results = xref_();
			r.setResult(results);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	protected synchronized XRefResults xref_() throws MESException {
		return getServerImpl().getBomManager().xref(this);
	}

	public Response delete(Time trxTime, String comment) {
		return delete(trxTime, comment, (AccessPrivilege) null);
	}

	public Response delete(Time trxTime, String comment,
			AccessPrivilege accessPrivilege) {
		Response r;
		r = new Response();
		try {
			Delete(trxTime, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public void Delete(Time trxTime, String comment) throws MESException {
		Delete(trxTime, comment, (AccessPrivilege) null);
	}

	/**
	 * Uses the delete privilege returned by getDeletePrivilegeWithCUDSupport instead of none.
	 */
	public void DeleteWithCUDSupport(Time trxTime, String comment)
			throws MESException {
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	/**
	 * fireDeleted runs only if delete_ completes; an exception skips the notification.
	 */
	public synchronized void Delete(Time trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}

	protected synchronized void delete_(Time trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getBomManager().delete(this, trxTime,
				comment, accessPrivilege);
	}

	/**
	 * The object name joins name and revision with a dot, for example "Frame.A".
	 */
	protected void setupDCInstance(DCInstance instance) {
		super.setupDCInstance(instance);
		instance.setObjectName(getBomName() + "." + getBomRevision());
	}

	/**
	 * A null privilege is stored as key -1. getInnerData is used to reach the data object, which
	 * also copies the helper lists back into it.
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData())
				.getUpdatePrivilegeKey();
		long privilegeKey = (privilege == null ? -1 : privilege.getKey());
		((IUDAccessControlled) getInnerData())
				.setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey,
				privilegeKey);
	}

	public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData())
				.getDeletePrivilegeKey();
		long privilegeKey = (privilege == null ? -1 : privilege.getKey());
		((IUDAccessControlled) getInnerData())
				.setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey,
				privilegeKey);
	}

	/**
	 * The key is looked up through the access privilege manager. A failed lookup is logged and
	 * null is returned, so callers must handle null.
	 */
	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;
		try {
			privilege = (AccessPrivilege) getServerImpl()
					.getAccessPrivilegeManager().getObject(
							((IUDAccessControlled) getInnerData())
									.getUpdatePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	}

	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try {
			privilege = (AccessPrivilege) getServerImpl()
					.getAccessPrivilegeManager().getObject(
							((IUDAccessControlled) getInnerData())
									.getDeletePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}
}
