/*
 * Lets a component be handed the IWorkPaneChanger it should use.
 */
package com.lorvetro.eventmanager.ui;

public interface IWorkPaneChangeAware {
    void setWorkPaneChanger(IWorkPaneChanger workPaneChanger);
}
