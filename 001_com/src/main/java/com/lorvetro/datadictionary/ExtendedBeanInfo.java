/*
 * Builds a JavaBeans BeanInfo that joins the properties introspected from a bean class with
 * user-defined-attribute (UDA) properties and with elements kept in a data dictionary class, then
 * wraps each one in an ExtendedPropertyDescriptor. The public constructor looks up or creates the
 * data dictionary class first, because the message pack, the internationalization support and
 * every descriptor lookup read that shared field. Descriptors are built before any message pack is
 * fetched, since creating a new pack walks all descriptors to create their labels. Plain BeanInfo
 * queries other than the bean and property descriptors go to the wrapped basic BeanInfo, and the
 * UDA methods can swap UDA descriptors onto a generated wrapper class.
 */
package com.lorvetro.datadictionary;

import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DataDictionaryElement;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.INamedUDA;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class ExtendedBeanInfo implements BeanInfo
{

	/**
	 * Source of the bean class, the introspected properties and every BeanInfo answer that is not
	 * extended here.
	 */
	private BeanInfo basicBeanInfo;

	private ExtendedBeanDescriptor extendedBeanDescriptor;

	/**
	 * Order is the standard properties, then the UDA properties, then the data-dictionary-only
	 * properties; the UDA entries may later be replaced in place by replaceUdaProperties.
	 */
	private ExtendedPropertyDescriptor[] extendedPropertyDescriptors;

	private ServerImpl serverImpl;

	private Locale defaultLocale;

	private Locale currentLocale;

	private InternationalizationSupport internationalizationSupport;

	private DataDictionaryClass dataDictionaryClass;

	/**
	 * Number of UDA descriptors found at construction; zero makes the UDA wrapper methods return
	 * the plain bean class or bean.
	 */
	private int nrUDAs = 0;

	/**
	 * Element names that get the mandatory flag when getDataDictionaryElement creates a new
	 * element; the match is exact and case sensitive.
	 */
	private static final List DefaultMandatoryColumns = Collections.unmodifiableList(Arrays.asList(new String[] {"name", "revision"}));

	public ExtendedBeanInfo(BeanInfo basicBean, ServerImpl server) throws IntrospectionException
	{
		super();
		this.basicBeanInfo = basicBean;
		this.serverImpl = server;

		// Must run first: it sets the dataDictionaryClass field that getDataDictionaryClass,
		// getInternationalizationSupport and the descriptors read later.
		DataDictionaryClass ddClass = getOrCreateDataDictionaryClass();

		extendedBeanDescriptor = new ExtendedBeanDescriptor(basicBeanInfo.getBeanDescriptor(), this);

		Class beanClass = basicBeanInfo.getBeanDescriptor().getBeanClass();
		PropertyDescriptor[] stdPropertyDescriptors = basicBeanInfo.getPropertyDescriptors();
		Vector extendedDescriptors = new Vector();
		extendedDescriptors.addAll(getStandardPropertyDescriptors(stdPropertyDescriptors));
		List udaPropertyDescriptors = getUdaPropertyDescriptors(beanClass, server);
		extendedDescriptors.addAll(udaPropertyDescriptors);
		// Taken from the UDA list alone, so data-dictionary-only descriptors added below do not
		// change the count used for wrapper classes.
		this.nrUDAs = udaPropertyDescriptors.size();

		// if ddClass is new only use property descriptors from java class,
		// otherwise also add the data dictionary elements not yet described
		if (!ddClass.isNew())
		{
			// The map is changed in place: names already covered by a standard or UDA descriptor
			// are removed, and only the names left become new descriptors.
			HashMap ddElementSet = getDDElementSet();
			removePropertyDescriptorsFromDDElements(extendedDescriptors, ddElementSet);
			extendedDescriptors.addAll(getDataDictPropertyDescriptors(beanClass, ddElementSet));
		}

		// create ExtendedPropertyDescriptors
		extendedPropertyDescriptors = new ExtendedPropertyDescriptor[extendedDescriptors.size()];
		// The array is filled before the message pack is fetched, because a new pack runs
		// createAllI18NLabels over these descriptors.
		extendedDescriptors.toArray(extendedPropertyDescriptors);
		DsMessages msgPack;

		// if data dictionary class is new save a new message pack with this class
		if (ddClass.isNew())
		{
			msgPack = getMessagePackForDataDictionary();
			// Sets the pack, collects and saves all message packs, then saves the new class.
			fillAndSaveDataDictionary(msgPack);
		} else
		{
			// An existing class without a pack gets one; if versioning is on and the class is not
			// checked out, the pack is not attached and only a log entry is written.
			msgPack = ddClass.getMessagePack();
			if (msgPack == null)
			{
				msgPack = getMessagePackForDataDictionary();
				if (!updateDataDictionaryClass(msgPack))
					EventLog.Write("Cannot add message pack '" + msgPack.getName() + "' to data dictionary '" + ddClass.toString() + "'.");
			}

		}
	}

	/**
	 * ExtendedBeanInfo constructor that should only be called to create a new
	 * DataDictionaryClass.
	 */
	protected ExtendedBeanInfo(DataDictionaryClass ddClass) throws Exception
	{
		super();

		// This constructor never looks up or creates a class; it only fills a class the caller
		// already created.
		if (!ddClass.isNew())
			throw new IllegalStateException(ddClass.getName() + " must be new");

		// The basic BeanInfo comes from the class id found by the data dictionary class name, not
		// from a bean passed in.
		this.basicBeanInfo = BeanInfoFactory.getBeanInfo(DataDictionaryClass.findClassId(ddClass.getName()));
		this.serverImpl = ddClass.getServerImpl();
		this.dataDictionaryClass = ddClass;

		extendedBeanDescriptor = new ExtendedBeanDescriptor(basicBeanInfo.getBeanDescriptor(), this);

		Class beanClass = basicBeanInfo.getBeanDescriptor().getBeanClass();
		PropertyDescriptor[] stdPropertyDescriptors = basicBeanInfo.getPropertyDescriptors();
		Vector extendedDescriptors = new Vector();
		extendedDescriptors.addAll(getStandardPropertyDescriptors(stdPropertyDescriptors));
		List udaPropertyDescriptors = getUdaPropertyDescriptors(beanClass, serverImpl);
		extendedDescriptors.addAll(udaPropertyDescriptors);
		this.nrUDAs = udaPropertyDescriptors.size();

		extendedPropertyDescriptors = new ExtendedPropertyDescriptor[extendedDescriptors.size()];
		extendedDescriptors.toArray(extendedPropertyDescriptors);

		dataDictionaryClass.setMessagePack(getMessagePackForDataDictionary());

		// Unlike fillAndSaveDataDictionary, the data dictionary class itself is not saved here.
		createAllExtendedInfos();
	}

	public ServerImpl getServer()
	{
		return serverImpl;
	}

	/**
	 * Returns a HashMap of all DataDictionaryElement's of the data dictionary
	 * class, keyed by element name for quick access.
	 * 
	 */
	private HashMap getDDElementSet()
	{
		// get all data dictionary elements
		HashMap ddElemSet = new HashMap();
		// Later elements with the same name replace earlier ones in the map, so each name keeps
		// only its last element.
		Vector ddElemVector = getDataDictionaryClass().getDataDictionaryElements();

		for (int i = 0; i < ddElemVector.size(); i++)
		{
			DataDictionaryElement dde = (DataDictionaryElement) ddElemVector.get(i);
			ddElemSet.put(dde.getName(), dde);
		}
		return ddElemSet;
	}

	/**
	 * Retrieves the message pack for the data dictionary class. If the message
	 * pack is new, all I18N labels are created and the message pack is saved.
	 * 
	 */
	private DsMessages getMessagePackForDataDictionary()
	{
		DataDictionaryClass ddClass = getDataDictionaryClass();
		InternationalizationSupport i18nSupport = getInternationalizationSupport();
		// The final true is passed to getMessagePack; the code that follows treats the result as
		// non-null and checks isNew to decide whether to fill it.
		DsMessages msgPack = i18nSupport.getMessagePack(ddClass, getLocale(), true);

		if (msgPack.isNew())
		{
			// Labels are created through the descriptor getters before the first save, so the
			// saved pack already holds them.
			createAllI18NLabels();
			msgPack.save(null, null);
		}
		return msgPack;
	}

	private void fillAndSaveDataDictionary(DsMessages msgPack)
	{
		dataDictionaryClass.setMessagePack(msgPack);
		createAllExtendedInfos();
		dataDictionaryClass.save();
	}

	/**
	 * With versioning off the change is applied and saved at once; with versioning on it is
	 * applied only to a checked-out class and is not saved here. Returns false when nothing was
	 * changed.
	 */
	private boolean updateDataDictionaryClass(DsMessages msgPack)
	{
		boolean allowUpdate;
		boolean versionsDisabled = !dataDictionaryClass.canCheckInOut();
		if (versionsDisabled)
			allowUpdate = true;
		else
			allowUpdate = dataDictionaryClass.isCheckedOut();
		if (allowUpdate)
		{
			dataDictionaryClass.setMessagePack(msgPack);
			if (versionsDisabled)
				dataDictionaryClass.save();
			return true;
		}
		return false;
	}

	/**
	 * Same check-out rule as the message-pack overload, applied to adding one element.
	 */
	private boolean updateDataDictionaryClass(DataDictionaryElement ddElement)
	{
		boolean allowUpdate;
		boolean versionsDisabled = !dataDictionaryClass.canCheckInOut();
		if (versionsDisabled)
			allowUpdate = true;
		else
			allowUpdate = dataDictionaryClass.isCheckedOut();
		if (allowUpdate)
		{
			dataDictionaryClass.addDataDictionaryElement(ddElement);
			if (versionsDisabled)
				dataDictionaryClass.save();
			return true;
		}
		return false;
	}

	/**
	 * This describes the property descriptors received from the basic bean info
	 * for the extended bean descriptor.
	 * 
	 * @return the property descriptors describing the standard properties
	 *         introspected from the java class.
	 * @exception IntrospectionException
	 */
	private List getStandardPropertyDescriptors(PropertyDescriptor[] propertyDescriptors) throws IntrospectionException
	{
		Vector standardPropertyDescriptors = new Vector();

		for (int i = 0; i < propertyDescriptors.length; i++)
		{
			PropertyDescriptor ppd = propertyDescriptors[i];
			// Each descriptor is wrapped unchanged; the wrapper links back to this object for its
			// data dictionary and message lookups.
			standardPropertyDescriptors.add(new ExtendedPropertyDescriptor(ppd, this));
		}
		return standardPropertyDescriptors;
	}

	/**
	 * This describes the property descriptors received from the user defined
	 * attributes for the extended bean descriptor.
	 * 
	 * @return the property descriptors describing the user defined attributes.
	 * @exception IntrospectionException
	 */
	private List getUdaPropertyDescriptors(Class beanClass, ServerImpl server) throws IntrospectionException
	{
		Vector udaPropertyDescriptors = new Vector();

		// The UDA class only decides whether UDAs apply; the object type is worked out from
		// beanClass itself.
		Class udaClass = getUdaClass(beanClass);
		if (udaClass != null)
		{
			short type;
			try
			{
				type = ClassUtility.toObjectType(beanClass);
			} catch (NullPointerException e)
			{
				// A NullPointerException from the type lookup is logged and yields an empty list
				// instead of failing construction.
				EventLog.logException(new Exception("The data type of the UDA class " + udaClass.getName() + " could not be determined.", e), this, "getUdaPropertyDescriptors");
				return udaPropertyDescriptors;
			}
			// A null instance from the UDA manager also yields an empty list.
			DUDAInstance uda = server.getUDAManager().getUserDefinedAttributes(type);
			if (uda != null)
			{
				DUDAInstanceItem[] udas = uda.getDataItems();

				for (int i = 0; i < udas.length; i++)
				{
					DUDAInstanceItem curUda = udas[i];
					// One UDA property descriptor is created for each data item, in the order of
					// the array.
					UdaPropertyDescriptor ppd = new UdaPropertyDescriptor(curUda, this);
					udaPropertyDescriptors.add(ppd);
				}
				return udaPropertyDescriptors;
			}
		}
		return udaPropertyDescriptors;
	}

	/**
	 * This removes any property that exist in the passed
	 * ExtendedPropertyDescriptors from the DataDictionaryElement's array. This
	 * will cause the DataDictionary's DataDictionaryElement's that will be
	 * added to the set of extended property descriptors to be only the extended
	 * property descriptors that are unique to the data dictionary class.
	 */
	private void removePropertyDescriptorsFromDDElements(Vector propertyDescriptors, HashMap ddElementSet)
	{
		// Lookups use the exact descriptor name, so an element whose name differs only in case
		// stays in the map and is described again.
		for (int i = 0; i < propertyDescriptors.size(); i++)
		{
			PropertyDescriptor ppd = (PropertyDescriptor) propertyDescriptors.get(i);

			String propName = ppd.getName();
			if (ddElementSet.containsKey(propName))
				ddElementSet.remove(propName);
		}
	}

	/**
	 * Upper-cases only the first character, e.g. "active" becomes "Active"; null or empty input
	 * comes back unchanged.
	 */
	private static String capitalize(String s)
	{
		if (s == null || s.length() == 0)
			return s;
		char[] chars = s.toCharArray();
		chars[0] = Character.toUpperCase(chars[0]);
		return new String(chars);
	}

	/**
	 * Creates a list of of ExtendedPropertyDescriptors described by the passed
	 * DataDictionaryElements.
	 * 
	 * @param beanClass
	 *            the class that holds the properties
	 * @param ddElementSet
	 *            the data dictionary elements keyed by name
	 */
	private List getDataDictPropertyDescriptors(Class beanClass, HashMap ddElementSet)
	{
		Vector dataDictPropertyDescriptors = new Vector();

		PropertyDescriptor ppd;
		// HashMap iteration order is not defined, so these descriptors end up in no fixed order
		// after the standard and UDA ones.
		Iterator it = ddElementSet.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry tmp = (Map.Entry) it.next();
			DataDictionaryElement dde = (DataDictionaryElement) tmp.getValue();
			String propertyName = dde.getName();

			try
			{
				// This java.beans constructor needs a setter plus an is or get reader, so a
				// property without a setter fails here.
				ppd = new PropertyDescriptor(propertyName, beanClass);
				dataDictPropertyDescriptors.add(new ExtendedPropertyDescriptor(ppd, this));
			} catch (IntrospectionException e1)
			{
				// try with naming like isXXX()
				try
				{
					// Fallback for read-only boolean-style properties: for "active" it looks for
					// isActive() with no setter.
					String getter = "is" + capitalize(propertyName);
					ppd = new PropertyDescriptor(propertyName, beanClass, getter, null);
					dataDictPropertyDescriptors.add(new ExtendedPropertyDescriptor(ppd, this));
				} catch (IntrospectionException e2)
				{
					// When both attempts fail, the element is skipped and the first failure is
					// logged as the cause.
					EventLog.logException(new Exception("Could not find the property for the data dictionary element '" + dde.getName() + "' in the class '" + beanClass.getName()
							+ "'.", e1), this, "getDataDictPropertyDescriptors");
				}
			}
		}
		return dataDictPropertyDescriptors;
	}

	/**
	 * Returns the first class in the hierarchy of beanClass that directly
	 * implements INamedUDA, or null if there is none.
	 */
	public static Class getUdaClass(Class beanClass)
	{
		// Only the interfaces each class declares directly are checked, not interfaces inherited
		// through other interfaces.
		Class[] interfaces = beanClass.getInterfaces();
		for (int i = 0; i < interfaces.length; i++)
		{
			Class interf = interfaces[i];
			if (interf == INamedUDA.class)
				return beanClass;
		}

		Class superClass = beanClass.getSuperclass();
		// Walks up one superclass per call; e.g. if only the parent of beanClass declares
		// INamedUDA, the parent is returned.
		if (superClass != null)
			return getUdaClass(superClass);
		// Reached after Object has been checked without a match.
		return null;
	}

	protected Locale getLocale()
	{
		// A current locale overrides the default; if neither is set the result is null.
		if (currentLocale != null)
			return currentLocale;
		return defaultLocale;
	}

	protected void setDefaultLocale(Locale defaultLocale)
	{
		this.defaultLocale = defaultLocale;
	}

	protected void setCurrentLocale(Locale currentLocale)
	{
		this.currentLocale = currentLocale;
	}

	protected InternationalizationSupport getInternationalizationSupport()
	{
		// Created on first use and bound to the data dictionary class at that moment, so it must
		// not be called before that field is set.
		if (internationalizationSupport == null)
			internationalizationSupport = new InternationalizationSupport(getDataDictionaryClass());
		return internationalizationSupport;
	}

	protected String getI18NMessage(FeatureDescriptor featureDescriptor, String extendedPropertyKey)
	{
		DataDictionaryClass ddClass = getDataDictionaryClass();
		return getInternationalizationSupport().getMessage(ddClass, featureDescriptor, extendedPropertyKey, getLocale());
	}

	protected String getI18NMessage(FeatureDescriptor featureDescriptor, String extendedPropertyKey, List toSave)
	{
		DataDictionaryClass ddClass = getDataDictionaryClass();
		return getInternationalizationSupport().getMessage(ddClass, featureDescriptor, extendedPropertyKey, getLocale(), toSave);
	}

	private DataDictionaryClass getOrCreateDataDictionaryClass()
	{
		if (dataDictionaryClass == null)
		{
			// The factory is fetched for this server; a missing class is created rather than
			// returning null.
			ExtendedBeanInfoFactory ebfi = ExtendedBeanInfoFactory.getInstance(serverImpl);
			Class beanClass = basicBeanInfo.getBeanDescriptor().getBeanClass();
			RuntimeException ex;

			try
			{
				dataDictionaryClass = ebfi.getDataDictionaryClass(beanClass);
			} catch (MESException ex1)
			{
				// A checked MESException is logged and rethrown unchecked, so the constructor
				// fails with a RuntimeException.
				ex = new RuntimeException("Unexpected problem when getting the DataDictionary.", ex1);
				EventLog.logException(ex, this, "getDataDictionaryClass()");
				throw ex;
			}
			if (dataDictionaryClass == null)
			{
				try
				{
					dataDictionaryClass = ebfi.createDataDictionaryClass(beanClass);
				} catch (MESException ex2)
				{
					ex = new RuntimeException("Unexpected problem when creating the DataDictionary.", ex2);
					EventLog.logException(ex, this, "getDataDictionaryClass()");
					throw ex;
				}
			}
		}
		return dataDictionaryClass;
	}

	public DataDictionaryClass getDataDictionaryClass()
	{
		return dataDictionaryClass;
	}

	protected DataDictionaryElement getDataDictionaryElement(ExtendedPropertyDescriptor extProp)
	{
		String propertyName = extProp.getName();
		DataDictionaryClass ddClass = getDataDictionaryClass();
		// Looks up the element by exact name and creates it with defaults the first time a
		// property asks for it.
		DataDictionaryElement ddElement = ddClass.getDataDictionaryElement(propertyName);
		if (ddElement == null)
		{
			ddElement = ddClass.createDataDictionaryElement();
			ddElement.setName(propertyName);
			boolean hasSetter = extProp.getWriteMethod() != null;
			// A property with no setter is always hidden and never editable; one with a setter is
			// hidden only if the basic descriptor is hidden.
			boolean isHidden = !hasSetter || extProp.getBasicPropertyDescriptor().isHidden();
			ddElement.setHidden(isHidden);
			boolean editable = hasSetter;
			ddElement.setEditable(editable);
			boolean isMandatory = DefaultMandatoryColumns.contains(propertyName);
			ddElement.setMandatory(isMandatory);

			// A new class keeps the element in memory to be saved with the class; an existing
			// class goes through the check-out rule and may leave the element unattached.
			if (ddClass.isNew())
				ddClass.addDataDictionaryElement(ddElement);
			else if (!updateDataDictionaryClass(ddElement))
				EventLog.Write("Could not add property '" + propertyName + "' to data dictionary '" + ddClass.toString() + "'.");
		}
		return ddElement;
	}

	/**
	 * @return Returns the extendedbeanDescriptor.
	 */
	public ExtendedBeanDescriptor getExtendedBeanDescriptor()
	{
		return extendedBeanDescriptor;
	}

	/**
	 * @return Returns the extendedPropertyDescriptors.
	 */
	public ExtendedPropertyDescriptor[] getExtendedPropertyDescriptors()
	{
		return extendedPropertyDescriptors;
	}

	public ExtendedPropertyDescriptor getExtendedPropertyDescriptor(String propertyName)
	{
		// Linear, case-insensitive match that returns the first descriptor found, so "Name" finds
		// "name"; null when none match.
		for (int i = 0; i < extendedPropertyDescriptors.length; i++)
		{
			ExtendedPropertyDescriptor pd = extendedPropertyDescriptors[i];
			if (pd.getName().equalsIgnoreCase(propertyName))
				return pd;
		}
		return null;
	}

	/**
	 * Retrieves the values of all attributes of the ExtendedBeanDescriptor and
	 * the ExtendedPropertyDescriptors and saves the collected message packs.
	 * 
	 */
	public void createAllExtendedInfos()
	{
		// Collects whatever the descriptors add while values are read; only DsMessages entries
		// among them are saved below.
		List toSave = new Vector();

		// add attributes from ExtendedBeanDescriptor
		ExtendedBeanDescriptor ebd = getExtendedBeanDescriptor();
		for (Enumeration e1 = ebd.attributeNames(); e1.hasMoreElements();)
		{
			String attribute = (String) e1.nextElement();
			// The value is read to get its side effect on toSave; the returned value is discarded.
			ebd.getValue(attribute, toSave);
		}

		// add attributes from ExtendedPropertyDescriptors
		ExtendedPropertyDescriptor[] epds = getExtendedPropertyDescriptors();
		if (epds != null)
		{
			for (int i = 0; i < epds.length; i++)
			{
				ExtendedPropertyDescriptor descriptor = epds[i];
				for (Enumeration e2 = descriptor.attributeNames(); e2.hasMoreElements();)
				{
					String attributeName = (String) e2.nextElement();
					descriptor.getValue(attributeName, toSave);
				}
			}
		}

		for (int i = 0; i < toSave.size(); i++)
		{
			Object o = toSave.get(i);
			if (o instanceof DsMessages)
			{
				DsMessages msgPack = (DsMessages) o;
				// Each pack is saved with this class's name, stripped by Utility.stripClassName,
				// as the second argument.
				msgPack.save(null, Utility.stripClassName(getClass().getName()));
			}
		}
	}

	// Creates a display name, short label, short description, validation rule
	// error and validation rule warning

	public void createAllI18NLabels()
	{
		// add attributes from ExtendedBeanDescriptor
		ExtendedBeanDescriptor ebd = getExtendedBeanDescriptor();
		// Getter results are discarded; the calls are made so each label is looked up, and created
		// where missing.
		ebd.getDisplayName();
		ebd.getShortDescription();
		ebd.getShortLabel();

		// add attributes from ExtendedPropertyDescriptors
		ExtendedPropertyDescriptor[] epds = getExtendedPropertyDescriptors();
		if (epds == null)
			return;
		// Validation messages are asked for only on properties, not on the bean descriptor.
		for (int i = 0; i < epds.length; i++)
		{
			ExtendedPropertyDescriptor descriptor = epds[i];
			descriptor.getDisplayName();
			descriptor.getShortDescription();
			descriptor.getShortLabel();
			descriptor.getValidationErrorMessage();
			descriptor.getValidationWarningMessage();
		}
	}

	/**
	 * This method returns a BeanDescriptor object that provides overall
	 * information about the JavaBeans component that this BeanInfo represents.
	 */
	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		// The extended descriptor is returned in place of the basic one.
		return extendedBeanDescriptor;
	}

	/**
	 * This method returns an array of PropertyDescriptor objects, describing
	 * all the properties that this JavaBeans component exports.
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The internal array is returned itself, so changes by a caller, or by
		// replaceUdaProperties, are seen by both sides.
		return extendedPropertyDescriptors;
	}

	@Override
	public int getDefaultEventIndex()
	{
		return basicBeanInfo.getDefaultEventIndex();
	}

	@Override
	public int getDefaultPropertyIndex()
	{
		return basicBeanInfo.getDefaultPropertyIndex();
	}

	@Override
	public Image getIcon(int iconKind)
	{
		return basicBeanInfo.getIcon(iconKind);
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo()
	{
		return basicBeanInfo.getAdditionalBeanInfo();
	}

	@Override
	public EventSetDescriptor[] getEventSetDescriptors()
	{
		return basicBeanInfo.getEventSetDescriptors();
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors()
	{
		return basicBeanInfo.getMethodDescriptors();
	}

	/**
	 * This method returns a delegator bean object with prepared for UDA access.
	 * 
	 * @param parentBean
	 *            Bean that needs UDA access.
	 */
	private Object createUdaObject(Class delegatorClass, Object parentBean)
	{
		Object delegatorBean;
		try
		{
			// Needs an accessible no-argument constructor and a public setParent(Object) on the
			// delegator class.
			delegatorBean = delegatorClass.newInstance();
			Class[] params = new Class[] {java.lang.Object.class};
			Method setParent = delegatorClass.getMethod("setParent", params);
			Object[] args = new Object[] {parentBean};
			setParent.invoke(delegatorBean, args);
		} catch (Exception ex)
		{
			EventLog.logException(ex, this, "createUdaObject(Class delegatorClass, Object parentBean)");
			// On any reflection failure the parent bean is returned unwrapped, so callers get an
			// object without UDA accessors instead of an exception.
			delegatorBean = parentBean;
		}
		return delegatorBean;
	}

	private void replaceUdaProperties(Class delegatorClass)
	{
		try
		{
			// Descriptors are replaced one by one; an exception stops the loop and leaves earlier
			// ones replaced and later ones unchanged.
			for (int i = 0; i < extendedPropertyDescriptors.length; i++)
			{
				ExtendedPropertyDescriptor propDesc = extendedPropertyDescriptors[i];
				if (propDesc instanceof UdaPropertyDescriptor)
				{
					String propName = propDesc.getName();
					String methName = ((UdaPropertyDescriptor) propDesc).getMethodName();
					// For a method name of "Color" the new descriptor uses getColor and setColor
					// on the delegator class.
					String readMethod = "get" + methName;
					String writeMethod = "set" + methName;
					Class type = ((UdaPropertyDescriptor) propDesc).getPropertyType();
					// The replacement keeps the property name and type but reads and writes
					// through the delegator class instead of the bean class.
					extendedPropertyDescriptors[i] = new UdaPropertyDescriptor(propName, delegatorClass, readMethod, writeMethod, this, type);
				}
			}
		} catch (Exception ex)
		{
			EventLog.logException(ex, this, "replaceUdaProperties(Class delegatorClass)");
		}
	}

	public Class getUdaWrapperClass(Class beanClass)
	{
		// Without UDAs the bean class is used as it is and no wrapper is looked up or built.
		if (nrUDAs <= 0)
			return beanClass;
		// get wrapper class
		DelegatorClassUtility dcu = DelegatorClassUtility.getInstance();
		// Wrappers are looked up by bean class and UDA count; one is built from the current
		// descriptors only when none is found.
		Class udaWrapperClass = dcu.findWrapperClass(beanClass, nrUDAs);
		if (udaWrapperClass == null)
			udaWrapperClass = dcu.buildWrapperClass(beanClass, nrUDAs, extendedPropertyDescriptors);
		return udaWrapperClass;
	}

	public void buildUdaAccessors(Class beanClass)
	{
		// With no UDAs this is the bean class, and replaceUdaProperties finds no UDA descriptors
		// to change.
		Class udaWrapperClass = getUdaWrapperClass(beanClass);
		// fix accessor methods
		replaceUdaProperties(udaWrapperClass);
	}

	public Object buildUdaBean(Object parentBean)
	{
		// Without UDAs the bean itself is returned and no descriptors are touched.
		if (nrUDAs <= 0)
			return parentBean;
		Class beanClass = basicBeanInfo.getBeanDescriptor().getBeanClass();
		// Every call runs replaceUdaProperties again, building new UDA descriptors on the wrapper
		// class before the wrapper instance is made.
		Class udaWrapperClass = getUdaWrapperClass(beanClass);
		// fix accessor methods
		replaceUdaProperties(udaWrapperClass);
		//return udaWrapper object
		return createUdaObject(udaWrapperClass, parentBean);
	}

	public DsMessages getMessagePack()
	{
		// Reads the pack straight from the data dictionary class, so it is null when none has been
		// attached.
		return getDataDictionaryClass().getMessagePack();
	}

	public String getMessageName()
	{
		// The name is computed by the internationalization support for the current data dictionary
		// class.
		return getInternationalizationSupport().getMessageName(getDataDictionaryClass());
	}

}
