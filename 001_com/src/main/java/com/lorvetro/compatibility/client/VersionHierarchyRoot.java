/*
 * Models a versioned object hierarchy around one root DVersionedObject and batches versioning
 * state-change requests for it. Construction walks the root's parent and child relationships and
 * indexes a VersionedObject wrapper for each reachable node, keyed by a type-and-key string.
 * Requests queued by addChangeRequest are sent together through applyChanges to the flexible state
 * model manager. The public proposeTransition projects the root's new state onto a copy. When the
 * VERSIONING_ENGAGE global property is true, it then runs vertical rule checks on each projected
 * node; each violation can propose transitions or effectivity changes for related nodes, and those
 * are checked in turn.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.FlexibleStateModelUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeRequest;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeResponse;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DVersionedObject;
import com.lorvetro.shopflow.common.dataobjects.DVersionedRelationShipNode;
import com.lorvetro.shopflow.common.dataobjects.DVersioningViolation;
import com.lorvetro.shopflow.common.dataobjects.DViolationDetail;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.Vector;

public class VersionHierarchyRoot extends AbstractClient implements
        Serializable
{
    /**
     * Root data object. Its type and key are also the lookup key for getRootVersionObject, and the
     * default root for every public proposal.
     */
    private DVersionedObject m_root;

    /**
     * Maps the getKey(type, key) string to the VersionedObject wrapper built by buildTreeInfo. The
     * first wrapper stored for a key stays; later visits of the same key add nothing.
     */
    private HashMap m_treeInfo = new HashMap();

    /**
     * Requests queued by both addChangeRequest overloads, in call order; the no-argument
     * applyChanges sends them as one array.
     */
    private ArrayList m_changeReq = new ArrayList();

    /**
     * Inner response of the last successful applyChange_ call; a failed call leaves it as it was.
     */
    private DStateChangeResponse m_resp;

    /**
     * Change requests built during one proposal run; cleanQueue replaces it at the start of each
     * public proposeTransition.
     */
    private ArrayList proposedChangeList = new ArrayList();

    /**
     * Violations found for projected nodes during one proposal run, in the order the nodes were
     * checked.
     */
    private ArrayList proposedErrors = new ArrayList();

    /**
     * Passes a fresh empty DVersionedObject to the data constructor, which already indexes that
     * root. The two buildTreeInfo calls below then find the root's key present and return at once.
     */
    protected VersionHierarchyRoot(Server server)
    {
        this(new DVersionedObject(), server);
        markNew();

        buildTreeInfo(m_root);
        buildTreeInfo(m_root);
    }

    /**
     * Resolves the node named by a violation detail's object type and key through m_treeInfo. It
     * returns null when that node was not indexed from the root.
     */
    public VersionedObject getVersionedObject(ViolationDetail detail)
    {
        return getNode(((DViolationDetail) detail.getInnerData()).getObjectType(), ((DViolationDetail) detail
                .getInnerData()).getObjectKey());
    }

    /**
     * Stores the data as root and indexes its whole reachable hierarchy, so getNode lookups work
     * from the moment the object exists.
     */
    protected VersionHierarchyRoot(DVersionedObject data, Server server)
    {
        super(data, server);
        m_root = data;
        buildTreeInfo(m_root);
    }

    /**
     * Only default deserialization runs; m_treeInfo and the proposal collections are ordinary
     * fields and are restored with the object rather than rebuilt.
     */
    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException
    {
        // always perform the default de-serialization first
        aInputStream.defaultReadObject();

    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // perform the default serialization for all non-transient, non-static
        // fields
        getInnerData();

        aOutputStream.defaultWriteObject();

    }

    /**
     * Returns null when no wrapper was indexed for this type and key pair.
     */
    private VersionedObject getNode(short nodeType, long key)
    {
        return (VersionedObject) m_treeInfo.get(getKey(nodeType, key));
    }

    /**
     * The extended revision argument is copied onto the request. The request is only queued
     * here and is not sent until applyChanges is called.
     */
    public void addChangeRequest(VersionedObject target, Time effectityStart,
            Time effectityEnd, String transactionName, String extendedRevision)
    {
        // A null start or end Time becomes a null timestamp through toTimestamp and is still set
        // on the request. addProposeChangeRequest instead leaves such fields unset.
        DStateChangeRequest req = new DStateChangeRequest();
        req.setKey(target.getObjectKey());

        req.setEffectivityEndTime(toTimestamp(effectityEnd));
        req.setType(target.getObjectType());
        req.setEffectivityStartTime(toTimestamp(effectityStart));
        req.setTransactionName(transactionName);
        req.setExtendedRevision(extendedRevision);
        m_changeReq.add(req);
    }

    public VersionedObject getRootVersionObject()
    {

        // Goes through the index rather than wrapping m_root again, so the caller gets the same
        // wrapper that buildTreeInfo stored.
        return getNode(m_root.getType(), m_root.getKey());
    }

    /**
     * Maps a client class to the numeric type code carried in change requests; getClientObject
     * maps the same codes back to managers. For example a Route gives 30, and any class not listed
     * gives -1.
     */
    private short getType(Keyed target)
    {

        if (target instanceof Part)
        {
            return 21;
        }
        else if (target instanceof MasterRecipe)
        {
            return 107;
        }
        else if (target instanceof Route)
        {
            return 30;
        }
        else if (target instanceof ActivitySet)
        {
            return 123;
        }
        else if (target instanceof ProcessBillOfMaterials)
        {
            return 109;
        }

        // unsupported target type
        return -1;
    }

    /**
     * Same as the VersionedObject overload, except the type code comes from getType. An
     * unsupported target is still queued, with type -1.
     */
    public void addChangeRequest(Keyed target, Time effectityStart,
            Time effectityEnd, String transactionName, String extendedRevision)
    {
        DStateChangeRequest req = new DStateChangeRequest();
        req.setKey(target.getKey());

        req.setEffectivityEndTime(toTimestamp(effectityEnd));
        req.setType(getType(target));
        req.setEffectivityStartTime(toTimestamp(effectityStart));
        req.setTransactionName(transactionName);
        req.setExtendedRevision(extendedRevision);
        m_changeReq.add(req);
    }

    /**
     * Sends every queued request in queue order. The queue itself is not emptied here.
     */
    public StateChangeResponse applyChanges(Time trxTime, String comments,
            AccessPrivilege accessPrivilege)
    {

        return applyChange_((DStateChangeRequest[]) m_changeReq
                .toArray(new DStateChangeRequest[0]), trxTime, comments,
                accessPrivilege);
    }

    /**
     * Sends only the given proposals, typically those from a ProposalResult, and ignores
     * m_changeReq. Each element must be a VersioningStateChangeRequest, or the cast throws
     * ClassCastException.
     */
    public StateChangeResponse applyChanges(Vector proposedchanges,
            Time trxTime, String comments, AccessPrivilege accessPrivilege)
    {

        DStateChangeRequest[] reqs = new DStateChangeRequest[proposedchanges
                .size()];
        for (int i = 0; i < proposedchanges.size(); i++)
            reqs[i] = (DStateChangeRequest) ((VersioningStateChangeRequest) proposedchanges
                    .get(i)).getInnerData();

        return applyChange_(reqs, trxTime, comments, accessPrivilege);

    }

    /**
     * Depth-first indexing of a node and its relatives. A node with key <= 0 is treated as a link:
     * if its linked type and key are already indexed, its slot in the getNodes array is replaced
     * by the indexed node's data. Otherwise it is left as it is and not indexed. Nodes with a
     * positive key are indexed and recursed into.
     */
    private void buildTreeInfo(DVersionedObject data)
    {
        short type = data.getType();
        long key = data.getKey();
        // This check both prevents duplicate wrappers and ends the recursion when relationships
        // form a cycle, such as a child listing its parent.
        if (m_treeInfo.containsKey(getKey(type, key)))
        {
            return;
        }

        // The node is stored before its relatives are visited, so a relative that points back to
        // it hits the check above instead of recursing again.
        m_treeInfo.put(getKey(type, key), ManagerSupport.createVersionedObject(
                data, getServer()));
        // relation parents
        DVersionedRelationShipNode[] parentNodes = data
                .getRelationshipParents();
        if (parentNodes != null)
            for (int i = 0; i < parentNodes.length; i++)
            {
                DVersionedObject[] datas = parentNodes[i].getNodes();
                for (int j = 0; j < datas.length; j++)
                {

                    // Example: a parent slot with key 0, linked type 30 and linked key 5, is
                    // swapped for the data of the indexed node "TYPE _30KEY_5" if that node was
                    // reached earlier in the walk.
                    if (datas[j].getKey() <= 0)
                    {
                        if (m_treeInfo.containsKey(getKey(
                                datas[j].getLinkedType(), datas[j]
                                        .getLinkedKey())))
                        {
                            datas[j] = (DVersionedObject) ((VersionedObject) m_treeInfo
                                    .get(getKey(datas[j].getLinkedType(),
                                            datas[j].getLinkedKey())))
                                    .getInnerData();

                        }
                    }
                    else
                    {
                        buildTreeInfo(datas[j]);
                    }
                }
            }

        // relation children;
        DVersionedRelationShipNode[] childNodes = data
                .getRalationShipChildren();
        // Children are handled exactly like parents above: links resolved in place, real nodes
        // recursed into.
        if (childNodes != null)
        {
            for (int i = 0; i < childNodes.length; i++)
            {
                DVersionedObject[] datas = childNodes[i].getNodes();
                for (int j = 0; j < datas.length; j++)
                {
                    if (datas[j].getKey() <= 0)
                    {
                        if (m_treeInfo.containsKey(getKey(
                                datas[j].getLinkedType(), datas[j]
                                        .getLinkedKey())))

                        {

                            datas[j] = (DVersionedObject) ((VersionedObject) m_treeInfo
                                    .get(getKey(datas[j].getLinkedType(),
                                            datas[j].getLinkedKey())))
                                    .getInnerData();
                        }
                    }
                    else
                    {
                        buildTreeInfo(datas[j]);
                    } // end if key<=0
                } // end for data
            } // end for child nodes.
        } // end if has childnodes.
    }

    /**
     * Builds the string key used by the tree index, the projected node map, the visited set and
     * the violation map. For example type 30 with key 5 gives "TYPE _30KEY_5".
     */
    private static String getKey(short type, long key)
    {
        return new StringBuilder().append("TYPE _").append(type).append("KEY_")
                .append(key).toString();
    }

    /**
     * Projected nodes in the order they were proposed. A node proposed twice appears twice, as the
     * same object from fakeNodesCollections.
     */
    private ArrayList fakeVersionedObject = new ArrayList();

    /**
     * Validates the vertical rule between a node and each relative not yet in the visited set.
     * With flag true the node is the parent and each child the child; with flag false each parent
     * is the parent and the node the child. Violations go into a map new to this call. The node is
     * marked visited, and any violation stored under its own key is recorded and turned into
     * further proposals.
     */
    private void checkCurrentHierarchyRules(DVersionedObject current,
            HashSet set) throws Exception
    {
        // A node already checked in this run is skipped, so each distinct type and key is
        // validated at most once per proposal.
        if (set.contains(getKey(current.getType(), current.getKey())))
        {
            return;

        }
        DVersionedRelationShipNode[] relationchildrenNodes = current
                .getRalationShipChildren();
        HashMap errorsCollectioner = new HashMap();

        if (relationchildrenNodes != null)
        {
            for (int i = 0; i < relationchildrenNodes.length; i++)
            {
                DVersionedObject[] children = relationchildrenNodes[i]
                        .getNodes();
                if (children != null)
                {
                    for (int k = 0; k < children.length; k++)
                    {
                        // Children already checked are skipped, so each pair is validated only
                        // when its first node is checked.
                        if (!set.contains(getKey(children[k].getType(),
                                children[k].getKey())))
                        {
                            VersioningRulesCheckingUtil
                                    .validateVerticalRule(
                                            true,
                                            current,
                                            children[k],
                                            errorsCollectioner,
                                            relationchildrenNodes[i]
                                                    .getRelationShipKey());

                        }
                    }
                }
            }
        }

        // checking parents
        DVersionedRelationShipNode[] relationparentsNodes = current
                .getRelationshipParents();
        if (relationparentsNodes != null)
        {
            for (int i = 0; i < relationparentsNodes.length; i++)
            {
                DVersionedObject[] parents = relationparentsNodes[i]
                        .getNodes();
                if (parents != null)
                {
                    for (int k = 0; k < parents.length; k++)
                    {

                        if (!set.contains(getKey(parents[k].getType(),
                                parents[k].getKey())))
                        {
                            VersioningRulesCheckingUtil
                                    .validateVerticalRule(
                                            false,
                                            parents[k],
                                            current,
                                            errorsCollectioner,
                                            relationparentsNodes[i]
                                                    .getRelationShipKey());
                        }
                    }
                }
            }
        }
        // finish checking;

        set.add(getKey(current.getType(), current.getKey()));

        // Only the violation stored under the current node's key is used; any entries stored under
        // relatives' keys are not read from this map.
        HashMap map = (HashMap) errorsCollectioner
                .get(VersioningRulesCheckingUtil.VERSION_ERROR_STORE_STRING);
        DVersioningViolation errorInstance = null;
        String errorKey = getKey(current.getType(), current.getKey());
        if (map != null)
        {
            errorInstance = (DVersioningViolation) map.get(errorKey);
            if (errorInstance != null)
            {
                // The violation is recorded before buildNewProposal runs, so the fatal error ids
                // it sets on these details show up in the returned result.
                proposedErrors.add(errorInstance);
                DViolationDetail[] details = errorInstance
                        .getViolationDetails();
                if (details != null)
                {
                    buildNewProposal(details);
                }
            }

        }

    }

    /**
     * Rewrites each detail so it describes the violation from the violating object's side. Object
     * key and type become those of the violating object, the id is translated by
     * getParentViolationId, and the required and present values are swapped. Example: required
     * "3", present "5" becomes required "5", present "3". The new array replaces the old one on
     * the violation.
     */
    private void refactorParent(DVersioningViolation parent)
    {
        DViolationDetail[] details = parent.getViolationDetails();
        if (details == null)
            return;
        DViolationDetail[] newDetails = new DViolationDetail[details.length];
        for (int i = 0; i < newDetails.length; i++)
        {
            newDetails[i] = new DViolationDetail();
            newDetails[i].setObjectKey(parent.getViolationingVersionedObject()
                    .getKey());
            newDetails[i].setObjectType(parent.getViolationingVersionedObject()
                    .getType());// for parent, use the parent violation object
            // key.
            newDetails[i].setViolatingId(getParentViolationId(details[i]
                    .getViolatingId()));
            // swap required and present values
            newDetails[i].setRequiredValue(details[i].getPresentValue());
            newDetails[i].setPresentValue(details[i].getRequiredValue());

        }
        parent.setViolationDetails(newDetails);
    }

    /**
     * Translates four child-side rule ids into their parent-side counterparts; any other id
     * becomes -1.
     */
    private int getParentViolationId(int id)
    {
        if (id == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_INEFFECTIVE)
        {
            return VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE;
        }
        else if (id == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_RANK_TOOHIGH)
        {
            return VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW;
        }
        else if (id == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE)
        {

            return VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER;
        }
        else if (id == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_END_TOO_EARLY)
        {

            return VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE;
        }

        return -1; // error
    }

    // build the proposals for the violations of a parent object
    private void buildProposalForParent(DVersioningViolation parent)
            throws MESException, ParseException
    {
        // A null violation produces no proposals.
        if (parent == null)
            return;
        // Key and type are read before refactorParent runs, and every detail below resolves to
        // this one violating node.
        long objectKey = parent.getViolationingVersionedObject().getKey();
        short objectType = parent.getViolationingVersionedObject().getType();
        refactorParent(parent);

        DViolationDetail[] details = parent.getViolationDetails();
        if (details == null)
        {
            return;
        }
        for (int i = 0; i < details.length; i++)
        {
            int violationId = details[i].getViolatingId();
            VersionedObject violationObject = this
                    .getNode(objectType, objectKey);

            // Moving to a non-effective state needs a transition whose target lacks the effective
            // property; if none exists, the detail gets a fatal error id instead of a proposal.
            if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE)
            {
                String transitionRequired = getTransitionForNonEffectiveState((DVersionedObject) violationObject
                        .getInnerData());
                if (transitionRequired == null)
                {
                    details[i]
                            .setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_MOVE_TO_INEFFECTIVE_STAGE);

                }
                else
                {

                    proposeTransition((DVersionedObject) violationObject
                            .getInnerData(), // node
                            null, // extended revision
                            null, // effectivity start
                            null, // effectivity end
                            transitionRequired);
                }
            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW)
            {
                // The required value, after the swap in refactorParent, is parsed as the target
                // rank. A non-numeric value throws NumberFormatException out of this method.
                String transationName = getTransition((DVersionedObject) violationObject
                        .getInnerData(), Integer
                        .parseInt(details[i].getRequiredValue()));
                if (transationName == null)
                {
                    details[i]
                            .setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK);
                }
                else
                {
                    proposeTransition((DVersionedObject) violationObject
                            .getInnerData(), // node
                            null, // extended revision
                            null, // effectivity start
                            null, // effectivity end
                            transationName);
                }
            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER)
            {
                // A timing fix proposes no transition, only a new effectivity start, taken from
                // the required value.
                proposeTransition((DVersionedObject) violationObject
                        .getInnerData(), // node
                        null, // extended revision
                        this.toTime(details[i].getRequiredValue()), // effectivity start
                        null, // effectivity end
                        null);
            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE)
            {
                proposeTransition((DVersionedObject) violationObject
                        .getInnerData(), // node
                        null, // extended revision
                        null, // effectivity start
                        this.toTime(details[i].getRequiredValue()), // effectivity
                        // end
                        null);
            }
        }
    }

    /**
     * Turns each violation detail into a proposal for the node it names. Rank rules ask for a
     * transition to a state with the required rank, and effectiveness rules for a transition into
     * or out of an effective state. Start and end rules change only effectivity. Each proposal
     * appends a projected node that the caller's loop will check in turn. In the first three
     * branches a missing transition also ends the loop, so later details get no proposals.
     * Unlisted ids are skipped.
     */
    private void buildNewProposal(DViolationDetail[] details)
            throws MESException, ParseException
    {

        for (int i = 0; i < details.length; i++)
        {
            long objectKey = details[i].getObjectKey();
            short objectType = details[i].getObjectType();
            int violationId = details[i].getViolatingId();

            VersionedObject violationObject = this
                    .getNode(objectType, objectKey);

            // The child's rank must change; the required value is the target rank, parsed as an
            // int.
            if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_INEFFECTIVE_CHILD_RANK_TOO_LOW)
            {
                String transationName = getTransition((DVersionedObject) violationObject
                        .getInnerData(), Integer.parseInt(details[i]
                        .getRequiredValue()));
                if (transationName == null)
                {
                    details[i]
                            .setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK);
                    return;
                }

                proposeTransition((DVersionedObject) violationObject
                        .getInnerData(), // node
                        null, // extended revision
                        null, // effectivity start
                        null, // effectivity end
                        transationName);

            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_INEFFECTIVE)
            {
                // The child must become effective, so the first transition to a state carrying the
                // effective property is proposed.
                String transitionRequired = getTransitionForNextEffectiveState((DVersionedObject) violationObject
                        .getInnerData());
                if (transitionRequired == null)
                {

                    details[i]
                            .setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_MOVE_TO_EFFECTIVE_STAGE);
                    return;

                }

                proposeTransition((DVersionedObject) violationObject
                        .getInnerData(), // node
                        null, // extended revision
                        null, // effectivity start
                        null, // effectivity end
                        transitionRequired);

            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_RANK_TOOHIGH)
            {
                // Same handling as the low-rank case above: the required value is the rank to
                // reach.
                String transationName = getTransition((DVersionedObject) violationObject
                        .getInnerData(), Integer.parseInt(details[i]
                        .getRequiredValue()));

                if (transationName == null)
                {
                    details[i]
                            .setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK);
                    return;
                }

                proposeTransition((DVersionedObject) violationObject
                        .getInnerData(), // node
                        null, // extended revision
                        null, // effectivity start
                        null, // effectivity end
                        transationName);

            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE)
            {
                // No transition name is passed, so proposeTransition keeps the projected rank and
                // effectiveness and only moves the start.
                proposeTransition((DVersionedObject) violationObject
                        .getInnerData(), // node
                        null, // extended revision
                        this.toTime(details[i].getRequiredValue()), // effectivity start
                        null, // effectivity end
                        null);
            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_END_TOO_EARLY)
            {
                // End-only counterpart of the case above.
                proposeTransition((DVersionedObject) violationObject
                        .getInnerData(), // node
                        null, // extended revision
                        null, // effectivity start
                        this.toTime(details[i].getRequiredValue()), // effectivity
                        // end
                        null);

            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE)
            {
                // From here on the branches repeat buildProposalForParent's parent-side handling,
                // but a missing transition only marks the detail and the loop continues.
                String transitionRequired = getTransitionForNonEffectiveState((DVersionedObject) violationObject
                        .getInnerData());
                if (transitionRequired == null)
                {
                    details[i]
                            .setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_MOVE_TO_INEFFECTIVE_STAGE);

                }
                else
                {

                    proposeTransition((DVersionedObject) violationObject
                            .getInnerData(), // node
                            null, // extended revision
                            null, // effectivity start
                            null, // effectivity end
                            transitionRequired);
                }
            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW)
            {
                String transationName = getTransition((DVersionedObject) violationObject
                        .getInnerData(), Integer.parseInt(details[i]
                        .getRequiredValue()));
                if (transationName == null)
                {
                    details[i]
                            .setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK);
                }
                else
                {
                    proposeTransition((DVersionedObject) violationObject
                            .getInnerData(), // node
                            null, // extended revision
                            null, // effectivity start
                            null, // effectivity end
                            transationName);
                }
            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER)
            {
                proposeTransition((DVersionedObject) violationObject
                        .getInnerData(), // node
                        null, // extended revision
                        this.toTime(details[i].getRequiredValue()), // effectivity start
                        null, // effectivity end
                        null);
            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE)
            {
                proposeTransition((DVersionedObject) violationObject
                        .getInnerData(), // node
                        null, // extended revision
                        null, // effectivity start
                        this.toTime(details[i].getRequiredValue()), // effectivity
                        // end
                        null);

            }
            else if (violationId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOHIGH)
            {
                // Too-high parent rank is handled like too-low: find a transition to the state
                // with the required rank.
                String transationName = getTransition((DVersionedObject) violationObject
                        .getInnerData(), Integer.parseInt(details[i]
                        .getRequiredValue()));
                if (transationName == null)
                {
                    details[i]
                            .setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK);
                }
                else
                {
                    proposeTransition((DVersionedObject) violationObject
                            .getInnerData(), // node
                            null, // extended revision
                            null, // effectivity start
                            null, // effectivity end
                            transationName);
                }
            }
            else
                // does not matter.
                continue;

        }
    }

    /**
     * Fixed answers for AbstractClient: this object has no class type, name or inner data of its
     * own, and is neither audited nor historical.
     */
    @Override
    public String getClassType()
    {
        return null;
    }

    @Override
    public boolean isAudit()
    {
        return false;
    }

    @Override
    public boolean isHistorical()
    {
        return false;
    }

    @Override
    protected Object getInnerData()
    {
        return null;
    }

    @Override
    public String getName()
    {
        return null;
    }

    /**
     * Inverse of getType: fetches the live client object for a type code from the matching
     * manager. For example 107 goes to the master recipe manager. Unknown codes return null.
     */
    private Categorical getClientObject(short type, long key)
            throws MESException
    {
        if (type == 21)
        {

            return (Part) getServerImpl().getPartManager().getObject(key);

        }
        else if (type == 107)
        {

            return (MasterRecipe) getServerImpl().getMasterRecipeManager()
                    .getObject(key);

        }
        else if (type == 30)
        {

            return (Route) getServerImpl().getRouteManager().getObject(key);

        }
        else if (type == 123)
        {

            return (ActivitySet) getServerImpl().getActivitySetManager()
                    .getObject(key);

        }
        else if (type == 109)
        {
            return (ProcessBillOfMaterials) getServerImpl()
                    .getProcessBomManager().getObject(key);

        }
        return null;
    }

    /**
     * Predicts the rank a node would have after a transition. It reads the live object's current
     * state in the versioning relationship and moves to the transition's target state, staying put
     * if the transition is absent. It then returns the parsed override value of
     * "sys.value.versioning.rank" on that state. Example: an override "4" gives 4. No matching
     * override, or any exception on the way, gives -1.
     */
    private int getRank(DVersionedObject node, String newTransitionName)
            throws MESException
    {
        try
        {
            short type = node.getType();
            long key = node.getKey();
            Categorical categorical = getClientObject(type, key);
            State state = categorical
                    .getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME)
                    .getState();

            FlexibleStateModelUtility util = new FlexibleStateModelUtility();
            State newState = util.getNextStateForTransition(state,
                    newTransitionName);
            // Staying on the current state means an unknown transition name yields the current
            // rank rather than an error.
            if (newState == null)
            {
                // means current state does not have the transition
                newState = state;
            }
            state = newState;
            SemanticProperty property = state
                    .getSemanticPropertyByName("sys.value.versioning.rank");
            DSemanticPropertyOverride[] overrideValues = ((DState) state
                    .getInnerData()).getOverrideValues();
            // Only override values on the state are searched. If the property exists without an
            // override, or the lookup above gave null (caught below), the result is -1.
            for (int i = 0; i < overrideValues.length; i++)
            {
                DSemanticPropertyOverride value = overrideValues[i];
                if (value.getSemanticPropertyKey() == property.getKey())
                {

                    int rank = Integer.parseInt(value.getOverrideDataValue());
                    return rank;
                }
            }
        }
        catch (Exception ex)
        {

        }
        return -1;
    }

    /**
     * Predicts whether a node would be effective after a transition. A state counts as effective
     * when the "sys.versioning.stateIsEffective" semantic property is present on it; its value is
     * not read. Any exception gives false.
     */
    private boolean getEffectiveInfo(DVersionedObject node,
            String newTransitionName) throws MESException
    {
        try
        {
            short type = node.getType();
            long key = node.getKey();
            Categorical categorical = getClientObject(type, key);
            State state = categorical
                    .getCurrentState(
                            VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME)
                    .getState();

            // get next state:
            FlexibleStateModelUtility util = new FlexibleStateModelUtility();
            State newState = util.getNextStateForTransition(state,
                    newTransitionName);
            if (newState == null)
            {
                // means current state does not have the transition
                newState = state;
            }
            state = newState;
            SemanticProperty property = state
                    .getSemanticPropertyByName("sys.versioning.stateIsEffective");
            if (property != null)
                return true;
            else
                return false;

        }
        catch (Exception ex)
        {

        }
        return false;
    }

    /**
     * Returns the name of the first transition from the live current state to a state without the
     * effective property. If the result is empty, or its first element is not a Transition, it
     * returns null.
     */
    private String getTransitionForNonEffectiveState(DVersionedObject node)
            throws MESException
    {
        short type = node.getType();
        long key = node.getKey();
        Categorical categorical = getClientObject(type, key);
        State state = categorical
                .getCurrentState(
                        VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME)
                .getState();

        FlexibleStateModelUtility util = new FlexibleStateModelUtility();
        Vector v = util.findTransitionToStateWithoutProperty(state,
                "sys.versioning.stateIsEffective");
        if ((v != null) && (v.size() != 0) && (v.get(0) instanceof Transition))
            return ((Transition) v.get(0)).getName();

        return null;
    }

    /**
     * Returns the name of the first transition found from the live current state toward a state
     * with the effective property, or null when none is found.
     */
    private String getTransitionForNextEffectiveState(DVersionedObject node)
            throws MESException
    {

        short type = node.getType();
        long key = node.getKey();
        Categorical categorical = getClientObject(type, key);
        State state = categorical
                .getCurrentState(
                        VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME)
                .getState();

        FlexibleStateModelUtility util = new FlexibleStateModelUtility();
        Vector v = util.findTransitionToState(state,
                "sys.versioning.stateIsEffective",
                "");
        if ((v != null) && (v.size() != 0) && (v.get(0) instanceof Transition))
            return ((Transition) v.get(0)).getName();

        return null;
    }

    /**
     * Finds the first transition from the node's state to a state whose rank property equals
     * newRank in string form. Example: 3 is searched as "3". Unlike the methods above, the state
     * comes from the node's stored DState, resolved through its flexible state model, not from the
     * live client object.
     */
    private String getTransition(DVersionedObject node, int newRank)
            throws MESException
    {
        node.getType();
        node.getKey();

        DState dstate = node.getState();

        FlexibleStateModel fsm = (FlexibleStateModel) getServerImpl()
                .getFlexibleStateModelManager()
                .getObject(dstate.getFSMKey());

        State state = fsm.getStateByKey(dstate.getKey());

        FlexibleStateModelUtility util = new FlexibleStateModelUtility();

        Vector v = util
                .findTransitionToState(
                        state,
                        "sys.value.versioning.rank",

                        String.valueOf(newRank));

        if ((v != null) && (v.size() != 0) && (v.get(0) instanceof Transition))
        {

            return ((Transition) v.get(0)).getName(); // only get the first
            // one..
        }
        return null;
    }

    /**
     * Builds a proposal request. Unlike addChangeRequest, each null argument leaves its field
     * unset instead of writing a null value.
     */
    private void addProposeChangeRequest(DVersionedObject target,
            Time effectityStart, Time effectityEnd, String transactionName,
            String extendedRevision)
    {
        DStateChangeRequest req = new DStateChangeRequest();
        req.setKey(target.getKey());
        req.setType(target.getType());

        if (effectityEnd != null)
            req.setEffectivityEndTime(toTimestamp(effectityEnd));
        if (effectityStart != null)
            req.setEffectivityStartTime(toTimestamp(effectityStart));
        if (transactionName != null)
            req.setTransactionName(transactionName);
        if (extendedRevision != null)
            req.setExtendedRevision(extendedRevision);

        proposedChangeList.add(req);
    }

    /**
     * Resets all four per-run collections. The tree index and m_changeReq are kept.
     */
    private void cleanQueue()
    {
        fakeVersionedObject = new ArrayList();
        proposedChangeList = new ArrayList();
        fakeNodesCollections = new HashMap();
        this.proposedErrors = new ArrayList();

    }

    // transaction name will find the transition for the selected object.
    public ProposalResult proposeTransition(String extendedRevision,
            Time effectivityStart, Time effectivityEnd, String transitionName)
            throws Exception
    {

        // Must run first; otherwise requests, violations and projected nodes from an earlier call
        // would leak into this result.
        cleanQueue();

        // The result is created around the root, and its requests and violations are filled in
        // after the checks.
        ProposalResult result = ManagerSupport.createProposalResult(m_root,
                getServer());

        // The root's own proposal is always the first request and the first projected node.
        proposeTransition(m_root, extendedRevision, effectivityStart,
                effectivityEnd, transitionName);
        // One visited set for the whole run, so a node reached from several projected nodes is
        // validated only once.
        HashSet set = new HashSet();

        // A missing, unreadable or non-Boolean global property reads as not engaged.
        if (isVersionEngage())
        {
            // The size is read on every pass because checking can append projected nodes. Those
            // are checked too, and the loop ends when a pass adds nothing new.
            for (int i = 0; i < fakeVersionedObject.size(); i++)
            {
                checkCurrentHierarchyRules(
                        (DVersionedObject) fakeVersionedObject.get(i), set);

            }
        }

        // Requests are wrapped in the order they were proposed, starting with the root's.
        Vector vecChanges = new Vector();
        for (int i = 0; i < proposedChangeList.size(); i++)
        {
            vecChanges.add(ManagerSupport.createVersioningStateChangeRequest(
                    (DStateChangeRequest) proposedChangeList.get(i),
                    getServer()));

        }
        result.setVersioningStateChangeRequest(vecChanges);

        Vector vecErrors = new Vector();
        for (int i = 0; i < proposedErrors.size(); i++)
        {
            vecErrors.add(ManagerSupport.createVersioningViolation(
                    (DVersioningViolation) proposedErrors.get(i), getServer()));

        }

        result.setVersioningViolations(vecErrors);

        return result;
    }

    /**
     * One projected node per type and key for the current run. Repeated proposals update the same
     * copy, so their changes accumulate: a first call that sets the start and a second that sets
     * the end leave both set.
     */
    private HashMap fakeNodesCollections = new HashMap();

    /**
     * Records a change request, then updates the projected copy of the node to match. An explicit
     * start or end replaces the projected value; otherwise the real node's value fills it only if
     * it is still unset. The copy is appended to fakeVersionedObject on every call.
     */
    private void proposeTransition(DVersionedObject node,
            String extendedRevision, Time effectivityStart, Time effectivityEnd,
            String transitionName) throws MESException
    {

        addProposeChangeRequest(node, effectivityStart, effectivityEnd,
                transitionName, extendedRevision);

        DVersionedObject fakeNode = null;
        String key = getKey(node.getType(), node.getKey());
        if (fakeNodesCollections.containsKey(key))
        {
            fakeNode = (DVersionedObject) fakeNodesCollections.get(key);
        }
        else
        {
            // Only name, revision, rank, effectiveness, type and key are copied. Effectivity
            // starts unset, so the branches below fill it.
            fakeNode = new DVersionedObject();
            fakeNode.setCurrentStateEffective(node.isCurrentStateEffective());
            fakeNode.setName(node.getName());
            fakeNode.setRevision(node.getRevision());
            fakeNode.setRank(node.getRank());
            fakeNode.setType(node.getType());
            fakeNode.setKey(node.getKey());
            fakeNodesCollections.put(key, fakeNode);

        }

        // extended revision.
        if (extendedRevision != null)
            fakeNode.setExtendedRevision(extendedRevision);
        // effectivity start:
        if (effectivityStart != null)
        {
            fakeNode.setEffectivityStart(toTimestamp(effectivityStart));
        }
        else
        {
            if (fakeNode.getEffectivityStart() == null)
            {
                fakeNode.setEffectivityStart(node.getEffectivityStart());
            }
        }

        if (effectivityEnd != null)
        {
            fakeNode.setEffectivityEnd(toTimestamp(effectivityEnd));
        }
        else
        {
            if (fakeNode.getEffectivityEnd() == null)
            {
                fakeNode.setEffectivityEnd(node.getEffectivityEnd());

            }
        }

        // rank and effectiveness follow the target state of the transition
        if (transitionName != null)
        {
            // With a transition, rank and effectiveness are predicted from its target state; a
            // failed rank lookup stores -1.
            fakeNode.setRank(this.getRank(node, transitionName));

            fakeNode.setCurrentStateEffective(getEffectiveInfo(node,
                    transitionName));
        }
        else
        {
            // Without a transition, a negative projected rank, such as -1 from a failed lookup, is
            // replaced by the real node's rank.
            if (fakeNode.getRank() < 0)
                fakeNode.setRank(node.getRank());
        }

        // Relationships are taken from the real node so the rule checks compare the projected
        // state with the real neighbours.
        fakeNode.setRalationShipChildren(node.getRalationShipChildren());
        fakeNode.setRelationshipParents(node.getRelationshipParents());

        fakeVersionedObject.add(fakeNode);

    }

    /**
     * Parses the ISO 8601 text using the time zone stored with it, then wraps the calendar as a
     * Time in the server's zone. A null value or timestamp, or a parse that gives null, returns
     * null; a parse exception is logged and also returns null.
     */
    @Override
    protected Time toTime(DTimestamp value)
    {
        if ((value != null) && (value.getTimestamp() != null))
        {
            try
            {

                Calendar c = ISO8601CalendarFormat.parse(value.getTimestamp(),
                        value.getTimezone());
                return c != null ? new Time(c, getTimeZone()) : null;
            }
            catch (Exception x)
            {
                // The log text is "timestamp;timezone", so the failing input can be seen in the
                // event log.
                String t = new StringBuilder().append(
                        value.getTimestamp() != null ? value.getTimestamp()
                                : "").append(";").append(value.getTimezone())
                        .toString();
                EventLog.logException(x, this, new StringBuilder().append(
                        "toTime(").append(t).append(")").toString());

            }
        }
        return null;
    }

    /**
     * Formats the time in the server's zone and stores that zone's ID with it, so toTime reads it
     * back in the same zone. Null gives null.
     */
    @Override
    protected DTimestamp toTimestamp(Time value)
    {
        if (value == null)
            return null;

        DTimestamp result = new DTimestamp();
        result.setTimestamp(ISO8601CalendarFormat.format(value
                .getCalendar(getTimeZone())));
        result.setTimezone(getTimeZone().getID());

        return result;
    }

    private TimeZone getTimeZone()
    {
        return getServerImpl().getTimeZone();
    }

    /**
     * The response wrapper is created before the call, so the caller always gets one. On success
     * it carries the manager's response. On MESException it carries the exception's Response, and
     * nothing is thrown.
     */
    private StateChangeResponse applyChange_(DStateChangeRequest[] requests,
            Time trxTime, String comments, AccessPrivilege accessPrivilege)
    {

        StateChangeResponse retrurnResponse = ManagerSupport
                .createStateChangeResponse(new DStateChangeResponse(),
                        getServer());
        try
        {

            m_resp = getServerImpl().getFlexibleStateModelManager()
                    .applyVersioningTransition(requests, trxTime, comments,
                            accessPrivilege);
            retrurnResponse.setInnerData(m_resp);
            return retrurnResponse;
        }
        catch (MESException e)
        {

            Response response = new Response();
            response = e.getResponse();
            retrurnResponse.setResponse(response);
            return retrurnResponse;

        }
    }

    private boolean isVersionEngage()
    {
        Object propertyValue = null;
        String propertyName = "VERSIONING_ENGAGE";
        String[] propertyNames = { propertyName };
        Vector properties;
        try
        {
            properties = ((ServerImpl) getServer())
                    .getGlobalPropertyConfigManager().getGlobalProperties(
                            propertyNames);

            // Only the first returned property is looked at; an empty result leaves the value
            // null, so versioning checks are off.
            Object propertyObj = properties.isEmpty() ? null : properties.get(0);
            if (propertyObj instanceof GlobalPropertyConfig)
            {
                GlobalPropertyConfig globalPropertyConfig = (GlobalPropertyConfig) propertyObj;
                propertyValue = globalPropertyConfig.getValue();
            }
        }
        catch (MESException e)
        {

        }
        return Boolean.TRUE.equals(propertyValue);
    }

    /**
     * Sends proposals to the manager to be completed with same-name objects and wraps the returned
     * requests in a new vector. A null or empty input is returned unchanged, and a MESException is
     * logged and gives null, so callers must handle null.
     */
    public Vector fillOutSameNameObjects(Vector v, boolean retrieveall)
    {
        try
        {
            if ((v == null) || (v.size() == 0))
                return v;
            Vector filteredVector = new Vector();
            DStateChangeRequest[] changeReq = new DStateChangeRequest[v.size()];
            for (int i = 0; i < changeReq.length; i++)
            {
                changeReq[i] = (DStateChangeRequest) ((VersioningStateChangeRequest) v
                        .get(i)).getInnerData();
            }
            DStateChangeRequest[] returned = getServerImpl()
                    .getFlexibleStateModelManager().fillOutSameNameObjects(
                            changeReq, retrieveall);
            for (int i = 0; i < returned.length; i++)
            {
                filteredVector.add(ManagerSupport
                        .createVersioningStateChangeRequest(returned[i],
                                getServer()));
            }
            return filteredVector;
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "fillOutSameNameObjects");

        }
        return null;
    }
}
