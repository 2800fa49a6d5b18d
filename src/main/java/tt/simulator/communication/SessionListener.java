/*
 * Callbacks for session changes; Communication calls newSession when a SessionMessage arrives.
 */
package tt.simulator.communication;

import tt.simulator.Session;

public interface SessionListener
{
		public void newSession(Session session);
		public void deleteSession(Session session);
}
