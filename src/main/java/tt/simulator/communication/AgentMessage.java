/*
 * Carries a role-level message from a source agent to a destination agent, as delivered to a
 * CommunicationListener.
 */
package tt.simulator.communication;

import java.io.Serializable;

import tt.simulator.expressions.Agent;

public class AgentMessage implements Serializable
{
	public RoleMessage roleMessage;
	public Agent destAgent, sourceAgent;

	public AgentMessage(Agent sourceAgent, Agent destAgent, RoleMessage roleMessage)
	{
		this.roleMessage = roleMessage;
		this.destAgent = destAgent;
		this.sourceAgent = sourceAgent;
	}
}
