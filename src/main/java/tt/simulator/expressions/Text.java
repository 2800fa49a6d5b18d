/*
 * Wraps a plain string as an expression, kept in the inherited bitRepresentation field; equality
 * and setValue both work on that string, and toExpression builds a new Text from a given string.
 */
package tt.simulator.expressions;

/**
 * Class Text
 * a very simple type, just for text
 */
public class Text extends Expression {






	public String toString(){
		return new StringBuffer("[Text]").append(bitRepresentation).toString();
	}


	public Text(){
		bitRepresentation = "";
	}

	public Text(String text){
		super();
		bitRepresentation = text;
	}


	public boolean equals(Object obj)
	{

	    if ( ! (obj instanceof Expression)) return false;

		Expression expr = (Expression)obj;
		// Goes through getType and getValue, so a set Var whose type is Text also compares equal
		// by its held string.
		if (expr.getType() instanceof Text){
			Text t = (Text)expr.getValue();
			return bitRepresentation.equals(t.bitRepresentation);
			}
		return false;
	}

	public boolean setValue(Expression k){
		if (typeCheck(k)){
			bitRepresentation = k.bitRepresentation;
			return true;
			}
		return false;
	}

	public Expression toExpression(String str){
		return new Text(str);
	}
}
