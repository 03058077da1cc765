package com.lorvetro.eventmanager.test;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.EventSheetEnvironment;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.SiteCache;
import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.eventmanager.ShopOperationsServerConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Frame that hosts an event sheet test run from the builder. It runs the event server
 * (EventManager) in test mode on the builder's environment, which reuses the builder's server and
 * login, with the event sheets, subroutines and system messages being edited installed in the
 * server's site caches. Hiding the frame ends the run for its owner.
 */
public class EventManagerTest extends JFrame
{
	/**
	 * Read on window close: true stops the run, false only hides the frame and the run goes on.
	 */
	private boolean stopOnClose;

	private EventSheetEnvironment environment = null;
	private ShopOperationsServerConfiguration configuration = null;
	private EventManager eventManager = null;

	private JLabel sheetLabel = new JLabel(" ");
	private JLabel statusLabel = new JLabel(" ");

	/**
	 * @param stopOnClose true when closing the frame stops the run, false when it only hides it
	 */
	public EventManagerTest(boolean stopOnClose)
	{
		super("Event Sheet Test");
		this.stopOnClose = stopOnClose;

		JButton stopButton = new JButton("Stop");
		stopButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				stop();
			}
		});

		JPanel labels = new JPanel(new BorderLayout());
		labels.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		labels.add(sheetLabel, BorderLayout.NORTH);
		labels.add(statusLabel, BorderLayout.SOUTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(stopButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(labels, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		// Closing is left to the window listener below, which stops or hides according to
		// stopOnClose.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				if (EventManagerTest.this.stopOnClose)
					stop();
				else
					setVisible(false);
			}
		});
		// pack lays out the components; the fixed size set next replaces the packed size.
		pack();
		setSize(400, 140);
	}

	/**
	 * The environment the event sheet runs in, and the settings of the run (event sheet name,
	 * URLs, statistics and history).
	 */
	public void setEventSheetEnvironment(EventSheetEnvironment environment, ShopOperationsServerConfiguration configuration)
	{
		this.environment = environment;
		this.configuration = configuration;
		// configuration must not be null here; its event sheet name is shown at once.
		sheetLabel.setText("Event sheet: " + configuration.getEventSheetName());
	}

	/**
	 * Starts the event server in test mode on the environment and shows the frame. A failing start
	 * is reported as an exception.
	 */
	public void start() throws Exception
	{
		// Any event manager held statically is cleared before this run's one is created.
		EventManager.clearEventManager();
		eventManager = EventManager.createEventManager(environment, configuration);
		if (eventManager == null)
			throw new Exception("The event manager could not be created.");
		// start gives a pair: element 0 is "true" when the start failed, and element 1 is then the
		// message thrown.
		String[] failure = eventManager.start();
		if ("true".equals(failure[0]))
		{
			// A failed manager is dropped, so a later stop finds nothing to stop.
			EventManager.clearEventManager();
			eventManager = null;
			throw new Exception(failure[1]);
		}
		statusLabel.setText("Running; web console on port " + configuration.getJettyPort());
		setVisible(true);
	}

	/**
	 * Stops the event sheet and the event server, and hides the frame.
	 */
	public void stop()
	{
		// Both the Stop button and the window close call this. After the first call eventManager
		// is null, so a repeat only updates the label and hides the frame.
		if (eventManager != null)
		{
			eventManager.stop();
			EventManager.clearEventManager();
			eventManager = null;
		}
		statusLabel.setText("Stopped");
		setVisible(false);
	}

	/**
	 * Puts the given event sheets (their data objects) in the event sheet cache, in place of what
	 * it held.
	 */
	public void installEventSheets(List datas)
	{
		// The cache is cleared even when datas is null, so null leaves no event sheets installed.
		getSiteCache().getEventSheetCache().clear();
		if (datas != null)
		{
			Vector objects = new Vector();
			for (int i = 0; i < datas.size(); i++)
				objects.add(ManagerSupport.createEventSheetHolder((DForm) datas.get(i), getServer()));
			getServer().getEventSheetManager().addObjectsToCache(objects);
		}
	}

	public void installSubroutines(List datas)
	{
		getSiteCache().getSubroutineCache().clear();
		if (datas != null)
		{
			Vector objects = new Vector();
			for (int i = 0; i < datas.size(); i++)
				objects.add(ManagerSupport.createSubroutine((DLibrary) datas.get(i), getServer()));
			getServer().getSubroutineManager().addObjectsToCache(objects);
		}
	}

	/**
	 * Only the system-defined message packs are put back in the cache.
	 */
	public void installSystemDefinedMessages(List datas)
	{
		getSiteCache().getMessagesCache().clear();
		if (datas != null)
		{
			Vector objects = new Vector();
			for (int i = 0; i < datas.size(); i++)
			{
				DMessagePack data = (DMessagePack) datas.get(i);
				// Packs not system-defined are left out, yet the clear above has removed them from
				// the cache.
				if (data.isSystemDefined())
					objects.add(ManagerSupport.createDsMessages(data, getServer()));
			}
			getServer().getMessagesManager().addObjectsToCache(objects);
		}
	}

	private ServerImpl getServer()
	{
		// setEventSheetEnvironment must have been called before any install, start or cache
		// access.
		return environment.getServer();
	}

	private SiteCache getSiteCache()
	{
		return getServer().getSiteCache();
	}
}
