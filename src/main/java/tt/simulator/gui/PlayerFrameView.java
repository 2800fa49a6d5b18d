/*
 * Shows one player in its own AWT window. Messages the player sends and receives, and a dump of
 * its knowledge when it changes, are appended to a text area with type tags hidden. Each received
 * message blocks the calling thread until the ok button is pressed. The object is also a thread
 * that does nothing but sleep until terminate is called; the WindowHandler registered on the frame
 * calls terminate when the window closes.
 */
package tt.simulator.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;

import tt.simulator.Player;
import tt.simulator.PlayerListener;
import tt.simulator.communication.AgentMessage;
import tt.simulator.expressions.Expression;

public class PlayerFrameView extends Thread implements PlayerListener,TerminationListener, ActionListener {

	
	/**
	 * Volatile because run reads it on this thread while terminate writes it from another.
	 */
	private volatile boolean running = true;
	
	/**
	 * Volatile because the AWT event thread sets it in actionPerformed while waitForClick polls it
	 * on another thread.
	 */
	private volatile boolean clickedFlag = false;
	
	/**
	 * Width of the separator lines; the text area is one column wider.
	 */
	private int len = 60;
	
	private Player player;

	private Frame frame;
	
	private TextArea textArea;
	
	private OutputUtils out;
	
	private Button ok;
	
	
	public PlayerFrameView(Player player, StopListener stopListener){
        this.player = player;
        frame = new Frame("SPS - " + player.getName());
        frame.addWindowListener(new WindowHandler(frame, player, stopListener, this));
        textArea = new TextArea(30, len+1);
        ok = new Button("ok!");
        ok.addActionListener(this);
        frame.add(textArea, BorderLayout.CENTER);     
        frame.add(ok, BorderLayout.SOUTH);
        frame.pack();
        frame.setVisible(true);
        // Starts the thread only after the window is built and shown.
        start();     	
 	}

	
	public void determineParticipants(AgentMessage template){
	}
 	
	
	public void composeMessage(Expression template) {
		printlnPretty(player.getName() + " sent:   " + template + "   =   " + template.getDeepValue());	
	}
	
	
	/**
	 * blocks until the ok button has been pressed
	 */
	public void waitForClick(){
		// The button stays dark while a click is awaited, and its old colour comes back
		// afterwards.
		Color bg = ok.getBackground();
		ok.setBackground(Color.DARK_GRAY);
		// A click before the wait does not count.
		clickedFlag = false;
		
		// Polls every 100 ms; an interrupt is swallowed and the wait goes on.
		while (!clickedFlag){
        	try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
        }
        ok.setBackground(bg);
		// Cleared again so that this click does not satisfy the next wait.
		clickedFlag = false;
	}


	public void gotMessage(Expression arrived) {
		printlnPretty(player.getName() + " received:   " + arrived + "   =   " + arrived.getDeepValue());	
		waitForClick();
	}	
	
	
	
	
	
	public void stateChanged(ChangeEvent e){
        Object source = e.getSource();    
        // Only changes from this view's own player are shown.
        if (source == player){
           	println(fill("=", len));
            println(" Agent " + player.getName()+"'s knowledge is:");
            Iterator iter = player.getKnowledge().iterator();
            while(iter.hasNext()){
                  Object o = iter.next();
                  println("   " + o.toString());
            }
            println(fill("=", len));          
            println("");
         return;
        }
  	}
	
	
	/**
	 * Repeats f i times, for example fill("=", 3) gives "==="; zero or a negative count gives "".
	 */
	public String fill(String f, int i){
	    String ret = new String();
	    for (int ii=0;ii<i;ii++)
	         ret = ret + f;
	    return ret;
	}
	
	/**
	 * A non-null argument must be a String because of the cast.
	 */
	public void println(Object s){
    	if (s == null)
    		textArea.append("null\n"); 
      	else
            textArea.append((String)s + "\n"); 
    }

    public void print(Object s){
    	if (s == null)
    		textArea.append("null"); 
      	else
            textArea.append((String)s); 
    }

    
    public void printlnPretty(Object expression){
    	
    	if (expression == null){
    		textArea.append("null\n"); 
    		return;
    		}
    	textArea.append(OutputUtils.hideTypes(expression.toString()) + "\n");
    }
	
    
    public void run() {
    	while(running){
    		// Polls every 100 ms until terminate clears running.
    		try {Thread.sleep(100);} catch (InterruptedException e1) {e1.printStackTrace();}
    	}
    }

    public void terminate(){
    	running = false;
    }

    public void display(String toDisplay){
    	textArea.append(player.getName() + ": " +toDisplay + "\n");
    }
    
	
	
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == ok)
			clickedFlag = true;
	}	
	
	
	
	
	
}
