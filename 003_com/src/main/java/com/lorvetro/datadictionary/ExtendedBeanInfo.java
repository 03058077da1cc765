/*
 * Wraps a basic BeanInfo and replaces its property list with extended descriptors tied to a data
 * dictionary. The descriptors are built in a fixed order: the standard ones from the basic bean
 * info, then user-defined attribute (UDA) descriptors from the server's UDA manager, then, for an
 * existing dictionary only, descriptors for dictionary elements that no earlier descriptor already
 * covers. The data dictionary class is fetched or created through ExtendedBeanInfoFactory, and a
 * message pack is attached to it. For a new dictionary, every descriptor attribute is looked up so
 * that the collected messages can be saved. The descriptors call back into getI18NMessage and
 * getDataDictionaryElement, and the UDA helpers can swap UDA descriptors for ones that act on a
 * generated wrapper class. The descriptor array must be filled before the message pack is created,
 * because creating a new pack walks that array.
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

/**
 * Only the bean descriptor and the property descriptors differ from the wrapped BeanInfo; every
 * other BeanInfo method delegates to it unchanged.
 */
public class ExtendedBeanInfo implements BeanInfo {

    /**
     * Supplies the bean class, the standard property descriptors, the events, methods and icons,
     * and the default indexes.
     */
    private BeanInfo basicBeanInfo;

    private ExtendedBeanDescriptor extendedBeanDescriptor;

    /**
     * Standard descriptors come first, in the basic order, followed by UDA descriptors and then
     * dictionary-element descriptors. replaceUdaProperties may overwrite UDA entries in place.
     */
    private ExtendedPropertyDescriptor[] extendedPropertyDescriptors;

    private ServerImpl serverImpl;

    private Locale defaultLocale;

    /**
     * getLocale prefers this value over defaultLocale; both stay null until their setters are
     * called.
     */
    private Locale currentLocale;

    /**
     * Created lazily by getInternationalizationSupport and reused afterwards.
     */
    private InternationalizationSupport internationalizationSupport;

    private DataDictionaryClass dataDictionaryClass;

    /**
     * Number of UDA descriptors found at construction. Zero means no wrapper class is built and
     * buildUdaBean returns the bean unchanged. The count also serves, with the bean class, as the
     * key for finding a wrapper class.
     */
    private int nrUDAs = 0;

    /**
     * Property names whose newly created dictionary elements are marked mandatory.
     */
    private static final List defaultMandatoryColumns = Collections
            .unmodifiableList(Arrays.asList(new String[] { "name",
                    "revision" }));

    public ExtendedBeanInfo(BeanInfo basicBean, ServerImpl server)
            throws IntrospectionException {
        this.basicBeanInfo = basicBean;
        this.serverImpl = server;
        // Must run first, because getDataDictionaryClass, and everything built on it, reads the
        // field set here. It throws a RuntimeException when the lookup or creation fails.
        DataDictionaryClass ddClass = this.getOrCreateDataDictionaryClass();

        // The descriptor keeps this object as a back-reference so that it can resolve its texts
        // through getI18NMessage.
        this.extendedBeanDescriptor = new ExtendedBeanDescriptor(this.basicBeanInfo
                .getBeanDescriptor(), this);

        // ShopFlow property descriptors:
        Class beanClass = this.basicBeanInfo.getBeanDescriptor().getBeanClass();
        PropertyDescriptor[] stdPropertyDescriptors = this.basicBeanInfo
                .getPropertyDescriptors();
        Vector extendedDescriptors = new Vector();
        extendedDescriptors
                .addAll(getStandardPropertyDescriptors(stdPropertyDescriptors));

        // create the uda property descriptors
        List udaPropertyDescriptors = getUdaPropertyDescriptors(beanClass,
                server);
        extendedDescriptors.addAll(udaPropertyDescriptors);
        // Recorded here so that the UDA wrapper methods know whether any UDA properties exist.
        this.nrUDAs = udaPropertyDescriptors.size();

        // A newly created dictionary has no elements yet, so the element-based descriptors are
        // only added for an existing one.
        if (!ddClass.isNew()) {
            // existing data dictionary: add the properties of its remaining elements
            HashMap ddElementSet = getDDElementSet();
            // Drops elements whose names already have a standard or UDA descriptor, so no property
            // appears twice. For example, an element "name" matching the getter-derived property
            // "name" is dropped, while an element "customField" with no descriptor stays and gets
            // one below.
            removePropertyDescriptorsFromDDElements(extendedDescriptors,
                    ddElementSet);
            // create the data dictionary element property descriptors
            extendedDescriptors.addAll(getDataDictPropertyDescriptors(
                    beanClass, ddElementSet));
        }

        // The array must be filled before any message pack is obtained: a new pack triggers
        // createAllI18NLabels, which iterates this array.
        this.extendedPropertyDescriptors = new ExtendedPropertyDescriptor[extendedDescriptors
                .size()];
        extendedDescriptors.toArray(this.extendedPropertyDescriptors);

        // A new dictionary gets its message pack and collected messages, then is saved as a whole.
        if (ddClass.isNew()) {
            // fill the new data dictionary and save it
            DsMessages msgPack = getMessagePackForDataDictionary();
            fillAndSaveDataDictionary(msgPack);
        } else {
            DsMessages msgPack = ddClass.getMessagePack();
            // An existing dictionary without a pack is given one only if updateDataDictionaryClass
            // allows it; otherwise the refusal is only logged and construction continues.
            if (msgPack == null) {
                // no message pack yet: set one
                msgPack = getMessagePackForDataDictionary();
                if (!updateDataDictionaryClass(msgPack))
                    EventLog.Write("Cannot add message pack '"
                            + msgPack.getName() + "' to data dictionary '"
                            + ddClass.toString() + "'.");
            }
        }
    }

    /**
     * Create ExtendedBeanInfo object for a given data dictionary description.
     * 
     * @param ddClass
     *            data dictionary description, must be new.
     * @throws Exception
     */
    protected ExtendedBeanInfo(DataDictionaryClass ddClass) throws Exception {
        // Only a new dictionary is accepted, because the steps below assume that no dictionary
        // elements exist and skip the element-based descriptors.
        if (!ddClass.isNew())
            throw new IllegalStateException(ddClass.getName() + " must be new");

        // Bean info is resolved from the class id registered for the dictionary's name, rather
        // than passed in.
        this.basicBeanInfo = BeanInfoFactory.getBeanInfo(DataDictionaryClass
                .findClassId(ddClass.getName()));
        this.serverImpl = ddClass.getServerImpl();
        this.dataDictionaryClass = ddClass;

        this.extendedBeanDescriptor = new ExtendedBeanDescriptor(this.basicBeanInfo
                .getBeanDescriptor(), this);

        // ShopFlow property descriptors:
        Class beanClass = this.basicBeanInfo.getBeanDescriptor().getBeanClass();
        PropertyDescriptor[] stdPropertyDescriptors = this.basicBeanInfo
                .getPropertyDescriptors();
        Vector extendedDescriptors = new Vector();
        extendedDescriptors
                .addAll(getStandardPropertyDescriptors(stdPropertyDescriptors));

        // create the uda property descriptors
        List udaPropertyDescriptors = getUdaPropertyDescriptors(beanClass,
                this.serverImpl);
        extendedDescriptors.addAll(udaPropertyDescriptors);
        this.nrUDAs = udaPropertyDescriptors.size();

        this.extendedPropertyDescriptors = new ExtendedPropertyDescriptor[extendedDescriptors
                .size()];
        extendedDescriptors.toArray(this.extendedPropertyDescriptors);

        // Unlike the public constructor, this one never calls ddClass.save(); only the DsMessages
        // objects collected by createAllExtendedInfos are saved here.
        this.dataDictionaryClass.setMessagePack(getMessagePackForDataDictionary());
        // collect and save the messages of all attributes
        this.createAllExtendedInfos();
    }

    /**
     * get the current ServerImpl
     * 
     * @return current ServerImpl
     */
    public ServerImpl getServer() {
        return this.serverImpl;
    }

    /**
     * Make a map of all data dictionary elements, keyed by name.
     */
    private HashMap getDDElementSet() {
        // Maps each element's name to the element. If two elements share a name, the later one in
        // the vector replaces the earlier.
        HashMap ddElemSet = new HashMap();
        Vector ddElemVector = getDataDictionaryClass()
                .getDataDictionaryElements();
        for (int i = 0; i < ddElemVector.size(); i++) {
            DataDictionaryElement dde = (DataDictionaryElement) ddElemVector
                    .get(i);
            ddElemSet.put(dde.getName(), dde);
        }
        return ddElemSet;
    }

    private DsMessages getMessagePackForDataDictionary() {
        DataDictionaryClass ddClass = getDataDictionaryClass();
        InternationalizationSupport i18nSupport = getInternationalizationSupport();
        // When the returned pack is new, every label getter is invoked so that its lookups run
        // before the pack is saved for the first time; an existing pack is returned without
        // saving.
        DsMessages msgPack = i18nSupport.getMessagePack(ddClass, getLocale(),
                true);
        if (msgPack.isNew()) {
            this.createAllI18NLabels();
            msgPack.save(null, null);
        }
        return msgPack;
    }

    private void fillAndSaveDataDictionary(DsMessages msgPack) {
        dataDictionaryClass.setMessagePack(msgPack);
        createAllExtendedInfos();
        dataDictionaryClass.save();
    }

    /**
     * Refused, returning false, when check-in/out is enabled and the dictionary is not checked
     * out. The dictionary is saved immediately only when versioning is disabled; a checked-out
     * dictionary keeps the change without saving here.
     */
    private boolean updateDataDictionaryClass(DsMessages msgPack) {
        boolean versionsDisabled = !dataDictionaryClass.canCheckInOut();
        // can update the data dictionary when
        // - data dictionary is checked out, or
        // - check in/out is disabled
        boolean allowUpdate = versionsDisabled
                || dataDictionaryClass.isCheckedOut();
        if (!allowUpdate)
            return false;

        dataDictionaryClass.setMessagePack(msgPack);
        if (versionsDisabled)
            dataDictionaryClass.save();
        return true;
    }

    /**
     * Same update rules as the message-pack overload, applied to adding a new element.
     */
    private boolean updateDataDictionaryClass(DataDictionaryElement ddElement) {
        boolean versionsDisabled = !dataDictionaryClass.canCheckInOut();
        // can add to data dictionary when
        // - data dictionary is checked out, or
        // - check in/out is disabled
        boolean allowUpdate = versionsDisabled
                || dataDictionaryClass.isCheckedOut();
        if (!allowUpdate)
            return false;

        dataDictionaryClass.addDataDictionaryElement(ddElement);
        if (versionsDisabled)
            dataDictionaryClass.save();
        return true;
    }

    /**
     * Create ExtendedPropertyDescriptors that extend the given
     * PropertyDescriptors.
     * 
     * @param propertyDescriptors
     * @return
     * @throws IntrospectionException
     */
    private List getStandardPropertyDescriptors(
            PropertyDescriptor[] propertyDescriptors)
            throws IntrospectionException {
        // Wraps each basic descriptor one-to-one, keeping its position, so that basic property
        // indexes stay valid.
        Vector standardPropertyDescriptors = new Vector();

        for (int i = 0; i < propertyDescriptors.length; i++) {
            PropertyDescriptor ppd = propertyDescriptors[i];
            standardPropertyDescriptors.add(new ExtendedPropertyDescriptor(ppd,
                    this));
        }
        return standardPropertyDescriptors;
    }

    /**
     * Returns an empty list when no class in the hierarchy implements INamedUDA directly, when the
     * object type cannot be determined, or when the UDA manager has no attributes for that type.
     */
    private List getUdaPropertyDescriptors(Class beanClass, ServerImpl server)
            throws IntrospectionException {
        Vector udaPropertyDescriptors = new Vector();
        Class udaClass = getUdaClass(beanClass);
        if (udaClass != null) {
            // type must be short for the uda-framework
            short type;
            try {
                // The type is taken from beanClass itself, not from the ancestor that getUdaClass
                // returned.
                type = ClassUtility.toObjectType(beanClass);
            } catch (NullPointerException e) {
                EventLog.logException(new Exception(
                                "The data type of the UDA class "
                                        + udaClass.getName()
                                        + " could not be determined.", e),
                                this, "getUdaPropertyDescriptors");
                // Returning an empty list lets construction go on with nrUDAs left at zero.
                return udaPropertyDescriptors;
            }
            DUDAInstance uda = server.getUDAManager()
                    .getUserDefinedAttributes(type);
            if (uda != null) {
                DUDAInstanceItem[] udas = uda.getDataItems();
                for (int i = 0; i < udas.length; ++i) {
                    DUDAInstanceItem curUda = udas[i];
                    UdaPropertyDescriptor ppd = new UdaPropertyDescriptor(
                            curUda, this);
                    udaPropertyDescriptors.add(ppd);
                }
            }
        }
        return udaPropertyDescriptors;
    }

    /**
     * Remove the elements that already have a PropertyDescriptor from the
     * given DataDictionaryElements.
     * 
     * @param propertyDescriptors
     * @param ddElementSet
     *            map of DataDictionaryElements keyed by name
     */
    private void removePropertyDescriptorsFromDDElements(Vector propertyDescriptors, HashMap ddElementSet) {
        // Name matching here is exact and case-sensitive, unlike getExtendedPropertyDescriptor.
        for (int i = 0; i < propertyDescriptors.size(); i++) {
            PropertyDescriptor ppd = (PropertyDescriptor) propertyDescriptors.get(i);
            String propName = ppd.getName();
            if (ddElementSet.containsKey(propName))
                ddElementSet.remove(propName);
        }
    }

    /**
     * Upper-cases only the first character, so "active" becomes "Active". A null or empty string
     * is returned as it is.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        char[] chars = s.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return new String(chars);
    }

    /**
     * @param beanClass
     * @param ddElementSet
     * @return the property descriptors for the given data dictionary elements
     */
    private List getDataDictPropertyDescriptors(Class beanClass, HashMap ddElementSet) {
        // Order follows HashMap iteration, so the element descriptors have no defined order among
        // themselves.
        Vector dataDictPropertyDescriptors = new Vector();
        Iterator it = ddElementSet.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry tmp = (Map.Entry)it.next();
            DataDictionaryElement dde = (DataDictionaryElement) tmp.getValue();
            String propertyName = dde.getName();
            PropertyDescriptor ppd;
            try {
                // The two-argument PropertyDescriptor requires both a read method and a matching
                // write method. When that fails, a read-only descriptor with an "is" getter is
                // tried next: for "active" that means isActive() and no setter. If both attempts
                // fail, the first exception is logged and the element is skipped.
                ppd = new PropertyDescriptor(propertyName, beanClass);
                dataDictPropertyDescriptors.add(new ExtendedPropertyDescriptor(ppd, this));
            } catch (IntrospectionException e1) {
                try {
                    // read-only property with an "is" getter
                    String getter = "is" + capitalize(propertyName);
                    ppd = new PropertyDescriptor(propertyName, beanClass, getter, null);
                    dataDictPropertyDescriptors.add(new ExtendedPropertyDescriptor(ppd, this));
                } catch (IntrospectionException e2) {
                    EventLog.logException(new Exception(
                            "Could not find the property for the data dictionary element '"
                                    + dde.getName() + "' in the class '" + beanClass.getName() + "'.", e1),
                            this, "getDataDictPropertyDescriptors");
                }
            }
        }
        return dataDictPropertyDescriptors;
    }

    /**
     * Returns the nearest class, starting with clazz itself, whose directly declared interfaces
     * include INamedUDA. For example, if B extends A and only A declares INamedUDA, getUdaClass(B)
     * returns A. Superinterfaces are not searched, and the method returns null when nothing
     * matches.
     */
    public static Class getUdaClass(Class clazz) {
        // check if beanClass is uda
        Class[] interfaces = clazz.getInterfaces();
        for (int i = 0; i < interfaces.length; ++i) {
            Class interf = interfaces[i];
            if (interf == INamedUDA.class)
                return clazz;
        }
        // check if a superclass of beanClass is uda
        Class superClass = clazz.getSuperclass();
        if (superClass != null) {
            Class uda = getUdaClass(superClass);
            if (uda != null)
                return uda;
        }
        return null;
    }

    /**
     * Returns the current Locale for this ExtendedBeanInfo. If no current
     * Locale has been set, the default locale is returned.
     * 
     * @return the current Locale.
     */
    protected Locale getLocale() {
        // Can return null when neither locale has been set.
        if (this.currentLocale != null)
            return this.currentLocale;
        return this.defaultLocale;
    }

    protected void setDefaultLocale(Locale defaultLocale) {
        this.defaultLocale = defaultLocale;
    }

    protected void setCurrentLocale(Locale currentLocale) {
        this.currentLocale = currentLocale;
    }

    protected InternationalizationSupport getInternationalizationSupport() {
        // Bound to whichever dictionary class is set at the first call.
        if (this.internationalizationSupport == null)
            this.internationalizationSupport = new InternationalizationSupport(
                    this.getDataDictionaryClass());
        return this.internationalizationSupport;
    }

    /**
     * @param featureDescriptor
     * @param extendedPropertyKey
     * @return
     */
    protected String getI18NMessage(FeatureDescriptor featureDescriptor,
            String extendedPropertyKey) {
        DataDictionaryClass ddClass = getDataDictionaryClass();
        // Resolves the text of one descriptor attribute for the current locale.
        String text = getInternationalizationSupport().getMessage(ddClass,
                featureDescriptor, extendedPropertyKey, this.getLocale());
        return text;
    }

    /**
     * @param featureDescriptor
     * @param extendedPropertyKey
     * @param toSave
     * @return
     */
    protected String getI18NMessage(FeatureDescriptor featureDescriptor,
            String extendedPropertyKey, List toSave) {
        DataDictionaryClass ddClass = getDataDictionaryClass();
        // The toSave list collects objects the lookup produces, so that createAllExtendedInfos can
        // persist them.
        String text = getInternationalizationSupport().getMessage(ddClass,
                featureDescriptor, extendedPropertyKey, this.getLocale(),
                toSave);
        return text;
    }

    /**
     * Returns the cached dictionary class when one is set. Otherwise it asks the factory for an
     * existing one and creates one only when the lookup returns null. Either MESException is
     * wrapped in a RuntimeException, logged and rethrown.
     */
    private DataDictionaryClass getOrCreateDataDictionaryClass() {
        if (this.dataDictionaryClass == null) {
            ExtendedBeanInfoFactory ebfi = ExtendedBeanInfoFactory
                    .getInstance(this.serverImpl);
            Class beanClass = this.basicBeanInfo.getBeanDescriptor().getBeanClass();
            try {
                this.dataDictionaryClass = ebfi.getDataDictionaryClass(beanClass);
            } catch (MESException ex1) {
                RuntimeException ex = new RuntimeException(
                        "Unexpected problem when getting the DataDictionary.",
                        ex1);
                EventLog.logException(ex, this, "getDataDictionaryClass()");
                throw ex;
            }
            if (this.dataDictionaryClass == null) {
                try {
                    this.dataDictionaryClass = ebfi.createDataDictionaryClass(beanClass);
                } catch (MESException ex2) {
                    RuntimeException ex = new RuntimeException(
                            "Unexpected problem when creating the DataDictionary.",
                            ex2);
                    EventLog.logException(ex, this, "getDataDictionaryClass()");
                    throw ex;
                }
            }
        }
        return this.dataDictionaryClass;
    }

    /**
     * @return the DataDictionaryClass of this ExtendedBeanInfo.
     */
    public DataDictionaryClass getDataDictionaryClass() {
        return this.dataDictionaryClass;
    }

    /**
     * @return the DataDictionaryElement for the given
     *         ExtendedPropertyDescriptor. If the given
     *         ExtendedPropertyDescriptor property has no DataDictionaryElement,
     *         the DataDictionaryElement is created and cached.
     */
    protected DataDictionaryElement getDataDictionaryElement(
            ExtendedPropertyDescriptor extProp) {
        // A missing element is created with defaults from the descriptor. It is hidden when there
        // is no setter or the basic descriptor is hidden, editable only with a setter, and
        // mandatory only for "name" or "revision". For example, a getter-only "revision" property
        // becomes hidden, not editable and mandatory.
        String propertyName = extProp.getName();
        DataDictionaryClass ddClass = this.getDataDictionaryClass();
        DataDictionaryElement ddElement = ddClass
                .getDataDictionaryElement(propertyName);
        if (ddElement == null) {
            // create ddElement
            ddElement = ddClass.createDataDictionaryElement();
            ddElement.setName(propertyName);
            boolean hasSetter = extProp.getWriteMethod() != null;
            boolean isHidden = !hasSetter
                    || extProp.getBasicPropertyDescriptor().isHidden();

            ddElement.setHidden(isHidden);

            boolean editable = hasSetter;
            ddElement.setEditable(editable);

            boolean isMandatory = defaultMandatoryColumns.contains(propertyName);
            ddElement.setMandatory(isMandatory);

            // A new dictionary takes the element directly and is saved later as a whole. An
            // existing one must pass the update rules; if refused, the element is still returned
            // but stays unattached, so a later call builds another.
            if (ddClass.isNew())
                ddClass.addDataDictionaryElement(ddElement);
            else if (!updateDataDictionaryClass(ddElement))
                EventLog.Write("Could not add property '" + propertyName
                        + "' to data dictionary '" + ddClass.toString() + "'.");
        }
        return ddElement;
    }

    public ExtendedBeanDescriptor getExtendedBeanDescriptor() {
        return this.extendedBeanDescriptor;
    }

    /**
     * @return the ExtendedPropertyDescriptors of the given ensemble bean class.
     */
    public ExtendedPropertyDescriptor[] getExtendedPropertyDescriptors() {
        return this.extendedPropertyDescriptors;
    }

    public ExtendedPropertyDescriptor getExtendedPropertyDescriptor(
            String propertyName) {
        // Case-insensitive linear search in which the first match wins; returns null when no name
        // matches.
        for (int i = 0; i < this.extendedPropertyDescriptors.length; ++i) {
            ExtendedPropertyDescriptor pd = this.extendedPropertyDescriptors[i];
            if (pd.getName().equalsIgnoreCase(propertyName))
                return pd;
        }
        return null;
    }

    /**
     * Calling getValue with the toSave list for every attribute of the bean descriptor and of each
     * property descriptor makes each lookup record what needs persisting. Only the DsMessages
     * entries are then saved, each with the stripped class name as the second argument; any other
     * collected objects are ignored.
     */
    public void createAllExtendedInfos() {
        List toSave = new Vector();
        ExtendedBeanDescriptor ebd = this.getExtendedBeanDescriptor();
        Enumeration e1 = ebd.attributeNames();
        while (e1.hasMoreElements()) {
            String attribute = (String) e1.nextElement();
            ebd.getValue(attribute, toSave);
        }
        ExtendedPropertyDescriptor[] epds = this.getExtendedPropertyDescriptors();
        if (epds != null) {
            for (int i = 0; i < epds.length; ++i) {
                ExtendedPropertyDescriptor descriptor = epds[i];
                Enumeration e2 = descriptor.attributeNames();
                while (e2.hasMoreElements()) {
                    String attributeName = (String) e2.nextElement();
                    descriptor.getValue(attributeName, toSave);
                }
            }
        }
        for (int i = 0; i < toSave.size(); i++) {
            Object o = toSave.get(i);
            if (o instanceof DsMessages)
                ((DsMessages) o).save(null,Utility.stripClassName(this.getClass().getName()));
        }
    }

    public void createAllI18NLabels() {
        ExtendedBeanDescriptor ebd = this.getExtendedBeanDescriptor();
        // Return values are discarded; the calls are made only for the lookups they trigger.
        ebd.getDisplayName();
        ebd.getShortDescription();
        ebd.getShortLabel();

        ExtendedPropertyDescriptor[] epds = this
                .getExtendedPropertyDescriptors();
        if (epds != null) {
            for (int i = 0; i < epds.length; ++i) {
                ExtendedPropertyDescriptor descriptor = epds[i];
                descriptor.getDisplayName();
                descriptor.getShortDescription();
                descriptor.getShortLabel();
                // Property descriptors also have their validation error and warning texts
                // resolved, which the bean descriptor does not.
                descriptor.getValidationErrorMessage();
                descriptor.getValidationWarningMessage();
            }
        }
    }

    public BeanDescriptor getBeanDescriptor() {
        return this.extendedBeanDescriptor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.BeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returns the internal array itself, so in-place UDA replacements are visible through
        // arrays already handed out.
        return this.extendedPropertyDescriptors;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.BeanInfo#getDefaultEventIndex()
     */
    public int getDefaultEventIndex() {
        return this.basicBeanInfo.getDefaultEventIndex();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.BeanInfo#getDefaultPropertyIndex()
     */
    public int getDefaultPropertyIndex() {
        // Remains valid as an index into the extended array because the standard descriptors
        // occupy its first positions in their basic order.
        return this.basicBeanInfo.getDefaultPropertyIndex();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.BeanInfo#getIcon(int)
     */
    public Image getIcon(int iconKind) {
        return this.basicBeanInfo.getIcon(iconKind);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.BeanInfo#getAdditionalBeanInfo()
     */
    public BeanInfo[] getAdditionalBeanInfo() {
        return this.basicBeanInfo.getAdditionalBeanInfo();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.BeanInfo#getEventSetDescriptors()
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
        return this.basicBeanInfo.getEventSetDescriptors();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.BeanInfo#getMethodDescriptors()
     */
    public MethodDescriptor[] getMethodDescriptors() {
        return this.basicBeanInfo.getMethodDescriptors();
    }

    /**
     * Instantiates the wrapper through its no-argument constructor and links it to the bean via
     * setParent(Object). On any failure the exception is logged and the unwrapped parent bean is
     * returned instead.
     */
    private Object createUdaObject(Class delegatorClass, Object parentBean) {
        try {
            Object delegatorBean = delegatorClass.newInstance();
            Class[] params = { Object.class };
            Method setParent = delegatorClass.getMethod("setParent", params);
            Object[] args = { parentBean };
            setParent.invoke(delegatorBean, args);
            return delegatorBean;
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                    "createUdaObject(Class delegatorClass, Object parentBean)");
            return parentBean;
        }
    }

    /**
     * Each UDA descriptor is rebuilt against the wrapper class, with accessor names formed from
     * its method name: a method name "Color" gives getColor and setColor. An exception stops the
     * loop, so entries before the failure stay replaced and later ones keep their old form.
     */
    private void replaceUdaProperties(Class delegatorClass) {
        try {
            for (int i = 0; i < extendedPropertyDescriptors.length; ++i) {
                ExtendedPropertyDescriptor propDesc = extendedPropertyDescriptors[i];
                if (propDesc instanceof UdaPropertyDescriptor) {
                    String propName = propDesc.getName();
                    String methName = ((UdaPropertyDescriptor) propDesc)
                            .getMethodName();

                    String readMethod = "get" + methName;
                    String writeMethod = "set" + methName;
                    Class type = ((UdaPropertyDescriptor) propDesc)
                            .getPropertyType();
                    extendedPropertyDescriptors[i] = new UdaPropertyDescriptor(
                            propName, delegatorClass, readMethod, writeMethod,
                            this, type);
                }
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                    "replaceUdaProperties(Class delegatorClass)");
        }
    }

    /**
     * Wrapper classes are looked up by bean class and UDA count, and one is built from the current
     * descriptors only when none is found.
     */
    public Class getUdaWrapperClass(Class beanClass) {
        // if there are no UDAs for this class,
        // we'll return the original class
        if (0 >= nrUDAs)
            return beanClass;
        DelegatorClassUtility dcu = DelegatorClassUtility.getInstance();
        Class udaWrapperClass = dcu.findWrapperClass(beanClass, nrUDAs);
        if (null == udaWrapperClass)
            udaWrapperClass = dcu.buildWrapperClass(beanClass, nrUDAs,
                    extendedPropertyDescriptors);
        return udaWrapperClass;
    }

    /**
     * Replaces all UDA property descriptors with descriptors whose read and
     * write methods act on the UDA wrapper (delegator) class of the given
     * class.
     * 
     * @param beanClass
     */
    public void buildUdaAccessors(Class beanClass) {
        // With no UDAs this passes beanClass through, and the replacement loop finds no UDA
        // descriptors to change.
        Class udaWrapperClass = getUdaWrapperClass(beanClass);
        replaceUdaProperties(udaWrapperClass);
    }

    /**
     * Wraps the given bean in a UDA wrapper (delegator) object and replaces
     * all UDA property descriptors with descriptors acting on the wrapper
     * class. If the bean class has no UDAs, the given bean is returned.
     * 
     * @param parentBean
     */
    public Object buildUdaBean(Object parentBean) {
        // Without UDAs the bean is used directly and the descriptors are left untouched.
        if (0 >= nrUDAs)
            return parentBean;

        // The wrapper is derived from the bean class of the basic bean info, not from parentBean's
        // runtime class.
        Class beanClass = this.basicBeanInfo.getBeanDescriptor().getBeanClass();
        Class udaWrapperClass = getUdaWrapperClass(beanClass);
        replaceUdaProperties(udaWrapperClass);
        return createUdaObject(udaWrapperClass, parentBean);
    }
    
    public DsMessages getMessagePack() {
        // Can be null for an existing dictionary whose message-pack update was refused during
        // construction.
        return this.getDataDictionaryClass().getMessagePack();
    }
    
    public String getMessageName() {
        return this.getInternationalizationSupport().getMessageName(this.getDataDictionaryClass());
    }

}
