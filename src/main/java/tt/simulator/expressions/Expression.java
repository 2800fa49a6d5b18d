/*
 * Defines the base term type that every message part extends, together with the default behaviour
 * that subclasses override. Each instance gets a unique ID built from a shared random generator
 * and a running serial, and plain equality is identity by that ID. The protected helpers compare
 * collections of terms by type, by mutual containment, and by adaptation in order or in any order.
 * Adaptation fills an update collection with bindings.
 */
package tt.simulator.expressions;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class Expression implements Serializable{
  protected String bitRepresentation;  
  protected String ID;
  /**
   * The generator and the serial are shared by all instances and are created lazily on first
   * construction.
   */
  private static Random rand = null;
  private static int serial = 0;

  public Expression() {
    if (rand == null) rand = new Random(System.currentTimeMillis());
    // The random part and the serial together make the ID; the serial starts at 1000, so the first
    // ID ends in "-1000)".
    ID = new StringBuffer("Expression(").append(Math.abs(rand.nextLong())).append("-").append(1000+serial).append(")").toString();
    serial++;
    bitRepresentation = "undefined";
  }
  public String toString() {
    return new StringBuffer("[Expression]").append(bitRepresentation).toString();
  } 
  public boolean equals(Object obj) {
    if (obj instanceof Expression) {
      Expression other = (Expression) obj;
      // Two base expressions are equal only when they are the same created instance or share its
      // ID.
      return ID.equals(other.ID);
    } else 
      return false;
  }
  public boolean typeCheck(Expression other) {
    // Holds when other's type is an instance of this type's runtime class, so a subclass type
    // passes against its parent but not the reverse.
    if (other != null && getType().getClass().isInstance(other.getType()))
      return true;
    else 
      return false;
  }
  public boolean valueCheck(Expression other) {
    return bitRepresentation.equals(other.bitRepresentation);
  }
  protected boolean sameTypes(Collection col1, Collection col2) {
    Iterator col1Iter = col1.iterator();
    Iterator col2Iter = col2.iterator();
    // Pairs elements in order and stops when col1 runs out, so only col1's length is walked; col2
    // running out first gives false.
    while (col1Iter.hasNext()) {
      Expression col1Next = (Expression) col1Iter.next();
      if (col2Iter.hasNext())
        if (col1Next.typeCheck((Expression) col2Iter.next())) {
        } else
          return false;
       else 
        return false;   
    }
    return true;  
  }

  protected boolean equivalent(Collection exp1, Collection exp2) {
    // Containment in both directions uses equals and ignores order and counts, so [a, a, b] is
    // equivalent to [b, a].
    if (exp1.containsAll(exp2) && exp2.containsAll(exp1)) 
      return true;
    else 
      return false;
  }
  public boolean canAdaptTo(Expression other, Collection update, Collection knownExpressions) {
    return equals(other);
  }
  /**
   * Backtracking search for a one-to-one pairing: take the first of exps1, try it against each
   * element of exps2, then recurse on the rest of both. For [a, b] against [c, d] it tries a with
   * c and then b with d, and if either fails it tries a with d and then b with c. Unequal sizes
   * end with one side empty while the other is not, which gives false.
   */
  protected boolean canAdaptCollections(Collection exps1, Collection exps2, Collection update, Collection knownExpressions) {
    if (exps1.size() == 0) {
      if (exps2.size() == 0) 
        return true;
      else 
        return false;
    }
    final Vector v1 = new Vector();
    v1.addAll(exps1);
    final Expression k1 = (Expression) v1.remove(0);
    final Iterator iter = exps2.iterator();
    while (iter.hasNext()) {
      final Expression k2 = (Expression) iter.next();
      final Vector v2 = new Vector();
      v2.addAll(exps2);
      // Removes the first element equal to k2 from the copy, leaving the rest of exps2 for the
      // recursive call.
      v2.remove(k2);
      // Each pairing collects its bindings apart; only those of the pairing that succeeds reach
      // update.
      final Vector tried = new Vector();
      if (k1.canAdaptTo(k2, tried, knownExpressions)) {
        if (canAdaptCollections(v1, v2, tried, knownExpressions)) {
          update.addAll(tried);
          return true;
        } else
          continue;
      } else
        continue;
    }
    return false;
  }
  /**
   * Adapts elements pairwise by position and writes bindings straight into update, so callers pass
   * a fresh collection and drop it on failure. Extra elements in exps2 are not visited.
   */
  protected boolean canAdaptOrderedColections(Collection exps1, Collection exps2, Collection update, Collection knownExpressions) {
    Iterator iter1 = exps1.iterator();
    Iterator iter2 = exps2.iterator();
    while (iter1.hasNext()) {
      if (iter2.hasNext()) {
        Expression next1 = (Expression) iter1.next();
        Expression next2 = (Expression) iter2.next();
        if (next1.canAdaptTo(next2, update, knownExpressions))
          continue;
        else
          return false;
      } else 
        return false;
    }
    return true;
  }

  public boolean contains(Expression element,Collection update) {
    return false;
  }
  public boolean add(Expression element) {
    return false;
  }
  public String getID() {
    return ID;
  }
  public boolean getComponents(Collection knowledge) {
    // The default term is atomic, so it contributes only itself to the knowledge.
    knowledge.add(this);
    return true;
  }
  public boolean setValue(Expression other) {
    return false;
  }
  public Expression getValue() {
    // Defaults for a term that stands for itself; variable-like subclasses return the value or
    // type they point to.
    return this;
  }
  public Expression getDeepValue() {
    return this;
  }
  public Expression getType() {
    return this;
  }
  public Expression toExpression(String text) {
    throw new RuntimeException(new StringBuffer("Cannot turn ").append(text).append(" into ").append(this).toString());
  }
}
