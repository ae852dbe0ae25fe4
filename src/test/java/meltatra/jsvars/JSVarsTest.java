/*
 * Sets a JavaScript object in a new engine's global scope and reads it three ways: a JSVar by
 * expression, a JSObject member, and a JSArray's length and elements. Both forms of getAsArrayList
 * must give the same list.
 */
package meltatra.jsvars;

import static org.junit.Assert.assertEquals;

import edu.wpi.cetask.TaskEngine;

import org.junit.Test;

public class JSVarsTest {
	
	@Test
	public void readValueMemberAndArray() throws Exception {
		TaskEngine engine = new TaskEngine();
		engine.evalGlobal("var $o = {name: 'owner', roles: ['owner', 'group']}", "test");
		assertEquals("owner", new JSVar("$o.name", engine).get());
		
		JSObject object = new JSObject();
		object.setEngine(engine);
		object.setRetrievalScript("$o");
		assertEquals("owner", object.getMember("name"));
		
		JSArray array = new JSArray();
		array.setEngine(engine);
		array.setRetrievalScript("$o.roles");
		assertEquals(2, array.getLength());
		assertEquals("[owner, group]", array.getAsArrayList().toString());
		assertEquals("[owner, group]", array.getAsArrayList("").toString());
	}
}
