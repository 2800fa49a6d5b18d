/*
 * Holds an unordered collection of terms whose values must match a declared element type. Equality
 * is mutual containment, and adaptation searches for a one-to-one pairing of elements in any
 * order. contains searches by adaptation and reports the bindings of the matching element.
 * getComponents breaks the set into the components of its elements.
 */
package tt.simulator.expressions;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class Set extends Expression {
  private Vector set;
  private Expression type;
  
  public String toString() {
    String ret = new StringBuffer("[Set of ").append(type).append("](").toString();
    for (int i = 0; i < set.size(); i++) {
      ret = new StringBuffer(ret).append( set.elementAt(i)).toString();
      if (i+1 < set.size())
        ret = new StringBuffer(ret).append(",").toString();
      }
    return new StringBuffer(ret).append(")").toString();
  }
  
  public Set(Expression type) {
    this.type = type;
    set = new Vector();
  }
  public boolean add(Expression element) {
    // Checks the element's resolved value against the declared type's class and stores the value.
    // An element already present is not rejected, but equality ignores counts.
    if (type.getClass().isInstance(element.getValue())) {
      set.add(element.getValue());
      return true;
    } else 
      return false;
  }
  /**
   * Linear search by adaptation with no known expressions passed. tmp is cleared before each new
   * candidate, so only the matching element's bindings reach update. An empty set gives false.
   */
  public boolean contains(Expression element,Collection update) {
    Iterator iter = set.iterator();
    Expression expr=null;
    Vector tmp = new Vector();
    if (iter.hasNext() ) {
      expr = (Expression) iter.next();
      while (!element.canAdaptTo(expr,tmp,null)) {
        if (iter.hasNext()) {
          expr = (Expression) iter.next();
          tmp.clear();
        } else return false;
      }
      update.addAll(tmp);
      return true;
    }
    else 
      return false;
  }
  
  public boolean equals(Object obj) {
    if (!(obj instanceof Expression)) 
      return false;
    else {
      final Expression expr = (Expression) obj;
      if (expr.getType() instanceof Set) {
        final Set s = (Set) expr.getValue();
        // Order and repeats are ignored, so {a, b} equals {b, a, a}.
        return equivalent(set, s.set);
      } else 
        return false;
    }
  }
  
  public boolean typeCheck(Expression other) {
    if (other.getType() instanceof Set) {
      Set s = (Set) other.getValue();
      return type.typeCheck(s.getSetType());
    }
    else 
      return false;
  }
  
  private Expression getSetType() {
    return type;
  }
  
  public boolean canAdaptTo(Expression other, Collection update, Collection knownExpressions) {
    if (!(other.getType() instanceof Set)) return false;
    Set s = (Set) other.getValue();
    Collection col = new Vector();
    // Unordered backtracking pairing: {a, b} can adapt to {b', a'} by trying a against each
    // element in turn. Sizes must match.
    if (canAdaptCollections(set, s.set, col, knownExpressions)) {
      update.addAll(col);
      return true;
    } else
      return false;  
  }
  public boolean getComponents(Collection knowledge) {
    Iterator iter = set.iterator();
    while (iter.hasNext()) {
      Expression expr = (Expression) iter.next();
      expr.getComponents(knowledge);
    }
    return true;
  }
  public Iterator iterator() {
    return set.iterator();
  }
  public Set getCopy() {
    Set copy = new Set(type);
    // The new Vector lets additions to the copy stay apart from this set, while the elements are
    // shared.
    copy.set = new Vector(set);
    return copy;
  }
  public boolean setValue(Expression other) {
    if (typeCheck(other)) {
      // Takes over other's Vector itself, so both sets share the same contents afterwards.
      set = ((Set) other.getValue()).set;
      type = ((Set) other.getValue()).getSetType();
      return true;
    } else return false;
  }
}
