/*
 * Stands for the next value of a variable, printed with a trailing quote. At most one future is
 * registered per variable at a time. The future keeps a temporary value that adaptation overwrites
 * and that reset restores from the variable. Value and deep-value reads go through this temporary
 * value, while type checks and setValue are passed to the variable.
 */
package tt.simulator.expressions;

import java.util.Collection;

public class Future extends Expression {
  private Var variable;
  private Expression temp;
  
  private Future(Var variable) {
    this.variable = variable;
    // Registering here lets getInstance hand back this same future until reset unregisters it.
    variable.setFuture(this);
    temp = variable.getValue();
  }
  public static Future getInstance(Var variable) {
    // The first call for a variable builds and registers a future; later calls return the
    // registered one until reset.
    if (variable.getFuture() == null) {
      return new Future(variable);
    }
    else return variable.getFuture();
  } 
  public String toString() {
    return new StringBuffer("[Future]").append(variable.getName()).append("'").toString();
  }
  public Var getVar() {
    return variable;
  }
  public boolean equals(Object obj) {
    if ( !(obj instanceof Expression)) return false;
    Expression expr = (Expression) obj;
    // Compares the current temporary value, not the variable; without one it equals nothing.
    return temp != null && temp.equals(expr);
  }
  public boolean typeCheck(Expression other) {
    return variable.typeCheck(other);
  }
  public boolean valueCheck(Expression other) {
    // Compares against the variable itself, not against the temporary value.
    return variable.equals(other);
  }
     
  public boolean canAdaptTo(Expression other, Collection update, Collection knownExpressions) {
    if (typeCheck(other)) {
      // Records the binding as a tuple of this future and other, and only when the type check
      // holds.
      update.add( new Tuple(this,other));
      temp = other.getValue();
      return true;
    }
    else return false;
  }
  public void reset() {
    variable.setFuture(null); 
    // Unregisters this future, so the next getInstance creates a new one, and restores the
    // variable's current value.
    temp = variable.getValue(); 
  }
  public boolean getComponents(Collection knowledge) {
      return temp.getComponents(knowledge);
  }
  public boolean setValue(Expression other) {
      return variable.setValue(other);
  }
  public Expression getValue() {
      // Without a temporary value the result is null rather than this future.
      if (temp != null)
        return temp.getValue();
      else 
        return null;
  }
  public Expression getType() {
      return variable.getType();
  }
  public Expression getDeepValue() {
     if (temp != null)
       return temp.getDeepValue();
     else
       return null;
  }
}
