/*
 * Wraps a standard PropertyDescriptor so that labels, hints and configuration flags come from the
 * data dictionary instead of fixed bean metadata. Construction copies the basic descriptor's flags
 * and attributes and links it to its owning ExtendedBeanInfo. It also stores itself and its
 * DataDictionaryElement as attributes. getValue is the central dispatcher: internationalized keys
 * go to the parent's message lookup, configuration keys to reflective getters on the
 * DataDictionaryElement, the category key to the parent's internationalization support, and any
 * other key to the ordinary attribute map. The typed accessors such as isMandatory or getLength
 * are thin casts over that dispatcher, so each read reflects the element's current data rather
 * than a stored copy.
 */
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
 * ExtendedPropertyDescriptor
 *
 * Extension to the PropertyDescriptor in the standard Java
 * Bean introspection facility, allowing for convenient read
 * access to additional configuration parameters contained in
 * the metadata of the data dictionary.
 */
public class ExtendedPropertyDescriptor extends PropertyDescriptor {

  /**
   * Keys that getValue answers with localized text; each value is also the suffix of the generated
   * message id, e.g. 'Label' in 'quantity_Label'.
   */
  private static final String I18N_DISPLAY_NAME = "Label";
  private static final String I18N_SHORT_DESCRIPTION = "Hint";
  private static final String I18N_SHORT_LABEL = "ShortLabel";
  private static final String I18N_VALIDATION_WARNING_MSG =
    "ValidationWarningMsg";
  private static final String I18N_VALIDATION_ERROR_MSG = "ValidationErrorMsg";

  /** I18N fields. */
  private static final List INTERNATIONALIZATION =
    Collections.unmodifiableList(
      Arrays.asList(
        new String[] {
          I18N_DISPLAY_NAME,
          I18N_SHORT_DESCRIPTION,
          I18N_SHORT_LABEL,
          I18N_VALIDATION_WARNING_MSG,
          I18N_VALIDATION_ERROR_MSG,
          }));

  /**
   * Keys whose values replace what the basic descriptor provides; each name must match a getter on
   * DataDictionaryElement, because getDataDictionaryElementValue calls 'get' plus the key.
   */
  private static final String OVERWRITTEN_CONFIG_EDITOR_CLASS_NAME =
    "EditorClassName";
  private static final String OVERWRITTEN_CONFIG_HIDDEN = "Hidden";

  /** Configuration fields. */
  private static final String CONFIG_EDITABLE = "Editable";
  /**
   * Each configuration key is read the same way, e.g. 'Mandatory' through getMandatory().
   */
  private static final String CONFIG_DEFAULT_VALUE = "DefaultValue";
  private static final String CONFIG_LENGTH = "Length";
  private static final String CONFIG_MANDATORY = "Mandatory";
  private static final String CONFIG_VALIDATOR_CLASS_NAME =
    "ValidatorClassName";
  private static final String CONFIG_VALIDATION_CONFIGURATION =
    "ValidationConfiguration";
  private static final String CONFIG_CATEGORY = "category";

  /**
   * Attribute names under which the constructor stores this descriptor and its
   * DataDictionaryElement, so code that only sees the attribute map can reach both.
   */
  public static final String CONFIG_PROPERTY_DESCRIPTOR = "PropertyDescriptor";
  public static final String CONFIG_DATA_DICT_ELEM = "DataDictionaryElement";

  private static final List CONFIGURATION =
    Collections.unmodifiableList(
      Arrays.asList(
        new String[] {
          OVERWRITTEN_CONFIG_HIDDEN,
          OVERWRITTEN_CONFIG_EDITOR_CLASS_NAME,
          CONFIG_EDITABLE,
          CONFIG_DEFAULT_VALUE,
          CONFIG_LENGTH,
          CONFIG_MANDATORY,
          CONFIG_VALIDATOR_CLASS_NAME,
          CONFIG_VALIDATION_CONFIGURATION,
          }));

  /**
   * Owner that supplies the data dictionary element, messages, locale and server; most lookups
   * delegate to it, so it must be non-null.
   */
  private ExtendedBeanInfo parent;
  private PropertyDescriptor basicPropertyDescriptor;

  protected ExtendedPropertyDescriptor(
    PropertyDescriptor internalPropertyDescriptor,
    ExtendedBeanInfo parentInfo)
    throws IntrospectionException {
    // Reuses the accessor methods already resolved by the basic descriptor instead of resolving
    // them again by name.
    super(
      internalPropertyDescriptor.getName(),
      internalPropertyDescriptor.getReadMethod(),
      internalPropertyDescriptor.getWriteMethod());

    this.basicPropertyDescriptor = internalPropertyDescriptor;
    // Runs before parent is set, so it may only use setters and the basic descriptor, never the
    // data dictionary lookups.
    clonePropertyDescriptor(internalPropertyDescriptor);
    // Must precede the next two calls, because getDataDictionaryElement delegates to parent.
    parent = parentInfo;
    setValue(CONFIG_PROPERTY_DESCRIPTOR, this);
    setValue(CONFIG_DATA_DICT_ELEM, getDataDictionaryElement());
  }

  public ExtendedBeanInfo getBeanInfo() {
    return parent;
  }

  public DataDictionaryElement getDataDictionaryElement() {
    return parent.getDataDictionaryElement(this);
  }

  public PropertyDescriptor getBasicPropertyDescriptor() {
    return basicPropertyDescriptor;
  }

  public PropertyDescriptor getPropertyDescriptor() {
    return (PropertyDescriptor) this;
  }

  public ServerImpl getServer() {
    return parent.getServer();
  }

  private void clonePropertyDescriptor(PropertyDescriptor propertyDescriptor) {
    setBound(propertyDescriptor.isBound());
    setConstrained(propertyDescriptor.isConstrained());
    setExpert(propertyDescriptor.isExpert());
    setHidden(propertyDescriptor.isHidden());
    setPreferred(propertyDescriptor.isPreferred());
    // Keeps the basic editor class; getPropertyEditorClass falls back to it when the data
    // dictionary names none.
    setPropertyEditorClass(propertyDescriptor.getPropertyEditorClass());

    /** Clone attributes of the PropertyDescriptor. */
    for (Enumeration e = propertyDescriptor.attributeNames();
      e.hasMoreElements();
      ) {
      String attributeName = (String) e.nextElement();
      // Attributes are copied into this descriptor's own map, so later getValue calls with
      // ordinary keys find them here.
      setValue(attributeName, propertyDescriptor.getValue(attributeName));
    }

    setShortDescription(propertyDescriptor.getShortDescription());
  }

  /**
   * A non-blank editor name from the data dictionary wins, and names of only whitespace count as
   * none. An unknown class is logged and turned into a RuntimeException, unlike getValidatorClass,
   * which returns null.
   */
  public Class getPropertyEditorClass() {
    String customEditorClassName =
      getDataDictionaryElement().getEditorClassName();
    if ((customEditorClassName != null)
      && (customEditorClassName.trim().length() > 0)) {
      try {
        return Class.forName(customEditorClassName);
      } catch (ClassNotFoundException e) {
        EventLog.logException(
          e,
          this,
          "getPropertyEditorClass(" + customEditorClassName + ")");
        throw new RuntimeException(
          "Custom editor '"
            + customEditorClassName
            + "' not found, please check data dictionary setting");
      }
    }
    return super.getPropertyEditorClass();
  }

  /**
   * For key 'Label' with no stored message the result is the generated id, e.g. 'quantity_Label',
   * so internationalized keys never yield null.
   */
  public Object getValue(String extendedPropertyDescriptorKey) {
    if (INTERNATIONALIZATION.contains(extendedPropertyDescriptorKey)) {
      String msg = parent.getI18NMessage(this, extendedPropertyDescriptorKey);
      // Generate message id if not provided
      if (msg == null) {
        msg =
          InternationalizationSupport.generateMessageId(
            this,
            extendedPropertyDescriptorKey);
      }
      return msg;
    } else if (CONFIGURATION.contains(extendedPropertyDescriptorKey)) {
      // Returns whatever the element's getter returns, boxed when primitive.
      return getDataDictionaryElementValue(extendedPropertyDescriptorKey);
    } else if (CONFIG_CATEGORY.equals(extendedPropertyDescriptorKey)) {
      // The category id stored on the element is translated through the parent's
      // internationalization support for the parent's locale.
      DataDictionaryElement ddElement = getDataDictionaryElement();
      String categoryId = ddElement.getCategoryId();
      return parent.getInternationalizationSupport().getCategory(
        categoryId,
        parent.getLocale());
    } else {
      // Any other key, including the two stored at construction and the cloned attributes, comes
      // from the plain attribute map.
      return super.getValue(extendedPropertyDescriptorKey);
    }
  }

  /**
   * Same dispatch as getValue(String); the only difference is that toSave is handed on to the
   * parent's message lookup.
   */
  protected Object getValue(String extendedPropertyDescriptorKey, List toSave) {
    if (INTERNATIONALIZATION.contains(extendedPropertyDescriptorKey)) {
      String msg =
        parent.getI18NMessage(this, extendedPropertyDescriptorKey, toSave);
      // Generate message id if not provided
      if (msg == null) {
        msg =
          InternationalizationSupport.generateMessageId(
            this,
            extendedPropertyDescriptorKey);
      }
      return msg;
    } else if (CONFIGURATION.contains(extendedPropertyDescriptorKey)) {
      return getDataDictionaryElementValue(extendedPropertyDescriptorKey);
    } else if (CONFIG_CATEGORY.equals(extendedPropertyDescriptorKey)) {
      DataDictionaryElement ddElement = getDataDictionaryElement();
      String categoryId = ddElement.getCategoryId();
      return parent.getInternationalizationSupport().getCategory(
        categoryId,
        parent.getLocale());
    } else {
      return super.getValue(extendedPropertyDescriptorKey);
    }
  }

  /** Reads the value through the matching getter of the DataDictionaryElement. */
  private Object getDataDictionaryElementValue(
    String extendedPropertyDescriptorKey) {
    DataDictionaryElement ddElement = getDataDictionaryElement();
    try {

      // A null parameter-type array selects the no-argument getter, and getMethod only finds
      // public methods, so the getter must be public.
      Method getter = ddElement.getClass().getMethod(
        "get" + extendedPropertyDescriptorKey,
        null);
      // Method.invoke boxes primitive results, which is why callers such as isHidden cast to
      // Boolean.
      return getter.invoke(ddElement, null);
    } catch (SecurityException e) {
      // Every reflection failure is wrapped, logged and rethrown unchecked, so a key without a
      // matching getter surfaces at the first read of that key.
      RuntimeException ex = new RuntimeException(
        "Unexpected problem when getting the DataDictionary value. This should only happen if the constants and the method fields do not match.",
        e);
      EventLog.logException(
        ex,
        this,
        "getDataDictionaryElementValue(" + extendedPropertyDescriptorKey + ")");
      throw ex;
    } catch (NoSuchMethodException e) {
      RuntimeException ex = new RuntimeException(
        "Unexpected problem when getting the DataDictionary value. This should only happen if the constants and the method fields do not match.",
        e);
      EventLog.logException(
        ex,
        this,
        "getDataDictionaryElementValue(" + extendedPropertyDescriptorKey + ")");
      throw ex;
    } catch (IllegalArgumentException e) {
      RuntimeException ex = new RuntimeException(
        "Unexpected problem when getting the DataDictionary value. This should only happen if the constants and the method fields do not match.",
        e);
      EventLog.logException(
        ex,
        this,
        "getDataDictionaryElementValue(" + extendedPropertyDescriptorKey + ")");
      throw ex;
    } catch (IllegalAccessException e) {
      RuntimeException ex = new RuntimeException(
        "Unexpected problem when getting the DataDictionary value. This should only happen if the constants and the method fields do not match.",
        e);
      EventLog.logException(
        ex,
        this,
        "getDataDictionaryElementValue(" + extendedPropertyDescriptorKey + ")");
      throw ex;
    } catch (InvocationTargetException e) {
      RuntimeException ex = new RuntimeException(
        "Unexpected problem when getting the DataDictionary value. This should only happen if the constants and the method fields do not match.",
        e);
      EventLog.logException(
        ex,
        this,
        "getDataDictionaryElementValue(" + extendedPropertyDescriptorKey + ")");
      throw ex;
    }
  }

  /** Overwrites the basic property's displayName. */
  public String getDisplayName() {
    // Fallback order is the data dictionary label, then an explicit 'displayName' attribute, then
    // the standard display name; unlike getValue('Label'), a missing message never yields a
    // generated id here.
    String msg = parent.getI18NMessage(this, I18N_DISPLAY_NAME);
    if (msg == null) {
      // 'displayName' is in neither key list, so this reads the plain attribute map.
      msg = (String) getValue("displayName");
      if (msg == null) {
        msg = super.getDisplayName();
      }
    }
    return msg;
  }

  /** Overwrites the basic property's shortDescription. */
  public String getShortDescription() {
    // A missing data dictionary hint falls back to the short description copied from the basic
    // descriptor.
    String msg = parent.getI18NMessage(this, I18N_SHORT_DESCRIPTION);
    if (msg == null) {
      msg = super.getShortDescription();
    }
    return msg;
  }

  /** Overwrites the basic property's hidden flag. */
  public boolean isHidden() {
    // Ignores the hidden flag copied at construction and uses only the data dictionary's Hidden
    // value, which must be a non-null Boolean for the unboxing to work.
    boolean hidden = ((Boolean) getValue(OVERWRITTEN_CONFIG_HIDDEN)).booleanValue();
    return hidden;
  }

  /** Overwrites the basic property's attributeNames. */
  public Enumeration attributeNames() {
    // Lists the stored attributes followed by every extended key; a Vector keeps duplicates, so a
    // name present in both appears twice.
    Vector extendedAttributes = new Vector();
    for (Enumeration e = super.attributeNames();
      e.hasMoreElements();
      ) {
      extendedAttributes.add(e.nextElement());
    }
    // Add internationalized values
    extendedAttributes.addAll(INTERNATIONALIZATION);
    // Add configuration values
    extendedAttributes.addAll(CONFIGURATION);
    extendedAttributes.add(CONFIG_CATEGORY);
    return extendedAttributes.elements();
  }

  public String getShortLabel() {
    return (String) getValue(I18N_SHORT_LABEL);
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
    // These casts assume the element's getters return Boolean and Integer values; a null value
    // would fail when unboxed.
    return ((Boolean) getValue(CONFIG_EDITABLE)).booleanValue();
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
   * Loads the configured validator class, or returns null if none is
   * configured or it cannot be found.
   */
  public Class getValidatorClass() {
    // A missing or empty name, or a class that cannot be loaded, yields null; a load failure is
    // also logged.
    String validatorClassName = (String) getValue(CONFIG_VALIDATOR_CLASS_NAME);
    if ((validatorClassName != null) && (validatorClassName.length() > 0)) {
      try {
        return Class.forName(validatorClassName);
      } catch (ClassNotFoundException e) {
        EventLog.logException(
          e,
          this,
          "getValidatorClass(" + validatorClassName + ")");
        return null;
      }
    } else {
      return null;
    }
  }

  public String getCategory() {
    return (String) getValue("Category");
  }

  /**
   * Returns the id used by message lookups whether or not a message exists, e.g.
   * 'quantity_ShortLabel' for a property named quantity.
   */
  private String getMessageId(String extendedPropertyKey) {
    return InternationalizationSupport.generateMessageId(
      this,
      extendedPropertyKey);
  }

  /**
   * Message ID of the displayed name.
   */
  public String getDisplayMessageId() {
    return getMessageId(I18N_DISPLAY_NAME);
  }

  /**
   * Message ID of the short label.
   */
  public String getShortLabelMessageId() {
    return getMessageId(I18N_SHORT_LABEL);
  }

  /**
   * Message ID of the short description.
   */
  public String getShortDescriptionMessageId() {
    return getMessageId(I18N_SHORT_DESCRIPTION);
  }
}
