/*
 * Single-method callback for chart events, implemented by GanttChart and used for its subscribers.
 */
package com.lorvetro.compatibility.ui.ganttchart;

import java.util.EventListener;

public interface GanttChartEventListener extends EventListener {

    void dispatch(GanttChartEvent evt);
}
