/*
 * Edits a Time property through a JDateChooser that offers a none choice and uses its LONG style.
 * Values arrive as Time or Calendar and leave as a new Time wrapping the chooser's Calendar, with
 * the stored value used when the chooser holds nothing. The focus listener last passed to
 * addFocusListener is kept in fListener. Key and focus handlers detach it from the chooser and its
 * calendar text field as focus moves inside the chooser, then reattach it when Enter or Tab is
 * pressed. Focus requests are deferred with invokeLater so they run after the current event.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.swing.JDateChooser;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Property editor for <code>Time</code> values.
 *
 * @see com.lorvetro.compatibility.ui.Time
 * @see EditorSupport
 */
public class TimePropertyEditor
    extends EditorSupport
{
    private JDateChooser dateChooser = new JDateChooser();
    /**
     * Holds only the latest listener from addFocusListener; it is null until then, and AWT ignores
     * adding or removing null.
     */
    private FocusListener fListener;

    public TimePropertyEditor()
    {
        dateChooser.setShowNone(true);
        dateChooser.setStyle(JDateChooser.LONG);
        dateChooser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // An action commits only when the calendar text field is not flagged as used; the
                // flag is cleared either way, so one set flag skips one commit.
                if (!dateChooser.getCalendarTextField().isUsed())
                {
                    setValue(dateChooser.getValue());
                }
                dateChooser.getCalendarTextField().setUsed(false);
            }
        });
        borderStyle = 0;
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(dateChooser);
        dateChooser.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                // Detaches the outside listener from both components, then moves focus on to the
                // calendar text field once this focus event has finished.
                dateChooser.removeFocusListener( fListener );
                dateChooser.getCalendarTextField().removeFocusListener( fListener );
                SwingUtilities.invokeLater( new Runnable(){ public void run(){ dateChooser.getCalendarTextField().requestFocusInWindow(); } } );
            }
        });
        dateChooser.getCalendarTextField().addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent event)
            {
                if ( (event.getKeyCode() == KeyEvent.VK_ENTER) ||
                        (event.getKeyCode() == KeyEvent.VK_TAB) )
                {

                    // Enter or Tab in the text field reattaches the listener at once, so a
                    // following focus change reaches it.
                    dateChooser.addFocusListener( fListener );
                    dateChooser.getCalendarTextField().addFocusListener( fListener );
                }
            }
        });
        dateChooser.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent event)
            {
                // Right arrow on the chooser detaches the listener and later pulls focus back to
                // the chooser itself.
                if ( (event.getKeyCode() == KeyEvent.VK_RIGHT) )
                {
                    dateChooser.removeFocusListener( fListener );
                    dateChooser.getCalendarTextField().removeFocusListener( fListener );
                    SwingUtilities.invokeLater( new Runnable(){ public void run(){ dateChooser.requestFocusInWindow(); } } );
                }
                if ( (event.getKeyCode() == KeyEvent.VK_ENTER) ||
                        (event.getKeyCode() == KeyEvent.VK_TAB) )
                {
                    // Unlike the text field handler, this one defers the reattach until the
                    // current key event has been processed.
                    SwingUtilities.invokeLater( new Runnable()
                    {
                        public void run() {
                            dateChooser.addFocusListener( fListener );
                            dateChooser.getCalendarTextField().addFocusListener( fListener );
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setFont ( Font font )
    {
        dateChooser.setFont(font);
        panel.setFont(font);
    }

    @Override
    public void setLocale ( Locale locale ){
        dateChooser.setLocale( locale );
        // Dates are then formatted in the LONG style of the given locale.
        dateChooser.setFormatter( DateFormat.getDateInstance( DateFormat.LONG, locale ) );
        super.setLocale(locale);

    }

    @Override
    public void addFocusListener ( FocusListener fl )
    {
        // Only the latest listener is remembered; an earlier one stays attached to the chooser but
        // is no longer detached or reattached by the key and focus handlers.
        fListener = fl;
        dateChooser.addFocusListener(fl);
    }

    /**
     * Set the value of the property.
     * @param value The value of the property.
     */
    @Override
    public void setValue(Object value)
    {
        // keep value
        super.setValue(value);

        // A Time is unwrapped to its Calendar; values of other types are stored above but leave
        // the chooser unchanged.
        if (value instanceof Time)
            value = ((Time)value).getCalendar();

        if (value == null)
        {
            dateChooser.setValue(null);
        }
        else if (value instanceof Calendar)
        {
            dateChooser.setValue((Calendar)value);
        }
    }

    /**
     * Get the value of the property.
     * @return  The value of the property.
     */
    @Override
    public Object getValue()
    {
        Calendar c = dateChooser.getValue();

        // An empty chooser returns the superclass value. That is null after setValue(null), but it
        // can be an older value if the chooser was emptied while the used flag blocked the commit.
        return (c != null) ? new Time(c) : super.getValue();
    }

    @Override
    public void setBorderStyle ( int style )
    {
        // Borders go on the chooser's combo panel, and there is no round style. Unknown codes
        // change no border but are still recorded.
        switch (style)
        {
            case 0:
                dateChooser.getChooserComboPanel().setBorder(UIConstants.noneBorder);
                break;
            case 1:
                dateChooser.getChooserComboPanel().setBorder(UIConstants.singleBorder);
                break;
            case 2:
                dateChooser.getChooserComboPanel().setBorder(UIConstants.fixed3dBorder);
                break;
            case 3:
                dateChooser.getChooserComboPanel().setBorder(UIConstants.raised3dBorder);
                break;
            default:
                break;
        }

        borderStyle = style;
    }

    @Override
    public void selectAll() {
        dateChooser.getCalendarTextField().selectAll();
    }
    
}
