package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * This class contains TaskItems which define access to fieldset views
 */
public class TaskItem
		extends Dependent
		implements ILinkObject, Serializable
{
	/**
	 * The same DTaskItem instance is also handed to the superclass constructor, so both levels see
	 * one data object rather than copies.
	 */
	private DTaskItem dTaskItem;
	/**
	 * Cache filled lazily by getFormName, or directly by setFormName. setFormKey clears it;
	 * setInnerData leaves it unchanged.
	 */
	private String formName;

	/**
	 * Transient so default serialization skips them. initialize() rebuilds each one from the key
	 * stored in dTaskItem. A reference changed through a setter reaches the stream only because
	 * writeObject calls getInnerData first, copying the keys back into dTaskItem.
	 */
	private transient AccessPrivilegeSupport createPrivilegeSupport;
	private transient AccessPrivilegeSupport updatePrivilegeSupport;
	private transient AccessPrivilegeSupport deletePrivilegeSupport;
	private transient ActivitySetSupport activitySetSupport;
	private transient ImageSupport largeImageSupport;
	private transient ImageSupport smallImageSupport;
	private transient NamedFilterSupport filterSupport;

	/**
	 * Create a new, empty TaskItem on the underlying data object.
	 */
	protected TaskItem(Categorical parent)
	{
		// The chained constructor has already run initialize() against the fresh data object.
		// markNew() is applied only by the two constructors that create their own DTaskItem, never
		// by those given an existing one.
		this(new DTaskItem(), parent);
		markNew();
	}

	/**
	 * Create a new, empty TaskItem on the underlying data object.
	 */
	protected TaskItem(Server server)
	{
		this(new DTaskItem(), server);
		markNew();
	}

	/**
	 * Create a TaskItem on the underlying data object, populating it from the
	 * data object provided.
	 *
	 * @param dTaskItem Data object to initialize value from
	 */
	protected TaskItem(DTaskItem dTaskItem, Categorical parent)
	{
		super(dTaskItem, parent);
		this.dTaskItem = dTaskItem;

		// dTaskItem is assigned on the line above because initialize() reads every reference key
		// from it. Reversing the two lines would fail on a null field.
		initialize();
	}

	/**
	 * Create a TaskItem on the underlying data object, populating it from the
	 * data object provided.
	 *
	 * @param dTaskItem Data object to initialize value from
	 */
	protected TaskItem(DTaskItem dTaskItem, Server server)
	{
		super(dTaskItem, server);
		this.dTaskItem = dTaskItem;

		initialize();
	}

	/**
	 * Read in object, using default functionality, then perform initialization.
	 */
	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException
	{
		// After the default read every transient support field is null. initialize() rebuilds them
		// from the keys restored inside dTaskItem; without it every reference getter and setter
		// would throw NullPointerException.
		aInputStream.defaultReadObject();

		initialize();
	}

	/**
	 * Write out object, forcing inner data correct, then using default functionality.
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException
	{
		// Called for its side effect, not its result. It copies the current keys from the
		// transient support objects into dTaskItem. Without it the stream would carry whatever
		// keys dTaskItem last held, and any reference set since the last sync would be lost.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Initialize object, called from constructor on creation and de-serialization.
	 */
	private void initialize()
	{
		createPrivilegeSupport = new AccessPrivilegeSupport(this,
				dTaskItem.getAccessPrivilege1Key());
		updatePrivilegeSupport = new AccessPrivilegeSupport(this,
				dTaskItem.getAccessPrivilege2Key());
		deletePrivilegeSupport = new AccessPrivilegeSupport(this,
				dTaskItem.getAccessPrivilege3Key());
		activitySetSupport = new ActivitySetSupport(this,
				dTaskItem.getActivitySetKey());
		largeImageSupport =
				new ImageSupport(this, dTaskItem.getLargeImageKey());
		smallImageSupport =
				new ImageSupport(this, dTaskItem.getSmallImageKey());
		filterSupport = new NamedFilterSupport(this, dTaskItem.getFilterKey());
	}

	/**
	 * Class type identifier of this object.
	 */
	@Override
	public String getClassType()
	{
		// Fixed identifier returned for every instance, whether it was created new or loaded from
		// a data object.
		return "TaskItem";
	}

	/**
	 * @see com.lorvetro.compatibility.client.AbstractClient#getInnerData()
	 */
	@Override
	protected Object getInnerData()
	{
		// Held on the root lock so no setter can change a support object while its key is being
		// copied into dTaskItem.
		synchronized (getRootLockObject())
		{
			// The superclass copies its own state first; then this level writes the seven
			// reference keys. The same dTaskItem object is returned.
			super.getInnerData();

			// Each support's inner data is the key of its current reference, written back into the
			// matching field that initialize() read it from.
			dTaskItem.setAccessPrivilege1Key(createPrivilegeSupport.getInnerData());
			dTaskItem.setAccessPrivilege2Key(updatePrivilegeSupport.getInnerData());
			dTaskItem.setAccessPrivilege3Key(deletePrivilegeSupport.getInnerData());
			dTaskItem.setActivitySetKey(activitySetSupport.getInnerData());
			dTaskItem.setLargeImageKey(largeImageSupport.getInnerData());
			dTaskItem.setSmallImageKey(smallImageSupport.getInnerData());
			dTaskItem.setFilterKey(filterSupport.getInnerData());

			return dTaskItem;
		}
	}

	/**
	 * @see com.lorvetro.compatibility.client.AbstractClient#setInnerData(Object)
	 */
	protected void setInnerData(DTaskItem dTaskItem)
	{
		synchronized (getRootLockObject())
		{
			super.setInnerData(dTaskItem);

			// The supports are cleared only when a replacement data object is given. With null,
			// the old supports stay, but dTaskItem itself becomes null.
			if (dTaskItem != null)
			{
				createPrivilegeSupport = null;
				updatePrivilegeSupport = null;
				deletePrivilegeSupport = null;
				activitySetSupport = null;
				largeImageSupport = null;
				smallImageSupport = null;
				filterSupport = null;
			}

			// The field must hold the new object before initialize(), which builds fresh supports
			// from its keys.
			this.dTaskItem = dTaskItem;

			if (dTaskItem != null)
			{
				initialize();
				// Fired last, after the supports are rebuilt, so listeners reading references see
				// the new data. With a null data object no refresh is fired.
				fireRefreshed();
			}
		}
	}

	/**
	 * Get the name of this TaskItem.  Treated as a read-only property.
	 *
	 * @return String name.
	 */
	@Override
	public String getName()
	{
		return dTaskItem.getName();
	}

	/**
	 * Get the main access privilege of this TaskItem.
	 *
	 * @return AccessPrivilege to obtained.
	 *
	 * @see #setAccessPrivilege1(AccessPrivilege)
	 */
	public AccessPrivilege getAccessPrivilege1()
	{
		synchronized (getRootLockObject())
		{
			// The cast holds because AccessPrivilegeSupport passes AccessPrivilege.class to its
			// superclass as the type of the referenced object. The other reference getters rely on
			// the same pairing.
			return (AccessPrivilege) createPrivilegeSupport.getObject();
		}
	}

	/**
	 * Get the secondary access privilege of this TaskItem.
	 *
	 * @return AccessPrivilege to obtained.
	 *
	 * @see #setAccessPrivilege2(AccessPrivilege)
	 */
	public AccessPrivilege getAccessPrivilege2()
	{
		synchronized (getRootLockObject())
		{
			return (AccessPrivilege) updatePrivilegeSupport.getObject();
		}
	}

	/**
	 * Get the tertiary access privilege of this TaskItem.
	 *
	 * @return AccessPrivilege to obtained.
	 *
	 * @see #setAccessPrivilege3(AccessPrivilege)
	 */
	public AccessPrivilege getAccessPrivilege3()
	{
		synchronized (getRootLockObject())
		{
			return (AccessPrivilege) deletePrivilegeSupport.getObject();
		}
	}

	/**
	 * Get the ActivitySet for this TaskItem, to be run when the item in
	 * clicked on a tool bar or tree.  Optional for this TaskItem.
	 *
	 * @return ActivitySet to obtained.
	 *
	 * @see #setActivitySet(ActivitySet)
	 */
	public ActivitySet getActivitySet()
	{
		synchronized (getRootLockObject())
		{
			return (ActivitySet) activitySetSupport.getObject();
		}
	}

	/**
	 * Get the back variable name of this TaskItem.  When editing occurs using
	 * this TaskItem, the specified variable will be populated with the item in
	 * the list which was most recently edited.
	 *
	 * @return String name to obtained.
	 *
	 * @see #setBackVariable(String)
	 */
	public String getBackVariable()
	{
		synchronized (getRootLockObject())
		{
			return dTaskItem.getBackVariable();
		}
	}

	/**
	 * Get the class name of this TaskItem - for Java clients - used when edit
	 * is performed off this TaskItem.  The class specified must support and
	 * implement the interface ProgramFeedback.
	 *
	 * @return String name to obtained.
	 *
	 * @see #setClassName(String)
	 */
	public String getClassName()
	{
		synchronized (getRootLockObject())
		{
			return dTaskItem.getClassName();
		}
	}

	/**
	 * Get the named filter assigned to this TaskItem. Optional for this
	 * TaskItem.
	 *
	 * @return NamedFilter to obtained.
	 *
	 * @see #setFilter(NamedFilter)
	 */
	public NamedFilter getFilter()
	{
		synchronized (getRootLockObject())
		{
			return (NamedFilter) filterSupport.getObject();
		}
	}

	/**
	 * Get the filter category for those filters assigned to this Task. This is
	 * optional data and only used when there is both a named filter and filter
	 * category assigned to this TaskItem.
	 *
	 * @return String category to obtain.
	 * 
	 * @see #setFilterCategory(String)
	 */
	public String getFilterCategory()
	{
		synchronized (getRootLockObject())
		{
			return dTaskItem.getFilterCategory();
		}
	}

	/**
	 * Get the form for this TaskItem  required.
	 *
	 * @return long key to form to obtained.
	 *
	 * @see #getForm()
	 * @see #setFormKey(long)
	 */
	public long getFormKey()
	{
		synchronized (getRootLockObject())
		{
			return dTaskItem.getFormKey();
		}
	}

	/**
	 * Obtain the name of the Form which this TaskItem has a relationship with
	 * through the form key.  The name is cached after the first lookup.  If
	 * no form is found and no name was set, then null will be returned.
	 * The form can be obtained with {@link #getForm()}.
	 * The form key can be obtained with {@link #getFormKey()}.
	 *
	 * @return String name of Form which this TaskItem has a relationship with
	 *         through the form key.
	 *
	 * @see #getFormKey()
	 * @see #getForm()
	 */
	public String getFormName()
	{
		synchronized (getRootLockObject())
		{
			// The lookup runs only while the cache is empty. If no form is found the cache stays
			// null, so every later call repeats the lookup until a form appears or a name is set.
			if (formName == null)
			{
				DeAnzaForm form = getForm();
				if (form != null)
				{
					this.formName = form.getName();
				}
			}
			return formName;
		}
	}

	/**
	 * Obtain the Form which this TaskItem has a relationship with through the
	 * form key.  If the form is not found, then null will be returned.
	 * The form key can be obtained with {@link #getFormKey()}.
	 *
	 * @return DeAnzaForm to be obtained, if found, or null.
	 *
	 * @see #getFormKey()
	 * @see #getFormName()
	 * @see #setFormKey(long)
	 */
	public DeAnzaForm getForm()
	{
		synchronized (getRootLockObject())
		{
			DeAnzaForm result = null;
			// Any failure during lookup is logged with the form key and swallowed, so callers
			// always get either the form or null, never an exception.
			try
			{
				result =
						(DeAnzaForm) getServerImpl()
						.getFormManager().getObject(getFormKey());
			}
			catch (Exception e)
			{
				EventLog.dispatchException(e, this, "getForm(" + getFormKey()
						+ ")");
			}

			return result;
		}
	}

	/**
	 * Get the large image to be used with this TaskItem - for Java clients.
	 * Optional for this TaskItem.
	 *
	 * @return DsImage to obtained.
	 *
	 * @see #getSmallImage()
	 * @see #setLargeImage(DsImage)
	 */
	public DsImage getLargeImage()
	{
		synchronized (getRootLockObject())
		{
			return (DsImage) largeImageSupport.getObject();
		}
	}

	/**
	 * Get the maximum rows which can be displayed or edited using this
	 * TaskItem.
	 *
	 * @return int number of rows taskitem can handle.
	 *
	 * @see #setMaxRows(int)
	 */
	public int getMaxRows()
	{
		synchronized (getRootLockObject())
		{
			return dTaskItem.getMaxRows();
		}
	}

	/**
	 * Get the short TaskItem description - shown in parent task.  As TaskItems
	 * can be of different types, this text will be displayed in the Task list
	 * in the appropriate control.
	 *
	 * @return String short description to obtained.
	 *
	 * @see #getShortDescriptionMsgId()
	 * @see #setShortDescription(String)
	 */
	public String getShortDescription()
	{
		synchronized (getRootLockObject())
		{
			return dTaskItem.getShortDescription();
		}
	}

	/**
	 * Get the short TaskItem description reference message identifier.  The
	 * description this ID points to is shown in integrated Task list in the
	 * appropriate control.  If not populated, then the non-reference version
	 * will be used instead.
	 *
	 * @return String short description reference message identifier to obtained.
	 *
	 * @see #getShortDescription()
	 * @see #setShortDescriptionMsgId(String)
	 */
	public String getShortDescriptionMsgId()
	{
		synchronized (getRootLockObject())
		{
			return dTaskItem.getShortDescriptionMsgId();
		}
	}

	/**
	 * Get the small image to be used with this TaskItem - for Java clients.
	 * Optional for this TaskItem.
	 *
	 * @return DsImage to obtained.
	 *
	 * @see #getLargeImage()
	 * @see #setSmallImage(DsImage)
	 */
	public DsImage getSmallImage()
	{
		synchronized (getRootLockObject())
		{
			return (DsImage) smallImageSupport.getObject();
		}
	}

	/**
	 * Get the type of the TaskItem - see TaskItemTypes for range of values.
	 *
	 * @return short type to obtained.
	 *
	 * @see TaskItemTypes
	 * @see #setTaskItemType(short)
	 */
	public short getTaskItemType()
	{
		synchronized (getRootLockObject())
		{
			return dTaskItem.getTaskItemType();
		}
	}

	/**
	 * Get the parent task of this TaskItem.
	 *
	 * @return Task to be obtained.
	 *
	 * @see #getTaskKey()
	 */
	public Task getParentTask()
	{
		synchronized (getRootLockObject())
		{
			return (Task) getParent();
		}
	}

	/**
	 * Get the parent task key of this TaskItem.  This is optional
	 * data, as this TaskItem is a child of the Task specified here.  This in
	 * fact is the inverse reference to a TaskItem being an owned child of a
	 * Task.
	 *
	 * @return long key to parent to obtained.
	 *
	 * @see #setTaskKey(long)
	 */
	public long getTaskKey()
	{
		return dTaskItem.getTaskKey();
	}

	/**
	 * Get the tool tip to be used with this TaskItem.  This appears as a tip
	 * when hovering over the task item on a tool bar or in a integrated Task
	 * Tree.  Optional for this TaskItem.
	 *
	 * @return String tool tip to obtained.
	 *
	 * @see #getToolTipMsgId()
	 * @see #setToolTip(String)
	 */
	public String getToolTip()
	{
		synchronized (getRootLockObject())
		{
			return dTaskItem.getToolTip();
		}
	}

	/**
	 * Get the tool tip reference message identifier to be used with this
	 * TaskItem.  This appears as a tip when hovering over the task item on a
	 * tool bar or in a integrated Task Tree.  If not populated, then the
	 * non-reference version will be used instead.  Optional for this TaskItem.
	 *
	 * @return String tool tip reference message identifier to obtained.
	 *
	 * @see #getToolTip()
	 * @see #setToolTipMsgId(String)
	 */
	public String getToolTipMsgId()
	{
		synchronized (getRootLockObject())
		{
			return dTaskItem.getToolTipMsgId();
		}
	}

	/**
	 * Set the main access privilege of this TaskItem.
	 *
	 * @param accessPrivilege to use.
	 *
	 * @see #getAccessPrivilege1()
	 */
	public void setAccessPrivilege1(AccessPrivilege accessPrivilege)
	{
		synchronized (getRootLockObject())
		{
			createPrivilegeSupport.setObject(accessPrivilege);
		}
	}

	/**
	 * Set the secondary access privilege of this TaskItem.
	 *
	 * @param accessPrivilege to use.
	 *
	 * @see #getAccessPrivilege2()
	 */
	public void setAccessPrivilege2(AccessPrivilege accessPrivilege)
	{
		synchronized (getRootLockObject())
		{
			updatePrivilegeSupport.setObject(accessPrivilege);
		}
	}

	/**
	 * Set the tertiary access privilege of this TaskItem.
	 *
	 * @param accessPrivilege to use.
	 *
	 * @see #getAccessPrivilege3()
	 */
	public void setAccessPrivilege3(AccessPrivilege accessPrivilege)
	{
		synchronized (getRootLockObject())
		{
			deletePrivilegeSupport.setObject(accessPrivilege);
		}
	}

	/**
	 * Set the ActivitySet for this TaskItem, to be run when the item in
	 * clicked on a tool bar or tree.  Optional for this TaskItem.
	 *
	 * @param activitySet to use.
	 *
	 * @see #getActivitySet()
	 */
	public void setActivitySet(ActivitySet activitySet)
	{
		synchronized (getRootLockObject())
		{
			activitySetSupport.setObject(activitySet);
		}
	}

	/**
	 * Set the back variable name of this TaskItem.  When editing occurs using
	 * this TaskItem, the specified variable will be populated with the item in
	 * the list which was most recently edited.
	 *
	 * @param backVariable Name of back variable
	 *
	 * @see #getBackVariable()
	 */
	public void setBackVariable(String backVariable)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = dTaskItem.getBackVariable();
			dTaskItem.setBackVariable(backVariable);
			// The old value is read before the data object changes, so the event carries both
			// values. Listeners are notified while the root lock is still held.
			firePropertyChange("backVariable", oldValue, backVariable);
		}
	}

	/**
	 * Set the class name of this TaskItem - for Java clients - used when edit
	 * is performed off this TaskItem.  The class specified must support and
	 * implement the interface ProgramFeedback.
	 *
	 * @param className name of class
	 *
	 * @see #getClassName()
	 */
	public void setClassName(String className)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = dTaskItem.getClassName();
			dTaskItem.setClassName(className);
			firePropertyChange("className", oldValue, className);
		}
	}

	/**
	 * Set the named filter assigned to this TaskItem. Optional for this
	 * TaskItem.
	 *
	 * @param object Filter to assign
	 *
	 * @see #getFilter()
	 */
	public void setFilter(NamedFilter object)
	{
		synchronized (getRootLockObject())
		{
			filterSupport.setObject(object);
		}
	}

	/**
	 * Set the filter category for those filters assigned to this Task. This is
	 * optional data and only used when there is both a named filter and filter
	 * category assigned to this TaskItem.
	 *
	 * @param filterCategory String category to use
	 * 
	 * @see #getFilterCategory()
	 */
	public void setFilterCategory(String filterCategory)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = dTaskItem.getFilterCategory();
			dTaskItem.setFilterCategory(filterCategory);
			firePropertyChange("filterCategory", oldValue, filterCategory);
		}
	}

	/**
	 * Set the form for this TaskItem  required.  The long key specified will
	 * be applied to this TaskItem in its form key field.
	 *
	 * @param formKey to be used to represent this relationship.
	 *
	 * @see #getForm()
	 * @see #getFormKey()
	 */
	public void setFormKey(long formKey)
	{
		synchronized (getRootLockObject())
		{
			long oldValue = dTaskItem.getFormKey();
			dTaskItem.setFormKey(formKey);
			// A form name cached earlier belongs to the previous form, so getFormName looks it up again.
			formName = null;
			firePropertyChange("formKey", oldValue, formKey);
		}
	}

	/**
	 * Set the cached name of the Form for this TaskItem.  The form key is
	 * not changed.
	 * The name can be obtained with {@link #getFormName()}.
	 *
	 * @param name Name of the Form
	 *
	 * @see #getFormName()
	 * @see #setFormKey(long)
	 */
	public void setFormName(String name)
	{
		synchronized (getRootLockObject())
		{
			// Stores the name directly without consulting the form manager. It does not fire a
			// property change and does not touch the form key.
			this.formName = name;
		}
	}

	/**
	 * Set the large image to be used with this TaskItem - for Java clients.
	 * Optional for this TaskItem.
	 *
	 * @param largeImage to use.
	 *
	 * @see #getLargeImage()
	 */
	public void setLargeImage(DsImage largeImage)
	{
		synchronized (getRootLockObject())
		{
			largeImageSupport.setObject(largeImage);
		}
	}

	/**
	 * Set the maximum rows which can be displayed or edited using this
	 * TaskItem.
	 *
	 * @param maxRows New number of rows for taskitem.
	 *
	 * @see #getMaxRows()
	 */
	public void setMaxRows(int maxRows)
	{
		synchronized (getRootLockObject())
		{
			long oldValue = dTaskItem.getMaxRows();
			dTaskItem.setMaxRows(maxRows);
			firePropertyChange("maxRows", oldValue, maxRows);
		}
	}

	/**
	 * Set the short TaskItem description - shown in parent task.  As TaskItems
	 * can be of different types, this text will be displayed in the Task list
	 * in the appropriate control.
	 *
	 * @param description short description to use.
	 *
	 * @see #getShortDescription()
	 */
	public void setShortDescription(String description)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = dTaskItem.getShortDescription();
			dTaskItem.setShortDescription(description);
			firePropertyChange("shortDescription", oldValue, description);
		}
	}

	/**
	 * Set the short TaskItem description reference message identifier.  The
	 * description this ID points to is shown in integrated Task list in the
	 * appropriate control.  If not populated, then the non-reference version
	 * will be used instead.
	 *
	 * @param descriptionMsgId short description reference message identifier
	 *			to use.
	 *
	 * @see #getShortDescriptionMsgId()
	 */
	public void setShortDescriptionMsgId(String descriptionMsgId)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = dTaskItem.getShortDescriptionMsgId();
			dTaskItem.setShortDescriptionMsgId(descriptionMsgId);
			firePropertyChange("shortDescriptionMsgId", oldValue, descriptionMsgId);
		}
	}

	/**
	 * Set the small image to be used with this TaskItem - for Java clients.
	 * Optional for this TaskItem.
	 *
	 * @param smallImage to use.
	 *
	 * @see #getSmallImage()
	 */
	public void setSmallImage(DsImage smallImage)
	{
		synchronized (getRootLockObject())
		{
			smallImageSupport.setObject(smallImage);
		}
	}

	/**
	 * Set the type of the TaskItem - see TaskItemTypes for range of values.
	 *
	 * @param taskItemType new type to use.
	 *
	 * @see TaskItemTypes
	 * @see #getTaskItemType()
	 */
	public void setTaskItemType(short taskItemType)
	{
		synchronized (getRootLockObject())
		{
			short oldValue = dTaskItem.getTaskItemType();
			dTaskItem.setTaskItemType(taskItemType);
			firePropertyChange("taskItemType", oldValue, taskItemType);
		}
	}

	/**
	 * Set the parent task key of this TaskItem.  This is optional
	 * data, as this TaskItem is a child of the Task specified here.  This in
	 * fact is the inverse reference to a TaskItem being an owned child of a
	 * Task.
	 *
	 * @param taskKey to use.
	 *
	 * @see #getTaskKey()
	 */
	public void setTaskKey(long taskKey)
	{
		synchronized (getRootLockObject())
		{
			long oldValue = dTaskItem.getTaskKey();
			dTaskItem.setTaskKey(taskKey);
			firePropertyChange("taskKey", oldValue, taskKey);
		}
	}

	/**
	 * Set the tool tip to be used with this TaskItem.  This appears as a tip
	 * when hovering over the task item on a tool bar or in a integrated Task
	 * Tree.  Optional for this TaskItem.
	 *
	 * @param toolTip tool tip to use.
	 *
	 * @see #getToolTip()
	 */
	public void setToolTip(String toolTip)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = dTaskItem.getToolTip();
			dTaskItem.setToolTip(toolTip);
			firePropertyChange("toolTip", oldValue, toolTip);
		}
	}

	/**
	 * Set the tool tip reference message identifier to be used with this
	 * TaskItem.  This appears as a tip when hovering over the task item on a
	 * tool bar or in a integrated Task Tree.  If not populated, then the
	 * non-reference version will be used instead.  Optional for this TaskItem.
	 *
	 * @param toolTipMsgId tool tip reference message identifier to use.
	 *
	 * @see #getToolTipMsgId()
	 */
	public void setToolTipMsgId(String toolTipMsgId)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = dTaskItem.getToolTipMsgId();
			dTaskItem.setToolTipMsgId(toolTipMsgId);
			firePropertyChange("toolTipMsgId", oldValue, toolTipMsgId);
		}
	}

	/**
	 * Get access to linked objects associated with this data.
	 * Added to result List :
	 * <UL>
	 * <LI>named filter
	 * <LI>form
	 * <LI>activity set
	 * <LI>large image
	 * <LI>small image
	 * <LI>access privilege 1
	 * <LI>access privilege 2
	 * <LI>access privilege 3
	 * </UL>
	 *
	 * @param result List to receive results of inquiry
	 *
	 * @see ILinkObject
	 */
	@Override
	public void getLinkedObject(List result)
	{
		// Each getter takes the root lock on its own, so the eight reads are not one atomic
		// snapshot. The order matches the documented list. A missing reference is passed to
		// appendLinks as null, and getForm may also log a lookup failure here.
		appendLinks(result, getFilter());
		appendLinks(result, getForm());
		appendLinks(result, getActivitySet());
		appendLinks(result, getLargeImage());
		appendLinks(result, getSmallImage());
		appendLinks(result, getAccessPrivilege1());
		appendLinks(result, getAccessPrivilege2());
		appendLinks(result, getAccessPrivilege3());
	}

	/**
	 * A support class to assist in managing the relationship between
	 * task items and access privileges.
	 */
	class AccessPrivilegeSupport extends ReferenceObjectSupport
	{
		/**
		 * The class literal given to the superclass fixes the type the stored key refers to; the
		 * getter casts depend on it. The owner is the enclosing TaskItem, passed in from
		 * initialize().
		 */
		protected AccessPrivilegeSupport(AbstractClient owner, long id)
		{
			super(AccessPrivilege.class, owner, id);
		}
	}

	/**
	 * A support class to assist in managing the relationship between
	 * task items and activity sets.
	 */
	class ActivitySetSupport extends ReferenceObjectSupport
	{
		/**
		 * Pairs the activity set key with ActivitySet.class, which getActivitySet relies on when
		 * casting.
		 */
		protected ActivitySetSupport(AbstractClient owner, long id)
		{
			super(ActivitySet.class, owner, id);
		}
	}

	/**
	 * A support class to assist in managing the relationship between
	 * task items and images.
	 */
	class ImageSupport extends ReferenceObjectSupport
	{
		/**
		 * Used for both the large and the small image. Each instance keeps its own key, so the two
		 * images change independently.
		 */
		protected ImageSupport(AbstractClient owner, long id)
		{
			super(DsImage.class, owner, id);
		}
	}

	/**
	 * A support class to assist in managing the relationship between
	 * TaskItems and NamedFilters.
	 */
	class NamedFilterSupport extends ReferenceObjectSupport
	{
		/**
		 * Pairs the filter key with NamedFilter.class, which getFilter relies on when casting.
		 */
		protected NamedFilterSupport(AbstractClient owner, long id)
		{
			super(NamedFilter.class, owner, id);
		}
	}
}
