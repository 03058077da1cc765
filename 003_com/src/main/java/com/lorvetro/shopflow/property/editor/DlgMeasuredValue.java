/*
 * Edits a measured value in a modal dialog: a number, a decimal scale of 1 to 9 or none, and an
 * optional unit of measure. The constructors resolve the server, load the unit list, build the
 * form and then preload the controls from the given value. While the user types, the number's
 * decimal places raise the selected scale. OK checks that getResult can build a MeasuredValue and
 * keeps the dialog open if it cannot; the caller reads the flag from showDialog and then calls
 * getResult for the value.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.UnitOfMeasureFilter;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UnitOfMeasureManager;
import com.lorvetro.compatibility.utility.MeasuredValueUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DlgMeasuredValue extends JBaseDialog
{
	/**
	 * Choices for the scale combo. The leading null means no scale, and getResult then uses 0. A
	 * scale outside 1..9 passed to setSelectedItem matches no entry, so the combo keeps its
	 * current choice.
	 */
	static final Object[] SCALES = {null, new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5), new Integer(6), new Integer(7), new Integer(8), new Integer(9)};
	/**
	 * Count of units of measure on the server. It is shared by all instances and refreshed by each
	 * constructor, and getAllUnitOfMeasures treats a cache smaller than this as incomplete. If the
	 * count query fails, the previous value is kept, which is 0 at first.
	 */
	static long UOMCOUNT;

	boolean rc = false;
	MeasuredValue result;
	private MeasuredValue value;
	private ServerImpl server;

	public DlgMeasuredValue(Component parent, MeasuredValue value)
	{
		this(parent, value, (ServerImpl)null);
	}
	
	public DlgMeasuredValue(Component parent, MeasuredValue value, ServerImpl serverImpl)
	{
		this((Frame)(parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent)), true, value, serverImpl);
		setLocationRelativeTo(parent);
		// The text is set before the scale because writing tfValue fires updateScale, which may
		// raise the scale. The explicit selection that follows then applies the value's own scale.
		if (value != null)
		{
			String localizedNumberStr = MeasuredValueUtility.replaceDecimalSeparator(value.getValue().toString(), Locale.ENGLISH, Locale.getDefault());
			tfValue.setText(localizedNumberStr);
			cbScale.setSelectedItem(new Integer(value.getScale()));
			
			if (value.getUnitOfMeasure() != null)
			{
				cbUoM.setSelectedItem(value.getUnitOfMeasure());
			}
		}
	}
	
	public DlgMeasuredValue(Component parent, MeasuredValue value, IUnitOfMeasure[] results, ServerImpl serverImpl)
	{
		this((Frame)(parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent)), true, value, serverImpl);
		setLocationRelativeTo(parent);

		// A non-empty results array replaces the full unit list loaded in initForm, with a leading
		// null entry for no unit kept. A null or empty array keeps the full list.
		if (results != null && results.length > 0)
		{
			cbUoM.setModel(new DefaultComboBoxModel(Utility.add(new IUnitOfMeasure[] {null}, Utility.sort(results))));
		}
		
		if (value != null)
		{
			String localizedNumberStr = MeasuredValueUtility.replaceDecimalSeparator(value.getValue().toString(), Locale.ENGLISH, Locale.getDefault());
			tfValue.setText(localizedNumberStr);
			cbScale.setSelectedItem(new Integer(value.getScale()));
			
			if (value.getUnitOfMeasure() != null)
			{
				cbUoM.setSelectedItem(value.getUnitOfMeasure());
			}
		}
	}
	
	/**
	 * Takes the server from the argument, then from the value, then the default server. This must
	 * happen before the count query and initForm, which both use it.
	 */
	private DlgMeasuredValue(Frame parent, boolean modal, MeasuredValue value, ServerImpl serverImpl)
	{
		// Create a dialog object of the correct modality
		super(parent, modal);
		this.value = value;
		
		if (serverImpl != null)
		{
			this.server = serverImpl;
		}
		else if (value != null)
		{
			this.server = (ServerImpl) value.getServer();
		}
		else
		{
			this.server = ServerImpl.getDefaultServer();
		}
		
		try
		{
			DlgMeasuredValue.UOMCOUNT = new UnitOfMeasureFilter(server).getCount();
		}
		catch (Exception x)
		{
			EventLog.logException(x, DlgMeasuredValue.class, "DlgMeasuredValue(Component parent, MeasuredValue value)");  //NOI18N
		}
		// Initialize form
		initForm();
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnOK, btnCancel });
	}

	/**
	 * Parses with the default locale's number format and requires the parse to consume the whole
	 * text. With English formats, "12.5x" stops at index 4 of 5 and throws ParseException, and
	 * text with no leading number stops at 0. Empty text gives null rather than an error, the
	 * scale is 0 for the null entry, and the unit is stored by its symbol.
	 */
	public MeasuredValue getResult() throws Exception
	{
		if (tfValue.getText() == null || tfValue.getText().length() == 0)
		{
			return null;
		}
		IUnitOfMeasure uom = (IUnitOfMeasure) cbUoM.getSelectedItem();
		DMeasuredValue data = new DMeasuredValue();
		ParsePosition position = new ParsePosition(0);
		NumberFormat exactFormat = NumberFormat.getNumberInstance();
		Number number = exactFormat.parse(tfValue.getText(), position);
		if (position.getIndex() != tfValue.getText().length()) 
		{
			throw new ParseException("The value '" + tfValue.getText() + "' is not a valid number.", position.getIndex());
		}
		// NumberFormat returns a Long or a Double, so the BigDecimal is built from its string
		// form; a Double 12.5 gives 12.5.
		data.setValue(new BigDecimal(number.toString()));
		data.setScale(cbScale.getSelectedItem() instanceof Number ? ((Number) cbScale.getSelectedItem()).intValue() : 0);
		data.setUnitOfMeasure(uom != null ? uom.getSymbol() : null);
		data.getValue().setScale(data.getScale());
		return ManagerSupport.createMeasuredValue(data, server);
	}

	/**
	 * For a modal dialog show() blocks until the dialog is hidden. The result is true only after
	 * OK with a value that getResult accepted.
	 */
	public boolean showDialog()
	{
		this.show();
		
		return(this.rc);
	}
	
	/**
	 * On OK the value is checked by building it once. Any failure is reported through EventLog and
	 * returns early, which leaves rc unchanged and the dialog open so the user can correct the
	 * input.
	 */
	private void close(boolean rc)
	{
		if (rc)
		{
			try
			{
				getResult();
			}
			catch (Exception x)
			{
				EventLog.dispatchException(x, this, "close");
				return;
			}
		}
		this.rc = rc;
		DlgMeasuredValue_windowClosing();
	}

	private void DlgMeasuredValue_windowClosing()
	{
		setVisible(false);
	}

	/**
	 * Uses the manager's cached units unless the cache is empty or holds fewer than UOMCOUNT; in
	 * that case it loads every unit from the server, and if that load fails the cached array is
	 * kept. The sorted list gets a leading null so the combo can offer no unit.
	 */
	private Object[] getAllUnitOfMeasures()
	{
		UnitOfMeasureManager mgr = server.getUnitOfMeasureManager();
		IUnitOfMeasure[] result = Utility.toArray(IUnitOfMeasure.class, mgr.getCachedObjects());
		
		if (0 == result.length || result.length < DlgMeasuredValue.UOMCOUNT)
		{
			try
			{
				result = mgr.getAllUnitOfMeasures();
			}
			catch (Exception x)
			{
				EventLog.logException(x, this, "getAllUnitOfMeasures()");  //NOI18N
			}
		}
		return (Utility.add(new IUnitOfMeasure[] {null}, Utility.sort(result)));
	}

	JTextField tfValue;

	JComboBox cbScale = new JComboBox(SCALES);
	JComboBox cbUoM = new JComboBox();

	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();

	private void initForm()
	{
		cbUoM.setModel(new DefaultComboBoxModel(getAllUnitOfMeasures()));

		btnOK.setText(I18NUtility.getUILabel(server, "OK", UIConstants.okButtonText));
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				close(true);
			}
		});
		
		btnCancel.setText(I18NUtility.getUILabel(server, "CANCEL", UIConstants.cancelButtonText));
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				close(false);
			}
		});

		tfValue = new JTextField(); 
		tfValue.setDocument(new NumberDocument());
		tfValue.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				updateScale();
			}
			
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				updateScale();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e)
			{
				updateScale();
			}
		
			// Raise the selected scale so it covers the digits typed
			private void updateScale()
			{
				try
				{
					// The text is converted to English separators before BigDecimal parses it.
					// With scale 2 selected, 3.1415 selects 4, and 1.1234567890 selects 9, the
					// largest choice. The scale is never lowered, and any text that BigDecimal
					// rejects, such as empty text, is ignored.
					BigDecimal bd = new BigDecimal(MeasuredValueUtility.replaceDecimalSeparator(tfValue.getText(), Locale.getDefault(), Locale.ENGLISH));
					int scale = cbScale.getSelectedItem() instanceof Number ? ((Number) cbScale.getSelectedItem()).intValue() : 0;
					if (scale < bd.scale())
					{
						cbScale.setSelectedItem(new Integer(Math.min(bd.scale(), 9)));
					}
					
				}
				catch (Exception x)
				{
					// ignore
				}
			}
		});
		
		// Constraints for a grid of 3 rows and 2 columns. Labels sit in column 0 with an 8-pixel
		// gap to their right, fields in column 1 take all extra width, and every row shares extra
		// height equally.
		GridBagConstraints[][] c = new GridBagConstraints[3][2];
		for (int i = 0; i < c.length; ++i)
		{
			for (int j = 0; j < c[i].length; ++j)
			{
				c[i][j] = new GridBagConstraints();
				c[i][j].fill = GridBagConstraints.HORIZONTAL;
				c[i][j].gridx = j;
				c[i][j].gridy = i;
				if (j == 1)
				{
					c[i][j].weightx = 100.0D;
				}
				else
				{
					c[i][j].insets = new Insets(0, 0, 0, 8);
				}
				c[i][j].weighty = 100.0D;
			}
		}
		// The scale combo gets 3 pixels above and below, which separates it from the rows around
		// it.
		c[1][1].insets = new Insets(3, 0, 3, 0);

		JPanel pCenter = new JPanel();
		pCenter.setLayout(new GridBagLayout());
		pCenter.add(new JLabel(I18NUtility.getUILabel(server, "QUANTITY", UIConstants.QUANTITY)), c[0][0]);
		pCenter.add(tfValue, c[0][1]);
		pCenter.add(new JLabel(I18NUtility.getUILabel(server, "SCALE", UIConstants.SCALE)), c[1][0]);
		pCenter.add(cbScale, c[1][1]);
		pCenter.add(new JLabel(I18NUtility.getUILabel(server, "UOM", UIConstants.UOM)), c[2][0]);
		pCenter.add(cbUoM, c[2][1]);

		JPanel pRight = new JPanel();
		pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
		pRight.add(btnOK);
		pRight.add(Box.createRigidArea(new Dimension(0, 8)));
		pRight.add(btnCancel);
		pRight.add(Box.createVerticalGlue());

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(11, 0));
		panel.add(pCenter, BorderLayout.CENTER);
		panel.add(pRight, BorderLayout.EAST);
		panel.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		// Enter in the form triggers OK, so it goes through the same check as a click.
		getRootPane().setDefaultButton(btnOK);

		setTitle(I18NUtility.getUILabel(server, "MEASURED_VALUE", UIConstants.MEASURED_VALUE));
		setVisible(false);
		setSize(300, 142);
		
		// The window's close box hides the dialog without going through close, so rc stays false.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				DlgMeasuredValue_windowClosing();
			}
		});
	}

	@Override
	protected void closeDialog()
	{
		this.close(false);
	}
}
