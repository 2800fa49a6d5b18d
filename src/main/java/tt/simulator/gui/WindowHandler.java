/*
 * When the window closes, it first passes the player's simulator to the stop listener, then
 * terminates the view and finally disposes of the window.
 */
package tt.simulator.gui;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import tt.simulator.Player;

public class WindowHandler extends WindowAdapter{
    private Window window;
    private StopListener stoplistener;
    private Player player;
    private TerminationListener tl;
    
    public WindowHandler(Window w, Player player, StopListener sl, TerminationListener tl){
        window = w;
        stoplistener = sl;
        this.tl = tl;
        this.player = player;
    }
    
    public void windowClosing(WindowEvent event){
        stoplistener.terminate(player.getSimulator());
        tl.terminate();
        window.dispose();
     }
    

}
