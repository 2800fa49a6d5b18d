/*
 * A lookup table from input terms to output terms, stored as tuples and checked against the
 * declared input and output types. Adding a mapping for an input that is already present swaps in
 * a new tuple rather than changing the stored one. Equality compares the name, the declared types
 * by class, and the stored tuples without regard to order. getCopy gives a table that can grow
 * apart from the original.
 */
package tt.simulator.expressions;

import java.util.Iterator;
import java.util.Vector;

public class Mapping extends Expression {
  private Expression input;
  private Expression output;
  private Vector mappings;
  private String name;
  
  public String toString() {
    return new StringBuffer("[Mapping]").append(input).append(" -> ").append(output).append("\n").append(mappings).toString();
  }

  public Mapping(Expression in, Expression out) {
    input = in;
    output = out;
    mappings = new Vector();
  }
  public boolean addMapping(Expression in, Expression out) {
    // The resolved values of both terms must be instances of the declared input and output
    // classes, or nothing is stored and false comes back.
    if ( input.getValue().getClass().isInstance(in.getValue()) && 
         output.getValue().getClass().isInstance(out.getValue())) {
      Expression existing = lookUp(in);
      if (existing==null) {
        mappings.add(new Tuple(in.getValue(),out.getValue()));
      } else {
        // The stored tuple is replaced, not changed, since copies of this mapping share it.
        mappings.set(mappings.indexOf(new Tuple(in.getValue(), existing)), new Tuple(in.getValue(), out.getValue()));
      }
      return true;
    }
    else return false;
  }
  public Expression lookUp(Expression in) {
    // The declared input must be an instance of the class of in's type, otherwise the lookup gives
    // null at once.
    if (! in.getType().getClass().isInstance(input))
      return null;
    Iterator iter = mappings.iterator();
    // Linear search on the tuple's first element against in's resolved value; the first match wins
    // and no match gives null.
    while (iter.hasNext()) {
      Tuple tuple = (Tuple) iter.next();
      if (tuple.getElement(1).equals(in.getValue()))
        return tuple.getElement(2);
    }
    return null;
  }
  public boolean equals(Object obj) {
    if (!(obj instanceof Expression)) 
      return false;
    else {
      Expression expr = (Expression) obj;
      if (expr.getType() instanceof Mapping) {
        Mapping map = (Mapping) expr.getValue();
        // The name may be null on both sides; the types are compared only by class, and the tuples
        // by mutual containment.
        if (java.util.Objects.equals(name, map.name) && 
            input.getClass().isInstance(map.input) &&
            output.getClass().isInstance(map.output) && 
            equivalent(mappings, map.mappings))
          return true;
        else return false;
      } else
        return false;
    }
  }

  public boolean typeCheck(Expression other) {
    if (other.getType() instanceof Mapping) {
      Mapping map = (Mapping) other.getValue();
      if (input.typeCheck(map.input) && output.typeCheck(map.output))
        return true;
      else return false;
    } else
      return false;
  }
  public boolean setValue(Expression other) {
    if (other instanceof Mapping) {
      Mapping m = (Mapping) other;
      // Takes over other's Vector itself, so the two mappings share one table afterwards.
      setMappings(m.getMappings());
      return true;
    } else return false;
  }
  public Mapping getCopy() {
    Mapping copy = new Mapping(input, output);
    // A new Vector holding the same tuples, which is why addMapping replaces tuples instead of
    // changing them.
    copy.setMappings(new Vector(getMappings()));
    return copy;
  }
  public Vector getMappings() {
    return mappings;
  }
  public void setMappings(Vector vector) {
    mappings = vector;
  }
}
