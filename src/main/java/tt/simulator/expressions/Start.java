/*
 * A marker constant that equals any other Start and adapts only to a Start, adding no bindings.
 */
package tt.simulator.expressions;

import java.util.Collection;

public class Start extends Constant {
  public boolean equals(Object obj) {
    return (obj instanceof Start);
  }
  public String toString() {
    return "[Start]start";
  }
  public boolean canAdaptTo(Expression other, Collection update, Collection knownExpressions) {
    return equals(other);
  }
  public Expression getDeepValue() {
    return this;
  }
}
