/*
 * Pairs an AgentMessage with the agent it must reach; send looks up that agent's address and
 * transmits only the AgentMessage.
 */
package tt.simulator.communication;

import java.io.Serializable;

import tt.simulator.expressions.Agent;

public class SimulatorMessage implements Serializable
{
		public Agent realDestAgent;
				public AgentMessage agentMessage;

    public SimulatorMessage(Agent realDestAgent, AgentMessage agentMessage)
				{
        this.agentMessage = agentMessage;
								this.realDestAgent = realDestAgent;
    }
}
