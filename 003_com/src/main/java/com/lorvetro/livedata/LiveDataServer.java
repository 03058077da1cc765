package com.lorvetro.livedata;

import com.lorvetro.core.eventlog.EventLog;

/**
 * The LiveDataServer class represents an ArchestrA server
 * to which live data objects connect to in order to subscribe to
 * live data items and receive real-time data.
 *
 */
public class LiveDataServer extends LiveDataBase {
	private String path;
	private LiveDataGroups groups;
	private LiveDataBrowser browser;
	
	transient LiveData parent;
	transient FTLDPath ftldPath;
	transient FTLDServer ftldServer;
	transient FTLDBrowser ftldBrowser;
public LiveDataServer() {
	super();
}
/**
 * Start this server object.
 */
protected void start() throws FTException {
	// Connect to the host.
	getFTLDServer();
	
	// Start all groups.
	if(groups != null)
		groups.start();
		
	// The listener is registered only after the groups start, and it is the nearest LiveData
	// ancestor.
	if(ftldServer != null)
		ftldServer.addEventListener((FTLDServerListener)getParent(LiveData.class));
}
/**
 * Stop this server object.
 */
protected void stop() throws FTException {
	// Remove listener.
	if(ftldServer != null)
		ftldServer.removeEventListener((FTLDServerListener)getParent(LiveData.class));
		
	// Cleanup.
	cleanup();
}
/**
 * Return the parent live data object
 * for this server.
 */
public LiveData getParent() {
	return parent;
}
/**
 * Set the parent live data object
 * for this server.
 */
protected void setParent(LiveData p) {
	parent = p;
}
/**
 * Get the ArchestrA browser for this server.
 */
public LiveDataBrowser getBrowser() throws FTException {
	if(browser == null) {
		// The wrapper is built once; cleanup clears it so it can be rebuilt on the next
		// connection.
		browser = new LiveDataBrowser(getFTLDBrowser());
	}
	
	return browser;
}
/**
 * Get a group of data items given the group name.
 */
public LiveDataGroup getGroup(String name) {
	return getGroups().getGroup(name);
}
/**
 * Get the groups collection, creating it if needed.
 */
public LiveDataGroups getGroups() {
	if(groups == null) {
		groups = new LiveDataGroups();
		// A lazily created collection is parented here, the same as one passed to setGroups.
		groups.setParent(this);
	}
	
	return groups;
}
/**
 * Get the path to this server.
 */
public String getPath() {
	return path;
}
/**
 * Set the groups collection.
 */
public void setGroups(LiveDataGroups newGroups) {
	// Set groups parent.
	if(newGroups != null)
		newGroups.setParent(this);
	
	this.groups = newGroups;
}
/**
 * Set the path to this server.
 */
public void setPath(String newVal) {
	String oldVal = getPath();
	path = newVal;	
	firePropertyChange("path", oldVal, getPath());
}
/**
 * Get the underlying FT API canonical path.
 */
public FTLDPath getFTLDPath() throws FTException {
	if(ftldPath == null) {
		// Uses the security context when the parent supplies one; otherwise the plain path. Throws
		// if no parent is set.
		FTSecurityContext c = parent.getFTSecurityContext();
		ftldPath = c != null
				   ? FTLDPath.getFromPath(c, path)
				   : FTLDPath.getFromPath(path);
	}

	return ftldPath;
}
/**
 * Get the underlying FT API host object.
 */
public FTLDServer getFTLDServer() throws FTException {
	if(ftldServer == null) {
		FTLDServer server = new FTLDServer(getFTLDPath());
		// Connect to the host.
  EventLog.writeDebug("ftldServer.connect, ftldPath=" + server.getFtldPath().getPath());
		// Connects when the server is first created. The field is assigned only after a
		// successful connect, so after a failed connect a later call tries again.
		server.connect();
		ftldServer = server;
	}

	return ftldServer;
}
/**
 * Get the underlying FT API browser object.
 */
public FTLDBrowser getFTLDBrowser() throws FTException {
	if(ftldBrowser == null) {
		ftldBrowser = getFTLDServer().getBrowser();
	}

	return ftldBrowser;
}
/**
 * String view.
 */
public String toString() {
	return getPath();
}
/**
 * Cleanup this object.
 */
public void cleanup() throws FTException {
	browser = null;
	ftldBrowser = null;
	// Clearing the cached path lets a changed path take effect on the next connection.
	ftldPath = null;

	// Release groups.
	if(groups != null) {
		// Groups are stopped while the server is still connected, and disconnected afterwards.
		groups.stop();
	}

	// Release the FT API server.
	if(ftldServer != null) {
		// If connected.
		if(ftldServer.isConnected())
			ftldServer.disconnect();
		ftldServer = null;
	}

}
}
