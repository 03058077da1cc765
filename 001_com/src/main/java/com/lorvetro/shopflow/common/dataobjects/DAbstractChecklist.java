/*
 * Holds the column headings of a checklist as an abstract JAXB-bound bean with plain getters and
 * setters. The counts and the heading arrays are separate fields that the class never reconciles.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of checklists: the headings of the checklist columns.
 */
@XmlRootElement
@XmlType(name = "DAbstractChecklist", namespace = "dataobjects.common.shopflow.lorvetro.com")
public abstract class DAbstractChecklist extends DCategorical {

    /**
     * Not derived from checkboxHeadings.length: a count of 3 with a two-element heading array is
     * stored as is, and the same holds for dataItemCount and dataItemHeadings.
     */
    private int checkboxCount;
    /**
     * The setter keeps the caller's array reference and the getter returns that same array, so
     * writing an element through either side changes what this object holds.
     */
    private String[] checkboxHeadings;
    private String commentHeading;
    private int dataItemCount;
    private String[] dataItemHeadings;
    private String descriptionHeading;
    private String itemHeading;

    public int getCheckboxCount() {
        return checkboxCount;
    }

    public void setCheckboxCount(int checkboxCount) {
        this.checkboxCount = checkboxCount;
    }

    public String[] getCheckboxHeadings() {
        return checkboxHeadings;
    }

    public void setCheckboxHeadings(String[] checkboxHeadings) {
        this.checkboxHeadings = checkboxHeadings;
    }

    public String getCommentHeading() {
        return commentHeading;
    }

    public void setCommentHeading(String commentHeading) {
        this.commentHeading = commentHeading;
    }

    public int getDataItemCount() {
        return dataItemCount;
    }

    public void setDataItemCount(int dataItemCount) {
        this.dataItemCount = dataItemCount;
    }

    public String[] getDataItemHeadings() {
        return dataItemHeadings;
    }

    public void setDataItemHeadings(String[] dataItemHeadings) {
        this.dataItemHeadings = dataItemHeadings;
    }

    public String getDescriptionHeading() {
        return descriptionHeading;
    }

    public void setDescriptionHeading(String descriptionHeading) {
        this.descriptionHeading = descriptionHeading;
    }

    public String getItemHeading() {
        return itemHeading;
    }

    public void setItemHeading(String itemHeading) {
        this.itemHeading = itemHeading;
    }
}
