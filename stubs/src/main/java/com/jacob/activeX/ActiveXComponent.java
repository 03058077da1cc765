/*
 * Stand-in for JACOB's com.jacob.activeX.ActiveXComponent (a COM object, e.g.
 * "InternetExplorer.Application", created and driven through the Windows library jacob.dll).
 * This machine has neither COM nor Internet Explorer: creating a component fails as it does on a
 * Windows host where the program id is not registered, so callers take their own error path.
 * Only the members the project calls.
 */
package com.jacob.activeX;

import com.jacob.com.Variant;

public class ActiveXComponent {

    private final String programId;

    public ActiveXComponent(String programId) {
        this.programId = programId;
        throw noServer();
    }

    private RuntimeException noServer() {
        return new IllegalStateException("COM object " + programId
                + " cannot be created: this host has no COM server for it");
    }

    public Object getObject() {
        throw noServer();
    }

    public Variant getProperty(String name) {
        throw noServer();
    }

    public void setProperty(String name, Variant value) {
        throw noServer();
    }

    public Variant invoke(String name, Variant[] args) {
        throw noServer();
    }

    public void safeRelease() {
        throw noServer();
    }
}
