/*
 * Builds the debug-time action set: file commands, export and import, run and step controls,
 * breakpoints, search, printing and browser checks. The constructor first registers every action
 * through addActions and then calls setupActions to set each action's starting enabled state. The
 * actions keep this manager; NewAction, SaveAction, OpenAction, CloseAction, ExitAction and
 * GenericDebugAction all pass their command string to doAction when fired.
 */
package com.lorvetro.compatibility.formdesigner.action;

import com.lorvetro.shopflow.swing.action.ActionManager;

import java.awt.event.KeyEvent;

public class DebugActionManager extends ActionManager implements CfcEditorActionConstants {

    /**
     * The order is required. setupActions fetches actions by key, so calling it first would look
     * up keys that addActions has not registered yet.
     */
    public DebugActionManager() {
        super();
        addActions();
        setupActions();
    }

    /**
     * These keys must stay in step with the getAction calls in setupActions. Renaming a key here
     * without changing it there breaks that lookup.
     */
    protected void addActions() {
        addAction("New", new NewAction(this));
        addAction("Save", new SaveAction(this));
        addAction("Open", new OpenAction(this));
        addAction("Close", new CloseAction(this));
        addAction("Exit", new ExitAction(this));
        addAction("Help", new HelpAction(this));
        addAction("About FormDesigner", new AboutAction(this));
        // Export and Import pass a null icon path, which GenericDebugAction skips, so these two
        // have no SMALL_ICON.
        addAction("Export", new GenericDebugAction(this, "Export", "Export", "Exports a form to a file", -1, "export-command", null));
        addAction("Import", new GenericDebugAction(this, "Import", "Import", "Imports a form from a file", -1, "import-command", null));
        addAction("Delete", new GenericDebugAction(this, "Delete", "Delete", "Deletes the current editor contents", -1, "delete-command", "general/Delete16.gif"));
        // The function keys F2 to F9 and F12 are passed as mnemonics for the run, debug and
        // browser commands; since KeyEvent codes are positive, they are all stored.
        addAction("Continue", new GenericDebugAction(this, "Continue", "Continue", "Continue running the current form.", KeyEvent.VK_F4, "continue-command", "mes/ContinueExecution.gif"));
        addAction("Run", new GenericDebugAction(this, "Run", "Debug Run", "Run the current form or event sheet.", KeyEvent.VK_F3, "run-command", "mes/RunCurrentForm.gif"));
        addAction("Break", new GenericDebugAction(this, "Break", "Break", "Break execution at the next statement.", KeyEvent.VK_F5, "break-command", "mes/PauseExecution.gif"));
        addAction("Stop", new GenericDebugAction(this, "Stop", "Stop", "Stop running the current form.", KeyEvent.VK_F6, "stop-command", "mes/StopExecution.gif"));
        addAction("Step Into", new GenericDebugAction(this, "Step Into", "Step Into", "Step into the next statement.", KeyEvent.VK_F7, "step-into-command", "mes/StepIntoDebugger.gif"));
        addAction("Step Over", new GenericDebugAction(this, "Step Over", "Step Over", "Step over the next statement.", KeyEvent.VK_F8, "step-over-command", "mes/StepOverDebugger.gif"));
        addAction("Step Up", new GenericDebugAction(this, "Step Up", "Step Up", "Step up from the current execution level.", KeyEvent.VK_F9, "step-up-command", "mes/StepOutDebugger.gif"));
        // A key of -1 again means no mnemonic for this entry and for the other entries that pass
        // -1.
        addAction("Clear all Breakpoints", new GenericDebugAction(this, "Clear all Breakpoints", "Clear all Breakpoints", "Clear all breakpoints.", -1, "clear-breakpoints-command", "mes/Clear.gif"));
        addAction("Compare Forms", new GenericDebugAction(this, "Compare Forms", "Compare Forms", "Compare forms.", -1, "compare-forms-command", "general/History16.gif"));
        addAction("Search and Replace", new GenericDebugAction(this, "Search and Replace", "Search and Replace", "Performs a text search and replace in forms and subroutines", KeyEvent.VK_F, "find-command", "general/Replace16.gif"));
        addAction("Fast Find", new GenericDebugAction(this, "Fast Find", "Fast Find", "Looks for text without opening editors", KeyEvent.VK_S, "fast-find-command", "general/Find16.gif"));
        addAction("Find Again", new GenericDebugAction(this, "Find Again", "Find Again", "Continues a text search", KeyEvent.VK_G, "find-again-command", "mes/RepeatLastFind.gif"));
        // Print uses the same key and command string as the editor manager's Print entry but,
        // unlike that one, gets P as its mnemonic.
        addAction("Print", new GenericDebugAction(this, "Print", "Print", "Print the current document.", KeyEvent.VK_P, "print-command", "mes/Print.gif"));
        addAction("Page Setup", new GenericDebugAction(this, "Page Setup", "Page Setup", "Set page properties.", -1, "page-setup-command", "mes/PageSetup.gif"));
        addAction("Print Preview", new GenericDebugAction(this, "Print Preview", "Print Preview", "Preview a printout for the current document.", -1, "print-preview-command", "mes/PrintPreview.gif"));
        addAction("Show Previous Match", new GenericDebugAction(this, "Show Previous Match", "Show Previous Match", "Go to the previous match", -1, "previous-find-command", "navigation/Up16.gif"));
        addAction("Show Next Match", new GenericDebugAction(this, "Show Next Match", "Show Next Match", "Go to the next match", -1, "next-find-command", "navigation/Down16.gif"));
        addAction("Run in Browser", new GenericDebugAction(this, "Run in Browser", "Run in Broswer", "Run the current form in the browser.", KeyEvent.VK_F2, "run-browser-command", "development/WebComponent16.gif"));
        addAction("Check Browser Compatibility", new GenericDebugAction(this, "Check Browser Compatibility", "Check Browser Compatibility", "Check forms and subroutines for browser client compatibility.", KeyEvent.VK_F12, "check-browser-command", "mes/BrowserValidate.gif"));
    }

    /**
     * Sets the starting state. Export and Import are enabled, while the file, delete, print,
     * find-again, run and step actions start disabled. Actions not named here keep the enabled
     * state they had when built.
     */
    protected void setupActions() {
        getAction("New").setEnabled(false);
        getAction("Open").setEnabled(false);
        getAction("Save").setEnabled(false);
        getAction("Close").setEnabled(false);
        getAction("Delete").setEnabled(false);
        getAction("Export").setEnabled(true);
        getAction("Import").setEnabled(true);
        getAction("Print").setEnabled(false);
        getAction("Print Preview").setEnabled(false);
        getAction("Find Again").setEnabled(false);
        // Every control from Run through Step Up starts disabled, so none of them can fire until
        // something enables it again.
        getAction("Run").setEnabled(false);
        getAction("Run in Browser").setEnabled(false);
        getAction("Continue").setEnabled(false);
        getAction("Break").setEnabled(false);
        getAction("Stop").setEnabled(false);
        getAction("Step Into").setEnabled(false);
        getAction("Step Over").setEnabled(false);
        getAction("Step Up").setEnabled(false);
    }
}
