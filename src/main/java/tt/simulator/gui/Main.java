package tt.simulator.gui;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import tl.table.Role;

import tt.simulator.MasterSimulator;
import tt.simulator.Player;
import tt.simulator.Simulator;
import tt.simulator.SlaveSimulator;

/**
 * Starts one player: [-console] [-group NAME] PLAYER [PROTOCOL]. With a protocol file the player
 * is the master, which parses it and starts the session once every player of it has joined;
 * without one it is a slave that waits for a session.
 */
public class Main implements StopListener {

	public static void main(String[] args) throws InterruptedException {
		boolean console = false;
		String group = null;
		int i = 0;
		// Options end at the first argument that does not start with "-". A "-group" with no name
		// after it falls through to usage().
		for (; i < args.length && args[i].startsWith("-"); i++) {
			if (args[i].equals("-console"))
				console = true;
			else if (args[i].equals("-group") && i + 1 < args.length)
				group = args[++i];
			else
				usage();
		}
		// One or two arguments must remain: the player and an optional protocol file.
		if (args.length - i < 1 || args.length - i > 2)
			usage();
		String playerName = args[i];
		String protocol = args.length - i == 2 ? args[i + 1] : null;

		Simulator sim;
		if (protocol == null)
			sim = group == null ? new SlaveSimulator(playerName) : new SlaveSimulator(playerName, group);
		else
			sim = group == null ? new MasterSimulator(playerName) : new MasterSimulator(playerName, group);

		Player player = sim.getPlayer();
		if (console)
			player.setChangeListener(new PlayerView(player));
		else
			player.setChangeListener(new PlayerFrameView(player, new Main()));

		// A protocol is given only when a MasterSimulator was built, so the cast holds.
		if (protocol != null)
			start((MasterSimulator) sim, new File(protocol));
		// The channel's threads are daemons: the player's program runs until it is stopped.
		Thread.currentThread().join();
	}

	/**
	 * Parses the protocol, waits until the agent of every role instance has joined, then sends the
	 * sessions and the Starts.
	 */
	static void start(MasterSimulator master, File protocol) throws InterruptedException {
		if (!master.parse(protocol)) {
			System.out.println("Parsing " + protocol + " failed.");
			System.exit(1);
		}
		Collection instances = master.getEnvironmentRole().getInstances(master.getRoles());
		Iterator iter = instances.iterator();
		while (iter.hasNext()) {
			Role r = (Role) iter.next();
			// Checks once a second and blocks until this role's agent has joined. An agent that
			// never joins holds the start forever.
			while (!master.getAgents().contains(r.getPlayedBy())) {
				OutputUtils.justPrintln("Waiting for " + r.getPlayedBy() + " to join ...");
				Thread.sleep(1000);
			}
		}
		master.sendInstancesAndStart(instances);
	}

	private static void usage() {
		System.out.println("usage: [-console] [-group NAME] PLAYER [PROTOCOL]");
		System.exit(2);
	}

	/**
	 * Stops the simulator before the process exits with status 0.
	 */
	public void terminate(Simulator simulator) {
		simulator.terminate();
		System.exit(0);
	}
}
