package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.RuntimeActivitySetStep;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Keeps one SavepointBranch per started savepoint step; a step can belong to several branches, and
 * a branch is dropped once a later savepoint supersedes it.
 */
public class SavepointStorage {
	
	List branches;

	public SavepointStorage() {
		super();
		this.branches = new LinkedList();
	}
	
	/**
	 * Checks if Step is Savepoint Step.
	 * 
	 * If all active steps are Savepoint Steps-->true: create new Savepoint branches
	 * if false: maintain the existing branches
	 * 
	 * @param deactiveSteps the currently deactive steps which are in the stepinfos.
	 * @param activeSteps the steps which shall be set as active and started.
	 * @return true, if new branches were created
	 */
	public boolean processSavepoint(List deactiveSteps, List activeSteps){
		
		// Starts true so an empty activeSteps list counts as all-savepoint and takes the
		// createBranches path.
		boolean newBranch = true;
		
		Iterator iter = activeSteps.iterator();
		while(iter.hasNext()){
			RuntimeActivitySetStep rStep = (RuntimeActivitySetStep)iter.next();
			newBranch = newBranch && rStep.getActivitySetStep().isSavePoint();
		}
		
		if(newBranch){
			// Branches are only replaced when every newly started step is a savepoint; a mix keeps
			// the existing branches.
			createBranches(deactiveSteps, activeSteps);
			return true;
		} else {
			maintainBranches(deactiveSteps, activeSteps);
			return false;
		}
	}

	protected void maintainBranches(List deactiveSteps, List activeSteps) {
		Iterator stepIter = deactiveSteps.iterator();
		while (stepIter.hasNext()) {
			RuntimeActivitySetStep rStep = (RuntimeActivitySetStep) stepIter.next();
			Iterator branchIter = branches.iterator();
			while (branchIter.hasNext()) {
				SavepointBranch branch = (SavepointBranch) branchIter.next();
				if (branch.containsStep(rStep)) {
					// Every branch that already holds one of the deactivated steps is extended
					// with all new active steps, once per matching step.
					branch.addSteps(activeSteps);
				}
			}
		}
	}

	protected void createBranches(List deactiveSteps, List activeSteps) {
		Set allSteps = new LinkedHashSet();
		Iterator stepIter = deactiveSteps.iterator();
		while (stepIter.hasNext()) {
			RuntimeActivitySetStep rStep = (RuntimeActivitySetStep) stepIter.next();
			Iterator branchIter = branches.iterator();
			while (branchIter.hasNext()) {
				SavepointBranch branch = (SavepointBranch) branchIter.next();
				if (branch.containsStep(rStep)) {
					// Removed through the iterator so the list can be changed while it is walked;
					// the removed branch's steps are collected below.
					branchIter.remove();
					allSteps.addAll(branch.getSteps());
				}
			}
		}

		Iterator iter = activeSteps.iterator();
		while(iter.hasNext()){
			RuntimeActivitySetStep rStep = (RuntimeActivitySetStep)iter.next();
			createBranch(rStep);
		}

		// The caller's list is changed in place: it ends up holding every step of the superseded
		// branches, in insertion order and without duplicates.
		deactiveSteps.clear();
		deactiveSteps.addAll(allSteps);
	}

	/**
	 * Create new SavepointBranch dependent on new SavePointStep.
	 * @param rStep the savepoint step starting the branch
	 */
	public void createBranch(RuntimeActivitySetStep rStep){
		SavepointBranch branch = new SavepointBranch(rStep);
		branches.add(branch);
	}
}
