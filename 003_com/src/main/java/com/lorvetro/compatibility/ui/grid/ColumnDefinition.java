/*
 * Plain serializable holder for the settings of one grid column. It stores heading text and
 * heading message id, alignment, width, sort type, time format, multiline flag, bound property
 * name and argument, control type and list name. Accessors only store and return values; nothing
 * here validates them or talks to a grid.
 */
package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.compatibility.ui.MessageIdHolder;

import java.io.Serializable;

public class ColumnDefinition implements Serializable {
    
    /** The serial version UID of this object. */
    static final long serialVersionUID = 1704425532851155313L;
    private String m_heading;
    private MessageIdHolder headingId;
    private int m_alignment;
    private int m_width;
    private int m_sortType;
    private String m_timeFormat;
    private boolean m_isMultiline;
    private String m_boundObjectPropName;
    private String m_boundObjectArg;
    private String m_controlType;
    private String m_listName;
    
    /**
     * Defaults match the initial values Column gives its own fields: alignment 1, width -1,
     * ALPHA_SORT, not multiline, and a fresh empty MessageIdHolder.
     */
    public ColumnDefinition() {
        this.m_heading = null;
        this.headingId = new MessageIdHolder();
        this.m_alignment = 1;
        // Width -1 is the value Column.getWidth replaces with the parent grid's column width.
        this.m_width = -1;
        this.m_sortType = Column.ALPHA_SORT;
        this.m_timeFormat = null;
        this.m_isMultiline = false;
        this.m_boundObjectPropName = null;
        this.m_boundObjectArg = null;
        this.m_controlType = null;
        this.m_listName = null;
    }
    
    /**
     * Unlike the no-argument constructor, this one never assigns headingId, so it stays null until
     * setHeadingId is called.
     */
    public ColumnDefinition( String heading, int alignment, int width, int sortType, String timeFormat, boolean isMultiline, String boundObjectPropName, String boundObjectArg, String controlType, String listName ) {
        this.m_heading = heading;
        this.m_alignment = alignment;
        this.m_width = width;
        this.m_sortType = sortType;
        this.m_timeFormat = timeFormat;
        this.m_isMultiline = isMultiline;
        this.m_boundObjectPropName = boundObjectPropName;
        this.m_boundObjectArg = boundObjectArg;
        this.m_controlType = controlType;
        this.m_listName = listName;
    }

    public int getAlignment() {
        return m_alignment;
    }

    public String getBoundObjectArg() {
        return m_boundObjectArg;
    }

    public String getBoundObjectPropName() {
        return m_boundObjectPropName;
    }

    public String getHeading() {
        return m_heading;
    }

    public String getControlType() {
        return m_controlType;
    }

    public boolean getIsMultiline() {
        return m_isMultiline;
    }

    public String getListName() {
        return m_listName;
    }
    
    /**
     * Returns null for an instance built with the ten-argument constructor that has not yet been
     * given an id.
     */
    public MessageIdHolder getHeadingId() {
        return headingId;
    }

    public int getSortType() {
        return m_sortType;
    }

    public String getTimeFormat() {
        return m_timeFormat;
    }

    public int getWidth() {
        return m_width;
    }

    public void setAlignment(int alignment) {
        this.m_alignment = alignment;
    }

    public void setBoundObjectArg(String arg) {
        this.m_boundObjectArg = arg;
    }

    public void setBoundObjectPropName(String propName) {
        this.m_boundObjectPropName = propName;
    }

    public void setControlType(String type) {
        this.m_controlType = type;
    }

    public void setHeading(String heading) {
        this.m_heading = heading;
    }
    
    /**
     * Stores the given holder reference as is, null included, replacing the one created by the
     * no-argument constructor.
     */
    public void setHeadingId(MessageIdHolder id) {
        this.headingId = id;
    }

    public void setIsMultiline(boolean isMultiline) {
        this.m_isMultiline = isMultiline;
    }

    public void setListName(String name) {
        this.m_listName = name;
    }

    /**
     * Any int is stored; the default is Column.ALPHA_SORT, one of Column's sort-type constants.
     */
    public void setSortType(int sortType) {
        this.m_sortType = sortType;
    }

    public void setTimeFormat(String timeFormat) {
        this.m_timeFormat = timeFormat;
    }

    public void setWidth(int width) {
        this.m_width = width;
    }


}
