/*
 * Abstract unit of work whose subclasses put their action in execute.
 */
package droid.frame.utils.bitmap;

public abstract class Job {

	public abstract void execute();
}
