/*
 * Describes one data-dictionary element as a JAXB-mapped value object: a default value, display
 * and requirement flags, a length, class names for an editor and a validator, and a validation
 * configuration string. Each accessor reads or writes only its own field, and nothing here checks
 * that the flags, the length or the default value agree with one another.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An element of a data dictionary class.
 */
@XmlRootElement
@XmlType(name = "DDataDictionaryElement", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDataDictionaryElement extends DKeyed implements IExtendable {

    private String categoryId;
    private String defaultValue;
    private boolean editable;
    /**
     * Class names are held only as strings; this class never loads or instantiates them, so a
     * misspelled name goes unnoticed here.
     */
    private String editorClassName;
    private boolean hidden;
    /**
     * Any int is stored as given, including 0 or a negative value, and the field reads 0 until
     * set; no bound is checked here.
     */
    private int length;
    private boolean mandatory;
    private DUDAInstance userDefinedAttributes;
    private String validationConfiguration;
    private String validatorClassName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getEditorClassName() {
        return editorClassName;
    }

    public void setEditorClassName(String editorClassName) {
        this.editorClassName = editorClassName;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    public String getValidationConfiguration() {
        return validationConfiguration;
    }

    public void setValidationConfiguration(String validationConfiguration) {
        this.validationConfiguration = validationConfiguration;
    }

    public String getValidatorClassName() {
        return validatorClassName;
    }

    public void setValidatorClassName(String validatorClassName) {
        this.validatorClassName = validatorClassName;
    }
}
