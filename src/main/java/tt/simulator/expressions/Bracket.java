/*
 * Converts an ordered collection of parsed expressions into a typed List or Set whose element type
 * comes from a template expression. Conversion recurses: nested Brackets become inner lists or
 * sets, and Tuples are matched component by component against the template tuple. Any other
 * element must share the template's class. A mismatch anywhere throws RuntimeException, so no
 * half-built result is returned.
 */
package tt.simulator.expressions;

import java.util.Iterator;
import java.util.Vector;

/**
 * A Vector of Expressions, that may be turned into a List or Set Expression.
 * It represents some kind of queue: you add all Expressions in correct order and then turn the Vector into a "List of ..." or "Set of ...".
 */

public class Bracket extends Expression
{
   /**
    * Elements in insertion order. Conversion keeps this order and never removes elements, so the
    * same Bracket can be converted again.
    */
   private Vector v = new Vector();

   public boolean add(Expression e)
   {
	v.addElement(e);
	return true;
   }

   /**
    * Turns the Bracket into a List/Set depending on the Expression given, and returnes it.
    * @throws RuntimeException if the given Expression is no List or Set or the elements do not match the given Expression.
    */
   public Expression toWhatEver(Expression e)
   {
	// The argument serves only as a template: its element type drives conversion, and its own
	// contents are ignored.
	if(e instanceof List)
		return toList(((List) e).getType());
	else if(e instanceof Set)
		return toSet(((Set) e).getType());
	else if(e instanceof Mapping)//not implemented yet
		throw new RuntimeException("Mapping is not supported yet");
	else
		throw new RuntimeException(new StringBuffer().append(e).append(" is not a list set or mapping").toString());
   }

   /**
    * For each element: a List or Set type requires a nested Bracket, converted recursively; a
    * Tuple type requires a Tuple checked by toTuple; any other type requires e to be an instance
    * of the element's class. For example, with type Bool, elements Bool(true) and Bool(false)
    * yield a two-element list, while a Channel element throws.
    */
   private List toList(Expression e)
   {
	List l = new List(e);
	Iterator iter = v.iterator();
	Expression next = null;
	while(iter.hasNext())
	{
		next = (Expression) iter.next();
		if(e instanceof List)
		{
			if(next instanceof Bracket)
				l.add(((Bracket)next).toList(((List)e).getType()));
			else
				throw new RuntimeException(new StringBuffer().append(next).append(" is not a list").toString());
		}
		else if(e instanceof Set)
		{
			if(next instanceof Bracket)
				l.add(((Bracket)next).toSet(((Set)e).getType()));
			else
				throw new RuntimeException(new StringBuffer().append(next).append(" is not a set").toString());
		}
		else if(e instanceof Tuple)
		{
			// The template tuple's components and the element's components are paired in order by
			// toTuple.
			if(next instanceof Tuple)
			{
				Vector vect1 = ((Tuple)e).getTuple();
				Vector vect2 = ((Tuple)next).getTuple();
				l.add(toTuple(vect1,vect2));
			}
			else
				throw new RuntimeException(new StringBuffer().append(next).append(" is not a tuple").toString());
		}
				
		else if (next.getClass().isInstance(e))
			l.add(next);
		else
			throw new RuntimeException(new StringBuffer().append(next).append(" hat nicht den gleichen typ wie ").append(e).toString());
	}
	return l;
   }

   /**
    * Applies the same rules as toList, case by case, but collects the results into a Set.
    */
   private Set toSet(Expression e)
   {
	Set s = new Set(e);
	Iterator iter = v.iterator();
	Expression next = null;
	while(iter.hasNext())
	{
		next = (Expression) iter.next();
		if(e instanceof List)
		{
			if(next instanceof Bracket)
				s.add(((Bracket)next).toList(((List)e).getType()));
			else
				throw new RuntimeException(new StringBuffer().append(next).append(" is not a list").toString());
		}
		else if(e instanceof Set)
		{
			if(next instanceof Bracket)
				s.add(((Bracket)next).toSet(((Set)e).getType()));
			else
				throw new RuntimeException(new StringBuffer().append(next).append(" is not a set").toString());
		}
		else if(e instanceof Tuple)
		{
			if(next instanceof Tuple)
			{
				Vector vect1 = ((Tuple)e).getTuple();
				Vector vect2 = ((Tuple)next).getTuple();
				s.add(toTuple(vect1,vect2));
			}
			else
				throw new RuntimeException(new StringBuffer().append(next).append(" is not a tuple").toString());
		}
		else if (next.getClass().isInstance(e))
			s.add(next);
		else
			throw new RuntimeException(new StringBuffer().append(next).append(" hat nicht den gleichen typ wie ").append(e).toString());
	}
	return s;
   }

   /**
    * soll is the template and ist the actual tuple, which must match in size. For example,
    * template (Agent, Set of Bool) with (Agent a, Bracket[Bool true]) gives Tuple(a, Set{true}),
    * while sizes 2 and 3 throw.
    */
   private Tuple toTuple(Vector soll, Vector ist)
   {
	if(soll.size()!=ist.size())
		throw new RuntimeException(new StringBuffer("dimensionmismatch zwischen ").append(ist).append(" und ").append(soll).toString());
	else
	{
		Iterator iter1 = soll.iterator();
		Iterator iter2 = ist.iterator();
		Vector t = new Vector();
		Expression next1 = null;
		Expression next2 = null;
		// iter2 advances in lockstep with iter1, and the size check above keeps it from running
		// out.
		while(iter1.hasNext())
		{
			next1 = (Expression) iter1.next();
			next2 = (Expression) iter2.next();
			if(next1 instanceof List)
			{
				if(next2 instanceof Bracket)
					t.addElement(((Bracket)next2).toList(((List)next1).getType()));
				else
					throw new RuntimeException(new StringBuffer().append(next2).append(" is not a list").toString());
			}
			else if(next1 instanceof Set)
			{
				if(next2 instanceof Bracket)
					t.addElement(((Bracket)next2).toSet(((Set)next1).getType()));
				else
					throw new RuntimeException(new StringBuffer().append(next2).append(" is not a set").toString());
			}
			else if(next1 instanceof Tuple)
			{
				if(next2 instanceof Tuple)
				{
					Vector vect1 = ((Tuple)next1).getTuple();
					Vector vect2 = ((Tuple)next2).getTuple();
					t.addElement(toTuple(vect1,vect2));
				}
				else
					throw new RuntimeException(new StringBuffer().append(next2).append(" is not a tuple").toString());
			}
			else if (next2.getClass().isInstance(next1))
				t.addElement(next2);
			else
				throw new RuntimeException(new StringBuffer().append(next2).append(" hat nicht den gleichen typ wie ").append(next1).toString());
		}
		// Returns a fresh Tuple of converted components and leaves the input tuples unchanged.
		return new Tuple(t);
	}
   }
}
