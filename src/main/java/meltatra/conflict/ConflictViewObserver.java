package meltatra.conflict;

/**
 * Receives the panel's current selections. The panel always passes arrays, possibly empty, never
 * null.
 */
public interface ConflictViewObserver {

	/**
	 * Notify the observer that the selected conflicts and conflict resolvers have changed,
	 * or that a fix was requested.
	 * 
	 * @param conflicts
	 * @param resolvers
	 * @param fix - true when the selected resolver is to be applied. 
	 */
	public void update(Conflict[] conflicts, ConflictResolver[] resolvers, boolean fix);
}
