/*
 * PrintStream that prints null as "null" and can strip bracketed type tags from an expression's
 * text before printing it. Static methods share one instance on System.out, created on first use.
 */
package tt.simulator.gui;

import java.io.OutputStream;
import java.io.PrintStream;

public class OutputUtils extends PrintStream{
    public OutputUtils(OutputStream out) {
        super(out);
    }


    private static OutputUtils staticOut = null;


    public void println(Object s){
    	if (s == null)
        	super.println("null");
      	else
            super.println(s);
    }

    public void print(Object s){
    	if (s == null)
            super.print("null");
      	else
            super.print(s);
    }


   	/**
   	 * Counts bracket depth and keeps only characters outside every bracket pair; a closing bracket
   	 * is dropped because the depth falls only after the check, so "[Tuple]([Text]a)" becomes
   	 * "(a)".
   	 */
   	public static String hideTypes(String expression){
   		 String ret = new String();
   		 int count = 0;
  		 for (int i = 0; i<expression.length(); i++){
  			if (expression.charAt(i) == '[')
  				count++;
  			if (count==0)
  				ret = ret + expression.charAt(i);
  			if (expression.charAt(i) == ']')
  				 count--;
  			}
  		 return ret;
    }


   	   public void printlnPretty(Object expression){
    	if (expression == null){
    		super.println("null");
    		return;
    		}
  		super.println(hideTypes(expression.toString()));
    }






  //*****************************
 // STATIC METHODS
//*****************************


    public static void justPrintln(Object s){
    	// Created lazily on the first static call and reused afterwards.
    	if (staticOut == null)
  			staticOut = new OutputUtils(System.out);
    	if (s == null)
        	staticOut.println("null");
      	else
            staticOut.println(s);
    }

    public static void justPrint(Object s){
    	if (staticOut == null)
  			staticOut = new OutputUtils(System.out);
    	if (s == null)
        	staticOut.print("null");
      	else
            staticOut.print(s);
    }


    public static void justPrintlnPretty(Object expression){
    	if (staticOut == null)
  			staticOut = new OutputUtils(System.out);
    	if (expression == null){
    		staticOut.println("null");
    		return;
    		}
		staticOut.printlnPretty(expression);
 }





}
