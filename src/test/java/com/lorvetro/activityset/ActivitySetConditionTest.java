/*
 * Builds a small activity set and checks what Pnuts transition conditions can read from it. Before
 * each test, buildSet connects a server, creates set AS1 and names its first step step1, running
 * CountActivity. It links step1 to a second step by a transition and builds a Pnuts context from
 * that set and transition. The tests evaluate conditions in that context and call the transition's
 * validate. A separate set is built to check ParallelValidator on a ten-way split with nested
 * joins.
 */
package com.lorvetro.activityset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvetro.activity.Activity;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.ScriptingTestSupport;
import com.lorvetro.compatibility.manager.ServerImpl;

import org.junit.Before;
import org.junit.Test;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;

/**
 * Job 4: transition conditions of an activity set read its steps' state, last response and
 * output items through ActivitySetPnutsConfiguration.
 */
public class ActivitySetConditionTest {

    /** A step's activity with one output item, count = 3. */
    public static class CountActivity extends Activity {
        public CountActivity() {
            // The output is set when the activity is built, so conditions can read count as 3
            // before the step has run.
            setOutputItem("count", Integer.valueOf(3));
        }
        public Response activityExecute() { return new Response(); }
        public ItemDescriptor[] configurationDescriptors() { return new ItemDescriptor[0]; }
        protected void configurationLoaded() { }
        protected void configurationItemSet(String key, Object data) { }
        public String[] getActivityEvents() { return new String[0]; }
        public String getBaseName() { return "Count"; }
        public String getActivityDescription() { return "counts"; }
        public ItemDescriptor[] inputDescriptors() { return new ItemDescriptor[0]; }
        protected void inputItemSet(String key, Object data) { }
        public ItemDescriptor[] outputDescriptors() {
            // The descriptor declares count as an Integer output of this class; weight is not
            // declared, which the error test relies on.
            return new ItemDescriptor[] {new ItemDescriptor("count", CountActivity.class, Integer.class)};
        }
        public void startup() { }
        public void shutdown() { }
    }

    private ActivitySetTransition transition;
    private Context context;

    /**
     * JUnit runs this before every test, so each test gets a new AS1 set, transition and context.
     */
    @Before
    public void buildSet() throws Exception {
        // the forms' environment logs on and loads the client activities, as activity sets need
        ServerImpl server = ScriptingTestSupport.connect();
        ScriptingTestSupport.formEnvironment(server, null);
        ActivitySet set = server.getActivitySetManager().createActivitySet("AS1");
        ActivitySetStep step1 = set.addStep();
        step1.setName("step1");
        step1.setActivityClassName(CountActivity.class.getName());
        // Only step1 is named, so it is the one name the conditions use; the second step is left
        // unnamed.
        transition = set.addTransition(step1, set.addStep());
        TransitionUtility transUtil = TransitionUtility.newInstance();
        transUtil.setActivitySet(set);
        transUtil.setTransition(transition);
        // The context is built from the utility that holds both the set and the transition.
        context = ActivitySetUtility.getPnutsContext(transUtil);
    }

    @Test
    public void conditionReadsStateLastResponseAndOutputsOfAStep() throws Exception {
        // The step has not run, so its state is expected to be IDLE. count is 3, so "count > 3" is
        // false; the state is not COMPLETE, so the third expression gives false.
        assertEquals(Boolean.TRUE, Pnuts.eval("step1.state == IDLE && step1.count == 3", context));
        assertEquals(Boolean.TRUE, Pnuts.eval("step1.lastResponse == null", context));
        assertEquals(Boolean.FALSE, Pnuts.eval("step1.state == COMPLETE || step1.count > 3", context));
    }

    @Test
    public void nameThatIsNoOutputOfTheStepIsAnError() throws Exception {
        try {
            // weight is not an output of step1, so evaluation must throw a PnutsException whose
            // message names it.
            Pnuts.eval("step1.weight > 0", context);
            fail("read an output the step does not have");
        } catch (PnutsException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("weight"));
        }
    }

    @Test
    public void validationAcceptsOnlyABooleanCondition() throws Exception {
        // The condition gives the Integer 3 rather than a boolean, so validate reports one error,
        // with the message as the first argument of that error.
        transition.setCondition("step1.count");
        Response r = transition.validate();
        assertEquals(1, r.getErrors().length);
        assertEquals("The transition condition does not return a boolean value", r.getErrors()[0].getArguments()[0]);
        transition.setCondition("step1.count == 3");
        assertEquals(0, transition.validate().getErrors().length);
    }

    @Test
    public void parallelValidationJoinsTheFirstAndTenthBranchOfASplit() throws Exception {
        // ten parallel steps; steps 1 and 10 join first, their step then joins steps 2..9
        ActivitySet set = ServerImpl.getDefaultServer().getActivitySetManager().createActivitySet("AS2");
        // One transition fans out from the initial step to ten steps, and two transitions join
        // them.
        ActivitySetTransition split = set.addTransition();
        ActivitySetTransition join1And10 = set.addTransition();
        ActivitySetTransition joinAll = set.addTransition();
        set.addLink(set.getInitialStep(), split);
        ActivitySetStep[] steps = new ActivitySetStep[10];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = set.addStep();
            set.addLink(split, steps[i]);
        }
        // Indices 0 and 9 join into joined; the loop below links indices 1 to 8 with joined into
        // joinAll, which leads to the terminal step.
        set.addLink(steps[0], join1And10);
        set.addLink(steps[9], join1And10);
        ActivitySetStep joined = set.addStep();
        set.addLink(join1And10, joined);
        set.addLink(joined, joinAll);
        for (int i = 1; i < 9; i++) {
            set.addLink(steps[i], joinAll);
        }
        set.addLink(joinAll, set.getTerminalStep());
        assertEquals(0, new ParallelValidator(set).validate().getErrors().length);
    }
}
