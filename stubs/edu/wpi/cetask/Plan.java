/*
 * Stand-in for CETask's Plan (edu.wpi.cetask), which no registry serves:
 * an occurrence of a task in the plan tree, with the occurrences of its steps.
 */
package edu.wpi.cetask;

import java.util.ArrayList;
import java.util.List;

public class Plan {
	Task goal;
	Plan parent;
	TaskClass.Step step;	// the parent's step this plan is an occurrence of
	List<TaskClass.Step> decomposition;
	List<Plan> children = new ArrayList<Plan>();
	boolean done;
	
	Plan(Task goal, Plan parent, TaskClass.Step step) {
		this.goal = goal;
		this.parent = parent;
		this.step = step;
		if (goal.type.decompositions.size() == 1)
			decomposition = goal.type.decompositions.values().iterator().next();
		if (parent != null) parent.children.add(this);
	}
	
	public Task getGoal() {
		return goal;
	}
	
	public Plan getParent() {
		return parent;
	}
	
	int occurrences(TaskClass.Step s, boolean onlyDone) {
		int count = 0;
		for (Plan child : children)
			if (child.step == s && (child.done || !onlyDone)) count++;
		return count;
	}
}
