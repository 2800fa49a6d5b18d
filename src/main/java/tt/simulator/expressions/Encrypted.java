package tt.simulator.expressions;

import java.util.Collection;
import java.util.Vector;

/**
 * An expression to represent a cryptographic encryption, thus encrypting an
 * expression with another.
 */

public class Encrypted extends Expression
{
   private Expression key;
   private Expression content;

   public String toString()
   {
	return new StringBuffer("[Encrypted]{").append(content).append("}").append(key).toString();
   }

   /**
    * Built only through encrypt, so that an inverse key cancels.
    */
   private Encrypted(Expression content, Expression key)
   {
	this.key = key;
	this.content = content;
   }

   /**
    * Encrypts the given Expression.
    * If the content is an encrypted-Expression with the invers of the given
    * key as key, you get unencrypted.
    * @param key the encrypting key
    * @param content the Expression to encrypt
    * @return the encrypted Expression or the clear if you give the invers key as key
    */
   public static Expression encrypt(Expression content, Expression key)
   {
	// For example, encrypt(encrypt(m, k), k2) gives back m when k's inverse equals k2. This
	// applies only when the inner key is itself a Key.
	if( content instanceof Encrypted &&
	    ((Encrypted)content).key instanceof Key &&
	    ((Key)((Encrypted)content).key).getInvers().equals(key))
		return ((Encrypted)content).content;
	else
		return new Encrypted(content,key);
   }

   /**
    * two encrypted objects are the same if their parts are equal
    */
   public boolean equals(Object obj)
   {
	if(!(obj instanceof Expression))
		return false;
	Expression e = (Expression)obj;
	if(e.getType() instanceof Encrypted)
	{
		Encrypted enc = (Encrypted) e.getValue();
		if(key.equals(enc.key) && content.equals(enc.content))
			return true;
		else
			return false;
	}
	else
		return false;
   }

   public boolean typeCheck(Expression k)
   {
	if(k.getType() instanceof Encrypted)
	{
		Encrypted enc = (Encrypted) k.getValue();
		// Content and key must both type-check.
		if(content.typeCheck(enc.content) && key.typeCheck(enc.key))
			return true;
		else
			return false;
	}
	else
		return false;
   }

   public boolean canAdaptTo(Expression k, Collection update, Collection knownExpressions)
   {
	if(!(k.getType() instanceof Encrypted))
		return false;
	Encrypted enc = (Encrypted) k.getValue();
	Collection col1= new Vector();
	Collection col2 = new Vector();
	// The message opens only where its key is known, as when it is added to knowledge.
	if(knownExpressions != null
		&& enc.getComponents(new Vector(knownExpressions)) )
	{
		// Updates are added only when both content and key adapt.
		if(content.canAdaptTo(enc.content,col1,knownExpressions) && key.canAdaptTo(enc.key,col2,knownExpressions))
		{
			update.addAll(col1);
			update.addAll(col2);
			return true;
		}
		else
			return false;
	}
	else
	{
		return false;
	}

   }

   /**
    * If the key is known, the content's parts are added and true is returned. Otherwise the
    * encrypted message itself is added as knowledge and false is returned.
    */
   public boolean getComponents(Collection knowledge)
   {
	   // The key may be an Expression whose value is a Key, or may be no Key at all.
	   if(! (key instanceof Key))
		   if(key.getValue() instanceof Key)
			   if( ((Key) key.getValue()).basedOn(knowledge))
			   {
				   content.getComponents(knowledge);
				   return true;
			   }
			   else
			   {
				   knowledge.add(this);
				   return false;
			   }
		   else{
			   // A key that is no Key opens the message only when all its parts are known.
			   Collection col = new Vector();
			   if (key.getComponents(col) && knowledge.containsAll(col))
			   {
				   content.getComponents(knowledge);
				   return true;
			   }
			   knowledge.add(this);
			   return false;
		   }
	   else
	   	if(((Key)key).basedOn(knowledge))
		{
			content.getComponents(knowledge);
			return true;
		}
		else
		{
			knowledge.add(this);
			return false;
		}
   }

   public Expression getDeepValue()
   {
	// Goes through encrypt again, so keys that cancel once resolved do cancel.
	return(encrypt(content.getDeepValue(), key.getDeepValue()));
   }
}
