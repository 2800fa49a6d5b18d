/*
 * A parse-tree node that is both a binary tree node and a link in a doubly linked sibling chain.
 * nodeClass holds a NodeClasses code that selects how toString labels the node. The two-child
 * constructor builds inner nodes, the Var constructor builds leaves, and reaction nodes can carry
 * a label. The child setters keep parent pointers in step, append joins chains through next and
 * prev, and serialization carries every reachable node.
 */
package tl.table;

import java.io.Serializable;

import tt.simulator.expressions.Constant;
import tt.simulator.expressions.Var;

public class Node implements NodeClasses, Serializable {
	// Constructors
	public Node(int nodeType, Node left, Node right) {
		nodeClass = nodeType;
		leftNode = left;
		rightNode = right;
		if (leftNode != null)
			leftNode.parentNode = this;
		if (rightNode != null)
			rightNode.parentNode = this;
	}

	/**
	 * Builds a childless leaf whose children, parent and siblings stay null.
	 */
	public Node(int nodeType, Var value) {
		nodeClass = nodeType;
		var = value;
	}

	// Modifier
	public void setLeftNode(Node left) {
		// Only the new child's parent is set, and a child replaced here keeps its parentNode
		// pointing at this node.
		leftNode = left;
		if (leftNode != null)
			leftNode.parentNode = this;
	}

	public void setRightNode(Node right) {
		rightNode = right;
		if (rightNode != null)
			rightNode.parentNode = this;
	}

	// Selector
	public Node getLeftNode() {
		return leftNode;
	}

	public Node getRightNode() {
		return rightNode;
	}

	public Node getParentNode() {
		return parentNode;
	}

	// appends Node app to Node this
	public void append(Node app) {
		// A null argument leaves the chain unchanged.
		if (app == null)
			return;

		// Walks to the last node of this chain, so appending costs time proportional to the
		// chain's length.
		Node n = this;
		while (n.nextNode != null)
			n = n.nextNode;
		// app keeps its own next links, so a whole chain is attached: appending B→C to A gives
		// A→B→C.
		n.nextNode = app;
		app.prevNode = n;
	}

	public Node getNextNode() {
		return nextNode;
	}

	public int getNodeClass() {
		return nodeClass;
	}

	public void setNodeClass(int nodeType) {
		nodeClass = nodeType;
	}

	public void setVar(Var value) {
		var = value;
	}

	public Var getVar() {
		return var;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String text) {
		label = text;
	}

	public String toString() {
		return toString("");
	}

	/**
	 * Prints this node at indent ident, then left, right and next, each one tab deeper, so every
	 * later sibling nests one level below the one before it.
	 */
	private String toString(String ident) {
		StringBuffer sb = new StringBuffer();
		switch (nodeClass) {
			case NOD_ACTION:
				sb.append(ident+"[NOD_ACTION] --|> ,label= "+label);
				break;
			case NOD_REACTION:
				sb.append(ident+"[NOD_REACTION] =|> ,label=  "+label);
				break;
			case NOD_HAT:
				sb.append(ident+"[NOD_HAT] /\\ ");
				break;
			case NOD_BECOMES:
				sb.append(ident+"[NOD_BECOMES] = ");
				break;
			case NOD_FUTURE:
				sb.append(ident+"[NOD_FUTURE] ' ");
				break;
			case NOD_SND: // Actions
				sb.append(ident+"[NOD_SND] SND ");
				break;

			case NOD_EQUALS:
				sb.append(ident+"[NOD_EQUALS] = ");
				break;
			case NOD_LESS:
				sb.append(ident+"[NOD_LESS] < ");
				break;
			case NOD_IN:
				sb.append(ident+"[NOD_IN] in ");
				break;
			case NOD_INEQUALS:
				sb.append(ident+"[NOD_INEQUALS] /= ");
				break;
			case NOD_NOTIN:
				sb.append(ident+"[NOD_NOTIN]  not in");
				break;

			case NOD_VAR: // fuer leaves mit vars
				// A NOD_VAR node needs a non-null var, since its name is read here.
				sb.append(ident+"[NOD_VAR] varName = "+var.getName());
				break;
			case NOD_CONST: // leaves mit vars
				// A NOD_CONST node's var must be a Constant for this cast to succeed.
				sb.append(ident+"[NOD_CONST] value = "+(Constant) var);
				break;
			case NOD_INTRUDER: // leaves mit vars
				sb.append(ident+"[NOD_INTRUDER] i ");
				break;
			//PSL-Stuff
			case NOD_INV:
				sb.append(ident+"[NOD_INV] inv ");
				break;
			case NOD_CONCAT:
				sb.append(ident+"[NOD_CONCAT] . ");
				break;
			case NOD_ENCRYPT:
				sb.append(ident+"[NOD_ENCRYPT] {M}K ");
				break;
			case NOD_GROUPING:
				sb.append(ident+"[NOD_GROUPING] (...) ");
				break;
			case NOD_FUNCTION:
				sb.append(ident+"[NOD_FUNCTION] f(.) ");
				break;
			case NOD_CONS:
				sb.append(ident+"[NOD_CONS] cons ");
				break;
			case NOD_RCV: // Actions
				sb.append(ident+"[NOD_RCV] RCV ");
				break;

				//BALSAM_BB
			case NOD_BRACKETS:
				sb.append(ident+"[NOD_BRACKETS] [.] ");
				break;
			case NOD_DOM:
				sb.append(ident+"[NOD_DOM] dom ");
				break;
			case NOD_FORALL:
				sb.append(ident+"[NOD_FORALL] /\\ _ {...} ");
				break;
			case NOD_KNOWLEDGE:
				sb.append(ident+"[NOD_KNOWLEDGE] Knowledge(Agent) ");
				break;
			case NOD_MAPPING:
				sb.append(ident+"[NOD_MAPPING]");
				break;
			case NOD_EXP:
				sb.append(ident+"[NOD_EXP] ^");
				break;
			case NOD_LOOP: // loop
				sb.append(ident+"[NOD_LOOP] LOOP");
				break;
				// SEQ
			case NOD_SEQUENTIAL: // Sequential
				sb.append(ident+"[NOD_SEQUENTIAL] ;");
				break;

			case TYPE_SET: // Types
				sb.append(ident+"[TYPE_SET]");
				break;
			case TYPE_LIST: // Types
				sb.append(ident+"[TYPE_LIST]");
				break;
			case TYPE_TUPLE: // Types
				sb.append(ident+"[TYPE_TUPLE]");
				break;
			case TYPE_MAPPING: // Types
				sb.append(ident+"[TYPE_MAPPING]");
				break;
			case TYPE_ENUMERATION: // Types
				sb.append(ident+"[TYPE_ENUMERATION]");
				break;
			case TYPE_AGENT: // Types
				sb.append(ident+"[TYPE_AGENT]");
				break;
			case TYPE_CHANNEL: // Types
				sb.append(ident+"[TYPE_CHANNEL]");
				break;
			case TYPE_PUBLIC_KEY: // Types
				sb.append(ident+"[TYPE_PUBLIC_KEY]");
				break;
			case TYPE_TEXT: // Types
				sb.append(ident+"[TYPE_TEXT]");
				break;
			case TYPE_NONCE: // Types
				sb.append(ident+"[TYPE_NONCE]");
				break;
			case TYPE_NAT: // Types
				sb.append(ident+"[TYPE_NAT]");
				break;
			case TYPE_BOOL: // Types
				sb.append(ident+"[TYPE_BOOL]");
				break;
			case TYPE_SYMMETRIC_KEY: // Types
				sb.append(ident+"[TYPE_SYMMETRIC_KEY]");
				break;
			case TYPE_FUNCTION: // Types
				sb.append(ident+"[TYPE_FUNCTION]");
				break;
			case TYPE_HASH: // Types
				sb.append(ident+"[TYPE_HASH]");
				break;
			// A code matching no case prints as NOD_UNKNOWN, and its children and siblings still
			// follow.
			default: // Unbearbeitet
				sb.append(ident+"NOD_UNKNOWN");
				break;
		}
		if (leftNode != null)
			sb.append("\n"+ident+"left=\n"+leftNode.toString(ident+"\t"));
		if (rightNode != null)
			sb.append("\n"+ident+"right=\n"+rightNode.toString(ident+"\t"));
		if (nextNode != null)
			sb.append("\n"+ident+"next=\n"+nextNode.toString(ident+"\t"));
		return sb.toString();
	}

	// data
	private int nodeClass; //NODCLASS
	private Node leftNode;
	private Node rightNode;
	/**
	 * Set only by the two-child constructor and the child setters, never by append for chained
	 * nodes.
	 */
	private Node parentNode;
	private Node nextNode;
	private Node prevNode;
	/**
	 * Empty rather than null by default, so toString prints nothing after label= when unset.
	 */
	private String label = ""; //Fuer Reactions

	private Var var = null; //Fuer leaves

}
