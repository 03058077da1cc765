/*
 * A Swing panel that edits a SemanticProperty: radio buttons choose its data type code, and one
 * editor per type holds its default value, which is parsed and written back through setValue.
 * setObject binds a property and fills the widgets from its type and value. It also registers the
 * panel on the property, so saves, refreshes and client events rebind it, and deletion closes the
 * editor. actionPerformed and focusLost route user edits from the radios, text fields, date
 * chooser, object combo and nested MeasureValuePanel into semanticProperty, then enable only the
 * controls of the selected type. Static tables map type codes to display strings and object-type
 * display names to classes, and closing sends listeners an edit event with code 16.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.client.DlgKeyedSelector;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.UnitOfMeasureFilter;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UnitOfMeasureManager;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;
import com.lorvetro.shopflow.property.editor.NumberDocument;
import com.lorvetro.shopflow.swing.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Handlers that write a value all go through semanticProperty, so they rely on setObject having
 * bound a property first; the panel is its own listener for controls, focus and property events.
 */
class SemanticPropertyEditor extends javax.swing.JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener, java.awt.event.ActionListener, java.awt.event.FocusListener
{
    // Data Type index (position in DATA_TYPES)
    public static final int NO_TYPE_INDEX = 0;
    public static final int BOOLEAN_INDEX = 1;
    public static final int INTEGER_INDEX = 2;
    public static final int LONG_INDEX = 3;
    public static final int FLOAT_INDEX = 4;
    public static final int DECIMAL_INDEX = 5;
    public static final int DATETIME_INDEX = 6;
    public static final int STRING_INDEX = 7;
    public static final int MEASUREDVALUE_INDEX = 8;
    public static final int OBJECT_INDEX = 9;

    // Data Type display string - one for each data type radio button
    public static final String NO_TYPE = "NONE";
    /**
     * Indexed by the *_INDEX constants. Slot 0 holds NO_TYPE, and the static block below fills the
     * other nine from DataTypeMapper, so the table is only complete after class initialization.
     */
    public static final String DATA_TYPES[] = new String[10];

    /**
     * Each slot gets the mapper's string for the code that getDisplayStringForDataType maps back
     * to the same index, e.g. code 9 fills BOOLEAN_INDEX. Keeping this block and that switch in
     * step is what makes the two lookups inverses of each other.
     */
    static
    {
        DATA_TYPES[NO_TYPE_INDEX] = NO_TYPE;
        DATA_TYPES[BOOLEAN_INDEX] = DataTypeMapper.convertToItemTypeString((short) 9);
        DATA_TYPES[INTEGER_INDEX] = DataTypeMapper.convertToItemTypeString((short) 1);
        DATA_TYPES[LONG_INDEX] = DataTypeMapper.convertToItemTypeString((short) 2);
        DATA_TYPES[FLOAT_INDEX] = DataTypeMapper.convertToItemTypeString((short) 3);
        DATA_TYPES[DECIMAL_INDEX] = DataTypeMapper.convertToItemTypeString((short) 5);
        DATA_TYPES[DATETIME_INDEX] = DataTypeMapper.convertToItemTypeString((short) 6);
        DATA_TYPES[STRING_INDEX] = DataTypeMapper.convertToItemTypeString((short) 4);
        DATA_TYPES[MEASUREDVALUE_INDEX] = DataTypeMapper.convertToItemTypeString((short) 10);
        DATA_TYPES[OBJECT_INDEX] = DataTypeMapper.convertToItemTypeString((short) 8);
    }

    // Scale
    static final Object[] SCALES = new Object[]
    {
        null, new Integer(1), new Integer(2),  new Integer(3),  new Integer(4),  new Integer(5),
        new Integer(6), new Integer(7),  new Integer(8),  new Integer(9),
    };

    /**
     * Unit-of-measure count read once at class load from a filter on the default server. It stays
     * 0 if the query throws. MeasureValuePanel compares its cached list against this count to
     * decide whether to fetch the full list.
     */
    static long UOMCOUNT;
    static
    {
        try
        {
            UnitOfMeasureFilter filter = new UnitOfMeasureFilter(ServerImpl.getDefaultServer());
            UOMCOUNT = filter.getCount();
        }
        catch (Exception x)
        {
            // The exception is only logged, so class initialization and the editor still load.
            EventLog.logException(x, SemanticPropertyEditor.class, "static()");
        }

    }
    /**
     * For each object type, its key is the displayed name and
     * its value the object type class.
     */
    public static java.util.HashMap objectTypeMap = new java.util.HashMap();
    /**
     * Display names in the order DataObjectUtility returns the codes; the combo instead shows the
     * objectTypeMap keys sorted.
     */
    private static String[] DISPLAYED_OBJECT_TYPES;
    static
    {
        short[] validObjectTypes = DataObjectUtility.getValidSemanticPropertyObjectTypes();

        DISPLAYED_OBJECT_TYPES = new String[validObjectTypes.length];

        // Each valid code becomes a class and a display name. If two codes share a display name,
        // the later put replaces the earlier class in objectTypeMap.
        for (int i = 0; i < validObjectTypes.length; i++)
        {
            java.lang.Class clazz = ClassUtility.toClass( validObjectTypes[i] );
            DISPLAYED_OBJECT_TYPES[i] = ClassUtility.getDisplayName(clazz);
            objectTypeMap.put(DISPLAYED_OBJECT_TYPES[i], clazz);
        }
    }

    // Attributes
    private SemanticProperty semanticProperty;
    /**
     * Holds the IEditEventListener registrations made by addEventListener; invoke walks them to
     * deliver edit events.
     */
    private javax.swing.event.EventListenerList m_listeners = new javax.swing.event.EventListenerList();

    // Components
    private JTextField objectNameTf;
    private JRadioButton trueRadio;
    private JRadioButton falseRadio;
    private JComboBox objectTypeCombo;
    private JDateChooser dateChooser;
    /**
     * The date chooser's combo panel is what gets laid out, while dateTimeTf is the chooser's own
     * text field taken from it.
     */
    private JPanel chooserPn;
    private JTextField longTf;
    private JTextField floatTf;
    private JTextField decimalTf;
    private JTextField stringTf;
    private JTextField dateTimeTf;
    private JRadioButton noTypeRadio;
    private JRadioButton booleanRadio;
    private JRadioButton longRadio;
    private JRadioButton floatRadio;
    private JRadioButton decimalRadio;
    private JRadioButton stringRadio;
    private JRadioButton dateTimeRadio;
    private JRadioButton measureRadio;
    private JRadioButton objectRadio;
    /**
     * Nested measured-value editor; this class reaches into its fields directly to enable and fill
     * them.
     */
    private MeasureValuePanel measureValuePn;

    /**
     * get the method-local display string for the given data type
     */
    public static final String getDisplayStringForDataType(short dataType)
    {
        // An unknown code falls to the NONE string, e.g. code 7, which has no case here, returns
        // DATA_TYPES[0], as does 0 itself.
        switch (dataType)
        {
            case 9: // boolean
                return DATA_TYPES[BOOLEAN_INDEX];

            case 1: // integer
                return DATA_TYPES[INTEGER_INDEX];

            case 2: // long
                return DATA_TYPES[LONG_INDEX];

            case 3: // float
                return DATA_TYPES[FLOAT_INDEX];

            case 5: // decimal
                return DATA_TYPES[DECIMAL_INDEX];

            case 6: // date time
                return DATA_TYPES[DATETIME_INDEX];

            case 4: // string
                return DATA_TYPES[STRING_INDEX];

            case 10: // measured value
                return DATA_TYPES[MEASUREDVALUE_INDEX];

            case 8: // object
                return DATA_TYPES[OBJECT_INDEX];

            default:
                return DATA_TYPES[NO_TYPE_INDEX];
        }
    }

    /**
     * get the data type for the given method-local display string
     */
    public static final short getDataTypeForDisplayString(String displayStr)
    {
        // Starts at 0, so a string that matches none of the type strings, including NONE, yields
        // 0, the same code getDisplayStringForDataType turns into NONE.
        short retVal = 0;

        if (displayStr.equals(DATA_TYPES[STRING_INDEX]))
        {
            retVal = 4;

        }
        else if (displayStr.equals(DATA_TYPES[INTEGER_INDEX]))
        {
            retVal = 1;

        }
        else if (displayStr.equals(DATA_TYPES[LONG_INDEX]))
        {
            retVal = 2;

        }
        else if (displayStr.equals(DATA_TYPES[DECIMAL_INDEX]))
        {
            retVal = 5;

        }
        else if (displayStr.equals(DATA_TYPES[FLOAT_INDEX]))
        {
            retVal = 3;

        }
        else if (displayStr.equals(DATA_TYPES[BOOLEAN_INDEX]))
        {
            retVal = 9;

        }
        else if (displayStr.equals(DATA_TYPES[DATETIME_INDEX]))
        {
            retVal = 6;

        }
        else if (displayStr.equals(DATA_TYPES[MEASUREDVALUE_INDEX]))
        {
            retVal = 10;

        }
        else if (displayStr.equals(DATA_TYPES[OBJECT_INDEX]))
        {
            retVal = 8;
        }

        return retVal;
    }
	/** Creates new form SemanticPropertyEditor */
    public SemanticPropertyEditor()
    {
		// Only the widgets are built here; no property is bound until setObject is called.
		initForm();
    }

	private void initForm()
	{
		// Tool bar
		JToolBar toolBar = new JToolBar();
		// Close fires the closed event through doClose but leaves the bound property in place.
		JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
		tbClose.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doClose();
				}
			});
		toolBar.setFloatable(false);
		toolBar.add(tbClose);

		//=== define components for the form

		// Property Type
		JLabel dataTypeLb = new JLabel("Property Data Type:");
		JLabel defaultValueLb = new JLabel("Default Data Value:");

		// Labels come from DATA_TYPES so they match the static lookup strings. No radio is made
		// for INTEGER_INDEX: setObject shows an integer property (code 1) with longRadio selected.
		this.noTypeRadio = new JRadioButton(DATA_TYPES[NO_TYPE_INDEX]);
		this.booleanRadio = new JRadioButton(DATA_TYPES[BOOLEAN_INDEX]);
		this.longRadio = new JRadioButton(DATA_TYPES[LONG_INDEX]);
		this.floatRadio = new JRadioButton(DATA_TYPES[FLOAT_INDEX]);
		this.decimalRadio = new JRadioButton(DATA_TYPES[DECIMAL_INDEX]);
		this.stringRadio = new JRadioButton(DATA_TYPES[STRING_INDEX]);
		this.dateTimeRadio = new JRadioButton(DATA_TYPES[DATETIME_INDEX]);
		this.measureRadio = new JRadioButton(DATA_TYPES[MEASUREDVALUE_INDEX]);
		this.objectRadio = new JRadioButton(DATA_TYPES[OBJECT_INDEX]);
		// Every type radio reports to actionPerformed, which branches on the event source.
		noTypeRadio.addActionListener(this);
		booleanRadio.addActionListener(this);
		longRadio.addActionListener(this);
		floatRadio.addActionListener(this);
		decimalRadio.addActionListener(this);
		stringRadio.addActionListener(this);
		dateTimeRadio.addActionListener(this);
		measureRadio.addActionListener(this);
		objectRadio.addActionListener(this);
		// The group keeps at most one data type selected at a time.
		ButtonGroup dataTypeGroup = new ButtonGroup( );
		dataTypeGroup.add(noTypeRadio);
		dataTypeGroup.add(booleanRadio);
		dataTypeGroup.add(longRadio);
		dataTypeGroup.add(floatRadio);
		dataTypeGroup.add(decimalRadio);
		dataTypeGroup.add(stringRadio);
		dataTypeGroup.add(dateTimeRadio);
		dataTypeGroup.add(measureRadio);
		dataTypeGroup.add(objectRadio);

		// False starts selected, and both value radios start disabled. actionPerformed and
		// setObject enable them only while booleanRadio is selected.
		this.falseRadio = new JRadioButton(Boolean.FALSE.toString()); // default selected
		this.falseRadio.setSelected(true);
		this.falseRadio.setEnabled(false);
		this.falseRadio.addActionListener(this);
		this.trueRadio = new JRadioButton(Boolean.TRUE.toString());
		this.trueRadio.setEnabled(false);
		this.trueRadio.addActionListener(this);
		ButtonGroup group = new ButtonGroup();
		group.add(falseRadio);
		group.add(trueRadio);

		JPanel booleanPn = new JPanel (new java.awt.FlowLayout(FlowLayout.LEFT, 5, 0));
		booleanPn.add(falseRadio);
		booleanPn.add(trueRadio);

		this.longTf = new JTextField( );
		this.longTf.setDocument(new NumberDocument());
		this.longTf.setName("longTf");
		// Pressing Enter sends an action event. actionPerformed commits the text only if this
		// field matches the property's current type.
		this.longTf.addActionListener(this);
		this.floatTf = new JTextField( );
		this.floatTf.setDocument(new NumberDocument());
		this.floatTf.setName("floatTf");
		this.floatTf.addActionListener(this);
		this.decimalTf = new JTextField( );
		this.decimalTf.setDocument(new NumberDocument());
		this.decimalTf.setName("decimalTf");
		this.decimalTf.addActionListener(this);
		this.stringTf = new JTextField( );
		this.stringTf.setName("stringTf");
		this.stringTf.addActionListener(this);

		// DateTime
		this.dateChooser = new JDateChooser( );
		// Picking a date fires an action event that copies the formatted date into dateTimeTf.
		this.dateChooser.addActionListener(this);
		this.chooserPn = this.dateChooser.getChooserComboPanel();
		this.dateTimeTf = this.dateChooser.getCalendarTextField();
		this.dateTimeTf.setName("dateTimeTf");
		// Stays disabled until the date-time type is selected.
		this.dateChooser.setEnabled(false);	// default disabled

		// measure value
		this.measureValuePn = new MeasureValuePanel();

		// Default value focus listeners
		this.longTf.addFocusListener(this);
		// Losing focus on any value field calls focusLost, which commits the field matching the
		// current type. doClose removes these listeners.
		this.floatTf.addFocusListener(this);
		this.decimalTf.addFocusListener(this);
		this.stringTf.addFocusListener(this);
		this.dateTimeTf.addFocusListener(this);

		// object
		// populate the object type combo box items with displayed names
		Object[] displayStrings = objectTypeMap.keySet().toArray();
		java.util.Arrays.sort(displayStrings);
		// Its action listener is only added in setObject, so changing the selection before a
		// property is bound opens no selector.
		this.objectTypeCombo = new JComboBox(displayStrings);

		this.objectNameTf = new JTextField( );
		// Read-only: text is set only from a selector result or the bound value.
		this.objectNameTf.setEditable( false );
		// Two rows: the type combo above the chosen object's name.
		JPanel objectPn = new JPanel(new java.awt.GridLayout(2, 1, 0, 4) )
		{
			public java.awt.Insets getInsets()
			{
				return new java.awt.Insets(5, 5, 5, 5);
			}
		};

		objectPn.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		objectPn.add(this.objectTypeCombo);
		objectPn.add(this.objectNameTf);

		JPanel editingPn = new JPanel( )
		{
			public java.awt.Insets getInsets()
			{
				return new java.awt.Insets(5, 10, 5, 10);
			}
		};
		// Grid plan: column 0 holds the labels and type radios, column 1 the value editor for that
		// type, with one row per type from row 1 (none) to row 9 (object).
		java.awt.GridBagLayout gbl = new GridBagLayout();
		java.awt.GridBagConstraints constraint = new GridBagConstraints();

		constraint.anchor = GridBagConstraints.NORTHWEST;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		editingPn.setLayout(gbl);

		constraint.insets = new java.awt.Insets(10, 4, 0, 0);
		makeConst(constraint, 0, 0, 1, 1, 1.0d, 1.0d, 0, 0);
		gbl.setConstraints(dataTypeLb, constraint );
		editingPn.add(dataTypeLb);
		makeConst(constraint, 1, 0, 1, 1, 1.0d, 1.0d, 0, 0);
		gbl.setConstraints(defaultValueLb, constraint );
		editingPn.add(defaultValueLb);

		constraint.insets = new java.awt.Insets(4, 4, 0, 0);
		makeConst(constraint, 0, 1, 1, 1, 1.0d, 1.0d, 0, 0);
		gbl.setConstraints(noTypeRadio, constraint );
		editingPn.add(noTypeRadio);

		constraint.insets = new java.awt.Insets(4, 4, 0, 0);
		makeConst(constraint, 0, 2, 1, 1, 1.0d, 1.0d, 0, 0);
		gbl.setConstraints(booleanRadio, constraint );
		editingPn.add(booleanRadio);
		makeConst(constraint, 1, 2, 1, 1, 1.0d, 1.0d, 0, 0);
		gbl.setConstraints(booleanPn, constraint );
		editingPn.add(booleanPn);

		constraint.insets = new java.awt.Insets(4, 4, 0, 0);
		makeConst(constraint, 0, 3, 1, 1, 1.0d, 1.0d, 0, 0);
		gbl.setConstraints(longRadio, constraint );
		editingPn.add(longRadio);
		makeConst(constraint, 1, 3, 1, 1, 1.0d, 1.0d, 0, 0);
		gbl.setConstraints(longTf, constraint );
		editingPn.add(longTf);

		constraint.insets = new java.awt.Insets(4, 4, 0, 0);
		makeConst(constraint, 0, 4, 1, 1, 1.0d, 1.0d, 0, 0);
		gbl.setConstraints(floatRadio, constraint );
		editingPn.add(floatRadio);
		makeConst(constraint, 1, 4, 1, 1, 1.0d, 1.0d, 0, 0);
		gbl.setConstraints(floatTf, constraint );
		editingPn.add(floatTf);

		constraint.insets = new java.awt.Insets(4, 4, 0, 0);
		makeConst(constraint, 0, 5, 1, 1, 1.0d, 1.0d, 0, 0);
		gbl.setConstraints(decimalRadio, constraint );
		editingPn.add(decimalRadio);
		makeConst(constraint, 1, 5, 1, 1, 1.0d, 1.0d, 0, 0);
		gbl.setConstraints(decimalTf, constraint );
		editingPn.add(decimalTf);

		constraint.insets = new java.awt.Insets(4, 4, 0, 0);
		makeConst( constraint, 0, 6, 1, 1, 1.0d, 1.0d, 0, 0 );
		gbl.setConstraints( stringRadio, constraint );
		editingPn.add( stringRadio );
		makeConst( constraint, 1, 6, 1, 1, 1.0d, 1.0d, 0, 0 );
		gbl.setConstraints( stringTf, constraint );
		editingPn.add( stringTf );

		constraint.insets = new java.awt.Insets(4, 4, 0, 0);
		makeConst( constraint, 0, 7, 1, 1, 1.0d, 1.0d, 0, 0 );
		gbl.setConstraints( dateTimeRadio, constraint );
		editingPn.add( dateTimeRadio );
		makeConst( constraint, 1, 7, 5, 1, 1.0d, 1.0d, 0, 0 );
		gbl.setConstraints( chooserPn, constraint );
		editingPn.add( chooserPn );


		constraint.insets = new java.awt.Insets(4, 4, 0, 0);
		makeConst( constraint, 0, 8, 1, 1, 1.0d, 1.0d, 0, 0 );
		gbl.setConstraints( this.measureRadio, constraint );
		editingPn.add( this.measureRadio );
		makeConst( constraint, 1, 8, 5, 1, 1.0d, 1.0d, 0, 0 );
		gbl.setConstraints( this.measureValuePn, constraint );
		editingPn.add( this.measureValuePn );

		constraint.insets = new java.awt.Insets(4, 4, 0, 0);
		makeConst(constraint, 0, 9, 1, 1, 1.0d, 1.0d, 0, 0 );
		gbl.setConstraints(objectRadio, constraint );
		editingPn.add(objectRadio);
		makeConst(constraint, 1, 9, 5, 1, 1.0d, 1.0d, 0, 0 );
		gbl.setConstraints(objectPn, constraint );
		editingPn.add(objectPn);

		// The editing panel is pinned to the top of a BorderLayout wrapper, so extra height in the
		// scroll pane goes below it.
		JPanel wrapperPn = new JPanel( new BorderLayout() );
		wrapperPn.add(editingPn, BorderLayout.NORTH);

		// put all components to editor
		setLayout( new BorderLayout() );
		add(toolBar, BorderLayout.NORTH);
		add(new JScrollPane(wrapperPn), BorderLayout.CENTER);
	}


	/**
	 *	set up a component for constraint
	 */
	private void makeConst(GridBagConstraints ct,
						   int column, int row, int gw, int gh, double wx, double wy, int ipadx, int ipady)
	{
		// Mutates the shared constraint in place. gbl.setConstraints keeps its own copy, so the
		// same object can be reset for the next component.
		ct.gridx = column;
		ct.gridy = row;
		ct.gridwidth = gw;
		ct.gridheight = gh;
		ct.weightx = wx;
		ct.weighty = wy;
		ct.ipadx = ipadx;
		ct.ipady = ipady;
	}

	/**
	 * displays a dialog that allows user to select an existing object
	 * @param type is the object type class to select from
	 * @return returns the selected object
	 */
	private Keyed showObjectSelector(java.lang.Class type)
	{
		// Stays null when the dialog is cancelled or nothing was picked.
		Keyed retKeyed = null;
		Keyed[] selectedObjects = null;

		DlgKeyedSelector dlg = new DlgKeyedSelector(this, type, null);
		// Several objects may be picked, but only the first is returned. When getResults is empty,
		// a single getResult is used instead.
		dlg.setMultiSelect(true);

		if (dlg.showDialog())
		{
			selectedObjects = dlg.getResults();
			if (selectedObjects == null || selectedObjects.length == 0)
			{
				Keyed result = dlg.getResult();
				if (result != null)
				{
				selectedObjects = new Keyed[1];
				selectedObjects[0] = result;
			}
		}
		}

		if (selectedObjects != null && selectedObjects.length>0)
		{
			retKeyed = selectedObjects[0];
		}

		// The dialog is disposed on every path, cancel included.
		dlg.dispose();
		return retKeyed;
	}

	/** what to do when default value is changed
	 */
	private void onDefaultValueChanged(String newValue)
	{
		// Blank or null text clears the value. Otherwise the text is parsed according to the
		// property's current type and stored.
		try
		{
			// set to null if empty string
			if (newValue == null || newValue.trim().length() == 0)
			{
				this.semanticProperty.setValue(null);
			}
			else // validate value per the data type
			{
				// Codes 1 and 2 both parse as Integer, so a long-typed entry above
				// Integer.MAX_VALUE, e.g. 3000000000, throws and lands in the catch. Boolean and
				// object values are set by their own controls, so those codes, and any other code
				// not listed, change nothing here.
				switch (semanticProperty.getDataType())
				{
					/* for Boolean, default selection is always NOT SELECTED, so no need to validate */
					case 9:
						break;

					case 1:
					case 2:
						this.semanticProperty.setValue(Integer.valueOf(newValue.trim()));
						break;

					case 3:
						this.semanticProperty.setValue(Float.valueOf(newValue.trim()));
						break;

					case 5:
						this.semanticProperty.setValue(new BigDecimal(newValue.trim()));
						break;

					case 6:
						// The text must match the default locale's date-time format, the same one
						// used to fill dateTimeTf, or parse throws.
						DateFormat dateFormat = DateFormat.getDateTimeInstance();
						this.semanticProperty.setValue(dateFormat.parse(newValue.trim()));
						break;

					case 4:
						// The untrimmed text is stored for strings, unlike the numeric cases.
						this.semanticProperty.setValue(newValue);
						break;

					case 10:
						// The measured value is rebuilt from the panel's quantity, scale and unit
						// rather than parsed from newValue.
						this.semanticProperty.setValue(this.measureValuePn.getResult());
						break;
				}
			}
		}
		catch (Exception any)
		{
			// Only the long field is cleared on an error. Other fields keep the rejected text, and
			// a parse failure leaves the stored value unchanged.
			switch (this.semanticProperty.getDataType())
			{
				case 1:
				case 2:
					this.longTf.setText("");
					break;

			}
			// The message shows the rejected text and the exception class name.
			javax.swing.JOptionPane.showMessageDialog(this, "Error on Default Value ("+newValue+") "+any.getClass().getName());
		}
	}

	/**
	 * Errors from setValue are printed and shown rather than propagated. A data type set just
	 * before the call therefore stays even if the value is rejected.
	 */
	private void doSetValue(Object newValue)
	{
		try
		{
			this.semanticProperty.setValue(newValue);
		}
		catch (Exception any)
		{
			any.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error doSetValue "+any.getMessage());
		}

	}



	public void actionPerformed( ActionEvent evt )
	{
		// One handler for every control: the source picks the branch. Afterwards, the enable state
		// of every value editor is recomputed from the selected type radio.
		Object src = evt.getSource();

		if (src.equals(this.objectTypeCombo))
		{
			// get type name like part, salesOrder
			Object selDisplayedName = objectTypeCombo.getSelectedItem();
			// Maps the display name back to its class, then opens the selector at once. The chosen
			// object's name fills objectNameTf, and the object becomes the value.
			java.lang.Class selClass = (java.lang.Class)this.objectTypeMap.get(selDisplayedName);

			Keyed selKeyed = showObjectSelector(selClass);
			if (selKeyed != null)
			{
				objectNameTf.setText(selKeyed.getName());
				doSetValue(selKeyed);
			}
		}
		else if (src.equals(this.dateChooser))
		{
			// Copies the date into the field and focuses it; committing is left to the field's
			// Enter or focus-lost handling.
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
			this.dateTimeTf.setText(dateFormat.format(dateChooser.getDate()));
			this.dateTimeTf.requestFocus();
		}
		else if (src.equals(this.noTypeRadio))
		{
			// set data type and value
			semanticProperty.setDataType( (short) 0 );
			// Each type branch sets the code first, then a value built from that type's editor, so
			// the stored value matches the new type.
			doSetValue(null);
		}
		else if (src.equals(this.booleanRadio))
		{
			// set data type and value
			semanticProperty.setDataType( (short) 9 );
			// Stores whatever true/false choice is currently shown, so selecting the type keeps
			// it.
			this.doSetValue(falseRadio.isSelected() ? false : true);
		}
		else if (src.equals(this.longRadio))
		{
			// set data type and value
			semanticProperty.setDataType( (short) 2 );
			// Text that does not parse as an Integer gives null and clears the value, e.g. an
			// empty field.
			this.doSetValue(fromStringValue(this.longTf.getText(), (short) 2));
		}
		else if (src.equals(this.floatRadio))
		{
			// set data type and value
			semanticProperty.setDataType( (short) 3 );
			this.doSetValue(fromStringValue(this.floatTf.getText(), (short) 3));
		}
		else if (src.equals(this.decimalRadio))
		{
			// set data type and value
			semanticProperty.setDataType( (short) 5 );
			this.doSetValue(fromStringValue(this.decimalTf.getText(), (short) 5));
		}
		else if (src.equals(this.stringRadio))
		{
			// set data type and value
			semanticProperty.setDataType( (short) 4 );
			this.doSetValue(this.stringTf.getText());
		}
		else if (src.equals(this.dateTimeRadio))
		{
			// set data type and value
			semanticProperty.setDataType( (short) 6 );
			// Uses the chooser's date directly instead of parsing dateTimeTf.
			this.doSetValue(this.dateChooser.getDate());
		}
		else if (src.equals(this.measureRadio))
		{
			// set data type and value
			semanticProperty.setDataType( (short) 10 );
			// getResult returns null for an empty quantity and throws for text BigDecimal rejects;
			// a throw clears the value.
			try
			{
				this.doSetValue(this.measureValuePn.getResult());
			}
			catch (Exception any)
			{
				this.doSetValue(null);
			}
		}
		else if (src.equals(this.objectRadio))
		{
			// set data type and value
			semanticProperty.setDataType( (short) 8 );
			// The object itself is picked later through objectTypeCombo, so the value starts
			// empty.
			this.doSetValue(null);
		}
		else if (src.equals(this.falseRadio))
		{
			this.doSetValue(false);
		}
		else if (src.equals(this.trueRadio))
		{
			// on value by user
			this.doSetValue(true);
		}
		else if (src.equals(this.longTf))
		{	// on value by user
			// Enter only commits when this field belongs to the current type. For example, Enter
			// in floatTf is ignored while the type code is 4.
			if (this.userChangedDefaultValue(this.longTf))
				this.onDefaultValueChanged( this.longTf.getText() );
		}
		else if (src.equals(this.floatTf))
		{	// on value by user
			if (this.userChangedDefaultValue(this.floatTf))
				this.onDefaultValueChanged( this.floatTf.getText() );
		}
		else if (src.equals(this.decimalTf))
		{	// on value by user
			if (this.userChangedDefaultValue(this.decimalTf))
				this.onDefaultValueChanged( this.decimalTf.getText() );
		}
		else if (src.equals(this.stringTf))
		{	// on value by user
			if (this.userChangedDefaultValue(this.stringTf))
				this.onDefaultValueChanged( this.stringTf.getText() );
		}
		else if (src.equals(this.dateTimeTf))
		{	// on value by user
			if (this.userChangedDefaultValue(this.dateTimeTf))
				this.onDefaultValueChanged( this.dateTimeTf.getText() );
		}

		// Enable/disable components
		this.falseRadio.setEnabled( this.booleanRadio.isSelected() );
		this.trueRadio.setEnabled( this.booleanRadio.isSelected() );
		this.longTf.setEditable( this.longRadio.isSelected() );
		this.floatTf.setEditable( this.floatRadio.isSelected() );
		this.decimalTf.setEditable( this.decimalRadio.isSelected() );
		this.stringTf.setEditable( this.stringRadio.isSelected() );
		this.dateTimeTf.setEditable( this.dateTimeRadio.isSelected() );
		dateChooser.setEnabled( this.dateTimeRadio.isSelected() );
		// The panel's composed Value field stays read-only; only quantity, scale and unit are
		// toggled.
		this.measureValuePn.tfValue.setEditable( this.measureRadio.isSelected() );
		this.measureValuePn.cbScale.setEnabled( this.measureRadio.isSelected() );
		this.measureValuePn.cbUoM.setEnabled( this.measureRadio.isSelected() );
		this.objectTypeCombo.setEnabled( this.objectRadio.isSelected() );

		this.repaintParent();
	}

	private void invoke(EditEvent e)
	{
		// Listeners are called from last added to first.
		Object[] listeners = this.m_listeners.getListeners( IEditEventListener.class );
		for (int i=listeners.length-1; i>=0; i--)
		{
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}

	private void doClose()
	{
		// Stops focus changes from writing into the property. The property listeners are removed
		// by setObject, not here.
		this.longTf.removeFocusListener(this);
		this.floatTf.removeFocusListener(this);
		this.decimalTf.removeFocusListener(this);
		this.stringTf.removeFocusListener(this);
		this.dateTimeTf.removeFocusListener(this);
		// 16: editor closed
		EditEvent e = new EditEvent(this.getObject(), 16);
		invoke(e);
	}

	public Object getObject()
	{
		return this.semanticProperty;
	}

	public void setObject(Object object)
	{
		// A null object first fires the closed event, then carries on to unbind the old property
		// and leave the editor empty.
		if (object == null)
			doClose();

		// instanceof is false for null, so this unbinds only when a property was bound. Muting the
		// combo and measure panel stops the widget filling below from writing back into the
		// property.
		if (this.semanticProperty instanceof SemanticProperty)
		{
			this.semanticProperty.removeClientObjectListener( this );
			this.semanticProperty.removeKeyedStatusListener( this );
			this.objectTypeCombo.removeActionListener( this );
			this.measureValuePn.controlTextfield(false);
		}

		// Any object that is not a SemanticProperty makes this cast throw.
		this.semanticProperty = (SemanticProperty)object;
		if (this.semanticProperty != null)
		{
			// System-defined properties are shown read-only: every type radio and value editor is
			// disabled below.
			boolean makeEditable = !this.semanticProperty.isSystemDefined();
			short dataTypeShort = this.semanticProperty.getDataType();

			// Text used by most types; stays empty for a null value.
			String valueStr = "";
			if (this.semanticProperty.getValue() != null)
				valueStr = this.semanticProperty.getValue().toString();

			switch (dataTypeShort)
			{
				case 9:
					Object booleanValue = this.semanticProperty.getValue();
					// A null boolean value is shown as false.
					if (booleanValue == null)
						booleanValue = Boolean.FALSE;
					this.falseRadio.setSelected(booleanValue.equals(Boolean.FALSE));
					this.trueRadio.setSelected(booleanValue.equals(Boolean.TRUE));
					this.booleanRadio.setSelected(true);
					break;

				// Integer and long share the long radio and field.
				case 1:
				case 2:
					this.longRadio.setSelected(true);
					this.longTf.setEditable(true);
					this.longTf.setText(valueStr);
					break;

				case 3:
					this.floatRadio.setSelected(true);
					this.floatTf.setEditable(true);
					this.floatTf.setText(valueStr);
					break;

				case 5:
					this.decimalRadio.setSelected(true);
					this.decimalTf.setEditable(true);
					this.decimalTf.setText(valueStr);
					break;

				case 4:
					this.stringRadio.setSelected(true);
					this.stringTf.setEditable(true);
					this.stringTf.setText(valueStr);
					break;

				case 6:
					this.dateTimeRadio.setSelected(true);
					this.dateTimeTf.setEditable(true);
					DateFormat dateFormat = DateFormat.getDateTimeInstance();
					// A null date is shown as the current time, but the property's value is not
					// changed.
					if (this.semanticProperty.getValue() != null)
						this.dateTimeTf.setText(dateFormat.format(
							(java.util.Date)this.semanticProperty.getValue()));
					else
						this.dateTimeTf.setText(dateFormat.format(new java.util.Date()));
					break;

				case 8:
					this.objectRadio.setSelected(true);
					this.objectNameTf.setText(valueStr);
					short objectType = this.semanticProperty.getObjectType();
					if (objectType > 0)
					{
						java.lang.Class objectTypeClass = ClassUtility.toClass( objectType );
						String displayedName = ClassUtility.getDisplayName(objectTypeClass);
						// Runs while the combo has no action listener, so it does not open the
						// selector.
						this.objectTypeCombo.setSelectedItem(displayedName);
					}
					break;

				case 10:
					this.measureRadio.setSelected(true);
					this.measureValuePn.tfValue.setEditable(true);
					// Fills the composed Value field, not the quantity. listenToEvent is false at
					// this point, so its document listener does not write back.
					this.measureValuePn.measureValueTf.setText(valueStr);
					break;

				default:
					this.noTypeRadio.setSelected(true);
					break;
			}

			// Objects/Boolean can only be changed by user
			this.objectTypeCombo.setEnabled(makeEditable && objectRadio.isSelected());
			this.trueRadio.setEnabled(makeEditable && booleanRadio.isSelected());
			this.falseRadio.setEnabled(makeEditable && booleanRadio.isSelected());

			// value can only be edited by user for the selected data type
			this.longTf.setEditable(makeEditable && longRadio.isSelected());
			this.floatTf.setEditable(makeEditable && floatRadio.isSelected());
			this.decimalTf.setEditable(makeEditable && decimalRadio.isSelected());
			this.stringTf.setEditable(makeEditable && stringRadio.isSelected());
			this.dateTimeTf.setEditable(makeEditable && dateTimeRadio.isSelected());
			this.measureValuePn.tfValue.setEditable(makeEditable && measureRadio.isSelected());

			// data type can only be changed if user created
			this.noTypeRadio.setEnabled(makeEditable);
			this.booleanRadio.setEnabled(makeEditable);
			this.longRadio.setEnabled(makeEditable);
			this.floatRadio.setEnabled(makeEditable);
			this.decimalRadio.setEnabled(makeEditable);
			this.stringRadio.setEnabled(makeEditable);
			this.dateTimeRadio.setEnabled(makeEditable);
			this.measureRadio.setEnabled(makeEditable);
			this.objectRadio.setEnabled(makeEditable);
		}

		// Listeners are re-registered after the widgets are filled, so that refresh triggered no
		// writes. With a null object, nothing is registered.
		if (this.semanticProperty instanceof SemanticProperty)
		{
			this.semanticProperty.addKeyedStatusListener( this );
			this.semanticProperty.addClientObjectListener( this );
			this.objectTypeCombo.addActionListener( this );
			this.measureValuePn.controlTextfield(true);
		}
	}


	/**
	 * Any change event re-runs setObject on the same property, rebuilding every widget from its
	 * current type and value.
	 */
	public void dispatch(ClientObjectEvent evt)
	{
		setObject(getObject());
	}

	public void objectSaved(KeyedStatusEvent e)
	{
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent e)
	{
		setObject(getObject());
	}

	/**
	 * Deletion closes and unbinds through setObject(null).
	 */
	public void objectDeleted(KeyedStatusEvent e)
	{
		setObject(null);
	}

	public void addEventListener( IEditEventListener l )
	{
		this.m_listeners.add(IEditEventListener.class, l);
	}

	public void removeEventListener( IEditEventListener l )
	{
		this.m_listeners.remove(IEditEventListener.class, l);
	}

	/**
	 * Failures here, e.g. when no parent frame is found, are ignored.
	 */
	private void repaintParent()
	{
		try
		{
			javax.swing.JFrame parentFrame = com.lorvetro.shopflow.swing.util.CommonUI.getParentFrame(this);
			parentFrame.repaint();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns null for numeric text that does not parse, the current time for unparsable dates,
	 * and the text itself for strings and unknown codes.
	 */
	public Object fromStringValue(String stringValue, short dataType)
	{
		// Return string value if data type is not set
		Object retObj = null;

		switch (dataType)
		{
			case 1:
			// Long codes also parse through Integer.
			case 2:	// try to assign to more specific type
				try
				{
				retObj = Integer.valueOf(stringValue);
				}
				catch (Exception e1)
				{
					// leave null if not parsable
				}	break;

			case 3: // try to assign to more specific type
				try
				{
				retObj = Float.valueOf(stringValue);
				}
				catch (Exception e1)
				{
					// leave null if not parsable
				}break;

			case 4: retObj = stringValue; break;

			case 5: // try to assign to more specific type
				try
				{
				retObj = new BigDecimal(stringValue);
				}
				catch (Exception e1)
				{
					// leave null if not parsable
				}break;

			case 6:
				try
				{
					DateFormat dateFormat = DateFormat.getDateTimeInstance();
					retObj = dateFormat.parse(stringValue);
				} // if the date cannot be parsed, use 'now' as the default
				catch (Exception any)
				{
					retObj = new java.util.Date();
				}	break;

			case 9: // try to assign to more specific type
				// Any text other than exactly "false" becomes TRUE, including "False" and the
				// empty string.
				if (stringValue.equals(Boolean.FALSE.toString()))
					retObj = Boolean.FALSE;
				else
					retObj = Boolean.TRUE;
				break;

			case 8: // object looked up by its key
				try
				{
					// Object values are looked up by numeric key through the manager for the
					// property's object type. A failure is dispatched to the event log and leaves
					// null.
					long defaultValueLong = Long.parseLong(stringValue);
					retObj = semanticProperty.getServerImpl().getObjectManager(semanticProperty.getObjectType()).getObject(defaultValueLong);
				}
				catch (Exception any)
				{
					EventLog.dispatchException(any, this, "fromStringValue("+stringValue+") IDataTypes.TYPE_OBJECT");
				}
				break;

			default:
				retObj = stringValue;
		}

		return retObj;
	}

	/**
	 * Turns a value back into text: dates use the same locale date-time format as the parser,
	 * keyed objects become their key, and unhandled types give null.
	 */
	public String toStringValue(Object valueObj) throws Exception
	{
		if (valueObj == null)
		{
			return null;
		}

		if (valueObj instanceof java.lang.Boolean)
			return valueObj.toString();

		if (valueObj instanceof java.lang.Integer ||
			valueObj instanceof java.lang.Long)
			return valueObj.toString();

		if (valueObj instanceof java.lang.Float ||
			valueObj instanceof java.lang.Double)
			return valueObj.toString();

		if (valueObj instanceof BigDecimal)
			return valueObj.toString();

		if (valueObj instanceof String)
			return (String)valueObj;

		if (valueObj instanceof java.util.Date)
		{
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
			return dateFormat.format((java.util.Date)valueObj);
		}

		if (valueObj instanceof MeasuredValue)
			return valueObj.toString();

		if (valueObj instanceof Keyed)
		{
			short objectType = ClassUtility.toObjectType((Keyed)valueObj);
			// A Keyed whose type maps to no positive object type falls through to null.
			if (objectType > 0)
				return String.valueOf(((Keyed)valueObj).getKey());
		}

		return null;
	}

    /**
     * Edits a measured value as quantity, scale and unit, and composes them through getResult into
     * measureValueTf. While listenToEvent is on, it forwards that text to the outer
     * onDefaultValueChanged; the outer class toggles listening through controlTextfield.
     */
    class MeasureValuePanel extends javax.swing.JPanel implements FocusListener, ActionListener
    {
        private javax.swing.JTextField tfValue;
        private javax.swing.JTextField measureValueTf;
        private javax.swing.JComboBox cbScale;
        private javax.swing.JComboBox cbUoM;

        /**
         * Set only by controlTextfield. While false, changes to measureValueTf are not passed to
         * the outer editor.
         */
        private boolean listenToEvent;

        MeasureValuePanel()
        {
            this.setBorder(BorderFactory.createLineBorder(Color.GRAY));
            // The choices are null and 1 through 9; getResult reads null as scale 0.
            this.cbScale = new javax.swing.JComboBox(SCALES);
            this.cbScale.addActionListener(this);
            this.cbScale.setEnabled(false);

            // The unit list is loaded once, when the panel is built.
            this.cbUoM = new javax.swing.JComboBox(this.getAllUnitOfMeasures());
            this.cbUoM.addActionListener(this);
            this.cbUoM.setEnabled(false);

            // Quantity
            this.tfValue = new javax.swing.JTextField();
            this.tfValue.addActionListener(this);

            // Value
            this.measureValueTf = new javax.swing.JTextField();
            // Read-only: it only shows the value composed from the other controls.
            this.measureValueTf.setEditable(false);

            // push the composed value to the property when it changes
            this.measureValueTf.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
            {
                public void insertUpdate( javax.swing.event.DocumentEvent e )
                {
                    onDocumentChanged();
                }

                public void removeUpdate( javax.swing.event.DocumentEvent e )
                {
                    onDocumentChanged();
                }

                public void changedUpdate( javax.swing.event.DocumentEvent e )
                {
                    onDocumentChanged();
                }

                private void onDocumentChanged()
                {
                    try
                    {
                        // Any exception thrown here is discarded.
                        if (listenToEvent)
                            onDefaultValueChanged( measureValueTf.getText() );
                    }
                    catch (Exception x)
                    {
                    }
                }
            });

            // scales change when the tfValue does too
            this.tfValue.setDocument( new NumberDocument() );
            this.tfValue.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
            {
                public void insertUpdate( javax.swing.event.DocumentEvent e )
                {
                    updateScale();
                }

                public void removeUpdate( javax.swing.event.DocumentEvent e )
                {
                    updateScale();
                }

                public void changedUpdate( javax.swing.event.DocumentEvent e )
                {
                    updateScale();
                }

                private void updateScale()
                {
                    try
                    {
                        // Raises the scale to fit the digits typed, capped at 9. For example,
                        // 12.345 with scale 2 selected moves the combo to 3. It never lowers the
                        // scale, and unparsable text such as "" or "-" is ignored.
                        BigDecimal bd = new BigDecimal( tfValue.getText() );

                        int scale = (cbScale.getSelectedItem() instanceof Number) ?
                            ((Number)cbScale.getSelectedItem()).intValue() : 0;

                        if (scale < bd.scale())
                            cbScale.setSelectedItem( new Integer( Math.min(bd.scale(), 9) ) );
                    }
                    catch (Exception any)
                    {
                    }
                }
            });

            // One constraint per cell for four label/field rows. Only column 1 gets horizontal
            // weight, and labels get an 8-pixel right gap.
            GridBagConstraints[][] gbc = new GridBagConstraints[4][2];

            // add fill, gridx, gridy, insets
            for (int i = 0; i < gbc.length; i++)
            {
                for (int j = 0; j < gbc[i].length; j++)
                {
                    gbc[i][j] = new GridBagConstraints();
                    gbc[i][j].fill = GridBagConstraints.HORIZONTAL;
                    gbc[i][j].gridx = j;
                    gbc[i][j].gridy = i;

                    if (j == 1)
                        gbc[i][j].weightx = 100;
                    else
                        gbc[i][j].insets = new Insets( 0, 0, 0, 8 );

                    gbc[i][j].weighty = 100;
                }
            }

            // set top and bottom insets for input fields
            gbc[1][1].insets = new Insets( 3, 0, 3, 0 );
            // Rows 1 and 3 (Scale and Value) get 3-pixel top and bottom margins around their
            // fields.
            gbc[3][1].insets = new Insets( 3, 0, 3, 0 );

            // create property panel
            javax.swing.JPanel pCenter = new javax.swing.JPanel()
    		{
    			public java.awt.Insets getInsets()
    			{
    				return new java.awt.Insets(5, 5, 5, 5);
    			}
    		};
            pCenter.setLayout( new GridBagLayout() );

            // add components
            pCenter.add(new javax.swing.JLabel("Quantity:"), gbc[0][0]);
            pCenter.add(this.tfValue, gbc[0][1]);
            pCenter.add(new javax.swing.JLabel("Scale:"), gbc[1][0]);
            pCenter.add(this.cbScale, gbc[1][1]);
            pCenter.add(new javax.swing.JLabel("UoM:"), gbc[2][0]);
            pCenter.add(this.cbUoM, gbc[2][1]);
            pCenter.add(new javax.swing.JLabel("Value:"), gbc[3][0]);
            pCenter.add(this.measureValueTf, gbc[3][1]);

            // add property panel to this
            this.setLayout( new java.awt.BorderLayout(11, 0) );
            this.add( pCenter, java.awt.BorderLayout.CENTER );
        }

        private Object[] getAllUnitOfMeasures()
        {
            // Uses the manager's cache unless it is empty or smaller than UOMCOUNT, in which case
            // the full list is fetched. If that fetch throws, the cached list is kept.
            UnitOfMeasureManager mgr = ServerImpl.getDefaultServer().getUnitOfMeasureManager();
            IUnitOfMeasure[] result = Utility.toArray(IUnitOfMeasure.class, mgr.getCachedObjects());

            if (result.length == 0 || result.length < UOMCOUNT)
            try
            {
                result = mgr.getAllUnitOfMeasures();
            }
            catch (Exception x)
            {
                EventLog.logException(x, this, "getAllUnitOfMeasures()");
            }

            return Utility.add(new IUnitOfMeasure[1], Utility.sort(result));
        }

        public MeasuredValue getResult() throws Exception
        {
            // An empty quantity gives null, which callers treat as no value; non-numeric text
            // makes BigDecimal throw to the caller.
            if (this.tfValue.getText() == null ||
                this.tfValue.getText().length() == 0)
                return null;

            IUnitOfMeasure uom = (IUnitOfMeasure)this.cbUoM.getSelectedItem();
            DMeasuredValue data = new DMeasuredValue();
            data.setValue( new BigDecimal(this.tfValue.getText()) );
            data.setScale( (this.cbScale.getSelectedItem() instanceof Number) ?
                ((Number)this.cbScale.getSelectedItem()).intValue() : 0 );
            // With no unit selected, the symbol stays null.
            data.setUnitOfMeasure( (uom != null) ? uom.getSymbol() : null );

            // set BigDecimal scale
            data.getValue().setScale( data.getScale() );

            return ManagerSupport.createMeasuredValue(data, ServerImpl.getDefaultServer());
        }

        public void focusGained( FocusEvent focusEvt )
        {

        }

        /**
         * Leaving the quantity field recomposes the Value text. An empty quantity leaves the old
         * text, whereas actionPerformed clears it.
         */
        public void focusLost( FocusEvent focusEvt )
        {
            Object source = focusEvt.getSource();
            if (source.equals(this.tfValue))
            try
            {
                MeasuredValue mValue = this.getResult();
                if (mValue != null)
                    this.measureValueTf.setText(mValue.toString());
            }
            catch (Exception x)
            {
                EventLog.logException(x, this, "focusLost()");
            }
        }

        public void actionPerformed( ActionEvent evt )
        {
            // Combo selections and Enter in the quantity field recompose the Value text, which
            // then reaches the property through its document listener.
            Object src = evt.getSource();

            // on combo selection or quantity entry
            if (src.equals(this.cbUoM) ||
                src.equals(this.cbScale) ||
                src.equals(this.tfValue))
            try
            {
                MeasuredValue mValue = this.getResult();
                if (mValue != null)
                    this.measureValueTf.setText(mValue.toString());
                else
                    this.measureValueTf.setText("");
            }
            catch (Exception x)
            {
                EventLog.logException(x, this, "actionPerformed()");
            }
        }

        /**
         * Also adds or removes tfValue's focus listener. setObject removes it before adding it
         * again, so at most one registration exists.
         */
        void controlTextfield(boolean listen)
        {
            this.listenToEvent = listen;
            if (listen)
                this.tfValue.addFocusListener(this);
            else
                this.tfValue.removeFocusListener(this);
        }
    }

	/**
	 * True only when source is the value field for the property's current type; codes 1 and 2 both
	 * map to longTf, and any other code, such as boolean or object, gives false. Each call also
	 * repaints the parent frame.
	 */
	private boolean userChangedDefaultValue(Object source)
	{
		// see if focus was from the user
		boolean changed = false;

		// determine which type of data field was current for user
		switch (this.semanticProperty.getDataType())
		{
			case 2:
			case 1: changed = source.equals(this.longTf); break;
			case 3: changed = source.equals(this.floatTf); break;
			case 4: changed = source.equals(this.stringTf); break;
			case 5: changed = source.equals(this.decimalTf); break;
			case 6: changed = source.equals(this.dateTimeTf); break;
		}
		this.repaintParent();
		return changed;
	}

    public void focusGained( java.awt.event.FocusEvent focusEvt )
    {
         /* Do nothing */
    }

    /**
     * gets property data type and update the appropriate field
     * based on the type info
    */
    public void focusLost(java.awt.event.FocusEvent focusEvt)
    {
        // The source is not consulted: the fields are tried in order, and the one matching the
        // current type is committed. Losing focus on any watched field therefore saves the current
        // type's text.
        Object source = focusEvt.getSource();

        // on focus lost by user
        if (userChangedDefaultValue(this.longTf))
            this.onDefaultValueChanged( this.longTf.getText() );
        else if (userChangedDefaultValue(this.floatTf))
            this.onDefaultValueChanged( this.floatTf.getText() );
        else if (userChangedDefaultValue(this.decimalTf))
            this.onDefaultValueChanged( this.decimalTf.getText() );
        else if (userChangedDefaultValue(this.stringTf))
            this.onDefaultValueChanged( this.stringTf.getText() );
        else if (userChangedDefaultValue(this.dateTimeTf))
            this.onDefaultValueChanged( this.dateTimeTf.getText() );
    }
}
