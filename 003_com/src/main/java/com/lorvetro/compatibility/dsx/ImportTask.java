/*
 * Runs a DSX import of chosen keyed objects on a SwingWorker thread and connects the importer to
 * the user interface. doInBackground first works out which referenced objects already exist on the
 * server and may ask the user which of them to overwrite. It then hands DSXImporter2 a set of
 * inner callbacks for security checks, overwrite decisions, read-only prompts, error handling,
 * e-signatures, activity registration, progress and logging. Callbacks that need an answer run
 * their dialog on the event thread with invokeAndWait, so the worker blocks until the answer is
 * set. Listeners hear of each imported object through a "reload" property change and of the end
 * through "done".
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.activity.ActivityList;
import com.lorvetro.compatibility.buildtime.ClassUtility;
import com.lorvetro.compatibility.buildtime.DlgConfirmReplace;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.ESignatureDefinition;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgESignature;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.exceptions.MESServerException;
import com.lorvetro.shopflow.swing.MessageBox;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class ImportTask extends SwingWorker<Void,Void> {
    
    /**
     * Parent component for every dialog and for the progress pane.
     */
    Component host;
    ServerImpl server;
    
    /**
     * Full set of objects read from the DSX source, used to resolve references, to find AT
     * definitions by key, and to mark objects outside the reference set as not to be overwritten.
     */
    DKeyed[] allObjects;
    /**
     * Objects the user selected; the import also pulls in what they reference.
     */
    DKeyed[] objectsToImport;
    
    String   dsxPath;
    
    /**
     * The status callback is always built in the constructor, while the log callback stays null
     * unless a summary was requested, and the importer receives that null.
     */
    ImportStatusCallback   statusCallback = null;
    ImportLogCallback      logCallback    = null;
    
    public ImportTask(Component host, ServerImpl server, DKeyed[] allObjects, DKeyed[] objectsToImport, String dsxPath, boolean bShowLog) {
        this.host            = host;
        this.server          = server;
        this.allObjects      = allObjects;
        this.objectsToImport = objectsToImport;
        this.dsxPath         = dsxPath;
        
        // Building this creates the progress pane at once, on the thread that constructs the task.
        statusCallback = new ImportStatusCallback();
        
        if ( bShowLog ) {
            logCallback = new ImportLogCallback();
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.SwingWorker#doInBackground()
     */
    @Override
    protected Void doInBackground() throws Exception {
        
        // Runs before the import because it decides up front how already existing objects are
        // treated, and it may block on a dialog.
        ImportOverWriteCallback overwriteCallback = processOverwrite();
        
        // Every callback is an inner class, so all share this task's server, host and status
        // callback.
        DSXImporter2.importObjects(allObjects, 
                 objectsToImport, 
                 new ImportSecurityCallback(), 
                 overwriteCallback,
                 new ImportAccessControlCallback(),
                 statusCallback,
                 new ImportExceptionHandlerCallback(),
                 new ImportESignatureCallback(),
                 new ImportActivityCallback(),
                 logCallback);        
        
        return null;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.SwingWorker#done()
     */
    @Override
    protected void done() {
        // done() runs on the event thread after doInBackground ends, whether normally or by
        // exception, so the progress pane closes and any summary is shown in either case.
        statusCallback.done();
        
        if ( logCallback != null ) {
            logCallback.show();
        }
        
        // Listeners for "done" get null as both old and new value, and the event fires only after
        // the calls above return.
        firePropertyChange("done", null, null);
    }
    
    /**
     * Check if the current user has read/write access
     * 
     * @param type
     * @return boolean
     */
    @SuppressWarnings("rawtypes")
    private boolean hasReadWriteAcess(Class type) {
        // Only a security level of 'W' counts as read/write; any other character gives false.
        if ( server.getUserManager().getCurrentUser().getUserSecurity(type) == 'W' ) {
            return true;
        }
        return false;
    }
    
    @SuppressWarnings("rawtypes")
	private String getDisplayName(DKeyed obj) {
        return ImportUtility.getDisplayName(obj);
    }
    
    /**
     * Get the display type
     * 
     * @param obj
     * @return String
     */
    @SuppressWarnings("rawtypes")
	private String getDisplayType(DKeyed obj) {
        
        // For AT rows the class alone is not descriptive, so the row's definition name is used;
        // e.g. a row whose definition is named Rework shows as "Rework (AT Row)".
        Class type = ImportUtility.getType(obj);
        
        if ( type == ATRow.class ) {
            long key = ((DATRow) obj).getAtDefinitionKey();
            
            try {
                // The server copy is tried first, and if the definition is not on the server it is
                // sought among the objects being imported.
                DATDefinition atdef = server.getProxyFactory().getObjectRetrievalProxy().getATDefinitionByKey(key, null);
                
                if ( atdef == null ) {
                    atdef = getATDefinition(key);
                }
                
                if ( atdef != null ) {
                    return atdef.getName() + " (AT Row)";
                }
            } catch (Throwable x) {
                // Lookup failures are logged and fall through to the generic class display name,
                // so a label is still produced.
                EventLog.logException(x, this, "getDisplayType(" + key + ")");
            }
        }
        
        return ClassUtility.getDisplayName(type);
    }
    
    /**
     * Get the at definition with the given key
     * 
     * @param key
     * @return DATDefinition
     */
    private DATDefinition getATDefinition(long key) {
        // Linear search by key; a match must also be a DATDefinition, since other object kinds may
        // carry the same key value.
        if ( allObjects == null ) {
            return null;
        }
        
        for (int i = 0; i < allObjects.length; i++) {

            if ( ( allObjects[i].getKey() == key ) && ( allObjects[i] instanceof DATDefinition ) ) {
                return (DATDefinition) allObjects[i];
            }
        }

        return null;
    }
    
    /**
     * Get DKeyed obj from the server
     * 
     * @param obj
     * @return DKeyed
     */
    private DKeyed getObjectFromDB(DKeyed obj) {
        try {
            // AT rows are fetched together with their definition, which is taken from the import
            // set and re-read from the server first; if none is found, null is passed on.
            if ( obj instanceof DATRow ) {
                
                DATDefinition atdef = getATDefinition(((DATRow) obj).getAtDefinitionKey());
                if ( atdef != null ) {
                	atdef = (DATDefinition) DSXUtilities.getObjectFromDB(server, atdef);
                }
                
                return DSXUtilities.getObjectFromDB(server, (DATRow) obj, atdef);
            }
            
            return DSXUtilities.getObjectFromDB(server, obj);
        } catch (Throwable x) {
            // Any failure is logged and reported as null, which processOverwrite reads as not on
            // the server, so the object is not offered for overwrite.
            EventLog.writeError(x.getMessage(), this, "getObjectFromDB(" + getDisplayName(obj) + ")");
        }
        return null;
    }
    
    /**
     * Process the overwrite option
     * 
     * @return ImportOverWriteCallback
     */
    private ImportOverWriteCallback processOverwrite() {
        try {
            // Expands the selection to everything it references within allObjects; this set is
            // what gets checked against the server.
            DKeyed[] targets = DSXReferences.getReferences(objectsToImport, allObjects, statusCallback);
            // Objects in the source that the selection does not reach; later they are forced to
            // "do not overwrite".
            List<DKeyed> unused = new Vector<DKeyed>();
            for (DKeyed o : allObjects) {
                unused.add(o);
            }
            for (DKeyed o : targets) {
                // Vector.remove drops only the first element equal to o.
                unused.remove(o);
            }
            
            List<DKeyed> overwriteTargets = new Vector<DKeyed>();
            if ( targets != null ) {
                // Each target advances the progress value by one, so the bar fills once over this
                // checking pass.
                statusCallback.setTotal(targets.length);
                for (int i = 0; i < targets.length; i++) {
                    statusCallback.show("Checking", targets[i], true);
                    // A target counts as existing when it can be read back from the server.
                    if ( getObjectFromDB(targets[i]) != null ) {
                        overwriteTargets.add(targets[i]);
                    }
                }
                // Resets the pane so the import pass starts from an empty bar.
                statusCallback.clear();
            }
            
            if ( !overwriteTargets.isEmpty() ) {
                // The selection dialog runs on the event thread; invokeAndWait keeps this worker
                // waiting until the user closes it and r.options has been filled.
                SelectOverwrite r = new SelectOverwrite(Utility.toArray(DKeyed.class, overwriteTargets));
                SwingUtilities.invokeAndWait(r);
                DSXOverwriteOptions options = r.options;
                // Setting FALSE for every unused object makes overWrite answer "no" for them
                // without prompting.
                for (DKeyed o : unused) {
                    options.setValue(o, Boolean.FALSE);
                }
                return new ImportOverWriteCallback(options);
            }
        } catch (Throwable x) {
            EventLog.logException(x, this, "processOverwrite()");
        }
        // Null options, reached when nothing exists yet or when any step above throws, make
        // overWrite ask about each object in turn.
        return new ImportOverWriteCallback(null);
    }
    
    /**
     * Show the overwrite dialog
     * 
     */
    class SelectOverwrite implements Runnable {
        /**
         * Existing objects listed in the dialog.
         */
        DKeyed[] targets;
        /**
         * Filled on the event thread and read by processOverwrite on the worker thread once
         * invokeAndWait returns.
         */
        DSXOverwriteOptions options = null;
        
        SelectOverwrite(DKeyed[] targets) {
            this.targets = targets;
        }
        
        public void run() {
            final DSXOverwriteOptionsPanel selector = new DSXOverwriteOptionsPanel(targets);
            // Preferred size of the panel inside the option dialog.
            selector.setPreferredSize(new Dimension(621, 319));
            // The JDialog built by JOptionPane exists only once the panel is added to it, so
            // resizing is switched on from the ancestor event, deferred with invokeLater until
            // that event has been handled.
            selector.addAncestorListener(new AncestorListener() {
                public void ancestorAdded(AncestorEvent event) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, selector);
                            if ( dlg != null ) {
                                dlg.setResizable(true);
                            }
                        }
                    });
                }
                
                public void ancestorRemoved(AncestorEvent event) {
                }
                
                public void ancestorMoved(AncestorEvent event) {
                }
            });
            
            // -1 and -1 are JOptionPane.DEFAULT_OPTION and PLAIN_MESSAGE; the return value is
            // ignored and the choices are read from the panel afterward, however the dialog was
            // closed.
            JOptionPane.showOptionDialog(host, selector, "Overwrite", -1, -1, null, null, null);
            options = selector.settings;
        }
    }
    
    /**
     * 
     * Call back class to check security access on the object
     * 
     */
    class ImportSecurityCallback implements com.lorvetro.compatibility.dsx.ImportSecurityCallback {
        
        /* (non-Javadoc)
         * @see com.lorvetro.compatibility.dsx.ImportSecurityCallback#canSave(com.lorvetro.shopflow.common.dataobjects.DKeyed)
         */
        public boolean canSave(DKeyed obj) {
            // Permission is checked per object type, not per object.
            @SuppressWarnings("rawtypes")
			Class t = ImportUtility.getType(obj);
            return hasReadWriteAcess(t);
        }
        
        /* (non-Javadoc)
         * @see com.lorvetro.compatibility.dsx.ImportSecurityCallback#displayError(com.lorvetro.shopflow.common.dataobjects.DKeyed)
         */
        public void displayError(final DKeyed obj) {
            
            // Names are computed on the worker thread, where getDisplayType may call the server,
            // before switching to the event thread.
            final String name = getDisplayName(obj);
            final String type = getDisplayType(obj);
            
            try {
                // Waiting here keeps the importer from continuing until the user has dismissed the
                // message.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        MessageBox.show(host, "Unable to import '" + name + "'\nAccess is denied.", "Import " + type, 0);
                    }
                });
            } catch (Throwable x) {
                EventLog.logException(x, this, "displayError(" + name + ")");
            }
        }
    }
    
    /**
     * Show the overwrite confirm dialog
     * 
     */
    class ImportOverWriteCallback implements com.lorvetro.compatibility.dsx.ImportOverWriteCallback {
        /**
         * Holds null, the DSXOverwriteOptions from the selection dialog, or a Boolean once the
         * user picks yes-to-all or no-to-all; a Boolean then answers every later object.
         */
        Object options;
        
        ImportOverWriteCallback(DSXOverwriteOptions options) {
            this.options = options;
        }
        
        /* (non-Javadoc)
         * @see com.lorvetro.compatibility.dsx.ImportOverWriteCallback#overWrite(com.lorvetro.shopflow.common.dataobjects.DKeyed)
         */
        public short overWrite(DKeyed obj) {
            // Return codes: 1 for yes, 2 for no, 3 for skip, matching the dialog mapping below.
            if ( options instanceof Boolean ) {
                return ( (Boolean) options ).booleanValue() ? (short) 1 : (short) 2;
            } else if ( options instanceof DSXOverwriteOptions ) {
                // A null value means the object was not in the dialog, so the per-object prompt
                // below is used.
                Boolean value = ( (DSXOverwriteOptions) options ).getValue(obj);
                if ( value != null ) {
                    return value.booleanValue() ? (short) 1 : (short) 2;
                }
            }
            
            final String type = getDisplayType(obj);
            final String name = getDisplayName(obj);
            Confirm c = new Confirm(type, name);
            try {
                SwingUtilities.invokeAndWait(c);
            } catch (Throwable x) {
                EventLog.logException(x, this, "overWrite(" + name + ")");
            }
            
            // -1: yes to all, 0: yes, -2: no to all, 1: no, 2: skip
            switch (c.rc) {
            // Cases -1 and -2 fall through: they store the to-all answer and then return the same
            // code as a single yes or no; e.g. yes-to-all on the first prompt returns 1, and every
            // later call returns 1 without a dialog.
            case -1:
                options = Boolean.TRUE;
            case 0:
                return 1;
            case -2:
                options = Boolean.FALSE;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                // A code outside -2 to 2 is rejected with an unchecked exception, which propagates
                // into the importer.
                throw new RuntimeException("Invalid option : " + c.rc);
            }
        }
        
        class Confirm implements Runnable {
            
            String  type;
            String  name;
            /**
             * Starts at -1 and is replaced by the dialog result.
             */
            int     rc = -1;
            
            Confirm(String type, String name) {
                this.type = type;
                this.name = name;
            }
            
            public void run() {
                DlgConfirmReplace dlg = new DlgConfirmReplace(host, type + " '" + name + "' already exists, replace it?", "Confirm Replace");
                // The dialog is disposed right after its result is taken.
                rc = dlg.showDialog();
                dlg.dispose();
            }
        }
    }
    
    /**
     * To check for read-only
     * 
     */
    class ImportAccessControlCallback implements com.lorvetro.compatibility.dsx.ImportAccessControlCallback {
        
        /* (non-Javadoc)
         * @see com.lorvetro.compatibility.dsx.ImportAccessControlCallback#verboseReadOnly(com.lorvetro.shopflow.common.dataobjects.DKeyed)
         */
        public boolean verboseReadOnly(DKeyed obj) {
            // Returns true when the user chooses to skip the read-only object and go on; if the
            // prompt cannot be shown, the exception is logged and rc keeps its default false.
            final String type = getDisplayType(obj);
            final String name = getDisplayName(obj);
            Confirm c = new Confirm(type, name);
            try {
                SwingUtilities.invokeAndWait(c);
            } catch (Throwable x) {
                EventLog.logException(x, this, "verboseReadOnly(" + name + ")");
            }
            return c.rc;
        }
        
        class Confirm implements Runnable {
            
            String  type;
            String  name;
            boolean rc;
            
            Confirm(String type, String name) {
                this.type = type;
                this.name = name;
            }
            
            public void run() {
                rc = ( JOptionPane.showConfirmDialog(host, type + " '" + name + "' is read only, skip and continue?", "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION );
            }
        }
    }
    
    /**
     * Call back class to handle exceptions
     * 
     */
    class ImportExceptionHandlerCallback implements com.lorvetro.compatibility.dsx.ImportExceptionHandlerCallback {
        
        /* (non-Javadoc)
         * @see com.lorvetro.compatibility.dsx.ImportExceptionHandlerCallback#handleException(com.lorvetro.shopflow.common.dataobjects.DKeyed, java.lang.Exception)
         */
        public boolean handleException(DKeyed obj, Exception e) {
            String source = getDisplayType(obj) + " '" + getDisplayName(obj) + "'";
            
            if ( e instanceof MESServerException ) {
                // Only these four server message ids lead to a skip prompt; every other exception,
                // and any failure to show that prompt, goes to EventLog.dispatchException.
                String msgId = ( (MESServerException) e ).getDError().getMessageId();

                if ( ( "8014".equals(msgId) ) || ( "8015".equals(msgId) ) || ( "8017".equals(msgId) ) || ( "8018".equals(msgId) ) ) {
                    String text = ( (MESServerException) e ).getLocalizedMessage();
                    Confirm c = new Confirm(text);

                    try {
                        SwingUtilities.invokeAndWait(c);
                        // Yes (skip and continue) returns true, and no returns false.
                        return c.rc;
                    } catch (Throwable x) {
                        EventLog.logException(x, this, "handleException(" + source + ", " + e + ")");
                    }
                }
            }
            EventLog.dispatchException(e, this, "handleException(" + source + ", " + e + ")");
            // After dispatching, the same value as a "yes" in the prompt is returned.
            return true;
        }

        class Confirm implements Runnable {
            
            String  msg;
            boolean rc;
            
            Confirm(String msg) {
                this.msg = msg;
            }

            public void run() {
                rc = (JOptionPane.showConfirmDialog(host, msg + " skip and continue?", "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
            }
        }
    }
    
    class ImportESignatureCallback implements
            com.lorvetro.compatibility.dsx.ImportESignatureCallback {

        public void inputESignature(AccessPrivilege accessPrivilege) {
            
            // The prompt appears only when a performed-by signature is present; otherwise nothing
            // is shown.
            if ( ( accessPrivilege != null ) && ( accessPrivilege.getPerformedBySignature() != null ) ) {
                try {
                    SwingUtilities.invokeAndWait(new Prompt(accessPrivilege));
                } catch (Throwable x) {
                    EventLog.logException(x, this, "inputESignature(" + accessPrivilege + ")");
                }
            }
        }
        
        class Prompt implements Runnable {
            
            AccessPrivilege accessPrivilege;
            
            Prompt(AccessPrivilege accessPrivilege) {
                this.accessPrivilege = accessPrivilege;
            }
            
            public void run() {
                // Errors from the dialog are dispatched rather than rethrown, and the finally
                // block disposes it either way, so invokeAndWait returns normally.
                DlgESignature dlgESig = new DlgESignature(host, accessPrivilege, server, ESignatureDefinition.ESIGDIALOG_CUD);
                try {
                    dlgESig.showDialog();
                } catch (Throwable x) {
                    EventLog.dispatchException(x, this, "run()");
                } finally {
                    dlgESig.dispose();
                }
            }
        }
    }
    
    class ImportActivityCallback implements
            com.lorvetro.compatibility.dsx.ImportActivityCallback {
        
        public void add(DAddOn target) {
            // Imported add-ons are wrapped as client AddOn objects and registered with the
            // activity list, through add here and update below.
            AddOn obj = ManagerSupport.createAddOn(target, server);
            
            ActivityList.add(obj, server);
        }
        
        public void update(DAddOn target) {
            AddOn obj = ManagerSupport.createAddOn(target, server);
            
            ActivityList.update(obj, server);
        }
    }
    
    class ImportLogCallback implements com.lorvetro.compatibility.dsx.ImportLogCallback {
        
        /**
         * Each entry is a String[3] of type, name and action, kept in import order.
         */
        List  log = new Vector();
        
        private void show() {
            // Converted into a row table for DSXUtilities.show; called from done() on the event
            // thread.
            Object[][] data = new Object[log.size()][3];
            for (int i = 0; i < data.length; i++) {
                data[i] = (Object[]) log.get(i);
            }
            
            DSXUtilities.show(host, "Import Summary", data, new String[] { "Type", "Name", "Action" });
        }
        
        public void log(DKeyed obj, short action) {
            
            // 1: added, 2: updated
            switch (action) {
                case 1 : {
                    log.add(new String[] { getDisplayType(obj),
                            getDisplayName(obj),
                            "added",                         
                    });
                    break;
                }
                case 2 : {
                    log.add(new String[] { getDisplayType(obj),
                            getDisplayName(obj),
                            "updated",                        
                    });
                    break;
                }
            }
        }
        
    }
    
    class ImportStatusCallback extends com.lorvetro.compatibility.dsx.ImportStatusCallback
            implements ImportProgressCallback {
        
        /**
         * Set to null by done(); every update checks for null, so show or clear calls that arrive
         * after the pane is closed do nothing.
         */
        ImportProgressPane monitor;
        
        /**
         * Only touched on the event thread, inside the posted runnables.
         */
        int count = 0;
        
        ImportStatusCallback() {
            monitor = new ImportProgressPane(host);
        }

        /* (non-Javadoc)
         * @see com.lorvetro.compatibility.dsx.ImportProgressCallback#afterImporting(com.lorvetro.shopflow.common.dataobjects.DKeyed)
         */
        @Override
        public void afterImporting(DKeyed obj) {
            // Lets listeners refresh each object as soon as it is stored.
            ImportTask.this.firePropertyChange("reload", null, obj);
        }

        /* (non-Javadoc)
         * @see com.lorvetro.compatibility.dsx.ImportProgressCallback#beforeImporting(com.lorvetro.shopflow.common.dataobjects.DKeyed)
         */
        @Override
        public void beforeImporting(DKeyed obj) {
            show("Importing", obj, true);
        }
        
        public void done() {
            if ( monitor != null ) {
                monitor.close();
                monitor = null;
            }
        }
        
        /**
         * Posted with invokeLater, so it runs after any show updates already queued.
         */
        public void clear() {
            try {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if ( monitor != null ) {
                            monitor.setProgress(0);
                            monitor.setMessage((String) null);
                            monitor.setValue(0);
                        }
                    }
                });
            } catch (Throwable x) {
                EventLog.logException(x, this, "clear()");
            }
        }
        
        /**
         * Called directly on the worker thread, unlike show and clear, which post their work.
         */
        public void setTotal(int value) {
            if ( monitor != null ) {
                monitor.setMaximum(value);
            }
        }
        
        /* (non-Javadoc)
         * @see com.lorvetro.compatibility.dsx.ImportStatusCallback#show(java.lang.String, com.lorvetro.shopflow.common.dataobjects.DKeyed)
         */
        @Override
        public void show(String action, DKeyed obj) {
            // The public form used by the importer updates the message and progress count without
            // moving the value.
            show(action, obj, false);
        }
        
        /**
         * Text is built on the calling thread, then the update is queued; progress rises on every
         * call, while value rises only when advance is true; e.g. after setTotal(5) and three
         * Checking calls the value is 3 of 5.
         */
        private void show(String action, final DKeyed obj, final boolean advance) {
            final String[] text = new String[] { action + " " + getDisplayType(obj), getDisplayName(obj) };
            
            try {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if ( monitor != null ) {
                            monitor.setProgress(++count);
                            monitor.setMessage(text);
                            if ( advance ) {
                                monitor.setValue(monitor.getValue() + 1);
                            }
                        }
                    }
                });
            } catch (Throwable x) {
                EventLog.logException(x, this, "show(" + action + ", " + getDisplayName(obj) + ", " + advance + ")");
            }
        }
    }
}
