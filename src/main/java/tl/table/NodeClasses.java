package tl.table;

/**
 * Node kinds stored in Node.nodeClass; every value must be distinct because Node.toString switches
 * on them.
 */
public interface NodeClasses {

	// Actions
	public static final int NOD_ACTION = 0; // --|>
	public static final int NOD_REACTION = 1; // =|>
	public static final int NOD_HAT = 2; // /\
	public static final int NOD_BECOMES = 3; // =
	public static final int NOD_FUTURE = 4; // '
	public static final int NOD_SND = 5; // send
	/**
	 * Receive is numbered 20, out of order with send, and 29 is left free; new kinds must not
	 * reuse any value in use.
	 */
	public static final int NOD_RCV = 20; // receive

	//Implicit only
	public static final int NOD_EQUALS = 6; // =
	public static final int NOD_LESS = 7; // <
	public static final int NOD_IN = 8; // Mengenschreibweise "in"
	public static final int NOD_INEQUALS = 9; // /=
	public static final int NOD_NOTIN = 10; // Mengenschreibweise "not in"

	// Variabilen und Konstanten
	public static final int NOD_VAR = 11; // Variable in Node.var
	public static final int NOD_CONST = 12; // Konstante in Node.var
	public static final int NOD_INTRUDER = 13; // intruder i

	//PSL-Stuff
	public static final int NOD_INV = 14; //inv("key")
	public static final int NOD_CONCAT = 15; // .
	public static final int NOD_ENCRYPT = 16; // {mess}key
	public static final int NOD_GROUPING = 17; // (...)
	public static final int NOD_FUNCTION = 18; //function()
	public static final int NOD_CONS = 19; //cons

	//BALSAM_BB
	public static final int NOD_BRACKETS = 21; //[.]
	public static final int NOD_DOM = 22; //dom
	public static final int NOD_FORALL = 23; //used in HLPSL
	public static final int NOD_KNOWLEDGE = 24; //used in HLPSL
	public static final int NOD_MAPPING = 25; //used in HLPSL
	public static final int NOD_EXP = 26; //exponation
  public static final int NOD_LOOP = 27; // loop

	//SEQ
	public static final int NOD_SEQUENTIAL = 28; //Sequential

  // Typdefinitionen
	public static final int TYPE_SET = 30; //used in HLPSL
	public static final int TYPE_LIST = 31; //used in HLPSL
	public static final int TYPE_TUPLE = 32; //used in HLPSL
	public static final int TYPE_MAPPING = 33; //used in HLPSL
	public static final int TYPE_ENUMERATION = 34; //used in HLPSL
	public static final int TYPE_AGENT = 35; //used in HLPSL
	public static final int TYPE_CHANNEL = 36; //used in HLPSL
	public static final int TYPE_PUBLIC_KEY = 37; //used in HLPSL
	public static final int TYPE_TEXT = 38; //used in HLPSL
	public static final int TYPE_NONCE = 39; //used in HLPSL
	public static final int TYPE_NAT = 40; //used in HLPSL
	public static final int TYPE_BOOL = 41; //used in HLPSL
	public static final int TYPE_SYMMETRIC_KEY = 42; //used in HLPSL
	public static final int TYPE_FUNCTION = 43; //used in HLPSL
	public static final int TYPE_HASH = 44; //used in HLPSL
}
