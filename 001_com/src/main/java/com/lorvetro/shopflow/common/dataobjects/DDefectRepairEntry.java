/*
 * Records one defect found by a test together with its repair, as a JAXB-mapped value object. The
 * fields come in two parallel groups, defect and repair, each naming a code, comment, location,
 * operation, route with its key, route step and user; the defect group also has a sub-location
 * name. A repaired flag, the test instance key and user-defined attributes complete the entry.
 * Accessors only store and return fields, and nothing links the repaired flag to whether the
 * repair fields are filled, so neither can be inferred from the other.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A defect found by a test and its repair.
 */
@XmlRootElement
@XmlType(name = "DDefectRepairEntry", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDefectRepairEntry extends DKeyed implements IExtendable {

    private String defectCode;
    private String defectComment;
    private String defectLocationName;
    private String defectOperationName;
    /**
     * Each route is stored twice, as a numeric key and as a name; the setters are independent, so
     * updating one leaves the other unchanged, and the key reads 0 until set.
     */
    private long defectRouteKey;
    private String defectRouteName;
    private String defectRouteStepName;
    /**
     * Exists only on the defect side; the repair group has no sub-location counterpart.
     */
    private String defectSubLocationName;
    private String defectUserName;
    private String repairCode;
    private String repairComment;
    private String repairLocationName;
    private String repairOperationName;
    /**
     * Same pattern as defectRouteKey: the repair route is held as an independent pair of key and
     * name.
     */
    private long repairRouteKey;
    private String repairRouteName;
    private String repairRouteStepName;
    private String repairUserName;
    /**
     * Starts false and changes only through setRepaired; setting repairCode or any other repair
     * field leaves it as it was.
     */
    private boolean repaired;
    /**
     * Held as a primitive long, so an entry whose test instance key was never set reads 0 rather
     * than null.
     */
    private long testInstanceKey;
    /**
     * Null until set; the getter returns the stored reference itself, not a copy.
     */
    private DUDAInstance userDefinedAttributes;

    public String getDefectCode() {
        return defectCode;
    }

    public void setDefectCode(String defectCode) {
        this.defectCode = defectCode;
    }

    /**
     * Strings are stored without trimming or length checks, so an empty string and null remain
     * distinct values.
     */
    public String getDefectComment() {
        return defectComment;
    }

    public void setDefectComment(String defectComment) {
        this.defectComment = defectComment;
    }

    public String getDefectLocationName() {
        return defectLocationName;
    }

    public void setDefectLocationName(String defectLocationName) {
        this.defectLocationName = defectLocationName;
    }

    public String getDefectOperationName() {
        return defectOperationName;
    }

    public void setDefectOperationName(String defectOperationName) {
        this.defectOperationName = defectOperationName;
    }

    public long getDefectRouteKey() {
        return defectRouteKey;
    }

    public void setDefectRouteKey(long defectRouteKey) {
        this.defectRouteKey = defectRouteKey;
    }

    public String getDefectRouteName() {
        return defectRouteName;
    }

    public void setDefectRouteName(String defectRouteName) {
        this.defectRouteName = defectRouteName;
    }

    public String getDefectRouteStepName() {
        return defectRouteStepName;
    }

    public void setDefectRouteStepName(String defectRouteStepName) {
        this.defectRouteStepName = defectRouteStepName;
    }

    public String getDefectSubLocationName() {
        return defectSubLocationName;
    }

    public void setDefectSubLocationName(String defectSubLocationName) {
        this.defectSubLocationName = defectSubLocationName;
    }

    public String getDefectUserName() {
        return defectUserName;
    }

    public void setDefectUserName(String defectUserName) {
        this.defectUserName = defectUserName;
    }

    public String getRepairCode() {
        return repairCode;
    }

    public void setRepairCode(String repairCode) {
        this.repairCode = repairCode;
    }

    public String getRepairComment() {
        return repairComment;
    }

    public void setRepairComment(String repairComment) {
        this.repairComment = repairComment;
    }

    public String getRepairLocationName() {
        return repairLocationName;
    }

    public void setRepairLocationName(String repairLocationName) {
        this.repairLocationName = repairLocationName;
    }

    public String getRepairOperationName() {
        return repairOperationName;
    }

    public void setRepairOperationName(String repairOperationName) {
        this.repairOperationName = repairOperationName;
    }

    public long getRepairRouteKey() {
        return repairRouteKey;
    }

    public void setRepairRouteKey(long repairRouteKey) {
        this.repairRouteKey = repairRouteKey;
    }

    public String getRepairRouteName() {
        return repairRouteName;
    }

    public void setRepairRouteName(String repairRouteName) {
        this.repairRouteName = repairRouteName;
    }

    public String getRepairRouteStepName() {
        return repairRouteStepName;
    }

    public void setRepairRouteStepName(String repairRouteStepName) {
        this.repairRouteStepName = repairRouteStepName;
    }

    public String getRepairUserName() {
        return repairUserName;
    }

    public void setRepairUserName(String repairUserName) {
        this.repairUserName = repairUserName;
    }

    public boolean isRepaired() {
        return repaired;
    }

    public void setRepaired(boolean repaired) {
        this.repaired = repaired;
    }

    public long getTestInstanceKey() {
        return testInstanceKey;
    }

    public void setTestInstanceKey(long testInstanceKey) {
        this.testInstanceKey = testInstanceKey;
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
