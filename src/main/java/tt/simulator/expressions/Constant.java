package tt.simulator.expressions;

/** <p>Representing a constant object (message, nonce, agent, etc). Constants
 * can be set once. They differ from the variables by the setValue() method.</p>
 */
public class Constant extends Var {

    /**
     * Zero arguments constructor.
     */
    public Constant()
    {
        super();
    }

    /** Does nothing. */
    public void reset() {
    }

    /**
     * Creates a constant with the given name and visibility VIS_LOCAL.
     * @param nameL the name of the constant (like "nonce" or "x").
     */
    public Constant (String nameL)
    {
        // The type is a fresh, unset Constant.
        super(nameL, new Constant(), VIS_LOCAL);
    }


    /** Constructor to be used in the simulator.
     * @param nameL the name of the constant (like "nonce" or "x").
     * @param typeL the type of the constant.
     * @param visibility the visibility of the constant
     */
    public Constant(String nameL, Expression typeL, int visibility) {
        super(nameL, typeL, visibility);
    }

    /** Does nothing. */
    public Expression toExpression(Expression k) {
	return null;
    }

    /**
     * Set the object to represent a new object - only allowed if not done
     *  already.
     * @param k the object to represent
     * @return true if the assignment has been successful, false otherwise
     */
    public boolean setValue(Expression k) {
        // Only the first call assigns; later calls return false and keep the first value and type.
        if (this.set) return false;
        this.set = true;
        this.value = k.getValue();
        this.type = k.getType();
        return true;
    }

    /**
     * Returns the known Expression.
     * @return the Expression representing this object or null if it is not set.
     */
    public Expression getValue() {
        // Null until setValue has succeeded.
        if (this.set) return value;
        else return null;
    }

    /**
     * Get the string representation of this object. If it is used before
     *  value is set, the expression's name is printed instead of its
     *  value.
     * @return the value's string-representation or the name if it is not set
     */
    public String toString() {
        if (this.set) return new StringBuffer("[Const]").append(value).toString();
        else return new StringBuffer("[Const not set]").append(name).toString();
    }

    /**
     * Get the visibility of this variable
     * @return the visibility
     */
    public int getVisibility() {
        return visibility;
    }

    /**
     * Set the visibility of this variable
     * @param visibility the visibility to be set
     */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /**
     * Sets the type of this constant.
     *
     * @param type the type of the contructional-type (defined by the user) expected.
     */
    public void setType(Expression type)
    {
        this.type = type;
    }
}
