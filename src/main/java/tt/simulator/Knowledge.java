/*
 * Keeps a player's known expressions without duplicates. Adding an expression stores its
 * components, then repeatedly opens each Encrypted item whose getComponents reports success,
 * replacing it with its new parts until no item yields more.
 */
package tt.simulator;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import tt.simulator.expressions.Encrypted;
import tt.simulator.expressions.Expression;

public class Knowledge extends AbstractCollection
{
	private Collection knowledge = new Vector();
	
	public boolean decompose()
	{
		Iterator iter = knowledge.iterator();
		Collection col = new Vector();
		col.addAll(knowledge);
		Expression e;
		while(iter.hasNext())
		{
			e = (Expression)iter.next();
			if(e instanceof Encrypted)
				if(e.getComponents(col))
				{
					// Removes what was already known so only newly gained parts remain; this is
					// why addAll below can skip the duplicate check in add.
					col.removeAll(knowledge);
					knowledge.remove(e);
					knowledge.addAll(col);
					// Return at once because knowledge changed under iter; addKnowledge calls
					// decompose again for a fresh pass.
					return true;
				}
		}
		return false;
	}
	
	public void addKnowledge(Expression e)
	{
		e.getComponents(this);
		while(this.decompose());
	}

	public boolean add(Object obj)
	{
		if(obj instanceof Expression && !knowledge.contains(obj))
			return knowledge.add(obj);
		return false;
	}
	public int size()
	{
		return knowledge.size();
	}
	public Iterator iterator()
	{
		return knowledge.iterator();
	}
	
	public String toString()
	{
		String ret = new String("[Knowledge](");
		Iterator iter = this.iterator();
		while(iter.hasNext())
		{
			ret += iter.next().toString();
			if(iter.hasNext())
				ret += ",";
		}
		ret += ")";
		return ret;
	}
}
