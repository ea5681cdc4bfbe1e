/*
 * Step of type USER_OPERATION that adds no behaviour beyond the base step.
 */
package lib.brarovik.utils.tutorial;

public class UserOpStep extends Step
{
	public UserOpStep()
	{
		super();
		this.type = Type.USER_OPERATION;
	}
}
