/*
 * A Simulator adding nothing beyond its base class's two constructors.
 */
package tt.simulator;

public class SlaveSimulator extends Simulator
{
	public SlaveSimulator(String playerName)
	{
		super(playerName);
	}
	
	public SlaveSimulator(String playerName, String groupName)
	{
		super(playerName, groupName);
	}
}
