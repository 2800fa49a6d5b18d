package tt.simulator;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import tl.HLPSL.HLPSLParser;
import tl.table.Role;

import tt.simulator.communication.AgentMessage;
import tt.simulator.communication.RoleMessage;
import tt.simulator.communication.SessionMessage;
import tt.simulator.communication.SimulatorMessage;
import tt.simulator.expressions.Agent;
import tt.simulator.expressions.Start;
import tt.simulator.gui.OutputUtils;

public class MasterSimulator extends Simulator {

	private Vector roles;
	private Role environmentRole;

	public MasterSimulator(String playerName) {
		super(playerName);
	}

	public MasterSimulator(String playerName, String groupName) {
		super(playerName, groupName);
	}

	/**
	 * Sends the session to every known agent first, then a Start to each role in instances, so
	 * players hold the session before their roles are started; where the session cannot be sent
	 * to an agent, no role is started.
	 */
	public void sendInstancesAndStart(Collection instances) {
		Session s = new Session(instances);
		// A copy, since agents that join meanwhile are added to the list.
		Iterator iter = new Vector(agents).iterator();
		Agent a;
		while (iter.hasNext()) {
			try {
				a = (Agent) iter.next();
				if (!this.sendMessage(a, new SessionMessage(s))) {
					OutputUtils.justPrintln("Simulator: the session could not be sent to " + a + "; no role is started.");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					this.finalize();
				} catch (Throwable ee) {
					ee.printStackTrace();
					System.exit(0);
				}
			}
		}

		iter = instances.iterator();
		Role r;
		while (iter.hasNext()) {
			r = (Role) iter.next();
			// Each Start goes to the role's player by the same unicast path as its session, so it
			// cannot overtake it; the player routes it by role ID through its session table.
			sendMessage (
				new SimulatorMessage (
					r.getPlayedBy(),
					new AgentMessage (
						null,
						r.getPlayedBy(),
						new RoleMessage (
							r.getID(),
							new Start()
						)
					)
				)
			);
			OutputUtils.justPrintln("Simulator: Start sent to role " + r.getID() + ".");
		}
		OutputUtils.justPrintln("");
	}

	public boolean parse(File f) {
		HLPSLParser parser = new HLPSLParser();
		try {
			roles = parser.parse(f);
			Iterator iter = roles.iterator();
			while (iter.hasNext()) {
				Role r = (Role) iter.next();
				// Composed roles are dropped from the playable list; only the one named
				// Simulation_Environment is kept aside as environmentRole.
				if (r.getRoleClass()==ROLE_COMPOSED){
					if (r.getRoleName().equals("Simulation_Environment"))
						environmentRole = r;
					iter.remove();
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse failure, roles keeps its previous value, which is null if no parse has
			// succeeded yet.
			return false;
		}
	}

	public Vector getRoles() {
		return roles;
	}

	public Role getEnvironmentRole() {
		return environmentRole;
	}
}
