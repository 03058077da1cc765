/*
 * Checks that parallel splits and joins in an ActivitySet line up by labelling each reached step
 * with a dotted branch name, "1" at the initial step. validate() resets all shared maps and sets,
 * then walks transitions depth-first through validate(branch, step) and validateTransition;
 * validateSplit gives each target of a multi-output transition its own child branch, and
 * multi-input transitions wait in convergeSet until resolveConvergence finds every source step
 * labelled. A join resumes on the split's branch once it gathers all of its children, otherwise on
 * a new child of their common ancestor. Leftover joins, unlabelled steps and a terminal step off
 * branch "1" become errors.
 */
package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetLink;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.Error;
import com.lorvetro.compatibility.client.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParallelValidator {
    private ActivitySet set;

    /**
     * Maps each ActivitySetStep to the branch it was first reached on; a step stays unmapped until
     * the walk reaches it, which is how validate() finds unassigned steps and validateJoin finds
     * sources not yet visited.
     */
    private Map branchMap;

    /**
     * Parent branch to the child branches createChildBranch made under it, in creation order.
     */
    private Map<String, List<String>> branchTreeMap;

    /**
     * Parent branch to the number of its last child, so child numbers are not reused within one
     * validate() run.
     */
    private Map branchCounterMap;

    /**
     * Transitions with more than one incoming link, parked when first met; entries stay here after
     * resolving, and validate() subtracts resolvedConvergenceSet at the end.
     */
    private Set convergeSet;

    private Set resolvedConvergenceSet;

    /**
     * Keys of the form branch@transitionName already walked, so a transition reached again on the
     * same branch, as in a loop, is not followed twice.
     */
    HashSet<String> visitedvalidateTransition;

    private final static String BRANCH_DELIM = ".";

    private final static String BRANCH_ROOT = "1";

    /**
     * Branch a join continues on, mapped to the incoming branches it merged; traceBackCollect
     * counts those as covered when a later join climbs through that branch.
     */
    private HashMap<String, List<String>> branchSubs;

    /**
     * Branch that split, mapped to every child branch its split created; a join returns to that
     * branch only after covering each of them.
     */
    private HashMap<String, List<String>> branchSplits;

    private HashMap<String, List<String>> specialSplits;

    /**
     * Outgoing branch chosen for each join transition, so a repeated resolution reuses it instead
     * of creating another child.
     */
    private HashMap<ActivitySetTransition, String> activitySetTransition;

    public ParallelValidator(ActivitySet atSet) {
        set = atSet;
    }

    /**
     * Entry point: recreates all working state on each call, then walks from the initial step on
     * the root branch.
     */
    public Response validate() {
        branchMap = new HashMap();
        convergeSet = new HashSet();
        branchTreeMap = new HashMap<String, List<String>>();
        branchCounterMap = new HashMap();
        resolvedConvergenceSet = new HashSet();
        branchSubs = new HashMap<String, List<String>>();
        branchSplits = new HashMap<String, List<String>>();
        visitedvalidateTransition = new HashSet<String>();
        activitySetTransition = new HashMap<ActivitySetTransition, String>();

        Response resp = validate(BRANCH_ROOT, set.getInitialStep());
        // Null when the terminal step was never reached, which also fails the root-branch check
        // below.
        String terminalBranch = (String) branchMap.get(set.getTerminalStep());

        // Only joins whose incoming steps were never all labelled remain here, and each is
        // reported once.
        convergeSet.removeAll(resolvedConvergenceSet);

        Iterator iter = convergeSet.iterator();
        while (iter.hasNext()) {
            ActivitySetTransition trans = (ActivitySetTransition) iter.next();
            resp.addError(new Error(trans, "8125", new String[] { "Unresolved join" }));
        }

        iter = set.getSteps().iterator();
        while (iter.hasNext()) {
            ActivitySetStep step = (ActivitySetStep) iter.next();
            if (null == branchMap.get(step)) {
                resp.addError(new Error(step, "8125", new String[] { "Unassigned step" }));
            }
        }

        if (!BRANCH_ROOT.equals(terminalBranch)) {
            resp.addError(new Error(set.getTerminalStep(), "8125", new String[] { "Initial step and terminal step are on different branches" }));
        }

        return resp;
    }

    /**
     * Labels a step on its first visit and follows its outgoing transitions, then retries parked
     * joins, since this step may be the last missing source of one. A step already labelled with
     * the same branch is a no-op; one labelled differently is reached by two parallel branches
     * without a join and is reported.
     */
    private Response validate(String branch, ActivitySetStep step) {
        Response resp = new Response();
        String listedBranch = (String) branchMap.get(step);
        if (null == listedBranch) {
            branchMap.put(step, branch);

            Iterator iter = set.getOutgoingTransitions(step).iterator();
            while (iter.hasNext()) {
                ActivitySetTransition trans = (ActivitySetTransition) iter.next();

                int inCount = set.getIncomingLinks(trans).size();
                if (0 == inCount) {
                    continue;
                }

                if (1 < inCount) {
                    // this is an unresolved convergence. we
                    // save this convergence but it'll be decided
                    // later
                    convergeSet.add(trans);
                } else {
                    resp.addErrors(validateTransition(branch, trans).getErrors());
                }
            }

            // now we resolve all convergences
            resp.addErrors(resolveConvergence().getErrors());
        } else if (!listedBranch.equals(branch)) {
            resp.addError(new Error(step, "8125", new String[] { "This step is connected from diverged branches" }));
            return resp;
        }

        return resp;
    }

    /**
     * One outgoing link keeps the branch, several go to validateSplit, and none ends the path. The
     * visited key pairs the branch with the transition name, so a transition can still be walked
     * once on each distinct branch.
     */
    private Response validateTransition(String branch, ActivitySetTransition trans) {
        Response resp = new Response();

        if (visitedvalidateTransition.contains(branch + "@" + trans.getName()))
            return resp;

        visitedvalidateTransition.add(branch + "@" + trans.getName());

        int outCount = set.getOutgoingLinks(trans).size();
        if (1 == outCount) {
            resp.addErrors(validate(branch, (ActivitySetStep) set.getOutgoingSteps(trans).get(0)).getErrors());
        } else if (1 < outCount) {
            resp.addErrors(validateSplit(branch, trans).getErrors());
        }

        return resp;
    }

    private Response resolveConvergence() {
        // Iterates a copy because walking past a resolved join can add entries to convergeSet and
        // re-enter this method; a null from validateJoin leaves the transition pending for a later
        // call, while any other response marks it resolved, even one that carries errors.
        Iterator iter = new HashSet(convergeSet).iterator();
        Response resp = new Response();
        while (iter.hasNext()) {
            ActivitySetTransition trans = (ActivitySetTransition) iter.next();
            if (resolvedConvergenceSet.contains(trans)) {
                continue; // already resolved
            }
            Response childResp = validateJoin(trans);
            if (null != childResp) {
                resolvedConvergenceSet.add(trans);
                resp.addErrors(childResp.getErrors());
            }
        }

        return resp;
    }

    /**
     * Returns null to defer when a source step is still unlabelled or no outgoing branch can be
     * chosen yet. Example: sources on 1.1 and 1.2 give joinBranches [1.1, 1.2]; two sources on the
     * same branch return an error response instead.
     */
    private Response validateJoin(ActivitySetTransition trans) {
        Response resp = new Response();
        Iterator iter = set.getIncomingLinks(trans).iterator();
        List<String> joinBranches = new CopyOnWriteArrayList<String>();
        while (iter.hasNext()) {
            ActivitySetLink link = (ActivitySetLink) iter.next();
            ActivitySetStep step = (ActivitySetStep) link.getFrom();
            String inBranch = (String) branchMap.get(step);

            if (null == inBranch) {
                return null; // indicator to stop the validation
            }

            if (joinBranches.contains(inBranch)) {
                // the join step itself must be resolved into distinct branches.
                // steps that directly converge must be separated by a step
                resp.addError(new Error(trans, "8125", new String[] { "Joining steps of the same branch" }));
                return resp;
            }

            joinBranches.add(inBranch);
        }

        String outBranch = null;
        if (activitySetTransition.containsKey(trans)) {
            outBranch = activitySetTransition.get(trans);
        } else {
            outBranch = joinParentBranches(trans, resp, joinBranches);
        }

        if (null == outBranch) {
            return null; // signal that we cannot process this yet
        }

        // Only the first join onto a branch records its merged branches; later joins reusing that
        // branch leave them unchanged.
        if (!branchSubs.containsKey(outBranch)) {
            branchSubs.put(outBranch, joinBranches);
        }

        resp.addErrors(validateTransition(outBranch, trans).getErrors());

        return resp;
    }

    /**
     * Rejects a join that includes the root branch, then checks each branch against its parent's
     * child list before choosing the joint branch.
     */
    private String joinParentBranches(ActivitySetTransition trans, Response resp, List<String> joinBranches) {
        String topBranch = "";
        Iterator iter = joinBranches.iterator();
        // get the top-most for room for joining
        while (iter.hasNext()) {
            String branch = (String) iter.next();
            if (BRANCH_ROOT.equals(branch)) {
                resp.addError(new Error(trans, "8125", new String[] { "Root branch cannot be joined" }));
                return null;
            }

            String parentBranch = getParentBranch(branch);
            topBranch = getTopBranch(parentBranch, topBranch);

            List childBranches = (List) branchTreeMap.get(parentBranch);
            if (!childBranches.contains(branch)) {
                return null; // parent not ready yet
            }
        }

        return getJointBranch(trans, joinBranches, resp);
    }

    /**
     * Starts from the join branch with the fewest dot-separated parts, taking the first one on a
     * tie (1.2 from [1.1.1, 1.2]); getCommonAccess then widens it to the deepest ancestor shared
     * by all.
     */
    private String getJointBranch(ActivitySetTransition trans, List<String> joinBranches, Response resp) {
        int miniSize = 10000;
        String minB = "";
        for (String indi : joinBranches) {
            if (BRANCH_ROOT.equals(indi)) {
                resp.addError(new Error(trans, "8125", new String[] { "Root branch cannot be joined" }));
                return null;
            }

            String[] bs = indi.split("\\.");
            if (bs.length < miniSize) {
                miniSize = bs.length;
                minB = indi;
            }
        }

        String common = getCommonAccess(joinBranches, minB, resp);
        return getBranchForJoin(joinBranches, common, trans);
    }

    /**
     * Collects, in sets, the branches reached by climbing from each join branch toward common. If
     * sets then holds every child of common's split, that split is closed and the path resumes on
     * common; otherwise it resumes on a fresh child. Example: 1 split into 1.1 and 1.2, joined
     * from both, resumes on 1; joining only 1.1 and 1.2 of a three-way split gives 1.4 when 1.3 is
     * the last child of 1.
     */
    private String getBranchForJoin(List<String> joinBranches, String common, ActivitySetTransition trans) {
        HashSet<String> sets = new HashSet<String>();
        sets.addAll(joinBranches);
        CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<String>(joinBranches);
        HashSet<String> alreadyVisited = new HashSet<String>();

        // Works as a queue: traceBackCollect appends parents and merged branches, and each head is
        // removed after its climb, so the loop ends once nothing new is appended.
        while (list.size() > 0) {
            String visit = list.get(0);
            alreadyVisited.add(visit);
            traceBackCollect(visit, common, sets, list, alreadyVisited);
            list.remove(visit);
        }

        List<String> ls = branchSplits.get(common);

        String neB = null;

        if (sets.containsAll(ls)) {
            neB = common;
        } else {
            neB = createChildBranch(common);
        }

        activitySetTransition.put(trans, neB);
        return neB;
    }

    /**
     * Climbs from b toward accessor, adding each branch and the branches merged into it to sets
     * and queueing the unvisited ones. The climb stops at a parent whose split is not yet fully in
     * sets, since that split is still open; otherwise the parent is queued as well.
     */
    private void traceBackCollect(String b, String accessor, Set<String> sets, List<String> ls, HashSet<String> alreadyVisited) {
        String parent = b;
        while (!parent.equals(accessor)) {
            sets.add(parent);
            if (branchSubs.containsKey(parent)) {
                List<String> ps = branchSubs.get(parent);
                for (String indi : ps) {
                    if (!alreadyVisited.contains(indi)) {
                        ls.add(indi);
                    }

                    sets.add(indi);
                }
            }

            parent = getParentBranch(parent);
            List<String> split = branchSplits.get(parent);
            if (split != null && !sets.containsAll(split)) {
                break;
            }
            ls.add(parent);
        }
    }

    private String getCommonAccess(List<String> joinBranches, String minB, Response resp) {
        for (String indi : joinBranches) {
            if (indi.length() < minB.length()) {
                return getCommonAccess(joinBranches, getParentBranch(minB), resp);
            }

            // A branch lies under minB only if it is minB or starts with minB and a delimiter, so
            // "1.1" is not taken as a prefix of "1.10".
            if (!indi.equals(minB) && !indi.startsWith(minB + BRANCH_DELIM)) {
                return getCommonAccess(joinBranches, getParentBranch(minB), resp);
            }
        }

        return minB;
    }

    private String findJoinBranch(Set joinCandidates, String topBranch) {
        // first we add the most top branch for room for joining
        joinCandidates.add(topBranch);

        // within the join step space, the single branch that is the join turns
        // out to be the last branch to be created/seen.
        // this following strategy assumes that the sequence of validation
        // events are such
        // that those events for the join branch with the higher ID value will
        // come after
        // those events for branches that converge into the join branch itself.
        // this way
        // we will have the "natural" join branch among the remaining in the
        // list (after
        // accounting for the top-most branch)
        if (1 == joinCandidates.size()) {
            return (String) joinCandidates.iterator().next();
        }

        if (0 == joinCandidates.size()) {
            // this should not happen anyway, ever.
            return createChildBranch(topBranch);
        }

        Set newCandidates = new HashSet();
        boolean tryAgain = false;

        Iterator iter = joinCandidates.iterator();
        while (iter.hasNext()) {
            String candidate = (String) iter.next();

            if (topBranch.equals(candidate)) {
                continue;
            }

            if (0 == countChildBranches(candidate)) {
                // this particular candidate has no children, so we just
                // sidestep
                // this one and climb up to it's parent and try again
                newCandidates.add(getParentBranch(candidate));

                // the candidate can be removed from existence since no
                // other sibling branches could have it as parent
                removeBranch(candidate);

                tryAgain = true;
            } else {
                newCandidates.add(candidate);
            }
        }

        if (tryAgain) {
            return findJoinBranch(newCandidates, topBranch);
        } else {
            return createChildBranch(topBranch);
        }
    }

    private int countChildBranches(String branch) {
        List lst = (List) branchTreeMap.get(branch);
        if (null == lst) {
            return 0;
        } else {
            return lst.size();
        }
    }

    private void removeBranch(String branch) {
        String parentBranch = getParentBranch(branch);
        List lst = (List) branchTreeMap.get(parentBranch);
        if (null != lst) {
            lst.remove(branch);
        }
    }

    /**
     * Names children from a per-parent counter starting at 1: the first child of 1.2 is 1.2.1, the
     * next 1.2.2. The name is also appended to the parent's list in branchTreeMap, which
     * joinParentBranches checks.
     */
    private String createChildBranch(String branch) {
        Integer count = (Integer) branchCounterMap.get(branch);
        List lst = (List) branchTreeMap.get(branch);
        if (null == count) {
            count = new Integer(1);
        } else {
            count = new Integer(count.intValue() + 1);
        }
        branchCounterMap.put(branch, count);

        String newBranch = branch + BRANCH_DELIM + count;

        if (null == lst) {
            lst = new ArrayList();
            branchTreeMap.put(branch, lst);
        }

        lst.add(newBranch);
        return newBranch;
    }

    /**
     * Returns the leading dot-separated parts the two names share, or branch itself when topBranch
     * is empty or equal; 1.2.3 and 1.2.5 give 1.2.
     */
    private String getTopBranch(String branch, String topBranch) {
        if (0 == topBranch.length()) {
            return branch;
        }

        if (topBranch.equals(branch)) {
            return branch;
        }

        String commonBranch = "";
        StringTokenizer tokenIzer = new StringTokenizer(topBranch, BRANCH_DELIM);
        StringTokenizer bTokenIzer = new StringTokenizer(branch, BRANCH_DELIM);

        while (tokenIzer.hasMoreTokens() && bTokenIzer.hasMoreTokens()) {
            String token = tokenIzer.nextToken();
            String bToken = bTokenIzer.nextToken();
            if (!token.equals(bToken)) {
                break;
            }

            if (0 == commonBranch.length()) {
                commonBranch += token;
            } else {
                commonBranch += BRANCH_DELIM + token;
            }
        }

        return commonBranch;
    }

    /**
     * Drops the last dot-separated part: 1.2.3 gives 1.2, and 1 gives the empty string.
     */
    private String getParentBranch(String branch) {
        int pos = branch.lastIndexOf(BRANCH_DELIM);
        if (pos < 0) {
            return "";
        } else {
            return branch.substring(0, pos);
        }
    }

    private Response validateSplit(String branch, ActivitySetTransition trans) {
        Response resp = new Response();
        Iterator iter = set.getOutgoingSteps(trans).iterator();
        ArrayList<String> brchs = new ArrayList<String>();
        ArrayList<ActivitySetStep> steps = new ArrayList<ActivitySetStep>();

        while (iter.hasNext()) {
            ActivitySetStep branchStep = (ActivitySetStep) iter.next();

            // we create branches for each one
            String newBranch = createChildBranch(branch);
            brchs.add(newBranch);
            steps.add(branchStep);
        }

        // Recorded before any child is walked, so a join met during the recursion can already
        // compare its branches with the full list for this split.
        branchSplits.put(branch, new ArrayList<String>(brchs));

        for (int i = 0; i < brchs.size(); i++) {
            // call validate recursively after creating the branch
            // that we will be navigating through
            resp.addErrors(validate(brchs.get(i), steps.get(i)).getErrors());
        }

        return resp;
    }
}
