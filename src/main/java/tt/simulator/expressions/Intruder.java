/*
 * Keeps a single agent instance, created on first request and returned on every later call.
 */
package tt.simulator.expressions;

public class Intruder extends Agent {
  private static Intruder instance = null;

  private Intruder() {
  }

  public static Intruder getInstance() {
    if (instance != null) {
      return instance;
    } else {
      instance = new Intruder();
      return instance;
    }
  }
}
