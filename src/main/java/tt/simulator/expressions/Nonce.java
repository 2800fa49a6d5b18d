/*
 * A text term holding a random number written in decimal, or a given string.
 */
package tt.simulator.expressions;

import java.util.Random;

public class Nonce extends Text {

  private static Random rand = null;

  public String toString() {
    return new StringBuffer("[Nonce]").append(bitRepresentation).toString();
  }
  public static String fresh() {
    if (rand == null) {
      rand = new Random(System.currentTimeMillis());
    }
    // Draws from 0 to 1048575 using one shared generator that is seeded once on first use.
    return new StringBuffer("").append(rand.nextInt(1048576)).toString();
  }
  public Nonce() {
    super(fresh());
  }
  public Nonce(String nonce) {
    super(nonce);
  }
}
