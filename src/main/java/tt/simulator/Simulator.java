package tt.simulator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

import org.jgroups.Address;
import org.jgroups.ChannelException;

import tl.table.Role;
import tl.table.RoleClasses;

import tt.simulator.communication.AgentMessage;
import tt.simulator.communication.Association;
import tt.simulator.communication.AssociationListener;
import tt.simulator.communication.Communication;
import tt.simulator.communication.CommunicationListener;
import tt.simulator.communication.SessionListener;
import tt.simulator.communication.SimulatorMessage;
import tt.simulator.expressions.Agent;

/**
 * Connects one player to the group: forwards incoming messages and sessions to the player and
 * keeps track of the other agents.
 */
public class Simulator implements CommunicationListener, AssociationListener, SessionListener, RoleClasses {
	private Player player; // The player associated with this simulator.
	private Player intruder = null; // Reference to the intruder-player
	private Communication com; // The object used for message transmissions.
	protected Collection agents; // Used to keep track of other agents.

	public Simulator(String playerName) {

		try {
			//Communication with other players
			com = new Communication("sps");
			com.setCommunicationListener(this);
			com.setSessionListener(this);
			com.setAssociationListener(this);
			player = new Player(playerName, this);
			agents = new Vector();
			//Alle aktører skal kunne sende/modtage agentrepræsentationer.
			com.newAssociation(new Association(com.getLocalAddress(), player.getAgent()));
		} catch (ChannelException e) {
			// Without a channel there is no simulator.
			throw new RuntimeException(e);
		}
	}

	public Simulator(String playerName, String groupName) {

		try {
			//Communication with other players
			com = new Communication(groupName);
			com.setCommunicationListener(this);
			com.setSessionListener(this);
			com.setAssociationListener(this);
			player = new Player(playerName, this);
			agents = new Vector();
			com.newAssociation(new Association(com.getLocalAddress(), player.getAgent()));
		} catch (ChannelException e) {
			// Without a channel there is no simulator.
			throw new RuntimeException(e);
		}
	}

	/**
	 * The role parameter is added to the player given here, not to this simulator's own player.
	 */
	public void setRolePlayer(Role role, Player player, Session session) {
		player.addSession(session);
		player.addRole(role);
	}

	/**
	 * Wraps the message for its destination agent; returns false instead of throwing on a send
	 * failure.
	 */
	public boolean sendMessage(AgentMessage agentMessage) {
		try {
			com.send(new SimulatorMessage(agentMessage.destAgent, agentMessage));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean sendMessage(SimulatorMessage simMessage) {
		try {
			com.send(simMessage);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Resolves the agent to an address via lookUp before the point-to-point send; an agent with no
	 * address is not sent to, since a null address would reach every member.
	 */
	public boolean sendMessage(Agent agent, Serializable obj) { //Will send a message to an atached agent.
		try {
			Address address = com.lookUp(agent);
			System.out.println("adresse: " + address);
			if (address == null)
				throw new Exception("No address for " + agent + ".");
			com.send(address, obj);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void terminate() {
		com.terminate();
	}

	public Player getPlayer() {
		return player;
	}

	public void newAgent(Agent a) {
		agents.add(a);
	}

	/**
	 * Called for incoming messages and handed straight to the local player.
	 */
	public void receiveMessage(AgentMessage agentMessage) {
		player.receiveMessage(agentMessage);
	}

	public void newSession(Session s) {
		player.addSession(s);
	}
	public void deleteSession(Session s) {
		player.removeSession(s);
	}

	public Collection getAgents() {
		return agents;
	}

}
