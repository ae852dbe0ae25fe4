/*
 * Stand-in for CETask's console Guide (edu.wpi.cetask.guide), which no registry serves: it
 * carries out the commands that MeltaTra and its test windows send, a line at a time, on the
 * TaskEngine stand-in. A command that cannot be carried out prints why. No console loop.
 */
package edu.wpi.cetask.guide;

import edu.wpi.cetask.Plan;
import edu.wpi.cetask.TaskEngine;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptException;

public class Guide {
	protected TaskEngine engine;
	private Plan proposed;
	private boolean verbose;
	
	/**
	 * @param engine	the engine to guide; null for a new one
	 */
	public Guide(TaskEngine engine) {
		this.engine = engine == null ? new TaskEngine() : engine;
	}
	
	public TaskEngine getEngine() {
		return engine;
	}
	
	/** Runs the command named by the line's first word on the rest of the line. */
	public void processCommand(String line) {
		String[] words = line.trim().split("\\s+", 2);
		if (verbose) System.out.println("> " + line);
		try {
			getClass().getMethod(words[0], String.class).invoke(this, words.length > 1 ? words[1] : "");
		} catch (InvocationTargetException e) {
			System.out.println(e.getCause());
		} catch (ReflectiveOperationException e) {
			System.out.println("Unknown command: " + words[0]);
		}
	}
	
	/** Runs each line of a file as a command. */
	public void executeSource(String file) {
		try {
			for (String line : Files.readAllLines(Paths.get(file)))
				if (!line.isBlank()) processCommand(line);
		} catch (IOException e) {
			System.out.println("Cannot read " + file + ": " + e);
		}
	}
	
	public void load(String file) {
		try {
			engine.load(file.trim());
		} catch (Exception e) {
			System.out.println("Cannot load " + file + ": " + e);
		}
	}
	
	/** task ID [/ expr]*: proposes ID, its inputs bound in order to the values of the exprs. */
	public void task(String rest) {
		try {
			propose(rest);
		} catch (ScriptException e) {
			System.out.println(e.getMessage());
		}
	}
	
	/** done ID [/ expr]*: as task, then runs it. */
	public void done(String rest) {
		try {
			engine.execute(propose(rest));
			proposed = null;
		} catch (ScriptException e) {
			System.out.println(e.getMessage());
		}
	}
	
	private Plan propose(String rest) throws ScriptException {
		List<String> parts = new ArrayList<String>();
		StringBuilder part = new StringBuilder();
		char quote = 0;
		for (char c : rest.toCharArray()) {
			if (quote == 0 && c == '/') {
				parts.add(part.toString());
				part.setLength(0);
				continue;
			}
			if (c == quote) quote = 0;
			else if (quote == 0 && (c == '\'' || c == '"')) quote = c;
			part.append(c);
		}
		parts.add(part.toString());
		Plan plan = engine.task(parts.remove(0).trim(), parts);
		proposed = engine.isReady(plan) ? plan : null;
		return plan;
	}
	
	public void by(String name) {
		if (!engine.by(name.trim())) System.out.println("No decomposition " + name + " for the focus.");
	}
	
	public void next(String rest) {
		Plan focus = engine.next();
		if (focus == null) System.out.println("Nothing to do.");
		proposed = focus != null && engine.isReady(focus) ? focus : null;
	}
	
	public void yes(String rest) {
		Plan plan = proposed;
		proposed = null;
		if (plan == null) {
			System.out.println("Nothing to say yes to.");
			return;
		}
		try {
			engine.execute(plan);
		} catch (ScriptException e) {
			System.out.println(e.getMessage());
		}
	}
	
	public void eval(String script) throws ScriptException {
		engine.evalGlobal(script, "eval");
	}
	
	public void verbose(String rest) {
		verbose = !rest.trim().equals("false");
	}
}
