/*
 * Describes one chart column: the task property it shows, its name, a localizable text id, a width
 * and a horizontal alignment code. Each setter reports its change through the inherited
 * firePropertyChange. GanttChart.setColumns registers each column's text id with its messages.
 */
package com.lorvetro.compatibility.ui.ganttchart;

import com.lorvetro.compatibility.ui.MessageIdHolder;

public class GanttChartColumn extends GanttChartObject {

    public static final int HORIZONTAL_ALIGNMENT_LEFT = 2;
    public static final int HORIZONTAL_ALIGNMENT_CENTER = 0;
    public static final int HORIZONTAL_ALIGNMENT_RIGHT = 4;
    /**
     * setWidth applies this lower bound: a request of 5 is stored as 10, while 100 is kept as
     * given.
     */
    static final int MIN_WIDTH = 10;
    private String property;
    private String name;
    private MessageIdHolder textId;
    private int width = 100;
    private int halignment = HORIZONTAL_ALIGNMENT_CENTER;

    public GanttChartColumn(String property, String name) {
        // The holder is created before anything else, so getTextId never returns null and
        // setTextId always has a holder to copy into.
        textId = new MessageIdHolder();
        setProperty(property);
        setName(name);
    }

    public GanttChartColumn(String property) {
        // With one argument the property doubles as the name, so "start" gives property and name
        // both "start".
        this(property, property);
    }

    public GanttChartColumn() {
        this(null, null);
    }

    public int getHorizontalAlignment() {
        return halignment;
    }

    public String getName() {
        return name;
    }

    public String getProperty() {
        return property;
    }

    public MessageIdHolder getTextId() {
        return textId;
    }

    public int getWidth() {
        return width;
    }

    public void setHorizontalAlignment(int value) {
        int oldValue = getHorizontalAlignment();
        halignment = value;
        firePropertyChange("horizontalAlignment", oldValue, getHorizontalAlignment());
    }

    public void setName(String value) {
        String oldValue = getName();
        name = value;
        firePropertyChange("name", oldValue, getName());
    }

    public void setProperty(String value) {
        String oldValue = getProperty();
        property = value;
        firePropertyChange("property", oldValue, getProperty());
    }

    public void setTextId(MessageIdHolder value) {
        MessageIdHolder oldValue = getTextId();
        // Only the message id is copied, into the holder kept since construction. Any code already
        // holding that holder, such as the messages registration in setColumns, sees the new id. A
        // null value throws NullPointerException here.
        textId.setMessageId(value.getMessageId());
        firePropertyChange("textId", oldValue, getTextId());
    }

    public void setWidth(int value) {
        if (value < MIN_WIDTH) {
            value = MIN_WIDTH;
        }
        int oldValue = getWidth();
        width = value;
        firePropertyChange("width", oldValue, getWidth());
    }
}
