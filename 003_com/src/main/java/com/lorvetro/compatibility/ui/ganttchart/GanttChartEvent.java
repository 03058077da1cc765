/*
 * Carries a chart event's source, a short action code matching GanttChart.dispatch, and the item
 * the event concerns. The setters are private, so all three values are fixed at construction.
 */
package com.lorvetro.compatibility.ui.ganttchart;

import java.util.EventObject;

public class GanttChartEvent extends EventObject {

    /**
     * GanttChart.dispatch compares against these codes and ignores any other value.
     */
    public static final short ITEM_SELECTED = 0;
    public static final short ITEM_DOUBLE_CLICKED = 1;
    private Object target;
    private short action;

    public GanttChartEvent(Object source, short action, Object target) {
        super(source);
        setTarget(target);
        setAction(action);
    }

    public short getAction() {
        return action;
    }

    private void setAction(short value) {
        action = value;
    }

    public Object getTarget() {
        return target;
    }

    private void setTarget(Object target) {
        this.target = target;
    }
}
