/*
 * Fires single transitions of Bob's role by feeding messages to Bob's player through
 * Player.receiveMessage. Each test writes a protocol containing Alice, Bob and a composing
 * environment, parses it, and takes the environment's instances. It then gives Bob's player one
 * session, sends messages addressed to Bob's role ID, and reads Bob's variables back. A transition
 * that does not fire leaves its variables null, so a nat Got set to 1 or 2 shows which transition
 * took the message. The fields bob and bobRole are replaced on each call to session, so a test can
 * call it again to get a fresh run.
 */
package tl.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tl.HLPSL.HLPSLParser;
import tt.simulator.Player;
import tt.simulator.Session;
import tt.simulator.communication.AgentMessage;
import tt.simulator.communication.RoleMessage;
import tt.simulator.expressions.Agent;
import tt.simulator.expressions.Encrypted;
import tt.simulator.expressions.Exp;
import tt.simulator.expressions.Expression;
import tt.simulator.expressions.Function;
import tt.simulator.expressions.Mapping;
import tt.simulator.expressions.Nat;
import tt.simulator.expressions.PrivateKey;
import tt.simulator.expressions.Set;
import tt.simulator.expressions.SymmetricKey;
import tt.simulator.expressions.Text;
import tt.simulator.gui.PlayerView;

/**
 * The rules that a run rests on, played on Bob's side of a session by his own player.
 */
public class RoleRulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Player bob;
	private Role bobRole;

	/**
	 * The parser returns the environment last. It is removed, and the remaining basic roles are
	 * instantiated from its composition.
	 */
	private static Collection instances(File protocol) throws Exception {
		Vector roles = new HLPSLParser().parse(protocol);
		Role env = (Role) roles.remove(roles.size() - 1);
		return env.getInstances(roles);
	}

	/** Alice only plays her part in the session; Bob's locals, init and transitions are given. */
	private void session(String locals, String init, String transitions) throws Exception {
		// Both roles share this parameter list, so one composition binds the same constants a, b,
		// ka, k and h in each; only the channel constants differ.
		String params = "(A, B: agent, Ka: public_key, K: symmetric_key, H: function, SND, RCV: channel(dy))";
		File f = folder.newFile();
		FileWriter w = new FileWriter(f);
		w.write("role Alice" + params + " played_by A def=\nend role\n"
			+ "role Bob" + params + " played_by B def=\n local " + locals + "\n" + init
			+ "\n transition\n" + transitions + "\nend role\n"
			+ "role Simulation_Environment() def=\n composition\n"
			+ " Alice(a, b, ka, k, h, sa, ra) /\\ Bob(a, b, ka, k, h, sb, rb)\nend role\n");
		w.close();
		Collection instances = instances(f);
		// Bob's player holds the whole session, and Bob's instance is the second, because
		// instances follow call order and the composition calls Alice first.
		bob = new Player("b", null);
		bob.addSession(new Session(instances));
		Iterator iter = instances.iterator();
		iter.next();
		bobRole = (Role) iter.next();
	}

	private void receive(Expression message) {
		// The sender is left null; the message reaches Bob's role through the role ID it carries.
		bob.receiveMessage(new AgentMessage(null, bob.getAgent(), new RoleMessage(bobRole.getID(), message)));
	}

	private static Expression under(String nonce, Expression key) {
		return Encrypted.encrypt(new Text(nonce), key);
	}

	@Test
	public void symmetricDecryptionNeedsTheKey() throws Exception {
		// Transition 1 accepts only the key bound to K; transition 2 takes any symmetric key into
		// L'. A Got of 1 shows the first transition took the message.
		String transitions = " 1. RCV({N'}K) =|> Got' = 1\n 2. RCV({N'}L') =|> Got' = 2";
		session("N: text, L: symmetric_key, Got: nat", "", transitions);
		receive(under("n1", new SymmetricKey(new Text("k"))));
		assertEquals(new Nat(1), bobRole.findVar("Got").getValue());
		assertEquals(new Text("n1"), bobRole.findVar("N").getValue());

		// A key that Bob does not hold hides the message even from a pattern that takes any key.
		session("N: text, L: symmetric_key, Got: nat", "", transitions);
		receive(under("n2", new SymmetricKey(new Text("other"))));
		assertNull(bobRole.findVar("Got").getValue());
	}

	@Test
	public void notInRefusesOnlyAReplayedNonce() throws Exception {
		// Trace: n1 is new and is added, n2 is new and is added, and the replayed n1 is found in
		// Seen, so the transition is refused. That leaves Seen as {n1, n2} and N as n2, because
		// the refused message binds nothing.
		session("N: text, Seen: text set", "init Seen = []",
			" 1. RCV({N'}K) /\\ not(N' in Seen) =|> Seen' = cons(N', Seen)");
		SymmetricKey k = new SymmetricKey(new Text("k"));
		receive(under("n1", k));
		receive(under("n2", k));
		receive(under("n1", k));
		Set seen = (Set) bobRole.findVar("Seen").getValue();
		Set expected = new Set(new Text());
		expected.add(new Text("n1"));
		expected.add(new Text("n2"));
		assertEquals(expected, seen);
		assertEquals(new Text("n2"), bobRole.findVar("N").getValue());
	}

	@Test
	public void signedMessageIsReadWithThePublicKey() throws Exception {
		// The pattern inv(Ka) matches a message made under the private key ka, which Bob reads
		// with his public key parameter Ka.
		session("N: text, Got: nat", "", " 1. RCV({N'}inv(Ka)) --|> Got' = 1");
		receive(under("n1", new PrivateKey(new Text("ka"))));
		assertEquals(new Nat(1), bobRole.findVar("Got").getValue());
		assertEquals(new Text("n1"), bobRole.findVar("N").getValue());
	}

	@Test
	public void functionParameterTakesAFunctionConstant() throws Exception {
		// In the resource protocol, the first instance is played by c and the second by s.
		Iterator iter = instances(new File("src/test/resources/symkey.hlpsl")).iterator();
		assertEquals(Agent.getInstance("c"), ((Role) iter.next()).getPlayedBy());
		assertEquals(Agent.getInstance("s"), ((Role) iter.next()).getPlayedBy());
	}

	@Test
	public void callsNameTheirRolesAsDeclared() throws Exception {
		File f = folder.newFile();
		FileWriter w = new FileWriter(f);
		// The roles are declared with lower-case names, and the composition calls bob before
		// alice.
		w.write("role alice(A, B: agent) played_by A def=\nend role\n"
			+ "role bob(A, B: agent) played_by B def=\nend role\n"
			+ "role Simulation_Environment() def=\n composition\n bob(a, b) /\\ alice(a, b)\nend role\n");
		w.close();
		Role first = (Role) instances(f).iterator().next();
		// The first instance is Bob's, since instances follow the composition's call order rather
		// than declaration order, and its name comes back capitalised.
		assertEquals("Bob", first.getRoleName());
		assertEquals(Agent.getInstance("b"), first.getPlayedBy());
	}

	@Test
	public void aFunctionMatchesOnlyItsOwnName() throws Exception {
		session("Got: nat", "", " 1. RCV({H(A)}K) =|> Got' = 1");
		SymmetricKey k = new SymmetricKey(new Text("k"));
		Vector args = new Vector();
		args.add(Agent.getInstance("a"));
		// g(a) differs from the pattern H(A) only in the function's name, so the transition must
		// not fire.
		receive(Encrypted.encrypt(new Function("g", args), k));
		assertNull(bobRole.findVar("Got").getValue());
		// The role's parameter H stands for the function h that it was called with.
		receive(Encrypted.encrypt(new Function("h", args), k));
		assertEquals(new Nat(1), bobRole.findVar("Got").getValue());
	}

	@Test
	public void aMessageUnderATextOpensOnlyWithThatText() throws Exception {
		session("N: text, Got: nat", "", " 1. RCV({N'}K) =|> Got' = 1");
		// The key is a plain Text rather than a key Bob holds. Bob keeps the message, and once he
		// learns "t" his knowledge also includes the nonce inside.
		receive(under("n1", new Text("t")));
		assertNull(bobRole.findVar("Got").getValue());
		assertFalse(bob.getKnowledge().toString(), bob.getKnowledge().contains(new Text("n1")));
		assertFalse(bob.getKnowledge().toString(), bob.getKnowledge().contains(new Text("t")));
		bob.addKnowledge(new Text("t"));
		assertTrue(bob.getKnowledge().toString(), bob.getKnowledge().contains(new Text("n1")));
	}

	@Test
	public void aMappingComparesByEntriesAndTakesTheNewOutput() throws Exception {
		// Trace: the first message finds M and M2 both empty, so transition 1 fires, sets Got to 1
		// and maps a to n1. M now differs from M2, so the second message falls to transition 2,
		// which maps a to n2.
		session("N: text, M, M2: agent -> text, Got: nat", "init M = [] /\\ M2 = []",
			" 1. M = M2 /\\ RCV({N'}K) =|> Got' = 1 /\\ M(A) = N'\n 2. RCV({N'}K) =|> M(A) = N'");
		SymmetricKey k = new SymmetricKey(new Text("k"));
		receive(under("n1", k));
		assertEquals(new Nat(1), bobRole.findVar("Got").getValue());
		receive(under("n2", k));
		Mapping m = (Mapping) bobRole.findVar("M").getValue();
		assertEquals(new Text("n2"), m.lookUp(Agent.getInstance("a")));
	}

	@Test
	public void exponentsShowOnlyThePairingThatMatches() throws Exception {
		// The message (a^b)^c can be lined up with A^X'^B in more than one order. X must end as c,
		// and the console must not show a trial pairing that sets X to b.
		session("X: agent, Got: nat", "", " 1. RCV(A^X'^B) =|> Got' = 1");
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			// The listener is set after the redirect so that the view's output is captured.
			bob.setChangeListener(new PlayerView(bob));
			receive(new Exp(new Exp(Agent.getInstance("a"), Agent.getInstance("b")), Agent.getInstance("c")));
		} finally {
			System.setOut(old);
		}
		assertEquals(Agent.getInstance("c"), bobRole.findVar("X").getValue());
		assertFalse(out.toString(), out.toString().contains("X set to b"));
	}

	@Test
	public void aFutureWithNoValueYetEqualsNothing() throws Exception {
		// M never gets a value, so N' /= M holds once N' is bound to n1, and the transition fires.
		session("N, M: text, Got: nat", "", " 1. N' /= M /\\ RCV({N'}K) =|> Got' = 1");
		receive(under("n1", new SymmetricKey(new Text("k"))));
		assertEquals(new Nat(1), bobRole.findVar("Got").getValue());
	}
}
