/*
 * A natural number term that keeps its int value and a decimal string form side by side. Equality
 * compares the int. setValue and the constructors keep the string form up to date.
 */
package tt.simulator.expressions;

public class Nat extends Expression {
  private int nat;

  public String toString() {
    return new StringBuffer("[Nat]").append(nat).toString();
  }

  public Nat() {
    nat = 0;
    bitRepresentation = new StringBuffer("").append(nat).toString();
  }

  public Nat(int nat) {
    this.nat = nat;
    bitRepresentation = new StringBuffer("").append(nat).toString();
  }

  public Nat(String bitString) {
    // Integer.valueOf throws NumberFormatException on non-numeric text. The given string is kept
    // as is, so "007" gives 7 with string "007", and valueCheck then differs from new Nat(7).
    nat = Integer.valueOf(bitString).intValue();
    bitRepresentation = bitString;
  }

  public boolean lessThan(Nat n) {
    if (nat < n.nat)
      return true;
    else
      return false;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof Expression))
      return false;
    else {
      final Expression expr = (Expression) obj;
      if (expr.getType() instanceof Nat) {
        final Nat n = (Nat) expr.getValue();
        if (nat == n.nat)
          return true;
        else
          return false;
      } else
        return false;
    }
  }
  public boolean setValue(Expression other) {
    // The base type check needs other's type to be a Nat; the string form is rebuilt from the int.
    if (typeCheck(other)) {
      nat = ((Nat) other.getValue()).nat;
      bitRepresentation = new StringBuffer("").append(nat).toString();
      return true;
    } else
      return false;
  }
  public Expression toExpression(String text) {
    return new Nat(text);
  }
}
