package com.lorvetro.eventmanager.ui;

import nextapp.echo2.app.ApplicationInstance;
import nextapp.echo2.webcontainer.WebContainerServlet;

/**
 * The servlet of the Shop Operations Server screens (/ShopOperationsServer/*): each browser
 * session gets its own EventManagerGuiApp.
 */
public class EventManagerGuiServlet extends WebContainerServlet {

    public ApplicationInstance newApplicationInstance() {
        // A new instance per session, so user name, privilege and views are never shared between
        // browsers.
        return new EventManagerGuiApp();
    }
}
