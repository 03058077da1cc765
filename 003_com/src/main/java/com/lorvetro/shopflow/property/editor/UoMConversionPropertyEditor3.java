/*
 * Edits a UoMConversion property through a label and an ellipsis button: the label shows the
 * current value as text, and the button opens an OK/Cancel dialog holding a UoMConversionPanel
 * built from the current value and the target unit. The panel reads as "1 source = factor target":
 * a disabled source combo, an enlarged "=" sign, and a text field holding a measured value whose
 * number becomes the factor and whose unit becomes the target unit. On OK, getResult builds a new
 * conversion or null, and setValue stores it and refreshes the label. The unit passed to setTarget
 * is read each time the dialog opens and decides both the source list and the hub units offered
 * for the target.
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

/**
 * A <code>PropertyEditor</code> for <code>UoMConversion</code> values.
 */

public class UoMConversionPropertyEditor3 extends EditorSupport implements ActionListener
{
	/** class properties */
	private UnitOfMeasure target;

	private JLabel label = new JLabel();
	private JButton button;

	/**
	 * Constructor.
	 */
    
	public UoMConversionPropertyEditor3()
    {
		super();

		label.setBorder(UIConstants.marginBorder);

		button = new JButton (UIConstants.ellipsisButtonText);
		button.setMargin(BUTTON_MARGIN);
		button.addActionListener(this);

		panel = new JPanel();
		panel.setLayout (new BorderLayout());
		panel.add (label, BorderLayout.CENTER);
		panel.add (button, BorderLayout.EAST);
	}

	/**
	 * Overrides the preferred fixed font
	 *
	 * @param font the <code>Font</code>.
	 */

	public void setFont (Font font)
    {
		label.setFont(font);
		button.setFont(font);
		panel.setFont(font);
	}

	/**
	 * Optional property editor may be used to associate with properties of other objects for context information.
	 *
	 * @param target which object this property editor is associated with
	 */
    
	public void setTarget (UnitOfMeasure target)
    {
		// Read by actionPerformed when it builds the panel; a UnitOfMeasure target fixes the
		// source of a new conversion to that unit.
		this.target = target;
	}
    
	/**
	 * Get associated property owner for context information used by the property editor.
	 *
	 * @return the associated property owner
	 */
    
	public UnitOfMeasure getTarget()
    {
		return this.target;
	}

	/** 
	 * Displays editor dialog when <b>Ellipsis</b> is pressed
	 * 
	 * @param evt generated action event
	 */

	public void actionPerformed (ActionEvent evt)
    {
		Object obj = evt.getSource();
       
		if (obj instanceof JButton)
        {
            try
            {
                UoMConversionPanel panel = null;
                PropertyPane host = (PropertyPane)javax.swing.SwingUtilities.getAncestorOfClass (PropertyPane.class, (Component)obj);
                
                // Both branches pass the current value; with no value the panel opens with an
                // empty factor field.
                if (getValue() != null)
                    panel = new UoMConversionPanel ((UoMConversion) getValue(), target);
                else
                    panel = new UoMConversionPanel ((UoMConversion) null, target);
                
                // With no custom options, OK returns OK_OPTION; Cancel or closing the window
                // returns another code, so the stored value stays unchanged.
                int rc = JOptionPane.showOptionDialog (
                        (JButton)obj, panel, "UoMConversion", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                        null, null, null);

                if (rc == JOptionPane.OK_OPTION)
                    this.setValue (panel.getResult());
            }
            catch (Exception x)
            {
                EventLog.dispatchException (x, this, "actionPerformed()");
            }
		}
	}

	/**
	 * Assigns the string.
	 *
	 * @param value string that represents the properties object.
	 */

	public void setValue (Object value)
    {
		// Any other value, null included, clears the label, but super.setValue still stores it.
		if (value instanceof UoMConversion)
			label.setText (this.toString ((UoMConversion)value));
		else
			label.setText (null);

		super.setValue (value);
	}

	/**
	 * Override and mirror up the view's ability to set the border style.
	 *
	 * @param style border types are NONE, SINGLE, FIXED_3D, RAISED_3D (0 to 3)
	 */

	public void setBorderStyle (final int style)
    {
		// Styles 0 to 3 map to borders; any other number leaves the current border but is still
		// recorded in borderStyle.
		switch (style)
        {
            case 0: label.setBorder(UIConstants.noneBorder);    break;
            case 1: label.setBorder(UIConstants.singleBorder);  break;
            case 2: label.setBorder(UIConstants.fixed3dBorder); break;
            case 3: label.setBorder(UIConstants.raised3dBorder);break;
            default: break;
		}

		borderStyle = style;
	}

	/** private members */

	private String toString (UoMConversion data)
    {
        return (ClientUtility.toString (data));
	}

    /**
     * Inner (non-static) panel, so it shares BUTTON_MARGIN and getServer() with the enclosing
     * editor.
     */
    class UoMConversionPanel extends JPanel
    {
        UoMConversionPanel (UoMConversion data, Object owner) throws Exception
        {
            // initForm runs first so the combo, text field and layout exist before the source
            // model and the data are filled in.
            this.initForm(owner);
            // A new conversion for a known unit may only start from that unit, so the combo holds
            // just the owner; otherwise every available unit is listed, led by an empty entry.
            if (owner instanceof UnitOfMeasure && (null == data))
            {
                this.cbSource.setModel (new DefaultComboBoxModel(new Object[] {(IUnitOfMeasure)owner}));
            }
            else
            {
                IUnitOfMeasure[] available = this.getAvailable();
                this.cbSource.setModel (new DefaultComboBoxModel(available));
            }
            
            if (data != null)
                initData (data.getSourceUnitOfMeasure(), data.getTargetUnitOfMeasure(), data.getFactor(), data.getOffset());

            // Deferred because the JDialog that the option pane wraps around this panel does not
            // exist yet while the constructor runs; if no dialog ancestor is found, nothing
            // changes.
            SwingUtilities.invokeLater (new Runnable ()
            {
                public void run ()
                {
                    JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, UoMConversionPanel.this);
                    if (dlg != null)
                        dlg.setResizable(true);
                }
            });
        }
    
        void initData (IUnitOfMeasure uomSource, IUnitOfMeasure uomTarget, BigDecimal factor, BigDecimal offset)
            throws Exception
        {
            // A non-editable JComboBox selects only an item equal to one in its model, so a source
            // missing from the list leaves the selection unchanged.
            if (uomSource != null)
                cbSource.setSelectedItem(uomSource);
            // A factor needs its target unit to form a measured value; the scale of the factor is
            // kept, so 2.540 is shown with three decimals.
            if ((uomTarget != null) && (factor != null))
                this.setFactor(ManagerSupport.createMeasuredValue(factor, uomTarget, factor.scale(), getServer()));
        }
    
        MeasuredValue getFactor()
        {
            String str = this.tfMeasuredValue.getText();
            // Blank text means no factor; a parse failure is reported and also yields null, which
            // makes getResult return null.
            if ((str != null) && (str.trim().length() > 0))
            {
                try
                {
                    return (MeasuredValue)new MeasuredValueFormat(getServer()).parse(str);
                }
                catch (Exception x)
                {
                    EventLog.dispatchException (x, this, "getFactor(" + str + ")");
                }
            }

            return (null);
        }

        void setFactor(MeasuredValue value)
        {
            this.tfMeasuredValue.setText((value != null) ? value.toString() : null);
        }
        
        IUnitOfMeasure[] getAvailable() throws Exception
        {
            // Cached units are used first so opening the dialog does not always fetch every unit
            // from the server.
            UnitOfMeasureManager mgr =
                getServer().getUnitOfMeasureManager();
    
            IUnitOfMeasure[] result =
                Utility.toArray (IUnitOfMeasure.class, mgr.getCachedObjects());
    
            // nothing cached yet, so load all units of measure
            if (0 == result.length)
            {
                try
                {
                    result = mgr.getAllUnitOfMeasures();
                }
                catch (Exception x)
                {
                    // A failed load is only logged, leaving the empty array, so the combo then
                    // holds just the empty entry.
                    EventLog.logException (x, this, "getAllUnitOfMeasures()");
                }
            }
    
            // The result is the sorted units with null placed first, e.g. two cached units give
            // three entries with an empty first one.
            return (IUnitOfMeasure[])Utility.add(
                        new IUnitOfMeasure[]{null}, Utility.sort(result));
        }
        
        UoMConversion getResult()
        {
            // Both a source and a parseable factor are required; with either missing the result is
            // null, and setValue then clears the label.
            IUnitOfMeasure source = (IUnitOfMeasure)cbSource.getSelectedItem();
            MeasuredValue  factor = getFactor();

            // The target unit and the factor both come from the parsed measured value; the offset
            // passed is null.
            return ((source != null) && (factor != null)) ?
                new UoMConversion (
                        source, factor.getUnitOfMeasure(), factor.getValue(), null, getServer()) : null;
        }
        
        JPanel pTarget = new JPanel();
        JPanel pSource = new JPanel();
        
        /**
         * Disabled in initForm, so the source shown is only ever the one chosen by the constructor
         * or initData.
         */
        JComboBox      cbSource       = new JComboBox();
        JTextField     tfMeasuredValue= new JTextField();
        JButton        btnMeasuredValue= new JButton(UIConstants.ellipsisButtonText);

        private void initForm (final Object owner)
        {
            // Width is fixed at 120 pixels; the zero height lets the BorderLayout row take its
            // height from the button beside it.
            tfMeasuredValue.setPreferredSize(new Dimension(120, 0));
            btnMeasuredValue.setMargin(BUTTON_MARGIN);
            btnMeasuredValue.addActionListener
            (
                new ActionListener()
                {
                        @Override
					public void actionPerformed (ActionEvent evt)
                        {
                            // The current text is parsed first so the dialog opens on it and an
                            // unchanged result can be detected afterwards.
                            MeasuredValue mvOld = getFactor();
    
                            IUnitOfMeasure[] result = null;
    
                            UnitOfMeasureManager mgr =
                                getServer().getUnitOfMeasureManager();
                            try
                            {
                                // Hub units are offered only when the owner is a UnitOfMeasure;
                                // without one, or when the lookup fails, the dialog gets null.
                                if (owner != null && owner instanceof UnitOfMeasure)
                                {
                                    result = mgr.getHubUnitOfMeasures (((UnitOfMeasure)owner).getType());
                                }
                            }
                            catch (Exception e)
                            {
                            }
         
                            DlgMeasuredValue dlg = new DlgMeasuredValue (UoMConversionPanel.this, mvOld, result, getServer());
                            if (dlg.showDialog())
                            {
                                try
                                {
                                    MeasuredValue mvNew = dlg.getResult();
                                    
                                    // The field is rewritten only when the chosen value differs
                                    // from the parsed one, so identical text stays as typed.
                                    if (!MeasuredValueUtility.isEquals(mvOld, mvNew))
                                        setFactor(mvNew);
                                }
                                catch (Exception x)
                                {
                                    EventLog.dispatchException (x, this, "actionPerformed()");
                                }
                            }
                            // Disposed whether the dialog was confirmed or not.
                            dlg.dispose();
                        }
                }
            );
            
            cbSource.setEnabled(false);
            
            pSource.setBorder(BorderFactory.createTitledBorder ("Source"));
            pSource.setLayout(new FlowLayout());
            // The constant "1" makes the panel read as one source unit equals the factor in the
            // target unit.
            pSource.add(new JLabel("1"));
            pSource.add(cbSource);
            
            JPanel pMeasuredValue = new JPanel();
            pMeasuredValue.setLayout(new java.awt.BorderLayout());
            pMeasuredValue.add (tfMeasuredValue, BorderLayout.CENTER);
            pMeasuredValue.add (btnMeasuredValue,BorderLayout.EAST);
            
            pTarget.setBorder(BorderFactory.createTitledBorder ("Target"));
            pTarget.setLayout(new FlowLayout());
            pTarget.add(pMeasuredValue);

            JLabel lEqual = new JLabel("=");
            // Shifting the size left by one doubles it, e.g. a 12-point font becomes 24-point.
            lEqual.setFont(lEqual.getFont().deriveFont((float) (lEqual.getFont().getSize() << 1)));
                
            // Stacks source, a 2-pixel gap, the "=" sign, another gap, then the target from top to
            // bottom.
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            this.add (pSource);
            this.add (Box.createRigidArea(new Dimension(0,2)));
            this.add (lEqual);
            this.add (Box.createRigidArea(new Dimension(0,2)));
            this.add (pTarget);
        }
    }
}
