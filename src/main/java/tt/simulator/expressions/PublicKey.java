/*
 * A public key over a key expression; its inverse is the private key over the same expression.
 */
package tt.simulator.expressions;

public class PublicKey extends Key {
  public Key getInvers() {
    return new PrivateKey(key);
  }

  public PublicKey() {
    // A new key is based on a fresh random nonce.
    super(new Nonce());
  }

  public PublicKey(Expression key) {
    super(key);
  }

  public String keyRepresentation() {
    return "[PublicKey]";
  }
  
  public boolean equals(Object obj) {
    if (!(obj instanceof Expression)) return false;
    Expression expr = (Expression) obj;
    // Both the same kind and equal key expressions are required, so a private key never equals a
    // public one.
    if (expr.getType() instanceof PublicKey) {
      Key other = (Key) expr.getValue();
      return key.equals(other.key);
    } else return false;
  }
  public Expression toExpression(String text) {
    // Wraps the text in a Text term as the key expression.
    return new PublicKey(new Text(text));
  }
}
