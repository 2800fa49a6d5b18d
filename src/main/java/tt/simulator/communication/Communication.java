/*
 * Joins a JGroups group and routes serialized objects between its members, binding each simulated
 * agent to a member address through a shared association table. newAssociation registers the local
 * association, broadcasts it and starts delivery. viewAccepted then sends that association to each
 * member that joins later. receive dispatches each payload by type to the message, association or
 * session listener. The association and session listeners must be set before newAssociation runs,
 * and terminate expects newAssociation to have run first.
 */
package tt.simulator.communication;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.ChannelException;
import org.jgroups.JChannel;
import org.jgroups.MembershipListener;
import org.jgroups.Message;
import org.jgroups.MessageListener;
import org.jgroups.View;
import org.jgroups.blocks.PullPushAdapter;

import tt.simulator.gui.OutputUtils;

public class Communication implements MembershipListener, MessageListener
{
  private Channel channel;
  private Address localAddress;
  /**
   * Protocol stack handed to JChannel, with layers separated by colons from the UDP transport
   * upward. GMS supplies the views that viewAccepted receives.
   */
  private String props = "UDP(enable_diagnostics=false):PING:FD:STABLE"+
                         ":NAKACK:UNICAST:FRAG:FLUSH:GMS"+
																									":STATE_TRANSFER:QUEUE";

  /**
   * Holds no duplicates, because addAssociation checks with Association.equals first. It is
   * written from newAssociation and from the receive thread, and read through copies in lookUp.
   */
  private Vector associationTable;
  /**
   * Set only when newAssociation's association was new. It is sent to every member that joins
   * later.
   */
  private Association ownAssociation;

  private CommunicationListener communicationListener;
  private AssociationListener associationListener;
  private SessionListener sessionListener;

  /**
   * Last view seen; viewAccepted compares the next view with it to find joining members.
   */
  private View currentView;
  private PullPushAdapter pullPushAdapter;
  private boolean running;

  /**
   * A null destination makes channel.send address every member of the group.
   */
  public final static Address TO_ALL=null;

  /**
   * The channel is connected and a group member once this returns, but no messages are pulled
   * until newAssociation creates the adapter.
   */
  public Communication(String group) throws ChannelException
  {
    channel = new JChannel(props);
    channel.connect(group);
    currentView = channel.getView();
    localAddress = channel.getLocalAddress();

    communicationListener = null;

    associationTable = new Vector();
  }

  public void printMembers()
  {
		  View view = channel.getView();
				OutputUtils.justPrintln("===============");
				for (int i=0; i<view.getMembers().size(); i++)
		      OutputUtils.justPrintln(view.getMembers().elementAt(i));
				OutputUtils.justPrintln("===============");
  }

  /**
   * Sends obj to one member, or to every member with TO_ALL. The catch only rethrows, so any
   * failure reaches the caller.
   */
  public void send(Address address,Serializable obj) throws Exception
  {
    try
    {
								channel.send(address,null,obj);
    }
    catch (Exception ex)
    {
							throw ex;
    }
  }

  /**
   * Resolves the real destination agent to an address and sends only the inner AgentMessage, so
   * the receiver never sees the wrapper.
   */
  public void send(SimulatorMessage sm) throws Exception
  {
    try
    {
								Address address = lookUp(sm.realDestAgent);
								// A null address would send to every member.
								if (address == null)
										throw new Exception("No address for " + sm.realDestAgent + ".");
								channel.send(address,null,sm.agentMessage);
    }
    catch (Exception ex)
    {
								throw ex;
    }
  }

  public Vector getMembers()
  {
    return channel.getView().getMembers();
  }

  public void setCommunicationListener(CommunicationListener cl)
  {
    communicationListener = cl;
  }

  public void newAssociation(Association association)
  {
    // Delivery starts here, once the simulator has set its listeners and its agent list; what
    // came in before waits in the channel.
    if (pullPushAdapter == null)
      pullPushAdapter = new PullPushAdapter(channel, this, this);
    // Only a new association becomes the local one and is broadcast. Passing the same association
    // again changes nothing.
    if (addAssociation(association))
    {
      ownAssociation = association;
      try
      {
								// send new association to all
								send(TO_ALL,new AssociationNotification(association));
								OutputUtils.justPrintln((new StringBuffer()).append(channel.getLocalAddress()).append(":").append("New association").append(association).append(" sent to all.").toString());
      }
      catch (Exception ex)
      {
								OutputUtils.justPrintln(ex.getMessage());
      }
    }
  }

  /**
   * Returns true only when the association was absent and has now been appended.
   */
  public boolean addAssociation(Association association)
  {
    if (!associationTable.contains(association))
    {
      associationTable.add(association);
						OutputUtils.justPrintln((new StringBuffer()).append(channel.getLocalAddress()).append(":").append("Association").append(association).append(" received.").toString());
						return true;
    }
    return false;
  }

  public Address getLocalAddress()
  {
    return localAddress;
  }

  /**
   * Linear search that returns the address of the first association whose agent equals the given
   * one. It returns null when none matches, which send(SimulatorMessage) rejects.
   */
  public Address lookUp(Serializable associated)
  {
    // A copy, since the receive thread may add an association meanwhile.
    Iterator iter = new Vector(associationTable).iterator();
    while (iter.hasNext())
    {
      Association association = (Association) iter.next();
      if (association.associated.equals(associated))
        return association.address;
    }
    return null;
  }

  /**
   * Reverse of the lookup above: it returns the agent of the first association with this address,
   * or null.
   */
  public Serializable lookUp(Address address)
  {
    // A copy, since the receive thread may add an association meanwhile.
    Iterator iter = new Vector(associationTable).iterator();
    while (iter.hasNext())
    {
      Association association = (Association) iter.next();
      if (association.address.equals(address))
        return association.associated;
    }
    return null;
  }

  public void terminate()
  {
    // The adapter is created in newAssociation, and stopping it here ends delivery before the
    // channel goes away.
    pullPushAdapter.stop();
    // Releases the channel's sockets and threads; a graceful leave would hold a coordinator's
    // window open for seconds, so the others notice the departure as before.
    ((JChannel) channel).shutdown();
  }

  /**
   * Sends the local association only to members present in the new view but not in currentView.
   * For example, view {A,B,C} following {A,B} sends it to C alone, and members that left need
   * nothing.
   */
  public void viewAccepted(View view)
  {
    Vector members = view.getMembers();
    Vector newMembers = new Vector();
    newMembers.addAll(members);
    newMembers.removeAll(currentView.getMembers());

    Iterator iter = newMembers.iterator();
    while (iter.hasNext())
    {
						Address addr = (Address) iter.next();
						try
						{
								// send old association to new member
								send(addr, new AssociationNotification(ownAssociation));
								OutputUtils.justPrintln((new StringBuffer()).append(channel.getLocalAddress()).append(":").append("My old association").append(ownAssociation).append(" sent to ").append(addr).append(".").toString());
						}
						catch (Exception e)
						{
								e.printStackTrace();
						}
				}

    // Updated last, so the next view is compared with this one.
    currentView = view;
  }

  public void suspect(Address address)
  {
  }

  public void block()
  {
  }

  /**
   * Dispatches by payload type and ignores any other type. The association and session listeners
   * are called without a null check.
   */
  public void receive(Message message)
  {
    Object receivedObj = message.getObject();
    if (receivedObj instanceof AgentMessage)
    {
      AgentMessage am = (AgentMessage) receivedObj;
      if (communicationListener!=null)
								communicationListener.receiveMessage(am);
						}
    else if (receivedObj instanceof AssociationNotification)
    {
      Association association = ((AssociationNotification) receivedObj).association;
						System.out.println("Association revceived: " + association);
      // The own association comes back once and makes the own agent known too; a duplicate does not.
      if (addAssociation(association) || association.equals(ownAssociation))
        associationListener.newAgent(association.associated);
    }
				else if (receivedObj instanceof SessionMessage)
				{
						System.out.println("Session revceived.");
						sessionListener.newSession(((SessionMessage)receivedObj).session);
				}
  }

  /**
   * No state is offered; a joining member learns associations from the notifications sent in
   * viewAccepted.
   */
  public byte[] getState()
  {
    return null;
  }

  public void setState(byte[] state)
  {
  }

  public void setAssociationListener(AssociationListener listener)
  {
    associationListener = listener;
  }
				
				public void setSessionListener(SessionListener listener)
				{
						sessionListener = listener;
				}
}
