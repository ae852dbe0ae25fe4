/*
 * Receives a template argument's new value whenever setArg changes it.
 */
package meltatra.constraint;

public interface ArgObserver {

	void update(ConstraintTemplate constraintTemplate, int argNum, String newVal);

}
