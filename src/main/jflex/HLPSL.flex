/* The HLPSL lexer: returns the tokens of tl.HLPSL.sym to the CUP parser. */
package tl.HLPSL;

import java_cup.runtime.Symbol;

%%

%class Yylex
%public
%cup
%line
%column
%unicode

%{
  private Symbol symbol(int type) {
    return new Symbol(type, yyline + 1, yycolumn + 1);
  }

  private Symbol symbol(int type, Object value) {
    return new Symbol(type, yyline + 1, yycolumn + 1, value);
  }
%}

WhiteSpace = [ \t\f\r\n]
Comment    = "%" [^\r\n]*
VarIdent   = [A-Z] [A-Za-z0-9_]*
ConstIdent = [a-z0-9] [A-Za-z0-9_]*

%%

<YYINITIAL> {
  {WhiteSpace}+                { }
  {Comment}                    { }

  "end" {WhiteSpace}+ "role"   { return symbol(sym.END_ROLE); }
  "end" {WhiteSpace}+ "goal"   { return symbol(sym.END_GOAL); }
  "role"                       { return symbol(sym.ROLE); }
  "played_by"                  { return symbol(sym.PLAYED_BY); }
  "def="                       { return symbol(sym.DEF_GLEICH); }
  "exists"                     { return symbol(sym.EXISTS); }
  "local"                      { return symbol(sym.LOCAL); }
  "owns"                       { return symbol(sym.OWNS); }
  "knowledge"                  { return symbol(sym.KNOWLEDGE); }
  "init"                       { return symbol(sym.INIT); }
  "accept"                     { return symbol(sym.ACCEPT); }
  "transition"                 { return symbol(sym.TRANSITION); }
  "composition"                { return symbol(sym.COMPOSITION); }
  "goal"                       { return symbol(sym.GOAL); }
  "agent"                      { return symbol(sym.AGENT); }
  "channel"                    { return symbol(sym.CHANNEL); }
  "dy"                         { return symbol(sym.DY); }
  "ota"                        { return symbol(sym.OTA); }
  "public_key"                 { return symbol(sym.PUBLIC_KEY); }
  "symmetric_key"              { return symbol(sym.SYMMETRIC_KEY); }
  "text"                       { return symbol(sym.TEXT); }
  "fresh"                      { return symbol(sym.FRESH); }
  "nat"                        { return symbol(sym.NAT); }
  "bool"                       { return symbol(sym.BOOL); }
  "function"                   { return symbol(sym.FUNCTION); }
  "hash"                       { return symbol(sym.HASH); }
  "set"                        { return symbol(sym.SET); }
  "list"                       { return symbol(sym.LIST); }
  "inv"                        { return symbol(sym.INV); }
  "cons"                       { return symbol(sym.CONS); }
  "dom"                        { return symbol(sym.DOM); }
  "in"                         { return symbol(sym.IN); }
  "not"                        { return symbol(sym.NOT); }
  "start"                      { return symbol(sym.START); }
  "true"                       { return symbol(sym.TRUE); }
  "false"                      { return symbol(sym.FALSE); }
  "i"                          { return symbol(sym.INTRUDER); }
  "loop"                       { return symbol(sym.LOOP); }
  "weakly"                     { return symbol(sym.WEAKLY); }
  "authenticates"              { return symbol(sym.AUTHENTICATES); }
  "on"                         { return symbol(sym.ON); }
  "secrecy_of"                 { return symbol(sym.SECRECY_OF); }

  "("                          { return symbol(sym.LPAREN); }
  ")"                          { return symbol(sym.RPAREN); }
  "{"                          { return symbol(sym.LGESCHWEIFT); }
  "}"                          { return symbol(sym.RGESCHWEIFT); }
  "["                          { return symbol(sym.LBRAK); }
  "]"                          { return symbol(sym.RBRAK); }
  ","                          { return symbol(sym.COMMA); }
  ":"                          { return symbol(sym.COLON); }
  ";"                          { return symbol(sym.SEMICOLON); }
  "."                          { return symbol(sym.DOT); }
  "'"                          { return symbol(sym.FUTURE); }
  "="                          { return symbol(sym.EQUALS); }
  "/="                         { return symbol(sym.INEQUALS); }
  "<"                          { return symbol(sym.LESS); }
  "/\\"                        { return symbol(sym.HUT); }
  "^"                          { return symbol(sym.EXPONATION); }
  "_"                          { return symbol(sym.UNDERSCORE); }
  "->"                         { return symbol(sym.ARROW); }
  "=|>"                        { return symbol(sym.REACTION); }
  "--|>"                       { return symbol(sym.ACTION); }

  {VarIdent}                   { return symbol(sym.var_ident, yytext()); }
  {ConstIdent}                 { return symbol(sym.const_ident, yytext()); }
  \" [^\"]* \"                 { return symbol(sym.LTL_formula, yytext().substring(1, yylength() - 1)); }
}

[^]                            { throw new RuntimeException("Illegal character '" + yytext() + "' at line " + (yyline + 1) + ", column " + (yycolumn + 1)); }
