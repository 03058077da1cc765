/*
 * Swing editor panel for one FormTask. It shows the task's basic and image settings and a table of
 * its task items. Selecting a table row loads that item's message IDs, images and form name into
 * the widgets below the table. Changes made in those message and image combo boxes are written
 * back into the selected item. setObject loads a task, fills the table and registers the editor
 * for the task's change, save, refresh and delete events, which reload or clear the panel.
 * Whenever the code itself changes a combo's selection, it first detaches the combo's action
 * listener, so only user choices reach the task item.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Task;
import com.lorvetro.compatibility.client.TaskItem;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * This is the editor for FormTask object.
 */
@SuppressWarnings("unchecked")
public class FormTaskEditor extends JScrollPane
    implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener,
               PropertyChangeListener, ActionListener, FoundationTaskEditor,
               ListSelectionListener, ISelectEvent {

    /**
     * The task being edited, or null before setObject or after a delete. Most service methods
     * dereference it without a null check, so they assume a task has been loaded.
     */
    private FormTask formTask ;

    private FoundationBasicConfigPanel basicConfigPn ;
    private FoundationImageConfigPanel imageConfigPn  ;
    /**
     * Table whose column 0 holds a LocalFormTaskItem wrapper and whose other columns hold the
     * item's short description and tooltip. Its row selection drives every per-item widget in this
     * editor.
     */
    private FormTaskItemTable taskItemTb ;
    private JPanel taskItemConfigPn ;
    /**
     * Lists the message IDs of the current message pack after a leading blank entry. The blank
     * entry means no ID is set.
     */
    private JComboBox shortDesMsgIDCombo ;
    private JComboBox tooltipMsgIDCombo  ;
    /**
     * Lists the available images after a leading blank String entry. The image setters treat that
     * String as no image, because it is not a DsImage.
     */
    private JComboBox standardImgCombo ;
    private JComboBox touchScreenImgCombo ;
    private JTextField formNameTf ;
    /**
     * Shows the selected message's text in brackets, or "[]" when no ID is set.
     */
    private JLabel shortDescMsgIdTextLb ;
    private JLabel tooltipMsgIdTextLb ;
    /**
     * Preview label for the standard image. It falls back to the stock standard icon when no image
     * is chosen.
     */
    private JLabel standardLb ;
    private JLabel touchScreenLb  ;
    private JButton addBt ;
    private JButton remBt ;

    /**
     * Holds both IEditEventListener and ISelectEventListener registrations in one list, keyed by
     * listener class.
     */
    private EventListenerList m_listeners = new EventListenerList() ;

    public FormTaskEditor () {
        // The table must exist before initForm, because build_taskItemConfigPn wraps taskItemTb in
        // its scroll pane.
        DefaultTableModel tbModel = new DefaultTableModel(FoundationGUIHelper.FORM_TASK_ITEM_TB_COL_NAMES, 0) ;

        taskItemTb = new FormTaskItemTable(tbModel) ;
        initForm() ;
    }

    private void initForm() {
        // Both config panels receive this editor.
        basicConfigPn = new FoundationBasicConfigPanel(this) ;
        imageConfigPn = new FoundationImageConfigPanel(this) ;
        build_taskItemConfigPn() ;

        // Layout components onto the JScrollPane

        JPanel holderPn = new JPanel() ;
        // The basic, image and task item panels are stacked top to bottom in a single column. Each
        // one fills the holder's width horizontally.
        GridBagLayout holderPnGBL = new GridBagLayout() ;
        GridBagConstraints constraint = new GridBagConstraints() ;

        constraint.anchor = GridBagConstraints.NORTH ;
        constraint.fill = GridBagConstraints.HORIZONTAL ;
        constraint.insets = new Insets(5, 4, 0, 0) ;


        holderPn.setLayout(holderPnGBL) ;

        FoundationGUIHelper.makeConst(constraint, 0, 0, 1, 1, 1d, 1d, 0, 0) ;
        holderPnGBL.setConstraints(basicConfigPn, constraint) ;
        holderPn.add(basicConfigPn) ;

        FoundationGUIHelper.makeConst(constraint, 0, 1, 1, 1, 1d, 1d, 0, 0) ;
        holderPnGBL.setConstraints(imageConfigPn, constraint) ;
        holderPn.add(imageConfigPn) ;

        FoundationGUIHelper.makeConst(constraint, 0, 2, 1, 1, 1d, 1d, 0, 0) ;
        holderPnGBL.setConstraints(taskItemConfigPn, constraint) ;
        holderPn.add(taskItemConfigPn) ;


        // Wrapper panel with zero insets
        JPanel wrapperPn = new JPanel(new BorderLayout()) {
            // Overriding getInsets gives the wrapper fixed zero insets, whatever border it has.
            public Insets getInsets() {
                return new Insets(0, 0, 0, 0) ;
            }
        } ;

        // Placing the holder in NORTH keeps the stacked panels at their preferred height. Without
        // it they would stretch when the viewport is taller than they are.
        wrapperPn.add(holderPn, BorderLayout.NORTH) ;
        setViewportView(wrapperPn) ;

        FoundationGUIHelper.resizeLabelsAtFirstColumn(new JPanel[]{basicConfigPn, imageConfigPn},
                                                      GridBagConstraints.NORTH) ;
    }

    /**
     * Builds the task item section: the item table with its add and remove buttons, then a grid of
     * labelled message, image and form name fields. All per-item widgets start disabled until a
     * row is selected.
     */
    private void build_taskItemConfigPn() {
        JLabel shortDesMsgIDLb = new JLabel("Short Description Message ID") ;
        JLabel tooltipMsgIDLb = new JLabel("Tooltip Message ID") ;
        JLabel standardImgLb = new JLabel("Standard Image") ;
        JLabel touchScreenImgLb = new JLabel("Touch Screen Image") ;
        JLabel formNameLb = new JLabel("Form Name") ;

        // Before any message pack is applied, the message combos hold only the blank entry.
        // setMessagePack and valueChanged later replace their models with the pack's IDs.
        Vector msgIDs = new Vector() ;
        msgIDs.add(0, "") ;

        // The blank entry is inserted at index 0, so that clearImageCombos' setSelectedIndex(0)
        // means no image.
        Vector dsImages = FoundationGUIHelper.getDsImages() ;
        dsImages.add(0, "") ;

        Vector formNames = FoundationGUIHelper.getAllFormNames() ;
        formNames.add(0, "") ;

        shortDescMsgIdTextLb = new JLabel("[]") ;
        tooltipMsgIdTextLb = new JLabel("[]") ;
        shortDesMsgIDCombo = new JComboBox(msgIDs) ;
        // Both message combos are built from the same msgIDs vector.
        tooltipMsgIDCombo = new JComboBox(msgIDs) ;
        standardImgCombo = new JComboBox(dsImages) ;
        touchScreenImgCombo = new JComboBox(dsImages) ;
        formNameTf = new JTextField(20) ;
        // The form name is display only. It comes from the selected item's wrapper and cannot be
        // typed in.
        formNameTf.setEditable(false) ;

        shortDesMsgIDCombo.setEnabled(false) ;
        tooltipMsgIDCombo.setEnabled(false) ;
        standardImgCombo.setEnabled(false) ;
        touchScreenImgCombo.setEnabled(false) ;
        formNameTf.setEnabled(false) ;

        // All four combos share this editor as their action listener. actionPerformed then routes
        // each event by its source.
        shortDesMsgIDCombo.addActionListener(this) ;
        tooltipMsgIDCombo.addActionListener(this) ;
        standardImgCombo.addActionListener(this) ;
        touchScreenImgCombo.addActionListener(this) ;

        standardLb = new JLabel(FoundationGUIHelper.getStandardIcon()) ;
        touchScreenLb = new JLabel(FoundationGUIHelper.getTouchScreenIcon()) ;
        addBt = new JButton(FoundationGUIHelper.getAddIcon()) ;
        addBt.setMaximumSize(new Dimension(30, 30)) ;
        addBt.setPreferredSize(new Dimension(30, 30)) ;
        // Opens the form selector built for this editor, so the user can choose a form to add as a
        // new task item.
        addBt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JDialog formSelector = FoundationGUIHelper.getFormSelector(FormTaskEditor.this) ;
                formSelector.setVisible(true) ;
            }
        }) ;

        remBt = new JButton(FoundationGUIHelper.getDeleteIcon()) ;

        // Removes the selected item from its task and from the table, then blanks every per-item
        // widget.
        remBt.addActionListener( new ActionListener() {
         	  public void actionPerformed(ActionEvent evt ) {
         		  taskItemTb.removeTaskItemFromFormTask() ;
                  clearMessageLabels() ;
                  clearMessageCombos() ;
                  clearImageCombos() ;
                  formNameTf.setText("") ;

                  // The button is disabled only when no rows remain. With rows still present it
                  // stays as it is.
                  if ( taskItemTb.getRowCount() == 0)
                  	  remBt.setEnabled(false) ;
         	  }
        }) ;

        // The button starts disabled because removal reads the selected row.
        // onTaskItemSelectionChanged enables it once a row is selected.
        remBt.setEnabled(false) ;
        remBt.setMaximumSize(new Dimension(30, 30)) ;
        remBt.setPreferredSize(new Dimension(30, 30)) ;

        JPanel addRemBtPn = new JPanel(new GridLayout(2, 1, 0, 8)) ;
        addRemBtPn.setMaximumSize(new Dimension(30, 60)) ;
        addRemBtPn.setPreferredSize(new Dimension(30, 60)) ;
        addRemBtPn.add(addBt) ;
        addRemBtPn.add(remBt) ;

        JPanel addRemBtPnWrapper = new JPanel(new BorderLayout()) {
            public Insets getInsets() {
                return new Insets(22, 5, 5, 5) ;
            }
        } ;
        addRemBtPnWrapper.add(addRemBtPn, BorderLayout.NORTH) ;


        // Layout components onto configPn panel
        JScrollPane tbScroller = new JScrollPane(taskItemTb) ;
        // Table area with fixed 5-pixel insets, sized to 600 by 180. The add and remove buttons
        // sit to its right.
        JPanel tablePn = new JPanel(new BorderLayout()) {
           public Insets getInsets() {
                return new Insets(5, 5, 5, 5) ;
            }
        } ;

        tablePn.setMaximumSize(new Dimension(600, 180)) ;
        tablePn.setPreferredSize(new Dimension(600, 180)) ;
        tablePn.add(tbScroller, BorderLayout.CENTER) ;
        tablePn.add(addRemBtPnWrapper, BorderLayout.EAST) ;

        // Grid for the item fields. Each of its rows holds a label, an input, and either a text or
        // a preview label.
        JPanel configPn = new JPanel() {
            public Insets getInsets() {
                return new Insets(5, 5, 5, 5) ;
            }
        } ;
        GridBagLayout taskItemConfigPnGBL = new GridBagLayout() ;
        GridBagConstraints constraint = new GridBagConstraints() ;
        constraint.anchor = GridBagConstraints.WEST ;
        configPn.setLayout(taskItemConfigPnGBL) ;

        // The table panel spans five columns at the top of the grid. Labels and preview labels
        // keep their natural size (fill NONE), while combos and the text field stretch
        // horizontally.
        constraint.insets = new Insets(8, 4, 0, 0) ;
        constraint.fill = GridBagConstraints.HORIZONTAL ;
        FoundationGUIHelper.makeConst(constraint, 0, 0, 5, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(tablePn, constraint) ;
        configPn.add(tablePn) ;

        constraint.fill = GridBagConstraints.NONE ;
        FoundationGUIHelper.makeConst(constraint, 0, 1, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(shortDesMsgIDLb, constraint) ;
        configPn.add(shortDesMsgIDLb) ;

        constraint.fill = GridBagConstraints.HORIZONTAL ;
        FoundationGUIHelper.makeConst(constraint, 1, 1, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(shortDesMsgIDCombo, constraint) ;
        configPn.add(shortDesMsgIDCombo) ;

        constraint.fill = GridBagConstraints.NONE ;
        FoundationGUIHelper.makeConst(constraint, 2, 1, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(shortDescMsgIdTextLb, constraint) ;
        configPn.add(shortDescMsgIdTextLb) ;

        constraint.fill = GridBagConstraints.NONE ;
        FoundationGUIHelper.makeConst(constraint, 0, 2, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(tooltipMsgIDLb, constraint) ;
        configPn.add(tooltipMsgIDLb) ;

        constraint.fill = GridBagConstraints.HORIZONTAL ;
        FoundationGUIHelper.makeConst(constraint, 1, 2, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(tooltipMsgIDCombo, constraint) ;
        configPn.add(tooltipMsgIDCombo) ;

        constraint.fill = GridBagConstraints.NONE ;
        FoundationGUIHelper.makeConst(constraint, 2, 2, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(tooltipMsgIdTextLb, constraint) ;
        configPn.add(tooltipMsgIdTextLb) ;

        constraint.fill = GridBagConstraints.NONE ;
        FoundationGUIHelper.makeConst(constraint, 0, 3, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(standardImgLb, constraint) ;
        configPn.add(standardImgLb) ;

        constraint.fill = GridBagConstraints.HORIZONTAL ;
        FoundationGUIHelper.makeConst(constraint, 1, 3, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(standardImgCombo, constraint) ;
        configPn.add(standardImgCombo) ;

        constraint.fill = GridBagConstraints.NONE ;
        FoundationGUIHelper.makeConst(constraint, 2, 3, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(standardLb, constraint) ;
        configPn.add(standardLb) ;

        constraint.fill = GridBagConstraints.NONE ;
        FoundationGUIHelper.makeConst(constraint, 0, 4, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(touchScreenImgLb, constraint) ;
        configPn.add(touchScreenImgLb) ;

        constraint.fill = GridBagConstraints.HORIZONTAL ;
        FoundationGUIHelper.makeConst(constraint, 1, 4, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(touchScreenImgCombo, constraint) ;
        configPn.add(touchScreenImgCombo) ;

        constraint.fill = GridBagConstraints.NONE ;
        FoundationGUIHelper.makeConst(constraint, 2, 4, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(touchScreenLb, constraint) ;
        configPn.add(touchScreenLb) ;

        constraint.fill = GridBagConstraints.NONE ;
        FoundationGUIHelper.makeConst(constraint, 0, 5, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(formNameLb, constraint) ;
        configPn.add(formNameLb) ;

        constraint.fill = GridBagConstraints.HORIZONTAL ;
        FoundationGUIHelper.makeConst(constraint, 1, 5, 1, 1, 1d, 1d, 0, 0) ;
        taskItemConfigPnGBL.setConstraints(formNameTf, constraint) ;
        configPn.add(formNameTf) ;


        // Titled panel holding the task item table and its configuration
        taskItemConfigPn = new JPanel(new BorderLayout()) {
            // Fixed insets replace those the titled border would otherwise supply. The 22 pixels
            // at the top keep the content clear of the border's title.
            public Insets getInsets() {
                return new Insets(22, 5, 5, 5) ;
            }
        } ;

        taskItemConfigPn.setBorder(BorderFactory.createTitledBorder("Form Task Item Configuration")) ;
        // A component has one parent, so adding tablePn here moves it out of configPn. The table
        // therefore sits above the field grid.
        taskItemConfigPn.add(tablePn, BorderLayout.NORTH) ;
        taskItemConfigPn.add(configPn, BorderLayout.CENTER) ;
    }

    // ------Service Methods-----------------//
    public void actionPerformed(ActionEvent evt) {
        // Each combo change is routed to the setter for the selected task item. These setters
        // dereference getEditingItem(), so they rely on a row being selected, which is the only
        // time onTaskItemSelectionChanged enables the combos. Events from formNameTf reach no
        // branch that does anything.
        Object source = evt.getSource() ;

        if ( source.equals(shortDesMsgIDCombo) ) {
            setShortDesMessageID(shortDesMsgIDCombo.getSelectedItem().toString()) ;
        } else if ( source.equals(tooltipMsgIDCombo) ) {
            setTooltipMessageID(tooltipMsgIDCombo.getSelectedItem().toString()) ;
        } else if ( source.equals(standardImgCombo) ) {
            Object selObj = standardImgCombo.getSelectedItem() ;
            setSmallImage(selObj) ;
        } else if ( source.equals(touchScreenImgCombo) ) {
            Object selObj = touchScreenImgCombo.getSelectedItem() ;
            setLargeImage(selObj) ;
        } else if ( source.equals(formNameTf) ) {
        }
    }

    /**
     * Enables the per-item widgets only while a row is selected, that is, selectedRow >= 0. The
     * two message combos also require basicConfigPn to report a current message pack, because
     * choosing an ID looks up its text in the task's pack.
     */
    private void onTaskItemSelectionChanged(int selectedRow) {
        boolean state = selectedRow >= 0 ;

        remBt.setEnabled(state) ;
        shortDesMsgIDCombo.setEnabled(state && basicConfigPn.getCurrentMsgPack() != null) ;
        tooltipMsgIDCombo.setEnabled(state && basicConfigPn.getCurrentMsgPack() != null) ;
        standardImgCombo.setEnabled(state) ;
        touchScreenImgCombo.setEnabled(state) ;
        formNameTf.setEnabled(state) ;
    }

    /**
     * Resets both bracketed message texts to "[]". The items' message IDs are left unchanged.
     */
    private void clearMessageLabels() {
        shortDescMsgIdTextLb.setText("[]") ;
        tooltipMsgIdTextLb.setText("[]") ;
    }

    /**
     * A programmatic setSelectedIndex can fire an ActionEvent. With the listener attached,
     * resetting to the blank entry would call setShortDesMessageID("") and clear the edited item's
     * ID. It would also dereference getEditingItem() when no row is selected.
     */
    private void clearMessageCombos() {
        // Remove the ActionListener, reset Message ID selection, and put back the listener
        // Selecting the first item in the message ID combo ensures that no message ID is selected .

        shortDesMsgIDCombo.removeActionListener(this) ;
        tooltipMsgIDCombo.removeActionListener(this) ;
        shortDesMsgIDCombo.setSelectedIndex(0) ;
        tooltipMsgIDCombo.setSelectedIndex(0) ;
        shortDesMsgIDCombo.addActionListener(this) ;
        tooltipMsgIDCombo.addActionListener(this) ;
    }

    /**
     * Same detach, reset and reattach pattern as clearMessageCombos. It stops setSmallImage and
     * setLargeImage from nulling the item's images during a reset.
     */
    private void clearImageCombos() {
        standardImgCombo.removeActionListener(this) ;
        touchScreenImgCombo.removeActionListener(this) ;
        standardImgCombo.setSelectedIndex(0) ;
        touchScreenImgCombo.setSelectedIndex(0) ;
        standardImgCombo.addActionListener(this) ;
        touchScreenImgCombo.addActionListener(this) ;
    }

    /**
     * Called by the table's selection model on every selection change. It enables or disables the
     * widgets first, then loads the selected item's values into them.
     */
    public void valueChanged(ListSelectionEvent evt) {
        int selectedRow = taskItemTb.getSelectedRow() ;

        onTaskItemSelectionChanged(selectedRow) ;

        // A value of -1 means the selection was cleared, for example by removing a row or clearing
        // the table. The widgets are only disabled and keep their last values.
        if (selectedRow == -1)
            return ;

        LocalFormTaskItem editingItem = taskItemTb.getEditingItem() ;

        // When the task has no message pack, both message texts stay empty and the combo models
        // are not rebuilt.
        DsMessages messagePack = formTask.getMessagePack() ;
        String shortDesMsgID = editingItem.taskItem.getShortDescriptionMsgId() ;
        String ttMsgID = editingItem.taskItem.getToolTipMsgId() ;
        String shortDesMsg = "" ;
        String tooltipMsg = "" ;
        Vector messageIDs = null ;

        if (messagePack != null) {
            shortDesMsg = messagePack.getValue(shortDesMsgID) ;
            tooltipMsg = messagePack.getValue(ttMsgID) ;
            messageIDs = FoundationGUIHelper.getMessageIDsForMessagePack(messagePack) ;
            messageIDs.add(0, "") ;

            // Update the message id combo box since the message pack is not null
            shortDesMsgIDCombo.setModel(new DefaultComboBoxModel(messageIDs)) ;
            // Each combo gets its own model, built over the same messageIDs vector.
            tooltipMsgIDCombo.setModel(new DefaultComboBoxModel(messageIDs)) ;
        }

        // Set the messageID in the comboboxes
        shortDesMsgIDCombo.removeActionListener(this) ; // remove listener
        // A null ID selects the blank entry at index 0. Otherwise the item's ID is selected by
        // value. For example, an ID "MSG_OPEN" whose pack text is "Open" shows "[Open]" in the
        // label. If the ID is not in the combo's list, a non-editable JComboBox keeps its current
        // selection.
        if (shortDesMsgID == null) {
            shortDesMsgIDCombo.setSelectedIndex(0) ;
            shortDescMsgIdTextLb.setText("[]") ;
        } else {
            shortDesMsgIDCombo.setSelectedItem(shortDesMsgID) ;
            shortDescMsgIdTextLb.setText("[" + shortDesMsg + "]") ;
        }
        shortDesMsgIDCombo.addActionListener(this) ; // reattach listener

        tooltipMsgIDCombo.removeActionListener(this) ; // remove listener
        if (ttMsgID == null) {
            tooltipMsgIDCombo.setSelectedIndex(0) ;
            tooltipMsgIdTextLb.setText("[]") ;
        } else {
            tooltipMsgIDCombo.setSelectedItem(ttMsgID) ;
            tooltipMsgIdTextLb.setText("[" + tooltipMsg + "]") ;
        }
        tooltipMsgIDCombo.addActionListener(this) ; // reattach listener

        // Set the image for Standard Image
        DsImage smallImage = editingItem.taskItem.getSmallImage() ;

        // Selecting by DsImage value only matches an entry in the list that equals that image. The
        // preview shows the image's picture, with the stock standard icon as the fallback.
        standardImgCombo.removeActionListener(this) ;
        if (smallImage == null) {
            standardImgCombo.setSelectedIndex(0) ;
            standardLb.setIcon(FoundationGUIHelper.getStandardIcon()) ;
        } else {
            standardImgCombo.setSelectedItem(smallImage) ;
            FoundationGUIHelper.showImage( standardLb, smallImage.getImage(),
                                           FoundationGUIHelper.getStandardIcon()) ;
        }
        standardImgCombo.addActionListener(this) ;

        // Set the image for Touch Screen
        DsImage largeImage = editingItem.taskItem.getLargeImage() ;

        // Mirrors the standard image block, using the large image and the touch screen icon.
        touchScreenImgCombo.removeActionListener(this) ;
        if (largeImage == null) {
            touchScreenImgCombo.setSelectedIndex(0) ;
            touchScreenLb.setIcon(FoundationGUIHelper.getTouchScreenIcon()) ;
        } else {
            touchScreenImgCombo.setSelectedItem(largeImage) ;
            FoundationGUIHelper.showImage( touchScreenLb, largeImage.getImage(),
                                           FoundationGUIHelper.getTouchScreenIcon()) ;
        }
        touchScreenImgCombo.addActionListener(this) ;

        // Show form name
        formNameTf.setText(editingItem.toString()) ;
    }


    /**
     * Returns the edited task through the Task type, or null when none is loaded.
     */
    public Task getBeingEditedTask() {
        return formTask ;
    }


    /**
     * Order matters here. The pack is stored on the task first. Then every item's message IDs are
     * cleared, because IDs from the old pack may not exist in the new one. Only after that are the
     * combos reset. When the new pack is null, the combo models are left as they are and only
     * reset to the blank entry.
     */
    public void setMessagePack(DsMessages messagePack) {
        formTask.setMessagePack(messagePack) ;

        // Release the task items' message IDs which are no longer applicable.
        taskItemTb.onMsgPackChanged() ;

        if (messagePack != null ) {
            // Update the message id combo box since the message pack is not null
            Vector msgIDs = FoundationGUIHelper.getMessageIDsForMessagePack(messagePack) ;
            msgIDs.add(0, "") ;
            shortDesMsgIDCombo.setModel(new DefaultComboBoxModel(msgIDs)) ;
            tooltipMsgIDCombo.setModel(new DefaultComboBoxModel(msgIDs)) ;
        }

        // The combos are reset with their listeners detached, so the reset does not write into the
        // selected item.
        clearMessageLabels() ;
        clearMessageCombos() ;
    }

    /**
     * A non-empty ID is stored on the selected item and its text is looked up in the task's pack,
     * which must be non-null for this branch. The blank first entry stores null and leaves the
     * label text as it is.
     */
    private void setShortDesMessageID(String msgID) {
        if (msgID.length() > 0) {
            taskItemTb.getEditingItem().taskItem.setShortDescriptionMsgId(msgID) ;
            String message = formTask.getMessagePack().getValue(msgID) ;
            shortDescMsgIdTextLb.setText("[" + message + "]") ;
        } else {
            // if the selected message is blank, i.e the first empty item in combo box
            taskItemTb.getEditingItem().taskItem.setShortDescriptionMsgId(null) ;
        }
    }

    /**
     * Same rules as setShortDesMessageID, applied to the tooltip ID and its label.
     */
    private void setTooltipMessageID(String msgID) {
       if (msgID.length() > 0) {
            taskItemTb.getEditingItem().taskItem.setToolTipMsgId(msgID) ;
            String message = formTask.getMessagePack().getValue(msgID) ;
            tooltipMsgIdTextLb.setText("[" + message + "]") ;
        } else {
            // if the selected message is blank, i.e the first empty item in combo box
            taskItemTb.getEditingItem().taskItem.setToolTipMsgId(null) ;
        }
    }

    // Adds a task item for the given form name and selects its row
    public void addItem(Object taskItem) {
        // Only a String other than the literal "Form Names" is accepted. Null values, non-String
        // objects and that exact text return without adding anything.
        if (taskItem == null || !(taskItem instanceof String) || taskItem.toString().equals("Form Names"))
            return ;

        // The task creates the new item for the chosen form name. The table only shows a row for
        // it.
        TaskItem editorTaskItem = formTask.createNewFormTaskItem(taskItem.toString()) ;
        taskItemTb.addNewRow(editorTaskItem) ;

        // The new row is the last one. For example, with three existing rows the index is 3.
        // Selecting it triggers valueChanged, which loads the new item into the widgets.
        int newRowIndex = taskItemTb.getRowCount() - 1 ;
        taskItemTb.setRowSelectionInterval(newRowIndex, newRowIndex) ;
    }

    // Common logic for setting StandardImage
    private void setSmallImage(Object selObj) {
        // Throws a NullPointerException if no row is selected. The combo that calls this is
        // enabled only while a row is selected.
        TaskItem taskItem = taskItemTb.getEditingItem().taskItem ;
        // The blank entry is a String rather than a DsImage. Choosing it therefore clears the
        // item's small image and restores the stock icon.
        if ( selObj instanceof DsImage) {
            taskItem.setSmallImage((DsImage)selObj) ;
            FoundationGUIHelper.showImage(standardLb, ((DsImage)selObj).getImage(),
                                          FoundationGUIHelper.getStandardIcon()) ;
        } else {
            taskItem.setSmallImage(null) ;
            standardLb.setIcon(FoundationGUIHelper.getStandardIcon()) ;
        }
    }

    // Common logic for setting TouchScreenImage
    private void setLargeImage(Object selObj) {
        // Same rules as setSmallImage, applied to the large image and the touch screen preview.
        TaskItem taskItem = taskItemTb.getEditingItem().taskItem ;
        if ( selObj instanceof DsImage) {
            taskItem.setLargeImage((DsImage)selObj) ;
            FoundationGUIHelper.showImage(touchScreenLb, ((DsImage)selObj).getImage(),
                                          FoundationGUIHelper.getTouchScreenIcon()) ;
        } else {
            taskItem.setLargeImage(null) ;
            touchScreenLb.setIcon(FoundationGUIHelper.getTouchScreenIcon()) ;
        }
    }

    /**
     * Property changes on the task are received but cause no update. Reloads come from dispatch
     * and the keyed status callbacks.
     */
    public void propertyChange(PropertyChangeEvent evt) { }

    public Object getObject() { return formTask ; }

    /**
     * Loads a new object, or null, into the editor. This method is also the reload path for
     * dispatch, objectSaved and objectRefreshed. Detaching listeners before reattaching them means
     * that reloading the same task leaves exactly one registration of this editor.
     */
    public void setObject(Object object) {
        // The instanceof test is false for null, so a first load or a load after a delete skips
        // the detach step.
        if (formTask instanceof FormTask) {
            formTask.removePropertyChangeListener(this) ;
            formTask.removeClientObjectListener(this) ;
            formTask.removeKeyedStatusListener(this) ;
        }

        // The rows of the previous task are cleared while it is still the edited task, so a
        // null object leaves no row whose selection would read it.
        taskItemTb.clearTable() ;

        // A non-FormTask argument fails this cast with a ClassCastException.
        formTask = (FormTask)object ;

        // Rows are added in the order of the task's item vector. Because nothing is selected
        // afterwards, the per-item widgets stay disabled until the user picks a row.
        if (object != null) {
            Vector allTaskItems = formTask.getTaskItems() ;
            if (allTaskItems.size() > 0) {
                for (int rr = 0; rr < allTaskItems.size(); rr++) {
                    taskItemTb.addNewRow(((TaskItem)allTaskItems.get(rr))) ;
                }
            }

            DsMessages messagePack = formTask.getMessagePack() ;
            String shortDescMsgId = formTask.getShortDescriptionMsgId() ;
            String tooltipMsgId = formTask.getToolTipMsgId() ;
            AccessPrivilege taskPermittedPrivilege = formTask.getTaskPermittedPrivilege() ;
            // The task-level message, tooltip, privilege and image settings go to the basic and
            // image panels. They are separate from the per-item widgets.
            basicConfigPn.populateData(messagePack, shortDescMsgId, tooltipMsgId, taskPermittedPrivilege) ;

            DsImage smallImg = formTask.getSmallImage() ;
            DsImage largeImg = formTask.getLargeImage() ;
            imageConfigPn.populateData(smallImg, largeImg) ;

            // Clearing TaskItem-level message and image configurations.
            clearImageCombos() ;
            // Item-level widgets are reset with their listeners detached, so the leftover values
            // from the previous task are not written into any item.
            clearMessageLabels() ;
            clearMessageCombos() ;
        }

        // The editor registers for change, client object and keyed status events only when a task
        // is loaded.
        if (formTask instanceof FormTask) {
            formTask.addPropertyChangeListener(this) ;
            formTask.addClientObjectListener(this) ;
            formTask.addKeyedStatusListener(this) ;
        }
    }

    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener) ;
    }

    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener) ;
    }

    public void addEventListener(ISelectEventListener listener) {
        m_listeners.add(ISelectEventListener.class, listener) ;
    }

    public void removeEventListener(ISelectEventListener listener) {
        m_listeners.remove(ISelectEventListener.class, listener) ;
    }

    /**
     * getListeners returns listeners in the order they were registered. The loop runs backwards,
     * so the listener registered last is notified first.
     */
    private void invoke(SelectEvent e) {
        EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class) ;

        for (int i = listeners.length - 1; i >= 0; i--)
            ((ISelectEventListener)(listeners[i])).onSelectEvent(e) ;
    }

    public void dispatch(ClientObjectEvent evt) {
        evt.getSource() ;

        // Reloading through setObject rebuilds the table from the task's current item vector.
        int event = evt.getID() ;
        // An event with ID CLIENTOBJECT_ADDED is ignored. Every other ID reloads the whole panel from the
        // current object.
        if (event == ClientObjectEvent.CLIENTOBJECT_ADDED) {
            return ;
        } else {
            setObject(getObject()) ; // refresh panel content
        }
    }

    /**
     * After a save, the panel is reloaded from the same task so that it shows the stored state.
     */
    public void objectSaved(KeyedStatusEvent e) {
        setObject(getObject()) ;
    }

    public void objectRefreshed(KeyedStatusEvent e) {
        setObject(getObject()) ;
    }

    /**
     * A delete detaches the listeners, empties the table and leaves formTask null.
     */
    public void objectDeleted(KeyedStatusEvent evt) {
        setObject(null) ;
    }

    //---------------Other Implementation------------------------------------//
    class FormTaskItemTable extends FoundationTaskItemTable {

        /**
         * Registering the outer editor as the selection listener links row selection to
         * valueChanged.
         */
        private FormTaskItemTable(DefaultTableModel model) {
            super(model) ;
            getSelectionModel().addListSelectionListener(FormTaskEditor.this) ;
        }

        /**
         * Builds the cells for one row: the wrapper, which shows the form name, then the short
         * description and the tooltip. Any argument that is not a TaskItem gives null.
         */
        protected Object[] createNewRow(Object taskItem) {
            Object[] newRow = null ;
            if ( taskItem instanceof TaskItem) {
                LocalFormTaskItem localItem = new LocalFormTaskItem((TaskItem)taskItem) ;

                newRow = new Object[] { localItem, localItem.taskItem.getShortDescription(),
                                        localItem.taskItem.getToolTip() } ;
            }
            return newRow ;
        }

        /**
         * Requires a selected row, because getSelectedRow() returns -1 otherwise. The item is
         * removed from its parent task before its table row is removed.
         */
        private void removeTaskItemFromFormTask() {
            DefaultTableModel tbModel = (DefaultTableModel)getModel() ;
            LocalFormTaskItem taskItem = (LocalFormTaskItem)tbModel.getValueAt(getSelectedRow(), 0) ;
            Task task = (Task)taskItem.taskItem.getParent() ;
            task.removeTaskItem(taskItem.taskItem) ;
            super.removeRow() ;
        }

        /**
         * Column 0, the form name, is read only. The description and tooltip columns can be edited
         * in place.
         */
        public boolean isCellEditable(int row, int column) {
            if ( column > 0)
                return true ;

            return false ;
        }

        /**
         * Reporting LocalFormTaskItem for column 0 and String for the other columns tells the
         * table which renderer and editor to use for each column.
         */
        public Class getColumnClass (int col) {
            if (col == 0)
                return LocalFormTaskItem.class ;

            return String.class ;
        }

        /**
         * Edits to columns 1 and 2 update the task item first and then the cell. A null value
         * stores null on the item. Columns above 2 match no case and change nothing.
         */
        public void setValueAt (Object value, int row, int column) {
            if ( column > 0) {
                LocalFormTaskItem cellZero = (LocalFormTaskItem)super.getValueAt(row, 0) ;

                switch (column) {
                    case 1 : String shortDescription = (value == null) ? null : value.toString() ;
                             cellZero.taskItem.setShortDescription(shortDescription) ;
                             super.setValueAt(value, row, column) ;
                             break ;
                    case 2 : String tooltip = (value == null) ? null : value.toString() ;
                             cellZero.taskItem.setToolTip(tooltip) ;
                             super.setValueAt(value, row, column) ;
                             break ;
                }

            } else {
                super.setValueAt(value, row, column) ;
            }
        }

        /**
         * Returns the wrapper of the selected row, or null when nothing is selected. It reads
         * through the outer taskItemTb field, which refers to this same table.
         */
        LocalFormTaskItem getEditingItem() {
            LocalFormTaskItem editingItem = null ;
            int selectedRow = taskItemTb.getSelectedRow() ;
            if (selectedRow >= 0) {
                editingItem = (LocalFormTaskItem)taskItemTb.getValueAt(selectedRow, 0) ;
            }

            return editingItem ;
        }

        /**
         * Clears both message IDs on the item of every row, not only the selected one.
         */
        private void onMsgPackChanged() {
            int rows = getRowCount() ;
            for (int rr = 0; rr < rows; rr++) {
                LocalFormTaskItem editingItem = (LocalFormTaskItem)taskItemTb.getValueAt(rr, 0) ;
                editingItem.taskItem.setShortDescriptionMsgId(null) ;
                editingItem.taskItem.setToolTipMsgId(null) ;
            }
        }

    }

    /**
     * Wraps a TaskItem so that the table's first column and the form name field display its form
     * name through toString.
     */
    class LocalFormTaskItem {
        private TaskItem taskItem ;

        private LocalFormTaskItem(TaskItem taskItem) {
            this.taskItem = taskItem ;
        }

        public String toString() {
            return taskItem.getFormName() ;
        }
    }

    /**
     * Any click on the table, where the click count is above zero, fires a SelectEvent for the
     * selected item to the select listeners. It reads the selected row's wrapper.
     */
    private void _mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 0) {
            LocalFormTaskItem editingItem = taskItemTb.getEditingItem() ;

            Object o = editingItem.taskItem ;
            if (o instanceof TaskItem) {
                invoke(new SelectEvent(o)) ;
            }
        }
    }


}
