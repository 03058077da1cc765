package com.lorvetro.datadictionary;

import com.lorvetro.compatibility.client.DataDictionaryElement;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Property descriptor whose labels, hints and configuration values come from the data dictionary
 * element and message packs, not from the plain descriptor attributes.
 */
public class ExtendedPropertyDescriptor extends PropertyDescriptor {
    /**
     * Message ID for the attribute "ValidationWarningMsg"
     */
    private static final String I18N_VALIDATION_WARNING_MSG = "ValidationWarningMsg";
    /**
     * Message ID for the attribute "ValidationErrorMsg"
     */
    private static final String I18N_VALIDATION_ERROR_MSG = "ValidationErrorMsg";
    /**
     * Attributes that have to be extracted from the internationalization
     * support.
     */
    private static final List INTERNATIONALIZATION = Collections.unmodifiableList(
        Arrays.asList(new String[] {
            "Label",
            "Hint",
            "ShortLabel",
            I18N_VALIDATION_WARNING_MSG,
            I18N_VALIDATION_ERROR_MSG
        })
    );
    /**
     * Attribute to overwrite its value
     */
    private static final String OVERWRITTEN_CONFIG_EDITOR_CLASS_NAME = "EditorClassName";
    /**
     * Hidden and EditorClassName appear in CONFIGURATION, so getValue reads them from the data
     * dictionary element and ignores attributes copied from the basic descriptor.
     */
    private static final String OVERWRITTEN_CONFIG_HIDDEN = "Hidden";
    /**
     * Attributes that have to be extracted from the configuration support.
     */
    private static final String CONFIG_DEFAULT_VALUE = "DefaultValue";
    private static final String CONFIG_LENGTH = "Length";
    private static final String CONFIG_MANDATORY = "Mandatory";
    private static final String CONFIG_VALIDATOR_CLASS_NAME = "ValidatorClassName";
    /**
     * Each configuration constant must match a public no-argument getter "get" + name on the data
     * dictionary element; otherwise getDataDictionaryElementValue throws.
     */
    private static final String CONFIG_VALIDATION_CONFIGURATION = "ValidationConfiguration";
    /**
     * constants used to put the PropertyDescriptor and the DataDictionaryElement
     * into the attributes of the FeatureDescriptor
     */
    public static final String CONFIG_PROPERTY_DESCRIPTOR = "PropertyDescriptor";
    /**
     * These two attribute keys let code that only holds a FeatureDescriptor get back this
     * descriptor and its data dictionary element.
     */
    public static final String CONFIG_DATA_DICT_ELEM = "DataDictionaryElement";
    /**
     * Attributes that have to be extracted from the meta-classes.
     */
    private static final List CONFIGURATION = Collections.unmodifiableList(
        Arrays.asList(new String[] {
            OVERWRITTEN_CONFIG_HIDDEN,
            OVERWRITTEN_CONFIG_EDITOR_CLASS_NAME,
            "Editable",
            CONFIG_DEFAULT_VALUE,
            CONFIG_LENGTH,
            CONFIG_MANDATORY,
            CONFIG_VALIDATOR_CLASS_NAME, CONFIG_VALIDATION_CONFIGURATION
        })
    );

    /**
     * The <tt>ExtendedBeanInfo</tt> holding this property.
     */
    private ExtendedBeanInfo parent;
    private PropertyDescriptor basicPropertyDescriptor;

    /**
     * Constructs an <tt>ExtendedPropertyDescriptor</tt> from the given
     * meta-property <tt>propertyDescriptor</tt>
     * (created from a meta-instances).
     * The <tt>ExtendedPropertyDescriptor</tt> will be attached to the
     * given <tt>extendedBeanInfo</tt>.
     * @param basicPropertyDescriptor The <tt>PropertyDescriptor</tt> to
     * extend (created from a meta-instances).
     * @param extendedBeanInfo The <tt>ExtendedBeanInfo</tt> holding
     * this property.
     * @throws IntrospectionException if the creation of the extended property
     * descriptor failed.
     */
    protected ExtendedPropertyDescriptor(
            PropertyDescriptor basicPropertyDescriptor,
            ExtendedBeanInfo extendedBeanInfo)
            throws IntrospectionException {
        // The read and write methods are taken from the basic descriptor; the super constructor
        // throws IntrospectionException if they do not fit together.
        super(basicPropertyDescriptor.getName(),
                basicPropertyDescriptor.getReadMethod(),
                basicPropertyDescriptor.getWriteMethod());
        this.basicPropertyDescriptor = basicPropertyDescriptor;
        // Copies flags and attributes before parent is set; isHidden is overridden and calls
        // getValue("Hidden"), which needs parent and so could fail during this step.
        clonePropertyDescriptor(basicPropertyDescriptor);
        this.parent = extendedBeanInfo;
        // parent must already be assigned here, because getDataDictionaryElement delegates to it.
        setValue(CONFIG_PROPERTY_DESCRIPTOR, this);
        setValue(CONFIG_DATA_DICT_ELEM, getDataDictionaryElement());
    }

    /**
     * Returns the <tt>ExtendedBeanInfo</tt> that holds this property.
     * @return The <tt>ExtendedBeanInfo</tt> that holds this property.
     */
    public ExtendedBeanInfo getBeanInfo() {
        return parent;
    }

    /**
     * Returns the data dictionary element that is attached to this property
     * descriptor.
     * @return The data dictionary element that is attached to this property
     * descriptor.
     */
    public DataDictionaryElement getDataDictionaryElement() {
        return parent.getDataDictionaryElement(this);
    }

    /**
     * Returns the base property descriptor.
     * @return the base property descriptor.
     */
    public PropertyDescriptor getBasicPropertyDescriptor() {
        return basicPropertyDescriptor;
    }
    
    public PropertyDescriptor getPropertyDescriptor() {
        return this;
    }
    
    /**
     * Returns the server.
     * @return the server.
     */
    public ServerImpl getServer() {
        return parent.getServer();
    }

    private void clonePropertyDescriptor(final
        PropertyDescriptor propertyDescriptor) {
        setBound(propertyDescriptor.isBound());
        setConstrained(propertyDescriptor.isConstrained());
        setExpert(propertyDescriptor.isExpert());
        setHidden(propertyDescriptor.isHidden());
        setPreferred(propertyDescriptor.isPreferred());
        setPropertyEditorClass(propertyDescriptor.getPropertyEditorClass());
        Enumeration e = propertyDescriptor.attributeNames();

        while (e.hasMoreElements()) {
            String attributeName = (String) e.nextElement();
            // Copied attributes are stored under their own names, but keys that getValue
            // overrides, such as Label or Hidden, will be answered from the data dictionary
            // instead.
            setValue(attributeName, propertyDescriptor.getValue(attributeName));
        }

        // Routed through the overridden getShortDescription, which would read from parent while it
        // is still null.
        setShortDescription(propertyDescriptor.getShortDescription());
    }

    /** Gets the Class object for the property editor, or null if there
    * is no specific editor class. An editor class configured in the data
    * dictionary takes precedence.
    */
    public Class getPropertyEditorClass() {
        // A blank editor name, after trimming, falls back to the basic editor; a name that does
        // not resolve throws instead of falling back.
        String customEditorClassName = getDataDictionaryElement().getEditorClassName();
        if (customEditorClassName != null
            && customEditorClassName.trim().length() > 0) {
            try {
                return Class.forName(customEditorClassName);
            } catch (ClassNotFoundException e) {
                EventLog.logException(e, this, "getPropertyEditorClass("
                            + customEditorClassName + ")");
                throw new RuntimeException("Custom editor '"
                    + customEditorClassName + "' not found, please check data "
                    + "dictionary setting");
            }
        }
        return super.getPropertyEditorClass();
    }

    /**
     * Get a named attribute value.
     * The following keys are recognized:
     * <ul type='disc'>
     *  <li> INTERNATIONALIZATION (internationalized attributes)</li>
     *  <li> CONFIGURATION (configuration attributes)</li>
     *  <li> "category"</li>
     * </ul>
     * <br>When the key is not recognized this look up is redirected
     * to the parent's implementation.
     * @param extendedPropertyDescriptorKey The key for the property to retrieve.
     * @return The property or null.
     * @see java.beans.FeatureDescriptor#getValue(String)
     */
    public Object getValue(String extendedPropertyDescriptorKey) {
        // The lookup order matters: internationalized keys, then configuration keys, then
        // "category", then the copied attributes.
        if (INTERNATIONALIZATION.contains(extendedPropertyDescriptorKey)) {
            // Internationalized attributes.
            String msg = parent.getI18NMessage(this,
                extendedPropertyDescriptorKey);
            if(msg == null) {
                // When no translation exists, the generated message id is returned, so
                // internationalized keys never yield null.
                msg = InternationalizationSupport.generateMessageId(
                        this, extendedPropertyDescriptorKey);
            }
            return msg;
        } else if (CONFIGURATION.contains(extendedPropertyDescriptorKey)) {
            // Configuration-dependent attributes.
            return getDataDictionaryElementValue(extendedPropertyDescriptorKey);
        } else if ("category".equals(extendedPropertyDescriptorKey)) {
            DataDictionaryElement ddElement =
                this.getDataDictionaryElement();
            String categoryId = ddElement.getCategoryId();
            return parent.getInternationalizationSupport().getCategory(
                categoryId, parent.getLocale());
        } else {
            // Other attributes.
            return super.getValue(extendedPropertyDescriptorKey);
        }
    }

    /**
     * Gets a named attribute value.
     * @param extendedPropertyDescriptorKey The key for the property to retrieve.
     * @param toSave The list of <tt>DsMessages</tt> that need to be saved.
     * If <tt>null</tt>, the list is ignored.
     * @return The property or <tt>null</tt>.
     * @see #getValue(String)
     */
    protected Object getValue(String extendedPropertyDescriptorKey, List toSave) {
        // Same lookup as getValue(String), but new message ids are gathered into toSave instead of
        // being saved right away.
        if (INTERNATIONALIZATION.contains(extendedPropertyDescriptorKey)) {
            // Internationalized attributes.
            String msg = parent.getI18NMessage(this,
                extendedPropertyDescriptorKey, toSave);
            if(msg == null) {
                msg = InternationalizationSupport.generateMessageId(
                        this, extendedPropertyDescriptorKey);
            }
            return msg;
        } else if (CONFIGURATION.contains(extendedPropertyDescriptorKey)) {
            // Configuration-dependent attributes.
            return getDataDictionaryElementValue(extendedPropertyDescriptorKey);
        } else if ("category".equals(extendedPropertyDescriptorKey)) {
            DataDictionaryElement ddElement =
                this.getDataDictionaryElement();
            String categoryId = ddElement.getCategoryId();
            return parent.getInternationalizationSupport().getCategory(
                categoryId, parent.getLocale());
        } else {
            // Other attributes.
            return super.getValue(extendedPropertyDescriptorKey);
        }
    }

    /**
     * Calls the getter of the data dictionary element used by this
     * property descriptor.
     * @param extendedPropertyDescriptorKey The key of the property to get the
     * value for.
     * @return The value of the given property.
     * @throws RuntimeException if an exception occurs.
     */
    private Object getDataDictionaryElementValue(String extendedPropertyDescriptorKey) {
        // All five reflection failures are wrapped, logged and rethrown as RuntimeException;
        // callers never receive a checked exception from here.
        DataDictionaryElement ddElement = getDataDictionaryElement();
        try {
            // Example: key "Length" calls getLength() on the element; its result is boxed, so
            // getLength and the is... getters below cast it and throw on null.
            Method getter = ddElement.getClass().getMethod("get" +
                extendedPropertyDescriptorKey, null); 
            return getter.invoke(ddElement, null);
        } catch (SecurityException e) {
            RuntimeException ex = new RuntimeException("Unexpected problem when "
                + "getting the DataDictionary value. This should only happen "
                + "if the constants and the method fields do not match.", e);
            EventLog.logException(ex, this, "getDataDictionaryElementValue(" +
                extendedPropertyDescriptorKey + ")");
            throw ex;
        } catch (NoSuchMethodException e) {
            RuntimeException ex = new RuntimeException("Unexpected problem when "
                + "getting the DataDictionary value. This should only happen "
                + "if the constants and the method fields do not match.", e);
            EventLog.logException(ex, this, "getDataDictionaryElementValue(" +
                extendedPropertyDescriptorKey + ")");
            throw ex;
        } catch (IllegalArgumentException e) {
            RuntimeException ex = new RuntimeException("Unexpected problem when "
                + "getting the DataDictionary value. This should only happen "
                + "if the constants and the method fields do not match.", e);
            EventLog.logException(ex, this, "getDataDictionaryElementValue(" +
                extendedPropertyDescriptorKey + ")");
            throw ex;
        } catch (IllegalAccessException e) {
            RuntimeException ex = new RuntimeException("Unexpected problem when "
                + "getting the DataDictionary value. This should only happen "
                + "if the constants and the method fields do not match.", e);
            EventLog.logException(ex, this, "getDataDictionaryElementValue(" +
                extendedPropertyDescriptorKey + ")");
            throw ex;
        } catch (InvocationTargetException e) {
            RuntimeException ex = new RuntimeException("Unexpected problem when "
                + "getting the DataDictionary value. This should only happen "
                + "if the constants and the method fields do not match.", e);
            EventLog.logException(ex, this, "getDataDictionaryElementValue(" +
                extendedPropertyDescriptorKey + ")");
            throw ex;
        }
    }
 
    public String getDisplayName() {
        // Order: translated Label, then a "displayName" attribute, then the super display name.
        String msg = parent.getI18NMessage(this, "Label");
        if (msg == null) {
            // displayName is not an overridden key, so this reads the attribute copied from the
            // basic descriptor.
            msg = (String) getValue("displayName");
            if (msg == null) {
                msg = super.getDisplayName();
            }
        }
        return msg;
    }

    public String getShortDescription() {
        String msg = parent.getI18NMessage(this, "Hint");
        if (msg == null) {
            msg = super.getShortDescription();
        }
        return msg;
    }

    public boolean isHidden() {  
        // Throws NullPointerException if the element returns null for Hidden.
        boolean hidden = ((Boolean) getValue("Hidden")).booleanValue();
        return hidden;
    }

    /**
     * Get the Attributs-Enumeration for (automatically) internationalized
     * attributes.
     * @see java.beans.FeatureDescriptor#attributeNames()
     */
    public Enumeration attributeNames() {
        // The names are appended without removing duplicates, so a copied attribute with an
        // overridden name can be listed twice.
        Vector extendedAttributes = new Vector();
        Enumeration e = super.attributeNames();

        while (e.hasMoreElements()) {
            extendedAttributes.add(e.nextElement());
        }

        extendedAttributes.addAll(INTERNATIONALIZATION);
        extendedAttributes.addAll(CONFIGURATION);
        extendedAttributes.add("category");

        return extendedAttributes.elements();
    }

    public String getShortLabel() {
        return (String) getValue("ShortLabel");
    }

    public String getValidationWarningMessage() {
        return (String) getValue(I18N_VALIDATION_WARNING_MSG);
    }

    public String getValidationErrorMessage() {
        return (String) getValue(I18N_VALIDATION_ERROR_MSG);
    }

    public String getDefaultValue() {
        return (String) getValue(CONFIG_DEFAULT_VALUE);
    }
    
    public boolean isEditable() {
        return ((Boolean) getValue("Editable")).booleanValue();
    }
    
    public int getLength() {
        return ((Integer) getValue(CONFIG_LENGTH)).intValue();
    }
    
    public boolean isMandatory() {
        return ((Boolean) getValue(CONFIG_MANDATORY)).booleanValue();
    }

    public String getValidationConfiguration() {
        return (String) getValue(CONFIG_VALIDATION_CONFIGURATION);
    }
    
    /**
     * A shortcut to get the class of the validator spefified in the
     * {@link #CONFIG_VALIDATOR_CLASS_NAME} value.
     * @return The validator class, or <tt>null</tt> if none is set or it
     * cannot be found.
     */
    public Class getValidatorClass() {
        String validatorClassName  =
            (String) getValue(CONFIG_VALIDATOR_CLASS_NAME);
        if (validatorClassName != null && validatorClassName.length() > 0) {
            try {
                // An unresolvable validator name is logged and returns null; the editor class
                // lookup throws instead.
                return Class.forName(validatorClassName);
            } catch (ClassNotFoundException e) {
                EventLog.logException(e, this, "getValidatorClass("
                    + validatorClassName + ")");
                return null;
            }
        }
        return null;
    }
    
    public String getCategory() {
        return (String) getValue("category");
    }
    
    /**
     * Returns the message id associated with the given property. This
     * message ID is useful when messages have to be translated.
     * @param extendedPropertyKey The property, e.g. "Label".
     * @return The message id associated with the given property.
     * @see InternationalizationSupport
     */
    private String getMessageId(String extendedPropertyKey) {
        // The id is computed from the name only, so no translation lookup or save happens.
        return InternationalizationSupport.generateMessageId(this, extendedPropertyKey);
    }
    
    /**
     * Returns the message id for the displayed name ("Label") of this
     * <tt>ExtendedPropertyDescriptor</tt>. This message ID is useful when
     * messages have to be translated.
     * @return The message id associated with the display name.
     * @see InternationalizationSupport
     */
    public String getDisplayMessageId() {
        return getMessageId("Label");
    }
    
    /**
     * Returns the message id for the short label ("ShortLabel")
     * of this <tt>ExtendedPropertyDescriptor</tt>. This message ID is useful
     * when messages have to be translated.
     * @return The message id associated with the short label.
     * @see InternationalizationSupport
     */
    public String getShortLabelMessageId() {
        return getMessageId("ShortLabel");
    }
    
    /**
     * Returns the message id for the short description ("Hint")
     * of this <tt>ExtendedPropertyDescriptor</tt>. This message ID is useful
     * when messages have to be translated.
     * @return The message id associated with the short description.
     * @see InternationalizationSupport
     */
    public String getShortDescriptionMessageId() {
        return getMessageId("Hint");
    }
}
