package tt.simulator.communication;

/**
 * Listener interface to listen to the communication layer
 * @see tt.simulator.communication.Communication
 */
public interface CommunicationListener
{
	/**
	 * Called by Communication.receive for each AgentMessage, while a listener is set.
	 */
	public void receiveMessage(AgentMessage ag);
}
