/*
 * Runs players end to end. The console test starts a slave and a master in one JVM on a group name
 * of its own, lets Main.start run the example protocol, and polls captured output until both sides
 * reach State 2. It then checks the nonces, the knowledge, and sends to an agent with no address.
 * The window test runs only with a display: it finds the frame by its title, clicks OK with a
 * Robot, and then closes the window.
 */
package tt.simulator.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.TextArea;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assume;
import org.junit.Test;

import tt.simulator.MasterSimulator;
import tt.simulator.Player;
import tt.simulator.SlaveSimulator;
import tt.simulator.communication.AgentMessage;
import tt.simulator.communication.RoleMessage;
import tt.simulator.expressions.Agent;
import tt.simulator.expressions.Nonce;
import tt.simulator.expressions.Text;

/**
 * Players as the start class joins them: over JGroups on loopback, in the console view, and the
 * window view under an X server.
 */
public class PlayerRunTest {

	/**
	 * Returns group 1 of the last match in the text, or null if nothing matches.
	 */
	private static String last(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		String found = null;
		while (m.find())
			found = m.group(1);
		return found;
	}

	@Test(timeout = 120000)
	public void exampleRunsToStateTwoOnBothSidesInTheConsole() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		String text;
		boolean sent;
		MasterSimulator master = null;
		SlaveSimulator slave = null;
		try {
			// The nanoTime suffix keeps this group apart from other runs on the same network.
			String group = "sps-test-" + System.nanoTime();
			slave = new SlaveSimulator("b", group);
			slave.getPlayer().setChangeListener(new PlayerView(slave.getPlayer()));
			// Two channels that start together both become coordinator.
			Thread.sleep(5000);
			master = new MasterSimulator("a", group);
			master.getPlayer().setChangeListener(new PlayerView(master.getPlayer()));
			// start blocks until agent b has joined, because the example's roles are played by a
			// and b.
			Main.start(master, new File("examples/nspk.hlpsl"));
			// This loop ends only when both lines appear; otherwise the test's 120 second timeout
			// stops it.
			do {
				Thread.sleep(200);
				text = out.toString();
			} while (!(text.contains("A: State set to 2") && text.contains("B: State set to 2")));
			// Nothing is sent to an agent that has no address, and a session that does not reach
			// every agent starts no role.
			Agent c = Agent.getInstance("c");
			// The non-short-circuit | runs both sends, so neither can return true unnoticed.
			sent = master.sendMessage(c, "hello") | master.sendMessage(new AgentMessage(null, c, new RoleMessage("r", new Text("hello"))));
			master.newAgent(c);
			master.sendInstancesAndStart(master.getEnvironmentRole().getInstances(master.getRoles()));
			Thread.sleep(500);
			text = out.toString();
		} finally {
			System.setOut(old);
			// Terminating in finally closes both channels even if waiting or sending throws.
			if (master != null)
				master.terminate();
			if (slave != null)
				slave.terminate();
		}
		assertTrue(text, text.contains("A: State set to 1"));
		assertTrue(text, text.contains("B: State set to 1"));
		assertTrue(text, text.contains("B: No transition taken!"));
		assertTrue(text, text.contains("| Agent A's knowledge is:"));
		assertTrue(text, text.contains("| Agent B's knowledge is:"));
		// Each side's fresh nonce must show up as received by the other side under the peer's
		// variable name.
		String na = last(text, "A: Na set to (\\d+)");
		String nb = last(text, "B: Nb set to (\\d+)");
		assertTrue(text, na != null && nb != null);
		assertTrue(text, text.contains("A: Nb set to " + nb));
		assertTrue(text, text.contains("B: Na set to " + na));
		for (Player p : new Player[] {master.getPlayer(), slave.getPlayer()}) {
			assertTrue(p.getKnowledge().toString(), p.getKnowledge().contains(new Nonce(na)));
			assertTrue(p.getKnowledge().toString(), p.getKnowledge().contains(new Nonce(nb)));
		}
		assertTrue(text, text.contains("| [Nonce]" + na));
		assertFalse(sent);
		// Only the first session's two roles report a Start; the second session, which includes c,
		// starts none.
		assertEquals(text, 2, text.split("Start sent to role").length - 1);
	}

	private static Component find(Frame frame, Class type) {
		for (Component c : frame.getComponents())
			if (type.isInstance(c))
				return c;
		return null;
	}

	@Test(timeout = 60000)
	public void windowLetsAMessageThroughOnOkAndClosingStopsThePlayer() throws Exception {
		// A headless run skips the test instead of failing it.
		Assume.assumeFalse("no X server", GraphicsEnvironment.isHeadless());
		Player player = new Player("b", null);
		final boolean[] stopped = new boolean[1];
		// The lambda records the stop instead of exiting the JVM, as Main's terminate would.
		PlayerFrameView view = new PlayerFrameView(player, simulator -> stopped[0] = true);
		player.setChangeListener(view);
		Frame frame = null;
		// The last displayable frame with B's title is kept, so frames left undisplayable by
		// earlier runs are passed over.
		for (Frame f : Frame.getFrames())
			if (f.getTitle().equals("SPS - B") && f.isDisplayable())
				frame = f;
		TextArea area = (TextArea) find(frame, TextArea.class);
		Button ok = (Button) find(frame, Button.class);

		// gotMessage blocks until OK is pressed, so it runs on its own thread while the test
		// waits.
		Thread receiver = new Thread(() -> view.gotMessage(new Text("hello")));
		receiver.start();
		Thread.sleep(1000);
		assertTrue("the message waits for ok!", receiver.isAlive());
		assertTrue(area.getText(), area.getText().contains("B received:   hello   =   hello"));

		Point p = ok.getLocationOnScreen();
		Robot robot = new Robot();
		robot.mouseMove(p.x + ok.getWidth() / 2, p.y + ok.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		receiver.join(5000);
		assertFalse("ok! lets the message through", receiver.isAlive());

		// Closing the window must call the stop listener, dispose the frame, and end the view's
		// thread.
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertTrue(stopped[0]);
		assertFalse(frame.isDisplayable());
		view.join(5000);
		assertFalse(view.isAlive());
	}
}
