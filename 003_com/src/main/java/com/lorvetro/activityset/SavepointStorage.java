package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.RuntimeActivitySetStep;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This class takes care of caching Activity steps from the last persistent SavePoint in the ActivitySet.
 * All steps that are "below" a SavePoint will be managed by the cache.
 * This has the effect, that the cached steps can be erased from the cache and will never hit the database,
 * if a SavePoint is met later on. 
 * 
 */
public class SavepointStorage
{
    /**
     * Holds one SavepointBranch per open savepoint, each with the steps reached since that
     * savepoint.
     */
    List branches = new LinkedList ();

    /**
     * Processes an incoming Savepoint.
     * This method should be called in every transition, that leads into or out of a Savepoint
     * @param deactiveSteps List of RuntimeActivitySetSteps that have been deactivated by the transition
     * @param activeSteps List of RuntimeActivitySetSteps that have been activated by the transition
     * @return true if the transition is from/to a SavePoint and should be stored in the database.
     */
    public boolean processSavepoint (final List deactiveSteps, final List activeSteps)
    {
        // Starts true, so an empty activeSteps list counts as a transition into a savepoint.
        boolean newBranch = true;
        // Check if we already have a Branch for deactiveSteps
        // Branch is only handled separately if all the entering steps are savepoint-steps
        Iterator iter = activeSteps.iterator();
        while (iter.hasNext())
        {
            RuntimeActivitySetStep rStep = (RuntimeActivitySetStep) iter.next();
            // The result is true only if every activated step is a savepoint.
            newBranch = newBranch && rStep.getActivitySetStep().isSavePoint();
        }
        
        if (newBranch)
        {
            createBranches (deactiveSteps, activeSteps);
            return true;
        }
        else
        {
            // At least one target is not a savepoint, so the steps are added to the cache and
            // nothing is stored.
            maintainBranches (deactiveSteps, activeSteps);
            return false;
        }
    }
    
    /**
     * Updates the stored branches in the cache with the activeSteps
     * @param deactiveSteps Steps that were deactivated
     * @param activeSteps Steps that were activated
     */
    protected void maintainBranches (final List deactiveSteps, final List activeSteps)
    {
        // A step contained in several branches extends each of them.
        Iterator iter = deactiveSteps.iterator();
        while (iter.hasNext())
        {
            RuntimeActivitySetStep rStep = (RuntimeActivitySetStep) iter.next();
    
            Iterator iter2 = branches.iterator();
            while (iter2.hasNext())
            {
                SavepointBranch branch = (SavepointBranch) iter2.next();
                // Check if branch exists
                if (branch.containsStep (rStep))
                {
                    // Every activated step is added, including any that already belong to the
                    // branch.
                    branch.addSteps (activeSteps);
                }
            }
        }        
    }
    /**
     * Creates branches for all activeSteps (in Most cases this should be exactly one)
     * @param deactiveSteps Steps that were deactivated
     * @param activeSteps Steps that were activated
     */
    protected void createBranches (final List deactiveSteps, final List activeSteps)
    {
        // Keeps insertion order and drops steps that appear in more than one branch.
        Set allSteps = new LinkedHashSet();
        // Try to find possible branches for these steps
        Iterator iter = deactiveSteps.iterator();
        while (iter.hasNext())
        {
            RuntimeActivitySetStep rStep = (RuntimeActivitySetStep) iter.next();

            Iterator iter2 = branches.iterator();
            while (iter2.hasNext())
            {
                SavepointBranch branch = (SavepointBranch) iter2.next();
                // Check if branch exists
                if (branch.containsStep (rStep))
                {
                    // remove the branch - it will be replaced by the appropriate new branches later on.
                    iter2.remove();
                    // Removes the closed branch's steps, master included, so they can be persisted
                    // in one go.
                    allSteps.addAll (branch.getSteps());
                }
            }
        }
        
        iter = activeSteps.iterator();
        while (iter.hasNext())
        {
            RuntimeActivitySetStep rStep = (RuntimeActivitySetStep) iter.next();
            // Each savepoint step that was entered starts its own branch.
            createBranch (rStep);
        }
        // Remove all activities which will be written to the database with the next SavePoint
        deactiveSteps.clear();
        // The caller's list is changed in place, so the later executeTransition persists the
        // cached steps instead of only the steps it passed in. When no branch matches, the list is
        // left empty.
        deactiveSteps.addAll (allSteps);
    }

    /**
     * Creates a branch to the supplied step
     * @param rStep activeStep that created this branch
     */
    public void createBranch (final RuntimeActivitySetStep rStep)
    {
        SavepointBranch branch = new SavepointBranch (rStep);
        branches.add (branch);
    }
}
