/*
 * Tests the HLPSL front end at two levels: HLPSLParser.parse(File), which returns roles ready to
 * run and throws an exception with a message on bad input, and the bare parser driven over a Yylex
 * lexer, which leaves roles unsimplified so a test can inspect the raw trees or call simplifyTree
 * itself. The example protocol is read by the relative path examples/nspk.hlpsl, so the tests must
 * run from the project root. Error cases are written to temporary files because parse takes a
 * File.
 */
package tl.HLPSL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tl.table.Node;
import tl.table.Role;
import tt.simulator.expressions.Agent;
import tt.simulator.expressions.Nonce;

public class HLPSLParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit creates the file in the temporary folder and deletes it after each test; parse(File)
	 * needs the text on disk.
	 */
	private File write(String text) throws Exception {
		File f = folder.newFile();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	/** Parses without simplifying, as the parser alone leaves the roles. */
	private static Vector parseOnly(String text) throws Exception {
		// The lexer reads the string directly, and p.tab is the table the parser fills as it goes,
		// so its roles have had no simplification step.
		parser p = new parser(new Yylex(new StringReader(text)));
		p.parse();
		return p.tab.getRoles();
	}

	/**
	 * fail throws an AssertionError, which is not an Exception, so it escapes the catch and the
	 * test fails; an exception whose message lacks the expected text fails the assertTrue instead.
	 */
	private static void assertParseFails(HLPSLParser parser, File f, String message) {
		try {
			parser.parse(f);
			fail("no error for " + f);
		} catch (Exception e) {
			assertTrue(e.toString(), e.getMessage().contains(message));
		}
	}

	@Test
	public void parsePrintsEachRoleAndEndsWithNoErrors() {
		// System.out is swapped so main's report can be captured, and the finally restores it even
		// if main throws, so later tests print normally.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			HLPSLParser.main(new String[] {"examples/nspk.hlpsl"});
		} finally {
			System.setOut(old);
		}
		String text = out.toString();
		assertTrue(text, text.startsWith("Parsing [examples/nspk.hlpsl]"));
		assertTrue(text, text.trim().endsWith("No errors."));
		// The occurrence count is the number of pieces minus one: "x BASIC ROLE Alice y BASIC ROLE
		// Alice z" splits into 3 pieces, giving 2. This works here because the text ends with "No
		// errors.", so split drops no trailing empty piece.
		assertEquals(2, text.split("BASIC ROLE Alice").length - 1);
		assertEquals(2, text.split("COMPOSED ROLE Simulation_Environment").length - 1);
	}

	@Test
	public void exampleHasTwoBasicRolesAndAnEnvironmentOfTwoCalls() throws Exception {
		// Alice and Bob come first, in declaration order, and the environment role comes last.
		Vector roles = new HLPSLParser().parse(new File("examples/nspk.hlpsl"));
		assertEquals(3, roles.size());
		Role alice = (Role) roles.get(0), bob = (Role) roles.get(1), env = (Role) roles.get(2);
		assertEquals("Alice", alice.getRoleName());
		assertEquals(Role.ROLE_BASIC, alice.getRoleClass());
		assertEquals(Role.ROLE_BASIC, bob.getRoleClass());
		assertEquals(Role.ROLE_COMPOSED, env.getRoleClass());

		// The composition is a chain of NOD_FUNCTION nodes linked by getNextNode, and each node's
		// left node names the called role; a null next node ends the chain after two calls.
		Node call = env.getTransitions();
		assertEquals(Node.NOD_FUNCTION, call.getNodeClass());
		assertEquals("Alice", call.getLeftNode().getVar().getName());
		assertEquals("Bob", call.getNextNode().getLeftNode().getVar().getName());
		assertNull(call.getNextNode().getNextNode());

		Vector basic = new Vector();
		basic.add(alice);
		basic.add(bob);
		// The instances come in call order: the first is played by agent a and the second by b.
		Iterator iter = env.getInstances(basic).iterator();
		assertEquals(Agent.getInstance("a"), ((Role) iter.next()).getPlayedBy());
		assertEquals(Agent.getInstance("b"), ((Role) iter.next()).getPlayedBy());
	}

	@Test
	public void syntaxErrorsAndUndeclaredVariablesFailParse() throws Exception {
		HLPSLParser parser = new HLPSLParser();
		// The header declares an agent, two channels and a function, so each body below differs
		// from the others in only one line.
		String head = "role R(A: agent, SND, RCV: channel(dy), F: function)\nplayed_by A def=\n";
		assertParseFails(parser, write(head + "transition\n 1. RCV(start) =|> SND(A\nend role\n"), "Syntax error at line 5");
		// X is used but never declared; the expected text is matched exactly as the parser words
		// it.
		assertParseFails(parser, write(head + "transition\n 1. RCV(X) =|> SND(A)\nend role\n"), "variabel X");
		// Only a channel may stand alone as a receive or a send.
		assertParseFails(parser, write(head + "transition\n 1. F(start) =|> SND(A)\nend role\n"), "only a channel");
	}

	@Test
	public void typeMismatchFailsSimplifyTree() throws Exception {
		// N is a fresh text but is given State, a nat. The parser accepts this, and only
		// simplifyTree checks the types.
		Role r = (Role) parseOnly("role R(A: agent) played_by A def=\n local State: nat, N: text(fresh)\n"
			+ " init State = 0\n transition\n 1. State = 0 =|> N' = State\nend role\n").get(0);
		try {
			r.simplifyTree();
			fail("no type error");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Type mismatch"));
		}
	}

	@Test
	public void treesHaveTheShapesThatRoleRuns() throws Exception {
		Role r = (Role) parseOnly("role R(A: agent, G: text, F: function, SND, RCV: channel(dy))\n"
			+ "played_by A def=\n local State: nat, N: text(fresh)\n init State = 0\n transition\n"
			+ " step1. State = 0 /\\ RCV(N') =|> State' = 1 /\\ SND(F(N').G^N')\n"
			+ " step2. State = 1 --|> SND(N)\nend role\n").get(0);

		// "init State = 0" becomes a NOD_BECOMES node whose left node is the variable.
		Node init = r.getInit();
		assertEquals(Node.NOD_BECOMES, init.getNodeClass());
		assertEquals(Node.NOD_VAR, init.getLeftNode().getNodeClass());

		Node t = r.getTransitions();
		assertEquals(Node.NOD_REACTION, t.getNodeClass());
		assertEquals("step1", t.getLabel());
		// Each /\ becomes a NOD_HAT node with one conjunct on each side, and a primed name such as
		// N' becomes a NOD_FUTURE node.
		Node lhs = t.getLeftNode(), rhs = t.getRightNode();
		assertEquals(Node.NOD_HAT, lhs.getNodeClass());
		assertEquals(Node.NOD_EQUALS, lhs.getLeftNode().getNodeClass());
		assertEquals(Node.NOD_RCV, lhs.getRightNode().getNodeClass());
		assertEquals(Node.NOD_FUTURE, lhs.getRightNode().getLeftNode().getNodeClass());
		assertEquals(Node.NOD_HAT, rhs.getNodeClass());
		assertEquals(Node.NOD_BECOMES, rhs.getLeftNode().getNodeClass());
		assertEquals(Node.NOD_FUTURE, rhs.getLeftNode().getLeftNode().getNodeClass());
		Node sent = rhs.getRightNode();
		assertEquals(Node.NOD_SND, sent.getNodeClass());
		// "." binds looser than "^": F(N').(G^N')
		assertEquals(Node.NOD_CONCAT, sent.getLeftNode().getNodeClass());
		assertEquals(Node.NOD_FUNCTION, sent.getLeftNode().getLeftNode().getNodeClass());
		assertEquals(Node.NOD_EXP, sent.getLeftNode().getRightNode().getNodeClass());
		// step2 uses --|>, which gives NOD_ACTION, while step1's =|> gives NOD_REACTION.
		assertEquals(Node.NOD_ACTION, t.getNextNode().getNodeClass());

		// Declaring a variable as text(fresh) gives it a TYPE_NONCE node and a Nonce type.
		assertEquals(Node.TYPE_NONCE, r.findNode(r.findVar("N")).getNodeClass());
		assertTrue(r.findVar("N").getType() instanceof Nonce);
		// A well-typed role must simplify without throwing, unlike the role in
		// typeMismatchFailsSimplifyTree.
		r.simplifyTree();
	}
}
