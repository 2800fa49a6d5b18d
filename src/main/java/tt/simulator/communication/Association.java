/*
 * Pairs a group member's network address with the agent bound to it. Communication keeps these
 * pairs in a table to map agents to addresses and back.
 */
package tt.simulator.communication;

import java.io.Serializable;

import org.jgroups.Address;

import tt.simulator.expressions.Agent;

public class Association implements java.io.Serializable
{
  public Address address;
  public Agent associated;

  public Association(Address address, Agent associated)
  {
    this.address = address;
    this.associated = associated;
  }

  /**
   * Two associations are equal only when both address and agent match. Vector.contains in
   * Communication relies on this to drop duplicates.
   */
  public boolean equals(Object association)
  {
    if (association instanceof Association)
    {
      Address ad = ( (Association) association).address;
      Serializable as = ( (Association) association).associated;
      if (ad.equals(address) && as.equals(associated))
        return true;
      else
        return false;
    }
    else
      return false;
  }

  public String toString()
  {
    return (new StringBuffer("(").append(address).append(",").append(associated).append(")")).toString();
  }
}
