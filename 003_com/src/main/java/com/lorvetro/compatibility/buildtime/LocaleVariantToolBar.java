/*
 * Builds a toolbar of three buttons from actions supplied by a LocaleVariantToolBarActionManager:
 * Create Locale, followed by a separator, then Create Variant and Remove Variant.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.buildtime.action.LocaleVariantToolBarActionManager;
import com.lorvetro.shopflow.swing.util.CommonToolBar;

import java.awt.Dimension;

import javax.swing.JButton;

public class LocaleVariantToolBar extends CommonToolBar {

  JButton m_btnCreateLocale;
  JButton m_btnCreateVariant;
  JButton m_btnRemoveVariant;

  public LocaleVariantToolBar(LocaleVariantToolBarActionManager manager) {
    super(manager);
  }

  protected void addButtons() {

    addSeparator(new Dimension(5, 20));
    // Each button is fetched by its action name, so these strings must match the names the manager
    // registers.
    m_btnCreateLocale = addButton(manager.getAction("Create Locale"));

    addSeparator(LocaleVariantToolBarActionManager.TOOLBAR_SEPARATOR);
    m_btnCreateVariant = addButton(manager.getAction("Create Variant"));
    m_btnRemoveVariant = addButton(manager.getAction("Remove Variant"));
  }

  /**
   * m_btnRemoveVariant is assigned only in addButtons, so this works only after that method has
   * run.
   */
  public void setEnabledBtnRemoveVariant(boolean enabled) {
    m_btnRemoveVariant.setEnabled(enabled);
  }

}
