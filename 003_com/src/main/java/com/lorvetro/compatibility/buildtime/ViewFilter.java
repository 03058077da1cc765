/*
 * Holds a named, serializable view filter: a table of enabled client object classes plus a list of
 * property constraints, which isVisible uses to decide whether an object passes. A new filter
 * starts with every class in TYPES enabled, and setEnabled adds or removes entries. isVisible
 * checks the constraints only for objects whose exact runtime class is enabled. Name changes are
 * announced to PropertyChangeListeners kept in a lazily created transient list, so copies made by
 * dup or by deserialization start with no listeners.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

import javax.swing.event.EventListenerList;

class ViewFilter implements Serializable
{
	static final long serialVersionUID = -3455774540395354684L;

	/**
	 * Every client class the filter knows about; the private constructor enables each one, so this
	 * array sets the default selection.
	 */
	static final Class[] TYPES = new Class[]
	{
		AccessPrivilege.class, Account.class, ActivitySet.class, ActivitySetTask.class, Application.class, Area.class, AddOn.class, LibraryHolder.class, 
		ATDefinition.class, BillOfMaterials.class, Carrier.class, CarrierClass.class, ChecklistDefinition.class, DataCollectionSet.class, 
		DataDictionary.class, EditorTask.class, Equipment.class, EquipmentClass.class, EventSheetHolder.class, NamedFilter.class, 
		FlexibleStateModel.class, DeAnzaForm.class, FormTask.class, Hierarchy.class, DsImage.class, DsList.class, LabelDataDefinition.class, 
		LabelDesign.class, LDTemplate.class, LDTagSetDefinition.class, Locale.class, Location.class, MasterRecipe.class, DsMessages.class, 
		Part.class, PartClass.class, ProcessBillOfMaterials.class, ProductionLine.class, ProductionQueue.class, ReportDataDefinition.class, 
		ReportDesign.class, ResourceCondition.class, ResourceRoute.class, Route.class, Operation.class, SemanticProperty.class, 
		SemanticPropertySet.class, Shift.class, Site.class, Station.class, StorageUnit.class, StorageUnitClass.class, StorageZone.class, 
		Subroutine.class, TaskGroup.class, TestDefinition.class, UnitOfMeasure.class, User.class, UserGroup.class, WorkCenter.class, 
		WorkCenterClass.class, WorkInstruction.class, WorkSchedule.class
	};

	/**
	 * Runs once at class load and reorders the shared array in place, so code iterating TYPES sees
	 * classes in case-insensitive order of the names ClassUtility.getDisplayName returns, not in
	 * the listed order.
	 */
	static
	{
		Arrays.sort(TYPES, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return String.CASE_INSENSITIVE_ORDER.compare(ClassUtility.getDisplayName((Class)o1), ClassUtility.getDisplayName((Class)o2));
			}
		});
	}

	String name = "";

	/**
	 * Keys are classes and values are true Booleans only: setEnabled removes a key instead of
	 * storing false, so the presence of a key means enabled.
	 */
	Hashtable types = new Hashtable();

	/**
	 * Default constraints checked by isVisible in array order; an object of an enabled class must
	 * pass all four. The short code given with each property name is interpreted by
	 * PropertyConstraint.
	 */
	PropertyConstraint[] filter = new PropertyConstraint[] 
	{
		new PropertyConstraint("Name", (short)4), new PropertyConstraint("Description", (short)4),
		new PropertyConstraint("Category", (short)4), new PropertyConstraint("LastModifiedTime", (short)6)
	};

	/**
	 * Being transient, this is also null again in any deserialized copy, so every use checks for
	 * null first.
	 */
	transient EventListenerList listeners; //starts out null

	/**
	 * Enables all TYPES before setting the name; no listener can be registered yet, so the name
	 * event fired here reaches nobody, and a null name leaves the empty default.
	 */
	ViewFilter(String name)
	{
		this();

		setName(name);
	}

	//private secondary constructor implementation
	private ViewFilter()
	{
		for (int i = 0; i < TYPES.length; i++)
		{
			setEnabled(TYPES[i], true);
		}
	}

	void addEventListener(PropertyChangeListener listener)
	{
		if (listeners == null)
		{
			listeners = new EventListenerList();
		}

		listeners.add(PropertyChangeListener.class, listener);
	}

	void removeEventListener(PropertyChangeListener listener)
	{
		if (listeners != null)
		{
			listeners.remove(PropertyChangeListener.class, listener);
		}
	}

	private void invoke(PropertyChangeEvent e)
	{
		if (listeners != null)
		{
			Object[] listenerList = listeners.getListenerList();
			// getListenerList returns alternating class and listener entries, so the loop steps by
			// two from the last pair back and notifies the most recently added listener first.
			for (int i = listenerList.length - 2; i >= 0; i -= 2)
			{
				if (listenerList[i] == PropertyChangeListener.class)
				{
					((PropertyChangeListener)listenerList[i + 1]).propertyChange(e);
				}
			}
		}
	}

	private void firePropertyChangeEvent(String property, Object oldValue, Object newValue)
	{
		invoke(new PropertyChangeEvent(this, property, oldValue, newValue));
	}

	/**
	 * Makes a deep copy by serializing to bytes and reading them back, so the copy shares no type
	 * table or constraint array with this filter. If either step throws, the exception is logged
	 * and null is returned, so callers must handle null.
	 */
	ViewFilter dup()
	{
		ViewFilter result = null;

		try
		{
			result = (ViewFilter)Utility.fromByteArray(Utility.toByteArray(this));
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "dup()");
		}

		return result;
	}

	/**
	 * The argument is the source: this filter takes its name, type table and constraint array. The
	 * table and array are assigned by reference, so afterwards setEnabled on either filter changes
	 * both. Only the name change fires an event, and only when the name differs.
	 */
	void copy(ViewFilter target)
	{
		setName(target.name);
		setTypes(target.types);
		setFilter(target.filter);
	}

	/**
	 * Looks up the exact class, so a subclass of an enabled type is not enabled unless it has its
	 * own entry; a missing entry gives false.
	 */
	boolean isEnabled(Class type)
	{
		Boolean enable = (Boolean)types.get(type);

		return enable != null ? enable.booleanValue() : false;
	}

	void setEnabled(Class type, boolean value)
	{
		if (value)
		{
			types.put(type, new Boolean(value));
		}
		else
		{
			types.remove(type);
		}
	}

	String getName()
	{
		return name;
	}

	void setName(String value)
	{
		// Null is ignored and an equal name fires nothing, so listeners hear only real changes.
		if ((value != null) && !value.equals(name))
		{
			String oldValue = getName();
			name = value;
			firePropertyChangeEvent("name", oldValue, getName());
		}
	}

	PropertyConstraint[] getFilter()
	{
		return filter;
	}

	private void setFilter(PropertyConstraint[] value)
	{
		filter = value;
	}

	Hashtable getTypes()
	{
		return types;
	}

	private void setTypes(Hashtable value)
	{
		types = value;
	}

	/**
	 * Objects of an enabled class must pass every constraint, and the first failing one ends the
	 * check with false; objects of other classes skip the constraints and keep the default true.
	 * The target must be non-null because getClass is called on it.
	 */
	boolean isVisible(Object target)
	{
		boolean result = true;

		if (isEnabled(target.getClass()))
		{
			for (int i = 0; i < filter.length; i++)
			{
				if (!filter[i].isValid(target))
				{
					return false;
				}
			}
		}
		return result;
	}

	/**
	 * Gives the name as the text form, which default Swing list and combo renderers display.
	 */
	public String toString()
	{
		return getName();
	}
}
