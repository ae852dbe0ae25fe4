/*
 * Stand-in for CETask's TaskEngine (edu.wpi.cetask), which no registry serves: it reads the
 * subset of a CEA-2018 task model that MeltaTra's model uses, keeps the plan tree and its
 * focus, and evaluates JavaScript in one global scope (Nashorn, from Maven Central).
 */
package edu.wpi.cetask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TaskEngine {
	private final ScriptEngine js = new ScriptEngineManager().getEngineByName("nashorn");
	private final Map<String, TaskClass> classes = new HashMap<String, TaskClass>();
	private final List<Plan> tops = new ArrayList<Plan>();
	private Plan focus;
	
	/**
	 * Evaluates a script in the global scope; numbers come back as Double. One script at a
	 * time: Swing's event thread and MeltaTra's main thread both evaluate.
	 * 
	 * @param where	named by the ScriptException of a failing script
	 */
	public synchronized Object evalGlobal(String script, String where) throws ScriptException {
		js.put(ScriptEngine.FILENAME, where);
		Object value = js.eval(script);
		return value instanceof Number ? (Object) ((Number) value).doubleValue() : value;
	}
	
	public Plan getFocus() {
		return focus;
	}
	
	public Plan getTop(Plan plan) {
		while (plan.parent != null) plan = plan.parent;
		return plan;
	}
	
	/** Reads the task types of a task model and runs its init scripts. */
	public void load(String file) throws Exception {
		Element model = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(file)).getDocumentElement();
		for (Element task : children(model, "task")) {
			TaskClass type = new TaskClass(task.getAttribute("id"));
			for (Element input : children(task, "input")) type.inputs.add(input.getAttribute("name"));
			for (Element script : children(task, "script")) type.script = script.getTextContent();
			for (Element post : children(task, "postcondition")) type.postcondition = post.getTextContent();
			for (Element subtasks : children(task, "subtasks")) {
				List<TaskClass.Step> steps = new ArrayList<TaskClass.Step>();
				for (Element s : children(subtasks, "step")) {
					TaskClass.Step step = new TaskClass.Step();
					step.task = s.getAttribute("task");
					step.minOccurs = occurs(s.getAttribute("minOccurs"));
					step.maxOccurs = occurs(s.getAttribute("maxOccurs"));
					steps.add(step);
				}
				type.decompositions.put(subtasks.getAttribute("id"), steps);
			}
			classes.put(type.id, type);
		}
		for (Element script : children(model, "script"))
			if (script.getAttribute("init").equals("true")) evalGlobal(script.getTextContent(), file);
	}
	
	private static int occurs(String value) {
		if (value.isEmpty()) return 1;
		return value.equals("unbounded") ? Integer.MAX_VALUE : Integer.parseInt(value);
	}
	
	private static List<Element> children(Element parent, String tag) {
		List<Element> ret = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) ret.add((Element) n);
		return ret;
	}
	
	/**
	 * Matches task id to an unfinished plan of its type in the current top-level plan, else to a
	 * new occurrence of a step under an unfinished plan with room for one, else to a new
	 * top-level plan; binds the values of args to its inputs in order and makes it the focus.
	 */
	public Plan task(String id, List<String> args) throws ScriptException {
		TaskClass type = classes.get(id);
		if (type == null) throw new ScriptException("Unknown task: " + id);
		Plan top = focus == null ? null : getTop(focus);
		Plan plan = top == null ? null : find(top, type, false);
		if (plan == null && top != null) plan = find(top, type, true);
		if (plan == null) {
			plan = newPlan(type, null, null);
			tops.add(plan);
		}
		js.put("$this", plan.goal.slots);
		for (int i = 0; i < args.size(); i++)
			evalGlobal("$this." + type.inputs.get(i) + " = (" + args.get(i) + ")", id);
		plan.goal.bound = Math.max(plan.goal.bound, args.size());
		return focus = plan;
	}
	
	private Plan find(Plan plan, TaskClass type, boolean newOccurrence) {
		if (plan.done) return null;
		if (!newOccurrence && plan.goal.type == type) return plan;
		if (newOccurrence && plan.decomposition != null)
			for (TaskClass.Step s : plan.decomposition)
				if (s.task.equals(type.id) && plan.occurrences(s, false) < s.maxOccurs)
					return newPlan(type, plan, s);
		for (Plan child : plan.children) {
			Plan found = find(child, type, newOccurrence);
			if (found != null) return found;
		}
		return null;
	}
	
	private Plan newPlan(TaskClass type, Plan parent, TaskClass.Step step) {
		try {
			return new Plan(new Task(type, evalGlobal("({})", type.id)), parent, step);
		} catch (ScriptException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/** True for an unfinished primitive plan whose inputs are all bound. */
	public boolean isReady(Plan plan) {
		return !plan.done && plan.goal.type.isPrimitive() && plan.goal.bound >= plan.goal.type.inputs.size();
	}
	
	/**
	 * Moves the focus into the innermost unfinished plan holding it: to the first step still
	 * under its maxOccurs, entering an unfinished occurrence or else a new one.
	 */
	public Plan next() {
		while (focus != null && focus.decomposition != null) {
			Plan sub = null;
			for (TaskClass.Step s : focus.decomposition) {
				for (Plan child : focus.children)
					if (child.step == s && !child.done) sub = child;
				if (sub == null && focus.occurrences(s, false) < s.maxOccurs)
					sub = newPlan(classes.get(s.task), focus, s);
				if (sub != null) break;
			}
			if (sub == null) break;
			focus = sub;
		}
		return focus;
	}
	
	/** Chooses the focus's decomposition by name. */
	public boolean by(String name) {
		List<TaskClass.Step> steps = focus == null ? null : focus.goal.type.decompositions.get(name);
		if (steps != null) focus.decomposition = steps;
		return steps != null;
	}
	
	/**
	 * Runs a plan's script; it is done, and so is each ancestor that is then complete. The focus
	 * moves to the nearest unfinished ancestor, else to the latest unfinished top-level plan.
	 */
	public void execute(Plan plan) throws ScriptException {
		if (plan.goal.type.script != null) {
			js.put("$this", plan.goal.slots);
			evalGlobal(plan.goal.type.script, plan.goal.type.id);
		}
		plan.done = true;
		Plan parent = plan.parent;
		while (parent != null && isComplete(parent)) {
			parent.done = true;
			parent = parent.parent;
		}
		focus = parent;
		for (int i = tops.size() - 1; focus == null && i >= 0; i--)
			if (!tops.get(i).done) focus = tops.get(i);
	}
	
	private boolean isComplete(Plan plan) throws ScriptException {
		for (TaskClass.Step s : plan.decomposition)
			if (plan.occurrences(s, true) < s.minOccurs) return false;
		if (plan.goal.type.postcondition == null) return true;
		js.put("$this", plan.goal.slots);
		return Boolean.TRUE.equals(evalGlobal(plan.goal.type.postcondition, plan.goal.type.id));
	}
}
