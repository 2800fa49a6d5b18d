/*
 * Console listener for one player that prefixes each printed line with the player's name. When the
 * player's state changes it prints a box of the player's knowledge, len characters wide. Sending
 * and receiving messages prints nothing here.
 */
package tt.simulator.gui;

import java.util.Iterator;

import javax.swing.event.ChangeEvent;

import tt.simulator.Player;
import tt.simulator.PlayerListener;
import tt.simulator.communication.AgentMessage;
import tt.simulator.expressions.Expression;

public class PlayerView extends OutputUtils implements PlayerListener {

	private int len = 64;
	
	Player player;

	public PlayerView(Player agent){
        super(System.out);
        player = agent;
     }

	public void determineParticipants(AgentMessage template){
		
	}
	
	
	public void stateChanged(ChangeEvent e){
        Object source = e.getSource();    
        if (source == player){
           	// Writes to System.out directly, so these lines carry no name prefix.
           	System.out.println(fill("=", len));
            // Pads with len minus the text length minus one spaces before the closing bar, so a
            // 20-character text gives 43 spaces and a 64-character line; text of 64 or more
            // characters gets no padding and overflows the box.
            System. out.println("| Agent " + player.getName()+"'s knowledge is:" + fill(" ", 
            		(len - ("| Agent " + player.getName()+"'s knowledge is:")
            				.length()-1))+ "|");
            Iterator iter = player.getKnowledge().iterator();
            while(iter.hasNext()){
                  Object o = iter.next();
                  System. out.println("| " + o.toString() + fill(" ", 
                		  (len -("| " + o.toString()).length()-1))+ "|");
            }
            System. out.println(fill("=", len));          
            System. out.println();
         return;
        }
  	}
	
	
	public String fill(String f, int i){
	    String ret = new String();
	    for (int ii=0;ii<i;ii++)
	         ret = ret + f;
	    return ret;
	}




	public void composeMessage(Expression template) {
	}


	public void gotMessage(Expression arrived) {
	}


	public void print(Object obj){
    		super.print(player.getName() + ": ");
    		super.print(obj); 
    }

    public void println(Object obj){
    		super.print(player.getName() + ": ");
    		super.println(obj); 
    }

    /**
     * The prefix is printed first, then the expression with its type tags removed.
     */
    public void printlnPretty(Object obj){
		super.print(player.getName() + ": ");
		super.printlnPretty(obj); 
    }
	

    public void display(String toDisplay){
    	System.out.println(player.getName() + ": " +toDisplay);
    }
	
}
