/*
 * Turns HLPSL source files into Role objects. A Yylex scanner feeds the parser, whose table
 * collects the roles, and the roles' trees are then simplified. parse returns the roles to its
 * caller, while main prints each role before and after simplification.
 */
package tl.HLPSL;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.Vector;

import tl.table.Role;

import tt.simulator.gui.OutputUtils;

public class HLPSLParser {

	public HLPSLParser() {

	}

	public Vector parse(File f) throws Exception {
		FileReader reader = new FileReader(f);
		Yylex s = new Yylex(reader);
		parser p = new parser(s);
		// Closes the reader even when parsing throws, and the exception still propagates to the
		// caller.
		try {
			p.parse();
		} finally {
			reader.close();
		}
    Iterator iter = p.tab.getRoleIterator();
    while (iter.hasNext()) {
      Role r = (Role)iter.next();
      if (!r.getRoleName().equals("Simulation_Environment"))
        r.simplifyTree();
    }
    OutputUtils.justPrintln("");
    OutputUtils.justPrintln("");
    return p.tab.getRoles();
	}

	public static void main(String[] args) {
		for (int i=0; i<args.length; i++) {
			try {
				System.out.println("Parsing ["+args[i]+"]");
				Yylex s = new Yylex(new FileReader(args[i]));

				parser p = new parser(s);
				p.parse();
				Iterator iter = p.tab.getRoles().iterator();
				while (iter.hasNext()) {
					Role r = (Role)iter.next();
					System.out.println(r);
					// Unlike parse, which skips the role named Simulation_Environment, this loop
					// skips composed roles.
					if (r.getRoleClass() != Role.ROLE_COMPOSED)
						r.simplifyTree();
					System.out.println(r);
				}
				System.out.println("No errors.");
			} catch (Exception e) {
				e.printStackTrace(System.out);
				System.exit(1);
			}
		}
	}
}
