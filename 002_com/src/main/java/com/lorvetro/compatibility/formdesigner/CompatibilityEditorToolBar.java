/*
 * Fills the designer toolbar with actions looked up by name in the DebugActionManager, grouping
 * close, printing, search, run and debug commands between separators. Browser commands are added
 * only when EditorPanel.SUPPORT_WEB is set.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.formdesigner.action.DebugActionManager;
import com.lorvetro.shopflow.swing.util.CommonToolBar;

import java.awt.Dimension;

public class CompatibilityEditorToolBar extends CommonToolBar {

  public CompatibilityEditorToolBar(DebugActionManager manager) {
    super(manager);
  }

  /* (non-Javadoc)
   * @see com.lorvetro.shopflow.swing.util.CommonToolBar#addButtons()
   */
  protected void addButtons() {
    //Close Frame Button
    addSeparator(new Dimension(5,20));
    // The names passed to getAction must match those registered in the manager.
    addButton(manager.getAction("Close"));
    addSeparator(DebugActionManager.TOOLBAR_SEPARATOR);

    addButton(manager.getAction("Print"));
    addButton(manager.getAction("Page Setup"));
    addButton(manager.getAction("Print Preview"));
    addSeparator(DebugActionManager.TOOLBAR_SEPARATOR);
    addButton(manager.getAction("Fast Find"));
    addButton(manager.getAction("Search and Replace"));
    addButton(manager.getAction("Find Again"));
    addSeparator(DebugActionManager.TOOLBAR_SEPARATOR);
    addButton(manager.getAction("Run"));
    addSeparator(DebugActionManager.TOOLBAR_SEPARATOR);
    addButton(manager.getAction("Continue"));
    addButton(manager.getAction("Break"));
    addButton(manager.getAction("Stop"));
    addSeparator(DebugActionManager.TOOLBAR_SEPARATOR);
    addButton(manager.getAction("Step Into"));
    addButton(manager.getAction("Step Over"));
    addButton(manager.getAction("Step Up"));
    if(EditorPanel.SUPPORT_WEB)
    {
        addSeparator(DebugActionManager.TOOLBAR_SEPARATOR);
        addButton(manager.getAction("Run in Browser"));
        addButton(manager.getAction("Check Browser Compatibility"));
    }

    // Disabling comes after all buttons are added; "Run in Browser" is looked up and disabled even
    // when its button was not added, and later state changes must re-enable these actions.
    manager.getAction("Close").setEnabled(false);
    manager.getAction("Run").setEnabled(false);
    manager.getAction("Run in Browser").setEnabled(false);
    manager.getAction("Continue").setEnabled(false);
    manager.getAction("Break").setEnabled(false);
    manager.getAction("Stop").setEnabled(false);
    manager.getAction("Step Into").setEnabled(false);
    manager.getAction("Step Over").setEnabled(false);
    manager.getAction("Step Up").setEnabled(false);
  }

}
