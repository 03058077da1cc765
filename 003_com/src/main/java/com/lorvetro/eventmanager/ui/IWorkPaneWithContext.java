/*
 * Lets a work pane take Properties supplied when it is switched to.
 */
package com.lorvetro.eventmanager.ui;

import java.util.Properties;

public interface IWorkPaneWithContext {
    void setContext(Properties context);
}
