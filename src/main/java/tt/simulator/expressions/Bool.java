package tt.simulator.expressions;

/**
 * Expression tyo represent the standard-type Bool.
 */

public class Bool extends Expression
{
   private boolean bool;

   public String toString()
   {
	return new StringBuffer("[Bool]").append(bool).toString();
   }

   public Bool(boolean bool)
   {
	this.bool = bool;    
	bitRepresentation = new StringBuffer("").append(bool).toString();
   }

   public Bool(String bitString)
   {
	// Only "true", in any case, gives true. The string is kept as given, so Bool("TRUE") keeps
	// "TRUE" while Bool(true) has "true".
	bool = Boolean.valueOf(bitString);
	bitRepresentation = bitString;
   }

   /**
    * Compares the boolean values only, not the strings.
    */
   public boolean equals(Object obj)
   {
	if(!(obj instanceof Expression))
		return false;
	Expression e = (Expression)obj;
	if(e.getType() instanceof Bool)
	{
		Bool b = (Bool) e.getValue();
		if(bool==b.bool) //comparing them using == ?
			return true;
		else
			return false;
	}
	else
		return false;
   }

   /**
    * This operation simply adapts this Bool to the boolean-Value of the given
    * Expresion (if it is also an Bool.
    */
   public boolean setValue(Expression k)
   {
	// Only another Bool is accepted; the string is rebuilt from the new value.
	if(typeCheck(k))
	{
		bool = ((Bool)k.getValue()).bool; //setValue
		bitRepresentation = new StringBuffer("").append(bool).toString();
		return true;
	}
	else    
		return false;
   }

   /**
    * creates a new Bool from the given string
    */
   public Expression toExpression(String bitRep)
   {
	return new Bool(bitRep);
   }
}
