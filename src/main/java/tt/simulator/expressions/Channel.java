package tt.simulator.expressions;

/**
 * Describes a Channel, that is characterized by its name, that is contained in
 * its bitRepresentation
 */

public class Channel extends Expression
{

   public String toString()
   {
	return new StringBuffer("[Channel]").append(bitRepresentation).toString();
   }

   /**
    * creates a new Channel with the empty String as its name
    */
   public Channel()
   {
	bitRepresentation = "";	
   }

   public Channel(String name)
   {
	bitRepresentation = name;	
   }

   /**
    * compares the names of channels
    */
   public boolean equals(Object obj)
   {
	if(!(obj instanceof Expression))
		return false;
	Expression e = (Expression)obj;
	if(e.getType() instanceof Channel)
	{
		Channel c = (Channel) e.getValue();
		return bitRepresentation.equals(c.bitRepresentation);	
	}
	else
		return false;
   }

   /**
    * takes over the bit representation of the given Expression
    */
   public boolean setValue(Expression e)
   {
	// Takes the name of any Expression without a type check, so it always succeeds.
	bitRepresentation = e.bitRepresentation;
	return true;
   }

   /**
    * creates a new Channel with the given name
    */
   public Expression toExpression(String bitRep)
   {
	return new Channel(bitRep);
   }
}
