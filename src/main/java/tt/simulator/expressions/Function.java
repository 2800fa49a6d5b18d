/*
 * Represents a named function applied to an ordered argument list, and it is also the parent class
 * of hashes. Equality needs the same name and mutually contained arguments. A type check accepts
 * any function when this one has an empty name. Adaptation needs equal names and arguments that
 * adapt in order.
 */
package tt.simulator.expressions;

import java.util.Collection;
import java.util.Vector;

public class Function extends Expression {
  private Vector arguments;
  private String functionName;
  
  public String toString() {
    // Arguments are separated by commas, so f with arguments [a, b] prints as "[Function]f(a,b)".
    String ret = new StringBuffer("[Function]").append(functionName).append("(").toString();
    for (int i = 0; i < arguments.size(); i++) {
      ret = new StringBuffer(ret).append( arguments.elementAt(i)).toString();
      if (i+1 < arguments.size())
        ret = new StringBuffer(ret).append(",").toString();
    }
    ret = new StringBuffer(ret).append(")").toString();
    return ret;
  }

  public Function(String name,Vector args) {
    functionName = name;
    // Keeps the given Vector itself, so later changes by the caller show in this function.
    arguments = args;
  }

  public Function() {
    functionName = "";
    arguments = new Vector();
  }
  public Function(String name) {
    functionName = name;
    arguments = new Vector();
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof Expression)) return false;
    Expression expr = (Expression) obj;
    if (expr.getType() instanceof Function) {
      Function fun = (Function) expr.getValue();
      // Argument order and repeats are ignored here, so f(a, b) equals f(b, a).
      if (functionName.equals(fun.functionName) &&
          arguments.containsAll(fun.arguments) && 
          fun.arguments.containsAll(arguments)) 
        return true;
      else return false;
    } else
      return false;
  }
  
  public boolean typeCheck(Expression other) {
    // Unlike the other term types, this checks other's own class rather than getType().
    if (other instanceof Function) {
      Function fun = (Function)other;
      // A type placeholder (a function or hash parameter) has no name and accepts any function.
      if ((functionName.equals("") || functionName.equals(fun.functionName)) &&
          sameTypes(arguments, fun.arguments))
        return true;
      else
        return false;
    } else 
      return false;
  }

  public boolean canAdaptTo(Expression other, Collection update, Collection knownExpressions) {
    // The function names must be equal, and the arguments adapt in order.
    if (!(other instanceof Function)) return false;
    Function fun = (Function) other;
    if (!functionName.equals(fun.functionName)) return false;
    Collection col = new Vector();
    if (canAdaptOrderedColections(arguments, fun.arguments, col, knownExpressions)) {
      // Bindings reach update only when every argument adapted, because the ordered helper writes
      // into the local collection.
      update.addAll(col);
      return true;
    } else 
      return false;
  }

  public String getName() {
    return functionName;
  }

  public Expression toExpression(String text) {
    // Builds a function with the given name and no arguments.
    return new Function(text);
  }
}
