/*
 * Wraps an association so that Communication can send it and recognise it by type on receipt.
 */
package tt.simulator.communication;

import java.io.Serializable;

public class AssociationNotification implements Serializable
{
		Association association;

  public AssociationNotification(Association association)
  {
    this.association = association;
  }
}
