/*
 * Serializable bundle of roles passed to players. getOtherRole returns the first role that is not
 * the same object as me, or null, so with three or more roles the result depends on order.
 */
package tt.simulator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import tl.table.Role;

public class Session implements Serializable
{
	public Iterator iterator()
	{
		return roles.iterator();
	}

	private Collection roles;
	public Session(Collection roles)
	{
		this.roles = roles;
	}

	public Role getOtherRole(Role me)
	{
		Iterator iter = roles.iterator();
		Role r;
		while (iter.hasNext())
		{
			r = (Role) iter.next();
			if(me != r)
				return r;
		}
		return null;
	}

	public boolean contains(Role role)
	{
		return roles.contains(role);
	}
}
