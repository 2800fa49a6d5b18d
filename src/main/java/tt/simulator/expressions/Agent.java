package tt.simulator.expressions;

/**
 * An Expression to represent an Agent
 */

public class Agent extends Expression
{

   public String toString()
   {
	return new StringBuffer("[Agent]").append(bitRepresentation).toString();
   }

   /**
    * Named agents are made only through getInstance or toExpression.
    */
   private Agent(String name)
   {
	bitRepresentation = name;	
   }

   //protected constructor to make shure only {@link #getInstance(String)}
   //or the inverse intruder can be called.
   protected Agent()
   {
	// The name "i" is reserved for this constructor.
	bitRepresentation = "i";	
   }

   /**
    * Gets an instance of an agent, if the name "i" is given
    * null is returned, else a new programmagent is returned
    * @param name the name of the agent
    * @returns a new programmagent, or null for the name "i"
    */
   public static Agent getInstance(String name)
   {
      // For "i" this returns null rather than an agent; a null name throws.
      if(!name.equals("i"))
         return new Agent(name);
      else
         return null;
   }

   /**
    * Agents are equal when their names are equal. Any Expression whose type is Agent and whose
    * value is an Agent qualifies.
    */
   public boolean equals(Object obj)
   {
	if(!(obj instanceof Expression))
		return false;
	Expression e = (Expression)obj;
	if(e.getType() instanceof Agent)
	{
		Agent a = (Agent) e.getValue();
		return bitRepresentation.equals(a.bitRepresentation);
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
    * creates a new Agent with the given name
    */
   public Expression toExpression(String bitRep)
   {
	return new Agent(bitRep);
   }
}
