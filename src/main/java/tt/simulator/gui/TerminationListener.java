/*
 * Argument-free callback that WindowHandler calls to end a view.
 */
package tt.simulator.gui;

public interface TerminationListener {

	public void terminate();
	
}
