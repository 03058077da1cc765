/*
 * Builds a scrollable Swing editor for one ActivitySetTask and writes each user edit straight into
 * that task's model objects. Four panels are stacked in one column: a basic configuration panel
 * and an image configuration panel, both built elsewhere, then a masthead panel and an activity
 * set panel built here. In the masthead, the two image buttons and the six read-only text fields
 * each choose a DisplayItem by a short index held in selectedDisplayItemIndex: 10 and 30 for the
 * buttons, 21 to 26 for the fields. The editing widgets below them then read from and write to
 * that item. setObject must supply the task before any handler runs, and it registers the editor
 * on the task so that saves, refreshes and most client object events reload the whole form.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.DisplayItem;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Task;
import com.lorvetro.compatibility.client.TaskItem;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.IEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Implements all the listener interfaces itself, so this one instance is registered on every
 * widget and on the edited task. Each handler tells its sources apart by comparing the event
 * source with the fields below, and the first match wins.
 */
public class ActivitySetTaskEditor extends JScrollPane 
       implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener,
                  PropertyChangeListener, ActionListener, FoundationTaskEditor,
                  MouseListener, FocusListener
{

    /** the activitySetTask that's being edited */
    private ActivitySetTask activitySetTask;

    /**
     * Holds the IEditEventListener instances added through addEventListener, stored under that
     * class as their key.
     */
    private EventListenerList m_listeners = new EventListenerList();

    /** the basic configuration panel */
    private FoundationBasicConfigPanel basicConfigPn;

    /** the image configuration panel */
    private FoundationImageConfigPanel imageConfigPn;

    /** the masthead configuration panel */
    private JPanel mastheadConfigPn;

    /** the image button for the left */
    private JButton leftImageBt;

    /** the image button for the right */
    private JButton rightImageBt;

    /** the text field 1 */
    private JTextField tfOne;

    /** the text field 2 */
    private JTextField tfTwo;

    /** the text field 3 */
    private JTextField tfThree;

    /** the text field 4 */
    private JTextField tfFour;

    /** the text field 5 */
    private JTextField tfFive;

    /** the text field 6 */
    private JTextField tfSix;

    /** the source name text field */
    private JTextField sourceNameTf;

    /** the label text field */
    private JTextField labelTextTf;

    /** the label text id tf */
    private JTextField labelTextIDStringTf;

    /** the label text id combo */
    private JComboBox labelTextIDCombo;

    /** the display item source combo */
    private JComboBox displayItemSrcCombo;

    /** the source class combo */
    private JComboBox sourceClassCombo;

    /** the source object property name combo */
    private JComboBox srcObjPropNameCombo;

    /** the hide label check box */
    private JCheckBox hideLabelCheckbox;

    /** the hide content check box */
    private JCheckBox hideContentCheckBox;

    /** the activity set configuration panel */
    private JPanel activitySetConfigPn;

    /** the variable name text field */
    private JTextField variableNameTf;

    /** the activity set combo */
    private JComboBox activitySetCombo;

    /** the selected display item index */
    private short selectedDisplayItemIndex;

    /** the full class names */
    private String[] fullClassNames;

    /**
     * creates an ActivitySetTaskEditor
     *
     */
    public ActivitySetTaskEditor() {
        // Every widget is built here, while activitySetTask is still null. Handlers that read the
        // task depend on setObject having been called first.
        initForm();
    }

    /** 
     * initialises the form
     */
    private void initForm() {
        // The two shared panels receive this editor. The masthead and activity set panels come
        // from the two builder methods below, which also create every field the handlers compare
        // against.
        basicConfigPn = new FoundationBasicConfigPanel(this);
        imageConfigPn = new FoundationImageConfigPanel(this);
        build_mastheadConfigPn();
        build_activitySetConfigPn();

        /* add all widgets to holderPn */
        final JPanel holderPn = new JPanel();
        // One constraint object is reused for all four panels. makeConst is called again before
        // each setConstraints call, and only its second argument changes, from 0 to 3, in the same
        // order as the panels are added.
        final GridBagLayout holderPnGBL = new GridBagLayout();
        final GridBagConstraints constraint = new GridBagConstraints();

        constraint.anchor = GridBagConstraints.NORTH;
        constraint.fill = GridBagConstraints.HORIZONTAL;
        // These insets (5 top, 4 left, 0 bottom, 5 right) apply to every panel in the column,
        // because the makeConst calls below leave the insets field alone.
        constraint.insets = new Insets(5, 4, 0, 5);

        holderPn.setLayout(holderPnGBL);
        FoundationGUIHelper.makeConst(constraint, 0, 0, 1, 1, 1.0d, 1.0d, 0, 0);
        // GridBagLayout.setConstraints stores a clone of the constraints. Changing the same object
        // for the next panel therefore does not alter panels already added.
        holderPnGBL.setConstraints(basicConfigPn, constraint);
        holderPn.add(basicConfigPn);

        FoundationGUIHelper.makeConst(constraint, 0, 1, 1, 1, 1.0d, 1.0d, 0, 0);
        holderPnGBL.setConstraints(imageConfigPn, constraint);
        holderPn.add(imageConfigPn);

        FoundationGUIHelper.makeConst(constraint, 0, 2, 1, 1, 1.0d, 1.0d, 0, 0);
        holderPnGBL.setConstraints(mastheadConfigPn, constraint);
        holderPn.add(mastheadConfigPn);

        FoundationGUIHelper.makeConst(constraint, 0, 3, 1, 1, 1.0d, 1.0d, 0, 0);
        holderPnGBL.setConstraints(activitySetConfigPn, constraint);
        holderPn.add(activitySetConfigPn);

        /* create a wrapper panel */
        final JPanel wrapperPn = new JPanel(new BorderLayout()) {
            // Zero insets let the wrapper add no margin of its own around the stacked panels.
            public Insets getInsets() {
                return new Insets(0, 0, 0, 0);
            }
        };
        // Placing holderPn in the NORTH region keeps the panels at their preferred height at the
        // top of the scrolled view instead of stretching them down the viewport.
        wrapperPn.add(holderPn, BorderLayout.NORTH);
        setViewportView(wrapperPn);

        // make the labels in the first column of following layouts 
        // have the same size
        FoundationGUIHelper.resizeLabelsAtFirstColumn(
            new JPanel[] {
                basicConfigPn,
                imageConfigPn
            },
            GridBagConstraints.NORTH
        );
    }

    /**
     * builds the masthead configuration panel
     */
    private void build_mastheadConfigPn() {

        // create image buttons

        leftImageBt = new JButton();
        // Both image buttons go to actionPerformed, which opens an image chooser for display item
        // 10 (left) or 30 (right).
        leftImageBt.addActionListener(this);
        rightImageBt = new JButton();
        rightImageBt.addActionListener(this);
        
        final JPanel leftImagePn = new JPanel(new BorderLayout()) {
            public Insets getInsets() {
                return new Insets(0, 0, 0, 0);
            }
        };
        // Each button sits in a fixed 60 by 60 panel. showImage scales icons into the same 60 by
        // 60 box, so an image fits the button.
        leftImagePn.setMaximumSize(new Dimension(60, 60));
        leftImagePn.setMinimumSize(new Dimension(60, 60));
        leftImagePn.setPreferredSize(new Dimension(60, 60));
        leftImagePn.add(leftImageBt);

        final JPanel rightImagePn = new JPanel(new BorderLayout()) {
            public Insets getInsets() {
                return new Insets(0, 0, 0, 0);
            }
        };
        rightImagePn.setMaximumSize(new Dimension(60, 60));
        rightImagePn.setMinimumSize(new Dimension(60, 60));
        rightImagePn.setPreferredSize(new Dimension(60, 60));
        rightImagePn.add(rightImageBt);

        // create tfs

        tfOne = new JTextField(20);
        tfTwo = new JTextField(20);
        tfThree = new JTextField(20);
        tfFour = new JTextField(20);
        tfFive = new JTextField(20);
        tfSix = new JTextField(20);

        // The six fields cannot be typed into. They only show the source name and property bound
        // to display items 21 to 26, and a mouse click on one selects that item for editing.
        tfOne.setEditable(false);
        tfTwo.setEditable(false);
        tfThree.setEditable(false);
        tfFour.setEditable(false);
        tfFive.setEditable(false);
        tfSix.setEditable(false);

        // A white background with black text marks an unselected field. deselectOtherTf restores
        // exactly these colours, and mouseClicked gives the selected field a blue background with
        // white text.
        tfOne.setBackground(Color.WHITE);
        tfOne.setForeground(Color.BLACK);
        tfTwo.setBackground(Color.WHITE);
        tfTwo.setForeground(Color.BLACK);
        tfThree.setBackground(Color.WHITE);
        tfThree.setForeground(Color.BLACK);
        tfFour.setBackground(Color.WHITE);
        tfFour.setForeground(Color.BLACK);
        tfFive.setBackground(Color.WHITE);
        tfFive.setForeground(Color.BLACK);
        tfSix.setBackground(Color.WHITE);
        tfSix.setForeground(Color.BLACK);

        // mouseClicked maps each of these fields to an index from 21 to 26. No other mouse handler
        // in the class does anything.
        tfOne.addMouseListener(this);
        tfTwo.addMouseListener(this);
        tfThree.addMouseListener(this);
        tfFour.addMouseListener(this);
        tfFive.addMouseListener(this);
        tfSix.addMouseListener(this);

        // create tf
        sourceNameTf = new JTextField(20);
        // Source name and label text are written to the selected display item both on Enter,
        // through actionPerformed, and on focus loss, through focusLost. An edit is kept whichever
        // way the user leaves the field.
        sourceNameTf.addFocusListener(this);
        labelTextTf = new JTextField(20);
        labelTextTf.addFocusListener(this);
        sourceNameTf.addActionListener(this);
        labelTextTf.addActionListener(this);

        /* create the masthead display panel */
        final JPanel mhTopPn = new JPanel(new GridLayout(2, 3, 5, 5)) {
            public Insets getInsets() {
                return new Insets(0, 2, 0, 2);
            }
        };
        mhTopPn.add(tfOne);
        mhTopPn.add(tfTwo);
        mhTopPn.add(tfThree);
        mhTopPn.add(tfFour);
        mhTopPn.add(tfFive);
        mhTopPn.add(tfSix);

        final JPanel mhDisplayPn =
            new JPanel(new BorderLayout()) {
                public Insets getInsets() {
                    return new Insets(5, 5, 5, 5);
                }
            };
        // The preview row puts the left image button, the six-field grid and the right image
        // button side by side. The grid takes whatever width is left between the two fixed
        // 60-pixel panels.
        mhDisplayPn.add(leftImagePn, BorderLayout.WEST);
        mhDisplayPn.add(mhTopPn, BorderLayout.CENTER);
        mhDisplayPn.add(rightImagePn, BorderLayout.EAST);

        /* create the masthead editing panel */

        // create labels 
        final JLabel displayItemSrcLb = new JLabel("Display Item Source");
        final JLabel sourceNameLb = new JLabel("Source Name");
        final JLabel sourceClassLb = new JLabel("Source Class");
        final JLabel srcObjPropNameLb = new 
            JLabel("Source Object Property Name");
        final JLabel labelTextLb = new JLabel("Label Text     ", 
            SwingConstants.RIGHT);
        final JLabel labelTextIDLb = new JLabel("Label Text ID", 
            SwingConstants.RIGHT);

        // create check boxes
        hideLabelCheckbox = new JCheckBox("Hide  Label");
        // A null background makes the checkbox take its parent panel's background, so it blends
        // into the editing grid.
        hideLabelCheckbox.setBackground(null);
        hideLabelCheckbox.addActionListener(this);
        hideContentCheckBox = new JCheckBox("Hide Content");
        hideContentCheckBox.setBackground(null);
        hideContentCheckBox.addActionListener(this);
        // make checkbox and corresponding label have the same alignment
        hideLabelCheckbox.setAlignmentX(labelTextIDLb.getAlignmentX());
        final JPanel hideLabelCheckboxPn = new JPanel(new FlowLayout(
            FlowLayout.RIGHT));
        hideLabelCheckboxPn.add(hideLabelCheckbox);
        hideLabelCheckboxPn.setAlignmentX(labelTextIDLb.getAlignmentX());
        final JPanel hideContentCheckboxPn = new JPanel(new FlowLayout(
            FlowLayout.LEFT));
        hideContentCheckboxPn.add(hideContentCheckBox);

        // create combo boxes        
        final String[] displayItemSources = new String[] {
            "None", "Activity Set Data Context", "Global Property Value" };
        // set_displayItemSrc stores the selected index itself as the item's source, and
        // populateDisplayItemData selects by that stored number. The order None (0), Activity Set
        // Data Context (1), Global Property Value (2) is therefore part of the stored data and
        // must not be reordered.
        displayItemSrcCombo = new JComboBox(displayItemSources);
        displayItemSrcCombo.addActionListener(this);

        // Two parallel arrays are built with a blank entry at index 0, so entry k from the helper
        // lands at k + 1. fullClassNames keeps the qualified name for the model, and the combo
        // shows only the part after the last dot. For example, "a.b.Gauge" shows as "Gauge", and
        // set_sourceClass maps that index back to "a.b.Gauge". A name with no dot gets lastIndexOf
        // -1 and is shown whole.
        Vector classNames = FoundationGUIHelper.getSourceClassNames();
        fullClassNames = new String[classNames.size() + 1];
        fullClassNames[0] = "";
        Object[] shortClassNames = new String[classNames.size() + 1];
        shortClassNames[0] = "";
        // The +1 is here because a blank element is added to the front
        for (int cc = 0; cc < classNames.size(); cc++) {
            // toString is called on each element, so the helper's Vector may hold objects other
            // than Strings.
            String fullName = classNames.get(cc).toString();
            fullClassNames[cc + 1] = fullName;
            shortClassNames[cc + 1] =
                fullName.substring(fullName.lastIndexOf('.') + 1);
        }
        // The listener is added only after the combo is built, so its initial selection of the
        // blank entry does not reach set_sourceClass while no task or display item exists.
        sourceClassCombo = new JComboBox(shortClassNames);
        sourceClassCombo.addActionListener(this);

        // Starts empty. set_sourceClass and populateDisplayItemData replace its model with the
        // chosen class's property names.
        srcObjPropNameCombo = new JComboBox();
        srcObjPropNameCombo.addActionListener(this);

        // Filled by setMessagePack and populateDisplayItemData with the message pack's IDs, placed
        // after a blank first entry that stands for no ID.
        labelTextIDCombo = new JComboBox();
        labelTextIDCombo.setEditable(false);
        labelTextIDCombo.addActionListener(this);

        // create text fields        
        labelTextIDStringTf = new JTextField(20);
        // Shows the message text for the selected label text ID. It is display only and never
        // written back to the model.
        labelTextIDStringTf.setEditable(false);

        // The editing widgets start disabled because no display item is selected yet.
        // deselectOtherTf enables them when one of the six fields is clicked.
        setComponentState(false);

        // masthead editing panel
        final JPanel mhEditingPn = new JPanel(new GridLayout(4, 4, 5, 5)) {
            public Insets getInsets() {
                return new Insets(10, 0, 20, 20);
            }
        };
        // A fixed 600 by 140 size keeps the four-by-four grid from growing with the scroll pane.
        mhEditingPn.setMaximumSize(new Dimension(600, 140));
        mhEditingPn.setPreferredSize(new Dimension(600, 140));
        mhEditingPn.add(displayItemSrcLb);
        mhEditingPn.add(displayItemSrcCombo);
        mhEditingPn.add(labelTextLb);
        mhEditingPn.add(labelTextTf);
        mhEditingPn.add(sourceNameLb);
        mhEditingPn.add(sourceNameTf);
        mhEditingPn.add(labelTextIDLb);
        mhEditingPn.add(labelTextIDCombo);
        mhEditingPn.add(sourceClassLb);
        mhEditingPn.add(sourceClassCombo);
        mhEditingPn.add(new JLabel());
        mhEditingPn.add(labelTextIDStringTf);
        mhEditingPn.add(srcObjPropNameLb);
        mhEditingPn.add(srcObjPropNameCombo);
        mhEditingPn.add(hideLabelCheckboxPn);
        mhEditingPn.add(hideContentCheckboxPn);

        //wrapper for mhEditingPn
        final JPanel mhEditingWrapper = 
            new JPanel(new BorderLayout()) {
            public Insets getInsets() {
                return new Insets(0, 0, 0, 0);
            }
        };
        mhEditingWrapper.add(mhEditingPn, BorderLayout.NORTH);
        mhEditingWrapper.setBackground(Color.YELLOW);

        //the config panel
        mastheadConfigPn = new JPanel() {
            // Overriding getInsets replaces the titled border's own insets. The 22-pixel top inset
            // is what keeps the content below the border's title.
            public Insets getInsets() {
                return new Insets(22, 5, 5, 5);
            }
        };
        mastheadConfigPn.setBorder(BorderFactory.createTitledBorder(
            "Masthead Configuration"));
        final GridBagLayout mastheadConfigPnGBL = new GridBagLayout();
        final GridBagConstraints constraint = new GridBagConstraints();
        constraint.anchor = GridBagConstraints.NORTH;
        constraint.fill = GridBagConstraints.HORIZONTAL;
        constraint.insets = new Insets(5, 4, 0, 0);

        mastheadConfigPn.setLayout(mastheadConfigPnGBL);
        FoundationGUIHelper.makeConst(constraint, 0, 0, 1, 1, 1.0d, 1.0d, 0, 0);
        mastheadConfigPnGBL.setConstraints(mhDisplayPn, constraint);
        mastheadConfigPn.add(mhDisplayPn);
        FoundationGUIHelper.makeConst(constraint, 0, 1, 1, 1, 1.0d, 1.0d, 0, 0);
        mastheadConfigPnGBL.setConstraints(mhEditingWrapper, constraint);
        mastheadConfigPn.add(mhEditingWrapper);
    }

    /**
     * builds the activity set configuration panel
     */
    private void build_activitySetConfigPn() {
        // create labels
        final JLabel activitySetLb = new JLabel("Activity Set");
        final JLabel variableNameLb = new JLabel(
            "Name of Variable used to control Back");

        // create combo
        final Vector activitySetNames =
            FoundationGUIHelper.getAllActivitySetNames();
        // The blank entry at index 0 stands for no activity set. setObject selects it when the
        // task item has none. The Vector from the helper is changed in place here.
        activitySetNames.add(0, "");
        // Combo items are names, not ActivitySet objects. actionPerformed resolves a selected
        // String through the server's activity set manager, and setObject selects by as.getName().
        activitySetCombo = new JComboBox(activitySetNames);
        activitySetCombo.setEditable(false);
        activitySetCombo.addActionListener(this);

        // create tf
        variableNameTf = new JTextField(20);
        // As with the masthead text fields, the back variable is written both on Enter and on
        // focus loss.
        variableNameTf.addActionListener(this);
        variableNameTf.addFocusListener(this);

        activitySetConfigPn =
            new JPanel() {
                public Insets getInsets() {
                    return new Insets(5, 5, 5, 5);
                }
            };

        activitySetConfigPn.setBorder(BorderFactory.createTitledBorder(
            "Activity Set Configuration"));
        final GridBagLayout activitySetConfigPnGBL = new GridBagLayout();
        final GridBagConstraints constraint = new GridBagConstraints();
        constraint.anchor = GridBagConstraints.WEST;
        activitySetConfigPn.setLayout(activitySetConfigPnGBL);

        // The panel's overridden insets leave only 5 pixels at the top. The first row therefore
        // gets an 18-pixel top inset to clear the titled border, and the second row goes back to
        // 5.
        constraint.insets = new Insets(18, 4, 0, 10);
        constraint.fill = GridBagConstraints.NONE;
        FoundationGUIHelper.makeConst(constraint, 0, 0, 1, 1, 1.0d, 1.0d, 0, 0);
        activitySetConfigPnGBL.setConstraints(activitySetLb, constraint);
        activitySetConfigPn.add(activitySetLb);
        // fill is switched to HORIZONTAL for the combo and the text field and back to NONE for
        // each label. Only the input widgets stretch across the panel.
        constraint.fill = GridBagConstraints.HORIZONTAL;
        FoundationGUIHelper.makeConst(constraint, 1, 0, 3, 1, 1.0d, 1.0d, 0, 0);
        activitySetConfigPnGBL.setConstraints(activitySetCombo, constraint);
        activitySetConfigPn.add(activitySetCombo);

        constraint.insets = new Insets(5, 4, 5, 10);
        constraint.fill = GridBagConstraints.NONE;
        FoundationGUIHelper.makeConst(constraint, 0, 1, 1, 1, 1.0d, 1.0d, 0, 0);
        activitySetConfigPnGBL.setConstraints(variableNameLb, constraint);
        activitySetConfigPn.add(variableNameLb);
        constraint.fill = GridBagConstraints.HORIZONTAL;
        FoundationGUIHelper.makeConst(constraint, 1, 1, 3, 1, 1.0d, 1.0d, 0, 0);
        activitySetConfigPnGBL.setConstraints(variableNameTf, constraint);
        activitySetConfigPn.add(variableNameTf);
    }

    /**
     * enables or disables the masthead editing components
     */
    private void setComponentState(boolean aFlag) {
        // masthead configuration panel
        displayItemSrcCombo.setEnabled(aFlag);
        // Covers exactly the eight masthead editing widgets. The image buttons, the six display
        // fields and the activity set widgets are never disabled by this method.
        sourceNameTf.setEnabled(aFlag);
        sourceClassCombo.setEnabled(aFlag);
        srcObjPropNameCombo.setEnabled(aFlag);
        labelTextTf.setEnabled(aFlag);
        labelTextIDCombo.setEnabled(aFlag);
        hideLabelCheckbox.setEnabled(aFlag);
        hideContentCheckBox.setEnabled(aFlag);
    }

    /**
     * gets the taskItem that's being edited
     *
     * @return the TaskItem
     */
    private TaskItem getBeingEditedTaskItem() {
        // Returns the task's first item, or null. Null comes back when the task is null, when
        // getTaskItems returns null or an empty Vector, or when the first element is not a
        // TaskItem. Every exception is swallowed here, so callers need only a null check.
        TaskItem singleItem = null;
        try {
            final Vector activitySetTaskItems = activitySetTask.getTaskItems();
            singleItem = (TaskItem)activitySetTaskItems.get(0);
        } catch (Exception e) {
        }
        return (singleItem);
    }

    /**
     * sets the back variable
     *
     * @param backVariable the back variable
     */
    private void setBackVariable(String backVariable) {
        final TaskItem singleItem = getBeingEditedTaskItem();
        // With no first item the call does nothing, so a back variable entered before such a task
        // is loaded is not stored anywhere.
        if (singleItem != null) {
            singleItem.setBackVariable(backVariable);
        }
    }

    /**
     * sets the activity set
     *
     * @param activitySet the ActivitySet
     */
    public void setActivitySet(ActivitySet activitySet) {
        // Always writes to the first task item. actionPerformed passes null here when the combo
        // selection is neither an ActivitySet nor a String.
        getBeingEditedTaskItem().setActivitySet(activitySet);
    }

    /**
     * sets the activity set given the name
     *
     * @param asName the activity set name
     * @throws MESException MESException
     */
    private void setActivitySetGivenName(String asName) throws MESException {

        // The lookup by name runs on the caller's thread and can throw MESException back to
        // actionPerformed. Only the write to the task item runs on the new thread.
        final Object as = ServerImpl.getDefaultServer().
            getActivitySetManager().getObject(asName);
        final Runnable runnable = new Runnable() {
            public void run() {
                try {
                    // A null or non-ActivitySet result leaves the task item unchanged. Any
                    // exception thrown by the write is swallowed, so the thread simply ends.
                    if (as == null ||
                        as instanceof ActivitySet == false) {
                        return;
                    }
                    setActivitySet((ActivitySet)as);
                } catch (Exception e) {
                }
            }

        };

        //start the thread
        final Thread setThread = new Thread(runnable);
        // The method returns as soon as the thread starts. The caller cannot tell when, or
        // whether, the activity set was written.
        setThread.start();
    }

    /**
     * the action performed method
     *
     * @param evt the ActionEvent that occurred
     */
    public void actionPerformed(ActionEvent evt) {
        final Object source = evt.getSource();

        // activitySetCombo generated action event
        if (source.equals(activitySetCombo)) {
            final Object selObj = activitySetCombo.getSelectedItem();
            // Three cases. An ActivitySet object is written directly. A String, the combo's usual
            // item, is looked up by name on the server. Anything else, including no selection,
            // clears the set.
            if (selObj != null && selObj instanceof ActivitySet) {
                setActivitySet((ActivitySet)selObj);
            } else if ((selObj != null) && (selObj instanceof String)) {
                try {
                    setActivitySetGivenName(selObj.toString());
                } catch (MESException e) {
                    // A failed lookup is only printed, and the task item keeps its previous
                    // activity set.
                    e.printStackTrace();
                }
            } else {
                setActivitySet(null);
            }
        } else if (source.equals(leftImageBt)) {
            // Index 10 is the left image's display item. deselectOtherTf resets all six fields,
            // since none is the button, and then enables the editing widgets.
            // setComponentState(false) must come after it to disable them again; in the other
            // order they would stay enabled for an image item.
            selectedDisplayItemIndex = 10;
            deselectOtherTf(leftImageBt);
            setComponentState(false);
            DisplayItem dItem =
                activitySetTask.getDisplayItem(selectedDisplayItemIndex);
            // The chooser starts from the item's current image, or from none when getDisplayItem
            // returned null. The image is stored and the icon refreshed only when showDialog
            // returns true, and the dialog is disposed in both cases.
            DlgFoundationSelector dlg =
                new DlgFoundationSelector(
                    leftImageBt,
                    "Select An Image",
                    activitySetTask.getServerImpl(),
                    DsImage.class,
                    true,
                    dItem != null ? dItem.getImage() : null);
            if (dlg.showDialog()) {
                dItem.setImage((DsImage)dlg.getResult());
                showImage(leftImageBt, dItem);
            }
            dlg.dispose();
        } else if (source.equals(rightImageBt)) {
            // Same flow as the left button, using display item 30 and the right button.
            selectedDisplayItemIndex = 30;
            deselectOtherTf(rightImageBt);
            setComponentState(false);
            DisplayItem dItem =
                activitySetTask.getDisplayItem(selectedDisplayItemIndex);
            DlgFoundationSelector dlg =
                new DlgFoundationSelector(
                    rightImageBt,
                    "Select An Image",
                    activitySetTask.getServerImpl(),
                    DsImage.class,
                    true,
                    dItem != null ? dItem.getImage() : null);

            if (dlg.showDialog()) {
                dItem.setImage((DsImage)dlg.getResult());
                showImage(rightImageBt, dItem);
            }
            dlg.dispose();
        } else if (source.equals(displayItemSrcCombo)) {
            // displayItemSrcCombo generated action event
            set_displayItemSrc();
        } else if (source.equals(sourceClassCombo)) {
            //sourceClassCombo generated action event
            set_sourceClass();
        } else if (source.equals(srcObjPropNameCombo)) {
            //srcObjPropNameCombo generated action event
            set_srcObjPropName();
        } else if (source.equals(labelTextIDCombo)) {
            //labelTextIDCombo generated action event
            set_labelTextID();
        } else if (source.equals(hideLabelCheckbox)) {
            //hideLabelCheckbox generated action event
            set_hideLabel();
        } else if (source.equals(hideContentCheckBox)) {
            //hideContentCheckBox generated action event
            set_hideContent();
        } else if (source.equals(sourceNameTf)) {
            //sourceNameTf generated action event
            set_sourceName();
        } else if (source.equals(labelTextTf)) {
            //labelTextTf generated action event
            set_labelText();
        } else if (source.equals(variableNameTf)) {
            //variableNameTf generated action event
            setBackVariable(variableNameTf.getText());
        }
    }

    /**
     * updates text field X
     */
    private void updateTextField_X() {

        JTextField tf = null;
        // Only indices 21 to 26 map to a display field. For 10, 30 or any other value tf stays
        // null and nothing is updated.
        switch (selectedDisplayItemIndex) {
            case 21 :
                tf = tfOne;
                break;
            case 22 :
                tf = tfTwo;
                break;
            case 23 :
                tf = tfThree;
                break;
            case 24 :
                tf = tfFour;
                break;
            case 25 :
                tf = tfFive;
                break;
            case 26 :
                tf = tfSix;
                break;
        }
        if (tf != null) {
            final Object attribute = srcObjPropNameCombo.getSelectedItem();
            // The text comes from the widgets, not from the display item. Source name "order" with
            // property "id" selected shows "order.id"; with no property selected it shows just
            // "order".
            String displayString = sourceNameTf.getText();
            if (attribute != null) {
                displayString += "." + attribute;
            }
            try {
                tf.setText(displayString);
            } catch (Exception e) {
            }
        }

    }

    /**
     * sets the source name
     */
    private void set_sourceName() {
        final DisplayItem dItem =
            activitySetTask.getDisplayItem(selectedDisplayItemIndex);
        final String sourceName = sourceNameTf.getText();
        // Blank or whitespace-only text stores null and leaves the display field unchanged. Any
        // other text is stored untrimmed, and the display field is refreshed from the widgets.
        if (sourceName == null || sourceName.trim().length() <= 0) {
            dItem.setSourceName(null);
        } else {
            dItem.setSourceName(sourceName);
            updateTextField_X();
        }
    }

    /**
     * sets the label text
     */
    private void set_labelText() {
        final DisplayItem dItem =
            activitySetTask.getDisplayItem(selectedDisplayItemIndex);
        final String labelText = labelTextTf.getText();
        // Same blank rule as the source name. Label text has no display field, so nothing else is
        // refreshed.
        if (labelText == null || labelText.trim().length() <= 0) {
            dItem.setLabelText(null);
        } else {
            dItem.setLabelText(labelText);
        }
    }

    /**
     * sets the display item source
     */
    private void set_displayItemSrc() {
        // The combo index is cast to short and stored as the item's source. That is why the
        // combo's item order defines the stored values.
        final short sourceSourcesIndex =
            (short)displayItemSrcCombo.getSelectedIndex();
        final DisplayItem dItem =
            activitySetTask.getDisplayItem(selectedDisplayItemIndex);
        dItem.setSource(sourceSourcesIndex);
    }

    /**
     * sets the source class
     */
    private void set_sourceClass() {
        final int selIndex = sourceClassCombo.getSelectedIndex();
        final DisplayItem dItem =
            activitySetTask.getDisplayItem(selectedDisplayItemIndex);
        // Index 0 is the blank entry: it clears the class and empties the property list. Any other
        // index stores the full name from the parallel array and loads that class's properties.
        // The item's stored source attribute is left as it was in both cases.
        if (selIndex == 0) {
            dItem.setSourceClass(null);
            srcObjPropNameCombo.setModel(
                new DefaultComboBoxModel(new Vector()));
        } else {
            dItem.setSourceClass(fullClassNames[selIndex]);
            final String[] properties = FoundationGUIHelper.getProperties(
                fullClassNames[selIndex]);
            srcObjPropNameCombo.setModel(new DefaultComboBoxModel(properties));
        }
    }

    /**
     * sets the selected source property name
     */
    private void set_srcObjPropName() {
        final DisplayItem dItem =
            activitySetTask.getDisplayItem(selectedDisplayItemIndex);
        // An empty property name stores null. Either way the selected display field is refreshed,
        // so it picks up the new property.
        final String selProp = srcObjPropNameCombo.getSelectedItem().toString();
        if (selProp.length() == 0) {
            dItem.setSourceAttribute(null);
        } else {
            dItem.setSourceAttribute(selProp);
        }
        updateTextField_X();
    }

    /**
     * sets the selected message pack ID
     */
    private void set_labelTextID() {
        final DisplayItem dItem =
            activitySetTask.getDisplayItem(selectedDisplayItemIndex);
        // The blank first entry clears both the ID and its text field. A non-blank ID is stored,
        // and the text field shows the message pack's value for that ID.
        final String selID = labelTextIDCombo.getSelectedItem().toString();
        if (selID.length() == 0) {
            dItem.setLabelTextId(null);
            labelTextIDStringTf.setText("");
        } else {
            dItem.setLabelTextId(selID);
            labelTextIDStringTf.setText(activitySetTask.getMessagePack().
                getValue(selID));
        }
    }

    /**
     * set the hide label
     */
    private void set_hideLabel() {
        final DisplayItem dItem =
            activitySetTask.getDisplayItem(selectedDisplayItemIndex);
        // The checkbox state is written to the selected item on every click.
        // populateDisplayItemData sets these boxes without firing this path.
        dItem.setHideLabel(hideLabelCheckbox.isSelected());
    }

    /**
     * set the hide content
     */
    private void set_hideContent() {
        final DisplayItem dItem =
            activitySetTask.getDisplayItem(selectedDisplayItemIndex);
        dItem.setHideContent(hideContentCheckBox.isSelected());
    }

    /**
     * gets the task being edited
     */
    public Task getBeingEditedTask() {
        return activitySetTask;
    }

    /**
     * sets the message pack
     * @param messagePack the new message pack
     */
    public void setMessagePack(DsMessages messagePack) {
        // The pack is stored on the task first, then the ID list is rebuilt: empty for null,
        // otherwise the pack's IDs after a blank entry at index 0. The selected item's stored ID
        // and the ID text field are not changed here.
        activitySetTask.setMessagePack(messagePack);
        if (messagePack == null) {
            labelTextIDCombo.setModel(new DefaultComboBoxModel(new Vector()));
        } else {
            final Vector msgIDs =
                FoundationGUIHelper.getMessageIDsForMessagePack(messagePack);
            msgIDs.add(0, "");
            labelTextIDCombo.setModel(new DefaultComboBoxModel(msgIDs));
        }
    }

    /**
     * adds an item
     * @param item the item being added
     */
    public void addItem(Object item) {
    }

    /**
     *
     * the mouse pressed event
     * @param mEvt the MouseEvent
     *
     */
    public void mousePressed(MouseEvent mEvt) {
    }

    /**
     * the mouse released event
     * @param mEvt the MouseEvent
     *
     */
    public void mouseReleased(MouseEvent mEvt) {
    }

    /**
     * the mouse entered event
     * @param mEvt the MouseEvent
     */
    public void mouseEntered(MouseEvent mEvt) {
    }

    /**
     * the mouse exited event
     * @param mEvt the MouseEvent
     */
    public void mouseExited(MouseEvent mEvt) {
    }

    /** 
     * the mouse clicked event
     * @param mEvt the MouseEvent
     */
    public void mouseClicked(MouseEvent mEvt) {
        // Clicking field N of the six selects display item 20 + N; for example, tfFour selects 24.
        // The order matters: the index is set first, then the field is highlighted, the others are
        // reset and the editors enabled, and last populateDisplayItemData loads the item with the
        // new index. Clicks on any other source are ignored.
        final Object source = mEvt.getSource();
        if (source.equals(tfOne)) {
            selectedDisplayItemIndex = 21;
            tfOne.setBackground(Color.BLUE);
            tfOne.setForeground(Color.WHITE);
            deselectOtherTf(tfOne);
            populateDisplayItemData();
        } else if (source.equals(tfTwo)) {
            selectedDisplayItemIndex = 22;
            tfTwo.setBackground(Color.BLUE);
            tfTwo.setForeground(Color.WHITE);
            deselectOtherTf(tfTwo);
            populateDisplayItemData();
        } else if (source.equals(tfThree)) {
            selectedDisplayItemIndex = 23;
            tfThree.setBackground(Color.BLUE);
            tfThree.setForeground(Color.WHITE);
            deselectOtherTf(tfThree);
            populateDisplayItemData();
        } else if (source.equals(tfFour)) {
            selectedDisplayItemIndex = 24;
            tfFour.setBackground(Color.BLUE);
            tfFour.setForeground(Color.WHITE);
            deselectOtherTf(tfFour);
            populateDisplayItemData();
        } else if (source.equals(tfFive)) {
            selectedDisplayItemIndex = 25;
            tfFive.setBackground(Color.BLUE);
            tfFive.setForeground(Color.WHITE);
            deselectOtherTf(tfFive);
            populateDisplayItemData();
        } else if (source.equals(tfSix)) {
            selectedDisplayItemIndex = 26;
            tfSix.setBackground(Color.BLUE);
            tfSix.setForeground(Color.WHITE);
            deselectOtherTf(tfSix);
            populateDisplayItemData();
        }
    }

    /**
     * deselects other text fields
     * @param activeTf the active text field
     */
    private void deselectOtherTf(JComponent activeTf) {

        //deselect tfOne
        if (!tfOne.equals(activeTf)) {
            // Resets every field except activeTf to the unselected colours. Passing an image
            // button resets all six. The method always ends by enabling the editing widgets, so
            // callers that need them disabled must call setComponentState(false) afterwards.
            tfOne.setBackground(Color.WHITE);
            tfOne.setForeground(Color.BLACK);
        }

        //deselect tfTwo
        if (!tfTwo.equals(activeTf)) {
            tfTwo.setBackground(Color.WHITE);
            tfTwo.setForeground(Color.BLACK);
        }

        //deselect tfThree
        if (!tfThree.equals(activeTf)) {
            tfThree.setBackground(Color.WHITE);
            tfThree.setForeground(Color.BLACK);
        }

        //deselect tfFour
        if (!tfFour.equals(activeTf)) {
            tfFour.setBackground(Color.WHITE);
            tfFour.setForeground(Color.BLACK);
        }

        //deselect tfFive
        if (!tfFive.equals(activeTf)) {
            tfFive.setBackground(Color.WHITE);
            tfFive.setForeground(Color.BLACK);
        }

        //deselect tfSix
        if (!tfSix.equals(activeTf)) {
            tfSix.setBackground(Color.WHITE);
            tfSix.setForeground(Color.BLACK);
        }

        //must now set the components state to true
        setComponentState(true);
    }

    /**
     * populates the display item data based on the selected display item index
     */
    private void populateDisplayItemData() {
        // Copies the selected display item into the editors. Listeners on the class, property and
        // label ID combos are removed around each programmatic selection, so loading neither
        // writes back into the item nor reloads lists.
        final DisplayItem dItem =
            activitySetTask.getDisplayItem(selectedDisplayItemIndex);
        sourceNameTf.setText(dItem.getSourceName());
        labelTextTf.setText(dItem.getLabelText());
        final short sourceType = dItem.getSource();
        // The stored source must be between -1 and 2. JComboBox.setSelectedIndex throws
        // IllegalArgumentException for any other value. This combo keeps its listener, and
        // setSelectedItem always fires an action event, so set_displayItemSrc writes the same
        // value straight back.
        displayItemSrcCombo.setSelectedIndex(sourceType);
        final String sourceClass = dItem.getSourceClass();
        sourceClassCombo.removeActionListener(this);
        if (sourceClass == null) {
            sourceClassCombo.setSelectedIndex(0);
        } else {
            // Selects by short name, so "x.y.Gauge" selects "Gauge". If no entry matches, a
            // non-editable combo keeps its previous selection. If two classes share a short name,
            // the first one in the list is selected.
            sourceClassCombo.setSelectedItem(
                sourceClass.substring(sourceClass.lastIndexOf('.') + 1));
        }
        sourceClassCombo.addActionListener(this);
        if (sourceClass == null) {
            srcObjPropNameCombo.setModel(
                new DefaultComboBoxModel(new Vector()));
        } else {
            // The property list is rebuilt here because set_sourceClass did not run while the
            // class combo's listener was removed.
            final String[] properties =
                FoundationGUIHelper.getProperties(sourceClass);
            srcObjPropNameCombo.setModel(new DefaultComboBoxModel(properties));
        }

        final String attribute = dItem.getSourceAttribute();
        srcObjPropNameCombo.removeActionListener(this);
        if (attribute == null) {
            // With no stored attribute, the first property is still shown as selected.
            // updateTextField_X below reads the combo, so that property appears in the display
            // text while the item's attribute stays null. The item count checks skip selection
            // when the list is empty.
            if (srcObjPropNameCombo.getItemCount() > 0) {
                srcObjPropNameCombo.setSelectedIndex(0);
            }
        } else {
            if (srcObjPropNameCombo.getItemCount() > 0) {
                srcObjPropNameCombo.setSelectedItem(attribute);
            }
        }
        srcObjPropNameCombo.addActionListener(this);
        // The ID list is rebuilt from the task's current pack each time, so it matches any pack
        // set since the last load. The ID and its message text are only loaded when a pack exists.
        if (activitySetTask.getMessagePack() == null) {
            labelTextIDCombo.setModel(
                new DefaultComboBoxModel(new Vector()));
        } else {
            final Vector msgIDs = FoundationGUIHelper.
                getMessageIDsForMessagePack(activitySetTask.getMessagePack());
            msgIDs.add(0, "");
            labelTextIDCombo.setModel(new DefaultComboBoxModel(msgIDs));
            final String lbTextID = dItem.getLabelTextId();
            labelTextIDCombo.removeActionListener(this);
            if (lbTextID == null) {
                labelTextIDCombo.setSelectedIndex(0);
                labelTextIDStringTf.setText("");
            } else {
                labelTextIDCombo.setSelectedItem(lbTextID);
                labelTextIDStringTf.
                    setText(activitySetTask.getMessagePack().getValue(
                        lbTextID));
            }
            labelTextIDCombo.addActionListener(this);
        }

        // setSelected on a checkbox fires no action event, so these calls leave the item's hide
        // flags untouched.
        hideLabelCheckbox.setSelected(dItem.isHideLabel());
        hideContentCheckBox.setSelected(dItem.isHideContent());

        // Runs last because it reads the source name and property combo, which are set above.
        updateTextField_X();

    }

    /**
     * the property changed event
     * @param evt the property change event
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * the focus gained event
     * @param evt the FocusEvent
     */
    public void focusGained(FocusEvent evt) {
    }

    /**
     * text field lost focus
     * @param evt the FocusEvent
     */
    public void focusLost(FocusEvent evt) {

        // Performs the same writes as the Enter path in actionPerformed. A field that gets Enter
        // and then loses focus writes the same value twice.
        final Object source = evt.getSource();
        if (source.equals(sourceNameTf)) {
            // sourceNameTf lost focus
            set_sourceName();
        } else if (source.equals(labelTextTf)) {
            //labelTextTf lost focus
            set_labelText();
        } else if (source.equals(variableNameTf)) {
            //variableNameTf lost focus
            setBackVariable(variableNameTf.getText());
        }

    }

    /**
     * shows the image on the button
     * @param button the JButton for the image
     * @param dItem the DisplayItem that contains the image
     */
    private void showImage(JButton button, DisplayItem dItem) {
        // Uses the item's image scaled into a 60 by 60 box. The shared masthead icon is used
        // instead when the item, its image or the scaled result is null.
        ImageIcon image = null;
        if (dItem != null && dItem.getImage() != null) {
            image = scaleImage(
                dItem.getImage().getImage(), new Dimension(60, 60));
        }
        if (image != null) {
            button.setIcon(image);
        } else {
            button.setIcon(FoundationGUIHelper.getMastheadIcon());
        }
    }

    /**
     * scales the image accordingly
     * @param image the ImageIcon to be scaled
     * @param size the Dimension
     */
    private ImageIcon scaleImage(ImageIcon image, Dimension size) {
        // Scales only when the icon is larger than size in both width and height; if only one side
        // is larger, the icon is returned unchanged. The larger of the two ratios is used so that
        // both sides fit and the aspect ratio is kept. Example: 120 by 90 into 60 by 60 gives
        // ratios 2.0 and 1.5, scale 2.0 and a 60 by 45 result. 120 by 40 is returned as is.
        if (image != null 
            && image.getImage() != null 
            && size != null) {
            if (image.getIconWidth() > size.width 
                && image.getIconHeight() > size.height) {
                //the image is too big. Must scale it.
                // Calculate how many times we need to scale it
                final double scaleW = ((double)(image.getIconWidth())) / 
                    ((double)(size.width));
                final double scaleH = ((double)(image.getIconHeight())) / 
                    ((double)(size.height));
                final double scale = Math.max(scaleW, scaleH);
                final int width = (int)((double)(image.getIconWidth()) / scale);
                final int height = 
                    (int)((double)(image.getIconHeight()) / scale);
                // SCALE_AREA_AVERAGING asks for a smoother scaling at some cost in speed. The
                // ImageIcon constructor waits for the scaled image to load before returning.
                final ImageIcon tmp = new ImageIcon(
                    image.getImage().getScaledInstance(width, height, 
                        Image.SCALE_AREA_AVERAGING));
                // check to see if the scaling succeeded
                if (tmp != null && tmp.getImage() != null) {
                    image = tmp;
                }
            }
        }
        return image;
    }

    /**
     * gets object
     * @return activitySetTask
     */
    public Object getObject() {
        return activitySetTask;
    }

    /**
     * sets the object
     * @param object the object
     */
    public void setObject(Object object) {

        // The editor is removed from the previous task before the field is replaced. instanceof is
        // false for null, so the first call, or a call after deletion, skips this step.
        if (this.activitySetTask instanceof ActivitySetTask) {
            activitySetTask.removePropertyChangeListener(this);
            activitySetTask.removeClientObjectListener(this);
            activitySetTask.removeKeyedStatusListener(this);
        }

        // The object must be an ActivitySetTask or null. Any other type throws ClassCastException
        // here, after the previous task has already been unhooked.
        activitySetTask = (ActivitySetTask)object;

        // With null none of the loading below runs, so the widgets keep showing the previous
        // task's values.
        if (object != null) {
            final DsMessages messagePack = activitySetTask.getMessagePack();
            final String shortDescMsgId = 
                activitySetTask.getShortDescriptionMsgId();
            final String tooltipMsgId = activitySetTask.getToolTipMsgId();
            final AccessPrivilege taskPermittedPrivilege =
                activitySetTask.getTaskPermittedPrivilege();
            basicConfigPn.populateData(
                messagePack, 
                shortDescMsgId, 
                tooltipMsgId, 
                taskPermittedPrivilege);

            final DsImage smallImg = activitySetTask.getSmallImage();
            final DsImage largeImg = activitySetTask.getLargeImage();
            imageConfigPn.populateData(smallImg, largeImg);

            // The back variable and the activity set are both read from the task's first item, the
            // same item that setBackVariable and setActivitySet write to.
            final String backVariableName = 
                getBeingEditedTaskItem().getBackVariable();
            variableNameTf.setText(backVariableName);
            // The two image buttons always show display items 10 and 30, whichever field is
            // currently selected.
            showImage(
                leftImageBt, 
                activitySetTask.getDisplayItem((short) 10));
            showImage(
                rightImageBt, 
                activitySetTask.getDisplayItem((short) 30));

            // The task item's activity set is read on a separate thread. The combo selection is
            // then posted to the event thread with invokeLater, because Swing widgets must be
            // changed there. The combo's listener is removed around the selection so loading does
            // not write back through actionPerformed. A name not in the list leaves the previous
            // selection in place.
            final Thread retriever = new Thread() {
                public void run() {
                    final ActivitySet as =
                        getBeingEditedTaskItem().getActivitySet();
                    final Runnable runnable = new Runnable() {
                        public void run() {
                            activitySetCombo.
                                removeActionListener(ActivitySetTaskEditor.this);
                            if (as == null) {
                                activitySetCombo.setSelectedIndex(0);
                            } else {
                                activitySetCombo.setSelectedItem(as.getName());
                            }
                            activitySetCombo.
                                addActionListener(ActivitySetTaskEditor.this);
                        }
                    };
                    SwingUtilities.invokeLater(runnable);
                }
            };

            //start the retriever thread
            retriever.start();
        }

        // Registers this editor on the new task, so its events reach dispatch, objectSaved,
        // objectRefreshed and objectDeleted. Each of those calls setObject, which removes these
        // listeners from the task before adding them again.
        if (activitySetTask instanceof ActivitySetTask) {
            activitySetTask.addPropertyChangeListener(this);
            activitySetTask.addClientObjectListener(this);
            activitySetTask.addKeyedStatusListener(this);
        }
    }

    /**
     * adds an event listener
     * @param listener an IEditEventListener
     */
    public void addEventListener(IEditEventListener listener) {
        // Listeners are stored under IEditEventListener.class. removeEventListener must pass the
        // same instance to remove one.
        m_listeners.add(IEditEventListener.class, listener);
    }

    /**
     * removes an event listener
     * @param listener an IEditEventListener
     */
    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    /**
     *
     * the dispatch method
     *
     * @param evt the ClientObjectEvent
     *
     */
    public void dispatch(ClientObjectEvent evt) {
        // Event id CLIENTOBJECT_ADDED is ignored. Every other client object event re-runs setObject with the
        // current task, which rebuilds the whole form from the model.
        switch (evt.getID()) {
            case ClientObjectEvent.CLIENTOBJECT_ADDED :
                return;
        }
        setObject(getObject());
    }

    /**
     * objectSaved
     * @param e a KeyedStatusEvent
     */
    public void objectSaved(KeyedStatusEvent e) {
        // Re-running setObject on the current task reloads every panel and the activity set combo
        // from the model after a save.
        setObject(getObject());

    }

    /**
     * objectRefreshed
     * @param e a KeyedStatusEvent
     */
    public void objectRefreshed(KeyedStatusEvent e) {
        // A refresh reloads the form from the same task in the same way as a save.
        setObject(getObject());
    }

    /**
     * objectDeleted
     * @param e a KeyedStatusEvent
     */
    public void objectDeleted(KeyedStatusEvent e) {
        // Deletion unhooks the editor from the task and sets activitySetTask to null. Until
        // setObject receives another task, no handler has a task to read or write.
        setObject(null);
    }
}
