/*
 * Holds an ordered list of terms whose values must match a declared element type. Equality and
 * adaptation both depend on position, and the type check compares only element types. contains
 * searches by adaptation and reports the bindings of the first element that matches. getComponents
 * breaks the list into the components of its elements.
 */
package tt.simulator.expressions;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class List extends Expression {
  private Vector list;
  private Expression type;
  
  public String toString() {
    String ret = new String("[List](");
    for (int i = 0; i < list.size(); i++) {
      ret = new StringBuffer(ret).append( list.elementAt(i)).toString();
      if (i+1 < list.size())
        ret = new StringBuffer(ret).append(",").toString();
    }
    ret = new StringBuffer(ret).append(")").toString();
    return ret;
  }
  
  public List(Expression type) {
    this.type = type;
    list = new Vector();
  }
  public boolean add(Expression element) {
    // Checks the element's resolved value against the declared type's class, then stores that
    // value rather than the wrapper.
    if (type.getClass().isInstance(element.getValue())) {
      list.add(element.getValue());
      return true;
    } else 
      return false;
  }
  /**
   * Linear search by adaptation with no known expressions passed. tmp is cleared before each new
   * candidate, so only the matching element's bindings reach update. An empty list gives false.
   */
  public boolean contains(Expression element,Collection update) {
    Iterator iter = list.iterator();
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
      Expression expr = (Expression) obj;
      if (expr.getType() instanceof List) {
        List lis = (List) expr.getValue();
        // Vector equality is positional, so (a, b) does not equal (b, a), unlike Set.
        return list.equals(lis.list);
      } else 
        return false;
    }
  }
  
  public boolean typeCheck(Expression other) {
    if (other.getType() instanceof List) {
      List lis = (List) other.getValue();
      // Only the declared element types are compared, not the contents.
      return type.typeCheck(lis.getListType());
    }
    else 
      return false;
  }
  
  public boolean canAdaptTo(Expression other, Collection update, Collection knownExpressions) {
    if (!(other.getType() instanceof List)) return false;
    List lis = (List) other.getValue();
    Collection col = new Vector();
    // Adapts the elements in order; bindings collect locally and reach update only on success.
    if (canAdaptOrderedColections(list, lis.list, col, knownExpressions)) {
      update.addAll(col);
      return true;
    } else
      return false;  
  }
  public boolean getComponents(Collection knowledge) {
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      Expression expr = (Expression) iter.next();
      expr.getComponents(knowledge);
    }
    return true;
  }
  public boolean setValue(Expression other) {
    if (typeCheck(other)) {
      // Takes over other's Vector itself, so both lists share the same contents afterwards.
      list = ((List) other.getValue()).list;
      type = ((List) other.getValue()).type;
      return true;
    } else return false;
  }
  private Expression getListType() {
    return type;
  }
  public Iterator iterator() {
    return list.iterator();
  }
  public List getCopy() {
    List copy = new List(type);
    // The new Vector lets additions to the copy stay apart from this list, while the elements
    // themselves are shared.
    copy.list = new Vector(list);
    return copy;
  }
}
