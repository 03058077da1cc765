/*
 * Adds two buttons to the ObjectEditor toolbar, New Variant and Delete Variant, and places them
 * before Close. Both buttons open option dialogs and work through the LocaleManager of the default
 * server. Creating a variant checks the typed label and then saves it as not system-defined.
 * Deleting a variant lists the existing ones in sorted order and refuses any variant still used by
 * a locale. Client object events rebuild the view, while property changes are only logged.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.client.LocaleVariant;
import com.lorvetro.compatibility.manager.LocaleManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.UpperCaseTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class LocaleEditor extends ObjectEditor implements PropertyChangeListener, ClientObjectListener {
  JButton tbNewVariant = new ToolBarButton("New Variant", "images/new.gif");
  JButton tbDeleteVariant = new ToolBarButton("Delete Variant", "images/delete.gif");

  public LocaleEditor() {
    augmentingToolbar();
  }

  private void augmentingToolbar() {
    tbNewVariant.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        doDlgCreateVariant();
      }
    });

    tbDeleteVariant.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        doDlgDeleteLocaleVariant();
      }
    });

    // Close is removed and then added again after the new buttons, so it stays the last item on
    // the toolbar.
    toolBar.remove(tbClose);
    toolBar.add(tbNewVariant);
    toolBar.add(tbDeleteVariant);
    toolBar.add(tbClose);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    EventLog.Write("LocaleEditor.propertyChange " + evt.getPropertyName());
  }

  public void dispatch(ClientObjectEvent evt) {
    EventLog.Write("LocaleEditor.propertyChange " + evt.toString());
    setObject(getObject());
  }

  /**
   * Returns null only when the dialog is cancelled. In every other case it returns the upper-cased
   * text, even when a check or the save has failed and an error dialog was shown, so the return
   * value does not prove that a variant was created.
   */
  public String doDlgCreateVariant() {

    UpperCaseTextField tfVariant = new UpperCaseTextField();

    int rc = JOptionPane.showOptionDialog(this,
      new Object[] {"Variant: ", tfVariant},
      "Create New Locale Variant",
      JOptionPane.OK_CANCEL_OPTION,
      JOptionPane.PLAIN_MESSAGE,
      null,
      null,
      null);

    if (rc != JOptionPane.OK_OPTION) {
      return null;
    }

    String variantStr = tfVariant.getText().toUpperCase();

    // The checks run in order and at most one error is shown: a blank label, then a label over 50
    // characters, then a label that already exists, then a save failure. No dialog is shown on
    // success.
    if (variantStr == null || variantStr.trim().length() == 0) {
      JOptionPane.showMessageDialog(this,
        "The locale variant string is not valid." + System.getProperty("line.separator") +
        "Please try again.",
        "Error",
        JOptionPane.ERROR_MESSAGE);
    }
    else if (variantStr.length() > 50) {
      JOptionPane.showMessageDialog(this,
        "The locale variant string must be less than 50 characters long." + System.getProperty("line.separator") +
        "Please try again.",
        "Error",
        JOptionPane.ERROR_MESSAGE);
    }
    else if (getLocaleManager().variantAlreadyExists(variantStr)) {
      JOptionPane.showMessageDialog(this,
        "Variant " + variantStr + " already exists." + System.getProperty("line.separator") +
        "Please use a different variant label.",
        "Error",
        JOptionPane.ERROR_MESSAGE);
    }
    else if (!saveLocaleVariant(variantStr)) {
      JOptionPane.showMessageDialog(this,
        "Failed to save locale variant." + System.getProperty("line.separator") +
        "Please check the logs and try again.",
        "Error",
        JOptionPane.ERROR_MESSAGE);
    }

    return variantStr;
  }

  /**
   * Returns true unless creating or saving the variant throws. The save is stamped with the
   * current time and a fixed note, and any exception is logged through logException.
   */
  public boolean saveLocaleVariant(String variantStr) {
    boolean rc = true;

    try {
      LocaleVariant localeVariant = getLocaleManager().createLocaleVariant();

      localeVariant.setLocaleVariant(variantStr);
      localeVariant.setSystemDefined(false);
      getLocaleManager().saveLocaleVariantToDB(localeVariant, Calendar.getInstance(), "Locale Variant created in ProcessDesigner.LocaleEditor");
    }
    catch (Exception e) {
      EventLog.logException(e, this, "saveLocaleVariant");
      rc = false;
    }
    return rc;
  }

  /**
   * Returns false for a null or blank name. Otherwise it scans the manager's variants, compares
   * names ignoring case, removes the first match from the database and stops. It also returns
   * false when no name matches or when anything throws.
   */
  public boolean deleteLocaleVariant(String localeVariantStr) {
    boolean rc = false;

    if (localeVariantStr == null || localeVariantStr.trim().length() == 0) {
      return rc;
    }

    try {
      Vector localeVariantVec = getLocaleManager().getLocaleVariants();

      Iterator iter = localeVariantVec.iterator();
      while (iter.hasNext()) {
        LocaleVariant localeVariant = ((LocaleVariant)iter.next());
        if (localeVariant.getLocaleVariant().equalsIgnoreCase(localeVariantStr)) {
          getLocaleManager().removeLocaleVariantFromDB(localeVariant, Calendar.getInstance(), "localeVariant deleted in ProcessDesigner.LocaleEditor");
          rc = true;
          break;
        }
      }

    }
    catch (Exception e) {
      EventLog.dispatchException(e, this, "deleteLocaleVariant");
      rc = false;
    }

    return rc;
  }

  /**
   * Cancelling the dialog or confirming without a selection returns silently. A variant that
   * getContainingLocaleName reports as used by a locale is not deleted, and a success message
   * appears only when deleteLocaleVariant returns true.
   */
  private void doDlgDeleteLocaleVariant() {

 String[] variantAry = getLocaleManager().getVariants();
 // Sorts the labels in natural String order, so the list appears alphabetical by character code.
 Arrays.sort(variantAry);
 JList cbVariantTypes = new JList(variantAry);
 cbVariantTypes.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
 int rc = JOptionPane.showOptionDialog(this,
   new Object[] {"Variants: ", new JScrollPane(cbVariantTypes)},
   "Delete Locale Variant",
   JOptionPane.OK_CANCEL_OPTION,
   JOptionPane.PLAIN_MESSAGE,
   null,
   null,
   null);

 if (rc != JOptionPane.OK_OPTION) {
   return;
 }

 Object selVariant = cbVariantTypes.getSelectedValue();
 if (selVariant == null) {
   return;
 }

 String variantStr = selVariant.toString();
 String containingLocaleName = getLocaleManager().getContainingLocaleName(variantStr);
 if (containingLocaleName != null) {
   JOptionPane.showMessageDialog(this,
     "Cannot delete "+ variantStr + ". Please check Locale object " + containingLocaleName + ".",
     "Delete Locale Variant",
     JOptionPane.INFORMATION_MESSAGE);
   return;
 }

 boolean removed = deleteLocaleVariant(variantStr);
 if (removed) {
   JOptionPane.showMessageDialog(this,
     "Successfully deleted variant: '" + variantStr + "'.  This variant will no longer be available when new Locales are created.",
     "Delete Locale Variant",
     JOptionPane.INFORMATION_MESSAGE);
 }
  }

  /**
   * Looks up the manager from the default server on every call instead of keeping a reference.
   */
  private LocaleManager getLocaleManager() {
    return ServerImpl.getDefaultServer().getLocaleManager();
  }

}
