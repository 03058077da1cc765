/*
 * Client-side process step of a control recipe: it wraps a DOrderStep record and exposes its route
 * links, planned and actual material flow, state transitions and production operations. Whenever
 * the object is built, refreshed or deserialized, the record's input and output arrays are split
 * by object type into four dependent lists. getInnerData merges those lists back into the record
 * before saving or serialization. Consuming, producing, adjusting, undoing, saving and deleting
 * are forwarded to the server's process step manager. Walks over queues, arcs and embedded steps
 * build the relationship records that the next and previous step lookups later match by step
 * index.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepOutput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepRelationship;
import com.lorvetro.shopflow.common.dataobjects.DProducedSublotInfo;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Saved steps are equal by database key and unsaved ones only to themselves (see equals). The
 * state, transition and start/complete methods are synchronized on the instance, so for one step
 * those methods run one at a time.
 */
public class ProcessStep extends Categorical implements IBoundObject, IChildren, INamedUDA, IStatefulObject, Serializable
{
    //================================================
    // standard support for types and various objects
    // transient so they do not get serialized
    private transient StepSupport stepSupport;
    /**
     * The seven support helpers hold the live view of the record's references, user-defined
     * attributes and child lists. initialize creates them from mInnerData, setInnerData discards
     * them on refresh, and readObject rebuilds them because default serialization skips transient
     * fields.
     */
    private transient UDAInstance udaSupport;
    private transient ConsumedSublotInfoListSupport consumedSublotInfoSupport;
    private transient PlannedConsumptionListSupport plannedConsumptionSupport;
    private transient OrderStepOutputListSupport orderStepOutputSupport;
    private transient PlannedProductionListSupport plannedProductionSupport;
    private transient ProcessStepControlRecipeSupport psControlRecipeSupport;

    /**
     * Holds the owning control recipe by key. getProcessStepControlRecipe resolves that key to an
     * object, and getInnerData copies the key back into the record.
     */
    class ProcessStepControlRecipeSupport extends ReferenceObjectSupport 
    {
        protected ProcessStepControlRecipeSupport(AbstractClient owner, long key)
        {
            super(ProcessStepControlRecipe.class, owner, key);
        }
    }

    /**
     * Maps DOrderStepInput records to ProcessStepConsumedSublotInfo wrappers and back. It shares
     * its record type with PlannedConsumptionListSupport, so which list a record lands in is
     * decided only by the object-type split in initialize.
     */
    class ConsumedSublotInfoListSupport extends DependentListSupport 
    {
        ConsumedSublotInfoListSupport(AbstractClient owner, DOrderStepInput[] objects)
        {
            super(owner, objects);
        }

        @Override
        protected Object fromInnerData(Object data)
        {
            // The owner here is the ProcessStep that created the support; it is cast to
            // Categorical because that is what the wrapper constructor takes.
            return new ProcessStepConsumedSublotInfo((DOrderStepInput) data, (Categorical) owner);
        }

        @Override
        protected Class getInnerType()
        {
            return DOrderStepInput.class;
        }

        @Override
        protected Object toInnerData(Object target)
        {
            // Unwrapping casts to ProcessStepConsumedSublotInfo. Only objects of that type may be
            // added to this list, or rebuilding the record throws a ClassCastException.
            return ((ProcessStepConsumedSublotInfo) target).getInnerData();
        }
    }

    /**
     * Same two-way mapping for planned consumption records (object type 192 per initialize), each
     * wrapped as a PlannedConsumption.
     */
    class PlannedConsumptionListSupport extends DependentListSupport 
    {
        PlannedConsumptionListSupport(AbstractClient owner, DOrderStepInput[] objects)
        {
            super(owner, objects);
        }

        @Override
        protected Object fromInnerData(Object data)
        {
            return new PlannedConsumption((DOrderStepInput) data, (Categorical) owner);
        }

        @Override
        protected Class getInnerType()
        {
            return DOrderStepInput.class;
        }

        @Override
        protected Object toInnerData(Object target)
        {
            return ((PlannedConsumption) target).getInnerData();
        }
    }

    /**
     * Output-side counterpart for planned productions (object type 193). It shares
     * DOrderStepOutput with OrderStepOutputListSupport, and the object-type split keeps the two
     * apart.
     */
    class PlannedProductionListSupport extends DependentListSupport 
    {
        PlannedProductionListSupport(AbstractClient owner, DOrderStepOutput[] objects)
        {
            super(owner, objects);
        }
        @Override
        protected Object fromInnerData(Object data)
        {
            return new PlannedProduction((DOrderStepOutput) data, (Categorical) owner);
        }

        @Override
        protected Class getInnerType()
        {
            return DOrderStepOutput.class;
        }

        @Override
        protected Object toInnerData(Object target)
        {
            return ((PlannedProduction) target).getInnerData();
        }
    }

    /**
     * Wraps object-type 190 output records as OrderStepOutput. getProduction reads produced sublot
     * info through these wrappers.
     */
    class OrderStepOutputListSupport extends DependentListSupport 
    {
        OrderStepOutputListSupport(AbstractClient owner, DOrderStepOutput[] objects)
        {
            super(owner, objects);
        }
        @Override
        protected Object fromInnerData(Object data)
        {
            return new OrderStepOutput((DOrderStepOutput) data, (Categorical) owner);
        }

        @Override
        protected Class getInnerType()
        {
            return DOrderStepOutput.class;
        }

        @Override
        protected Object toInnerData(Object target)
        {
            return ((OrderStepOutput) target).getInnerData();
        }
    }

    /**
     * Holds the route step by key. getRouteStepKey and getInnerData read the key from here rather
     * than from the record, so a step set through setRouteStep is visible before the record is
     * rebuilt.
     */
    class StepSupport extends ReferenceObjectSupport 
    {
        protected StepSupport(AbstractClient owner, long key)
        {
            super(Step.class, owner, key);
        }
    }
    //================================================
    private DOrderStep mInnerData;

    /**
     * Wraps an existing record. The superclass receives the same object, and initialize builds the
     * support helpers from it, so later accessors read and write this one record.
     */
    protected ProcessStep(DOrderStep data, Server server)
    {
        super(data, server);
        mInnerData = data;
        initialize(mInnerData);
    }

    /*
    *	ProcessStep Constructor - only in a new state
    */
    protected ProcessStep(Server server, ProcessStepControlRecipe controlRecipe, Step step) throws Exception 
    {
        // Starts from an empty record, so the new step has no inputs, outputs or relationships
        // until callers or buildRelationship add them.
        this(new DOrderStep(), server);
        markNew();

        // The base creation constructor leaves the sequence number at -1; the four-argument
        // constructor replaces it with the caller's value.
        mInnerData.setSequenceNumber(-1);
        // The control recipe is set before the route step. getRouteStep, getPart and the
        // relationship walks all resolve through the recipe.
        setProcessStepControlRecipe(controlRecipe);
        setRouteStep(step);

        // A fresh GUID string becomes the name. It is written through super.setName because this
        // class's own setName ignores every call.
        String name = new GUID().toString();
        super.setName(name);

        // Seeds the record's user-defined attributes from the server's UDA manager.
        mInnerData.setUserDefinedAttributes(getServerImpl().getUDAManager().getUserDefinedAttributes((short) 114));

    }

    /**
     * Runs the three-argument constructor, then stores the given sequence number in place of the
     * -1 default.
     */
    protected ProcessStep(Server server, ProcessStepControlRecipe controlRecipe, Step step, int sequenceNumber) throws Exception {
        this(server, controlRecipe, step);
        mInnerData.setSequenceNumber(sequenceNumber);
    }

    /**
     * defaultReadObject restores mInnerData and the non-transient state. initialize must follow,
     * because every support field is transient and still null, and nearly every accessor
     * dereferences them.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        initialize(mInnerData);
    }

    /**
     * Rebuilds mInnerData from the supports before default serialization, since the supports
     * themselves are not written. Without this, list or attribute edits not yet merged into the
     * record would be missing from the stream.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        getInnerData(); // necessary to Sync innerData to UDASupport
        aOutputStream.defaultWriteObject();
    }

    /**
     * Null arguments add errors instead of throwing, so two nulls yield two errors. Exceptions
     * from the manager call are also captured as errors, and the Response carries no result on
     * success.
     */
    public Response adjustConsumptionQuantity(
        Time time, 
        ProcessStepConsumedSublotInfo consumedSublotInfo, 
        MeasuredValue newConsumedQuantity, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        if (newConsumedQuantity == null) {
            response.addError(new Error(this, "0127", new String[] { "newConsumedQuantity" }));
        }

        if (consumedSublotInfo == null) {
            response.addError(new Error(this, "0127", new String[] { "ProcessStepConsumedSublotInfo" }));
        } else {
            try {
                getServerImpl().getProcessStepManager().adjustConsumptionQuantity(this, consumedSublotInfo, newConsumedQuantity, time, comment, accessPrivilege);
            } catch (Exception any) {
                response.addError(new Error(any, getServer()));
            }
        }

        return response;
    }

    /**
     * newMaterial and newContributorID are passed to the manager as given, together with this
     * step, the replacement quantity, the time and the comment. Failures come back as errors on
     * the Response.
     */
    public Response adjustMaterialConsumption(
        Time time, 
        ProcessStepConsumedSublotInfo consumedSublotInfo, 
        Part newMaterial, 
        String newContributorID, 
        MeasuredValue newConsumedQuantity, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        if (newConsumedQuantity == null) {
            response.addError(new Error(this, "0127", new String[] { "newConsumedQuantity" }));
        }

        if (consumedSublotInfo == null) {
            response.addError(new Error(this, "0127", new String[] { "ProcessStepConsumedSublotInfo" }));
        } else {
            try {
                getServerImpl().getProcessStepManager().adjustMaterialConsumption(this, consumedSublotInfo, newMaterial, newContributorID, newConsumedQuantity, time, comment, accessPrivilege);
            } catch (Exception any) {
                response.addError(new Error(any, getServer()));
            }
        }

        return response;
    }

    /**
     * Production-side counterpart that adjusts a ProcessStepProducedSublotInfo. Errors are
     * collected into the Response rather than thrown.
     */
    public Response adjustProductionQuantity(
        Time time, 
        ProcessStepProducedSublotInfo producedSublotInfo, 
        MeasuredValue newProducedQuantity, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        if (newProducedQuantity == null) {
            response.addError(new Error(this, "0127", new String[] { "newConsumedQuantity" }));
        }

        if (producedSublotInfo == null) {
            response.addError(new Error(this, "0127", new String[] { "ProcessStepProducedSublotInfo" }));
        } else {
            try {
                getServerImpl().getProcessStepManager().adjustProductionQuantity(this, producedSublotInfo, newProducedQuantity, time, comment, accessPrivilege);
            } catch (Exception any) {
                response.addError(new Error(any, getServer()));
            }
        }

        return response;
    }

    /**
     * Prefers the part the control recipe produces and falls back to the part of the recipe's
     * order item when that is null. The getPart* accessors below all depend on this choice.
     */
    public Part getPart()
    {
        Part part = getProcessStepControlRecipe().getPartProduced();
        if (part == null) {
            part = getProcessStepControlRecipe().getProcessOrderItem().getPart();
        }
        return part;
    }

    /**
     * Returns null instead of throwing when getPart finds no part. getPartRevision, getPartName
     * and getPartDescription follow the same pattern.
     */
    public String getPartNumber()
    {
        Part part = getPart();
        if (part != null) {
            return part.getPartNumber();
        }
        return null;
    }

    public String getPartRevision()
    {
        Part part = getPart();
        if (part != null) {
            return part.getPartRevision();
        }
        return null;
    }

    public String getPartName()
    {
        Part part = getPart();
        if (part != null) {
            return part.getName();
        }
        return null;
    }

    public String getPartDescription()
    {
        Part part = getPart();
        if (part != null) {
            return part.getDescription();
        }
        return null;
    }

    /**
     * Linear scan of the caller's unsaved steps for the first one whose step index equals index;
     * returns null when none matches, which leaves the relationship's target name unset. Example:
     * with unsaved steps at indexes 0, 1 and 2, index 1 returns the name of the second step.
     */
    private String getPSNameByPSIndex(Vector<ProcessStep> unsavedProcessSteps, int index)
    {
        String guiAsName = null;
        for (int aa = 0; aa < unsavedProcessSteps.size(); aa++) {
            ProcessStep ps = unsavedProcessSteps.get(aa);
            if (ps.getStepIndex() == index) {
                guiAsName = ps.getName();
                break;
            }
        }
        return guiAsName;
    }

    /**
     * Resolves an embedded step to the real steps that feed the exit queue of its route, following
     * only arcs recorded in the control recipe. Nested embedded steps recurse, so the result never
     * holds an EmbeddedStep. A step that reaches the queue through several recorded arcs appears
     * once per arc.
     */
    private ArrayList<Step> getIncomingEmbeddedSteps(ProcessStepControlRecipe controlRecipe, EmbeddedStep embeddedStep)
    {
        ArrayList<Step> incomingSteps = new ArrayList<>();

        // Only the first route of the embedded step is examined.
        Route embeddedRoute = (Route) embeddedStep.getRoutes().get(0);
        Queue exitQueue = embeddedRoute.getExitQueue();
        Vector intoQueueArcs = exitQueue.getIncomingArcs();
        for (int i = 0; i < intoQueueArcs.size(); i++) {
            Arc toQ = (Arc) intoQueueArcs.get(i);
            if (controlRecipe.isArcRecorded(toQ)) {
                // Sources that are not embedded steps are cast to Step without a check. Every such
                // source of a recorded arc into the exit queue must therefore be a Step.
                Dependent mustBeStep = toQ.getFrom();
                if (mustBeStep instanceof EmbeddedStep) {
                    ArrayList<Step> inSteps = getIncomingEmbeddedSteps(controlRecipe, (EmbeddedStep) mustBeStep);
                    incomingSteps.addAll(inSteps);
                } else {
                    incomingSteps.add((Step) mustBeStep);
                }
            }
        } // end  for (int i = 0; i < intoQueueArcs.size(); i++ )

        return incomingSteps;
    }

    /**
     * Finds the predecessors of step by walking backwards across one queue. Each incoming arc
     * whose source is a Queue is examined, and steps feeding that queue through recorded arcs are
     * collected, with embedded steps expanded into their inner steps. Example: for route A -> Q ->
     * B, B's incoming arc comes from Q, and Q's recorded incoming arc comes from A, so the result
     * is [A].
     */
    private ArrayList<Step> getIncomingSteps(ProcessStepControlRecipe controlRecipe, Step step)
    {
        ArrayList<Step> incomingSteps = new ArrayList<>();

        // Arcs into the step itself are not filtered by isArcRecorded; the recorded check applies
        // only to the arcs entering the queue.
        Vector intoStepArcs = step.getIncomingArcs();
        for (int in = 0; in < intoStepArcs.size(); in++) {
            Arc inArc = (Arc) intoStepArcs.get(in);
            Dependent fromObj = inArc.getFrom();

            if (fromObj == null || !(fromObj instanceof Queue)) {
                continue; // below logic apply to Queue only
            }

            Queue qu = (Queue) fromObj;

            // A non-null parent means step sits inside an embedded route; the lookup is repeated
            // for each queue arc.
            EmbeddedStep parentEmbeddedStep = controlRecipe.getParentEmbeddedStep(step);

            // queue type 1 is the entry queue of an embedded route
            if ((1 == qu.getType()) && (parentEmbeddedStep != null)) {
                // get its predecessor OD
                ArrayList<Step> inSteps = getIncomingSteps(controlRecipe, parentEmbeddedStep);
                // Reaching the entry queue of an embedded route hands the search to the enclosing
                // embedded step, so predecessors are looked up one nesting level higher.
                incomingSteps.addAll(inSteps);
            } else if (1 != qu.getType()) {
                Vector intoQueueArcs = qu.getIncomingArcs();
                for (int mm = 0; mm < intoQueueArcs.size(); mm++) {
                    Arc toQ = (Arc) intoQueueArcs.get(mm);
                    // only follow arcs recorded in the control recipe
                    if (controlRecipe.isArcRecorded(toQ)) {
                        Dependent mustBeStep = toQ.getFrom();
                        // Non-Step sources of recorded arcs are skipped here, whereas
                        // getIncomingEmbeddedSteps casts them.
                        if (mustBeStep instanceof Step) {
                            if (mustBeStep instanceof EmbeddedStep) {
                                ArrayList<Step> inEmbeddedSteps = getIncomingEmbeddedSteps(controlRecipe, (EmbeddedStep) mustBeStep);
                                incomingSteps.addAll(inEmbeddedSteps);
                            } else {
                                incomingSteps.add((Step) mustBeStep);
                            }
                        }
                    } // end if (controlRecipe.isArcRecorded(toQ))
                } // end for (int mm = 0; mm < intoQueueArcs.size(); mm++ )
            } // end else
        } // end for (int in = 0; in < intoStepArcs.size(); in++)

        return incomingSteps;
    }

    /**
     * Resolves an embedded step to the first steps inside its first route by following every arc
     * out of that route's entry queue. Unlike the incoming walk, these arcs are not checked
     * against the control recipe's recorded arcs. Nested embedded steps recurse, so only plain
     * steps are returned.
     */
    private ArrayList<Step> getOutgoingEmbeddedSteps(ProcessStepControlRecipe controlRecipe, EmbeddedStep embeddedStep)
    {
        ArrayList<Step> outgoingSteps = new ArrayList<>();

        Route embeddedRoute = (Route) embeddedStep.getRoutes().get(0);
        // get its entry queue since no arc look at an EmbeddedStep
        Queue entryQueue = embeddedRoute.getEntryQueue();
        Vector outOfQueueArcs = entryQueue.getOutgoingArcs();
        for (int i = 0; i < outOfQueueArcs.size(); i++) {
            Arc outArc = (Arc) outOfQueueArcs.get(i);
            // Targets are cast to Step, so every target of an arc out of the entry queue that is
            // not an embedded step must be a Step.
            Dependent mustBeStep = outArc.getTo();
            if (mustBeStep instanceof EmbeddedStep) {
                ArrayList<Step> outSteps = getOutgoingEmbeddedSteps(controlRecipe, (EmbeddedStep) mustBeStep);
                outgoingSteps.addAll(outSteps);
            } else {
                outgoingSteps.add((Step) mustBeStep);
            }
        } // end for (int i = 0; i < outOfQueueArcs.size(); i++)

        return outgoingSteps;
    }

    /**
     * Mirror of getIncomingSteps. It follows recorded arcs out of step into a queue, then takes
     * every step the queue lists, expanding embedded steps into their first inner steps. Example:
     * for A -> Q with Q listing B and C, the result for A is [B, C]. Arcs the control recipe has
     * not recorded yield no successors.
     */
    private ArrayList<Step> getOutgoingSteps(ProcessStepControlRecipe controlRecipe, Step step)
    {
        ArrayList<Step> outgoingSteps = new ArrayList<>();

        Vector outOfStepArcs = step.getOutgoingArcs();
        for (int kk = 0; kk < outOfStepArcs.size(); kk++) {
            Arc outArc = (Arc) outOfStepArcs.get(kk);
            if (controlRecipe.isArcRecorded(outArc)) {
                Dependent mustBeQ = outArc.getTo();
                if (mustBeQ == null || !(mustBeQ instanceof Queue)) {
                    continue;
                }

                Queue qu = (Queue) mustBeQ;

                EmbeddedStep parentEmbeddedStep = controlRecipe.getParentEmbeddedStep(step);

                // queue type 2 is the exit queue of an embedded route
                if ((2 == qu.getType()) && (parentEmbeddedStep != null)) {
                    // continue from the parent embedded step
                    ArrayList<Step> outSteps = getOutgoingSteps(controlRecipe, parentEmbeddedStep);
                    // Leaving an embedded route through its exit queue continues from the
                    // enclosing embedded step, so the successors are those of that embedded step
                    // in the outer route.
                    outgoingSteps.addAll(outSteps);
                } else if (2 != qu.getType()) {
                    Vector stepsFromThisQ = qu.getSteps();
                    for (int sftq = 0; sftq < stepsFromThisQ.size(); sftq++) {
                        // Every step the queue lists is cast to Step and taken; this list is not
                        // filtered by recorded arcs.
                        Step toStep = (Step) stepsFromThisQ.get(sftq);
                        if (toStep instanceof EmbeddedStep) {
                            ArrayList<Step> outSteps = getOutgoingEmbeddedSteps(controlRecipe, (EmbeddedStep) toStep);
                            outgoingSteps.addAll(outSteps);
                        } else {
                            outgoingSteps.add(toStep);
                        }
                    } // end for (int sftq = 0; sftq < stepsFromThisQ.size(); sftq++)
                }
            } // end if (controlRecipe.isArcRecorded(outArc))
        } // end for (int kk = 0; kk < outOfStepArcs.size(); kk++)

        return outgoingSteps;
    }

    /**
     * Fills the record's incoming and outgoing DOrderStepRelationship arrays from the route graph.
     * It needs the control recipe, the route step and the step indexes of unsavedProcessSteps
     * already set, because neighbour names are resolved by index among them. Each array is
     * replaced only when at least one neighbour is found, so an earlier array survives when none
     * is found.
     */
    void buildRelationship(Vector<ProcessStep> unsavedProcessSteps)
    {
        ProcessStepControlRecipe controlRecipe = getProcessStepControlRecipe();
        Step routeStep = getRouteStep();

        // 1. create the incoming
        ArrayList<Step> incomingSteps = getIncomingSteps(controlRecipe, routeStep);
        if (incomingSteps.size() > 0) {
            DOrderStepRelationship[] inStepRelationships = new DOrderStepRelationship[incomingSteps.size()];
            for (int in = 0; in < incomingSteps.size(); in++) {
                Step inStep = incomingSteps.get(in);
                // The neighbour's step index comes from the control recipe by its route step key.
                // That index names the link through the unsaved list and becomes its source index.
                // Example: a predecessor at index 2 feeding this step at index 5 gives srcIndex 2
                // and destIndex 5.
                int psIndex = controlRecipe.getIndexByRouteStepKey(inStep.getKey());
                String psName = getPSNameByPSIndex(unsavedProcessSteps, psIndex);

                inStepRelationships[in] = new DOrderStepRelationship();
                inStepRelationships[in].setControlRecipeKey(controlRecipe.getKey());
                inStepRelationships[in].setOrderStepKey(inStep.getKey()); // original step key
                inStepRelationships[in].setToOrderStepName(psName);
                inStepRelationships[in].setSrcIndex(psIndex);
                inStepRelationships[in].setDestIndex(getStepIndex());
            }
            // Stored as the source-side relationships, which getPreviousProcessSteps reads back by
            // srcIndex.
            mInnerData.setSrcOrderStepRelationships(inStepRelationships);
        }

        // 2. create the outgoing
        ArrayList<Step> goingToSteps = getOutgoingSteps(controlRecipe, routeStep);
        // Returning here skips only the outgoing array; the incoming array was already stored
        // above.
        if (goingToSteps == null || goingToSteps.size() <= 0) {
            return;
        }

        DOrderStepRelationship[] outStepRelationships = new DOrderStepRelationship[goingToSteps.size()];
        for (int out = 0; out < goingToSteps.size(); out++) {
            Step outStep = goingToSteps.get(out);
            int psIndex = controlRecipe.getIndexByRouteStepKey(outStep.getKey());
            String psName = getPSNameByPSIndex(unsavedProcessSteps, psIndex);

            outStepRelationships[out] = new DOrderStepRelationship();
            outStepRelationships[out].setControlRecipeKey(controlRecipe.getKey());
            outStepRelationships[out].setOrderStepKey(outStep.getKey());
            outStepRelationships[out].setToOrderStepName(psName);
            // For outgoing links this step is the source and the neighbour the destination, the
            // reverse of the incoming loop.
            outStepRelationships[out].setSrcIndex(getStepIndex());
            outStepRelationships[out].setDestIndex(psIndex);
        }
        // getNextProcessSteps reads these back by destIndex to find the lead step at each
        // successor index.
        mInnerData.setOrderStepRelationships(outStepRelationships);
    }

    //=============================================
    // delegated methods from Transition Support
    @Override
    public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment,
        AccessPrivilege accessPrivilege)
    {
        // Delegates with a null STAInstance to the synchronized overload, so both forms end in the
        // same locked superclass call.
        return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }

    /**
     * The transition and state overrides from here on add only instance synchronization around the
     * superclass implementation, so state changes and state reads on one step run one at a time.
     */
    @Override
    public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName,
        STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
    {
        return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }

    @Override
    public Response changeState(Time trxTime, String relationshipName, String stateName, String comment,
        AccessPrivilege accessPrivilege)
    {
        // Same null-STAInstance delegation as the four-argument applyTransition.
        return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
    }

    @Override
    public synchronized Response changeState(Time trxTime, String relationshipName, String stateName,
        STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
    {
        return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }

    @Override
    public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment,
        AccessPrivilege accessPrivilege)
    {
        return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
    }

    @Override
    public synchronized Vector getCurrentStates()
    {
        return super.getCurrentStates();
    }

    @Override
    public synchronized ObjectState getCurrentState(String relationshipName)
    {
        return super.getCurrentState(relationshipName);
    }

    @Override
    public synchronized String getCurrentStateName(String relationshipName)
    {
        return super.getCurrentStateName(relationshipName);
    }

    @Override
    public synchronized String getCurrentLocalizedStateName(String relationshipName)
    {
        return super.getCurrentLocalizedStateName(relationshipName);
    }

    @Override
    public synchronized void addTransitionEventListener(ITransitionEventListener listener)
    {
        super.addTransitionEventListener(listener);
    }

    @Override
    public synchronized void removeTransitionEventListener(ITransitionEventListener listener)
    {
        super.removeTransitionEventListener(listener);
    }

    @Override
    public Response testPreTransitionEventListeners(String relationshipName, String transitionName)
    {
        // Calls the superclass's three-argument form with a null STAInstance. Neither
        // testPreTransitionEventListeners overload is synchronized.
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }

    @Override
    public Response testPreTransitionEventListeners(
        String relationshipName,
        String transitionName,
        STAInstance staInstance)
    {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }

    @Override
    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName)
    {
        return super.getFlexibleStateModel(relationshipName);
    }

    @Override
    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty)
    {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }

    //=============================================
    @Override
    public synchronized boolean equals(Object obj)
    {
        // Unsaved steps (key 0 or below) equal only themselves, while saved ones compare by key,
        // so two client objects loaded separately for the same record count as equal. Example: two
        // steps with key 42 match, and a new step with key 0 never equals another new step.
        boolean result = false;
        if (obj instanceof ProcessStep) {
            if (getKey() <= 0) {
                result = this == (ProcessStep) obj;
            } else {
                // Need to check against key for proxy object
                result = getKey() == ((ProcessStep) obj).getKey();
            }
        }
        return result;
    }

    //  ===========================================================
    // IChildren Interface
    @Override
    public synchronized List getChildren()
    {
        // Lists children in a fixed order: planned consumptions, consumed sublot infos, planned
        // productions, then order step outputs. The supports must already exist, so this relies on
        // initialize having run.
        List result = new Vector();
        result.addAll(plannedConsumptionSupport.getAllObjects());
        result.addAll(consumedSublotInfoSupport.getAllObjects());	
        result.addAll(plannedProductionSupport.getAllObjects());
        result.addAll(orderStepOutputSupport.getAllObjects());

        return result;
    }


    @Override
    public String getClassType()
    {
        return "OrderStep";
    }

    //================================================
    // basic overrides
    @Override
    protected synchronized Object getInnerData()
    {
        // do not remove this function call
        super.getInnerData();

        // Syncs references and attributes from the supports into the record first, so the record
        // reflects edits made through setRouteStep, setProcessStepControlRecipe and setUDA.
        mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
        mInnerData.setRouteStepKey(stepSupport.getInnerData());
        mInnerData.setControlRecipeKey(psControlRecipeSupport.getInnerData());
        //=============================================================
        // major breakup between OrderStepInput and OrderStepOutput objects
        DOrderStepInput[] plannedConsumptions = (DOrderStepInput[]) plannedConsumptionSupport.getInnerData();
        // Planned and actual inputs are merged into one array, planned first. This reverses the
        // object-type split in initialize, so records whose type matched none of the four lists
        // there are absent from the rebuilt arrays.
        DOrderStepInput[] consumedSublotInfos = (DOrderStepInput[]) consumedSublotInfoSupport.getInnerData();
        Vector<DOrderStepInput> objs = new Vector<>();
        // A null array from a support is treated as empty, so the record always gets a non-null
        // input array, possibly of length zero.
        if (plannedConsumptions != null) {
            for (int ii = 0; ii < plannedConsumptions.length; ii++) {
                objs.add(plannedConsumptions[ii]);
            }
        }
        if (consumedSublotInfos != null) {
            for (int ii = 0; ii < consumedSublotInfos.length; ii++) {
                objs.add(consumedSublotInfos[ii]);
            }
        }
        DOrderStepInput[] osis = new DOrderStepInput[objs.size()];
        mInnerData.setOrderStepInputs(objs.toArray(osis));

        // Outputs are merged the same way, planned productions before order step outputs.
        DOrderStepOutput[] plannedProductions = (DOrderStepOutput[]) plannedProductionSupport.getInnerData();
        DOrderStepOutput[] osoObjs = (DOrderStepOutput[]) orderStepOutputSupport.getInnerData();
        Vector<DOrderStepOutput> outputs = new Vector<>();
        if (plannedProductions != null) {
            for (int ii = 0; ii < plannedProductions.length; ii++) {
                outputs.add(plannedProductions[ii]);
            }
        }
        if (osoObjs != null) {
            for (int ii = 0; ii < osoObjs.length; ii++) {
                outputs.add(osoObjs[ii]);
            }
        }
        DOrderStepOutput[] osos = new DOrderStepOutput[outputs.size()];
        mInnerData.setOrderStepOutputs(outputs.toArray(osos));

        // Returns the held record itself, not a copy, so callers see and can change live data.
        return mInnerData;
    }

    /**
     * Replaces the record after a server refresh. When a record was already held, the old UDA
     * support is cleaned up and every support reference is dropped, so initialize builds fresh
     * helpers instead of refreshing the old ones. Listeners are notified only when the new record
     * is non-null.
     */
    protected synchronized void setInnerData(DOrderStep innerData)
    {
        super.setInnerData(innerData);
        if (mInnerData != null) { // Is refreshing
            // cleanup the SubjectObservers from the previous UDASupport
            udaSupport.cleanup();
            udaSupport = null;
            psControlRecipeSupport = null;
            stepSupport = null;
            plannedConsumptionSupport = null;
            consumedSublotInfoSupport = null;
            plannedProductionSupport = null;
            orderStepOutputSupport = null;
        }
        // The field must be assigned before initialize, which stamps the object type on mInnerData
        // rather than on its argument.
        mInnerData = innerData;
        if (mInnerData != null) {
            initialize(mInnerData); // Is refreshing
            fireRefreshed();
        }
    }

    /**
     * Filters the record's inputs by object type and keeps their order. A null input array gives
     * an empty array, never null. Example: inputs of types 192, 189 and 192 filtered by 192 return
     * the first and third.
     */
    private DOrderStepInput[] getInputSideObjects(DOrderStep innerData, short objectType)
    {
        Vector<DOrderStepInput> dOrderStepInputs = new Vector<>();
        DOrderStepInput[] dOsiArray = innerData.getOrderStepInputs();
        if (dOsiArray != null) {
            for (int mm = 0; mm < dOsiArray.length; mm++) {
                DOrderStepInput dOsi = dOsiArray[mm];
                if (dOsi.getObjectType() == objectType) {
                    dOrderStepInputs.add(dOsi);
                }
            }
        }
        DOrderStepInput[] retArray = new DOrderStepInput[dOrderStepInputs.size()];
        return dOrderStepInputs.toArray(retArray);
    }

    /**
     * Output-side twin of getInputSideObjects, with the same null and ordering rules.
     */
    private DOrderStepOutput[] getOutputSideObjects(DOrderStep innerData, short objectType)
    {
        Vector<DOrderStepOutput> dOrderStepOutputs = new Vector<>();
        DOrderStepOutput[] dOsoArray = innerData.getOrderStepOutputs();
        if (dOsoArray != null) {
            for (int mm = 0; mm < dOsoArray.length; mm++) {
                DOrderStepOutput dOso = dOsoArray[mm];
                if (dOso.getObjectType() == objectType) {
                    dOrderStepOutputs.add(dOso);
                }
            }
        }
        DOrderStepOutput[] retArray = new DOrderStepOutput[dOrderStepOutputs.size()];
        return dOrderStepOutputs.toArray(retArray);
    } // private DOrderStepOutput[] getOutputSideObjects(DOrderStep innerData, short objectType)

    /**
     * Builds every support from innerData; each caller passes the object already stored in
     * mInnerData. The control recipe, route step and UDA supports are always created anew, while
     * each list support is refreshed in place only if one survives from an earlier call.
     */
    private void initialize(DOrderStep innerData)
    {
        // The object type is stamped on each initialization, including after deserialization and
        // refresh.
        mInnerData.setObjectType((short) 188);

        psControlRecipeSupport = new ProcessStepControlRecipeSupport(this, innerData.getControlRecipeKey());
        stepSupport = new StepSupport(this, innerData.getRouteStepKey());

        // object_type IN = 192, includes all plannedConsumptions on the route step of this order step
        DOrderStepInput[] plannedConsumedDObjs = getInputSideObjects(innerData, (short) 192);
        if (plannedConsumptionSupport == null) {
            plannedConsumptionSupport = new PlannedConsumptionListSupport(this, plannedConsumedDObjs);
        } else {
            plannedConsumptionSupport.refresh(plannedConsumedDObjs);
        }

        // object_type IN = 189, includes all consumedSublotInfo on the route step of this order step
        DOrderStepInput[] consumedSublotInfoDObjs = getInputSideObjects(innerData, (short) 189);
        if (consumedSublotInfoSupport == null) {
            consumedSublotInfoSupport = new ConsumedSublotInfoListSupport(this, consumedSublotInfoDObjs);
        } else {
            consumedSublotInfoSupport.refresh(consumedSublotInfoDObjs);
        }

        // object_type OUT = 193, includes all plannedProductions on the route step of this order step
        DOrderStepOutput[] plannedProductionObjs = getOutputSideObjects(innerData, (short) 193);
        if (plannedProductionSupport == null) {
            plannedProductionSupport = new PlannedProductionListSupport(this, plannedProductionObjs);
        } else {
            plannedProductionSupport.refresh(plannedProductionObjs);
        }

        // object_type OUT = 190, links from ProcessStep (order_step) to the sublots produced
        DOrderStepOutput[] orderStepOutputs = getOutputSideObjects(innerData, (short) 190);
        if (orderStepOutputSupport == null) {
            orderStepOutputSupport = new OrderStepOutputListSupport(this, orderStepOutputs);
        } else {
            orderStepOutputSupport.refresh(orderStepOutputs);
        }

        // The UDA support is created last, from the record's current attributes.
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    }

    @Override
    protected void refresh_() throws MESException
    {
        // Reloading is delegated entirely to the process step manager.
        getServerImpl().getProcessStepManager().refresh(this);
    }

    public Response save()
    {
        // Convenience save with no transaction time and no comment. Both are passed as typed nulls
        // to select the two-argument overload.
        return save((Time) null, (String) null);
    }

    @Override
    protected void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        // Historical state is rejected before the manager is reached, so a blocked save makes no
        // server call.
        disallowTransactionIfHistorical();

        getServerImpl().getProcessStepManager().save(this, time, comment, accessPrivilege);
    }

    //=========================================
    // create operation

    @Override
    public void setName(String name)
    {
        // Renaming is ignored; the name is assigned at creation
    }

    protected void setRouteStep(Step step)
    {
        // Only the reference support changes; the record's route step key is updated the next time
        // getInnerData syncs.
        stepSupport.setObject(step);
    }

    //=====================================
    // for INamedUDA interface
    UDAInstance getUDA()
    {
        // Package-level access to the support object itself, for callers that need more than
        // single-attribute get and set.
        return udaSupport;
    }

    @Override
    public Object getUDA(String key /* UDADefn */) throws MESException
    {
        // Reads go straight to the UDA support and let its MESException propagate; setUDA below
        // does the same for writes.
        return udaSupport.getUDA(key);
    }

    @Override
    public void setUDA(Object value, String key /* UDADefn */) throws MESException
    {
        udaSupport.setUDA(value, key);
    }

    public Response setUDAValue(String udaDefinition, Object value)
    {
        // Response form of setUDA. On failure the error is logged and the exception's own Response
        // replaces the empty one, so callers get the original error details.
        Response res = new Response();
        try {
            udaSupport.setUDA(value, udaDefinition);
        } catch (MESException exc) {
            EventLog.writeError(exc.getMessage(), this, "setUDAValue");
            res = exc.getResponse();
        }
        return res;
    }

    /**
     * Deletes this step on the server. fireDeleted runs only after the manager's delete returns,
     * and any failure, checked or unchecked, is wrapped into an MESException.
     */
    protected void remove_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try {
            getServerImpl().getProcessStepManager().delete(this, time, comment, accessPrivilege);
            fireDeleted();
        } catch (Exception e) {
            throw ErrorHandling.createMESException(this, e);
        }
    }

    //	 ==============================================================================
    //	 ProcessStep object
    //	 ==============================================================================

    public int getSequenceNumber()
    {
        return mInnerData.getSequenceNumber();
    }

    public int getSiblingNumber()
    {
        return mInnerData.getSiblingNumber();
    }

    public int getStepIndex()
    {
        return mInnerData.getStepIndex();
    }

    /**
     * buildRelationship reads this index as the destination of incoming links and the source of
     * outgoing ones, so it has to be assigned first.
     */
    void setStepIndex(int index)
    {
        mInnerData.setStepIndex(index);
    }

    public ProcessStepControlRecipe getProcessStepControlRecipe()
    {
        return (ProcessStepControlRecipe) psControlRecipeSupport.getObject();
    }

    public long getProcessStepControlRecipeKey()
    {
        // Reads the key from the record, while getProcessStepControlRecipe resolves the support.
        // After setProcessStepControlRecipe the two can differ until getInnerData syncs them.
        return mInnerData.getControlRecipeKey();
    }

    protected void setProcessStepControlRecipe(ProcessStepControlRecipe controlRecipe)
    {
        psControlRecipeSupport.setObject(controlRecipe);
    }

    /**
     * Scans every step of the control recipe for steps with this step's sequence number and step
     * index. The lead (sibling number 0) is excluded, so calling this on a lead returns its
     * copies, and calling it on a copy includes the copy itself. Example: a lead with copies 1 and
     * 2 at sequence 3, index 4 yields [1, 2] in recipe order.
     */
    public Vector<ProcessStep> getSiblings()
    {
        Vector<ProcessStep> siblings = new Vector<>();
        Vector allProcessSteps = getProcessStepControlRecipe().getProcessSteps();
        for (int ii = 0; ii < allProcessSteps.size(); ii++) {
            ProcessStep ps = (ProcessStep) allProcessSteps.get(ii);
            // Use operator && not || since all these 3 must equals to same as "this" in order to match
            if (ps.getSequenceNumber() == this.getSequenceNumber() && ps.getStepIndex() == this.getStepIndex() && ps.getSiblingNumber() > 0) {
                siblings.add(ps);
            }
        }
        return siblings;
    }

    /**
     * Searches the sibling list from its end, so with duplicate sibling numbers the last one in
     * recipe order wins. Returns null when none matches, which is always the case for
     * siblingNumber 0.
     */
    public ProcessStep getSibling(int siblingNumber)
    {
        ProcessStep sibling = null;
        Vector<ProcessStep> siblings = this.getSiblings();
        for (int ii = siblings.size() - 1; ii >= 0; ii--) {
            ProcessStep ps = siblings.get(ii);
            if (ps.getSiblingNumber() == siblingNumber) {
                sibling = ps;
                break;
            }
        }
        return sibling;
    }


    //	    ================================================================================
    //	    Handle multiple ProcessStep replication into the order_step table for each sequenceNumber

    public Response replicate(int numCopies, String comment, AccessPrivilege accessPrivilege)
    {
        // Response form of replicate_. The created copies become the result, and any exception,
        // including the rejection of a non-lead, becomes an error.
        Response res = new Response();
        try {
            Vector<ProcessStep> objects = replicate_(numCopies, comment, accessPrivilege);
            res.setResult(objects);
        } catch (Exception any) {
            res.addError(new Error(any, getServer()));
        }
        return res;

    }

    public Vector<ProcessStep> replicate_(int numCopies, String comment, AccessPrivilege accessPrivilege) throws Exception
    {
        Vector<ProcessStep> copies = new Vector<>();
        // Only the lead may be replicated. The server creates the copies and returns their
        // records, and each is wrapped here in a new client object.
        if (getSiblingNumber() == 0) {
            // The transaction time is the current time.
            Time time = new Time();
            DOrderStep[] dOSObjs = getServerImpl().getProcessStepControlRecipeManager().replicateProcessStep(this, numCopies, time.getCalendar(), comment, accessPrivilege);
            // The loop reads exactly numCopies records, so the manager's array must hold at least
            // that many; any further records are ignored.
            for (int ii = 0; ii < numCopies; ii++) {
                ProcessStep dup = new ProcessStep(dOSObjs[ii], getServer());
                copies.add(dup);
            }
            return copies;
        } else {
            throw new Exception("Only leading ProcessStep (siblingNumber = 0) can be replicated.");
        }
    }

    /**
     * Returns the keys of removed siblings as the result. Failures, including the lead-only and
     * count checks, become errors. The log line records the key array's length, which equals
     * numCopies.
     */
    public Response remove(Time trxTime, String comment, int numCopies, AccessPrivilege accessPrivilege)
    {
        Response res = new Response();
        try {
            long[] removedKeys = remove_(trxTime, comment, numCopies, accessPrivilege);
            if (removedKeys != null) {
                EventLog.Write("ProcessStep.remove removedKeys " + removedKeys.length);
                res.setResult(removedKeys);
            }
        } catch (Exception any) {
            res.addError(new Error(any, getServer()));
        }
        return res;

    }

    public long[] remove_(Time trxTime, String comment, int numCopies, AccessPrivilege accessPrivilege) throws Exception
    {
        // Also removes the PlannedConsumption/PlannedProduction associated with each removed sibling
        long[] removedKeys = new long[numCopies];
        // Deletion runs in two passes. Siblings are first collected from the end of the list, and
        // deletion starts only when exactly numCopies were found, so a failed count or consumption
        // check leaves everything in place.
        ArrayList<ProcessStep> toBeRemoved = new ArrayList<>();
        if (getSiblingNumber() == 0) {
            // Better collect "numCopies" of them before doing the real deletion
            Vector<ProcessStep> siblings = getSiblings();
            for (int ii = siblings.size() - 1; ii >= 0; ii--) {
                ProcessStep ps = siblings.get(ii);
                // throw if there are ConsumedSublotInfo/ProducedSublotInfo associated
                if (ps.getConsumption().size() > 0 || ps.getProduction().size() > 0) {
                    // Throwing here aborts before any deletion. Only the siblings visited up to
                    // numCopies are checked for recorded consumption or production.
                    throw new Exception("ProcessStep with associated ConsumedSublotInfo/ProducedSublotInfo cannot be removed");
                }
                toBeRemoved.add(ps);
                if (toBeRemoved.size() == numCopies) {
                    break; // done collecting required # ps to be deleted
                }
            }
            // now do the real deletion itself - 
            if (toBeRemoved.size() == numCopies) {
                // Reached only when exactly numCopies were collected. Example: with five siblings,
                // numCopies 2 collects the last two, while numCopies 7 collects all five, fails
                // the size check and throws. Each sibling's planned consumptions and productions
                // are removed from its own lists before its server delete.
                for (int ii = 0; ii < toBeRemoved.size(); ii++) {
                    ProcessStep ps = toBeRemoved.get(ii);
                    // Now cleanup their associated Planned Consumption/Production objects
                    ps.removeAssociatedPlannedConsumptions();
                    ps.removeAssociatedPlannedProductions();
                    try {
                        ps.remove_(trxTime, comment, accessPrivilege);
                        // Keys fill removedKeys in collection order. A failure part way through
                        // stops the loop, so siblings deleted earlier stay deleted and the caller
                        // receives only the generic failure message.
                        removedKeys[ii] = ps.getKey();
                        // Notify the recipe that this sibling is gone
                        getProcessStepControlRecipe().siblingDeleted(ps);
                    } catch (Exception any) {
                        any.printStackTrace();
                        throw new Exception("Deletion of " + ps.getName() + " failed");
                    }
                }
            } else {
                throw new Exception("Cannot remove " + numCopies + " siblings. Check existing objects.");
            }
        } else {
            throw new Exception("This method can be invoked only on a lead ProcessStep (siblingNumber == 0)");
        }
        return removedKeys;
    }

    // Remove the plannedConsumption/plannedProduction objects of this ProcessStep
    private void removeAssociatedPlannedConsumptions()
    {
        // Used by remove_ to drop a sibling's planned consumptions, one by one through the
        // support, before the sibling itself is deleted.
        Vector objects = getPlannedConsumptions();
        for (int ii = 0; ii < objects.size(); ii++) {
            plannedConsumptionSupport.removeObject(objects.get(ii));
        }
    }

    private void removeAssociatedPlannedProductions()
    {
        // Same for planned productions; getPlannedProductions hands back a new vector built from
        // the support's objects.
        Vector objects = getPlannedProductions();
        for (int ii = 0; ii < objects.size(); ii++) {
            plannedProductionSupport.removeObject(objects.get(ii));
        }
    }

    //    ================================================================================

    public Step getRouteStep()
    {
        // Looks the step up in the control recipe's route first and falls back to a direct fetch
        // by key when the route does not contain it. Any MESException yields null, so callers must
        // handle a missing step.
        try {
            long stepKey = stepSupport.getInnerData();
            Step step = getProcessStepControlRecipe().getRoute().getStep(stepKey);
            if (step == null) {
                step = (Step) _getObject((short) 34, stepKey);
            }
            return step;
        } catch (MESException e) {
            return null;
        }
    }

    public long getRouteStepKey()
    {
        return stepSupport.getInnerData();
    }

    /**
     * Follows main paths only: from the route step to a queue, then from that queue to the next
     * step. Returns null when a hop is missing or does not land on a Queue and then a Step, so
     * branches off the main path are never returned.
     */
    public Step getNextRouteStep()
    {
        Step result = null;
        Step outStep = getRouteStep();
        if (outStep != null) {
            Arc toQueueArc = outStep.getMainPath();
            if (toQueueArc != null) {
                Dependent dq = toQueueArc.getTo();
                if (dq instanceof Queue) {
                    Queue q = (Queue) dq;
                    // Assume only one outgoing "mainPath" for a Queue ???
                    Arc fromQueueArc = q.getMainPath();
                    if (fromQueueArc != null) {
                        Dependent ds = fromQueueArc.getTo();
                        if (ds instanceof Step) {
                            result = (Step) ds;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns null for a step whose index is 0 or below without touching the route. Otherwise the
     * source of the step's main path arc is taken as the queue in front, and the source of that
     * queue's main path as the previous step. Any missing link or unexpected type also gives null.
     */
    public Step getPreviousRouteStep()
    {
        Step previousStep = null;
        Step thisRouteStep = getRouteStep();
        // find out "this" ProcessStep's index  first
        if (getStepIndex() > 0) {
            //	get the queue in front of "thisRouteStep"
            Arc fromPath = thisRouteStep.getMainPath();
            if (fromPath != null) {
                Dependent from = fromPath.getFrom();
                if (from instanceof Queue) {
                    Queue theQueue = (Queue) from;
                    //	now you have the correct queue, get its incoming Arc
                    Arc intoQPath = theQueue.getMainPath();
                    if (intoQPath != null) {
                        Dependent beforeTheQueue = intoQPath.getFrom();
                        if (beforeTheQueue instanceof Step) {
                            previousStep = (Step) beforeTheQueue;
                        }
                        // 						Assume only one ProcessStep per Step in a route - no need to handle EmbeddedStep here
                    }
                }
            }
        }
        return previousStep;
    }

    /**
     * Builds a material summary in four passes: planned consumptions, unplanned consumptions,
     * planned productions and unplanned productions. The helper is handed each pass's own map, and
     * whatever entries it leaves there are appended to the result. Any exception is logged and
     * ends the work, returning whatever earlier passes appended.
     */
    public Vector<ProcessStepMaterialInfo> getProcessStepMaterialInfos()
    {
        Vector<ProcessStepMaterialInfo> result = new Vector<>();

        try {
            HashMap<String, ProcessStepMaterialInfo> plannedConsumptionMap = new HashMap<>();
            Vector<PlannedConsumption> plannedConsumptions = getPlannedConsumptions();
            for (PlannedConsumption pc : plannedConsumptions) {
                ProcessStepMaterialInfo materialInfo = ProcessStepMaterialInfo.buildMaterialInfoMap(plannedConsumptionMap, this, pc,
                    pc.getPart(), pc.getPlannedQuantity(), pc.getActualQuantity(), "Consumption");
                if (materialInfo != null && pc.getRuntimeMFC() != null) {
                    materialInfo.setDescription(pc.getRuntimeMFC().getDescription());
                }
            }
            result.addAll(plannedConsumptionMap.values());

            HashMap<String, ProcessStepMaterialInfo> unplannedConsumptionMap = new HashMap<>();
            Vector<ProcessStepConsumedSublotInfo> consumptions = getConsumption();
            for (ProcessStepConsumedSublotInfo pscsi : consumptions) {
                Part part = pscsi.getPart();
                MeasuredValue quantity = pscsi.getQuantity();
                // Consumption records without a part or quantity cannot be keyed and are skipped.
                if (part == null || quantity == null) {
                    continue;
                }
                // The key is part number, underscore, unit symbol, e.g. P1_kg for part P1 measured
                // in kilograms. When the planned consumption map holds that key, the sublot is
                // attached to the planned entry. Otherwise an unplanned entry is built with a zero
                // planned quantity in the same unit and scale.
                String key = part.getPartNumber() + "_" + quantity.getSymbol();
                ProcessStepMaterialInfo materialInfo = plannedConsumptionMap.get(key);
                if (materialInfo == null) {
                    MeasuredValue plannedQuantity = ManagerSupport.createMeasuredValue(new BigDecimal("0"), quantity.getSymbol(),
                        quantity.getScale(), part.getServer());
                    materialInfo = ProcessStepMaterialInfo.buildMaterialInfoMap(unplannedConsumptionMap, this, null, part, plannedQuantity,
                        quantity, "Consumption");
                }
                materialInfo.setSublot(pscsi.getSublot());
            }
            result.addAll(unplannedConsumptionMap.values());

            HashMap<String, ProcessStepMaterialInfo> plannedProductionMap = new HashMap<>();
            Vector<PlannedProduction> plannedProductions = getPlannedProductions();
            for (PlannedProduction pp : plannedProductions) {
                ProcessStepMaterialInfo materialInfo = ProcessStepMaterialInfo.buildMaterialInfoMap(plannedProductionMap, this, pp,
                    pp.getPart(), pp.getPlannedQuantity(), pp.getActualQuantity(), "Production");
                if (materialInfo != null && pp.getRuntimeMFC() != null) {
                    materialInfo.setDescription(pp.getRuntimeMFC().getDescription());
                }
            }
            result.addAll(plannedProductionMap.values());

            HashMap<String, ProcessStepMaterialInfo> unplannedProductionMap = new HashMap<>();
            Vector<ProcessStepProducedSublotInfo> productions = getProduction();
            for (ProcessStepProducedSublotInfo pspsi : productions) {
                Part part = pspsi.getPart();
                Vector<Sublot> sublots = pspsi.getSublots();
                // The produced quantity is read for the first sublot, or with null when the record
                // has no sublots.
                MeasuredValue quantity = pspsi.getProducedQuantity(sublots.isEmpty() ? null : sublots.get(0));
                if (part == null || quantity == null) {
                    continue;
                }
                String key = part.getPartNumber() + "_" + quantity.getSymbol();
                // Same part-and-unit key rule as for consumption, matched against the planned
                // production map.
                ProcessStepMaterialInfo materialInfo = plannedProductionMap.get(key);
                if (materialInfo == null) {
                    MeasuredValue plannedQuantity = ManagerSupport.createMeasuredValue(new BigDecimal("0"), quantity.getSymbol(),
                        quantity.getScale(), part.getServer());
                    materialInfo = ProcessStepMaterialInfo.buildMaterialInfoMap(unplannedProductionMap, this, null, part, plannedQuantity,
                        quantity, "Production");
                }
                materialInfo.setSublot(sublots.get(0));
            }
            result.addAll(unplannedProductionMap.values());

        } catch (Exception e) {
            EventLog.logException(e, ProcessStepMaterialInfo.class, "getProcessStepMaterialInfos");
        }
        return result;
    }

    /**
     * First entry of getNextProcessSteps in relationship order, or null when there is none.
     */
    public ProcessStep getNextProcessStep()
    {
        ProcessStep theNextProcessStep = null;
        ArrayList<ProcessStep> nextProcessSteps = getNextProcessSteps();
        if (nextProcessSteps.size() > 0) {
            theNextProcessStep = nextProcessSteps.get(0);
        }
        return theNextProcessStep;
    }

    /**
     * Reads the outgoing relationships stored by buildRelationship and, for each destination
     * index, finds the lead step with this step's sequence number; indexes with no such lead are
     * skipped. Example: destIndex values 3 and 4 at sequence 1 return the sibling-0 steps at
     * indexes 3 and 4. A null array gives an empty list.
     */
    public ArrayList<ProcessStep> getNextProcessSteps()
    {
        ArrayList<ProcessStep> nextProcessSteps = new ArrayList<>();
        DOrderStepRelationship[] orderStepRelationships = mInnerData.getOrderStepRelationships();
        if (orderStepRelationships != null) {
            for (int aa = 0; aa < orderStepRelationships.length; aa++) {
                int destIndex = orderStepRelationships[aa].getDestIndex();
                ProcessStep matched = getTheLeadProcessStep(getSequenceNumber(), destIndex);
                if (matched != null) {
                    nextProcessSteps.add(matched);
                }
            }
            return nextProcessSteps;
        } else {
            return nextProcessSteps;
        }
    }

    public ProcessStep getPreviousProcessStep()
    {
        ProcessStep thePreviousProcessStep = null;
        ArrayList<ProcessStep> previousProcessSteps = getPreviousProcessSteps();
        if (previousProcessSteps.size() > 0) {
            thePreviousProcessStep = previousProcessSteps.get(0);
        }
        return thePreviousProcessStep;
    }

    /**
     * Same as getNextProcessSteps, but over the incoming relationships and matching by their
     * source index.
     */
    public ArrayList<ProcessStep> getPreviousProcessSteps()
    {
        ArrayList<ProcessStep> previousProcessSteps = new ArrayList<>();
        DOrderStepRelationship[] srcOrderStepRelationships = mInnerData.getSrcOrderStepRelationships();
        if (srcOrderStepRelationships != null) {
            for (int aa = 0; aa < srcOrderStepRelationships.length; aa++) {
                int srcIndex = srcOrderStepRelationships[aa].getSrcIndex();
                ProcessStep matched = getTheLeadProcessStep(getSequenceNumber(), srcIndex);
                if (matched != null) {
                    previousProcessSteps.add(matched);
                }
            }
            return previousProcessSteps;
        } else {
            return previousProcessSteps;
        }
    }

    /**
     * Linear search of the recipe's steps for sibling number 0 at the given sequence number and
     * step index. Returns the first match, or null.
     */
    private ProcessStep getTheLeadProcessStep(int sequenceNumber, int stepIndex)
    {
        ProcessStep thePs = null;
        Vector allProcessSteps = getProcessStepControlRecipe().getProcessSteps();
        for (int ii = 0; ii < allProcessSteps.size(); ii++) {
            ProcessStep ps = (ProcessStep) allProcessSteps.get(ii);
            if (ps.getSiblingNumber() == 0 && 
                ps.getSequenceNumber() == sequenceNumber && 
                ps.getStepIndex() == stepIndex) {
                thePs = ps;
                break;
            }
        }
        return thePs;
    }

    public PlannedConsumption getPlannedConsumptionByKey(long key)
    {
        return (PlannedConsumption) plannedConsumptionSupport.getObject(key);
    }

    public PlannedConsumption getPlannedConsumptionByName(String name)
    {
        return (PlannedConsumption) plannedConsumptionSupport.getObject(name);
    }

    /**
     * Returns an empty vector rather than null when the support does not exist yet; getConsumption
     * below does the same.
     */
    public Vector getPlannedConsumptions()
    {
        if (plannedConsumptionSupport != null) {
            return (Vector) plannedConsumptionSupport.getAllObjects();
        } else {
            return new Vector();
        }
    }

    public Vector getConsumption()
    {
        if (consumedSublotInfoSupport != null) {
            return (Vector) consumedSublotInfoSupport.getAllObjects();
        } else {
            return new Vector();
        }
    }

    /**
     * Response form of addPlannedConsumption_. An IllegalArgumentException for a wrong MFC type
     * becomes an error, and the result stays unset.
     */
    public Response addPlannedConsumption(Part part, MeasuredValue plannedQuantity, RuntimeMFC runtimeMfc)
    {
        Response res = new Response();
        try {
            PlannedConsumption obj = addPlannedConsumption_(part, plannedQuantity, runtimeMfc);
            res.setResult(obj);
        } catch (Exception any) {
            res.addError(new Error(any, getServer()));
        }
        return res;
    }

    /**
     * A null runtimeMfc is accepted; a non-null one must have type 1 or 2, or nothing is added.
     * The new object goes into the in-memory list, and getInnerData carries it into the record.
     */
    public PlannedConsumption addPlannedConsumption_(Part part, MeasuredValue plannedQuantity, RuntimeMFC runtimeMfc)
        throws IllegalArgumentException
    {
        if (runtimeMfc != null) {
            short mfcType = (short) runtimeMfc.getType();
            // 1 = INPUT, 2 = TRANSFER
            if (!(mfcType == 1 || mfcType == 2)) {
                throw new IllegalArgumentException("Non-null RuntimeMFC's MFC type must be INPUT (1) or TRANSFER (2)");
            }
        }
        PlannedConsumption retObj = new PlannedConsumption(this, part, plannedQuantity, runtimeMfc);
        plannedConsumptionSupport.addObject(retObj);
        return retObj;
    }

    public boolean removePlannedConsumption(PlannedConsumption plannedConsumption)
    {
        return plannedConsumptionSupport.removeObject(plannedConsumption);
    }

    public boolean removePlannedConsumption(long plannedConsumptionKey)
    {
        PlannedConsumption obj = getPlannedConsumptionByKey(plannedConsumptionKey);
        return removePlannedConsumption(obj);
    }

    /**
     * Checks sublot, then quantity, stopping at the first missing value, so at most one validation
     * error is returned. On success the manager returns the new input record, and its key is
     * looked up in this step's consumed sublot list to produce the result.
     */
    public Response consume(
        Time time, 
        Sublot sublot, 
        MeasuredValue quantity, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response res = new Response();
        if (sublot == null) {
            res.addError(new Error(new Exception("sublot cannot be null"), getServer()));
        } else if (quantity == null) {
            res.addError(new Error(new Exception("quantity cannot be null"), getServer()));
        } else {
            try {
                DOrderStepInput dOsi = getServerImpl().getProcessStepManager().consumeSublot(this, sublot, quantity, time, comment, accessPrivilege);
                if (dOsi == null) {
                    res.addError(new Error(new Exception("consumeSublot returned a NULL object"), getServer()));
                } else {
                    EventLog.Write("ProcessStep " + getKey() + " consume on sublot " + sublot.getName() + " return " + dOsi.getKey());
                    res.setResult(consumedSublotInfoSupport.getObject(dOsi.getKey()));
                }
            } catch (Exception any) {
                any.printStackTrace();
                res.addError(new Error(any, getServer()));
            }
        }
        return res;
    }

    /**
     * Part-based variant with the same checks and the same result lookup. It uses material in
     * place of a sublot and passes contributerId through unchecked.
     */
    public Response consume(
        Time time, 
        Part material, 
        String contributerId, 
        MeasuredValue quantity, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response res = new Response();
        if (material == null) {
            res.addError(new Error(new Exception("material cannot be null"), getServer()));
        } else if (quantity == null) {
            res.addError(new Error(new Exception("quantity cannot be null"), getServer()));
        } else {
            try {
                DOrderStepInput dOsi = getServerImpl().getProcessStepManager().consumePart(this, material, contributerId, quantity, time, comment, accessPrivilege);
                if (dOsi == null) {
                    res.addError(new Error(new Exception("consumeSublot returned a NULL object"), getServer()));
                } else {
                    EventLog.Write("ProcessStep " + getKey() + " consume on part " + material.getPartNumber() + " return " + dOsi.getKey());
                    res.setResult(consumedSublotInfoSupport.getObject(dOsi.getKey()));
                }
            } catch (Exception any) {
                any.printStackTrace();
                res.addError(new Error(any, getServer()));
            }
        }
        return res;
    }

    /**
     * A null info is reported as an error without a server call. Otherwise the manager undoes the
     * consumption, any exception becomes an error, and no result is set on success.
     */
    public Response undoConsume(
        Time time, 
        ProcessStepConsumedSublotInfo consumedSublotInfo, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        if (consumedSublotInfo == null) {
            response.addError(new Error(new Exception("ProcessStepConsumedSublotInfo cannot be null"), getServer()));
        } else {
            try {
                getServerImpl().getProcessStepManager().undoConsumeSublot(this, consumedSublotInfo, time, comment, accessPrivilege);
            } catch (Exception any) {
                response.addError(new Error(any, getServer()));
            }
        }

        return response;
    }

    public PlannedProduction getPlannedProductionByKey(long plannedProductionKey)
    {
        return (PlannedProduction) plannedProductionSupport.getObject(plannedProductionKey);
    }

    public PlannedProduction getPlannedProductionByName(long plannedProductionName)
    {
        return (PlannedProduction) plannedProductionSupport.getObject(plannedProductionName);
    }

    /**
     * Unlike the consumption getters, this returns a new vector, and null when the support is
     * absent.
     */
    public Vector getPlannedProductions()
    {
        if (plannedProductionSupport != null) {
            return new Vector(plannedProductionSupport.getAllObjects());
        }
        return null;
    }

    public Response addPlannedProduction(Part part, MeasuredValue quantity, CarrierClass carrierClass, RuntimeMFC runtimeMFC)
    {
        Response res = new Response();
        try {
            PlannedProduction plannedProduction = addPlannedProduction_(part, quantity, carrierClass, runtimeMFC);
            res.setResult(plannedProduction);
        } catch (Exception any) {
            res.addError(new Error(any, getServer()));
        }
        return res;
    }

    /**
     * Carrier-class variant. A null runtimeMFC is accepted, while a non-null one must be one of
     * the four types listed below, or nothing is added.
     */
    public PlannedProduction addPlannedProduction_(Part part, MeasuredValue quantity, CarrierClass carrierClass, RuntimeMFC runtimeMFC)
        throws IllegalArgumentException
    {
        if (runtimeMFC != null) {
            short mfcType = (short) runtimeMFC.getType();
            // 2 = TRANSFER, 3 = OUTPUT, 4 = CO_PRODUCT_MFC, 5 = BY_PRODUCT_MFC
            if (!(mfcType == 3
                || mfcType == 2
                || mfcType == 5
                || mfcType == 4)) {
                throw new IllegalArgumentException(
                    "Non-null RuntimeMFC's MFC must be TRANSFER (2) or OUTPUT (3) or or CO_PRODUCT_MFC (4) or BY_PRODUCT_MFC (5)");
            }
        }
        PlannedProduction obj = new PlannedProduction(this, part, runtimeMFC, quantity, carrierClass);
        plannedProductionSupport.addObject(obj);
        return obj;
    }

    /**
     * Storage-unit-class variant with the same MFC type rule and the same Response wrapping.
     */
    public Response addPlannedProduction(Part part, MeasuredValue quantity, StorageUnitClass storageUnitClass, RuntimeMFC runtimeMFC)
    {
        Response res = new Response();
        try {
            PlannedProduction plannedProduction = addPlannedProduction_(part, quantity, storageUnitClass, runtimeMFC);
            res.setResult(plannedProduction);
        } catch (Exception any) {
            res.addError(new Error(any, getServer()));
        }
        return res;
    }

    public PlannedProduction addPlannedProduction_(
        Part part, 
        MeasuredValue quantity, 
        StorageUnitClass storageUnitClass, 
        RuntimeMFC runtimeMFC)
        throws IllegalArgumentException
    {
        if (runtimeMFC != null) {
            short mfcType = (short) runtimeMFC.getType();
            // 2 = TRANSFER, 3 = OUTPUT, 4 = CO_PRODUCT_MFC, 5 = BY_PRODUCT_MFC
            if (!(mfcType == 3
                || mfcType == 2
                || mfcType == 5
                || mfcType == 4)) {
                throw new IllegalArgumentException(
                    "Non-null RuntimeMFC's MFC must be TRANSFER (2) or OUTPUT (3) or or CO_PRODUCT_MFC (4) or BY_PRODUCT_MFC (5)");
            }
        }
        PlannedProduction obj = new PlannedProduction(this, part, runtimeMFC, quantity, storageUnitClass);
        plannedProductionSupport.addObject(obj);
        return obj;
    }

    public boolean removePlannedProduction(PlannedProduction plannedProduction)
    {
        return plannedProductionSupport.removeObject(plannedProduction);
    }

    public boolean removePlannedProduction(long plannedProductionKey)
    {
        PlannedProduction obj = getPlannedProductionByKey(plannedProductionKey);
        return plannedProductionSupport.removeObject(obj);
    }

    /**
     * Validation collects every input error and returns before any server call. On success
     * handlePostProduction sets the result, and an MESException replaces the response with the
     * exception's own one. This carrier overload sends no user-specified consumption records.
     */
    public Response produce(
        Time time, 
        String batchName, 
        String sublotName, 
        MeasuredValue quantity, 
        Carrier carrier, 
        Part part, 
        int productionType, 
        String comment,
        AccessPrivilege accessPrivilege)
    {
        // Check for nulls before making any server call
        Response res = validateProduceInput(batchName, sublotName, quantity, part, productionType);
        if (res.isError()) {
            EventLog.writeError("ProcessStep::produce return error now " + res.getFirstErrorMessage());
            // immediately return the error with no extra server calls made
            return res;
        }
        try {
            DOrderStepOutput newDOSO = getServerImpl().getProcessStepManager().produceSublot(
                this, 
                batchName, 
                sublotName, 
                quantity, 
                carrier, 
                part, 
                productionType, 
                null, 
                time, 
                comment, 
                accessPrivilege);
            handlePostProduction(batchName, sublotName, quantity, part, res, newDOSO);
        } catch (MESException de) {
            de.printStackTrace();
            res = de.getResponse();
        }

        return res;
    }

    public Response produce(
        Time time, 
        String batchName, 
        String sublotName, 
        MeasuredValue quantity, 
        ISublotContainer container, 
        Part part, 
        int productionType, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        // Delegates to the ten-argument container overload with no user-specified consumption
        // records; the pallet overload below does the same.
        return produce(time, batchName, sublotName, quantity, container, part, productionType, null, comment, accessPrivilege);
    }

    public Response produce(
        Time time, 
        String batchName, 
        String sublotName, 
        MeasuredValue quantity, 
        Pallet pallet, 
        Part part, 
        int productionType, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        return produce(time, batchName, sublotName, quantity, pallet, part, productionType, null, comment, accessPrivilege);
    }


    public Response produce(
        Time time,
        String batchName,
        String sublotName,
        MeasuredValue quantity,
        ISublotContainer container,
        Part part,
        int productionType,
        Vector<ProcessStepConsumedSublotInfo> userSpecifiedPSCSI,
        String comment,
        AccessPrivilege accessPrivilege)
    {
        // Check for nulls before making any server call
        Response res = validateProduceInput(batchName, sublotName, quantity, part, productionType);
        if (res.isError()) {
            EventLog.writeError("ProcessStep::produce return error now " + res.getFirstErrorMessage());
            // immediately return the error with no extra server calls made
            return res;
        }
        try {
            // The container is cast to Keyed for the manager call, so any ISublotContainer passed
            // here must also be Keyed.
            DOrderStepOutput newDOSO = getServerImpl().getProcessStepManager().produceSublot(this, batchName, sublotName, quantity, (Keyed) container, part, productionType, userSpecifiedPSCSI, time,
                comment, accessPrivilege);
            handlePostProduction(batchName, sublotName, quantity, part, res, newDOSO);
        } catch (MESException de) {
            de.printStackTrace();
            res = de.getResponse();
        }
        return res;
    }

    public Response produce(
        Time time,
        String batchName,
        String sublotName,
        MeasuredValue quantity,
        Pallet pallet,
        Part part,
        int productionType,
        Vector<ProcessStepConsumedSublotInfo> userSpecifiedPSCSI,
        String comment,
        AccessPrivilege accessPrivilege)
    {
        // Check for nulls before making any server call
        Response res = validateProduceInput(batchName, sublotName, quantity, part, productionType);
        if (res.isError()) {
            EventLog.writeError("ProcessStep::produce return error now " + res.getFirstErrorMessage());
            // immediately return the error with no extra server calls made
            return res;
        }
        try {
            // The pallet goes to the manager without a cast; validation and post-production
            // handling match the container variant.
            DOrderStepOutput newDOSO = getServerImpl().getProcessStepManager().produceSublot(this, batchName, sublotName, quantity, pallet, part, productionType, userSpecifiedPSCSI, time,
                comment, accessPrivilege);
            handlePostProduction(batchName, sublotName, quantity, part, res, newDOSO);
        } catch (MESException de) {
            de.printStackTrace();
            res = de.getResponse();
        }
        return res;
    }

    public Response produce(
        Time time, String batchName, Vector<CreationSublotInfo> creationSublotInfoItems,
        Part part, int productionType, String comment, AccessPrivilege accessPrivilege)
    {
        return produce(time, batchName, creationSublotInfoItems, part, productionType, null, comment, accessPrivilege);
    }

    // Produces one sublot per CreationSublotInfo item
    public Response produce(
        Time time,
        String batchName,
        Vector<CreationSublotInfo> creationSublotInfoItems,
        Part part,
        int productionType,
        Vector<ProcessStepConsumedSublotInfo> userSpecifiedPSCSI,
        String comment,
        AccessPrivilege accessPrivilege)
    {
        // Uses the multi-sublot validation and produceSublots. Unlike the single-sublot forms, no
        // result is placed on the Response, so success shows only as the absence of errors.
        Response res = validateProduceInput(batchName, creationSublotInfoItems, part, productionType);
        if (res.isError()) {
            EventLog.writeError("ProcessStep::produce return error now " + res.getFirstErrorMessage());
            // immediately return the error with no extra server calls made
            return res;
        }
        try {
            getServerImpl().getProcessStepManager().produceSublots(this, batchName, creationSublotInfoItems, part, productionType, userSpecifiedPSCSI, time, comment, accessPrivilege);
        } catch (MESException de) {
            de.printStackTrace();
            res = de.getResponse();
        }

        return res;
    }

    /**
     * Wraps the new output record and, when it carries produced sublot info, sets the last item as
     * the result. Example: three info items give the item at index 2. A null record, or a null or
     * empty item array, leaves the result unset.
     */
    private void handlePostProduction(
        String batchName, 
        String sublotName, 
        MeasuredValue quantity, 
        Part part, 
        Response res, 
        DOrderStepOutput newDOSO)
    {
        OrderStepOutput newOSO = ManagerSupport.createOrderStepOutput(newDOSO, getServer());

        // set the latest ProcessStepProducedSublotInfo of newOSO as the result
        if (newDOSO != null) {
            DProducedSublotInfo[] producedSublotInfoItems = newDOSO.getProducedSublotInfoItems();
            if (producedSublotInfoItems != null && producedSublotInfoItems.length > 0 && 
                producedSublotInfoItems[0] != null && producedSublotInfoItems[0] instanceof DProducedSublotInfo) {
                // the last producedSublotInfo is taken as the latest one
                int count = producedSublotInfoItems.length - 1;
                ProcessStepProducedSublotInfo psProducedSublotInfo = new ProcessStepProducedSublotInfo(newOSO, producedSublotInfoItems[count], getServer());
                res.setResult(psProducedSublotInfo);
            }
        }
    }

    // validate user input for performing sublot production first
    private Response validateProduceInput(String batchName, String sublotName, MeasuredValue quantity, Part part, int productionType)
    {
        // Checks every field instead of stopping at the first failure, so one call can report
        // several errors. Names made only of whitespace count as missing. The production type must
        // be 2, 3, 4 or 5.
        Response res = new Response();

        if (batchName == null || batchName.trim().length() == 0) {
            Exception mesException = ErrorHandling.createMESException(this, "9210", null);
            res.addError(new Error(mesException, getServer()));
        }
        if (sublotName == null || sublotName.trim().length() == 0) {
            Exception mesException = ErrorHandling.createMESException(this, "9211", null);
            res.addError(new Error(mesException, getServer()));
        }
        if (quantity == null) {
            Exception mesException = ErrorHandling.createMESException(this, "9212", null);
            res.addError(new Error(mesException, getServer()));
        }
        if (part == null) {
            Exception mesException = ErrorHandling.createMESException(this, "9213", null);
            res.addError(new Error(mesException, getServer()));
        }
        if (!(productionType == 2
            || productionType == 3
            || productionType == 5
            || productionType == 4)) {
            Exception mesException = ErrorHandling.createMESException(this, "9214", null);
            res.addError(new Error(mesException, getServer()));
        }
        return res;
    }

    // validate user input for performing multiple sublot production first
    private Response validateProduceInput(String batchName, Vector<CreationSublotInfo> creationSublotInfoItems,
        Part part, int productionType)
    {
        // Same batch, part and type checks, then each CreationSublotInfo is checked on its own, so
        // errors repeat per bad item. Example: two items with blank names and one with a null
        // quantity yield two 9211 errors and one 9212 error.
        Response res = new Response();

        if (batchName == null || batchName.trim().length() == 0) {
            Exception mesException = ErrorHandling.createMESException(this, "9210", null);
            res.addError(new Error(mesException, getServer()));
        }
        if (part == null) {
            Exception mesException = ErrorHandling.createMESException(this, "9213", null);
            res.addError(new Error(mesException, getServer()));
        }

        if (!(productionType == 2
            || productionType == 3
            || productionType == 5
            || productionType == 4)) {
            Exception mesException = ErrorHandling.createMESException(this, "9214", null);
            res.addError(new Error(mesException, getServer()));
        }

        String sublotName = null;
        MeasuredValue quantity = null;

        // A null or empty item list is reported with the same code as a blank sublot name.
        if (creationSublotInfoItems == null || (creationSublotInfoItems.size() == 0)) {
            Exception mesException = ErrorHandling.createMESException(this, "9211", null);
            res.addError(new Error(mesException, getServer()));
        } else {
            for (CreationSublotInfo sublotInfo : creationSublotInfoItems) {
                sublotName = sublotInfo.getSublotName();
                quantity = sublotInfo.getQuantity();
                if (sublotName == null || sublotName.trim().length() == 0) {
                    Exception mesException = ErrorHandling.createMESException(this, "9211", null);
                    res.addError(new Error(mesException, getServer()));
                }
                if (quantity == null) {
                    Exception mesException = ErrorHandling.createMESException(this, "9212", null);
                    res.addError(new Error(mesException, getServer()));
                }
            }
        }
        return res;
    }

    /**
     * Production counterpart of undoConsume, with the same null check and error capture.
     */
    public Response undoProduce(
        Time time, 
        ProcessStepProducedSublotInfo producedSublotInfo, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        if (producedSublotInfo == null) {
            response.addError(new Error(new Exception("ProcessStepProducedSublotInfo cannot be null"), getServer()));
        } else {
            try {
                getServerImpl().getProcessStepManager().undoProduceSublot(this, producedSublotInfo, time, comment, accessPrivilege);
            } catch (Exception any) {
                response.addError(new Error(any, getServer()));
            }
        }

        return response;
    }

    /**
     * Flattens the produced sublot info of every order step output into one list. Outputs whose
     * object type is not 190 are logged and skipped. Both branches return the same vector,
     * possibly empty and never null.
     */
    public Vector getProduction()
    {
        Vector<ProcessStepProducedSublotInfo> psProducedSublotInfoObjs = new Vector<>();
        if (orderStepOutputSupport != null) {
            Vector osoVector = (Vector) orderStepOutputSupport.getAllObjects();
            for (int ii = 0; ii < osoVector.size(); ii++) {
                OrderStepOutput oso = (OrderStepOutput) osoVector.get(ii);
                // only OrderStepOutput objects (object_type 190) carry produced sublot info
                if (oso.getObjectType() == 190) {
                    Vector objects = oso.getProcessStepProducedSublotInfoItems();
                    psProducedSublotInfoObjs.addAll(objects);
                } else {
                    EventLog.writeError("OrderStepOutput " + oso.getKey() + " has invalid object_type " + oso.getObjectType());
                }
            }
            return psProducedSublotInfoObjs;
        } else { //return a Vector, with size() = 0
            return psProducedSublotInfoObjs;
        }
    }

    //	===============================================
    public void printInfo()
    {
        // Writes a debug dump to standard output: the step, then its incoming and outgoing
        // relationships with their indexes.
        System.out.println("ProcessStep: " + getName() + " stepIndex " + getStepIndex() + " routeStepName " + getRouteStep().getName());
        DOrderStepRelationship[] incomings = mInnerData.getSrcOrderStepRelationships();
        if (incomings != null) {
            System.out.println("*** INCOMING *** ");
            for (int ii = 0; ii < incomings.length; ii++) {
                System.out.println(incomings[ii].getToOrderStepName() + " srcIndex " + incomings[ii].getSrcIndex() + " destIndex " + incomings[ii].getDestIndex());
            }
        } else {
            System.out.println("INCOMING is NULL ");
        }

        DOrderStepRelationship[] outgoings = mInnerData.getOrderStepRelationships();
        if (outgoings != null) {
            System.out.println("*** OUTGOING *** ");
            for (int ii = 0; ii < outgoings.length; ii++) {
                System.out.println(outgoings[ii].getToOrderStepName() + " srcIndex " + outgoings[ii].getSrcIndex() + " destIndex " + outgoings[ii].getDestIndex());
            }
        } else {
            System.out.println("OUTGOING is NULL ");
        }

        System.out.println("***********************************");
    }

    /**
     * The start, complete and combined consume and produce methods below share one shape. A public
     * wrapper calls a protected or public worker, and only MESException is converted, by replacing
     * the response with the exception's own one. The start and complete wrappers are synchronized
     * on this step.
     */
    public synchronized Response startConsume(
        Time time, 
        InventoryBatch sourceBatch, 
        MeasuredValue goalQuantity, 
        String withdrawalBatchName, 
        String withdrawalSublotName,
        AccessResource processStepResource, 
        boolean refreshObjects, 
        NamedPath namedPath, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try {
            startConsume_(time, sourceBatch, goalQuantity, withdrawalBatchName, withdrawalSublotName, processStepResource, refreshObjects, namedPath, comment, accessPrivilege);
        } catch (MESException de) {
            de.printStackTrace();
            response = de.getResponse();
        }

        return response;
    }

    /**
     * Passes every argument to the manager unchanged, with this step first and the transaction
     * time after namedPath.
     */
    protected void startConsume_(
        Time trxTime, 
        InventoryBatch sourceBatch, 
        MeasuredValue goalQuantity, 
        String withdrawalBatchName, 
        String withdrawalSublotName,
        AccessResource processStepResource, 
        boolean refreshObjects, 
        NamedPath namedPath, 
        String comment, 
        AccessPrivilege accessPrivilege) throws MESException
    {
        // Each worker rejects historical objects before the manager is called, so nothing reaches
        // the server in that case.
        disallowTransactionIfHistorical();
        getServerImpl().getProcessStepManager().startConsume(
            this, 
            sourceBatch, 
            goalQuantity, 
            withdrawalBatchName, 
            withdrawalSublotName,
            processStepResource, 
            refreshObjects, 
            namedPath, 
            trxTime, 
            comment, 
            accessPrivilege);
    }

    /**
     * Completes a consumption of sourceBatch through the manager's completeConsume, passing the
     * actual source and target quantities as given.
     */
    public synchronized Response completeConsume(
        Time time, 
        InventoryBatch sourceBatch, 
        MeasuredValue actualSourceConsumeQuantity, 
        MeasuredValue actualTargetConsumeQuantity,
        boolean refreshObjects, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try {
            completeConsume_(time, sourceBatch, actualSourceConsumeQuantity, actualTargetConsumeQuantity, refreshObjects, comment, accessPrivilege);
        } catch (MESException de) {
            de.printStackTrace();
            response = de.getResponse();
        }

        return response;
    }

    protected void completeConsume_(
        Time trxTime, 
        InventoryBatch sourceBatch, 
        MeasuredValue actualSourceConsumeQuantity, 
        MeasuredValue actualTargetConsumeQuantity, 
        boolean refreshObjects, 
        String comment, 
        AccessPrivilege accessPrivilege) throws MESException
    {
        disallowTransactionIfHistorical();

        getServerImpl().getProcessStepManager().completeConsume(this, sourceBatch, actualSourceConsumeQuantity, actualTargetConsumeQuantity, refreshObjects, trxTime, comment, accessPrivilege);
    }

    /**
     * Single-call form that passes both actual quantities, the withdrawal names, the resource and
     * the path to the manager's consume.
     */
    public synchronized Response consume(
        Time time, 
        InventoryBatch sourceBatch, 
        MeasuredValue actualSourceConsumeQuantity, 
        MeasuredValue actualTargetConsumeQuantity, 
        String withdrawalBatchName,
        String withdrawalSublotName, 
        AccessResource processStepResource, 
        boolean refreshObjects, 
        NamedPath namedPath, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try {
            consume_(time, sourceBatch, actualSourceConsumeQuantity, actualTargetConsumeQuantity, withdrawalBatchName, withdrawalSublotName, processStepResource, refreshObjects, namedPath, comment, accessPrivilege);
        } catch (MESException de) {
            de.printStackTrace();
            response = de.getResponse();
        }

        return response;
    }

    protected void consume_(
        Time trxTime, 
        InventoryBatch sourceBatch, 
        MeasuredValue actualSourceConsumeQuantity, 
        MeasuredValue actualTargetConsumeQuantity, 
        String withdrawalBatchName,
        String withdrawalSublotName, 
        AccessResource processStepResource, 
        boolean refreshObjects, 
        NamedPath namedPath, 
        String comment, 
        AccessPrivilege accessPrivilege) throws MESException
    {
        disallowTransactionIfHistorical();

        getServerImpl().getProcessStepManager().consume(
            this, 
            sourceBatch, 
            actualSourceConsumeQuantity, 
            actualTargetConsumeQuantity, 
            withdrawalBatchName, 
            withdrawalSublotName, 
            processStepResource, 
            refreshObjects, 
            namedPath, 
            trxTime, 
            comment, 
            accessPrivilege);
    }

    /**
     * Builds a chain of filters, each restricted by the previous one: consumed sublot infos with
     * this step's key, the sublots in them, sublot relations whose target batches are those, and
     * finally batches named as sources in those relations. Only the outermost batch filter is
     * queried against the database. On MESException the error is logged and an empty vector is
     * returned.
     */
    public synchronized Vector<InventoryBatch> getInProgressConsume()
    {
        Vector<InventoryBatch> batches = new Vector<>();

        try {
            InventoryBatchFilter batchFilter = new InventoryBatchFilter(getServer());
            SublotRelationFilter slrFilter = new SublotRelationFilter(getServer());
            SublotFilter sublotFilter = new SublotFilter(getServer());
            ProcessStepConsumedSublotInfoFilter pscsiFilter = new ProcessStepConsumedSublotInfoFilter(getServer());
            pscsiFilter.forOrderStepKeyEqualTo(getKey());
            sublotFilter.forSublotsIn(pscsiFilter);
            slrFilter.forTargetBatchesIn(sublotFilter);
            batchFilter.forBatchesInSpecifiedSourceBatches(slrFilter);
            batches = getServerImpl().getInventoryBatchManager().getObjectsFromDB(batchFilter);
        } catch (MESException e) {
            EventLog.logException(e, this, "getInProgressConsume");
        }

        return batches;
    }

    /**
     * Synchronized wrapper around startProduce_; only MESException is turned into the returned
     * response.
     */
    public synchronized Response startProduce(
        Time time, 
        Part part,
        String producedBatchName,
        String producedSublotName, 
        Time producedSublotExpirationTime, 
        MeasuredValue goalProduceQuantity, 
        int productionType, 
        Vector<ProcessStepConsumedSublotInfo> userSpecifiedPSCSI,
        ISublotContainer targetContainer, 
        AccessResource processStepResource, 
        boolean refreshObjects, 
        NamedPath namedPath, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try {
            startProduce_(time, part, producedBatchName, producedSublotName, producedSublotExpirationTime, goalProduceQuantity, productionType, userSpecifiedPSCSI, targetContainer, processStepResource, refreshObjects, namedPath, comment, accessPrivilege);
        } catch (MESException de) {
            de.printStackTrace();
            response = de.getResponse();
        }

        return response;
    }

    protected void startProduce_(
        Time trxTime, 
        Part part,
        String producedBatchName, 
        String producedSublotName, 
        Time producedSublotExpirationTime, 
        MeasuredValue goalProduceQuantity, 
        int productionType, 
        Vector<ProcessStepConsumedSublotInfo> userSpecifiedPSCSI,
        ISublotContainer targetContainer, 
        AccessResource processStepResource, 
        boolean refreshObjects, 
        NamedPath namedPath, 
        String comment, 
        AccessPrivilege accessPrivilege) throws MESException
    {
        disallowTransactionIfHistorical();

        getServerImpl().getProcessStepManager().startProduce(
            this, 
            part, 
            producedBatchName, 
            producedSublotName, 
            producedSublotExpirationTime, 
            goalProduceQuantity, 
            productionType, 
            userSpecifiedPSCSI, 
            targetContainer, 
            processStepResource, 
            refreshObjects, 
            namedPath, 
            trxTime, 
            comment, 
            accessPrivilege);
    }

    /**
     * Synchronized wrapper that completes production into targetContainer with the actual quantity
     * given.
     */
    public synchronized Response completeProduce(
        Time time,
        ISublotContainer targetContainer, 
        MeasuredValue actualProduceQuantity,
        boolean refreshObjects, 
        String comment, 
        AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try {
            completeProduce_(time, targetContainer, actualProduceQuantity, refreshObjects, comment, accessPrivilege);
        } catch (MESException de) {
            de.printStackTrace();
            response = de.getResponse();
        }

        return response;
    }

    protected void completeProduce_(
        Time trxTime, 
        ISublotContainer targetContainer, 
        MeasuredValue actualProduceQuantity, 
        boolean refreshObjects, 
        String comment, 
        AccessPrivilege accessPrivilege) throws MESException
    {
        disallowTransactionIfHistorical();

        getServerImpl().getProcessStepManager().completeProduce(
            this, 
            targetContainer, 
            actualProduceQuantity, 
            refreshObjects, 
            trxTime, 
            comment, 
            accessPrivilege);
    }

    /**
     * Single-call production. Unlike the start and complete wrappers it is not synchronized, and
     * produce_ is public, so callers can also receive the MESException directly.
     */
    public Response produce(
        Time time, 
        Part part, 
        String producedBatchName, 
        String producedSublotName, 
        Time producedSublotExpirationTime,
        MeasuredValue actualProduceQuantity, 
        int productionType, 
        Vector<ProcessStepConsumedSublotInfo> userSpecifiedPSCSI,
        ISublotContainer targetContainer, 
        String targetSublotName, 
        AccessResource processStepResource, 
        boolean refreshObjects, 
        NamedPath namedPath, 
        String comment,
        AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try {
            produce_(time, part, producedBatchName, producedSublotName, producedSublotExpirationTime, actualProduceQuantity, productionType, userSpecifiedPSCSI, targetContainer, targetSublotName, processStepResource, refreshObjects, namedPath, comment, accessPrivilege);
        } catch (MESException de) {
            de.printStackTrace();
            response = de.getResponse();
        }

        return response;
    }

    public void produce_(
        Time trxTime, 
        Part part, 
        String producedBatchName, 
        String producedSublotName, 
        Time producedSublotExpirationTime,
        MeasuredValue actualProduceQuantity, 
        int productionType, 
        Vector<ProcessStepConsumedSublotInfo> userSpecifiedPSCSI,
        ISublotContainer targetContainer, 
        String targetSublotName, 
        AccessResource processStepResource, 
        boolean refreshObjects, 
        NamedPath namedPath, 
        String comment,
        AccessPrivilege accessPrivilege) throws MESException
    {
        disallowTransactionIfHistorical();

        getServerImpl().getProcessStepManager().produce(
            this, 
            part, 
            producedBatchName, 
            producedSublotName, 
            producedSublotExpirationTime, 
            actualProduceQuantity, 
            productionType, 
            userSpecifiedPSCSI, 
            targetContainer, 
            targetSublotName, 
            processStepResource, 
            refreshObjects, 
            namedPath, 
            trxTime, 
            comment, 
            accessPrivilege);
    }

    /**
     * Collects every sublot key from this step's produced sublot infos, skipping null key arrays.
     * It then finds batches that appear as targets in relations whose source sublots have those
     * keys, and returns each batch's container. With no production the key array is empty. On
     * MESException the error is logged and an empty vector is returned, because containers are
     * added only after the query.
     */
    public synchronized Vector<ISublotContainer> getInProgressProduce()
    {
        Vector<ISublotContainer> containers = new Vector<>();

        try {
            InventoryBatchFilter batchFilter = new InventoryBatchFilter(getServer());
            SublotRelationFilter slrFilter1 = new SublotRelationFilter(getServer());
            Vector<ProcessStepProducedSublotInfo> production = getProduction();
            List<Long> sublotKeys = new Vector<>();
            for (ProcessStepProducedSublotInfo pspsi : production) {

                // Each produced info is unwrapped to its DProducedSublotInfo record to read the
                // raw sublot keys.
                DProducedSublotInfo psi = (DProducedSublotInfo) pspsi.getInnerData();
                long[] keys = psi.getSublotKeys();
                for (int i = 0; keys != null && i < keys.length; i++) {
                    sublotKeys.add(keys[i]);
                }

            }
            slrFilter1.forSourceSublotKeysIn(DataConverter.listToLongArray(sublotKeys));
            batchFilter.forBatchesInSpecifiedTargetBatches(slrFilter1);

            Vector<InventoryBatch> batches = getServerImpl().getInventoryBatchManager().getObjectsFromDB(batchFilter);

            for (int i = 0; i < batches.size(); i++) {
                containers.add(batches.get(i).getContainer());
            }
        } catch (MESException e) {
            EventLog.logException(e, this, "getInProgressProduce");
        }

        return containers;
    }
}
