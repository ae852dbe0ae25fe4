/*
 * Stand-in for CETask's Task (edu.wpi.cetask), which no registry serves:
 * an instance of a TaskClass, its inputs held in a JavaScript object.
 */
package edu.wpi.cetask;

public class Task {
	TaskClass type;
	Object slots;	// the JavaScript object that scripts read as $this
	int bound;		// how many of the inputs, in order, have values
	
	Task(TaskClass type, Object slots) {
		this.type = type;
		this.slots = slots;
	}
	
	public TaskClass getType() {
		return type;
	}
}
