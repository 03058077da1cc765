package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The <code>PropertyEditor</code> to choose a UnitOfMeasure.
 *
 * @see #setValue(Object)
 * @see com.lorvetro.compatibility.client.DsList
 */
public class UnitOfMeasurePropertyEditor
    extends EditorSupport
    implements ActionListener
{
    JComboBox cbAvailable;

    /**
     * Create and initialise property editor and the panel in which to put
     * the custom editor:
     */
    public UnitOfMeasurePropertyEditor()
    {
        cbAvailable = new JComboBox();
        // A zero preferred size lets the layout size the combo from the panel rather than its
        // contents.
        cbAvailable.setPreferredSize(new Dimension(0, 0));
        borderStyle = 0;
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(cbAvailable);
    }

    /**
     * Set the font of the custom panel
     */
    @Override
    public void setFont(Font font)
    {
        cbAvailable.setFont(font);
    }

    /**
     * Set the value of the property.
     */
    @Override
    public void setValue(Object value)
    {
        super.setValue(value);

        // The listener is detached while selecting so a programmatic update does not re-enter
        // setValue via actionPerformed.
        cbAvailable.removeActionListener(this);

        cbAvailable.setSelectedItem(value);

        cbAvailable.addActionListener(this);

    }

    /**
     * Fills the combobox with the available units of measure.
     */
    public void init()
    {
        String[] values = getAvailable();

        // A null array leaves the current model unchanged.
        if (values != null)
            cbAvailable.setModel(new DefaultComboBoxModel(values));
    }

    /**
     * Get the available values as String array
     */
    protected String[] getAvailable()
    {
        String[] values = {};
        try
        {
            final Object object = getServer().getListManager().getObject("UnitOfMeasure");
            if (object != null)
            {
                // Values are sorted; on any failure an empty list is used and the error logged.
                values = Utility.toArray(String.class, ((DsList)object).getValues());
                if (values != null)
                {
                    Arrays.sort(values);
                }
            }
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "getAvailable()");
        }
        // A leading null entry lets the user pick no unit.
        return (String[])Utility.add(new String[]{null}, values);
    }

    /**
     * When the combobox value changes we change the value
     * of the property editor.
     */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        Object value = cbAvailable.getSelectedItem();

        // Both the null entry and an empty string clear the property.
        if (value == null)
            setValue(null);
        else if ("".equals(value))
            setValue(null);
        else
            setValue(value);
    }

    
    /**
     * Border style is ignored for this editor.
     */
    @Override
    public void setBorderStyle ( int border )
    {
    }

}
