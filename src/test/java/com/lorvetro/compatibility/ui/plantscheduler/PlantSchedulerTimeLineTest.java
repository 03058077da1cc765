package com.lorvetro.compatibility.ui.plantscheduler;

import static org.junit.Assert.*;

import com.lorvetro.compatibility.ui.Time;

import org.junit.Test;

/**
 * The plant scheduler's schedule puts a job's tasks on the time line: a task runs for its duration
 * from its start, and a task with a predecessor starts when the predecessor finishes.
 */
public class PlantSchedulerTimeLineTest {

	@Test
	public void successorStartsWhenItsPredecessorFinishes() throws Exception {
		Schedule schedule = new Schedule();
		Time monday = new Time(2026, 12, 14, 8, 0, 0);
		schedule.setStartAndEndTime(monday, monday.addDays(7));
		Job job = schedule.createJob("WO-100");
		job.setPlannedStart(monday);
		Task[] tasks = new Task[3];
		tasks[0] = job.createTask("Cut", "8h", 0);
		tasks[1] = job.createTask("Weld", "1d", 0);
		tasks[1].createPredecessor(tasks[0], 0, "0h");
		// a second task of the same name is refused
		tasks[2] = job.createTask("Cut", "2h", 0);
		Task cut = tasks[0];
		Task weld = tasks[1];
		assertEquals(cut.getScheduledStartTime().addHours(8).toLong(), cut.getScheduledFinishTime().toLong());
		assertEquals(cut.getScheduledFinishTime().toLong(), weld.getScheduledStartTime().toLong());
		assertTrue(weld.getScheduledFinishTime().toLong() > weld.getScheduledStartTime().toLong());
		assertNull(tasks[2]);
	}

	@Test
	public void aCopiedScheduleKeepsItsTimeRangeAndPlannedStarts() throws Exception {
		Schedule schedule = new Schedule();
		Time monday = new Time(2026, 12, 14, 8, 0, 0);
		schedule.setStartAndEndTime(monday, monday.addDays(7));
		Job job = schedule.createJob("WO-300");
		job.setPlannedStart(monday);
		job.createTask("Cut", "8h", 0);
		Schedule copy = (Schedule) schedule.clone();
		assertEquals(monday.toLong(), copy.getStartTime().toLong());
		assertEquals(monday.addDays(7).toLong(), copy.getEndTime().toLong());
		assertEquals(monday.toLong(), ((Job) copy.getJobs().elementAt(0)).getPlannedStart().toLong());
	}

	@Test
	public void aPredecessorAlreadyReachedThroughAChainIsAccepted() throws Exception {
		Schedule schedule = new Schedule();
		Time monday = new Time(2026, 12, 14, 8, 0, 0);
		schedule.setStartAndEndTime(monday, monday.addDays(7));
		Job job = schedule.createJob("WO-200");
		job.setPlannedStart(monday);
		Task cut = job.createTask("Cut", "2h", 0);
		Task weld = job.createTask("Weld", "4h", 0);
		Task paint = job.createTask("Paint", "1h", 0);
		weld.createPredecessor(cut, 0, "0h");
		paint.createPredecessor(weld, 0, "0h");
		// cut -> paint adds no cycle; it only repeats what the chain already says
		paint.createPredecessor(cut, 0, "0h");
		assertEquals(2, paint.getPredecessorTasks().size());
	}

	@Test
	public void removingAResourceTakesItOutOfItsCategory() throws Exception {
		Schedule schedule = new Schedule();
		Resource lathe = schedule.createResource("Lathe", "Machines", null);
		schedule.removeResource(lathe);
		assertEquals(0, schedule.getResourceCategory("Machines").getResources().size());
	}
}
