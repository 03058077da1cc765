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

/**
 * Checks that every split in an activity set is later joined consistently. Branches are dotted
 * paths from root "1": a split of branch "1.2" into two steps yields child branches "1.2.1" and
 * "1.2.2". All state is rebuilt by each call to validate(), so one instance may be reused, but not
 * from two threads at once.
 */
public class ParallelValidator {
    private Map branchMap;
    private Map<String,List<String>> branchTreeMap;
    private Map<String,Integer> branchCounterMap;
    private Set convergeSet;
    private Set resolvedConvergenceSet;
    
    /**
     * Keys are "branch@transitionName", so a transition is followed at most once per branch, which
     * stops cycles from recursing forever.
     */
    HashSet<String> visitedvalidateTransition;

    private static final String BRANCH_DELIM = ".";
    private static final String BRANCH_ROOT = "1";
    
    private HashMap<String, List<String>> branchSubs;//parent branch and it's sub-branches
    private HashMap<String, List<String>> branchSplits;//parent branch and it's split sub-branches
    private HashMap<String, List<String>> specialSplits;//parent branch and it's split sub-branches
    private HashMap<ActivitySetTransition, String> activitySetTransition;
    
    private ActivitySet set;
    public ParallelValidator(ActivitySet set)
    {
        this.set = set;
    }
    /*
     * This entry point is always the initial step.
     */
    public Response validate()
    {
        branchMap = new HashMap();
        convergeSet = new HashSet();
        branchTreeMap = new HashMap<String,List<String>>();
        branchCounterMap = new HashMap<String,Integer>();
        resolvedConvergenceSet = new HashSet();
        branchSubs = new HashMap<String, List<String>>();
        branchSplits = new HashMap<String, List<String>>();
        visitedvalidateTransition  = new HashSet<String>();
        activitySetTransition = new HashMap<ActivitySetTransition, String>();
        
        //Start from the initial step, i.e. branch[1]
        Response resp = validate(BRANCH_ROOT,set.getInitialStep());
        //The terminal step is supposed to be on the root branch 1
        String terminalBranch = (String)branchMap.get(set.getTerminalStep());

        // Joins that never resolved, because some incoming step was never reached or no join
        // branch could be found, are reported once each here.
        convergeSet.removeAll(resolvedConvergenceSet);
        Iterator iter = convergeSet.iterator();
        while(iter.hasNext())
        {
            ActivitySetTransition trans = (ActivitySetTransition) iter.next();
            resp.addError(new Error(trans, "8125", new String[]{"Unresolved join"}));
        }
        

        //check each step must be linked somehow from the starting step; 
        //otherwise, they are unassigned and thereby isolated
        iter = set.getSteps().iterator();
        while( iter.hasNext() )
        {
            ActivitySetStep step = (ActivitySetStep) iter.next();
            if( branchMap.get(step) == null )
            {
                resp.addError(new Error(step, "8125", new String[]{"Unassigned step"}));
            }
        }

        if( ! BRANCH_ROOT.equals(terminalBranch))
        {
            resp.addError(
                new Error(set.getTerminalStep(),"8125",new String[]
                    { "Initial step and terminal step are on different branches" }));
        }
        return resp;
    }
    
    /**
     * 
     * validate process starts from initial step continually until reaching terminator step.
     * 
     *  */ 
    private Response validate(String branch, ActivitySetStep step)
    {
        Response resp = new Response();
        String listedBranch = (String)branchMap.get(step);
        if( listedBranch == null )
        {
            // The branch is recorded before the outgoing transitions are followed, so a loop back
            // to this step on the same branch ends in the else-if below instead of recursing.
            branchMap.put(step, branch);
            //For each outgoing transition
            Iterator iter = set.getOutgoingTransitions(step).iterator();
            while( iter.hasNext() )
            {
                ActivitySetTransition trans = (ActivitySetTransition) iter.next();
                int inCount = set.getIncomingLinks(trans).size();
                // A transition with no incoming link is never fired and is skipped; one with
                // several incoming links is a join and waits in convergeSet until every source
                // step has a branch.
                if( inCount == 0 )
                {
                    //unfired transition
                }
                else if( 1 < inCount )
                {
                    //Found convergence
                    convergeSet.add(trans);
                }
                else
                {
                    //Only one in-link, continue validating
                    resp.addErrors(validateTransition(branch, trans).getErrors());
                }
            }
            
            //quickly go over all resolved convergence
            resp.addErrors(resolveConvergence().getErrors());
        }
        else if( ! listedBranch.equals(branch) )
        {
            //connected from two streams
            resp.addError(
                new Error(step, "8125",
                    new String[]{"This step is connected from diverged branches"}));
        }
        return resp;
    }
    /**
     * 
     * Validates the steps reached through the given transition on the given branch.
     * 
     *  */ 
    private Response validateTransition(String branch, ActivitySetTransition trans)
    {
        Response resp = new Response();
        if(this.visitedvalidateTransition.contains(branch+"@"+trans.getName())){
            return resp;
        }
        this.visitedvalidateTransition.add(branch+"@"+trans.getName());
        
        int outCount = set.getOutgoingLinks(trans).size();
        // With no outgoing links nothing follows; with exactly one, the walk stays on the same
        // branch; with more, the transition is a split.
        if(1 == outCount)
        {
            ActivitySetStep outStep = (ActivitySetStep)(set.getOutgoingSteps(trans).get(0));
            resp.addErrors(validate(branch, outStep).getErrors());
        }
        else if( 1 < outCount )
        {
            resp.addErrors(validateSplit(branch,trans).getErrors());
        }
        
        return resp;
    }
    
    /**
     * Returns errors only for joins that resolved during this call; joins still pending stay in
     * convergeSet without error.
     */
    private Response resolveConvergence()
    {
        //Use a HashSet to avoid concurrent modification exception
        Iterator iter = new HashSet(convergeSet).iterator();
        Response resp = new Response();
        while( iter.hasNext() )
        {
            ActivitySetTransition trans = (ActivitySetTransition) iter.next();
            if(resolvedConvergenceSet.contains(trans)){
                continue;
            }
            Response childResp = validateJoin(trans);
            if( childResp != null )
            {
                //This convergence is resolved
                resolvedConvergenceSet.add(trans);
                resp.addErrors(childResp.getErrors());
            }
        }
        return resp;
    }
    
    /**
     * Returns null while the join cannot be decided yet, so the caller retries it later. A
     * non-null response, even one holding errors, marks the join as resolved.
     */
    private Response validateJoin(ActivitySetTransition trans)
    {
        Response resp = new Response();
        Iterator iter = set.getIncomingLinks(trans).iterator();
        List<String> joinBranches = new CopyOnWriteArrayList<String>();
        //Check each in link is matched
        while(iter.hasNext())
        {
            ActivitySetLink link = (ActivitySetLink)iter.next();
            ActivitySetStep step = (ActivitySetStep)link.getFrom();
            String inBranch = (String) branchMap.get(step);
            
            if( inBranch == null )
            {
                //This join is pending on some step that hasn't been assigned yet.
                //Wait for the correct moment.
                //Please note that there is no other way to map a join to a step except via branchMap
                return null;
            }
            else if(joinBranches.contains(inBranch))
            {
                //Already in the joint set.
                resp.addError(
                    new Error(trans, "8125", new String[]{"Joining steps of the same branch"}));
                return resp;
            }
            joinBranches.add(inBranch);
        }
        //Find proper branch to join
        String outBranch = null;
        // A join branch chosen earlier is reused, so retrying the join cannot create more child
        // branches.
        if(activitySetTransition.containsKey(trans)){
            outBranch = (String)activitySetTransition.get(trans);
        }else{
            outBranch = joinParentBranches(trans,resp,joinBranches);
        }
        
        if( outBranch == null )
        {
            //Pending the convergence
            return null;
        }
        // Records which branches fed into the join branch; traceBackCollect reads this to treat
        // them as merged.
        if(!branchSubs.containsKey(outBranch)){
            branchSubs.put(outBranch, joinBranches);
        }
        
        resp.addErrors(validateTransition(outBranch, trans).getErrors());
        return resp;
    }
    
    /**
     * Returns null with an error when the root branch is an input. Returns null without one when
     * an input branch was removed from its parent's children, which leaves the join pending.
     * topBranch is computed but not used in the result.
     */
    private String joinParentBranches(ActivitySetTransition trans,Response resp,List<String> joinBranches){
        String topBranch = "";
        
        Iterator it = joinBranches.iterator();
        while(it.hasNext()){
            String branch = (String)it.next();
            if(BRANCH_ROOT.equals(branch))
            {
                resp.addError(
                    new Error(trans, "8125", new String[]{"Root branch cannot be joined"}));
                return null;
            }
            String parentBranch = getParentBranch(branch);
            topBranch = getTopBranch(parentBranch,topBranch);
            // A branch's parent always gets an entry from createChildBranch, so this list is not
            // null for any branch created here.
            List childBranches = branchTreeMap.get(parentBranch);
            //If parent of branch does NOT contains the branch, return invalid
            if(!childBranches.contains(branch)){
                return null;
            }
        }
        
        
        return this.getJointBranch(trans, joinBranches, resp);
    }
    
    /**
     * 
     * find join branch
     * 
     * @param trans transition
     * @param joinBranches join branches
     * @return jointBranch
     */
    private String getJointBranch(ActivitySetTransition trans,List<String> joinBranches,Response resp){
        // Picks the input branch with the fewest dotted levels as the start for the
        // common-ancestor search; 10000 only needs to exceed any real depth.
        int miniSize = 10000;
        String minB = "";
        for(String indi:joinBranches){
            if(BRANCH_ROOT.equals(indi)){
                resp.addError(
                    new Error(trans, "8125", new String[]{"Root branch cannot be joined"}));
                return null;
            }
            String[] bs = indi.split("\\.");
            if(bs.length < miniSize){
                miniSize = bs.length;
                minB = indi;
            }
        }
        
        String common = getCommonAccess(joinBranches,minB,resp);
         
        return getBranchForJoin(joinBranches,common,trans);
    }
    
    /**
     * 
     * find join branch
     * 
     * @param joinBranches
     * @param common
     * @param trans
     * @return jointBranch
     */
    private String getBranchForJoin(List<String> joinBranches,String common,ActivitySetTransition trans){
        // Collects every branch covered by the joined inputs by walking up toward common. If this
        // covers every split child of common, the join returns to common itself. Otherwise it
        // opens a new child branch under common. Example: common "1", split children "1.1" and
        // "1.2", both joined, so the result is "1".
        HashSet<String> sets = new HashSet<String>();
        sets.addAll(joinBranches);
        
        CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<String>(joinBranches);
        HashSet<String> alreadyVisited = new HashSet<String>();
        while(list.size()>0){
            String visit = list.get(0);
            alreadyVisited.add(visit);
            traceBackCollect(visit, common, sets, list,alreadyVisited);
            list.remove(visit);
        }
        
        List<String> ls = branchSplits.get(common);
        
        String neB = null;
        
        if(sets.containsAll(ls)){
            neB = common;
        }else{
            neB = createChildBranch(common);
        }
        
        this.activitySetTransition.put(trans, neB);
        return neB;
    }
    
    /**
     * 
     * visit the target branch to get the related sub-transition Structure.
     * 
     */
    private void traceBackCollect(String b,String accessor,Set<String> sets,List<String> ls,HashSet<String> alreadyVisited){
        // Walks up from b to accessor, marking branches as covered and queueing merged
        // sub-branches. It stops early at a parent whose split children are not all covered, since
        // that parent has not fully merged yet.
        String parent = b;
        while(!parent.equals(accessor)){
            sets.add(parent);
            if(branchSubs.containsKey(parent)){
                List<String> ps = branchSubs.get(parent);
                for(String indi:ps){
                    if(!alreadyVisited.contains(indi)){
                        ls.add(indi);
                    }
                    sets.add(indi);
                }
            }
            parent = getParentBranch(parent);
            List<String> split = branchSplits.get(parent);
            if(split!=null&&!sets.containsAll(split)){
                return;
            }
            ls.add(parent);
        }
           
    }
    
    /**
     * 
     * get accessor of all the lists.
     * 
     *  */ 
    private String getCommonAccess(List<String> joinBranches,String minB,Response resp){
        Iterator iterator=(Iterator) joinBranches.iterator();
        while(iterator.hasNext()){
    		String tem = (String)iterator.next();
    		if(tem.length()<minB.length()){
    		    return getCommonAccess(joinBranches,this.getParentBranch(minB),resp);
    		}
    		
    		if(!tem.equals(minB) && !tem.startsWith(minB + BRANCH_DELIM)){
    		    return getCommonAccess(joinBranches,this.getParentBranch(minB),resp);
    		}
    	}
        return minB;
    }
   
    
    /* 
     * Assumption:
     * assume joinCandidates contains the PARENT Branches of all the joining branches. 
     * We need to find the first candidate that has a child branch or is removed because it
     * doesn't have children before we resign to create a child branch for join.
     */
    private String findJoinBranch(Set joinCandidates,String topBranch)
    {
        //CandidateSet finds both parent and grand parents, which may be irrelevant
        joinCandidates.add(topBranch);//avoiding loop over the topBranch
        
        //Reduced to PRECISE match
        if(  1 == joinCandidates.size())
        {
            //Found the accurate joining point, where no other irrelevant branches are in-between
            return (String)joinCandidates.iterator().next();
        }
        else if(joinCandidates.size() == 0)
        {
            //Found accurate joining point, but there is no branch, so create one
            return createChildBranch(topBranch);
        }
        else
        {
            //At least two candidates, reduce to N-1, or 2
            //However, the last reduction may end up to a parent that doesn't exist yet.
            //When that happens, beware this topBranch (the result of a previous reduction) is
            //on a higher level than the rest of the candidate set. In such case, we need to
            //start over
            Set newCandidates = new HashSet();
            boolean tryAgain = false;
            Iterator iter = joinCandidates.iterator();
            while( iter.hasNext() )
            {
                String candidate = (String) iter.next();
                if( topBranch.equals(candidate) )
                {
                    //Already reduced form this level
                    continue;
                }
                else if( countChildBranches(candidate) == 0 )
                {
                    //Reduce this one
                    newCandidates.add(getParentBranch(candidate));
                    removeBranch(candidate);
                    tryAgain = true;
                }
                else
                {
                    //Denied
                    newCandidates.add(candidate);
                }
            }
            if( tryAgain )
            {
                return findJoinBranch(newCandidates,topBranch);
            }
            else
            {
                return createChildBranch(topBranch);
            }
        }
    }
    private int countChildBranches(String branch)
    {
        List lst = (List)branchTreeMap.get(branch);
        if( lst == null )
        {
            return 0;
        }
        else
        {
            return lst.size();
        }
    }
    
    /**
     * Remove a branchID under the given parent
     * @param branch
     */
    private void removeBranch(String branch)
    {
        String parentBranch = getParentBranch(branch);
        List lst = branchTreeMap.get(parentBranch);
        if( lst != null )
        {
            lst.remove(branch);
        }
    }
    
    /**
     * Create a childBranchID under the given parent, e.g. the initial
     * childBranch of "1.1" is "1.1.1"; "1.1.1" as the parent, the next
     * childBranch would be "1.1.2".
     * @param branch
     * @return
     */
    private String createChildBranch(String branch)
    {
        // The counter only grows and is never reduced by removeBranch, so a number is never handed
        // out twice under one parent.
        Integer count = (Integer)branchCounterMap.get(branch);
        List lst = (List)branchTreeMap.get(branch);
        if( count == null)
        {
            count = new Integer(1);
        }
        else
        {
            count = new Integer(count.intValue() + 1);
        }
        //Update the branchCounterMap
        branchCounterMap.put(branch, count);
        
        String newBranch = branch + BRANCH_DELIM + count;
        if( lst == null )
        {
            lst = new ArrayList();
            branchTreeMap.put(branch, lst);
        }
        //Update the branchTreeMap
        lst.add(newBranch);
        return newBranch; 
    }

    
    /**
     * find the common ancestor of the given branch and the top branch found so far.
     * */ 
    private String getTopBranch(String branch,String topBranch)
    {
        // An empty topBranch means no branch has been seen yet. Otherwise the result is the
        // longest run of matching leading segments; "1.2.3" and "1.2.4" give "1.2".
        if( topBranch.length() == 0 )
        {
            return branch;
        }
        else if (topBranch.equals(branch) )
        {
            return branch;
        }
        else
        {
            String commonBranch = "";
            StringTokenizer tokenIzer = new StringTokenizer(topBranch,BRANCH_DELIM);
            StringTokenizer bTokenIzer = new StringTokenizer(branch,BRANCH_DELIM);
            while( tokenIzer.hasMoreTokens() && bTokenIzer.hasMoreTokens() )
            {
                String token = tokenIzer.nextToken();
                String bToken = bTokenIzer.nextToken();
                if( ! token.equals(bToken) )
                {
                    break;
                }
                if( commonBranch.length() == 0 )
                {
                    commonBranch = commonBranch + token;
                }
                else 
                {
                    commonBranch = commonBranch + BRANCH_DELIM + token;
                }
            }
            return commonBranch;
        }
    }
    
    /*
     * Assume there is no leading delimeter
     */
    private String getParentBranch(String branch)
    {
        // A branch with no delimiter, such as the root, has parent "".
        int pos = branch.lastIndexOf(BRANCH_DELIM);
        if( pos < 0 )
        {
            return "";
        }
        else
        {
            return branch.substring(0,pos);
        }
    }
    /*
     * Creates a child branch for each outgoing step of the split and validates each of them.
     */
    private Response validateSplit(String branch, ActivitySetTransition trans)
    {
        // All child branches are created and recorded in branchSplits before any child is walked,
        // so joins met during the walk see the complete split.
        Response resp = new Response();
        Iterator iter = set.getOutgoingSteps(trans).iterator();
        ArrayList<String> brchs = new ArrayList<String>();
        ArrayList<ActivitySetStep> steps = new ArrayList<ActivitySetStep>();
        while( iter.hasNext() )
        {
            ActivitySetStep branchStep = (ActivitySetStep)iter.next();
            String newBranch = createChildBranch(branch);
            brchs.add(newBranch);
            steps.add(branchStep);
        }
        
        branchSplits.put(branch, new ArrayList<String>(brchs));
        for(int i=0 ; i<brchs.size();i++ ){
            resp.addErrors(this.validate(brchs.get(i), steps.get(i)).getErrors());
        }
        return resp;
    }

}
