/*
 * Stand-in for CETask's TaskClass (edu.wpi.cetask), which no registry serves:
 * a task type read from a task model by TaskEngine.load.
 */
package edu.wpi.cetask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskClass {
	
	/** One step of a decomposition: a task type and how often it occurs. */
	static class Step {
		String task;
		int minOccurs, maxOccurs;
	}
	
	String id;
	List<String> inputs = new ArrayList<String>();
	String script, postcondition;
	Map<String, List<Step>> decompositions = new LinkedHashMap<String, List<Step>>();
	
	TaskClass(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	
	boolean isPrimitive() {
		return decompositions.isEmpty();
	}
}
