/*
 * Loads a policy with known conflicts and builds the panel over $conflicts. Selecting the second
 * conflict must fill the resolver list with its three resolvers, each named by a script that
 * indexes into $conflicts.
 */
package meltatra.conflict;

import static org.junit.Assert.assertEquals;

import edu.wpi.cetask.guide.Guide;

import meltatra.Components;

import org.junit.Test;

public class ConflictViewResolvePanelTest {
	
	@Test
	public void badPolicyConflictsListTheirResolvers() {
		// Null makes the Guide create its own engine.
		Guide guide = new Guide(null);
		guide.executeSource("test/policytaskmodelBAD1");
		ConflictViewResolvePanel panel = new ConflictViewResolvePanel("$conflicts", guide.getEngine());
		ConflictList conflicts = Components.find(panel, ConflictList.class).get(0);
		assertEquals(2, conflicts.getModel().getSize());
		
		conflicts.setSelectedIndex(1);
		ConflictResolverList resolvers = Components.find(panel, ConflictResolverList.class).get(0);
		assertEquals(3, resolvers.getModel().getSize());
		assertEquals("$conflicts[1].cresolvers[0]",
				((ConflictResolver)resolvers.getModel().getElementAt(0)).getRetrievalScript());
	}
}
