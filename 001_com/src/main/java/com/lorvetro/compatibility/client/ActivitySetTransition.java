/*
 * Models a named transition inside an ActivitySet, storing a Pnuts condition string, a grid
 * position and user-defined attributes in a DActivitySetTransition. Position is kept in grid cells
 * and converted to pixels with the parent's grid size, so the parent must be an ActivitySet.
 * validate requires incoming and outgoing links, evaluates the condition in a Pnuts context and
 * requires a Boolean result, caching success in validated until the condition or data object
 * changes, and checks the name. setName throws on an invalid name and records the change with the
 * parent's name-validation support.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.activityset.TransitionUtility;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTransition;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;

public class ActivitySetTransition extends ActivitySetElement implements INamedUDA {

	private DActivitySetTransition dActivitySetTransition;
	/**
	 * Not serialized; readObject and setInnerData rebuild it from the data object's attributes.
	 */
	private transient UDAInstance udaSupport;
	// Only validate the query once (unless it changes) ...
	Object validated;

	protected ActivitySetTransition(Categorical parent) {
		this(new DActivitySetTransition(), parent);
		// A new transition gets a fresh guid and the default condition from TransitionUtility
		// before it is marked new.
		dActivitySetTransition.setGuid(AbstractClient.Utility.createGuid());
		dActivitySetTransition.setCondition(TransitionUtility.newInstance().getDefaultCondition());
		markNew();
	}

	protected ActivitySetTransition(DActivitySetTransition transition, Categorical parent) {
		super(transition, parent);
		dActivitySetTransition = transition;
		initialize(transition);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
		initialize(dActivitySetTransition);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Copies the UDA state into the data object so the default write includes it.
		getInnerData();
		//perform the default serialization for all non-transient, non-static fields
		aOutputStream.defaultWriteObject();
	}

	private void initialize(DActivitySetTransition transition) {
		udaSupport = new UDAInstance(this, transition.getUserDefinedAttributes());
	}

	@Override
	public String getClassType() {
		return ("ActivitySetTransition");
	}

	protected UDAInstance getUDA() {
		return udaSupport;
	}

	public Object getUDA(String key) throws MESException {
		return udaSupport.getUDA(key);
	}

	public void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}

	public String getGuid() {
		return dActivitySetTransition.getGuid();
	}

	public String getCondition() {
		return dActivitySetTransition.getCondition();
	}

	public void setCondition(String condition) {
		// Clearing the cache makes the next validate re-evaluate the new condition.
		validated = null;
		String oldValue = getCondition();
		dActivitySetTransition.setCondition(condition);
		firePropertyChange("condition", oldValue, getCondition());
	}

	/**
	 * The old UDA instance is cleaned up only if a previous data object existed; the validation
	 * cache is cleared in every case.
	 */
	protected void setInnerData(DActivitySetTransition innerData) {
		super.setInnerData(innerData);
		if (dActivitySetTransition != null) {
			udaSupport.cleanup();
			udaSupport = null;
		}
		validated = null;
		dActivitySetTransition = innerData;
		if (dActivitySetTransition != null) {
			initialize(dActivitySetTransition);
			fireRefreshed();
		}
	}

	@Override
	protected Object getInnerData() {
		super.getInnerData();
		dActivitySetTransition.setUserDefinedAttributes(udaSupport.getInnerData());
		return dActivitySetTransition;
	}

	public Point getLocation() {
		Dimension grid = ((ActivitySet) getParent()).getGridSize();
		// Converts grid cells to pixels. Example: grid 20x10 with gridX 3 and gridY 2 gives
		// Point(60, 20).
		return new Point(dActivitySetTransition.getGridX() * grid.width,
			dActivitySetTransition.getGridY() * grid.height);
	}

	private void setLocation(Point point) {
		if (point == null) {
			return;
		}

		Point oldValue = getLocation();
		Dimension grid = ((ActivitySet) getParent()).getGridSize();
		// Integer division truncates, and negative cells are clamped to 0. Example: grid 20x10 and
		// point (-25, 47) give gridX max(-1, 0) = 0 and gridY 4.
		dActivitySetTransition.setGridX(Math.max(point.x / grid.width, 0));
		dActivitySetTransition.setGridY(Math.max(point.y / grid.height, 0));

		firePropertyChange("location", oldValue, getLocation());
	}

	public void setLocation(int x, int y) {
		// Snap to grid based input followed by
		// updating location
		setLocation(((ActivitySet) getParent()).snapToGrid(x, y));
	}

	public Rectangle getBounds() {
		Dimension d = ((ActivitySet) getParent()).getGridSize();
		// The bounds are one grid cell in size, starting at the pixel location.
		return new Rectangle(getLocation(), new Dimension(d.width * 1,
			d.height * 1));
	}

	@Override
	public Response validate() {
		// We need: and input and an output connection.
		// We need a valid transition condition.
		ActivitySet set = ((ActivitySet) getParent());
		// A transition needs at least one link on each side; each missing side adds its own error.
		boolean hasOutgoingLinks = set.getOutgoingLinks(this).size() > 0;
		boolean hasIncomingLinks = set.getIncomingLinks(this).size() > 0;
		Response result = new Response();
		if (!hasIncomingLinks) {
			result.addError(new Error(this, "8125", new String[]{
					"Needs to have incoming links"}));
		}
		if (!hasOutgoingLinks) {
			result.addError(new Error(this, "8125", new String[]{
					"Needs to have outgoing links"}));
		}
		if (getCondition() == null) {
			result.addError(new Error(this, "8125", new String[]{
					"Transition condition is null"}));
		} else {
			// Once a condition has evaluated to a Boolean, later calls skip evaluation; a
			// non-Boolean result or an exception leaves the cache null, so the next call tries
			// again.
			if (validated == null) {
				try {
					// Some processing to ensure access
					// to the same types when evaluating
					TransitionUtility transUtil = TransitionUtility.newInstance();
					transUtil.setActivitySet(set);
					transUtil.setTransition(this);
					Context cont = ActivitySetUtility.getPnutsContext(transUtil);
					// Evaluates the condition in a context prepared with this set and this
					// transition.
					Object resObject = Pnuts.eval(getCondition(), cont);
					if (!(resObject instanceof Boolean)) {
						result.addError(new Error(this, "8125", new String[]{
								"The transition condition does not return a boolean value"}));
					} else {
						validated = Boolean.TRUE;
					}
				} catch (ClassNotFoundException exc) {
					result.addError(new Error(this, exc));
				} catch (Exception exc) {
					result.addError(new Error(this, exc));
				}
			}
		}
		// Name errors are appended even when earlier checks have already failed.
		result.addResponse(validateName(getName()));
		return result;
	}

	@Override
	public void setName(String value) {
		// Validation runs before anything changes; an invalid name throws and leaves the name and
		// the registry as they were.
		Response r = validateName(value);
		if (r.isError()) {
			throw new IllegalArgumentException(r.getFirstErrorMessage());
		}
		String oldValue = getName();
		// The parent's registry receives this key together with the new and old names.
		super.setName(value);
		((ActivitySet) getParent()).getNameValidationSupport().
			addTransitionName(getKey(), value, oldValue);
	}

	private Response validateName(String value) {
		Response result = new Response();
		if (value == null) {
			result.addError(new Error(this, "8125", new String[]{
					"No name specified"}));
		} else if (!value.matches("[a-zA-Z_][a-zA-Z_0-9]*")) {
			// Very simplistic check - can get very complicated
			// with Unicode identifiers.
			result.addError(new Error(this, "8125", new String[]{
					"Invalid name"}));
		} else if (ActivitySetUtility.lookupStaticPnutsName(value) != null) {
			// Rejects a name that the static Pnuts lookup already resolves.
			result.addError(new Error(this, "8125", new String[]{
					"Name is already used in Pnuts"}));
		} else if (((ActivitySet) getParent()).getNameValidationSupport().
			hasTransitionName(getKey(), value, getName())) {
			// Asks the parent's registry whether another use of the name conflicts, passing this
			// key and the current name.
			result.addError(new Error(this, "8125", new String[]{
					"Name conflicts with a another previously used name"}));
		}
		return result;
	}

}
