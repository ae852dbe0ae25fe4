/*
 * Holds one constraint of a JavaScript constraint type, whose templateString is read from the
 * engine and parsed into text pieces and argument slots. Slots are counted by position in the
 * text, while values, types and observers are stored per distinct argument name. fsargs maps each
 * slot to its argument, so a name used twice shares one value and one observer list.
 */
package meltatra.constraint;

import edu.wpi.cetask.TaskEngine;

import java.util.Iterator;
import java.util.LinkedList;

import javax.script.ScriptException;

public class ConstraintTemplate {

	public enum ArgType {ROLE,ACTION};
	
	private String jsType;
	private int numargs;
	private String[] argnames;
	private String[] vals;
	private ArgType[] types;
	private String[] formatStringPieces;
	private int[] fsargs;
	
	private LinkedList<ArgObserver>[] argObservers;
	
	private TaskEngine engine;
	
	// the engine is still necessary in order to evaluate the templateString of the javascript class
	public ConstraintTemplate(TaskEngine engine) {
		this.engine = engine;
	}

	public ConstraintTemplate(String jsType, TaskEngine engine) {
		this.engine = engine;
		setJSType(jsType);
	}

	/**
	 * Values are stored directly after setJSType has built new, empty observer lists, so no
	 * observer hears of them.
	 */
	public void setToConstraintInstance(String script) throws ScriptException {
		String jsType = (String) engine.evalGlobal("(" + script + ").constraintType", "ConstraintTemplate setToConstraintInstance");

		setJSType(jsType);

		for (int i = 0; i < argnames.length; i++) {
			vals[i] = (String) engine.evalGlobal("(" + script + ")." + argnames[i], "ConstraintTemplate setToConstraintInstance: argument: " + argnames[i]);
		}
	}
	
	public void setArg(int argNum, String value) {
		// Skipping equal values also ends the echo when a linked selector reports the same value
		// back.
		if (!value.equals(vals[fsargs[argNum]])) {
			vals[fsargs[argNum]] = value;
			notifyArgObservers(argNum);
		}
	}
	
	public String getArg(int argNum) {
		return vals[fsargs[argNum]];
	}
	
	public ArgType getArgType(int argNum) {
		return types[fsargs[argNum]];
	}
	
	public int getNumArgs() {
		return numargs;
	}
	
	public String[] getFormatStringPieces() {
		return formatStringPieces;
	}

	public void setJSType(String jsType) {
		this.jsType = jsType;
		String formatString;

		try {
			formatString = (String) engine.evalGlobal(jsType + ".templateString", "Guide");
		} catch (ScriptException e) {
			throw new ConstraintException("Constraint type " + jsType + " Unknown.");
		}

		parseFormatString(formatString);
	}
	
	/**
	 * A limit of -1 keeps empty ends, so even parts are text and odd parts are argument names. For
	 * example, "User %r1% may not %a1%." gives 5 parts, 3 pieces and 2 slots.
	 */
	private void parseFormatString(String formatString) {
		String[] fsp = formatString.split("%", -1);
		
		formatStringPieces = new String[fsp.length/2 + 1];
		numargs = fsp.length - formatStringPieces.length;
		
		
		argnames = new String[numargs];
		types = new ArgType[numargs];
		vals = new String[numargs];
		fsargs = new int[numargs];
		
		int i = 0, piecei = 0, argi = 0;
		while (i < fsp.length) {
			formatStringPieces[piecei] = fsp[i];
			i++;
			piecei++;
			 if (i < fsp.length) {
				 argnames[argi] = fsp[i];
				 fsargs[argi] = argi;
				 // The first letter picks the type: a for action, r for role, and anything else is
				 // rejected.
				 switch(fsp[i].charAt(0)) {
				 case 'a':
					 types[argi] = ArgType.ACTION;
					 break;
				 case 'r':
					 types[argi] = ArgType.ROLE;
					 break;
				 default:
					 throw new ConstraintException("Argument " + fsp[i] + " does not have a recognized type.");
				 }
				 vals[argi] = "";
				 i++;
				 argi++;
			 }
		}
		
		
		i = 0;
		int fsai = 0;
		// When name i repeats an earlier name j, slot fsai maps to j and the duplicate is removed.
		// i stays put because the next name shifts into position i. For "%r1% vs %r1%", fsargs
		// ends as [0, 0] with one name, while numargs stays 2.
		while((fsai < fsargs.length) && (i < argnames.length)) {  // check for repeats, and remove as necessary
			boolean match = false;
			for(int j=0; j < i; j++) {
				if (argnames[i].equals(argnames[j])) {
					removeArg(i);
					fsargs[fsai] = j;
					j = i;  // makes an early exit from this loop
					match = true;
				}
			}
			if (!match) {
				fsargs[fsai] = i;
				i++;
			}
			fsai++;
		}
		
		argObservers = new LinkedList[argnames.length];
		for(i=0; i<argObservers.length; i++) {
			argObservers[i] = new LinkedList<ArgObserver>();
		}
	}
	
	/**
	 * Shortens only the per-argument arrays, while fsargs keeps its per-slot length.
	 */
	private void removeArg(int remidx) {
		String[] reducedArgnames = new String[argnames.length-1];
		ArgType[] reducedTypes = new ArgType[reducedArgnames.length];
		String[] reducedVals = new String[reducedArgnames.length];
		
		for(int i=0; i<remidx; i++) {
			reducedArgnames[i] = argnames[i];
			reducedTypes[i] = types[i];
			reducedVals[i] = vals[i];
		}
		for(int i=remidx; i<reducedArgnames.length; i++) {
			reducedArgnames[i] = argnames[i+1];
			reducedTypes[i] = types[i+1];
			reducedVals[i] = vals[i+1];
		}
		
		argnames = reducedArgnames;
		types = reducedTypes;
		vals = reducedVals;
	}
	
	public String getJSType() {
		return jsType;
	}
	
	/**
	 * Writes one quoted value per distinct argument in name order, such as new
	 * SeparationOfDutiesConstraint("owner","write").
	 */
	public String getCreateScript() {
		String retstr = "new " + jsType + "(";
		for(int i=0; i<argnames.length; i++) {
			if (i != 0) {
				retstr += ",";
			}
			// escape backslashes and quotes so the value stays a single string literal
			retstr += "\"" + String.valueOf(vals[i]).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		}
		retstr += ")";
		
		return retstr;
	}
	
	public void attachArgObserver(ArgObserver o, int argNum) {
		argObservers[fsargs[argNum]].add(o);
	}
	
	public void detachArgObserver(ArgObserver o, int argNum) {
		argObservers[fsargs[argNum]].remove(o);
	}
	
	private void notifyArgObservers(int argNum) {
		Iterator<ArgObserver> i = argObservers[fsargs[argNum]].iterator();
		while(i.hasNext()) {
			i.next().update(this, argNum, vals[fsargs[argNum]]);
		}
	}
	
	
	/**
	 * Walks slots, so a repeated name prints its value at each place it appears.
	 */
	public String getPrintString() {
		String retval = "";
		for(int i=0; i<numargs; i++) {
			retval += formatStringPieces[i];
			retval += getArg(i);
		}
		retval += formatStringPieces[formatStringPieces.length-1];
		return retval;
	}
	
}
