/*
 * Models an exclusive-or of expressions as one flat Vector of operands. The constructor merges
 * operands of nested XORs instead of nesting them, then cancels pairs, so equal operands that
 * appear an even number of times drop out. Equality, type checks and adaptation all work on that
 * flattened operand list.
 */
package tt.simulator.expressions;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
* Class XOR
*/
public class XOR extends Expression {

	private Vector xored;

  public String toString(){
  	String ret = new String("[Xored](");
  	for (int i = 0; i<xored.size(); i++){
  		ret = ret + xored.elementAt(i);
  		if (i!=xored.size()-1)
  			ret = ret + " xor ";
  		}
  	ret = ret + ")";
  	return ret;
  }

  /**
   * Walks a copy so that the live Vector can change inside the loop; each pass removes two equal
   * items or moves one to the end, for example [a, b, a] becomes [b] and [a, a, a] becomes [a].
   */
  private void doCancelation(){
  	Vector col = new Vector(xored);
  	for(Iterator iter = col.iterator(); iter.hasNext();){
  		Expression k1 = (Expression)iter.next();
  		boolean removed = xored.remove(k1);
  		if (xored.contains(k1))
  			xored.remove(k1);
  		else if (removed)
  			xored.add(k1);
  		}
  	}

	public XOR (Expression a, Expression b){
		xored = new Vector();
		if (a instanceof XOR)
			xored.addAll(((XOR)a).xored);
		else
			xored.add(a);
		if (b instanceof XOR)
			xored.addAll(((XOR)b).xored);
		else
			xored.add(b);
		doCancelation();
	}

    private boolean equivalent(Vector exp1, Vector exp2){
    	if ((exp1.containsAll(exp2))&&(exp2.containsAll(exp1)))
    		return true;
    	return false;
    	}


  	/**
  	 * Compares operand sets both ways, so order and repeated entries are ignored.
  	 */
  	public boolean equals(Object obj){
  		if (!(obj instanceof XOR))
  			return false;
  		XOR xor = (XOR)obj;
  		if ((xored.containsAll(xor.xored)) && (xor.xored.containsAll(xored)))
  			return true;
  		return false;
  	}

  	public boolean typeCheck(Expression k){
  	  if ((k instanceof XOR)&&(sameTypes(xored,((XOR)k).xored)))
  	  	return true;
  	  return false;
  	}


    public boolean canAdaptTo(Expression k, Collection updates, Collection knownExpressions){
  		if (!(k instanceof XOR))
  			return false;
  		XOR xor = (XOR)k;
  		// Updates go into a scratch Vector first and reach the caller's collection only when
  		// adaptation succeeds, so a failed match leaves updates unchanged.
  		Collection col = new Vector();
  		if (canAdaptCollections(xored, xor.xored, col, knownExpressions)){
  			updates.addAll(col);
  			return true;
  			}
  		return false;
  		}




}
