/*
 * Callback that is handed the simulator to stop when a player window closes.
 */
package tt.simulator.gui;

import tt.simulator.Simulator;

public interface StopListener {
    
	public void terminate(Simulator simulator);
	
	
}
