/*
 * Base class for keys that wrap a key expression. Subclasses name their kind and give the matching
 * key of the opposite kind. basedOn uses that inverse key.
 */
package tt.simulator.expressions;

import java.util.Collection;
import java.util.Vector;

public abstract class Key extends Expression {
  protected Expression key;

  public abstract String keyRepresentation();
  public abstract Key getInvers();

  public String toString() {
    return new StringBuffer(keyRepresentation()).append(key).toString();
  }

  public Key(Expression k) {
    key = k;
  }
  public boolean equals(Object obj) {
    if (!(obj instanceof Expression)) return false;
    Expression expr = (Expression) obj;
    if (expr.getType() instanceof Key) {
      Key other = (Key) expr.getValue();
      // Only the wrapped expressions are compared; PublicKey and PrivateKey override this to
      // require the same kind as well.
      return key.equals(other.key);
    } else
      return false;
  }
  
  public boolean canAdaptTo(Expression other, Collection update, Collection knownExpressions) {
    if (!(other.getType() instanceof Key)) return false;
    final Collection col = new Vector();
    // Only the wrapped expression is adapted; the kind of other's key is not checked here.
    if (key.canAdaptTo( ((Key) other.getValue()).key , col, knownExpressions)) {
      update.addAll(col);
      return true;
    } else 
      return false;
  }

  public boolean basedOn(Collection knowledge) {
    // The inverse key is the argument of contains, so its equals decides: a public key is based on
    // a knowledge that holds a private key over the same expression.
    return knowledge.contains(getInvers());
  }

  public boolean setValue(Expression other) {
    key = other;
    return true;
  }
}
