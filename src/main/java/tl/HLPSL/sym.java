/*
 * Fixed integer codes, one per token kind of the HLPSL grammar, such as keywords, operators,
 * brackets and identifier kinds, through which a scanner and a parser agree on which token was
 * read. The values run from 0 to 66 with each used once, so changing one requires every place that
 * produces or tests that code to agree.
 */
package tl.HLPSL;

/**
 * Holds only public static final ints, so the codes are compile-time constants copied into the
 * classes that use them, and a changed value needs those classes recompiled.
 */
public class sym {
	public static final int OWNS=49;
	public static final int AGENT=10;
	public static final int CONS=18;
	public static final int INEQUALS=36;
	public static final int HUT=34;
	public static final int FUNCTION=31;
	public static final int RGESCHWEIFT=5;
	public static final int SYMMETRIC_KEY=58;
	public static final int EQUALS=25;
	public static final int RBRAK=7;
	public static final int EXPONATION=27;
	public static final int INV=39;
	public static final int HASH=33;
	public static final int LPAREN=2;
	public static final int CHANNEL=14;
	public static final int REACTION=52;
	public static final int COMPOSITION=17;
	public static final int INIT=37;
	public static final int LESS=41;
	public static final int WEAKLY=63;
	public static final int RPAREN=3;
	public static final int SEMICOLON=55;
	public static final int NOT=46;
	public static final int DEF_GLEICH=19;
	public static final int IN=35;
	public static final int SECRECY_OF=54;
	public static final int BOOL=13;
	public static final int COMMA=16;
	public static final int PUBLIC_KEY=51;
	public static final int ON=47;
	public static final int LOOP=44;
	public static final int INTRUDER=38;
	public static final int DOT=21;
	public static final int LGESCHWEIFT=4;
	/**
	 * Code 0 marks the end of the input.
	 */
	public static final int EOF=0;
	public static final int TRUE=61;
	public static final int DOM=20;
	/**
	 * Code 1 is reserved for the error symbol rather than for any token in the source text.
	 */
	public static final int error=1;
	public static final int EXISTS=26;
	public static final int START=57;
	public static final int AUTHENTICATES=12;
	public static final int ACTION=9;
	/**
	 * var_ident, const_ident and LTL_formula hold the three highest codes, 64 to 66, and their
	 * lowercase names set them apart from the uppercase keyword and operator codes.
	 */
	public static final int var_ident=65;
	public static final int FRESH=29;
	public static final int PLAYED_BY=50;
	public static final int END_ROLE=24;
	public static final int ARROW=11;
	public static final int END_GOAL=23;
	public static final int COLON=15;
	public static final int ACCEPT=8;
	public static final int LTL_formula=66;
	public static final int OTA=48;
	public static final int LIST=42;
	public static final int LBRAK=6;
	public static final int UNDERSCORE=62;
	public static final int LOCAL=43;
	public static final int NAT=45;
	public static final int DY=22;
	public static final int TEXT=59;
	public static final int FALSE=28;
	public static final int KNOWLEDGE=40;
	public static final int TRANSITION=60;
	public static final int const_ident=64;
	public static final int SET=56;
	public static final int ROLE=53;
	public static final int GOAL=32;
	public static final int FUTURE=30;
}
