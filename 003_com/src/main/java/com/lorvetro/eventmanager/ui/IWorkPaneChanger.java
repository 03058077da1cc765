/*
 * Callback for replacing the work pane's component, optionally passing context properties.
 */
package com.lorvetro.eventmanager.ui;

import java.util.Properties;

import nextapp.echo2.app.Component;

public interface IWorkPaneChanger {
    void setWorkPane(Component c);

    void setComponent(Component c);

    void changeTo(Component c, Properties context);
}
