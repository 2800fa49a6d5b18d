/*
 * Wraps a session so that receive can recognise it and hand it to the SessionListener.
 */
package tt.simulator.communication;

import java.io.Serializable;

import tt.simulator.Session;

public class SessionMessage implements Serializable
{
		public Session session;
		
		public SessionMessage(Session s)
		{
				session = s;
		}
}
