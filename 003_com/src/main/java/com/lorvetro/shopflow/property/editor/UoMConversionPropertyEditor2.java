/*
 * Edits a UoMConversion property through a label that shows the current conversion and an ellipsis
 * button that opens a modal OK/Cancel dialog. The dialog holds a UoMConversionPanel that reads "1
 * <source unit> = <measured value>"; its owner is the item selected in the enclosing PropertyPane.
 * On OK, the panel's getResult() is passed to setValue, which refreshes the label and then stores
 * the value. Inside the panel, initForm must run before the combo model and initial data are set,
 * because it builds the widgets they fill.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.ClientUtility;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.manager.UnitOfMeasureManager;
import com.lorvetro.compatibility.utility.MeasuredValueUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.property.PropertyPane;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class UoMConversionPropertyEditor2 extends EditorSupport implements ActionListener {
  private JLabel label;
  private JButton button;

  /**
   * Registers this editor as the button's listener, so clicks reach actionPerformed.
   */
  public UoMConversionPropertyEditor2() {
    label = new JLabel();
    label.setBorder(UIConstants.marginBorder);
    
    button = new JButton(UIConstants.ellipsisButtonText);
    button.setMargin(BUTTON_MARGIN);
    button.addActionListener(this);
    
    panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(label, BorderLayout.CENTER);
    panel.add(button, BorderLayout.EAST);
  }
  
  @Override
  public void setFont(Font font) {
    label.setFont(font);
    button.setFont(font);
    panel.setFont(font);
  }
  
  @Override
  public void actionPerformed(ActionEvent evt) {
    Object obj = evt.getSource();
    if(obj instanceof JButton) {
      try {
        UoMConversionPanel panel = null;
        // The owner is null when the editor is not inside a PropertyPane; the panel then lists
        // every available unit.
        PropertyPane host = (PropertyPane) SwingUtilities. getAncestorOfClass(PropertyPane.class, (Component) obj);
        Object target = host != null ? host.getSelectedItem() : null;
        
        if(getValue() != null)
          panel = new UoMConversionPanel((UoMConversion)getValue(), target);
        else
          panel = new UoMConversionPanel((UoMConversion)null, target);
        
        // Only the OK button yields OK_OPTION; Cancel or closing the window leaves the current
        // value untouched.
        int rc = JOptionPane.showOptionDialog((JButton)obj, panel, "UoMConversion", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
        if(rc == JOptionPane.OK_OPTION)
          setValue(panel.getResult());
      }
      catch(Exception x) { EventLog.dispatchException(x, this, "actionPerformed()"); }
    }
  }
  
  /**
   * Anything that is not a UoMConversion, including null, blanks the label but is still handed to
   * the superclass.
   */
  public void setValue(Object object) {
    if(object instanceof UoMConversion)
      label.setText(toString((UoMConversion)object));
    else
      label.setText(null);

    super.setValue(object);
  }
  
  /**
   * Values 0 to 3 pick a border; any other value leaves the border as it was but is still recorded
   * in borderStyle.
   */
  public void setBorderStyle(int value) {
    JLabel jtext = label;
    switch (value) {
    case 0:
      jtext.setBorder(UIConstants.noneBorder);
      break;
    case 1:
      jtext.setBorder(UIConstants.singleBorder);
      break;
    case 2:
      jtext.setBorder(UIConstants.fixed3dBorder);
      break;
    case 3:
      jtext.setBorder(UIConstants.raised3dBorder);
      break;
    }
    borderStyle = value;
  }
  
  private String toString(UoMConversion data) {
    return ClientUtility.toString(data);
  }
  
  class UoMConversionPanel extends JPanel {
    UoMConversionPanel(UoMConversion data, Object owner) throws Exception {
      initForm(owner);
      
      // A UnitOfMeasure owner with no existing conversion becomes the only entry, and
      // DefaultComboBoxModel preselects it; otherwise the list starts with a null entry.
      if(owner instanceof UnitOfMeasure && data == null)
        cbSource.setModel(new DefaultComboBoxModel(new Object[] { (IUnitOfMeasure)owner }));
      else {
        IUnitOfMeasure[] available = getAvailable();
        cbSource.setModel(new DefaultComboBoxModel(available));
      }
  
      if(data != null)
        initData(data.getSourceUnitOfMeasure(), data.getTargetUnitOfMeasure(), data.getFactor(), data.getOffset());
      
      // Deferred because showOptionDialog builds its JDialog only after this constructor returns,
      // so the panel has no dialog ancestor yet.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, UoMConversionPanel.this);
          if(dlg != null) dlg.setResizable(true); // let the user resize the hosting dialog
        }
      });
    }
    
    void initData(IUnitOfMeasure uomSource, IUnitOfMeasure uomTarget, BigDecimal factor,
                  BigDecimal offset) throws Exception {
      // A non-editable JComboBox selects an item only if its model holds an equal entry, so a
      // source missing from the list leaves the selection unchanged.
      if(uomSource != null)
        cbSource.setSelectedItem(uomSource);
      
      // The factor is shown as a measured value in the target unit with the factor's own scale;
      // for example, factor 2.50 keeps two decimals.
      if(uomTarget != null && factor != null)
        setFactor(ManagerSupport.createMeasuredValue(
          factor, uomTarget, factor.scale(), getServer()));
    }
    
    /**
     * Blank text gives null, and so does text that fails to parse, after the error is logged;
     * either way getResult then returns null.
     */
    MeasuredValue getFactor() {
      String text = tfMeasuredValue.getText();
      if(text != null && text.trim().length() > 0) {
        try { return (MeasuredValue)(new MeasuredValueFormat(getServer())).parse(text); }
        catch(Exception x) { EventLog.dispatchException(x, this, "getFactor(" + text + ")");}
      }
      return null;
    }
    
    void setFactor(MeasuredValue value) {
      tfMeasuredValue.setText(value != null ? value.toString() : null);
    }
    
    /**
     * Uses the manager's cached units and queries the full list only when the cache is empty; if
     * that query fails, the error is logged and the list stays empty.
     */
    IUnitOfMeasure[] getAvailable() throws Exception {
      UnitOfMeasureManager mgr = getServer().getUnitOfMeasureManager();
      IUnitOfMeasure[] result = Utility.toArray(
        IUnitOfMeasure.class, mgr.getCachedObjects());
      
      if(0 == result.length) {
        try { result = mgr.getAllUnitOfMeasures(); }
        catch(Exception x) { EventLog.logException(x, this, "getAllUnitOfMeasures()"); }
      }
      
      // The leading null entry lets "no source" appear in the list ahead of the sorted units.
      return (IUnitOfMeasure[])Utility.add(
        new IUnitOfMeasure[] { null }, Utility.sort(result));
    }
    
    /**
     * For source box and text "12 each", this builds a conversion from box to each with factor 12;
     * the offset is always null, and a missing source or factor gives null.
     */
    UoMConversion getResult() {
      IUnitOfMeasure source = (IUnitOfMeasure)cbSource.getSelectedItem();
      MeasuredValue factor = getFactor();
      return source != null && factor != null ? new UoMConversion(source,
        factor.getUnitOfMeasure(), factor.getValue(), null, getServer()) : null;
    }
    
    // Form variables
    JPanel pTarget = new JPanel();
    JPanel pSource = new JPanel();
    JComboBox cbSource = new JComboBox();
    JTextField tfMeasuredValue = new JTextField();
    JButton btnMeasuredValue = new JButton(UIConstants.ellipsisButtonText);
    
    // Form initialization
    private void initForm(Object owner) {
      tfMeasuredValue.setPreferredSize(new Dimension(120, 0));
      btnMeasuredValue.setMargin(BUTTON_MARGIN);
      btnMeasuredValue.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // The current text is the baseline for the change check below; hub units of the owner's
          // type are offered only when the owner is a UnitOfMeasure, and lookup errors leave the
          // list null.
          MeasuredValue mvOld = getFactor();
          IUnitOfMeasure[] result = null;
          UnitOfMeasureManager mgr = getServer().getUnitOfMeasureManager();
          try { 
            if (owner != null && owner instanceof UnitOfMeasure)
              result = mgr.getHubUnitOfMeasures(((UnitOfMeasure)owner).getType());
          } catch (Exception e) {}
          DlgMeasuredValue dlg = new DlgMeasuredValue(UoMConversionPanel.this, mvOld, result, getServer());
          
          if(dlg.showDialog()) {
            try {
              MeasuredValue mvNew = dlg.getResult();
              // The field is rewritten only when the value really changed, so unchanged input
              // keeps its typed form.
              if(!MeasuredValueUtility.isEquals(mvOld, mvNew))
                setFactor(mvNew);
            }
            catch(Exception x) { EventLog.dispatchException(x, this, "actionPerformed()"); }
          }
  
          // The dialog is disposed on both OK and cancel.
          dlg.dispose();
        }
      });
  
      // The source cannot be changed here; it comes from the owner or from the existing
      // conversion.
      cbSource.setEnabled(false);
      pSource.setBorder(BorderFactory.createTitledBorder("Source"));
      pSource.setLayout(new FlowLayout());
      // The literal "1" makes the form read as one source unit equals the target value.
      pSource.add(new JLabel("1"));
      pSource.add(cbSource);
  
      JPanel pMeasuredValue = new JPanel();
      pMeasuredValue.setLayout(new BorderLayout());
      pMeasuredValue.add(tfMeasuredValue, BorderLayout.CENTER);
      pMeasuredValue.add(btnMeasuredValue, BorderLayout.EAST);
      pTarget.setBorder(BorderFactory.createTitledBorder("Target"));
      pTarget.setLayout(new FlowLayout());
      pTarget.add(pMeasuredValue);
  
      // "=" label drawn at twice the default font size
      JLabel lEqual = new JLabel("=");
      // Shifting left by one doubles the size, for example 12 to 24.
      lEqual.setFont(lEqual.getFont().deriveFont(
        (float)(lEqual.getFont().getSize() << 1)));
      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      this.add(pSource);
      this.add(Box.createRigidArea(new Dimension(0, 2)));
      this.add(lEqual);
      this.add(Box.createRigidArea(new Dimension(0, 2)));
      this.add(pTarget);
    }
  }
}
