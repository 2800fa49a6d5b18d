package tt.simulator.expressions;

import java.util.Collection;

/**
 * An Expression representing an enumeration of all objects given.
 * You can for instance build roles like Initiator or Responder.
 */

public class Enumeration extends Expression
{
   private Collection objects;

   /**
    * Create the enumeration with the given object collection.
    * @param objects The collection of Expressions
    */
   public Enumeration(Collection objects)
   {
	this.objects=objects;
   }

   /**
    * True iff the given expresion is included in the list
    */
   public boolean typeCheck(Expression k)
   {
	// True only if k equals one of the listed objects.
	return objects.contains(k);
   }
}
