/*
 * A player's list of active sessions, searched linearly to find a role's peer or a role by ID.
 * removeSession relies on Session equality, which is identity since Session defines no equals.
 */
package tt.simulator;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import tl.table.Role;

public class SessionTable {
	Collection sessions;

	public void addSession(Session s) {
		sessions.add(s);
	}

	public void removeSession(Session s) {
		sessions.remove(s);
	}

	public SessionTable() {
		sessions = new Vector();
	}

	public Role getOtherRole(Role me) {
		Iterator iter = sessions.iterator();
		Session s = null;
		while (iter.hasNext()) {
			s = (Session) iter.next();
			if (s.contains(me))
				return s.getOtherRole(me);
		}
		return null;
	}

	/**
	 * Returns the first role with a matching ID across all sessions, or null.
	 */
	public Role getRole(String ID) {
		Iterator iter = sessions.iterator();
		Session s = null;
		while (iter.hasNext()) {
			s = (Session) iter.next();
			Iterator iter2 = s.iterator();
			Role role;
			while (iter2.hasNext()) {
				role = (Role) iter2.next();
				if (role.getID().equals(ID))
					return role;
			}
		}
		return null;
	}
}
