/*
 * A Swing settings panel and dialog for member help: it edits whether popups are enabled, the
 * popup delay, and which Java classes are known, along with the variable-name prefixes and
 * postfixes tied to each. The constructor builds the widgets and calls populate, which copies the
 * current settings from MemberHelp and KnownClassHelper into the fields and into classList.
 * Selecting a class runs classSelected, which fills the name list and enables the name controls.
 * Adding or deleting names changes the selected KnownClass object directly, while apply checks the
 * delay and only then hands classList back to KnownClassHelper. showDialog wraps the panel in a
 * dialog whose OK button closes it only when apply succeeds.
 */
package com.lorvetro.compatibility.scripteditor.memberhelp;

import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MemberHelpPanel extends JPanel {

    /**
     * Set from MemberHelp.getPopupEnabled in populate, and written back unconditionally at the
     * start of apply.
     */
    JCheckBox enablePmi;

    /**
     * Free text; apply parses it as an int and rejects anything that does not parse or is below
     * 50.
     */
    JTextField popupDelay;

    JList listClasses;
    DefaultListModel classModel;
    /**
     * Working list of KnownClass objects shown in listClasses. displayClassList re-sorts it by
     * qualified class name each time it runs, and apply passes an array built from it to
     * KnownClassHelper.setKnownClasses. Membership tests use KnownClass.equals, which compares the
     * wrapped Class objects.
     */
    ArrayList classList = new ArrayList();
    JTextField newClassName;

    JList listNames;
    DefaultListModel nameModel;
    /**
     * Scratch list that classSelected uses to sort the selected class's names before copying them
     * into nameModel.
     */
    ArrayList nameList = new ArrayList();
    JTextField newVariableName;

    /**
     * isPrefix and isPostfix share a ButtonGroup, so only one can be selected; addName maps
     * isPostfix to NAME_IS_POSTFIX and anything else to NAME_IS_PREFIX.
     */
    JRadioButton isPrefix;
    JRadioButton isPostfix;

    JButton btnAddClass;
    JButton btnDeleteClass;
    JButton btnAddName;
    JButton btnDeleteName;

    /**
     * Creates new panel
     */
    public MemberHelpPanel() {
        // Set up some sizes - this won't guarantee that stuff doesn't resize,
        // but it will reduce a lot of it...
        setLayout(new BorderLayout());
        // setupSize pins the preferred, minimum, maximum and current size to one value, so the
        // BorderLayout parents have little room to stretch or shrink each section.
        setupSize(this, new Dimension(700, 550));

        // Setup the panels
        JPanel panel = new JPanel();
        // With a null layout, each child is placed by its own setBounds call, so the coordinates
        // below are absolute pixels inside the titled border.
        panel.setLayout(null);
        setupSize(panel, new Dimension(700, 80));
        Border etchedBorder = BorderFactory.createEtchedBorder();
        Border border = BorderFactory.createTitledBorder(etchedBorder, "Settings",
                                                         TitledBorder.LEFT, TitledBorder.TOP);
        panel.setBorder(border);

        enablePmi = new JCheckBox("Member Help Enabled");
        enablePmi.setBounds(23, 15, 175, 25);
        panel.add(enablePmi);

        popupDelay = new JTextField("");
        popupDelay.setBounds(10, 40, 40, 25);
        popupDelay.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(popupDelay);
        JLabel label = new JLabel("Popup Delay in milliseconds (minimum 50 ms)");
        label.setForeground(Color.black);
        label.setBounds(55, 40, 300, 25);
        label.setPreferredSize(new Dimension(300, 25));
        panel.add(label);

        JButton button = new JButton("Reset");
        button.setToolTipText("Resets the known classes and their names");
        button.setBounds(615, 15, 80, 25);
        panel.add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                reset();
            }
        });

        add(panel, BorderLayout.NORTH);

        JPanel myPanel2 = new JPanel();
        myPanel2.setLayout(new BorderLayout());
        setupSize(myPanel2, new Dimension(700, 470));

        // Classes & names
        JPanel myPanel5a = new JPanel();
        myPanel5a.setLayout(new BorderLayout());
        setupSize(myPanel5a, new Dimension(300, 468));

        JPanel vnPanel = new JPanel();
        vnPanel.setLayout(null);
        setupSize(vnPanel, new Dimension(298, 104));
        etchedBorder = BorderFactory.createEtchedBorder();
        border = BorderFactory.createTitledBorder(etchedBorder, "Class Management",
                                                  TitledBorder.LEFT, TitledBorder.TOP);
        vnPanel.setBorder(border);

        btnAddClass = new JButton("Add");
        btnAddClass.setBounds(10, 25, 80, 25);
        vnPanel.add(btnAddClass);
        btnAddClass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addClass();
            }
        });

        btnDeleteClass = new JButton("Delete");
        // Delete class, Add name, Delete name and the name field start disabled; classSelected and
        // nameSelected enable them only once a matching item is selected.
        btnDeleteClass.setEnabled(false);
        btnDeleteClass.setBounds(10, 60, 80, 25);
        vnPanel.add(btnDeleteClass);
        btnDeleteClass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                deleteClass();
            }
        });

        newClassName = new JTextField("");
        newClassName.setBounds(90, 25, 200, 25);
        vnPanel.add(newClassName);
        // Pressing Enter in the class field runs the same addClass as the Add button.
        newClassName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addClass();
            }
        });

        myPanel5a.add(vnPanel, BorderLayout.NORTH);

        vnPanel = new JPanel();
        vnPanel.setLayout(null);
        setupSize(vnPanel, new Dimension(298, 362));
        etchedBorder = BorderFactory.createEtchedBorder();
        border = BorderFactory.createTitledBorder(etchedBorder, "Name Management",
                                                  TitledBorder.LEFT, TitledBorder.TOP);
        vnPanel.setBorder(border);

        nameModel = new DefaultListModel();
        listNames = new JList(nameModel);
        listNames.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        listNames.setBorder(border);
        listNames.setBounds(10, 20, 280, 210);
        vnPanel.add(listNames);
        listNames.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                nameSelected();
            }
        });

        btnAddName = new JButton("Add");
        btnAddName.setEnabled(false);
        btnAddName.setBounds(10, 240, 80, 25);
        vnPanel.add(btnAddName);
        btnAddName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addName();
            }
        });

        btnDeleteName = new JButton("Delete");
        btnDeleteName.setEnabled(false);
        btnDeleteName.setBounds(10, 325, 80, 25);
        vnPanel.add(btnDeleteName);
        btnDeleteName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                deleteName();
            }
        });

        newVariableName = new JTextField("");
        newVariableName.setEnabled(false);
        newVariableName.setBounds(90, 240, 200, 25);
        vnPanel.add(newVariableName);
        newVariableName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addName();
            }
        });

        isPrefix = new JRadioButton("Name is Prefix");
        isPrefix.setBounds(90, 270, 200, 25);
        vnPanel.add(isPrefix);

        isPostfix = new JRadioButton("Name is Postfix");
        isPostfix.setBounds(90, 295, 200, 25);
        vnPanel.add(isPostfix);

        ButtonGroup group = new ButtonGroup();
        group.add(isPrefix);
        group.add(isPostfix);
        // Prefix is the default position for new names.
        isPrefix.setSelected(true);

        myPanel5a.add(vnPanel, BorderLayout.CENTER);
        myPanel2.add(myPanel5a, BorderLayout.EAST);

        classModel = new DefaultListModel();
        listClasses = new JList(classModel);
        listClasses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // At this point border still holds the lowered bevel created for listNames; it is
        // reassigned to the "Classes" titled border only afterwards, and that one goes on the
        // scroll pane.
        listClasses.setBorder(border);
        JScrollPane listPane = new JScrollPane(listClasses);
        etchedBorder = BorderFactory.createEtchedBorder();
        border = BorderFactory.createTitledBorder(etchedBorder, "Classes",
                                                  TitledBorder.LEFT, TitledBorder.TOP);
        listPane.setBorder(border);
        listPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        listClasses.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                classSelected();
            }
        });

        myPanel2.add(listPane, BorderLayout.CENTER);

        add(myPanel2, BorderLayout.CENTER);

        // populate must run after every widget exists, because it reads and enables the buttons
        // and fields created above.
        populate();
    }

    /**
     * Passes null to KnownClassHelper.setKnownClasses immediately, without waiting for apply, then
     * rereads whatever getKnownClasses now returns. Unapplied edits in classList are discarded.
     * classSelected then clears the name list, because the rebuilt class list has nothing
     * selected.
     */
    private void reset() {
        KnownClassHelper.setKnownClasses(null);
        populate();
        classSelected();
    }
    /**
     * Loads the enable flag, the delay and the known classes from their stores and replaces
     * classList with the returned array. It then disables every control that needs a selection,
     * since the fresh list starts unselected.
     */
    private void populate() {
        enablePmi.setSelected(MemberHelp.getPopupEnabled());
        popupDelay.setText(String.valueOf(MemberHelp.getPopupDelay()));
        KnownClass[] knownClasses = KnownClassHelper.getKnownClasses();
        classList.clear();
        for (int i=0; i<knownClasses.length; i++)
            classList.add(knownClasses[i]);
        displayClassList();
        btnDeleteClass.setEnabled(false);
        btnDeleteName.setEnabled(false);
        newVariableName.setEnabled(false);
        btnAddName.setEnabled(false);
    }
    /**
     * Sorts classList itself before copying it, so classList and classModel keep the same order
     * and deleteClass can remove the same object from both.
     */
    private void displayClassList() {
        classModel.removeAllElements();
        Collections.sort(classList, new KnownClassComparator());
        for (int i=0; i<classList.size(); i++)
            classModel.addElement(classList.get(i));
    }
    /**
     * Looks up the typed name through KnownClassHelper.findClass and wraps the result in a
     * KnownClass with no names. Because KnownClass.equals compares Class objects, a name that
     * resolves to a class already listed is reported as a duplicate and not added. On success the
     * new entry is selected, which fires classSelected and enables the name field before focus
     * moves there.
     */
    private void addClass() {
        String className = newClassName.getText();
        if (className != null) {
            try {
                Class cls = KnownClassHelper.findClass(className.trim());
                KnownClass kc = new KnownClass(cls);
                if (!classList.contains(kc)) {
                    classList.add(kc);
                    displayClassList();
                    listClasses.setSelectedValue(kc, true);
                    newClassName.setText("");
                    newVariableName.requestFocus();
                }
                else {
                    JOptionPane.showMessageDialog(this, "Can't add a duplicate class");
                    newClassName.requestFocus();
                }
            }
            catch (ClassNotFoundException e) {
                // A failed lookup leaves the list unchanged and returns focus to the class field
                // for correction.
                JOptionPane.showMessageDialog(this, "Can't find a class named: "+className.trim());
                newClassName.requestFocus();
            }
        }
    }
    /**
     * Removes the selected KnownClass from both the working list and the model. classSelected then
     * empties the name list and disables the name controls if nothing remains selected.
     */
    private void deleteClass() {
        Object obj = listClasses.getSelectedValue();
        if (obj != null) {
            classList.remove(obj);
            classModel.removeElement(obj);
            classSelected();
        }
    }
    /**
     * Blank or whitespace-only input is rejected before any lookup. Otherwise the trimmed text
     * becomes a KnownName tied to the selected class, with the position taken from the radio
     * buttons.
     */
    private void addName() {
        String name = newVariableName.getText();
        if ((name == null) || (name.trim().length() <= 0)) {
            JOptionPane.showMessageDialog(this, "Invalid name: "+name);
            newVariableName.requestFocus();
        }
        else {
            try {
                // The Add button and the name field are enabled only while a class is selected;
                // any exception raised in this block is shown in a dialog rather than propagated.
                KnownClass kc = (KnownClass)listClasses.getSelectedValue();
                int position = KnownName.NAME_IS_PREFIX;
                if (isPostfix.isSelected())
                    position = KnownName.NAME_IS_POSTFIX;
                KnownName kn = new KnownName(name.trim(), position);
                kn.setKnownClass(kc);

                // A name is added only when no name of another class conflicts with it. Names of
                // the selected class never conflict with it, because KnownName.conflicts returns
                // false when both sides have equal KnownClass objects.
                ArrayList conflicting = findConflictingNames(kn);

                if (conflicting.size() == 0) {
                    // addKnownName skips a name whose text and position both match one the class
                    // already has, so re-entering an existing name of this class changes nothing.
                    // The same text with the other position is added as a separate name.
                    kc.addKnownName(kn);
                    classSelected();
                }
                else {
                    // Builds one message listing every conflict in its toString form, name plus
                    // position tag plus class name. Each entry after the first is preceded by ";
                    // ", the last also gets " and ", and a line break follows every third entry;
                    // for two conflicts A and B the list reads "'A';  and 'B'".
                    int count = 0;
                    String msg = "The name '"+name.trim()+"' conflicts with ";
                    int i;
                    for (i=0; i<conflicting.size(); i++) {
                        if (i > 0) {
                            msg += "; ";
                            if (i == conflicting.size()-1)
                                msg += " and ";
                        }
                        KnownName conflictName = (KnownName)conflicting.get(i);
                        msg += "'" + conflictName.toString() + "'";
                        if (++count == 3) {
                            msg += "\n";
                            count = 0;
                        }
                    }
                    msg += " and cannot be added!";
                    JOptionPane.showMessageDialog(this, msg);
                }
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Internal Error (Exception) : "+e.toString());
            }
        }
    }
    /**
     * Checks the candidate against every name of every class in the working list, not the saved
     * settings. For example, an existing prefix "str" of one class conflicts with a new prefix
     * "strBuf" of another class, because "strBuf" starts with "str". If one of the two is a prefix
     * and the other a postfix, they conflict only when their texts are equal.
     */
    private ArrayList findConflictingNames(KnownName kn) {
        ArrayList conflicting = new ArrayList();
        for (int i=0; i<classList.size(); i++) {
            KnownClass kc = (KnownClass)classList.get(i);
            KnownName[] knownNames = kc.getKnownNames();
            for (int j=0; j<knownNames.length; j++) {
                if (knownNames[j].conflicts(kn))
                    conflicting.add(knownNames[j]);
            }
        }
        return conflicting;
    }
    /**
     * Removal goes through the KnownClass the name points to. KnownClass.removeKnownName relies on
     * KnownName.equals, so it removes the entry with the same text and position. A name with no
     * class reference is reported instead.
     */
    private void deleteName() {
        Object obj = listNames.getSelectedValue();
        if ((obj != null) && (obj instanceof KnownName)) {
            KnownName kn = (KnownName)obj;
            KnownClass kc = kn.getKnownClass();
            if (kc != null) {
                kc.removeKnownName(kn);
                classSelected();
            }
            else
                JOptionPane.showMessageDialog(this, "Internal error - bad KnownName");
        }
    }
    /**
     * Delete name is enabled only while the selected item is a KnownName.
     */
    private void nameSelected() {
        Object obj = listNames.getSelectedValue();
        if ((obj == null) || !(obj instanceof KnownName))
            btnDeleteName.setEnabled(false);
        else
            btnDeleteName.setEnabled(true);
    }
    /**
     * Rebuilds the name list from scratch for the current class selection and clears the name
     * field. Delete name stays off until a name is picked, because the rebuilt list has nothing
     * selected.
     */
    private void classSelected() {
        Object obj = listClasses.getSelectedValue();
        nameModel.removeAllElements();
        nameList.clear();
        newVariableName.setText("");
        if ((obj == null) || !(obj instanceof KnownClass)) {
            btnDeleteClass.setEnabled(false);
            btnAddName.setEnabled(false);
            newVariableName.setEnabled(false);
            btnDeleteName.setEnabled(false);
        }
        else {
            KnownName[] kn = ((KnownClass)obj).getKnownNames();
            for (int i=0; i<kn.length; i++)
                nameList.add(kn[i]);
            // Names are sorted by text alone. A prefix and a postfix with the same text compare
            // equal and keep the order returned by getKnownNames, since Collections.sort is
            // stable.
            Collections.sort(nameList, new KnownNameComparator());
            for (int i=0; i<nameList.size(); i++)
                nameModel.addElement(nameList.get(i));
            btnDeleteClass.setEnabled(true);
            btnAddName.setEnabled(true);
            btnDeleteName.setEnabled(false);
            newVariableName.setEnabled(true);
        }
    }
    /**
     * Returns false, leaving the dialog open, when the delay is not an integer or is below 50; in
     * that case the class list is not saved. The enable flag is saved first, so it is stored even
     * when validation fails. For example, "49" shows the too-small message, "abc" shows the
     * invalid message, and "50" is accepted.
     */
    public boolean apply() {
        boolean flag = true;
        MemberHelp.setPopupEnabled(enablePmi.isSelected());

        try {
            int delay = Integer.parseInt(popupDelay.getText());
            if (delay < 50) {
                flag = false;
                JOptionPane.showMessageDialog(this, "Delay too small - minimum is 50ms");
                popupDelay.requestFocus();
            }
            else
                MemberHelp.setPopupDelay(delay);
        }
        catch (NumberFormatException e) {
            flag = false;
            JOptionPane.showMessageDialog(this, "Invalid delay time");
            popupDelay.requestFocus();
        }

        if (flag) {
            KnownClass[] knownClasses = new KnownClass[classList.size()];
            classList.toArray(knownClasses);
            KnownClassHelper.setKnownClasses(knownClasses);
        }
        return flag;
    }

    /**
     * Orders classes by fully qualified name, so java.lang.String sorts before
     * java.util.ArrayList. Any pair that is not two KnownClass objects raises
     * IllegalArgumentException.
     */
    private class KnownClassComparator implements Comparator {
        public int compare(Object obj1, Object obj2) {
            int value = 0;
            if ((obj1 instanceof KnownClass) && (obj2 instanceof KnownClass)) {
                String name1 = ((KnownClass)obj1).getKnownClass().getName();
                String name2 = ((KnownClass)obj2).getKnownClass().getName();
                value = name1.compareTo(name2);
            }
            else
                throw new IllegalArgumentException("Bad types");
            return value;
        }
        public boolean equals(Object obj) {
            return obj.equals(this);
        }
    }
    /**
     * Orders names by their text only, ignoring position; non-KnownName arguments raise
     * IllegalArgumentException.
     */
    private class KnownNameComparator implements Comparator {
        public int compare(Object obj1, Object obj2) {
            int value = 0;
            if ((obj1 instanceof KnownName) && (obj2 instanceof KnownName)) {
                String name1 = ((KnownName)obj1).getName();
                String name2 = ((KnownName)obj2).getName();
                value = name1.compareTo(name2);
            }
            else
                throw new IllegalArgumentException("Bad types");
            return value;
        }
        public boolean equals(Object obj) {
            return obj.equals(this);
        }
    }

    /**
     * Sets all four sizes, so every layout manager sees the same value whichever of preferred,
     * minimum or maximum size it consults.
     */
    private void setupSize(JComponent c, Dimension size) {
        c.setPreferredSize(size);
        c.setMaximumSize(size);
        c.setMinimumSize(size);
        c.setSize(size);
    }

    /**
     * JDialog(Frame, String) creates a modeless dialog. This method therefore returns as soon as
     * the dialog is shown, and the outcome is handled only by the button actions.
     */
    public static void showDialog(Frame parent) {
        final JDialog configDialog = new JDialog(parent, "Member Help Configuration");
        final MemberHelpPanel helpPanel = new MemberHelpPanel();
        Dimension dialogSize = new Dimension(715, 615);

        configDialog.getContentPane().setLayout(new BorderLayout());
        configDialog.getContentPane().add(helpPanel, BorderLayout.CENTER);
        configDialog.setSize(dialogSize);
        configDialog.setResizable(false);
        configDialog.setLocationRelativeTo(parent);

        // Add a button bar...
        JButton btnOK = new JButton();
        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // OK closes the dialog only when apply accepted the input; otherwise the dialog
                // stays open with focus on the delay field.
                if (helpPanel.apply()) {
                    configDialog.setVisible(false);
                    configDialog.dispose();
                }
            }
        });
        JButton btnCancel = new JButton();
        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        // Cancel closes without calling apply. Changes already made to KnownClass objects, or by
        // Reset, are not rolled back here.
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                configDialog.setVisible(false);
                configDialog.dispose();
            }
        });

        UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]{btnOK, btnCancel});

        JPanel buttonBar = new JPanel();
        buttonBar.setLayout(new FlowLayout());
        buttonBar.add(btnOK);
        buttonBar.add(btnCancel);
        Dimension buttonBarSize = new Dimension(710, 35);
        buttonBar.setPreferredSize(buttonBarSize);
        buttonBar.setMaximumSize(buttonBarSize);
        buttonBar.setMinimumSize(buttonBarSize);
        buttonBar.setSize(buttonBarSize);
        configDialog.getContentPane().add(buttonBar, BorderLayout.SOUTH);
        // Makes Enter in the dialog trigger OK, except in text fields that have their own action
        // listener, such as the class and name fields, which handle Enter themselves.
        configDialog.getRootPane().setDefaultButton(btnOK);

        // pack lays out the content, and the setSize afterwards restores the fixed 715 by 615 size
        // that pack would otherwise replace with the preferred size.
        configDialog.pack();
        configDialog.setVisible(true);
        configDialog.setSize(dialogSize);

        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                configDialog.setVisible(false);
                configDialog.dispose();
            }
        };
        // Escape anywhere in the focused dialog closes it the same way Cancel does, without
        // applying.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        configDialog.getRootPane().registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Test harness
     */
    public static void main(String[] args) {
        // Standalone harness: a frame with one Configure button that opens the dialog, and that
        // exits the JVM when the frame is closed.
        final JFrame frame = new JFrame();

        JPanel buttonBar = new JPanel();
        buttonBar.setLayout(null);
        Dimension buttonBarSize = new Dimension(710, 35);
        buttonBar.setPreferredSize(buttonBarSize);
        buttonBar.setMaximumSize(buttonBarSize);
        buttonBar.setMinimumSize(buttonBarSize);
        buttonBar.setSize(buttonBarSize);

        JButton button = new JButton("Configure");
        button.setBounds(5, 5, 80, 25);
        buttonBar.add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                showDialog(frame);
            }
        });
        frame.getContentPane().add(buttonBar, BorderLayout.NORTH);

        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                frame.dispose();
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
        frame.setSize(800, 700);
    }
}
