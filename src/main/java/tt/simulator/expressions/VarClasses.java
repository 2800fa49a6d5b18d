package tt.simulator.expressions;

/**
 * Interface VarClasses
 *
 * Defines the classes a Var can belong to.
 * Every Var belongs to one of these classes, concerning it's
 * visibility and lifetime.
 *
 */

public interface VarClasses {

  /**
   * Specifies a var's class to be a parameter.
   * Parameters are Strings and are used, for example when p0 sends a message
   * to p1. All vars which are sent to p1 are Parameters, and can from that point on be
   * translated back to p0. This way of referencing the corresponding var of p0 is only possible for
   * Strings, translating vars back through rules is not possible for example.
   */
  public static final int VIS_PARAM = 0;
  /**
   * Specifies a var's class to be local.
   * Local vars are initialized during the run of the protocol and can be sent
   * to other players. At the end of the protocol run, they are not valid anymore.
   */
  public static final int VIS_LOCAL = 1;

  /**
   * Specifies a var's class to be existential.
   * Existential vars are initialized while and lifetime is determined when p0 composes a
   * template.
   */
  public static final int VIS_EXISTS = 2;
}
