/*
 * Represents one connection to a live-data server located by path, and owns its groups and a
 * browser. The FTLD path, the connected FTLDServer and the browser are created on first request
 * and cached in transient fields. start() connects, starts the groups and registers the enclosing
 * LiveData as event listener. stop() unregisters that listener and runs cleanup(), which stops the
 * groups and disconnects.
 */
package com.lorvetro.livedata;

import com.lorvetro.core.eventlog.EventLog;

public class LiveDataServer extends LiveDataBase {
	private String path;
	private LiveDataGroups groups;
	private LiveDataBrowser browser;
	transient LiveData parent;
	transient FTLDPath ftldPath;
	transient FTLDServer ftldServer;
	transient FTLDBrowser ftldBrowser;
	
protected void start() throws FTException {
	// Connecting first lets the groups and their items build on the server as they start.
	getFTLDServer();
	if (groups != null) groups.start();
	// The enclosing LiveData must implement FTLDServerListener, or this cast throws.
	if (ftldServer != null) ftldServer.addEventListener((FTLDServerListener)getParent(LiveData.class));
}
protected void stop() throws FTException {
	if (ftldServer != null) ftldServer.removeEventListener((FTLDServerListener)getParent(LiveData.class));
	cleanup();
}
public LiveData getParent() {
	return parent;
}
protected void setParent(LiveData parent) {
	this.parent = parent;
}
public LiveDataBrowser getBrowser() throws FTException {
	if (browser == null) browser = new LiveDataBrowser(getFTLDBrowser());
	return browser;
}
/**
 * Find a group by name.
 */
public LiveDataGroup getGroup(String group) {
	return getGroups().getGroup(group);
}
public LiveDataGroups getGroups() {
	if (groups == null) {
		groups = new LiveDataGroups();
		groups.setParent(this);
	}
	return groups;
}
public String getPath() {
	return path;
}
/**
 * Just replaces groups.  Does not start or stop!
 */
public void setGroups(LiveDataGroups groups) {
	if (groups != null) groups.setParent(this);
	this.groups = groups;
}
public void setPath(String path) {
	String oldValue = getPath();
	this.path = path;
	firePropertyChange("path", oldValue, getPath());
}
public FTLDPath getFTLDPath() throws FTException {
	if (ftldPath == null) {
		// The parent's security context is used when present, so the parent must be set before the
		// first call.
		FTSecurityContext sc = parent.getFTSecurityContext();
		ftldPath = (sc != null ? FTLDPath.getFromPath(sc, path) : FTLDPath.getFromPath(path));
	}
	return ftldPath;
}
public FTLDServer getFTLDServer() throws FTException {
	if (ftldServer == null) {
		// The field is set only after connect() returns, so a failed connect leaves it null and
		// the next call tries again.
		FTLDServer server = new FTLDServer(getFTLDPath());
		EventLog.writeDebug(new StringBuffer().append("ftldServer.connect, ftldPath=").append(server.getFtldPath().getPath()).toString());
		server.connect();
		ftldServer = server;
	}
	return ftldServer;
}
public FTLDBrowser getFTLDBrowser() throws FTException {
	if (ftldBrowser == null) ftldBrowser = getFTLDServer().getBrowser();
	return ftldBrowser;
}
public String toString() {
	return getPath();
}
/**
 * Cleanup live data Server.  Browser, ftldBrowser, ftldPath, groups with items, and ftldServer.
 */
public void cleanup() throws FTException {
	browser = null;
	ftldBrowser = null;
	ftldPath = null;
	// Groups are stopped before the server disconnects, and clearing the browser and path makes
	// the next use rebuild them from the current path.
	if (groups != null) groups.stop();
	if (ftldServer != null) {
		if (ftldServer.isConnected()) ftldServer.disconnect();
		ftldServer = null;
	}
} 
}
