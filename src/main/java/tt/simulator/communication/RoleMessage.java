/*
 * Addresses a message expression to a role, named by its ID, within the receiving agent.
 */
package tt.simulator.communication;

import java.io.Serializable;

import tt.simulator.expressions.Expression;

public class RoleMessage implements Serializable
{
	public String destRoleID;
	public Expression message;
	
	public RoleMessage(String destRoleID, Expression message)
	{
		this.destRoleID = destRoleID;
		this.message = message;
	}
}
