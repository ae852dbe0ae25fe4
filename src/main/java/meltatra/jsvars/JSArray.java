/*
 * Reads elements of a script-side array by appending an index or ".length" to the inherited
 * retrieval script and evaluating it globally through the task engine. Every call evaluates again,
 * so results follow the current script state.
 */
package meltatra.jsvars;

import java.util.ArrayList;

import javax.script.ScriptException;

public class JSArray extends JSVar {
	public JSArray() {
		super();
	}
	
	public Object get(int index) throws ScriptException {
		return engine.evalGlobal(retrievalScript + "[" + index + "]", baseWhere() + " JSObject.get(" + index + ")");
	}

	public int getLength() throws ScriptException {
		// The cast requires the evaluated length to be a Double, which intValue() truncates to an
		// int.
		return ((Double)engine.evalGlobal(retrievalScript + ".length", baseWhere() + " JSObject.getLength()")).intValue();
	}
	
	public ArrayList getAsArrayList() throws ScriptException {
		ArrayList ret = new ArrayList(getLength());
		for(int i=0; i < getLength(); i++) {
			ret.add(get(i));
		}
		return ret;
	}
	
	/**
	 * Only exObj's runtime class is used. The first pass counts matching elements and warns about
	 * the rest, and the second pass collects them. For [1.0, "a", 2.0] with a Double exObj, count
	 * is 2 and the result is [1.0, 2.0].
	 */
	public <T> ArrayList<T> getAsArrayList(T exObj) throws ScriptException {
		int count = 0;
		for (int i=0; i < getLength(); i++) {
			if (exObj.getClass().isInstance(get(i))) {
				count++;
			} else {
				System.err.println("WARNING: " + baseWhere() + " element at index " + i + 
						"is not of type " + exObj.getClass() + ". Skipping in conversion to Java array.");
			}
		}
		ArrayList<T> ret = new ArrayList<T>(count);
		//Below, allow for mis-match between i and j above due to non typed-matching T types
		for (int i=0, j=0; i < getLength() && j < count; i++) {
			if (exObj.getClass().isInstance(get(i))) {
				ret.add((T)get(i));
				j++;
			}
		}
		return ret;
	}
}
