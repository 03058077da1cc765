package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;

/**
 * Manages EditorTask objects.
 */
public class EditorTaskManager extends TaskManager {
/**
 * Creates the EditorTask manager.
 * 
 * @param server The manager dispenser.
 */
public EditorTaskManager(ServerImpl server) {
	super(server, server.getSiteCache().getEditorTaskCache());
}

/**
 * Create new EditorTask. The caller is responsible for populating the object and saving it.
 * 
 * @param name The name of the EditorTask.
 * @return the new EditorTask
 */
public EditorTask createEditorTask(String name) {
	EditorTask editorTask = ManagerSupport.createEditorTask(null, getServer());
	editorTask.setName(name);
	// Set key to new number
	ManagerSupport.getData(editorTask).setKey(getNextNewKey());
	addObjectToCache(editorTask);
	return editorTask;
}

/**
 * Gets the xref results for the given object.
 */
public XRefResults xref(Keyed target) throws MESException {
	// Cross-references are looked up by object type 163.
	return getCrossReferences(target.getKey(), (short) 163);
}

}
