package tt.simulator.expressions;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class Tuple
 */

public class Tuple extends Expression {

	private Vector tuple; /* a Vector of Expression */



	/**
	 * Constructs a new tuple, which contains one element.
	 * @param e1 the first (in this case only) element
	 */
	public Tuple(Expression e1)
	{
		tuple = new Vector();
		tuple.add(e1);
	}

	/**
	 * Constructs a new tuple, which contains two elements
	 */
	public Tuple(Expression e1, Expression e2)
	{
		tuple = new Vector();
		tuple.add(e1);
		tuple.add(e2);
	}

	/**
	 * Constructs a new tuple
	 * @param tuple a Vector that contains all elements of the new tuple
	 */
	public Tuple(Vector tuple)
	{
		// The passed Vector is kept as it is, not copied, so later changes to it show up in this
		// tuple.
		this.tuple = tuple;
	}

	/**
	 * gets the i'th element (starting from 1)
	 */
	public Expression getElement(int i)
	{
		// Indices start at 1, so getElement(1) reads vector slot 0.
		return (Expression)tuple.elementAt(i-1);
    }

	/**
	 *
	 * sets the i'th element of this tuple to e
     * @param i starting from 1
     * @param e the element to be set
	 */
	public boolean setElement(int i, Expression e)
	{
		// The new element must be an instance of the class of e, checked against the element it
		// replaces.
		if ( ! e.getClass().isInstance(tuple.elementAt(i-1)))
			return false;
		// Removing and then inserting at the same index keeps the order of all other elements
		// unchanged.
		tuple.remove(i-1);
		tuple.add(i-1,e);
		return true;
	}

	public boolean equals(Object obj)
	{
		if ( ! (obj instanceof Expression)) return false;

		Expression expr = (Expression)obj;
		if (expr.getType() instanceof Tuple){
			Tuple tup = (Tuple)expr.getValue();
			// Vector.equals compares elements pairwise in order, so (a,b) does not equal (b,a).
			return tuple.equals(tup.tuple);
		}
		return false;
	}

	public boolean typeCheck(Expression k){
		if (!(k instanceof Tuple))
				return false;
		Tuple t = (Tuple) k;
	    return sameTypes(tuple, t.tuple);
  	}



	public boolean canAdaptTo(Expression k, Collection updates, Collection knownExpressions){
		if (!(k instanceof Tuple))
			return false;
		Tuple tup = (Tuple)k;
		Collection col = new Vector();
		// Changes gathered in col go into updates only on success, so a failed match leaves
		// updates untouched.
		if (canAdaptOrderedColections(tuple, tup.tuple, col, knownExpressions)){
			updates.addAll(col);
			return true;
		}
		return false;
	}


	public boolean getComponents(Collection knowledge)
	{
	    Iterator iter = tuple.iterator();
		while(iter.hasNext())
			((Expression)iter.next()).getComponents(knowledge);
		return true;
	}

    public boolean setValue(Expression k){
    	if (typeCheck(k)){
    		// After this, both tuples share the same Vector.
    		tuple = ((Tuple)k).tuple;
			return true;
    		}
    	return false;
    }


    /**
     * gets the underlying Vector which contains the
     * elements
     * @return the tuple
     */
	public Vector getTuple(){
		return tuple;
	}


	public String toString(){
		return new StringBuffer("[Tuple](").append(tuple.toString()).append(")").toString();
	}

}
