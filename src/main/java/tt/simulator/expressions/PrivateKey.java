/*
 * A private key over a key expression; its inverse is the public key over the same expression.
 */
package tt.simulator.expressions;

public class PrivateKey extends Key {
  public Key getInvers() {
    return new PublicKey(key);
  }

  public PrivateKey() {
    // A new key is based on a fresh random nonce.
    super(new Nonce());
  }

  public PrivateKey(Expression key) {
    super(key);
  }

  public String keyRepresentation() {
    return "[PrivateKey]";
  }
  
  public boolean equals(Object obj) {
    if (!(obj instanceof Expression)) return false;
    Expression expr = (Expression) obj;
    // Both the same kind and equal key expressions are required, so a public key never equals a
    // private one.
    if (expr.getType() instanceof PrivateKey) {
      Key other = (Key) expr.getValue();
      return key.equals(other.key);
    } else return false;
  }
  public Expression toExpression(String text) {
    // Wraps the text in a Text term as the key expression.
    return new PrivateKey(new Text(text));
  }
}
