package com.lorvetro.shopflow.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;

/**
 * A date chooser component: a text field with a popup calendar, an optional
 * "none" checkbox and optional up &amp; down buttons.
 */
public class JDateChooser extends JComponent
{
    private ChooserComboPanel chooserComboPanel;
    private Calendar date = null;
    private Calendar minDate = null;
    private Calendar maxDate = null;

    /** Dclare les coutes connectes relativement aux actions. */
    private Vector listeners;

    /**
     * L'instruction d'action est une instruction spcifique identifiant
     * l'verenment d'action.
     */
    private String actionCommand;
    /** Dclare l'apparence. */
    private int style = MEDIUM;

    /** Dclare le style complet de la date. */
    public static final int FULL = 0;
    /** Dclare le style long de la date. */
    public static final int LONG = 1;
    /** Dclare le style mdium de la date. */
    public static final int MEDIUM = 2;
    /** Dclare le style congru de la date. */
    public static final int SHORT = 3;

    /** user self-designed format, for example: yyyy/MM/dd. */
    public static final int CUSTOM = 1;

    public static int NEXT_MONTH = JCalendarPanel.NEXT_MONTH;
    public static int PREVIOUS_MONTH = JCalendarPanel.PREVIOUS_MONTH;
    public static int NEXT_YEAR = JCalendarPanel.NEXT_YEAR;
    public static int PREVIOUS_YEAR = JCalendarPanel.PREVIOUS_YEAR;

    private boolean enabled = true;

    /** Dclare la locale qui sera employe afin d'taler la date. */
    private transient Locale testLocale = Locale.getDefault();

    /**
     * The action command set when a new value has been set. Use getValue() to
     * get the new date.
     */
    public static final String SET_VALUE_ACTION = "SET_VALUE";

    /** Instancie un nouveau JDateChooser. */
    public JDateChooser()
    {
        setLayout(new BorderLayout());
        chooserComboPanel = new ChooserComboPanel();

        chooserComboPanel.setBorder(UIConstants.singleBorder);
        add(chooserComboPanel);

        // Starts on the current date, so a new chooser shows today with the checkbox selected
        // rather than an empty value.
        this.date = Calendar.getInstance();
        chooserComboPanel.show(this.date);
        // Width 150 is a preference only; a height of 0 leaves the vertical size to the parent's
        // layout.
        setPreferredSize(new Dimension(150, 0));
    }

    public ChooserComboPanel getChooserComboPanel()
    {
        return chooserComboPanel;
    }

    /**
     * Modifie la couleur du background.
     * 
     * @param value Une instance de Color.
     */
    public void setBackground(Color value)
    {
        chooserComboPanel.setBackground(value);
        // The checkbox background is always white, whatever colour is passed in.
        chooserComboPanel.getJCheckBox().setBackground(Color.white);
    }

    /**
     * Affecte une nouvelle locale
     * 
     * @param locale - le Locale du widget
     */
    public void setLocale(Locale locale)
    {
        // A null locale is ignored, leaving the previous locale on this component and its
        // children.
        if (locale != null) {
            testLocale = locale;
            chooserComboPanel.setLocale(locale);
            super.setLocale(locale);
        }
    }

    /**
     * @return boolean navigable
     */
    public boolean getEnabled()
    {
        return enabled;
    }

    /**
     * Active ou désactive le widget.
     */
    public void setEnabled(boolean b)
    {
        enabled = b;
        super.setEnabled(b);
        chooserComboPanel.setEnabled(b);
    }

    /** retourne le jCalendarTextField */
    public JCalendarTextField getCalendarTextField()
    {
        return chooserComboPanel.getCalendarTextField();
    }

    /**
     * Ajoute une écoute à la liste des écoutes de l'action.
     * 
     * @param l Une coute.
     */
    public void addActionListener(ActionListener l)
    {
        if (listeners == null) {
            // The list is created on first registration, so it stays null until then;
            // fireActionPerformed and removeActionListener both allow for that.
            listeners = new Vector(1, 1);
        }
        listeners.addElement(l);
    }

    /**
     * Retire une coute de la liste des coutes de laction.
     */
    public void removeActionListener(ActionListener l)
    {
        if (listeners != null)
            listeners.removeElement(l);
    }

    /**
     * add another FocusListener to the text component of the date chooser
     * 
     * @param l the FocusListener
     */
    public void addAnotherFocusListener(FocusListener l)
    {
        this.chooserComboPanel.addAnotherFocusListener(l);
    }

    /**
     * add another MouseListener to the text component of the date chooser
     * 
     * @param l the MouseListener
     */
    public void addAnotherMouseListener(MouseListener l)
    {
        this.chooserComboPanel.addAnotherMouseListener(l);
    }

    /**
     * @return the current calendar value. When no date was selected, this
     *         method will return null;
     */
    public Calendar getValue()
    {
        return chooserComboPanel.getValue();
    }

    /**
     * Modifie la calendar.
     * 
     * @param value - the new date; if this param is null, the checkbox will be
     *        unchecked.
     */
    public void setValue(Calendar value)
    {
        // Setting a value programmatically never notifies listeners; only dateSelected fires. It
        // does, however, overwrite any custom action command with SET_VALUE_ACTION.
        this.date = value;
        chooserComboPanel.show(date);
        setActionCommand(SET_VALUE_ACTION);
    }

    /**
     * @return the current date value. When no date was selected, this method
     *         will return null;
     * @see #getValue()
     */
    public Date getDate()
    {
        Calendar c = getValue();
        return c != null ? c.getTime() : null;
    }

    /**
     * Modifie la date.
     * 
     * @param value - the new date; if this param is null, the checkbox will be
     *        unchecked.
     * @see #setValue(Calendar)
     */
    public void setDate(Date value)
    {
        if (value == null)
            setValue(null);
        else {
            // The copy uses the default time zone and locale, not the one set through setTimeZone.
            Calendar c = Calendar.getInstance();
            c.setTime(value);
            setValue(c);
        }
    }

    /**
     * Modifie la date.
     * 
     * @param value - the new date; if this param is null, the checkbox will be
     *        unchecked.
     * @see #setValue(Calendar)
     */
    public void setDate(Calendar value)
    {
        setValue(value);
    }

    /**
     * Change le "font" value.
     * 
     * @param f Un "Font".
     */
    public void setFont(Font f)
    {
        super.setFont(f);
        // The panel can still be null if this is reached before the constructor assigns
        // chooserComboPanel.
        if (chooserComboPanel != null)
            chooserComboPanel.setFont(f);
    }

    public final boolean isShowNone()
    {
        return chooserComboPanel.isShowNone();
    }

    public final void setShowNone(boolean b)
    {
        chooserComboPanel.setShowNone(b);
    }

    /**
     * if true, then show the Up & down button.
     * 
     * @param upDownShow
     */
    public final void setShowUpDown(boolean upDownShow)
    {
        chooserComboPanel.setShowUpDown(upDownShow);
    }

    public final boolean isShowNoneIsChecked()
    {
        return chooserComboPanel.isShowNoneIsChecked();
    }

    public final void setShowNoneIsChecked(boolean b)
    {
        chooserComboPanel.setShowNoneIsChecked(b);
    }

    public final void setMaxValue(Calendar calMax)
    {
        this.maxDate = calMax;
        chooserComboPanel.setMaxValue(maxDate);
    }

    public final void setMinValue(Calendar calMin)
    {
        this.minDate = calMin;
        chooserComboPanel.setMinValue(minDate);
    }

    public int getStyle()
    {
        return style;
    }

    /**
     * Fixe l'apparence.
     * 
     * @param style l'apparence.
     */
    public void setStyle(int style)
    {
        this.style = style;
        // The style goes straight to DateFormat.getDateInstance, which accepts only FULL, LONG,
        // MEDIUM or SHORT (0 to 3).
        chooserComboPanel.setFormatter(DateFormat.getDateInstance(style));
    }

    /**
     * Fixe la tip string.
     * 
     * @param text la tip string.
     */
    public void setToolTipText(String text)
    {
        chooserComboPanel.setToolTipText(text);
        super.setToolTipText(text);
    }

    /**
     * Appel quand une date a t slectionn
     * 
     * @param c Un Calendrier
     */
    protected void dateSelected(Calendar c)
    {
        // The value is stored first so that listeners see the new date from getValue and
        // SET_VALUE_ACTION from getActionCommand.
        setValue(c);
        fireActionPerformed();
    }

    /**
     * Notifie les listeners qu'une date a été sélectionnée.
     */
    private void fireActionPerformed()
    {
        // The same ActionEvent instance is passed to every listener, in registration order.
        if (listeners != null && listeners.size() > 0) {
            int i;
            ActionEvent e =
                new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand());
            for (i = 0; i < listeners.size(); i++) {
                ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }

    /**
     * Fixe une commande d'action pour ce composant.
     * 
     * @param ac une commande d'action.
     */
    public void setActionCommand(String ac)
    {
        actionCommand = ac;
    }

    /**
     * Retourne une chane reprsentant une commande daction associe avec ce
     * composant.
     * 
     * @return ac la commande d'action.
     */
    public final String getActionCommand()
    {
        return actionCommand;
    }

    public void setFormatter(DateFormat formatter)
    {
        // After a custom formatter, getStyle reports CUSTOM rather than the last style passed to
        // setStyle.
        style = CUSTOM;
        chooserComboPanel.setFormatter(formatter);
    }

    public void setCalendarToolTip(int ttID, String toolTip)
    {
        chooserComboPanel.setCalendarToolTip(ttID, toolTip);
    }

    public void setTextEditable(boolean b)
    {
        chooserComboPanel.setTextEditable(b);
    }

    public boolean getTextEditable()
    {
        return chooserComboPanel.getTextEditable();
    }

    public String getDisplayStr()
    {
        return chooserComboPanel.getDisplayStr();
    }

    /**
     * if you want show this date in specific timezone, use this method.
     * 
     * @param tz
     */
    public void setTimeZone(TimeZone tz)
    {
        if (date != null)
            date.setTimeZone(tz);
        chooserComboPanel.setTimeZone(tz);
    }

    public TimeZone getTimeZone()
    {
        if (chooserComboPanel.getTimeZone() != null)
            return chooserComboPanel.getTimeZone();
        return date != null ? date.getTimeZone() : TimeZone.getDefault();
    }

    /**
     * Panneau contenant le champ texte, la case "none", le bouton du
     * calendrier et les boutons haut &amp; bas.
     */
    public class ChooserComboPanel extends JPanel implements ActionListener
    {
        private JCheckBox jCheckBox;
        private boolean showNone = false;
        private ChooserComboButton chooserComboButton;
        private JCalendarTextField jCalendarTextField;
        /**
         * Field initializers run before the constructor body. The arrow listeners read jCheckBox
         * only when clicked, so it is set by then.
         */
        private JButton incrementButton = createUpButton();
        private JButton decrementButton = createDownButton();
        private JPanel upDownPanel = new JPanel();

        private boolean enabled = true;

        /** user specified timezone */
        private TimeZone timeZone;

        public ChooserComboPanel()
        {
            chooserComboButton = new ChooserComboButton();
            jCalendarTextField = new JCalendarTextField(null, null);
            jCalendarTextField.setFont(getFont());
            // Both Enter in the text field and toggling the checkbox end in dateSelected, so
            // listeners fire with null when the box is unchecked.
            jCalendarTextField.addActionListener(this);

            jCheckBox = new JCheckBox();
            jCheckBox.addActionListener(this);
            jCheckBox.setBackground(jCalendarTextField.getBackground());
            jCheckBox
                .setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            jCheckBox.setPreferredSize(new Dimension(16, 0));
            // Selected before the change listener is attached, so this initial state does not
            // touch the text field or the parent.
            jCheckBox.setSelected(true);
            jCheckBox.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    // Only when the checkbox itself is enabled does the text field follow its
                    // selection; when the whole widget is disabled, setEnabled controls the field
                    // instead.
                    if (jCheckBox.isEnabled())
                        jCalendarTextField.setEnabled(jCheckBox.isSelected());
                    getParent().validate();
                }
            });

            upDownPanel.setLayout(new BoxLayout(upDownPanel, BoxLayout.Y_AXIS));
            upDownPanel.add(incrementButton);
            upDownPanel.add(decrementButton);

            setLayout(new BorderLayout());
            // The checkbox is not added here; it appears in WEST only through setShowNone(true).
            add(chooserComboButton, BorderLayout.EAST);
            add(jCalendarTextField, BorderLayout.CENTER);

            // The text field's border is moved to the panel, so the checkbox, field and buttons
            // sit inside one shared border.
            setBorder(jCalendarTextField.getBorder());
            jCalendarTextField.setBorder(null);
        }

        public JCalendarTextField getCalendarTextField()
        {
            return jCalendarTextField;
        }

        public JCheckBox getJCheckBox()
        {
            return jCheckBox;
        }

        public void setTextEditable(boolean b)
        {
            jCalendarTextField.setTextEditable(b);
        }

        public boolean getTextEditable()
        {
            return jCalendarTextField.getTextEditable();
        }

        public String getDisplayStr()
        {
            return jCalendarTextField.getDisplayStr();
        }

        /**
         * Change le "font" value.
         * 
         * @param f Un "Font".
         */
        public void setFont(Font f)
        {
            super.setFont(f);
            if (jCalendarTextField != null)
                jCalendarTextField.setFont(f);
        }

        /**
         * Affecte une nouvelle locale
         * 
         * @param locale - le Locale du widget
         */
        public void setLocale(Locale locale)
        {
            jCalendarTextField.setLocale(locale);
            chooserComboButton.setLocale(locale);
            super.setLocale(locale);
        }

        public void setCalendarToolTip(int ttID, String toolTip)
        {
            chooserComboButton.setCalendarToolTip(ttID, toolTip);
        }

        /**
         * @return boolean navigable
         */
        public boolean getEnabled()
        {
            return enabled;
        }

        /**
         * Active ou désactive le widget.
         */
        public void setEnabled(boolean b)
        {
            enabled = b;
            super.setEnabled(b);
            jCheckBox.setEnabled(b);
            chooserComboButton.setEnabled(b);
            jCalendarTextField.setEnabled(b);
            incrementButton.setEnabled(b);
            decrementButton.setEnabled(b);
        }

        /**
         * Fixe la tip string.
         * 
         * @param text la tip string.
         */
        public void setToolTipText(String text)
        {
            jCalendarTextField.setToolTipText(text);
            jCheckBox.setToolTipText(text);
            incrementButton.setToolTipText(text);
            decrementButton.setToolTipText(text);
            upDownPanel.setToolTipText(text);
            chooserComboButton.setToolTipText(text);
            super.setToolTipText(text);
        }

        /**
         * Dfinit la date en cours.
         * 
         * @param value - the calendar value; if this param is null, the
         *        checkbox will be unchecked.
         */
        void show(Calendar value)
        {
            // A fresh calendar is filled from the value, so the text field never shares the
            // caller's Calendar. Both the instant and the zone are copied.
            Calendar calendar = Calendar.getInstance(testLocale);
            if (value == null) {
                jCheckBox.setSelected(false);
                // A null value disables the field and popup button even when the widget is
                // enabled, and leaves the previous text in place.
                jCalendarTextField.setEnabled(false);
                chooserComboButton.setEnabled(false);
            }
            else {
                calendar.setTimeInMillis(value.getTimeInMillis());
                calendar.setTimeZone(value.getTimeZone());
                jCheckBox.setSelected(true);
                // Re-enabling happens only while the widget is enabled, so showing a date cannot
                // reactivate a disabled chooser.
                if (enabled) {
                    jCalendarTextField.setEnabled(true);
                    chooserComboButton.setEnabled(true);
                }
                jCalendarTextField.setCalendar(calendar);
            }
        }

        /**
         * Retourne la date en cours.
         * 
         * @return retour si valide la date calendrier en cours.
         */
        Calendar getValue()
        {
            Calendar result = null;
            // An unchecked box and unparsable text both give null, so callers cannot tell them
            // apart.
            if (jCheckBox.isSelected())
                try {
                    result = jCalendarTextField.getCalendar();
                }
                catch (ParseException e) {}
            return result;
        }

        /** @return Returns the showNone. */
        public boolean isShowNone()
        {
            return showNone;
        }

        /**
         * Modifie le showNone.
         * 
         * @param showNone The showNone to set.
         */
        void setShowNone(boolean showNone)
        {
            this.showNone = showNone;
            if (this.showNone) {
                add(jCheckBox, BorderLayout.WEST);
                // Showing the checkbox always re-selects it, so the current date is kept as the
                // value.
                jCheckBox.setSelected(true);
            }
            else
                remove(jCheckBox);
            validate();
        }

        /**
         * if true, then show the Up & down button.
         * 
         * @param bUpDownShow
         */
        void setShowUpDown(boolean bUpDownShow)
        {
            if (bUpDownShow) {
                // BorderLayout holds one component per region, so the popup button and the up/down
                // panel replace each other in EAST.
                remove(chooserComboButton);
                add(upDownPanel, BorderLayout.EAST);
            }
            else {
                remove(upDownPanel);
                add(chooserComboButton, BorderLayout.EAST);
            }
            validate();
        }

        protected JButton createUpButton()
        {
            JButton upButton = new BasicArrowButton(SwingConstants.NORTH);
            upButton.addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    // Stepping is ignored only when the checkbox is shown and unchecked.
                    if (!isShowNone() || jCheckBox.isSelected()) {
                        jCalendarTextField.incrementField();
                    }
                }
            });
            return upButton;

        }

        protected JButton createDownButton()
        {
            JButton downButton = new BasicArrowButton(SwingConstants.SOUTH);
            downButton.addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    if (!isShowNone() || jCheckBox.isSelected()) {
                        jCalendarTextField.decrementField();
                    }
                }
            });
            return downButton;
        }

        /** @return Returns the showNoneIsChecked. */
        public boolean isShowNoneIsChecked()
        {
            return jCheckBox.isSelected();
        }

        /**
         * @param showNoneIsChecked The showNoneIsChecked to set.
         */
        public void setShowNoneIsChecked(boolean showNoneIsChecked)
        {
            jCheckBox.setSelected(showNoneIsChecked);
        }

        /**
         * Transmet la valeur du champ texte comme date sélectionnée.
         * 
         * @param ev Un ActionEvent.
         */
        public void actionPerformed(ActionEvent ev)
        {
            // The value is null when the box is unchecked; text that does not parse is ignored.
            Calendar value = getValue();
            if (value == null && jCheckBox.isSelected())
                return;
            dateSelected(value);
        }

        public void setFormatter(DateFormat formatter)
        {
            jCalendarTextField.setFormatter(formatter);
        }

        /** @param calMax The calMax to set. */
        public final void setMaxValue(Calendar calMax)
        {
            jCalendarTextField.setMaxValue(calMax);
        }

        /** @param calMin The calMin to set. */
        public final void setMinValue(Calendar calMin)
        {
            jCalendarTextField.setMinValue(calMin);
        }

        /**
         * add another FocusListener to the text component of the date chooser
         * 
         * @param l the FocusListener
         */
        public void addAnotherFocusListener(FocusListener l)
        {
            this.jCalendarTextField.addFocusListener(l);
        }

        /**
         * add another MouseListener to the text component of the date chooser
         * 
         * @param l the MouseListener
         */
        public void addAnotherMouseListener(MouseListener l)
        {
            this.jCalendarTextField.addMouseListener(l);
        }

        /**
         * if you want show this date in specific timezone, use this method. The
         * timezone should be defined as: <code>
         * TimeZone tz = TimeZone.getTimeZone("GMT+08")
         * </code>
         * 
         * @param tz
         */
        public void setTimeZone(TimeZone tz)
        {
            this.timeZone = tz;
            jCalendarTextField.setTimeZone(tz);
        }

        public TimeZone getTimeZone()
        {
            return this.timeZone;
        }

    }

    /**
     * Button that opens the calendar popup.
     */
    class ChooserComboButton extends JButton
    {
        ChooserComboPopup popup;
        Icon comboIcon = new MetalComboBoxIcon();

        public ChooserComboButton()
        {

            super("");
            setPreferredSize(new Dimension(19, 0));

            setHorizontalAlignment(SwingConstants.LEADING);
            setHorizontalTextPosition(SwingConstants.LEFT);

            popup = new ChooserComboPopup();
            popup.addPopupMenuListener(new PopupMenuListener()
            {
                // Holds the table's setting, captured when the popup opens, so it can be put back
                // when the popup closes.
                private Boolean terminateEdit;

                public void popupMenuCanceled(PopupMenuEvent e)
                {}

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
                {
                    JTable table = (JTable) SwingUtilities.getAncestorOfClass(
                        JTable.class, ((JPopupMenu) e.getSource()).getInvoker());
                    // When the table's original setting was null, this stores null again, which
                    // removes the client property.
                    if (table != null)
                        table.putClientProperty("terminateEditOnFocusLost", terminateEdit);
                }

                // Inside a JTable with terminateEditOnFocusLost on, the popup taking focus would
                // end the cell edit. The property is switched off while the popup is open.
                public void popupMenuWillBecomeVisible(PopupMenuEvent e)
                {
                    JTable table = (JTable) SwingUtilities.getAncestorOfClass(
                        JTable.class, ((JPopupMenu) e.getSource()).getInvoker());

                    if (table != null) {
                        terminateEdit =
                            (Boolean) table.getClientProperty("terminateEditOnFocusLost");
                        if (terminateEdit != null && terminateEdit == Boolean.TRUE)
                            table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
                    }
                }

            });
            addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    // JButton has no getEnabled, so this resolves to the enclosing JDateChooser's
                    // flag, as isShowNone resolves to the chooser's.
                    if (getEnabled() && //
                        (!isShowNone() || chooserComboPanel.jCheckBox.isSelected()))
                    {
                        JComponent c = (JComponent) e.getComponent();
                        // The popup is anchored to the panel, left-aligned and just below its
                        // bottom edge, rather than under the small button.
                        popup.show(c.getParent(), 0, c.getParent().getHeight());
                    }
                }
            });
        }

        public void paintComponent(Graphics g)
        {

            super.paintComponent(g);
            getInsets();
            int width = getWidth();
            int height = getHeight();

            int left = 0;
            int top = 0;
            int right = left + width;
            int bottom = top + height;

            if (comboIcon != null) {
                int iconWidth = comboIcon.getIconWidth();
                int iconHeight = comboIcon.getIconHeight();

                // Centres the icon. For example, a width of 19 with a 10-pixel icon gives 19/2 -
                // 10/2 = 9 - 5 = 4.
                int iconLeft = left + (right - left) / 2 - iconWidth / 2;
                int iconTop = top + (bottom - top) / 2 - iconHeight / 2;
                try {
                    comboIcon.paintIcon(this, g, iconLeft, iconTop);
                }
                catch (Exception e) {}
            }
        }

        public void setLocale(Locale locale)
        {

            popup.setLocale(locale);
            super.setLocale(locale);
        }

        public void setCalendarToolTip(int ttID, String toolTip)
        {
            popup.setToolTip(ttID, toolTip);
        }
    }

    /**
     * Popup holding the calendar panel.
     */
    class ChooserComboPopup extends JPopupMenu implements ActionListener
    {
        private JCalendarPanel jcp;

        public ChooserComboPopup()
        {

            // A heavyweight popup can extend beyond the window and draw over heavyweight
            // components.
            setLightWeightPopupEnabled(false);
            jcp = new JCalendarPanel();
            jcp.addActionListener(this);
            add(jcp);

            addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    Point pt = e.getPoint();
                    // A release inside the popup but outside the calendar panel closes it without
                    // selecting a date.
                    if (!jcp.contains(pt)) {
                        setVisible(false);
                    }
                }
            });

        }

        public void actionPerformed(ActionEvent e)
        {
            // Selection is applied before hiding, so listeners run while the popup is still
            // visible.
            dateSelected(jcp.getCalendar());
            setVisible(false);
        }

        public void show(Component invoker, int x, int y)
        {
            // Opens on the chooser's last set value, which is null after setValue(null).
            jcp.setCalendar(date);
            super.show(invoker, x, y);
        }

        public void setLocale(Locale locale)
        {
            jcp.setLocale(locale);
            super.setLocale(locale);
        }

        public void setToolTip(int ttID, String toolTip)
        {
            jcp.setToolTip(ttID, toolTip);
        }
    }
}
