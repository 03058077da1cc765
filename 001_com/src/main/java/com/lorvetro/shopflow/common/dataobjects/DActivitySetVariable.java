/*
 * Describes one variable of an activity set as a JAXB-bound bean. It holds the data type and the
 * default value as strings, three flags for the variable's role, and an int persistence type with
 * an optional custom persistence class name. It also holds a tag definition key. Each field has a
 * plain getter and setter pair, with no validation and no derived values.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A variable of an activity set.
 */
@XmlRootElement
@XmlType(name = "DActivitySetVariable", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DActivitySetVariable extends DKeyed implements IExtendable {

    private String customPersistenceClass;
    /**
     * The data type and the default value are both strings, and no conversion of the default to
     * the declared type happens in this class.
     */
    private String dataType;
    private String defaultValue;
    private String description;
    /**
     * The input, output and setup flags are independent booleans, so a variable may carry any mix
     * of them, including all or none; each reads false until set.
     */
    private boolean inputVariable;
    private boolean outputVariable;
    /**
     * An int code with no check against allowed values; nothing in this class ties it to
     * customPersistenceClass.
     */
    private int persistenceType;
    private boolean setupVariable;
    /**
     * A primitive key that reads 0 until set, since a long cannot be null.
     */
    private long tagDefinitionKey;
    private DUDAInstance userDefinedAttributes;

    public String getCustomPersistenceClass() {
        return customPersistenceClass;
    }

    public void setCustomPersistenceClass(String customPersistenceClass) {
        this.customPersistenceClass = customPersistenceClass;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isInputVariable() {
        return inputVariable;
    }

    public void setInputVariable(boolean inputVariable) {
        this.inputVariable = inputVariable;
    }

    public boolean isOutputVariable() {
        return outputVariable;
    }

    public void setOutputVariable(boolean outputVariable) {
        this.outputVariable = outputVariable;
    }

    public int getPersistenceType() {
        return persistenceType;
    }

    public void setPersistenceType(int persistenceType) {
        this.persistenceType = persistenceType;
    }

    public boolean isSetupVariable() {
        return setupVariable;
    }

    public void setSetupVariable(boolean setupVariable) {
        this.setupVariable = setupVariable;
    }

    public long getTagDefinitionKey() {
        return tagDefinitionKey;
    }

    public void setTagDefinitionKey(long tagDefinitionKey) {
        this.tagDefinitionKey = tagDefinitionKey;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
