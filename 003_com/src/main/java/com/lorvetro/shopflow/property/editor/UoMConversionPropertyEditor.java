/*
 * A property-sheet editor for a unit-of-measure conversion. It shows the conversion as one line of
 * text with an ellipsis button beside it. Pressing the button finds the enclosing PropertyPane and
 * takes its selected item as the owner, then opens a modal OK/Cancel dialog around an inner panel.
 * The panel is filled from the current value, or from the owner's bill-of-material quantity unit
 * when there is no value. On OK, the panel builds a new conversion from the chosen target unit and
 * the parsed measured value, and setValue updates the label before storing it.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.AlternatePart;
import com.lorvetro.compatibility.client.AlternatePartGroup;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessBomItem;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.utility.MeasuredValueUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.common.utility.DataConverter;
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
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class UoMConversionPropertyEditor extends EditorSupport implements ActionListener {

    private  JLabel         label = new JLabel();
    private  JButton        button;

    public UoMConversionPropertyEditor() {
        label.setBorder(UIConstants.marginBorder);

        // The button is the only component this editor registers itself on, so actionPerformed
        // only receives its events.
        button = new JButton(UIConstants.ellipsisButtonText);
        button.setMargin(BUTTON_MARGIN);
        button.addActionListener(this);

        // Assigns the panel field that the editor exposes, with the label filling the centre and
        // the button pinned to the right.
        panel=new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label,BorderLayout.CENTER);
        panel.add(button,BorderLayout.EAST);
    }

    /**
     * Applies the font to the label, the button and the container so they render consistently.
     */
    public void setFont(Font font) {
        label.setFont(font);
        button.setFont(font);
        panel.setFont(font);
    }

    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();
        /*
         * Perform button action
         */
        if (obj instanceof JButton) {
            try {
                UoMConversionPanel panel = null;

                // Without a PropertyPane ancestor, target is null, so the dialog opens with no
                // titles and no preselected unit.
                PropertyPane host = (PropertyPane) SwingUtilities.getAncestorOfClass(PropertyPane.class,(Component) obj);
                Object target = host != null ? host.getSelectedItem() : null;

                // With an existing value, the dialog shows that conversion, but the titles come
                // from the pane's selected item rather than from the conversion's own owner.
                if (getValue() != null) {
                    panel = new UoMConversionPanel((UoMConversion) getValue(),target);
                } else {
                    panel = new UoMConversionPanel(getTargetUoM(target),target);
                }

                // Passing null options gives the standard OK and Cancel buttons; closing the
                // window returns CLOSED_OPTION, which leaves the value untouched.
                int rc = JOptionPane.showOptionDialog((JButton) obj, panel, "UoMConversion", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
                if (rc == JOptionPane.OK_OPTION) {
                    // getResult returns null when no target is chosen or the source text is blank
                    // or unparsable, so OK can clear the value.
                    setValue(panel.getResult());
                }
            } catch (Exception x) {
                // Failures while building the panel, such as server lookups, are logged instead of
                // propagated, and the value stays as it was.
                EventLog.dispatchException(x, this, "actionPerformed()");
            }
        }
    }

    /**
     * The label is refreshed before the value is stored; anything that is not a UoMConversion,
     * including null, blanks the label.
     */
    public void setValue(Object value) {
        if (value instanceof UoMConversion) {
            label.setText(toString((UoMConversion) value));
        } else {
            label.setText(null);
        }
        super.setValue(value);
    }

    /**
     * Styles 0 to 3 select a border; any other value keeps the current border but is still
     * recorded in borderStyle.
     */
    public void setBorderStyle(int value) {
        JLabel jtext = label;

        switch (value) {
            default:
            break;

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

	/**
	 * For an AlternatePart, this gives its part number, plus ".revision" when the revision is
	 * non-empty; for example "A100" with revision "B" gives "A100.B". For any other owner it
	 * returns null.
	 */
	private String getSourceDisplayName(Object owner) {
        if (owner instanceof AlternatePart) {
            String revision =  ((AlternatePart) owner).getPartRevision();
            String pn = ((AlternatePart) owner).getPartNumber();
            if (revision != null && revision.length() > 0) {
                return(pn + '.' + revision);
            }
            return (pn);
        }
        return (null);
    }

    /**
     * Climbs from an AlternatePart to its parent, skipping one AlternatePartGroup level, then
     * formats a Part or ProcessBomItem number the same way as the source name. Other parent types
     * give null.
     */
    private String getTargetDisplayName(Object owner) {
        if (owner instanceof AlternatePart) {
            Keyed parent = ((AlternatePart)owner).getParent();
            if (parent instanceof AlternatePartGroup) {
                parent = ((AlternatePartGroup)parent).getParent();
            }
            if (parent instanceof Part) {
                String revision =  ((Part) parent).getPartRevision();
                String pn = ((Part) parent).getPartNumber();
                if (revision != null && revision.length() > 0) {
                    return(pn + '.' + revision);
                }
                return (pn);
            }
            else if (parent instanceof ProcessBomItem) {
                String revision =  ((ProcessBomItem) parent).getPartRevision();
                String pn = ((ProcessBomItem) parent).getPartNumber();
                if (revision != null && revision.length() > 0) {
                    return(pn + '.' + revision);
                }
                return (pn);
            }
        }
        return (null);
    }
	/**
	 * Only a ProcessBomItem parent supplies a unit, taken from its quantity; a Part parent, or a
	 * missing quantity, gives null.
	 */
	private IUnitOfMeasure getTargetUoM(Object owner) {
        if (owner instanceof AlternatePart) {
            Keyed parent = ((AlternatePart)owner).getParent();
            if (parent instanceof AlternatePartGroup) {
                parent = ((AlternatePartGroup)parent).getParent();
            }
            if (parent instanceof ProcessBomItem) {
                return( ((ProcessBomItem)parent).getQuantity() != null ?  ((ProcessBomItem)parent).getQuantity().getUnitOfMeasure() : null);
            }
        }
        return (null);
	}
	
	/**
	 * True only when the AlternatePart's direct parent is a group, which is what makes toString
	 * bracket the source side.
	 */
	private boolean isOwnedByGroup(Object owner) {
		return( (owner instanceof AlternatePart) && ((AlternatePart)owner).getParent() instanceof AlternatePartGroup);
	}

	/**
	 * Example: target unit "ea", factor 2.5 in "kg", offset -0.1, and an owner A100 in a group
	 * under item P200.C. The result is "1 ea P200.C = [2.5 kg A100 - 0.1 kg]". The names here come
	 * from the conversion's owner, not from the pane.
	 */
	private String toString(UoMConversion data) {
        StringBuffer    result  = new StringBuffer();

        String          target  = getTargetDisplayName(data.getOwner());
        String          source  = getSourceDisplayName(data.getOwner());
        boolean         isOwnedByGroup = isOwnedByGroup(data.getOwner());
        
        // The quantity is fixed at one target unit; because 1 has scale 0, multiplying by it keeps
        // the factor's own scale, so 2.50 stays 2.50.
        BigDecimal      qty     = new BigDecimal(1);
        String          uomTarget = data.getTargetUnitOfMeasure() != null ? data.getTargetUnitOfMeasure().getSymbol() : null;
        String          uomSource = data.getSourceUnitOfMeasure() != null ? data.getSourceUnitOfMeasure().getSymbol() : null;
        BigDecimal      factor  = data.getFactor();
        BigDecimal      offset  = data.getOffset();

        result.append(qty).append(" ").append(uomTarget);
        
         
        if (target != null) {
            result.append(" ").append(target);
        }
        result.append(" = ");
        if (isOwnedByGroup)
        	result.append("[");
        
        // Without a factor, the amount and source unit are left out, but the source name is still
        // appended.
        if (factor != null) {
            result.append(qty.multiply(factor)).append(" ").append(uomSource);
        }
        if (source != null) {
            result.append(" ").append(source);
        }
        // The sign is chosen with signum and the magnitude with abs, so a negative offset reads "-
        // 0.1" rather than "+ -0.1"; an offset that is null or equal to the zero constant is
        // omitted.
        if (offset != null && !offset.equals(DataConverter.getZeroBigDecimal())) {
            result.append(offset.signum() >= 0 ? " + " : " - " ).append(qty.multiply(offset.abs())).append(" ").append(uomSource);
        }
        
        if (isOwnedByGroup)
        	result.append("]");
        
        return (result.toString());
    }

   /**
    * Dialog body with a "Target" box (a fixed "1" and a unit combo), a large "=" and a "Source"
    * box (a measured-value field with an ellipsis button). It is an inner class because it uses
    * the editor's display-name helpers and getServer.
    */
   class UoMConversionPanel extends JPanel {

        /**
         * initForm must run first so that the titled borders exist for setTitle. The combo model
         * must be set before initData, because a non-editable JComboBox only selects an item that
         * is present in its model.
         */
        UoMConversionPanel(UoMConversion data,Object owner) throws Exception {
            initForm();

            IUnitOfMeasure[] available = getAvailable();

            cbTarget.setModel(new DefaultComboBoxModel<IUnitOfMeasure>(available));

            setTitle(owner);
            
            if (data != null) {
                initData(data.getSourceUnitOfMeasure(), data.getTargetUnitOfMeasure(),
                         data.getFactor(), data.getOffset());
            }

            // Deferred to the event queue so that it runs once the panel sits inside the option
            // dialog; if no JDialog ancestor is found, nothing changes.
            SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, UoMConversionPanel.this);
					
					if (dlg  != null)
						dlg.setResizable(true);
				}
            	
            });
        }
        
        /**
         * Seeds an identity conversion, showing one target unit equal to one of the same unit; a
         * null unit leaves both boxes empty.
         */
        UoMConversionPanel(IUnitOfMeasure uomTarget, Object owner) throws Exception {
            initForm();

            IUnitOfMeasure[] available = getAvailable();

            cbTarget.setModel(new DefaultComboBoxModel<IUnitOfMeasure>(available));

            setTitle(owner);
            
            if (uomTarget != null) {
                initData(uomTarget, uomTarget,new BigDecimal(1), null);
            }
            
            SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, UoMConversionPanel.this);
					
					if (dlg  != null)
						dlg.setResizable(true);
				}
            	
            });
        }
        
        @SuppressWarnings("unused")
		void initData(IUnitOfMeasure uomSource, IUnitOfMeasure uomTarget, BigDecimal factor, BigDecimal offset) throws Exception {
            if (uomTarget != null) {
                cbTarget.setSelectedItem(uomTarget);
            }

            if (uomSource != null && factor != null) {
                setFactor(ManagerSupport.createMeasuredValue(factor, uomSource,
                                                                 factor.scale(),getServer()));
            }
        }

        /**
         * Blank text gives null; parse errors are logged and also give null, which makes getResult
         * return null.
         */
        MeasuredValue getFactor() {
            String text = tfMeasuredValue.getText();

            if (text != null && text.trim().length() > 0) {
                try {
                    return((MeasuredValue) (new MeasuredValueFormat(getServer())).parse(text));
                } catch (Exception x) {
                    EventLog.dispatchException(x, this, "getFactor(" + text + ")");
                }
                return null;
            } else {
                return null;
            }
        }

        void setFactor(MeasuredValue value) {
            tfMeasuredValue.setText(value != null ? value.toString() : null);
        }

        /**
         * Replaces the default "Target" and "Source" titles with the owner's display names, and
         * only when those names are non-empty.
         */
        void setTitle(Object owner) {
            if (owner != null) {
                String sTarget = getTargetDisplayName(owner);
                if (sTarget != null && sTarget.length() > 0) {
                    Border b = pTarget.getBorder();
                    if (b instanceof TitledBorder) {
                        ((TitledBorder) b).setTitle(sTarget);
                    }
                }
                String sSource = getSourceDisplayName(owner);
                if (sSource != null && sSource.length() > 0) {
                    Border b = pSource.getBorder();
                    if (b instanceof TitledBorder) {
                        ((TitledBorder) b).setTitle(sSource);
                    }
                }
             }
        }
        /**
         * Units are sorted and a leading null entry is added, so the combo can show "no unit";
         * getResult treats a null selection as no result.
         */
        IUnitOfMeasure[] getAvailable() throws Exception {
            IUnitOfMeasure[] result = getServer().getUnitOfMeasureManager().getAllUnitOfMeasures();
            return((IUnitOfMeasure[]) Utility.add(new IUnitOfMeasure[] { null }, Utility.sort(result)));
        }

        /**
         * The source unit comes from the parsed measured value rather than from a combo, and the
         * new conversion is built with a null offset.
         */
        UoMConversion getResult() {
            IUnitOfMeasure target = (IUnitOfMeasure) cbTarget.getSelectedItem();
            MeasuredValue         factor = getFactor();

            return(target != null && factor != null ?
                          new UoMConversion(factor.getUnitOfMeasure(), target, factor.getValue(), null,getServer()) : null);
        }

        JPanel          pTarget = new JPanel();
        JPanel          pSource = new JPanel();
        JComboBox        cbTarget = new JComboBox();
        JTextField      tfMeasuredValue = new JTextField();
        JButton         btnMeasuredValue = new JButton(UIConstants.ellipsisButtonText);

        /**
         * Initialize form layout
         */
        private void initForm() {
            // Fixes the field's preferred width at 120 pixels inside the BorderLayout centre.
            tfMeasuredValue.setPreferredSize(new Dimension(120, 0));

            btnMeasuredValue.setMargin(BUTTON_MARGIN);
            // Opens a measured-value dialog seeded with the current parsed factor; the text is
            // rewritten only when the result differs, and the dialog is disposed whether or not it
            // was confirmed.
            btnMeasuredValue.addActionListener(new ActionListener() {
                                                   public void actionPerformed(ActionEvent evt) {
                                                       MeasuredValue mvOld = getFactor();
                                                       DlgMeasuredValue   dlg = new DlgMeasuredValue(UoMConversionPanel.this,
                                                                                                     mvOld,getServer());

                                                       if (dlg.showDialog()) {
                                                           try {
                                                               MeasuredValue mvNew = dlg.getResult();

                                                               if (!MeasuredValueUtility.isEquals(mvOld, mvNew)) {
                                                                   setFactor(mvNew);
                                                               }
                                                           } catch (Exception x) {
                                                               EventLog.dispatchException(x, this, "actionPerformed()");
                                                           }
                                                       }
                                                       dlg.dispose();
                                                   }
                                              }
                                             );
            pTarget.setBorder(BorderFactory.createTitledBorder("Target"));
            pTarget.setLayout(new FlowLayout());
            // The fixed "1" matches the single target unit that toString always prints on the left
            // side.
            pTarget.add(new JLabel("1"));
            pTarget.add(cbTarget);

            JPanel pMeasuredValue = new JPanel();
            pMeasuredValue.setLayout(new BorderLayout());
            pMeasuredValue.add(tfMeasuredValue, BorderLayout.CENTER);
            pMeasuredValue.add(btnMeasuredValue, BorderLayout.EAST);

            pSource.setBorder(BorderFactory.createTitledBorder("Source"));
            pSource.setLayout(new FlowLayout());
            pSource.add(pMeasuredValue);

            JLabel lEqual = new JLabel("=");
            // Doubles the label's point size with a shift, for example from 12 to 24.
            lEqual.setFont(lEqual.getFont().deriveFont((float)(lEqual.getFont().getSize() << 1)));
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(pTarget);
            add(Box.createRigidArea(new Dimension(0,2)));
            add(lEqual);
            add(Box.createRigidArea(new Dimension(0,2)));
            add(pSource);
        }
    }
}
