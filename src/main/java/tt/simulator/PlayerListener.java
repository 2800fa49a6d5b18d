/*
 * Callbacks a Player fires, when one is set, while composing, addressing and receiving messages,
 * plus display text and state changes.
 */
package tt.simulator;

import javax.swing.event.ChangeListener;

import tt.simulator.communication.AgentMessage;
import tt.simulator.expressions.Expression;

public interface PlayerListener extends ChangeListener
{
	public void composeMessage(Expression message);
	public void determineParticipants(AgentMessage agentMessage);
	public void gotMessage(Expression message);
	public void display(String toDisplay);
}
