package tt.simulator.expressions;

import java.util.Collection;

/**
 * Class Var
 *
 * A variable which can receive a value from a
 * Rule by unification. A Var can be either set or
 * unset, and it keeps a value and a field stating the values
 * type. A Var can be used as a type for a new Var
 * where all possible values denote leaf names of each type
 * so , e.g. a var of type SymmetricKey. In this situation the
 * type Var is also set with the underlying value and uses it's
 * methods, e.g. to compute it's bitRepresentation. If the type Var
 * holds a value for it's bitRepresentation and it's type is not of
 * type text it can be used to hold a Key, tuple, crypted, hashcrypted
 * or signed expression. An example for a var which holds a value
 * and is used as type is a var holding either an int or a tuple together
 * with a string containing a human readable String.
 *
 */
public class Var extends Expression implements VarClasses{

	protected int visibility;

	protected boolean owns = false;

	protected boolean set = false;

	protected Expression value = null;

	protected Expression type;

	protected String name;

   	/**
   	 * Cleared whenever a value is assigned.
   	 */
   	private Future future = null;

	public Var(){
		super();
		visibility = VIS_LOCAL;
		name = "undef";
		type = new Expression();
		// The default var uses a plain Expression as its type and also points value at it.
		value = type;

	}

	/**
	 * can be used to reuse this var.
	 */
   	public void reset(){
		// Clears set and value but keeps name, type and visibility.
		set = false;
		value = null;
	}

	/**
	 * Constructs a new (unset) var
	 * @param name the name of this var (e.g. "key")
	 * @param type the type of this var
	 * @param vis the var's visibility (e.g. existential)
	 *  @see VarClasses
	 */
	public Var(String name, Expression type, int vis){
		super();
		visibility = vis;
		this.name = name;
		this.type = type;
	}

	public void setOwns(){
		owns = true;
	}

	/**
	 * returns true if the var "lives" in the
	 * agent
	 */
	public boolean owns(){
		return owns;
	}

	public String getName(){
		return name;
	}

   /**
   	* assigns the passed value to this var.
   	* If the base var's type and the passed
   	* var's type don't match, the var is not
   	* set and false is returned.
   	* @param k the var with the value to be assigned to this one
   	*/
	public boolean setValue(Expression k){
		// The type decides the check, and the value of k is stored through getValue, so assigning
		// another set Var stores its value.
		if (type.typeCheck(k)){
			value = k.getValue();
			future = null;
            set = true;
	        return true;
			}
		return false;
  	}

	public Expression getValue(){
		// An unset var yields null even when value holds an object.
		if (set)
			return value;
		return null;
	}

	public String toString(){
		return new StringBuffer("[Var]").append(name).toString();
	}

	/*
	 * if this var is unset, it is only equal to null;
	 * otherwise its value is compared with obj.
	 */
	public boolean equals(Object obj)
	{
		// An unset var equals only null.
		if (!set){
			if (obj == null)
				return true;
			return false;
			}
		return value.equals(obj);
	}

	/**
	 * typeCheck compares the passed expressions
	 * type with the type the var will hold
	 * @param k the expression to be compared with the Var's type
	 */
	public boolean typeCheck(Expression k){
		return type.typeCheck(k);
	}


	 /**
    	* checks whether the passed value is the
    	* same as the value the var holds.
    	* If this var is unset, only a null value
    	* passes the check.
    	* @param k the expression to be compared with the value
    	*/
	public boolean valueCheck(Expression k){
		// When unset, only a null argument passes; a set var compares bit strings, so k must not be
		// null.
		if (!set)
			if (k == null)
		 		return true;
		   	else
				return false;
		return value.bitRepresentation.equals(k.bitRepresentation);

	}

  	public boolean canAdaptTo(Expression k, Collection updates, Collection knownExpressions){
  		// Delegates to value, so value must not be null here.
  		return value.canAdaptTo(k, updates, knownExpressions);
  	}




	public Expression getType(){
		return type;
	}

	public int getVisibility(){
		return visibility;
	}

	public void setVisibility(int i){
		visibility = i;
	}


	/**
	 * The copy shares name, type and visibility but starts unset, without value or future.
	 */
	public Var getCopy(){
		return new Var(name, type, visibility);

	}

	public void setFuture(Future f){
		future = f;
	}


	public Future getFuture(){
		return future;
	}

	/**
     * Adds all atomic components of this expression
     * to the passed collection
     * @param knowledge atomic expressions are added to this collection
     */
	public boolean getComponents(Collection knowledge)
	{
		if (!set)
			return false;
		 // An unset var adds nothing and reports false.
		 return value.getComponents(knowledge);
	}


	public Expression getDeepValue(){
		return value.getDeepValue();
	}


}
