/*
 * Represents one participant, holding the knowledge its agent has gathered, the sessions it takes
 * part in and the roles it can play. addSession binds the session roles played by this agent to it
 * and seeds knowledge from them. sendMessage routes through the session table to the peer role's
 * agent and hands the message to the simulator. receiveMessage stores incoming non-Start
 * expressions and runs the addressed role's transitions. An optional PlayerListener is told of
 * each step.
 */
package tt.simulator;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

import tl.table.Role;

import tt.simulator.communication.AgentMessage;
import tt.simulator.communication.RoleMessage;
import tt.simulator.expressions.Agent;
import tt.simulator.expressions.Channel;
import tt.simulator.expressions.Expression;
import tt.simulator.expressions.Key;
import tt.simulator.expressions.Start;
import tt.simulator.expressions.VarClasses;

public class Player implements VarClasses {
	protected String name;
	protected PlayerListener playerListener;
	protected Knowledge knowledge;
	protected Agent agentRepresentation; //The agent representing this player.
	protected SessionTable sessionTable; // Handles active sessions
	protected Simulator simulator; // Reference to the simulator.
	protected Collection roles; //All the roles that the player is able to play.

	public Player(String name, Simulator sim) {
		this.name = name;
		knowledge = new Knowledge();

		agentRepresentation = Agent.getInstance(name);
		sessionTable = new SessionTable();
		simulator = sim;
		roles = new Vector();
	}

	public void addRole(Role r) {
		roles.add(r);
	}

	public String toString() {
		return name;
	}
	/**
	 * Players are equal when their raw, uncapitalised names match.
	 */
	public boolean equals(Object agent) {
		if (agent instanceof Player
			&& name.equals(((Player) agent).name))
			return true;
		else
			return false;
	}

	public String getName() {
		// Upper-cases only the first character, so a name abc shows as Abc; an empty name throws
		// StringIndexOutOfBoundsException.
		return name.substring(0, 1).toUpperCase()
			+ name.substring(1, name.length());
	}

	public Knowledge getKnowledge() {
		return knowledge;
	}

	public void display(String toDisplay) {
		if (playerListener != null)
			playerListener.display(toDisplay);
	}

	public void addSession(Session s) {
		sessionTable.addSession(s);

		Iterator iter = s.iterator();
		while (iter.hasNext()) {
			Role role = (Role) iter.next();

			// Only roles whose playing agent is this player's agent are bound and learned from;
			// the session's other roles just stay reachable through the table.
			if (role.getPlayedBy().equals(this.getAgent())) {
				role.setPlayer(this);

				Iterator kiter = role.getKnownExpressions().iterator();
				Expression known;
				while (kiter.hasNext()) {
					known = (Expression) kiter.next();
					this.addKnowledge(known);
				}

				Iterator viter = role.getVariables(VIS_PARAM).iterator();
				while (viter.hasNext()) {
					known = (Expression) viter.next();
					// Values of parameters are learned, but channels are skipped.
					if (!(known.getValue() instanceof Channel))
					  this.addKnowledge(known.getValue()); //All instances should be known to both agents. Except for channels.
				}
			}
		}
	}
	public void removeSession(Session s) {
		sessionTable.removeSession(s);
	}

	public void addKnowledge(Expression k) {
		knowledge.addKnowledge(k);
	}

	public void setChangeListener(PlayerListener al) {
		this.playerListener = al;
	}

	public Agent getAgent() {
		return agentRepresentation;
	}

	/**
	 * The receiver is the other role of the first session holding senderRole; when no session
	 * holds it, getOtherRole returns null and getID throws NullPointerException.
	 */
	public boolean sendMessage(Role senderRole, Expression message) {
    	Role receiverRole = sessionTable.getOtherRole(senderRole);
    	String recRoleID = receiverRole.getID();
    	Agent receiver = receiverRole.getPlayedBy();
    	Agent sender = this.getAgent();

		if(playerListener != null)
			playerListener.composeMessage(message);

		AgentMessage am = new AgentMessage(sender, receiver, new RoleMessage(recRoleID, message));

		if (playerListener != null)
			playerListener.determineParticipants(am);

		return simulator.sendMessage(am);
	}

	public synchronized void receiveMessage(AgentMessage agentMessage) {
		RoleMessage rm = agentMessage.roleMessage;
		Expression expr = rm.message;
		String roleID = rm.destRoleID;

		Role receiver = sessionTable.getRole(roleID);
		// Messages for a role played by another agent are ignored; an unknown role ID makes
		// getRole return null, so this line throws.
		if (receiver.getPlayedBy().equals(this.getAgent())) {

			if (playerListener != null)
				playerListener.gotMessage(expr);

			// A Start only triggers transitions and is never stored as knowledge.
			if (!(expr instanceof Start))
			 this.addKnowledge(expr);

			receiver.doTransitions(expr);

			if (playerListener != null)
				playerListener.stateChanged(new ChangeEvent(this));
		}
	}

	/**
	 * Always returns null, and shareKey does nothing, so no key is exchanged through Player.
	 */
	public Key getSharedKey(Player otherKeyHolder) {
		return null;
	}

	public void shareKey(Key k, Player with) {}

	public SessionTable getSessionTable()
	{
		return sessionTable;
	}

	public Simulator getSimulator()
    {
        return simulator;
    }
}
