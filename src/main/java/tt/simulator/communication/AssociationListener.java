/*
 * Callback that Communication invokes when an incoming association makes an agent known.
 */
package tt.simulator.communication;

import tt.simulator.expressions.Agent;

public interface AssociationListener
{
	public void newAgent(Agent newAgent);
}
