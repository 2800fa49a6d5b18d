/*
 * Models an exponentiation term as one base and an ordered list of exponents, so that nested
 * powers collapse into a single level. Equality ignores the order of the exponents. Type checks
 * compare the exponents in order. Adaptation pairs exponents in any order through the search that
 * the parent class provides.
 */
package tt.simulator.expressions;

import java.util.Collection;
import java.util.Vector;

public class Exp extends Expression {
  private Expression base;
  private Vector exponents = new Vector();
  public String toString() {
    // The exponents are joined by "*" and the text is closed after the last one, so base b with
    // exponents [x, y] prints as "[Exp](b^(x*y))".
    String ret = new StringBuffer("[Exp](").append(base).append("^(").toString();
    for (int i = 0; i < exponents.size(); i++) {
      ret = new StringBuffer(ret).append( exponents.elementAt(i)) .toString();
      if (i != exponents.size() - 1)
        ret = new StringBuffer(ret).append("*").toString();
      else
        ret = new StringBuffer(ret).append("))").toString();
    }
    return ret;
  }

  public Exp(Expression baseExpr, Expression exponent) {
    // flatten nested exponentiation into a single base with all exponents
    if (baseExpr.getType() instanceof Exp) {
      // For example, Exp(Exp(g, x), y) ends with base g and exponents [x, y] rather than base g^x
      // with exponent y.
      exponents.addAll(((Exp) baseExpr.getValue()).exponents);
      base = ((Exp) baseExpr.getValue()).base;  
    }
    else base = baseExpr;
    exponents.add(exponent);
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof Expression)) return false;
    Expression expr = (Expression) obj;
    // check values equality
    if (expr.getType() instanceof Exp) {
      Exp exp = (Exp) expr.getValue();
      // The exponents are compared as mutual containment, so g^(x*y) equals g^(y*x).
      if (base.equals(exp.base) && equivalent(exponents, exp.exponents)) return true;
      else return false;
    } else return false;
  }

  public boolean typeCheck(Expression other) {
    // check type equality
    if (other.getType() instanceof Exp) {
      Exp exp = (Exp) other.getValue();
      if (base.equals(exp.base) && sameTypes(exponents, exp.exponents))
        return true;
      else return false;
    } else return false;
  }

  public boolean canAdaptTo(Expression other, Collection update, Collection knownExpressions) {
    if (!(other instanceof Exp)) return false;
    Exp exp = (Exp) other;
    Collection col1 = new Vector();
    Collection col2 = new Vector();
    // Bindings go into local collections first, so update gains nothing unless both the base and
    // the exponents adapt.
    if (base.canAdaptTo(exp.base, col1, knownExpressions) &&
        canAdaptCollections(exponents, exp.exponents, col2, knownExpressions)) {
      update.addAll(col1);
      update.addAll(col2);
      return true;
    } else
    return false;
  }

  public boolean setValue(Expression other) {
    if (other instanceof Exp) {
      base = ((Exp) other).base;
      // The Vector is shared with other rather than copied, so later changes to either term's
      // exponents show in both.
      exponents = ((Exp) other).exponents;
      return true;
    } else
      return false;
  }
}
