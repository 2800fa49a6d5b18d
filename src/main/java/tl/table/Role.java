/*
 * Holds one protocol role: a name, typed variables, and parse-tree nodes for init statements,
 * knowledge and transitions, and runs them for a simulated participant. simplifyTree first walks
 * the init and transition nodes through typeChecker, which checks each expression against declared
 * type nodes and rewrites the tree in place: constants get types and values, brackets become sets,
 * lists or mappings, and function applications on mapping-typed variables become lookups. At run
 * time doTransitions tries each transition in turn, eval tests the left side and performs the
 * right side, and makeExpression turns nodes into Expression objects. Bindings to futures collect
 * in a VariableTracker and are committed only when a transition succeeds. getInstance copies the
 * variables into a fresh role, binds its parameters and calls init; composed roles build their two
 * sub-role instances through getInstances.
 */
package tl.table;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import tt.simulator.Player;
import tt.simulator.expressions.Agent;
import tt.simulator.expressions.Bool;
import tt.simulator.expressions.Bracket;
import tt.simulator.expressions.Channel;
import tt.simulator.expressions.Concat;
import tt.simulator.expressions.Constant;
import tt.simulator.expressions.Encrypted;
import tt.simulator.expressions.Enumeration;
import tt.simulator.expressions.Exp;
import tt.simulator.expressions.Expression;
import tt.simulator.expressions.Function;
import tt.simulator.expressions.Future;
import tt.simulator.expressions.Hash;
import tt.simulator.expressions.Intruder;
import tt.simulator.expressions.Key;
import tt.simulator.expressions.List;
import tt.simulator.expressions.Mapping;
import tt.simulator.expressions.Nat;
import tt.simulator.expressions.Nonce;
import tt.simulator.expressions.PublicKey;
import tt.simulator.expressions.Set;
import tt.simulator.expressions.Start;
import tt.simulator.expressions.SymmetricKey;
import tt.simulator.expressions.Text;
import tt.simulator.expressions.Tuple;
import tt.simulator.expressions.Var;
import tt.simulator.expressions.VarClasses;
import tt.simulator.gui.OutputUtils;

/**
 * Equality is decided by the generated ID alone, so every constructed role, including each
 * instance made by getInstance, differs from every other role even when name and content match.
 */
public class Role implements RoleClasses, VarClasses, NodeClasses, Serializable {
  private static final boolean APPLY = true;
  private static final boolean CHECK = false;

  /**
   * Built in the constructors from a random number and the running serial count.
   */
  private String ID;
  /**
   * Shared by all roles and incremented once per constructor call; only the ID uses it.
   */
  private static int serial = 0;
  /**
   * Shared by all roles and seeded from the clock the first time any role is constructed.
   */
  private static Random rand;

  /**
   * Pending bindings made while a transition is evaluated; update commits them and reset discards
   * them.
   */
  private VariableTracker varTrack;
  /**
   * Message last passed to doTransitions(Expression); a receive step (NOD_RCV) matches its pattern
   * against this value.
   */
  private Expression received;

  /**
   * Variable whose value is the agent playing this role; only basic roles may set it, and init
   * uses it to select which knowledge entries apply.
   */
  private Var playedBy;
  private Player player;
  private String name;

  /**
   * Compared against ROLE_BASIC and ROLE_COMPOSED; a role built with the one-argument constructor
   * matches neither until setRoleClass is called.
   */
  private int roleClass = 0;

  public Role(String roleName) {
    name = roleName;
    varTrack = new VariableTracker();
    if (rand==null)
      rand = new Random(System.currentTimeMillis());

    // The suffix is 1000 plus the serial count, so the first role built gets "-1000", the third
    // "-1002", after a random non-negative part.
    ID = new StringBuffer("Role_").append(Math.abs(rand.nextLong())).append("-").append(1000 + serial).toString();
    serial++;
  }

  /**
   * Same as the one-argument constructor except that the role class is set before the ID is made.
   */
  public Role(String roleName, int roleClass) {
    this.roleClass = roleClass;
    name = roleName;
    varTrack = new VariableTracker();
    if (rand==null)
      rand = new Random(System.currentTimeMillis());

    ID = new StringBuffer("Role_").append(Math.abs(rand.nextLong())).append("-").append(1000 + serial).toString();
    serial++;
  }
  
  
  /**
   * Binds the argument list of a composed role's call to the template's parameters (VIS_PARAM)
   * in order, type-checking each argument against the parameter's declared type node. Both lists
   * must have the same length, otherwise an exception is thrown.
   */
  private Role makeRoleInstance(Node node, Role role){
    Collection roleParams = new Vector();
    Iterator iter = role.getVariables(VIS_PARAM).iterator();
    
    // Walks the declared parameters in their iteration order alongside the argument nodes linked
    // by next pointers; typeChecker runs before makeExpression because it may retype or rewrite
    // the argument node that makeExpression then reads.
    while (iter.hasNext() && node != null){
      Var var = (Var) iter.next();
      Node varNode = role.findNode(var);
      typeChecker(varNode,node);
      roleParams.add(makeExpression(node));
      node = node.getNextNode();
    } //while
    
    // With two parameters and three arguments the loop ends with node still set, and with three
    // parameters and two arguments iter still has an element; both cases raise this exception.
    if (iter.hasNext() || node != null) throw new RuntimeException("Error:Role:makeRoleInstance: param mismatch");
    // getInstance assigns roleParams to the copied parameters by position and then runs init on
    // the new role.
    return role.getInstance(roleParams);
  }

  /**
   * Only composed roles (ROLE_COMPOSED) yield instances; others get null. The first two transitions are
   * taken as the calls of the two sub-roles, and the order of the given roles is swapped if the
   * first call names the second role.
   */
  public Collection getInstances(Vector roles){
    if (roleClass != ROLE_COMPOSED) return null;
    // Each transition of a composed role is a call: its left node names the called role and its
    // right node holds the argument list.
    Node aliceNode = getTransitions();
    Node bobNode = getTransitions().getNextNode();
    Role aliceRole = (Role) roles.elementAt(0);
    Role bobRole = (Role) roles.elementAt(1);
    // The left side of the first transition names the role it calls; matching that name against
    // the second role's name as declared decides which role gets which argument list.
    if (aliceNode.getLeftNode().getVar().getName().equals(bobRole.getRoleName())){
      aliceRole = (Role) roles.elementAt(1);
      bobRole = (Role) roles.elementAt(0);
    }
    Collection instances = new Vector();
    // Each list of arguments goes to makeRoleInstance, which type-checks it against the chosen
    // role's parameters before creating the instance.
    instances.add(makeRoleInstance(aliceNode.getRightNode(), aliceRole));
    instances.add(makeRoleInstance(bobNode.getRightNode(), bobRole));
    return instances;
  }

  public String getID() {
    return ID;
  }

  /**
   * Only another Role with an equal ID string matches; any other object, including null, gives
   * false.
   */
  public boolean equals(Object obj) {
    if ((obj instanceof Role) && ID.equals(((Role) obj).ID)) return true;

    return false;
  }

  /**
   * Variables keyed by name; setParams and makeRoleInstance pair parameters with arguments by the
   * order in which this map returns its values.
   */
  private OrderedMap variabeln = new OrderedMap();
  /**
   * Maps each Var to the type node it was declared with, for findNode; getInstance does not fill
   * this map, so findNode on an instance returns null.
   */
  private HashMap varTypeNode = new HashMap();

  /**
   * A second declaration with the same name replaces the first entry in variabeln, while
   * varTypeNode keeps an entry for the old Var as well.
   */
  public void addVariabel(String name, Node type, int vis) {
    Var var = new Var(name, nodeToType(type), vis);
    variabeln.put(name, var);
    varTypeNode.put(var, type);
  }

  public void display(String toDisplay) {
    getPlayer().display(toDisplay);
  }

  /**
   * Builds an empty typed Expression from a type node tree, recursing into element types;
   * composite types keep their component types as the left child and its chain of next siblings.
   */
  private Expression nodeToType(Node n) {
    switch (n.getNodeClass()) {
      case TYPE_SET:
        return new Set(nodeToType(n.getLeftNode()));
      case TYPE_LIST:
        return new List(nodeToType(n.getLeftNode()));
      case TYPE_TUPLE:
        Node left = n.getLeftNode();
        Vector v = new Vector();
        while (left != null) {
          v.addElement(nodeToType(left));
          left = left.getNextNode();
        }
        return new Tuple(v);
      case TYPE_MAPPING:
        // Domain and range are the left child and its next sibling, so a mapping node over agent
        // then nat yields Mapping(Agent, Nat).
        return new Mapping(nodeToType(n.getLeftNode()), nodeToType(n.getLeftNode().getNextNode()));
      case TYPE_ENUMERATION:
        left = n.getLeftNode();
        v = new Vector();
        while (left != null) {
          v.addElement(nodeToType(left));
          left = left.getNextNode();
        }
        return new Enumeration(v);
      case TYPE_AGENT:
        return Agent.getInstance("");
      case TYPE_CHANNEL:
        return new Channel();
      case TYPE_PUBLIC_KEY:
        return new PublicKey();
      case TYPE_TEXT:
        return new Text();
      case TYPE_NONCE:
        return new Nonce();
      case TYPE_NAT:
        return new Nat();
      case TYPE_BOOL:
        return new Bool("true");
      case TYPE_SYMMETRIC_KEY:
        return new SymmetricKey();
      case TYPE_FUNCTION:
      	return new Function();
      case TYPE_HASH:
      	return new Hash();
      default:
        // Any type code not handled above, for example a bracket node, ends the conversion with an
        // exception.
        throw new RuntimeException("dieser Type wird nicht unterstuetzt: " + n);
    }
  }

  /**
   * Head of a chain of transitions linked by next pointers; each has a left node to test and a
   * right node to perform.
   */
  private Node transitions = null;

  public void setTransitions(Node n) {
    transitions = n;
  }

  public Node getTransitions() {
    return transitions;
  }

  /**
   * Stays null until init runs, then holds the expressions listed as known by the playing agent.
   */
  private Collection knownExpressions = null;
  private Node knowledge = null;

  public void setKnowledge(Node n) {
    knowledge = n;
  }

  public Node getKnowledge() {
    return knowledge;
  }

  private Node init = null;

  public void setInit(Node n) {
    init = n;
  }

  public Node getInit() {
    return init;
  }

  private Node accept = null;

  public void setAccept(Node n) {
    accept = n;
  }

  public Node getAccept() {
    return accept;
  }

  public int getRoleClass(){
    return roleClass;
  }
  
  public void setRoleClass(int roleClass) {
    this.roleClass = roleClass;
  }
  
  public String getRoleName(){
    return name;
  }

  /**
   * Returns null for an undeclared name; most callers dereference the result straight away, so
   * names reaching eval and makeExpression must be declared.
   */
  public Var findVar(String s) {
    return (Var) variabeln.get(s);
  }

  /**
   * Lookup uses the Var object as key, so a copy made by getInstance finds nothing here.
   */
  public Node findNode(Var v) {
    return (Node) varTypeNode.get(v);
  }

  private void printVars() {
    Iterator iter = variabeln.values.iterator();
    Var v;
    System.out.println("============== VARS ================");
    while (iter.hasNext()) {
      v = (Var) iter.next();
      System.out.println("Var::" + v + " = " + v.getValue());
    }
    System.out.println("====================================");
  }

  /**
   * The message is stored before any transition is tried, so every receive step in this round sees
   * the same message.
   */
  public boolean doTransitions(Expression received) {
    setReceived(received);
    return doTransitions();
  }

  /**
   * The first transition whose left side holds is taken and the rest are skipped; the result is
   * true if one was taken and false, after a message to the player, if none was.
   */
  public boolean doTransitions() {
    Node next = getTransitions();
    while (next != null && !doTransition(next))
      next = next.getNextNode();
    if (next == null)
      display("No transition taken!");
    if (next != null)
      return true;
    return false;
  }

  /**
   * Tracked bindings are committed only when both sides succeed. A failed left side discards them
   * so the next transition starts clean; a failed right side still counts as taken but commits
   * nothing and discards them too.
   */
  private boolean doTransition(Node transition) {
    Node LHS = transition.getLeftNode(); //Node links
    Node RHS = transition.getRightNode(); //Node rechts
    if (eval(LHS)) {
      if (eval(RHS)) {
        // The tracker is given this role before update commits the pending bindings.
        varTrack.setRole(this);
        varTrack.update();
      }
      else
        varTrack.reset();
    }
    else {
      varTrack.reset();
      return false;
    }
    return true;
  }

  public void init() {
    OutputUtils.justPrintln("");
    OutputUtils.justPrintln("-- Init " + getName());

    // Init statements are evaluated in order, and all their bindings are committed together by the
    // single update that follows.
    Node tmp = getInit();
    while (tmp != null) {
      eval(tmp);
      tmp = tmp.getNextNode();
    }
    varTrack.update();

    // The collected knowledge is rebuilt from scratch on every call.
    knownExpressions = new Vector();

    Node n, k = getKnowledge();
    while (k != null) {
      //knowledge is in Person[p]: X format.
      if (findVar(k.getLeftNode().getVar().getName()).equals(playedBy)) {
        n = k.getRightNode();
        while (n != null) {
          knownExpressions.add(makeExpression(n));
          n = n.getNextNode();
        }
      }
      k = k.getNextNode();
    }
    OutputUtils.justPrintln("");
  }

  public Role getInstance(Collection params) {
    // The new role gets the capitalised name from getName, a fresh ID, and the role class copied
    // below.
    Role r = new Role(getName());
    // Init, knowledge and transition nodes are shared with this role, not copied, so any later
    // rewrite of those trees affects template and instances alike.
    r.setInit(getInit());
    r.setKnowledge(getKnowledge());

    //generate local copy of variables
    OrderedMap oldVars = getVariabeln();
    OrderedMap newOM = new OrderedMap();

    Collection values = oldVars.values();
    Iterator iter = values.iterator();
    while (iter.hasNext()) {
      Var var = (Var) iter.next();
      // Parameters and later bindings are set on these copies, not on the template's variables,
      // because the new role's map holds only the copies.
      Var copy = var.getCopy();
      newOM.put(copy.getName(), copy);
    }

    r.setVariabeln(newOM);
    // The result is not checked; if the arguments do not fit, setParams has already reset the
    // instance's parameters.
    r.setParams(params);
    // Looked up by name in the copies so the instance refers to its own variable; the template's
    // playedBy must already be set.
    r.playedBy = r.findVar(playedBy.getName());

    r.setPlayer(player);
    r.setRoleClass(getRoleClass());

    r.setTransitions(getTransitions());

    // init runs last because it needs the parameters, the player and playedBy in place.
    r.init();
    return r;
  }

  /**
   * Returns whether a statement holds; bindings it makes go into varTrack and take effect only
   * when the caller commits them.
   */
  private boolean eval(Node node) {
    int nodeClass = node.getNodeClass();
    Node left = node.getLeftNode();
    Node right = node.getRightNode();

    switch (nodeClass) {
      case NOD_HAT:
        // Conjunction with short-circuit: the right part is not evaluated when the left part
        // fails.
        if (eval(left) && eval(right))
          return true;
        return false;
      case NOD_BECOMES:
        // For an assignment to a mapping entry, the mapping is copied, the entry is added to the
        // copy, and the copy is registered as the future value of the variable, so the stored
        // mapping changes only when the transition commits.
        if (left.getNodeClass() == NOD_MAPPING) {
          Expression in = makeExpression(left.getRightNode());
          Expression out = makeExpression(right);
          Var v = findVar(left.getLeftNode().getVar().getName());
          Future fut = Future.getInstance(v);
          Mapping tmpMapping = ((Mapping) v.getValue()).getCopy();
          varTrack.add(new Tuple(fut, tmpMapping));
          return tmpMapping.addMapping(in, out);
        }
        else {
          // The target may be written as a future node or as a plain variable; both resolve to the
          // variable's future.
          Future fut;
          if (left.getNodeClass() == NOD_FUTURE)
            fut = Future.getInstance(findVar(left.getLeftNode().getVar().getName()));
          else
            fut = Future.getInstance(findVar(left.getVar().getName()));

          Expression r = makeExpression(right);
          Collection known = getPlayer() == null ? null : getPlayer().getKnowledge();
          // A bracket literal has no type of its own, so it is converted to the declared type of
          // the target variable before binding.
          if (r instanceof Bracket)
            r = ((Bracket) r).toWhatEver(fut.getVar().getType());
          return fut.canAdaptTo(r, varTrack, known);
        }
      case NOD_SND:
        // Requires a player; the send holds or fails as sendMessage reports.
        return getPlayer().sendMessage(this, makeExpression(left));
      case NOD_EQUALS:
        Expression e1 = makeExpression(left);
        Expression e2 = makeExpression(right);
        // Compares the built expressions with equals, so a variable is compared as the Var object,
        // not as its value unless Var.equals does that.
        return (e1.equals(e2));
      case NOD_LESS:
        Expression l = makeExpression(left);
        Expression r = makeExpression(right);
        // Variables are unwrapped to their values first; the test holds only for two Nat values,
        // so 3 < 5 is true, and a Text on either side gives false.
        if (l instanceof Var)
          l = ((Var) l).getValue();
        if (r instanceof Var)
          r = ((Var) r).getValue();
        if ((r instanceof Nat) && (l instanceof Nat) && ((Nat) l).lessThan((Nat) r))
          return true;
        else
          return false;
      case NOD_IN:
        l = makeExpression(left);
        r = makeExpression(right);
        // varTrack is passed so that the membership test can bind a future element to a member of
        // the collection.
        return (r.getValue().contains(l, varTrack));
      case NOD_INEQUALS:
        return !(makeExpression(left).equals(makeExpression(right)));
      case NOD_NOTIN:
        // Tests the value that the element holds, so a future is not bound to a member here.
        l = makeExpression(left);
        r = makeExpression(right);
        return !(r.getValue().contains(l.getValue(), new Vector()));
      case NOD_RCV:
        Collection known = getPlayer() == null ? null : getPlayer().getKnowledge();
        // The pattern is matched against the message set by doTransitions; known is the player's
        // knowledge, or null when there is no player.
        return makeExpression(left).canAdaptTo(received, varTrack, known);
      case NOD_FORALL:
        // The left node has the form variable in collection; its right child must evaluate to a
        // List or a Set.
        Expression e = makeExpression(left.getRightNode()).getValue();
        Iterator iter;
        if (e instanceof List)
          iter = ((List) e).iterator();
        else if (e instanceof Set)
          iter = ((Set) e).iterator();
        else
          throw new RuntimeException("forall: hier wurde eine liste oder ein set erwartet");

        Future fut = Future.getInstance(findVar(left.getLeftNode().getVar().getName()));

        boolean ok = true;
        while (iter.hasNext()) {
          Expression member = (Expression) iter.next();
          // Each member is bound through its own tracker and committed at once, outside varTrack,
          // so these bindings stay even if the transition later fails.
          VariableTracker vt = new VariableTracker();
          ok = ok && fut.canAdaptTo(member, vt, null);
          vt.update();
          // The body is evaluated for every member, and its result does not enter ok; ok records
          // only whether the members could be bound.
          eval(right);
        }
        return ok;
      default:
        OutputUtils.justPrintln("Error in Role.java[eval]: default value reached.");
        OutputUtils.justPrintln("" + node);
        return false;
    }

  }

  /**
   * Turns a node into an Expression for evaluation; it relies on the tree having been through
   * simplifyTree, which sets constant values and creates the lookup nodes handled here.
   */
  private Expression makeExpression(Node node) {
    int nodeClass = node.getNodeClass();
    Node left = node.getLeftNode();
    Node right = node.getRightNode();

    switch (nodeClass) {
      case NOD_FUTURE:
        if (node.getLeftNode().getVar().getType() instanceof Nonce) { // a nonce future gets a fresh nonce on first use
          Var var = findVar(node.getLeftNode().getVar().getName());
          // A nonce is created only when the variable has no future yet, so later uses in the same
          // transition get the same future.
          if (var.getFuture() == null) {
            Nonce nonce = new Nonce();
            Future fut = Future.getInstance(var);
            fut.canAdaptTo(nonce, varTrack, null);
            if (getPlayer() != null) {
              // The fresh nonce becomes known to the player as soon as it is made.
              getPlayer().addKnowledge(nonce);
            }
          }
          return var.getFuture();
        }
        else {
          return Future.getInstance(findVar(node.getLeftNode().getVar().getName()));
        }
      case NOD_VAR:
        // Returns the Var itself; callers that need the content call getValue.
        return findVar(node.getVar().getName());
      case NOD_CONST:
        // Constants keep their Var in the node, and the value set there by testSimpleType is what
        // later code reads.
        return node.getVar();
      case NOD_INTRUDER:
        return Intruder.getInstance();
      case NOD_INV:
        // The left side must evaluate to a Key, otherwise the cast fails; the result is its
        // inverse.
        return ((Key) makeExpression(left).getValue()).getInvers();
      case NOD_CONCAT:
        return new Concat(makeExpression(left), makeExpression(right));
      case NOD_ENCRYPT:
        return Encrypted.encrypt(makeExpression(left), makeExpression(right));
      case NOD_GROUPING:
        // The children of a grouping, in order, become the elements of a tuple.
        Vector v = new Vector();
        Node next = left;
        while (next != null) {
          v.addElement(makeExpression(next));
          next = next.getNextNode();
        }
        return new Tuple(v);
      case NOD_FUNCTION:
    		Vector args = new Vector();
    		Node tmp = node.getRightNode();

    		while (tmp != null) {
    			// Arguments are turned into values before the Function is built, so variables and
    			// futures are not stored inside it.
    			args.add(makeExpression(tmp).getValue()); // Needed: Value, Evaluation of Future
    			tmp = tmp.getNextNode();
    		}				
    		// A function parameter stands for the function it is bound to, whatever the role calls it.
    		Expression fun = makeExpression(node.getLeftNode()).getValue();
    		return new Function(fun instanceof Function ? ((Function) fun).getName() : node.getLeftNode().getVar().getName(), args);
      case NOD_CONS:
        Expression l = makeExpression(left);
        Expression r = makeExpression(right);
        // cons adds to a copy, so the variable's collection changes only when the transition commits.
        if (r.getValue() instanceof Set)
          (r = ((Set) r.getValue()).getCopy()).add(l);
        if (r.getValue() instanceof List)
          (r = ((List) r.getValue()).getCopy()).add(l);
        return r;
      case NOD_MAPPING:
        // Only reached for nodes that typeChecker rewrote to NOD_MAPPING; the named variable must
        // hold a Mapping.
        Mapping ml = (Mapping) findVar(left.getVar().getName()).getValue();
        return ml.lookUp(makeExpression(right));
      case NOD_EXP:
        return new Exp(makeExpression(left), makeExpression(right));
      case TYPE_SET:
        // Element type comes from the left node, elements from the right node and its next
        // siblings.
        Set ls = new Set(nodeToType(left));
        while (right != null) {
          Expression e = makeExpression(right);
          ls.add(e);
          right = right.getNextNode();
        }
        return ls;
      case TYPE_LIST:
        List ll = new List(nodeToType(left));
        while (right != null) {
          Expression e = makeExpression(right);
          ll.add(e);
          right = right.getNextNode();
        }
        return ll;
      case TYPE_MAPPING:
        Mapping m = new Mapping(nodeToType(left), nodeToType(left.getNextNode()));
        while (right != null) {
          // Each entry must build a Tuple whose elements at index 1 and 2 are Vars; their values
          // become the key and the result.
          Tuple t = (Tuple) makeExpression(right);
          m.addMapping(((Var) t.getElement(1)).getValue(), ((Var) t.getElement(2)).getValue());
          right = right.getNextNode();
        }
        return m;
	    default:
	      System.out.println("Error in Role.java[makeExpression]: default value reached.");
	      // Callers dereference the result, so an unhandled node class leads to a failure right
	      // after this message.
	      return null;
    }
  }

  /**
   * Copies node classes along the left children and next siblings, leaving out right children and
   * Var contents, so a type tree can be attached to another node without sharing nodes.
   */
  public Node typeCopy(Node n) {
    if (n != null) {
      Node ret = new Node(n.getNodeClass(), typeCopy(n.getLeftNode()), null);
      ret.append(typeCopy(n.getNextNode())); // fehleranfällig durch Rekursion
      return ret;
    }
    else
      return null;
  }

  //  DIE TYPCHECKER FANGEN HIER AN

  public void tupleCheck(Node original, Node test) {
    // A missing test node passes without checking.
    if (test == null)
      return;
    if (test.getNodeClass() != NOD_VAR && test.getNodeClass() != NOD_CONST && test.getNodeClass() != NOD_GROUPING)
      throw new RuntimeException("hier wurde ein grouping (bzw var,const) erwartet " + test);

    Node traverseLeft = original;
    // For a grouping the elements are its children; for a variable or constant the left child is
    // its tuple type node, whose left child starts the chain of component types, e.g. agent then
    // nat.
    Node traverseRight = test.getLeftNode();
    if (test.getNodeClass() == NOD_VAR || test.getNodeClass() == NOD_CONST)
      traverseRight = traverseRight.getLeftNode();

    // Checks components in pairs; a variable of type tuple(agent, nat) against types agent, nat
    // passes, while three components against two fail below.
    while ((traverseLeft != null) && (traverseRight != null)) {
      typeChecker(traverseLeft, traverseRight);
      traverseLeft = traverseLeft.getNextNode();
      traverseRight = traverseRight.getNextNode();
    }
    if (traverseLeft != null || traverseRight != null)
      throw new RuntimeException("type missmatch between " + original + " and " + test);
  }

  public void testSimpleType(Node left, Node right, int type) {
    // A future is checked through the node it wraps.
    if (right.getNodeClass() == NOD_FUTURE) {
      testSimpleType(left, right.getLeftNode(), type);
    }
    else if (right.getNodeClass() == type) {
      // same type
    }
    else if (right.getNodeClass() == NOD_VAR && right.getLeftNode().getNodeClass() == type) {
      // variable of this type
    }
    else if (right.getNodeClass() == NOD_CONST) {
      // A constant takes a copy of the expected type and a value built from its own name, e.g.
      // constant a checked against agent gets Agent.getInstance("a").
      right.setLeftNode(typeCopy(left));
      switch (right.getLeftNode().getNodeClass()) {
        case TYPE_AGENT:
          right.getVar().setValue(Agent.getInstance(right.getVar().getName()));
          break;
        case TYPE_BOOL:
          right.getVar().setValue(new Bool(right.getVar().getName()));
          break;
        case TYPE_CHANNEL:
          right.getVar().setValue(new Channel(right.getVar().getName()));
          break;
        case TYPE_PUBLIC_KEY:
          ((Constant) right.getVar()).setType(new PublicKey(new Text()));
          right.getVar().setValue(new PublicKey(new Text(right.getVar().getName())));
          break;
        case TYPE_SYMMETRIC_KEY:
          ((Constant) right.getVar()).setType(new SymmetricKey(new Text()));
          right.getVar().setValue(new SymmetricKey(new Text(right.getVar().getName())));
          break;
        case TYPE_TEXT:
          right.getVar().setValue(new Text(right.getVar().getName()));
          break;
        case TYPE_NONCE:
          right.getVar().setValue(new Nonce(right.getVar().getName()));
          break;
        case TYPE_NAT:
          ((Constant) right.getVar()).setType(new Nat());
          right.getVar().setValue(new Nat(right.getVar().getName()));
          break;
        case TYPE_FUNCTION:
          right.getVar().setValue(new Function(right.getVar().getName()));
          break;
        case TYPE_HASH:
          right.getVar().setValue(new Hash(right.getVar().getName()));
          break;
        default:
          // Only the simple types listed above can be given to a constant.
          throw new RuntimeException("this Type is not accepted: " + right.getLeftNode());
      }

    }
    else if (right.getNodeClass() == NOD_FUNCTION) {
    	// A constant names no variable, so it cannot be the mapping of a lookup.
    	if (right.getLeftNode().getNodeClass() == NOD_CONST )
    		throw new RuntimeException("mapping can not be a const: " + right);
    	// A function applied to a future of mapping type is rewritten as a lookup (NOD_MAPPING): its
    	// argument is checked against the domain and the result type against the range.
    	if (right.getLeftNode().getLeftNode().getNodeClass() == TYPE_MAPPING) { //Future nodefunction---nodemapping
    		right.setNodeClass(NOD_MAPPING);
    			typeChecker(right.getLeftNode().getLeftNode().getLeftNode(), right.getRightNode()); //futuremapping auf inhalt prüfen
    			typeChecker(left, right.getLeftNode().getLeftNode().getLeftNode().getNextNode()); //argument vs rückgabetyp prüfen
    			return;
    		}
    		else throw new RuntimeException ("error in Role.testSimpleType.NOD_FUNCTION");
    }
    else {
      // Any other right-hand node, such as a grouping against a simple type, is a type error.
      throw new RuntimeException("Type mismatch between " + left + " and " + right);
    }
  }

  /**
   * Checks right against left, where left is the expected type or an expression whose type can be
   * found, and may rewrite either tree in place; an error is always a RuntimeException.
   */
  private void typeChecker(Node left, Node right) {
    if (right.getNodeClass() == NOD_FUTURE) {
      // The future's inner node is checked first, and the switch below then still runs with the
      // future node itself.
      typeChecker(left,right.getLeftNode());
    }

    switch (left.getNodeClass()) {
      case NOD_FUTURE:
        // Future and variable nodes are replaced by their type node, which holds the type to check
        // against.
        typeChecker(left.getLeftNode(), right);
        break;
      case NOD_VAR:
        typeChecker(left.getLeftNode(), right);
        break;
      case NOD_CONST:
        if (right.getNodeClass() == NOD_CONST) {
	        // Two constants compared with each other are both taken as natural numbers, each
	        // valued from its own name.
	        left.getVar().setValue(new Nat(left.getVar().getName()));
	        left.setLeftNode(new Node(TYPE_NAT,null,null));
	        right.getVar().setValue(new Nat(right.getVar().getName()));
	        right.setLeftNode(new Node(TYPE_NAT,null,null));
        }
        else if (right.getNodeClass() == NOD_BRACKETS) {
          throw new RuntimeException("unerfuellbar");
        }
        else
          typeChecker(right,left);
	      break;
      case NOD_BRACKETS:
        if (right.getNodeClass() == NOD_CONST || right.getNodeClass() == NOD_BRACKETS)
          throw new RuntimeException("unerfuellbar");
        else typeChecker(right, left);
        break;
      case NOD_GROUPING:
        if (right.getNodeClass() == NOD_VAR)
          typeChecker(right, left);
        else if (right.getNodeClass() == NOD_FUTURE) 
          typeChecker(left, right.getLeftNode());
        else if (right.getNodeClass() == NOD_GROUPING)
          tupleCheck(left, right);
	      else
  	      throw new RuntimeException(right + "\nshould be a grouping");
	      break;
      case NOD_FUNCTION:
      	whatKindOfFunctionAreWeLookingAt(left, right);
      	break;
      case NOD_CONS:
      	// The element type of the collection is found first and checked against the added element;
      	// then the whole collection is checked against right.
      	Node temp = findSet(left.getRightNode());
        typeChecker(temp, left.getLeftNode());
      	typeChecker(left.getRightNode(), right);
      	break;
      case NOD_MAPPING:
      	// Lookup nodes: the left child is the mapping variable, its type node's left child is the
      	// domain and that node's next sibling the range.
      	typeChecker(left.getLeftNode().getLeftNode().getLeftNode(), left.getRightNode());//looked mapping auf inhalt prüfen
      	typeChecker(left.getLeftNode().getLeftNode().getLeftNode().getNextNode(), right); //parameter vs rückgabetyp prüfen
      	break;

      case TYPE_SET:
      	//set auf inhalte prüfen
      	for (temp = left.getRightNode(); temp != null; temp = temp.getNextNode()) 
      		typeChecker(left.getLeftNode(), temp);

        if (right.getNodeClass() == NOD_BRACKETS) {
          // retype the right node as a set of left's element type
          right.setNodeClass(TYPE_SET);
          right.setRightNode(right.getLeftNode());
          right.setLeftNode(typeCopy(left.getLeftNode()));
          for (temp = right.getRightNode(); temp != null; temp = temp.getNextNode())
            typeChecker(right.getLeftNode(), temp);
        }
        else if (right.getNodeClass() == NOD_FUTURE) 
        	typeChecker(left, right.getLeftNode());
      	else if (right.getNodeClass() == NOD_VAR)
	        typeChecker(left, right.getLeftNode());
      	else if (right.getNodeClass() == NOD_CONST)
         	throw new RuntimeException("a set cannot be a constant: " + right);
      	else if (right.getNodeClass() == NOD_FUNCTION) {
      		if (right.getLeftNode().getNodeClass() == NOD_CONST) // check if Future or const
      			throw new RuntimeException("error in typeChecker.SET: a mapping can not be a const: " + right);
      		// A function applied to a mapping-typed variable is rewritten to a lookup whose range
      		// must match the whole set type.
      		if (right.getLeftNode().getLeftNode().getNodeClass() == TYPE_MAPPING) { //Future nodefunction---nodemapping
	        	right.setNodeClass(NOD_MAPPING);
	    			typeChecker(right.getLeftNode().getLeftNode().getLeftNode(), right.getRightNode()); //futuremapping auf inhalt prüfen
	    			typeChecker(left, right.getLeftNode().getLeftNode().getLeftNode().getNextNode()); //argument vs rückgabetyp prüfen
	    			return;
	    		}
	    		else throw new RuntimeException ("right is not a set");
      	}
      	else if (right.getNodeClass() == TYPE_SET)
        	typeChecker (left.getLeftNode(), right.getLeftNode());
        else if (right.getNodeClass() == NOD_CONS) {
        	// A cons on the right is checked through its collection, and its element through the
        	// collection's element type.
        	temp = findSet(right.getRightNode());
        	typeChecker(left, right.getRightNode());
    	    typeChecker(right.getLeftNode(), temp);
        }
      	else throw new RuntimeException("Type mismatch between " + left + " and " + right);
      	break;
      case TYPE_LIST:
      	//list auf inhalte testen
      	for (temp = left.getRightNode(); temp != null; temp = temp.getNextNode()) 
      		typeChecker(left.getLeftNode(), temp);
      	// List handling matches the set case, except that variable and future checks leave the
      	// switch at once.
      	if (right.getNodeClass() == NOD_BRACKETS) {
          // retype the right node as a list of left's element type
          right.setNodeClass(TYPE_LIST);
          right.setRightNode(right.getLeftNode());
          right.setLeftNode(typeCopy(left.getLeftNode()));
          for (temp = right.getRightNode(); temp != null; temp = temp.getNextNode())
            typeChecker(right.getLeftNode(), temp);
        }
     	else if (right.getNodeClass() == NOD_FUTURE) {
        	typeChecker(left, right.getLeftNode());
        	break;
        }
     	else if (right.getNodeClass() == NOD_VAR) {
        	typeChecker(left, right.getLeftNode());
        	break;
        }
     	else if (right.getNodeClass() == NOD_CONST)
        	throw new RuntimeException("a list cannot be a constant: " + right);      	
      	if (right.getNodeClass() == NOD_FUNCTION) {
      		if (right.getLeftNode().getNodeClass() == NOD_CONST)
      			throw new RuntimeException("error in typeChecker.LIST: a mapping can not be a const: " + right);
      		if (right.getLeftNode().getLeftNode().getNodeClass() == TYPE_MAPPING) { //Future nodefunction---nodemapping
        		right.setNodeClass(NOD_MAPPING);
    				typeChecker(right.getLeftNode().getLeftNode().getLeftNode(), right.getRightNode()); //futuremapping auf inhalt prüfen
    				typeChecker(left, right.getLeftNode().getLeftNode().getLeftNode().getNextNode()); //argument vs rückgabetyp prüfen
    				return;
    			}
    			else throw new RuntimeException ("right is not a list");
        }        
      	else if (right.getNodeClass() == TYPE_LIST) 
        	typeChecker(left.getLeftNode(), right.getLeftNode());
        else if (right.getNodeClass() == NOD_CONS) {
        	temp = findSet(right.getRightNode());
        	typeChecker(left, right.getRightNode());
    	    typeChecker(right.getLeftNode(), temp);
        }
      	else throw new RuntimeException("Type mismatch between " + left + " and " + right);
      	break;
      case TYPE_MAPPING:
      	//mapping auf inhalte testen
      	for (temp = left.getRightNode(); temp != null; temp = temp.getNextNode()) 
      		tupleCheck(left.getLeftNode(), temp);
      	if (right.getNodeClass() == NOD_BRACKETS) {
          // retype the right node as a mapping with left's types
          right.setNodeClass(TYPE_MAPPING);
          right.setRightNode(right.getLeftNode());
          right.setLeftNode(typeCopy(left.getLeftNode()));
          for (temp = right.getRightNode(); temp != null; temp = temp.getNextNode())
            tupleCheck(right.getLeftNode(), temp);
        }
     	else if (right.getNodeClass() == NOD_FUTURE) 
        	typeChecker(left, right.getLeftNode());
     	else if (right.getNodeClass() == NOD_VAR)
        	typeChecker(left, right.getLeftNode());
     	else if (right.getNodeClass() == NOD_CONST)
        	throw new RuntimeException("a mapping cannot be a constant: " + right);
      	else if (right.getNodeClass() == NOD_FUNCTION) {
      		if (right.getLeftNode().getNodeClass() == NOD_CONST)
      			throw new RuntimeException("error in typeChecker.MAPPING: a mapping can not be a const: " + right);
      		if (right.getLeftNode().getLeftNode().getNodeClass() == TYPE_MAPPING) { //Future nodefunction---nodemapping
        		right.setNodeClass(NOD_MAPPING);
    				typeChecker(right.getLeftNode().getLeftNode().getLeftNode(), right.getRightNode()); //futuremapping auf inhalt prüfen
    				typeChecker(left, right.getLeftNode().getLeftNode().getLeftNode().getNextNode()); //argument vs rückgabetyp prüfen
    				return;
    			}
    			else throw new RuntimeException ("right is not a mapping");
        }            
       	else if (right.getNodeClass() == TYPE_MAPPING) {
        	// Two mapping types match when both domain and range match.
        	typeChecker(left.getLeftNode(), right.getLeftNode());
        	typeChecker(left.getLeftNode().getNextNode(), right.getLeftNode().getNextNode());
        }
      	else throw new RuntimeException("Type mismatch between " + left + " and " + right);
      	break;
	  case TYPE_TUPLE:
	    	//tuple auf inhalte testen
	    	for (temp = left.getRightNode(); temp != null; temp = temp.getNextNode()) 
	    		tupleCheck(left.getLeftNode(), temp);
	     if (right.getNodeClass() == NOD_FUTURE) 
	      	typeChecker(left, right.getLeftNode());
	     else if (right.getNodeClass() == NOD_VAR)
	        tupleCheck(left.getLeftNode(), right);
	     else if (right.getNodeClass() == NOD_CONST)
	        throw new RuntimeException("a tuple cannot be a constant: " + right);
	     else if (right.getNodeClass() == NOD_FUNCTION) {
	    		if (right.getLeftNode().getNodeClass() == NOD_CONST)
	    			throw new RuntimeException("error in typeChecker.TUPLE: a mapping can not be a const: " + right);
	    		if (right.getLeftNode().getLeftNode().getNodeClass() == TYPE_MAPPING) { //Future nodefunction---nodemapping
          	  right.setNodeClass(NOD_MAPPING);
	    			typeChecker(right.getLeftNode().getLeftNode().getLeftNode(), right.getRightNode()); //futuremapping auf inhalt prüfen
	    			typeChecker(left, right.getLeftNode().getLeftNode().getLeftNode().getNextNode()); //argument vs rückgabetyp prüfen
	    			return;
	    		}
	    		else throw new RuntimeException ("right is not a tuple");
	     }
	     else if (right.getNodeClass() == NOD_GROUPING)
	      	tupleCheck(left.getLeftNode(), right);
      else throw new RuntimeException("Type mismatch between " + left + " and " + right);      
      break;
      case TYPE_AGENT:
	      // Simple types all go through testSimpleType with their own type code.
	      testSimpleType(left, right, TYPE_AGENT);
	      break;
      case TYPE_PUBLIC_KEY:
	      testSimpleType(left, right, TYPE_PUBLIC_KEY);
	      break;
      case TYPE_SYMMETRIC_KEY:
	      testSimpleType(left, right, TYPE_SYMMETRIC_KEY);
	      break;
      case TYPE_NAT:
	      testSimpleType(left, right, TYPE_NAT);
	      break;
      case TYPE_BOOL:
	      testSimpleType(left, right, TYPE_BOOL);
	      break;
      case TYPE_TEXT:
	      testSimpleType(left, right, TYPE_TEXT);
	      break;
      case TYPE_CHANNEL:
	      testSimpleType(left, right, TYPE_CHANNEL);
	      break;
      case TYPE_FUNCTION:
	      testSimpleType(left, right, TYPE_FUNCTION);
	      break;
	  case TYPE_HASH:
	      testSimpleType(left, right, TYPE_HASH);
	      break;
      case TYPE_NONCE:
       	testSimpleType(left, right, TYPE_NONCE);
      	break;
      default:
        // Any other kind of left node is rejected.
        throw new RuntimeException("bin noch nicht so weit " + left);
    }
  }
  
  /**
   * Decides whether a function node is a mapping lookup, a function call, a hash or a constant
   * function; right is null when the node stands alone as a statement, and then only the argument
   * is checked.
   */
  private void whatKindOfFunctionAreWeLookingAt(Node left, Node right) { //left is function as testing type
    Node l, r;
  	if (left.getLeftNode().getNodeClass() != NOD_CONST) {
      // A function applied to a mapping variable becomes a lookup: the argument is checked against
      // the domain and, when given, right against the range.
      if (left.getLeftNode().getLeftNode().getNodeClass() == TYPE_MAPPING) { //Future nodefunction---nodemapping
    		left.setNodeClass(NOD_MAPPING);
    		typeChecker(left.getLeftNode().getLeftNode().getLeftNode(), left.getRightNode()); //futuremapping auf inhalt prüfen
    		if (right != null)
    			typeChecker(left.getLeftNode().getLeftNode().getLeftNode().getNextNode(), right); //argument vs rückgabetyp prüfen
    		return;
    	}
	    else if (left.getLeftNode().getLeftNode().getNodeClass() == TYPE_FUNCTION && right != null) {
	    	if (right.getLeftNode().getNodeClass() == NOD_CONST) {
	    		// A constant on the right is given the function type; a variable on the right must
	    		// already be one.
	    		right.getLeftNode().setLeftNode(new Node(TYPE_FUNCTION,null,null));
	    	}
	        else if (right.getLeftNode().getLeftNode().getNodeClass() != TYPE_FUNCTION)
	        	throw new RuntimeException(right + " should be a function");
	    	l = left.getRightNode();
	        r = right.getRightNode();
	        // Arguments are compared in pairs and the counts must be equal.
	        while (l != null && r != null) {
	        	typeChecker(l, r);
	          	l = l.getNextNode();
	          	r = r.getNextNode();
	        }
	        if (l != null || r != null) 
	        	throw new RuntimeException (left + " and " + right + " has not the same number of args");
	    }
      else if (left.getLeftNode().getLeftNode().getNodeClass() == TYPE_HASH && right != null) {
    	  // Hashes follow the same rule as functions, with the hash type in place of the function
    	  // type.
    	  if (right.getLeftNode().getNodeClass() == NOD_CONST) {
  			right.getLeftNode().setLeftNode(new Node(TYPE_HASH,null,null));
  		}
  		else if (right.getLeftNode().getLeftNode().getNodeClass() != TYPE_HASH)
  			throw new RuntimeException(right + " should be a hash");
  		l = left.getRightNode();
        r = right.getRightNode();
        while (l != null && r != null) {
	      	typeChecker(l, r);
	        l = l.getNextNode();
	        r = r.getNextNode();
	    }
	    if (l != null || r != null) 
	    	throw new RuntimeException (left + " and " + right + " has not the same number of args");
	    }
	    else if (right != null)
	      throw new RuntimeException(left + " is neither a function nor a mapping");
  	}
  	else { //left is a constant
      // A constant function cannot stand alone as a statement.
      if (right == null)
        throw new RuntimeException("constant is not allowed here");
      else if (right.getLeftNode().getNodeClass() == NOD_CONST) {
        // Two constant functions are compared only by their arguments, pairwise.
        l = left.getRightNode();
        r = right.getRightNode();
        while (l != null && r != null) {
        	typeChecker(l, r);
          l = l.getNextNode();
          r = r.getNextNode();
        }
        if (l != null || r != null) 
        	throw new RuntimeException (left + "\nand " + right + "\nhave a different number of args");
        }
        else
          typeChecker(right,left);
      }
    }    

//	liest bei Mapping ab, was switch case machen würde (normalerweise bei typChecken, da rightnode vom startknoten)
  private Node findSet(Node n) { // n is a variable, function, set or list node
  	switch (n.getNodeClass()) { 
  		case NOD_VAR:
  			int i = n.getLeftNode().getNodeClass();
  			if (i == TYPE_SET || i == TYPE_LIST)
  				return n.getLeftNode().getLeftNode();
  			else throw new RuntimeException(n + " should be a node or a set");
  		case TYPE_SET:
  		case TYPE_LIST:
  			return n.getLeftNode();
  		case NOD_FUNCTION:
        if (n.getLeftNode().getNodeClass() != NOD_CONST && (n.getLeftNode().getLeftNode().getNodeClass() == TYPE_MAPPING)) { // a constant is no mapping
  				// A function over a mapping is rewritten to a lookup; its argument is checked
  				// against the domain and the search goes on in the range type.
  				n.setNodeClass(NOD_MAPPING);
  			}
  			else throw new RuntimeException ("right is not a mapping");
  			typeChecker(n.getLeftNode().getLeftNode().getLeftNode(), n.getRightNode());
      	return findSet(n.getLeftNode().getLeftNode().getLeftNode().getNextNode()); //findSet(MAPPING.argTyp), da MAPPING-objekt kein Feld liefern kann
      default :
      	throw new RuntimeException (n + "should be a node or a set");
    }  		
  }

  /**
   * Statement-level check, applied to each init node and transition; it dispatches on statement
   * kind and hands expressions to the two-argument checker.
   */
  private void typeChecker(Node n) {
    switch (n.getNodeClass()) {
      case NOD_ACTION:
      case NOD_REACTION:
      case NOD_HAT:
        // Both sides of actions, reactions and conjunctions are checked as statements.
        typeChecker(n.getLeftNode());
	      typeChecker(n.getRightNode());
	      break;
      case NOD_BECOMES:
      case NOD_EQUALS:
      case NOD_LESS:
      case NOD_INEQUALS:
        // Both sides of assignments and comparisons must have matching types.
        typeChecker(n.getLeftNode(), n.getRightNode());
	      break;
      case NOD_RCV:
      	typeChecker(n.getLeftNode());
	      break;
      case NOD_SND:
        typeChecker(n.getLeftNode());
	      break;
      case NOD_IN:
      case NOD_NOTIN:
        // The tested element must match the element type of the collection.
        Node temp = findSet(n.getRightNode());
        typeChecker(n.getLeftNode(), temp);
        break; 
	    case NOD_CONCAT:
	    case NOD_ENCRYPT:
	    case NOD_EXP:
      	typeChecker(n.getRightNode());
     	// fall through
      case NOD_FUTURE:
      case NOD_INV:
      	typeChecker(n.getLeftNode());
	    break;
      case NOD_VAR:
        break;
      case NOD_CONST:
      	// Only the start constant may stand as a statement on its own.
      	if (!(n.getVar() instanceof Start))
      		throw new RuntimeException("die einzige constante die hier erlaubt ist, ist \"start\"\n" + n);
      	break;
      case NOD_FUNCTION:
      	whatKindOfFunctionAreWeLookingAt(n, null);
      	break;
      case NOD_FORALL:
         // Only the form forall x in collection is accepted: x is checked against the collection's
         // element type and the body is checked as a statement.
         if (n.getLeftNode().getNodeClass() == NOD_IN) {
         	temp = findSet(n.getLeftNode().getRightNode());
        	typeChecker(n.getLeftNode().getLeftNode(), temp);
	      	typeChecker(n.getRightNode());
        }
        else throw new RuntimeException ("hier steht zwar syntaktisch voellig richtiger code\n" +
        		"leider akzeptiert dieser simulator /\\_{...} nur falls ... mit in beginnt: \n" + n);
        break;
      default: throw new RuntimeException ("hier wurde offensichtlich ein fall vergessen " + n);
    }
  }

  /**
   * Must run before the role is executed, because eval and makeExpression read the constant values
   * and lookup nodes that these checks write into the trees.
   */
  public void simplifyTree() {
    Node n = init;
    while (n != null) {
      typeChecker(n);
      n = n.getNextNode();
    }
    n = transitions;
    while (n != null) {
      typeChecker(n);
      n = n.getNextNode();
    }
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();

    // Roles of any other class print without a class header.
    if (roleClass == ROLE_BASIC)
      sb.append("\n\nBASIC ROLE ");
    if (roleClass == ROLE_COMPOSED)
      sb.append("\n\nCOMPOSED ROLE ");

    sb.append(name + ":\n\n");
    Collection c = variabeln.values();
    Iterator iter = c.iterator();
    while (iter.hasNext()) {
      sb.append(iter.next() + "\n");
    }
    sb.append("\nKnowledge:\n" + knowledge);

    sb.append("\nInits:\n" + init);
    sb.append("\n\nTransitions:\n" + transitions);
    return sb.toString();
  }

  public void setReceived(Expression expression) {
    received = expression;
  }

  public void setPlayedBy(Var v) {
    // Only basic roles are played by an agent; any other class raises an exception.
    if (getRoleClass() == ROLE_BASIC) {
      playedBy = v;
    }
    else
      throw new RuntimeException(getRoleName() + " is not a basic Role");
  }

  public Agent getPlayedBy() {
    // The playedBy variable must be set and must hold an Agent.
    return (Agent) playedBy.getValue();
  }

  /**
   * Returns a new collection, in map order, of the variables with exactly this visibility.
   */
  public Collection getVariables(int visibility) {
    Iterator iter = variabeln.values().iterator();
    Collection vars = new Vector();
    Var v;
    while (iter.hasNext()) {
      v = (Var) iter.next();
      if (v.getVisibility() == visibility) {
        vars.add(v);
      }
    }
    return vars;
  }

  private void clearVars(Collection vars) {
    Iterator iter = vars.iterator();
    Var v;
    while (iter.hasNext()) {
      v = (Var) iter.next();
      v.reset();
    }
  }

  /**
   * Assigns values to parameters by position; with too few arguments or a value a parameter
   * rejects, every parameter is reset and false is returned, while extra arguments are ignored,
   * e.g. two parameters and three arguments give true.
   */
  public boolean setParams(Collection setParams) {
    Collection params = getVariables(VIS_PARAM);
    Iterator iter1 = params.iterator(), iter2 = setParams.iterator();

    OutputUtils.justPrintln("-- Setting Inputparameters of " + getName());

    while (iter1.hasNext()) {
      if (!iter2.hasNext()) {
        clearVars(params);
        return false;
      }
      Var v = (Var) iter1.next();
      Expression expr = (Expression) iter2.next();
      // The argument's value is stored, not the argument expression itself.
      if (!v.setValue(expr.getValue())) {
        clearVars(params);
        return false;
      }
    }

    return true;
  }

  public Collection getVariables() {
    return variabeln.values();
  }

  public Player getPlayer() {
    return player;
  }

  public void setPlayer(Player player) {
    this.player = player;
  }

  public String getName() {
    // Capitalises the first letter, so "alice" becomes "Alice"; an empty name makes substring
    // throw.
    return name.substring(0, 1).toUpperCase() + name.substring(1, name.length());
  }

  public OrderedMap getVariabeln() {
    return variabeln;
  }

  public void setVariabeln(OrderedMap map) {
    // Replaces the whole variable map; getInstance uses it to install the copied variables.
    variabeln = map;
  }

  private void setNodeConst(Node toDo) {
    toDo.getNodeClass();
  }

  boolean isDone = false;

  /**
   * isDone makes later calls return at once, so each role's nodes are walked only once.
   */
  public void setConsts() {
    if (isDone) return;
    Node cur = getInit();
    while (cur != null) {
      setNodeConst(cur);
      cur = cur.getNextNode();
    }
    cur = getTransitions();
    while (cur != null) {
      setNodeConst(cur);
      cur = cur.getNextNode();
    }
    isDone = true;
  }

  /**
   * Returns null until init has run.
   */
  public Collection getKnownExpressions() {      	
    return knownExpressions;
  }
}
