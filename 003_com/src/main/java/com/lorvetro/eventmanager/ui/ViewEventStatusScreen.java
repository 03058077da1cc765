/*
 * Echo2 screen that shows runtime statistics of the event manager in one table, switching between
 * five views from a row of buttons: per-event processing totals, overall queue times, the event
 * running now, per-function thread statistics and a per-event enable/disable editor. Each button
 * calls show with a view id, which installs a fresh table model and renderer and records the id in
 * the application through setView, so Refresh and init reopen the last chosen view. Models read
 * the shared EventSheetEnvironment lazily, on the table's first row or cell request. In the manage
 * view, a row's save button writes its checkbox into the event definition, updates the parent
 * container's state and stores the whole current sheet.
 */
package com.lorvetro.eventmanager.ui;

import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.pnuts.EventSheetEnvironment;
import com.lorvetro.compatibility.pnuts.FunctionThreadStatistics;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.eventmanager.ShopOperationsServerConfiguration;
import com.lorvetro.eventmanager.sheet.CalendarEventContainer;
import com.lorvetro.eventmanager.sheet.EMEvent;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventDefinitionContainer;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.JMSMessageEventContainer;
import com.lorvetro.eventmanager.sheet.LiveDataEventContainer;
import com.lorvetro.eventmanager.sheet.MessageGroupEventContainer;
import com.lorvetro.eventmanager.sheet.SerialEventContainer;
import com.lorvetro.eventmanager.sheet.SocketEventContainer;
import com.lorvetro.eventmanager.sheet.TimerEventContainer;
import com.lorvetro.eventmanager.sheet.WebServiceEventContainer;
import com.lorvetro.eventmanager.sheet.WorkScheduleEventContainer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.ImageReference;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.Table;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.table.AbstractTableModel;
import nextapp.echo2.app.table.TableCellRenderer;
import nextapp.echo2.extras.app.BorderPane;

/**
 * ContentPane holding a split pane: the button row on one side and, on the other, the bordered
 * table that every view reuses.
 */
public class ViewEventStatusScreen extends ContentPane
{
	static final String STYLE_TABLE = "ViewEventStatusScreen.Table";
	static final String STYLE_TABLE_HEADER = "ViewEventStatusScreen.Table.Header.Label";
	static final String STYLE_TABLE_COLUMN = "ViewEventStatusScreen.Table.Column.Label";
	static final String STYLE_BORDER_PANE = "ViewEventStatusScreen.BorderPane";
	static final String STYLE_BUTTON = "ViewEventStatusScreen.Button";
	static final String STYLE_BUTTON_SELECTED = "ViewEventStatusScreen.Button.Selected";
	static final String STYLE_ROW = "ViewEventStatusScreen.Row";
	static final String STYLE_SPLIT_PANE = "ViewEventStatusScreen.SplitPane";
	static final String SCREEN_NAME = "ViewEventStatusScreen";
	/**
	 * View ids passed to show and stored with setView; the switches in show and setButtonState
	 * each map an id to its model or button, so a new view needs a case in both.
	 */
	static final int EVENT_SUMMARY = 0;
	static final int QUEUE_TIME = 1;
	static final int CURRENT_EVENT = 2;
    static final int FUNCTION_THREAD = 3;
	static final int MANAGE_EVENT = 4;
	/**
	 * Filled by the manage view's initData with each event's enabled flag as read; replaced by a
	 * new Hashtable every time that model is rebuilt.
	 */
	Hashtable enableMap = null;
	
	/**
	 * Single table shared by all views; only its model, default renderer and some column widths
	 * change between views.
	 */
	Table table = new Table();
	Button btnEventSummary;
	Button btnQueueTime;
	Button btnCurrentEvent;
    Button btnFunctionThread;
	Button btnEventManage;

	public ViewEventStatusScreen()
	{
		table.setStyleName(STYLE_TABLE);
		table.setDefaultHeaderRenderer(new HeaderCellRenderer());
		table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
		BorderPane bp = new BorderPane();
		bp.setStyleName(STYLE_BORDER_PANE);
		bp.add(table);

		btnEventSummary = new Button(Messages.getString("ViewEventStatusScreen.EventSummary"));
		btnEventSummary.setToolTipText(Messages.getString("ViewEventStatusScreen.EventSummary.ToolTip"));
		btnEventSummary.setStyleName(STYLE_BUTTON);
		btnEventSummary.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				show(EVENT_SUMMARY);
			}});
		
		btnQueueTime = new Button(Messages.getString("ViewEventStatusScreen.QueueTime"));
		btnQueueTime.setToolTipText(Messages.getString("ViewEventStatusScreen.QueueTime.ToolTip"));
		btnQueueTime.setStyleName(STYLE_BUTTON);
		btnQueueTime.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				show(QUEUE_TIME);
			}});

		btnCurrentEvent = new Button(Messages.getString("ViewEventStatusScreen.CurrentEvent"));
		btnCurrentEvent.setToolTipText(Messages.getString("ViewEventStatusScreen.CurrentEvent.ToolTip"));
		btnCurrentEvent.setStyleName(STYLE_BUTTON);
		btnCurrentEvent.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				show(CURRENT_EVENT);
			}});

        btnFunctionThread = new Button(Messages.getString("ViewEventStatusScreen.FunctionThread"));
        btnFunctionThread.setToolTipText(Messages.getString("ViewEventStatusScreen.FunctionThread.ToolTip"));
        btnFunctionThread.setStyleName(STYLE_BUTTON);
        btnFunctionThread.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                show(FUNCTION_THREAD);
            }});

		btnEventManage = new Button(Messages.getString("ViewEventStatusScreen.ManageEvent"));
		btnEventManage.setToolTipText(Messages.getString("ViewEventStatusScreen.ManageEvent.ToolTip"));
		btnEventManage.setStyleName(STYLE_BUTTON);
		btnEventManage.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				show(MANAGE_EVENT);
			}});
		
		// Refresh shows the view stored in the application again, which builds a new model and so
		// reads the statistics afresh.
		Button btnRefresh = new Button(Messages.getString("Button.Refresh"));
		btnRefresh.setToolTipText(Messages.getString("Button.Refresh.ToolTip"));
		btnRefresh.setStyleName(STYLE_BUTTON);
		btnRefresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				show(EventManagerGuiApp.getApp().getView(SCREEN_NAME));
			}});
		
		Button btnReload = new Button(Messages.getString("Button.Reload"));
		btnReload.setToolTipText(Messages.getString("Button.Reload.ToolTip"));
		btnReload.setStyleName(STYLE_BUTTON);
		btnReload.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				// The current sheet is reinstalled by name before the stored view is shown again,
				// so the rebuilt table reads the reinstalled sheet.
				reloadEventSheet();
				show(EventManagerGuiApp.getApp().getView(SCREEN_NAME));
			}});
		ShopOperationsServerConfiguration sosConfig = EventManager.getEventManager().getShopOperationsServerConfiguration();
		// With failover enabled, Reload stays in the row but is disabled and given a fixed grey
		// background.
		if(sosConfig.isFailoverEnabled()){
			btnReload.setEnabled(false);
			btnReload.setDisabledBackground(new Color(235, 235, 228)); 
		}
		Row row = new Row();
		row.setStyleName(STYLE_ROW);
		row.add(btnEventSummary);
		row.add(btnQueueTime);
		// Buttons appear in a different order from the view ids: function thread comes before
		// current event.
		row.add(btnFunctionThread);
		row.add(btnCurrentEvent);
		row.add(btnEventManage);
		row.add(btnRefresh);
		row.add(btnReload);
		
		SplitPane vSplitPane = new SplitPane();
		vSplitPane.setStyleName(STYLE_SPLIT_PANE);
		vSplitPane.add(row);
		vSplitPane.add(bp);

		this.add(vSplitPane);
	}
	
	public void init()
	{
		// Calls super.init first, then shows the stored view, so the table is filled each time the
		// pane is initialised.
		super.init();
		show(EventManagerGuiApp.getApp().getView(SCREEN_NAME));

		// Alert if statistics are not enabled
		if(!EventManager.getEventManager().getEnvironment().isStatisticsEnabled())
			OptionDialog.showMessageDialog(this,
				Messages.getString("ViewEventStatusScreen.StatisticsNotEnabled.Title"), 
				Messages.getString("ViewEventStatusScreen.StatisticsNotEnabled.Message"), 
				2);
		
		// Warn if the current event sheet contains LiveData events and the OS is Linux
		EventSheetEnvironment ese = EventManager.getEventManager().getEnvironment();
		// A null or empty sheet name skips the LiveData check; os.name is compared with "Linux"
		// ignoring case.
		String esn = ese.getCurrentEventSheetName();
		if(esn != null && esn.length() > 0 && System.getProperty("os.name").equalsIgnoreCase("Linux"))
		{
			try {
			
				// isContainLiveData may throw; the exception is logged and its message shown in a
				// dialog, and init still completes.
				if(ese.isContainLiveData(esn)){
					OptionDialog.showMessageDialog(this,
						Messages.getString("ConfigureLoggingScreen.Warning.Title"),
						Messages.getFormattedString("ServerConfigScreen.Linux.LiveData.Message", new String[]{esn}),
						2);
				}
	    	}catch (Exception ex) {
				EventLog.logException(ex, this, "getEventSheetNames");
				OptionDialog.showMessageDialog(this,
						Messages.getString("ConfigureLoggingScreen.Exception.Title"), ex.getMessage(),
						0);
			}
		}
	}
	private EventSheetEnvironment getEnvironment()
	{
		return EventManager.getEventManager().getEnvironment();
	}

	/**
	 * Each call builds a new adapter, so data is always read again; for an id with no case the
	 * table keeps its old model, but the id is still stored as the current view below.
	 */
	private void show(int type) {
		switch (type)
		{
			case EVENT_SUMMARY:
				table.setModel(new Table1ModelAdapter());
				table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
				// Column 0 holds the icon and is narrowed with Extent(1, 2); the queue time and
				// function thread views leave widths as set.
				table.getColumnModel().getColumn(0).setWidth(new Extent(1, 2));
				break;
			case QUEUE_TIME:
				table.setModel(new Table2ModelAdapter());
				table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
				break;
			case CURRENT_EVENT:
				table.setModel(new Table3ModelAdapter());
				table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
				table.getColumnModel().getColumn(0).setWidth(new Extent(1, 2));
				break;
			case FUNCTION_THREAD:
				table.setModel(new Table4ModelAdapter());
				table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
				break;
			case MANAGE_EVENT:
				// The model is installed before widths are set, since getColumnModel reflects the
				// current model's columns; both the icon column 0 and the save column 4 are
				// narrowed.
				table.setModel(new Table5ModelAdapter());
				table.getColumnModel().getColumn(0).setWidth(new Extent(1, 2));
				table.getColumnModel().getColumn(4).setWidth(new Extent(1, 2));
				// ColumnCellRenderer5 is needed here because the model holds live CheckBox and
				// Button components, which ColumnCellRenderer would turn into text.
				table.setDefaultRenderer(Object.class, new ColumnCellRenderer5());
		}

		// Update the button appearance		
		setButtonState(EventManagerGuiApp.getApp().getView(SCREEN_NAME), STYLE_BUTTON);		
		// Order matters: the button of the previously stored view is reset to the plain style
		// before the new id is stored, then the new one is marked selected; going from
		// EVENT_SUMMARY to QUEUE_TIME resets btnEventSummary and highlights btnQueueTime.
		EventManagerGuiApp.getApp().setView(SCREEN_NAME, type);		
		setButtonState(EventManagerGuiApp.getApp().getView(SCREEN_NAME), STYLE_BUTTON_SELECTED);
	}
	
	/**
	 * Styles the button mapped to view; an id with no case changes no button.
	 */
	private void setButtonState(int view, String style) 
	{
		switch (view)
		{
			case EVENT_SUMMARY:
				btnEventSummary.setStyleName(style);
				break;
			case QUEUE_TIME:
				btnQueueTime.setStyleName(style);
				break;
			case CURRENT_EVENT:
				btnCurrentEvent.setStyleName(style);
				break;
            case FUNCTION_THREAD:
                btnFunctionThread.setStyleName(style);
                break;
			case MANAGE_EVENT:
				btnEventManage.setStyleName(style);
				break;
		}		
	}

	class HeaderCellRenderer implements TableCellRenderer 
	{
		/**
		 * Column names are cast to String, so every name in a model must be a String; the icon
		 * column's empty name gives an empty header label.
		 */
		public Component getTableCellRendererComponent(Table table, Object value, int column, int row)
		{
			Component result = new nextapp.echo2.app.Label((String)value);
			result.setStyleName(STYLE_TABLE_HEADER);
			return result;
		}
	}
	
	class ColumnCellRenderer implements TableCellRenderer 
	{
		public Component getTableCellRendererComponent(Table table, Object value, int column, int row)
		{
			String text = null;
			ImageReference icon = null;
			// First matching type wins; a Calendar is shown with formatDateTimeShort, a Number
			// such as the Long counts and Double times through Messages.format, and a null value
			// gives a label with null text.
			if(value instanceof EventContainer)
				text = ((EventContainer)value).getName();
			else if(value instanceof EventDefinition)
				text = ((EventDefinition)value).getName();
			else if(value instanceof ImageReference)
				icon = (ImageReference)value;
			else if(value instanceof Calendar)
				text = Messages.formatDateTimeShort(((Calendar)value).getTime());
			else if(value instanceof String)
				text = (String)value;
			else if(value instanceof Number)
				text = Messages.format((Number)value);
			else if(value != null)
				text = value.toString();

			// An icon value produces an image label; every other value produces a text label.
			nextapp.echo2.app.Component result = icon != null ? new nextapp.echo2.app.Label(icon) : new nextapp.echo2.app.Label(text);
			result.setStyleName(STYLE_TABLE_COLUMN);
			return result;
		}
	}

	/*
	 *  For event management (enable check box and save button cells)
	 */
	class ColumnCellRenderer5 implements TableCellRenderer 
	{
		@Override
		public Component getTableCellRendererComponent(Table table, Object value, int column, int row)
		{
			String text = null;
			ImageReference icon = null;
			CheckBox cb = null;
			Button bt = null;
			int rowAt = row;
			// Same mapping as ColumnCellRenderer, plus CheckBox and Button values, which are
			// handed to the table as the very instances held in the model rather than copies.
			if(value instanceof EventContainer)
				text = ((EventContainer)value).getName();
			else if(value instanceof EventDefinition)
				text = ((EventDefinition)value).getName();
			else if(value instanceof ImageReference)
				icon = (ImageReference)value;
			else if(value instanceof Calendar)
				text = Messages.formatDateTimeShort(((Calendar)value).getTime());
			else if(value instanceof String)
				text = (String)value;
			else if(value instanceof Number)
				text = Messages.format((Number)value);
			else if(value instanceof CheckBox)
				cb = (CheckBox)value;
			else if(value instanceof Button)
				bt = (Button)value;
			else if(value != null)
				text = value.toString();

			Component result = null;
			if(icon != null){
				result = new nextapp.echo2.app.Label(icon);
				result.setStyleName(STYLE_TABLE_COLUMN);
			}else if(cb != null){
				// Returning the model's own checkbox means ticks made by the user change the
				// object that the row's save listener later reads.
				result = cb;
				result.setStyleName(STYLE_TABLE_COLUMN);
			}else if(bt != null){
				// The button keeps the "Common.Button" style given in getButton instead of the
				// column style.
				result = bt;
			}else{
				result = new nextapp.echo2.app.Label(text);
				result.setStyleName(STYLE_TABLE_COLUMN);
			}
			
			return result;
		}
	}
	
	/**
	 * Base for every view's model: fixed column names, and row data as Object[row][column] built
	 * by initData on first demand.
	 */
	abstract class TableModelAdapter extends AbstractTableModel 
	{
		String[] columns;
		Object[][] data = null;

		TableModelAdapter(String[] columns)
		{
			this.columns = columns;
		}
		
		abstract protected void initData();
		
		@Override
		public int getColumnCount()
		{
			return columns.length;
		}
		@Override
		public String getColumnName(int column)
		{
			return columns[column];
		}
		@Override
		public int getRowCount() 
		{
			// Lazy build: data stays null until the table first asks for a row count or cell, and
			// a new adapter per show means one read of the environment per display.
			if(data == null)
				initData();
			return data != null ? data.length : 0;
		}
		@Override
		public Object getValueAt(int column, int row) 
		{
			// Echo2 passes the column before the row here, while data is indexed row first.
			if(data == null)
				initData();
			return data[row][column];
		}
		
		/**
		 * Chooses the icon from the runtime type of the definition's parent; the first matching
		 * test wins, and any other parent, including null, gets the event sheet icon.
		 */
		protected ImageReference getIcon(EventDefinition target)
		{
			if(target.getParent() instanceof CalendarEventContainer)
				return Styles.ICON_CALENDAR_EVENT;
			else if(target.getParent() instanceof MessageGroupEventContainer)
				return Styles.ICON_MESSAGE_GROUP_EVENT;				
			else if(target.getParent() instanceof LiveDataEventContainer)
				return Styles.ICON_LIVE_DATA_EVENT;				
			else if(target.getParent() instanceof SerialEventContainer)
				return Styles.ICON_SERIAL_EVENT;
			else if(target.getParent() instanceof SocketEventContainer)
				return Styles.ICON_SOCKET_EVENT;
			else if(target.getParent() instanceof TimerEventContainer)
				return Styles.ICON_TIMER_EVENT;
			else if(target.getParent() instanceof WebServiceEventContainer)
				return Styles.ICON_WEB_SERVICE_EVENT;
			else if(target.getParent() instanceof JMSMessageEventContainer)
				return Styles.ICON_JMS_MESSAGE_EVENT;
			else if(target.getParent() instanceof WorkScheduleEventContainer)
				return Styles.ICON_WORK_SCHEDULE_EVENT;
			else
				return Styles.ICON_EVENT_SHEET;				
		}
	}
	
	class Table1ModelAdapter extends TableModelAdapter
	{
		Table1ModelAdapter()
		{
			super(new String[] {
				"", //EventSheet/WorkSheet Icon 
				Messages.getString("ViewEventStatusScreen.Source"),
				Messages.getString("ViewEventStatusScreen.Event"), 
				Messages.getString("ViewEventStatusScreen.TotalProcessed"), 
				Messages.getString("ViewEventStatusScreen.AvgProcessingTime"), 
				Messages.getString("ViewEventStatusScreen.MaxProcessingTime")});
		}

		@Override
		protected void initData() 
		{
			// Each map value is a long array read as count at index 0, total time at 1 and maximum
			// time at 2; keys are ordered by Utility.sort before rows are built.
			Hashtable map = getEnvironment().getStatistics().getProcessedTimeStatistics();
			List keys = Utility.sort(Utility.toList(map.keys()));
			data = new Object[keys.size()][columns.length];
			for(int i = 0; i < keys.size(); i++)
			{
				EventDefinition key = (EventDefinition)keys.get(i); 
				long[] values = (long[])map.get(key);				
				// Source column shows the parent when it is an EventDefinitionContainer, otherwise
				// the event's sheet; the renderer prints its name.
				data[i] = new Object[]
				{
					getIcon(key),
					key.getParent() instanceof EventDefinitionContainer ? key.getParent() : key.getEventSheet(), /*Source*/
					key,
					new Long(values[0]), 
					new Double(values[0] == 0 ? (double)0 : ((double)values[1] / (double)values[0]) / (double)1000), 
					new Double(values[2] / (double)1000)
				};
			}
		}
	}
	
	class Table2ModelAdapter extends TableModelAdapter
	{
		Table2ModelAdapter()
		{
			super(new String[] {
				Messages.getString("ViewEventStatusScreen.AvgQueueTime"), 
				Messages.getString("ViewEventStatusScreen.MaxQueueTime"), 
				Messages.getString("ViewEventStatusScreen.MaxNumberOfEventsQueued")});
		}
		
		@Override
		protected void initData() 
		{
			// One row of aggregate values; average queue time is total queue time over events
			// processed scaled by 1/1000, so 3000 over 6 events gives 0.5, and zero events gives 0
			// instead of a division by zero.
			EventSheetEnvironment.Statistics stat = getEnvironment().getStatistics();
			data = new Object[1][columns.length];
			data[0] = new Object[]
			{
				new Double(stat.getNumberOfEventsProcessed() == 0 ? (double)0 : ((double)stat.getTotalQueueTime() / (double)stat.getNumberOfEventsProcessed()) / (double)1000),
				new Double(stat.getMaxQueueTime() / (double)1000),
				new Long(stat.getMaxNumberOfEventsQueued())
			};
		}
	}
	
	class Table3ModelAdapter extends TableModelAdapter
	{
		Table3ModelAdapter()
		{
			super(new String[] {
				"", //EventSheet/WorkSheet Icon 
				Messages.getString("ViewEventStatusScreen.Source"),
				Messages.getString("ViewEventStatusScreen.Event"), 
				Messages.getString("ViewEventStatusScreen.ProcessingSince")});
		}

		@Override
		protected void initData() 
		{
			// Always one row; with no current event a placeholder row of Strings is used, and its
			// empty icon cell renders as an empty label.
			EMEvent eme = getEnvironment().getCurrentEvent();
			data = new Object[1][columns.length];
			if(eme == null)
			{
				data[0] = new String[]
				{
					"",
					Messages.getString("ViewEventStatusScreen.NA"),
					Messages.getString("ViewEventStatusScreen.NA"),
					Messages.getString("ViewEventStatusScreen.IDLE")
				};
			}
			else
			{
				// The processed time in milliseconds becomes a Calendar so the renderer's Calendar
				// branch formats it as a short date and time.
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(eme.getProcessedTime());
				data[0] = new Object[]
				{
					getIcon(eme.getEventDefinition()),
					eme.getEventDefinition().getParent() instanceof EventDefinitionContainer ? eme.getEventDefinition().getParent() : eme.getEventDefinition().getEventSheet(), /*Source*/
					eme.getEventDefinition(),
					c
				};
			}
		}
	}
	
    class Table4ModelAdapter extends TableModelAdapter
    {
        Table4ModelAdapter()
        {
            super(new String[] {
                Messages.getString("ViewEventStatusScreen.Function"), 
                Messages.getString("ViewEventStatusScreen.FunctionCalls"), 
                Messages.getString("ViewEventStatusScreen.AvgQueueTime"), 
                Messages.getString("ViewEventStatusScreen.MaxQueueTime"), 
                Messages.getString("ViewEventStatusScreen.AvgProcessingTime"), 
                Messages.getString("ViewEventStatusScreen.MaxProcessingTime")});
        }
        
        @Override
        protected void initData() 
        {
            // The array is copied to a list so it can be sorted by function name in ascending
            // order through the reflective comparator; data is sized from the array, whose length
            // equals the list size.
            FunctionThreadStatistics[] values = getEnvironment().getFunctionStatistics();
            ArrayList arrayList = new ArrayList(values.length);
            for (int i = 0; i < values.length; i++) {
                arrayList.add(values[i]);
            }
            StringComparator comparator = new StringComparator("getFunctionName",true);
            Collections.sort(arrayList,comparator);
            data = new Object[values.length][columns.length];
            for(int i = 0; i < arrayList.size(); i++)
            {
                FunctionThreadStatistics stats = (FunctionThreadStatistics)arrayList.get(i);
                String functionName = stats.getFunctionName();
                long count = stats.getCount();
                float avgQTime = stats.getAverageQueueTime();
                float maxQTime = stats.getMaxQueueTime();
                float avgRunTime = stats.getAverageRunTime();
                float maxRunTime = stats.getMaxRunTime();
                // The float times are scaled by 1/1000 and boxed as Doubles; the call count stays
                // a Long.
                data[i] = new Object[]
                {
                    functionName,
                    new Long(count), 
                    new Double(avgQTime / (double)1000), 
                    new Double(maxQTime / (double)1000),
                    new Double(avgRunTime / (double)1000), 
                    new Double(maxRunTime / (double)1000)
                };
            }
        }
    }   
	
	class Table5ModelAdapter extends TableModelAdapter
	{
		Table5ModelAdapter()
		{
			super(new String[] {
				"", //EventSheet/WorkSheet Icon 
				Messages.getString("ViewEventStatusScreen.Source"),
				Messages.getString("ViewEventStatusScreen.Event"), 
				Messages.getString("ViewEventStatusScreen.EnableDisable"),
				Messages.getString("ViewEventStatusScreen.ManageEvent.Save")});
		}

		protected void initData() 
		{
			// Rebuilt on each display; each row gets its own checkbox preset from the enable map
			// and its own save button, whose listener captures that row's key and checkbox, so a
			// save acts only on the row clicked.
			enableMap = new Hashtable();
			Hashtable map = getEnvironment().getMapEnable();
			List keys = Utility.sort(Utility.toList(map.keys()));
			data = new Object[keys.size()][columns.length];
			for(int i = 0; i < keys.size(); i++)
			{
				EventDefinition key = (EventDefinition)keys.get(i); 
				// Map values must be non-null Booleans, since they are unboxed here.
				boolean value = (Boolean)map.get(key);
				enableMap.put(key, value);
				CheckBox cb = getCheckBox("ServerConfigScreen.Enabled");
				cb.setSelected(value);
				Button bt = getButton("ViewEventStatusScreen.ManageEvent.Save");
				int row = i;
				bt.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						saveEventSheet(key, cb);
					}});
				
				data[i] = new Object[]
				{
					getIcon(key),
					key.getParent() instanceof EventDefinitionContainer ? key.getParent() : key.getEventSheet(), /*Source*/
					key,
					cb,
					bt
				};
			}
		}
		
		/**
		 * Every cell, including the checkbox and save columns, is reported as editable.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}
	}

	/**
	 * Orders objects by the String returned from a no-argument method named at construction,
	 * looked up by reflection on each object's own class.
	 */
	class StringComparator implements Comparator 
    {
        private String m_methodName;
        private boolean m_ascending;

        public StringComparator(String methodName, boolean ascending)
        {
               m_methodName = methodName;
               m_ascending = ascending;
        }

        public int compare(Object p, Object q)
        {
            int result = 0;
            try
            {
               //Get method object
                Method mp = p.getClass().getMethod(m_methodName, null);

               //Invoke method
               Object rp = mp.invoke(p, null);

               //Get method object
               Method mq = q.getClass().getMethod(m_methodName, null);

               //Invoke method
               Object rq = mq.invoke(q, null);

               // Results that are not both Strings leave result at 0, so such pairs count as
               // equal.
               if (rp instanceof String && rq instanceof String)
               {
                   result = ((String) rp).compareTo((String) rq);
               }
                            
               //if not ascending, reverse the order of comparison
               if (!m_ascending)
               {
                   // Descending order is obtained by flipping the sign of the ascending result.
                   result = result * -1;
               }
            }
            catch (Exception e)
            {
               //if we fail to invoke method on specified object, just return 0
            }
            // Any reflection failure also returns 0; since Collections.sort is stable, elements
            // that compare equal keep their original order.
            return result;
        }
    }
	
	/**
	 * Builds a button whose caption comes from the message key and tooltip from the same key with
	 * ".ToolTip" appended.
	 */
	protected Button getButton(String captionMessage) 
	{
		Button btn = new Button(Messages.getString(captionMessage));
		btn.setToolTipText(Messages.getString(captionMessage + ".ToolTip"));
		btn.setStyleName("Common.Button");
		return btn;
	}
	
	/**
	 * Builds a checkbox labelled from the message key, with the worker grid checkbox style.
	 */
	protected CheckBox getCheckBox(String labelMessage) 
	{
		CheckBox cb = new CheckBox();
		cb.setStyleName("WorkerGrid.CheckBox");
		cb.setText(Messages.getString(labelMessage));
		return cb;
	}
	
	
	/**
	 * Keeps an EventDefinitionContainer parent in step with its children: enabling a child enables
	 * the parent, while disabling one leaves the parent enabled only if another EventDefinition
	 * child is still enabled. With children A and B both enabled, disabling A keeps the parent
	 * enabled; then disabling B disables it. Other parent types, a null parent and a null ed are
	 * left alone.
	 */
	private void setParentEnabledState(EventDefinition ed)
	{
		if (ed != null)
		{
			EventComponent pec = ed.getParent();
			boolean edIsEnabled = ed.isEnabled();
			if (pec != null && pec instanceof EventDefinitionContainer)
			{
				if (!edIsEnabled)
				{
					EventComponent ec = null;
					boolean childIsEnabled = false;
					// Stops at the first enabled child; children that are not EventDefinitions
					// never count as enabled.
					for( int i = 0; i < ((EventDefinitionContainer)pec).getChildCount(); i++ )
					{
						ec = ((EventDefinitionContainer)pec).getChild(i);
						if (ec != null && ec instanceof EventDefinition && ((EventDefinition)ec).isEnabled())
						{
							childIsEnabled = true;
							break;
						}
					}
					((EventDefinitionContainer)pec).setEnabled(childIsEnabled);
				}
				else
				{
					((EventDefinitionContainer)pec).setEnabled(edIsEnabled);
				}
			}
		}
	}
	
	/**
	 * Applies the row's checkbox to the definition, then reinstalls the current sheet, writes its
	 * serialized bytes into the sheet's holder and saves it. The enabled flag is set before the
	 * try, so it stays changed in memory even when a later step throws; exceptions are only
	 * printed to standard error.
	 */
	public void saveEventSheet(EventDefinition key, CheckBox cb)
	{
		key.setEnabled(cb.isSelected());
		
		EventSheet ces = getEnvironment().getCurrentEventSheet();
		try {
			// The parent's state is updated before install so that the installed and saved sheet
			// both carry it.
			setParentEnabledState(key);
			
			getEnvironment().installEventSheet(ces);
			EventSheetHolder esh = getEnvironment().getEventSheetHolder(ces.getName());
			esh.setEventSheet(ces.toByteArray());

			esh.Save(null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reinstalls the current sheet by its name; any exception is only printed to standard error,
	 * and the caller goes on to refresh the view.
	 */
	public void reloadEventSheet()
	{
		try {
			String name = getEnvironment().getCurrentEventSheetName();
			getEnvironment().installEventSheet(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
