package tt.simulator.expressions;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Concat is an Expression, that concatenates two or more Expressions to a new
 * unique Expression. This may be usefull to build new types as well as
 * crop Expressions in arbitary bit representation.
 */

public class Concat extends Expression
{
   private Vector concatenated;

   public String toString()
   {
	String ret = new String("[Concat]");
	for(int i=0;i<concatenated.size();i++)
	{
		ret = (new StringBuffer(ret)).append(concatenated.elementAt(i)).toString();
		if(i+1<concatenated.size())
			ret = (new StringBuffer(ret)).append(".").toString();
	}
	return ret;
   }

   /**
    * A concat made of two-single Expressions
    * @param l the left part of the Concat
    * @param r the right part of the Concat
    */
   public Concat(Expression l,Expression r)
   {
	// Nested Concats are flattened, so Concat(Concat(a,b),c) and Concat(a,Concat(b,c)) both hold
	// [a,b,c] and are equal.
	concatenated= new Vector();
	//fuer listenbildung besser den Vekctor nicht zu brechen
	if(l instanceof Concat)
		concatenated.addAll(((Concat)l).concatenated);
	else
		concatenated.add(l);
	if(r instanceof Concat)
		concatenated.addAll(((Concat)r).concatenated);
	else
		concatenated.add(r);

   }

   public boolean equals(Object obj)
   {
	if(!(obj instanceof Expression))
		return false;
	Expression e = (Expression)obj;
	if(e.getType() instanceof Concat)
	{
		Concat c = (Concat) e.getValue();
		// Compares the parts one by one; order matters.
		return (concatenated.equals(c.concatenated));
	}
	else
		return false;
   }

   public boolean typeCheck(Expression k)
   {
	if(k.getType() instanceof Concat)
	{
		Concat con = (Concat) k.getValue();
		return sameTypes(concatenated,con.concatenated);
	}
	return false;
   }

   /**
    * Updates are collected apart and added only on success, so a failure leaves update unchanged.
    */
   public boolean canAdaptTo(Expression k, Collection update, Collection knownExpressions)
   {
	if(!(k.getType() instanceof Concat))
		return false;
	Concat con = (Concat) k.getValue();
	Collection col = new Vector();
	boolean ret = canAdaptOrderedColections(concatenated, con.concatenated, col , knownExpressions);
	if(ret)
		update.addAll(col);
	return ret;
   }

   /**
    * Each part adds what it reveals. The result is true even when a part, such as an encrypted
    * one, could not be opened.
    */
   public boolean getComponents(Collection knowledge)
   {
	for(Iterator iter = concatenated.iterator(); iter.hasNext(); )
		((Expression)iter.next()).getComponents(knowledge);
	 return true;
   }

   public Expression getDeepValue()
   {
	Vector concats = new Vector();
	Iterator iter = concatenated.iterator();
	while(iter.hasNext()){
		concats.add(((Expression)iter.next()).getDeepValue());
	}
	return new Concat(concats);
   }

   /**
    * used by getDeepValue
    */
   public Concat(Vector concats)
   {
	concatenated = concats;
   }
}
