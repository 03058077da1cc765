/*
 * Holds the settings of one named group of live data items (update rate, time bias, dead band,
 * active flag, callback names, auto-acknowledge options) and mirrors them onto an FTLDGroup taken
 * from the parent's FTLDGroups the first time one is needed. start() binds that group, starts the
 * items, re-applies the three callback names so they can be resolved to FunctionInfo objects, and
 * registers the enclosing LiveData as the group's event listener. stop() undoes these steps in
 * reverse. Setters fire property changes and, once a group is bound, push the new value to it.
 * Reads and writes turn LiveDataItem arrays into FTLDItem arrays and delegate, while
 * acknowledgements are written later on the Swing event thread.
 */
package com.lorvetro.livedata;

import com.lorvetro.compatibility.pnuts.FunctionInfo;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class LiveDataGroup extends LiveDataBase implements LiveDataSource {

	private String name;
	/**
	 * Default of 250 is set directly, while setUpdateRate accepts only 1 to 60000.
	 */
	private int updateRate = 250;
	private boolean active;
	/**
	 * No range check applies to this value, in the default or in setTimeBias.
	 */
	private int timeBias = 300;
	private double deadBand = 0;
	private boolean fullGroupDataChange;
	/**
	 * The next three fields hold callback names; the set...FunctionName methods resolve them into
	 * the matching FunctionInfo fields below.
	 */
	private String strDataChange;
	private String strReadComplete;
	private String strWriteComplete;
	private LiveDataItems items;
	/**
	 * Each acknowledge kind has three fields: an enable flag, the name of the item to write, and
	 * the value to write, kept as a String.
	 */
	private boolean ackDataChange;
	private String ackDataChangeItem;
	private String ackDataChangeValue;
	private boolean ackReadComplete;
	private String ackReadCompleteItem;
	private String ackReadCompleteValue;
	private boolean ackWriteComplete;
	private String ackWriteCompleteItem;
	private String ackWriteCompleteValue;

	/**
	 * Transient, so Java serialization skips these runtime links; they are rebuilt through
	 * setParent, getFTLDGroup and the callback-name setters.
	 */
	transient LiveDataGroups parent;
	transient FTLDGroup ftldGroup;
	transient FunctionInfo dataChangeInfo;
	transient FunctionInfo asynchReadInfo;
	transient FunctionInfo asynchWriteInfo;

	/**
	 * The FTLDGroup is bound before anything else, so it exists before items start and before the
	 * listener is added. getParent(LiveData.class) must yield an FTLDGroupListener, or the cast
	 * throws ClassCastException.
	 */
	protected void start() throws FTException{
		getFTLDGroup();
		if (items != null) {
			items.start();
		}
		setDataChangeFunctionName(getDataChangeFunctionName());
		setReadCompleteFunctionName(getReadCompleteFunctionName());
		setWriteCompleteFunctionName(getWriteCompleteFunctionName());
		if (ftldGroup != null) {
			ftldGroup.addEventListener((FTLDGroupListener)getParent(LiveData.class));
		}
	}

	/**
	 * The listener is removed before the items stop. The group is then taken out of the parent's
	 * FTLDGroups and the reference cleared, so a later getFTLDGroup binds or creates a group
	 * afresh.
	 */
	protected void stop() throws FTException{
		if (ftldGroup != null) {
			ftldGroup.removeEventListener((FTLDGroupListener)getParent(LiveData.class));
		}
		if (items != null) {
			items.stop();
		}
		if (ftldGroup != null) {
			getParent().getFTLDGroups().remove(ftldGroup);
			ftldGroup = null;
		}
	}

	public LiveDataGroups getParent() {
		return parent;
	}

	protected void setParent(LiveDataGroups groups) {
		parent = groups;
	}

	/**
	 * Lazily creates an empty LiveDataItems owned by this group, so callers never get null here.
	 */
	public LiveDataItems getItems() {
		if (items == null) {
			items = new LiveDataItems();
			items.setParent(this);
		}
		return items;
	}

	public boolean isActive() {
		return active;
	}

	public double getDeadBand() {
		return deadBand;
	}

	public boolean isFullGroupDataChange() {
		return fullGroupDataChange;
	}

	public String getName() {
		return name;
	}

	public int getTimeBias() {
		return timeBias;
	}

	public int getUpdateRate() {
		return updateRate;
	}

	/**
	 * Null is accepted and clears the items; the next getItems call then creates a new empty set.
	 */
	public void setItems(LiveDataItems items) {
		if (items != null) {
			items.setParent(this);
		}
		this.items = items;
	}

	/**
	 * The local field is updated and the event fired before the bound group is told, so if
	 * ftldGroup.setActive throws, the local value has already changed.
	 */
	public void setActive(boolean value) throws FTException {
		boolean oldValue = isActive();
		active = value;
		firePropertyChange("active", oldValue, isActive());
		if (ftldGroup != null) {
			ftldGroup.setActive(value);
		}
	}

	public void setDeadBand(double value) throws FTException {
		double oldValue = getDeadBand();
		deadBand = value;
		firePropertyChange("deadBand", oldValue, getDeadBand());
		if (ftldGroup != null) {
			ftldGroup.setDeadBand(value);
		}
	}

	public void setFullGroupDataChange(boolean value) {
		boolean oldValue = isFullGroupDataChange();
		fullGroupDataChange = value;
		firePropertyChange("fullGroupDataChange", oldValue, isFullGroupDataChange());
	}

	/**
	 * The name is stored trimmed, so "  Tanks " becomes "Tanks". A null or blank name throws
	 * FTException(20). A rename does not rebind an already bound FTLDGroup.
	 */
	public void setName(String value) throws FTException {
		if (value == null || value.trim().length() == 0) {
			throw new FTException(20);
		}
		String oldValue = getName();
		name = value.trim();
		firePropertyChange("name", oldValue, getName());
	}

	public void setTimeBias(int value) throws FTException {
		double oldValue = getTimeBias();
		timeBias = value;
		firePropertyChange("timeBias", oldValue, getTimeBias());
		if (ftldGroup != null) {
			ftldGroup.setTimeBias(value);
		}
	}

	/**
	 * Bounds are inclusive: 1 and 60000 pass, while 0 or 60001 throw FTException(17) before any
	 * state changes.
	 */
	public void setUpdateRate(int value) throws FTException{
		if ((value < 1) || (value > 60000)) {
			throw new FTException(17);
		}
		int oldValue = getUpdateRate();
		updateRate = value;
		firePropertyChange("updateRate", oldValue, getUpdateRate());
		if (ftldGroup != null) {
			ftldGroup.setUpdateRate(value);
		}
	}


	/**
	 * A null array gives an empty result. A null element throws NullPointerException when
	 * getFTLDItem is called on it.
	 */
	private FTLDItem[] toFTLDItems(LiveDataItem[] items) throws FTException {
		FTLDItem[] result = new FTLDItem[items != null ? items.length : 0];
		for (int i = 0; i < result.length; i++) {
			result[i] = items[i].getFTLDItem();
		}
		return result;
	}

	/**
	 * Wraps each TagData in a new ItemData, in order; a null array gives an empty result.
	 */
	private ItemData[] toItemDatas(TagData[] datas) {
		ItemData[] result = new ItemData[datas != null ? datas.length : 0];
		for (int i = 0; i < result.length; i++) {
			result[i] = new ItemData(datas[i]);
		}
		return result;
	}

	/**
	 * This method and the read/write methods below bind the FTLDGroup on first use through
	 * getFTLDGroup, so they also work before start().
	 */
	public void asyncCancel(AsyncTransaction target) throws FTException {
		getFTLDGroup().asyncCancel(target.getFTLDTransaction());
	}

	public AsyncTransaction asyncRefresh(int source) throws FTException {
		return new AsyncTransaction(getFTLDGroup().asyncRefresh(source));
	}

	public AsyncTransaction asyncRead(LiveDataItem[] items) throws FTException {
		return new AsyncTransaction(getFTLDGroup().asyncRead(toFTLDItems(items)));
	}

	public AsyncTransaction asyncWrite(LiveDataItem[] items, Object[] values) throws FTException {
		return new AsyncTransaction(getFTLDGroup().asyncWrite(toFTLDItems(items), values));
	}

	public ItemData[] syncRead(int source, LiveDataItem[] items) throws FTException {
		return toItemDatas(getFTLDGroup().syncRead(source, toFTLDItems(items)));
	}

	public FTException[] syncWrite(LiveDataItem[] items, Object[] values) throws FTException {
		return getFTLDGroup().syncWrite(toFTLDItems(items), values);
	}

	/**
	 * Single-item write used only by AutoAcknowledge; the result of the underlying syncWrite is
	 * discarded.
	 */
	private void syncWrite(LiveDataItem item, Object value) throws FTException {
		getFTLDGroup().syncWrite(item.getFTLDItem(), value);
	}

	/**
	 * Looks up a group with this name in the parent's FTLDGroups. If one exists it is reused, and
	 * if not one is created. Either way, the group is then given this object's active, dead band,
	 * time bias and update rate, overwriting what a reused group had. For example, if "Tanks"
	 * already exists with rate 1000 and this object has 250, the shared group ends up at 250. The
	 * parent must be set first.
	 */
	public FTLDGroup getFTLDGroup() throws FTException {
		if (ftldGroup == null) {
			FTLDGroups groups = getParent().getFTLDGroups();
			if (groups.contains(getName())) {
				for (Iterator e = groups.iterator(); e.hasNext();) {
					FTLDGroup o = (FTLDGroup)e.next();
					if (getName().equals(o.getName())) {
						ftldGroup = o;
						break;
					}
				}
			} else {
				ftldGroup = groups.createGroup(getName());
			}
			if (ftldGroup != null) {
				ftldGroup.setActive(isActive());
				ftldGroup.setDeadBand(getDeadBand());
				ftldGroup.setTimeBias(getTimeBias());
				ftldGroup.setUpdateRate(getUpdateRate());
			}
			EventLog.writeDebug("ftldGroup=" + ftldGroup.getName());
		}
		return ftldGroup;
	}

	public String toString(){
		return getName();
	}

	public FunctionInfo getDataChangeFunction() {
		return dataChangeInfo;
	}

	public void setDataChangeFunction(FunctionInfo info) {
		dataChangeInfo = info;
	}

	public FunctionInfo getAsynchReadFunction() {
		return asynchReadInfo;
	}

	public void setAsynchReadFunction(FunctionInfo info) {
		asynchReadInfo = info;
	}

	public FunctionInfo getAsynchWriteFunction() {
		return asynchWriteInfo;
	}

	public void setAsynchWriteFunction(FunctionInfo info) {
		asynchWriteInfo = info;
	}

	public String getDataChangeFunctionName() {
		return strDataChange;
	}

	/**
	 * The name is stored and the change fired before resolution, so an unknown name stays stored
	 * even though IllegalArgumentException is thrown. Resolution happens only while isStarted() is
	 * true; a null or empty name clears the function. The two setters below follow the same steps
	 * for the read and write callbacks.
	 */
	public void setDataChangeFunctionName(String value) {
		String oldValue = getDataChangeFunctionName();
		strDataChange = value;
		firePropertyChange("dataChangeFunctionName", oldValue, getDataChangeFunctionName());
		if (isStarted()) {
			if (value == null || value.length() == 0) {
				setDataChangeFunction(null);
			} else {
				FunctionInfo f = getFunctionInfo(value);
				if (f == null) {
					throw new IllegalArgumentException("DataChange function '" + value + "' not found");
				}
				setDataChangeFunction(f);
			}
		}
	}

	public String getReadCompleteFunctionName() {
		return strReadComplete;
	}

	public void setReadCompleteFunctionName(String value) {
		String oldValue = getReadCompleteFunctionName();
		strReadComplete = value;
		firePropertyChange("readCompleteFunctionName", oldValue, getReadCompleteFunctionName());
		if (isStarted()) {
			if (value == null || value.length() == 0) {
				setAsynchReadFunction(null);
			} else {
				FunctionInfo f = getFunctionInfo(value);
				if (f == null) {
					throw new IllegalArgumentException("ReadComplete function '" + value + "' not found");
				}
				setAsynchReadFunction(f);
			}
		}
	}

	public String getWriteCompleteFunctionName() {
		return strWriteComplete;
	}

	public void setWriteCompleteFunctionName(String value) {
		String oldValue = getWriteCompleteFunctionName();
		strWriteComplete = value;
		firePropertyChange("writeCompleteFunctionName", oldValue, getWriteCompleteFunctionName());
		if (isStarted()) {
			if (value == null || value.length() == 0) {
				setAsynchWriteFunction(null);
			} else {
				FunctionInfo f = getFunctionInfo(value);
				if (f == null) {
					throw new IllegalArgumentException("WriteComplete function '" + value + "' not found");
				}
				setAsynchWriteFunction(f);
			}
		}
	}

	/**
	 * Any Throwable from the LiveData lookup is logged and turned into null, which the name
	 * setters report as IllegalArgumentException.
	 */
	private FunctionInfo getFunctionInfo(String name) {
		try {
			return ((LiveData)getParent(LiveData.class)).getFunctionInfo(name);
		} catch (Throwable x) {
			EventLog.logException(x, this, "getFunctionInfo(" + name + ")");
		}
		return null;
	}

	public boolean isAutoAcknowledgeDataChange() {
		return ackDataChange;
	}

	public void setAutoAcknowledgeDataChange(boolean value) {
		boolean oldValue = isAutoAcknowledgeDataChange();
		ackDataChange = value;
		firePropertyChange("autoAcknowledgeDataChange", oldValue, isAutoAcknowledgeDataChange());
	}

	public String getAutoAcknowledgeDataChangeItem() {
		return ackDataChangeItem;
	}

	public void setAutoAcknowledgeDataChangeItem(String value) {
		String oldValue = getAutoAcknowledgeDataChangeItem();
		ackDataChangeItem = value;
		firePropertyChange("autoAcknowledgeDataChangeItem", oldValue, getAutoAcknowledgeDataChangeItem());
	}

	public String getAutoAcknowledgeDataChangeValue() {
		return ackDataChangeValue;
	}

	/**
	 * The value is kept as its toString(); for example, Integer 1 is stored as "1", and that
	 * String is what the no-argument send method writes.
	 */
	public void setAutoAcknowledgeDataChangeValue(Object value) {
		Object oldValue = getAutoAcknowledgeDataChangeValue();
		ackDataChangeValue = value != null ? value.toString() : null;
		firePropertyChange("autoAcknowledgeDataChangeValue", oldValue, getAutoAcknowledgeDataChangeValue());
	}

	public void sendAutoAcknowledgeDataChange() {
		sendAutoAcknowledgeDataChange(getAutoAcknowledgeDataChangeValue());
	}

	/**
	 * Does nothing unless the flag is on. The item is looked up by name only at send time, so
	 * renaming or removing the item later changes or skips the target.
	 */
	public void sendAutoAcknowledgeDataChange(Object value) {
		if (isAutoAcknowledgeDataChange()) {
			sendAcknowledge(getAutoAcknowledgeDataChangeItem(), value);
		}
	}

	public boolean isAutoAcknowledgeReadComplete() {
		return ackReadComplete;
	}

	public void setAutoAcknowledgeReadComplete(boolean value) {
		boolean oldValue = isAutoAcknowledgeReadComplete();
		ackReadComplete = value;
		firePropertyChange("autoAcknowledgeReadComplete", oldValue, isAutoAcknowledgeReadComplete());
	}

	public String getAutoAcknowledgeReadCompleteItem() {
		return ackReadCompleteItem;
	}

	public void setAutoAcknowledgeReadCompleteItem(String value) {
		String oldValue = getAutoAcknowledgeReadCompleteItem();
		ackReadCompleteItem = value;
		firePropertyChange("autoAcknowledgeReadCompleteItem", oldValue, getAutoAcknowledgeReadCompleteItem());
	}

	public String getAutoAcknowledgeReadCompleteValue() {
		return ackReadCompleteValue;
	}

	public void setAutoAcknowledgeReadCompleteValue(Object value) {
		Object oldValue = getAutoAcknowledgeReadCompleteValue();
		ackReadCompleteValue = value != null ? value.toString() : null;
		firePropertyChange("autoAcknowledgeReadCompleteValue", oldValue, getAutoAcknowledgeReadCompleteValue());
	}

	public void sendAutoAcknowledgeReadComplete() {
		sendAutoAcknowledgeReadComplete(getAutoAcknowledgeReadCompleteValue());
	}

	public void sendAutoAcknowledgeReadComplete(Object value) {
		if (isAutoAcknowledgeReadComplete()) {
			sendAcknowledge(getAutoAcknowledgeReadCompleteItem(), value);
		}
	}

	public boolean isAutoAcknowledgeWriteComplete() {
		return ackWriteComplete;
	}

	public void setAutoAcknowledgeWriteComplete(boolean value) {
		boolean oldValue = isAutoAcknowledgeWriteComplete();
		ackWriteComplete = value;
		firePropertyChange("autoAcknowledgeWriteComplete", oldValue, isAutoAcknowledgeWriteComplete());
	}

	public String getAutoAcknowledgeWriteCompleteItem() {
		return ackWriteCompleteItem;
	}

	public void setAutoAcknowledgeWriteCompleteItem(String value) {
		String oldValue = getAutoAcknowledgeWriteCompleteItem();
		ackWriteCompleteItem = value;
		firePropertyChange("autoAcknowledgeWriteCompleteItem", oldValue, getAutoAcknowledgeWriteCompleteItem());
	}

	public String getAutoAcknowledgeWriteCompleteValue() {
		return ackWriteCompleteValue;
	}

	public void setAutoAcknowledgeWriteCompleteValue(Object value) {
		Object oldValue = getAutoAcknowledgeWriteCompleteValue();
		ackWriteCompleteValue = value != null ? value.toString() : null;
		firePropertyChange("autoAcknowledgeWriteCompleteValue", oldValue, getAutoAcknowledgeWriteCompleteValue());
	}

	public void sendAutoAcknowledgeWriteComplete() {
		sendAutoAcknowledgeWriteComplete(getAutoAcknowledgeWriteCompleteValue());
	}

	public void sendAutoAcknowledgeWriteComplete(Object value) {
		if (isAutoAcknowledgeWriteComplete()) {
			sendAcknowledge(getAutoAcknowledgeWriteCompleteItem(), value);
		}
	}

	/**
	 * If getItems().getItem(name) yields null, the overload below sends nothing.
	 */
	public void sendAcknowledge(String name, Object value) {
		sendAcknowledge(getItems().getItem(name), value);
	}

	/**
	 * A null item or value is ignored. The write is queued with SwingUtilities.invokeLater, so it
	 * runs later on the event thread instead of in the caller, and its failures only reach the
	 * log.
	 */
	public void sendAcknowledge(LiveDataItem item, Object value) {
		if (item != null && value != null) {
			SwingUtilities.invokeLater(new AutoAcknowledge(item, value));
		}
	}

	/**
	 * Fills in the values that the event lacks: items without data are collected and read together
	 * with syncRead(1, ...). Results are added only if the count matches. For example, with 5
	 * items of which 3 already have data, 2 are read; if 2 results come back, both are added, but
	 * if only 1 comes back, none is.
	 */
	public void performFullGroupDataChange(FTLDGroupDataEvent event) throws FTException {
		FTLDItem[] items = toFTLDItems(getItems().getItems());
		Vector v = new Vector();
		for (int i = 0; i < items.length; i++) {
			if (!event.hasData(items[i])) {
				v.add(items[i]);
			}
		}
		if (!v.isEmpty()) {
			FTLDItem[] a = Utility.toArray(FTLDItem.class, v);
			TagData[] data = getFTLDGroup().syncRead(1, a);
			if (data != null && a != null && data.length == a.length) {
				for (int i = 0; i < a.length; i++) {
					event.addData(a[i], data[i]);
				}
			}
		}
	}

	/**
	 * Carries one pending acknowledge write from sendAcknowledge to the Swing event thread.
	 */
	class AutoAcknowledge implements Runnable {
		LiveDataItem item;
		Object value;

		AutoAcknowledge(LiveDataItem item, Object value) {
			this.item = item;
			this.value = value;
		}

		/**
		 * Every Throwable is caught and logged, so a failing write does not propagate on the event
		 * thread.
		 */
		public void run() {
			try {
				syncWrite(item, value);
			} catch (Throwable x) {
				EventLog.logException(x, this, "AutoAcknowledge(" + item.getName() + ", " + value + ")");
			}
		}
	}
}
