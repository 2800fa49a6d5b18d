package tt.simulator.expressions;

import java.util.Collection;
import java.util.Vector;

/**
 * Class SymmetricKey
 * models symmetric cryptographic keys
 */
public class SymmetricKey extends Key {

	public Vector owners;


	public String keyRepresentation(){
		return "[SymmetricKey]";
	}

	/**
	 * return the inverse of this key
	 * @return inverted key
	 */
	public Key getInvers()
	{
		// A symmetric key is its own inverse, so the same instance serves both encryption and
		// decryption.
		return this;
	}

	/**
 	* Constructs a symmetric key
 	*/
	public SymmetricKey()
	{
		// With no material given, the key is built around a fresh Nonce, so two such keys compare
		// unequal unless they share that nonce.
		super(new Nonce());
	}

	/**
	 * Constructs a symmetric key from the passed expression
	 */
	public SymmetricKey(Expression k)
	{
		super(k);
	}

	public boolean equals(Object obj)
	{
		if ( ! (obj instanceof Expression)) return false;

		Expression expr = (Expression)obj;
		// Equality is decided through getType and getValue, so an Expression whose type is a
		// SymmetricKey, such as a set Var, can match a plain key.
		if (expr.getType() instanceof SymmetricKey){
			Key k = (Key)expr.getValue();
			return key.equals(k.key);
		}
		return false;


	}

	/**
	 * returns true if this key can be constructed from elements
	 * in the passed collection
	 */
	public boolean basedOn(Collection knowledge)
	{
		// True only when every atomic component of the key material is already present in the
		// knowledge collection.
		Collection col = new Vector();
		key.getComponents(col);
		return knowledge.containsAll(col);
	}

	 /**
     * Adds all atomic components of this expression
     * to the passed collection
     * @param knowledge atomic expressions are added to this collection
     */
	public boolean getComponents(Collection knowledge)
	{
		key.getComponents(knowledge);
		return true;
	}

	public Expression toExpression(String str){
		// Builds a key whose material is a Text holding the passed string.
		return new SymmetricKey(new Text(str));
	}


}
