/*
 * A function term for hashing that renames itself through toExpression.
 */
package tt.simulator.expressions;

import java.util.Vector;

public class Hash extends Function {
  private static Vector makeVector(Object obj) {
    Vector vector = new Vector();
    vector.add(obj);
    return vector;
  }
  public Hash() {} 
  public Hash(String name) {
    super(name);
  }
  public Hash(Expression input) {
    // Wraps the input as the only argument of a function named "Hash".
    super("Hash", makeVector(input));
  }
  public Expression toExpression(String text) {
    return new Hash(text);
  }
}
