/*
 * Collects the roles built during parsing and points at the one being filled. newRole appends a
 * fresh basic role and makes it current. Every setter, addVariabeln, findVar and findNode then act
 * on that current role, so newRole must be called first. Roles stay in creation order, and
 * findRole searches them in that order.
 */
package tl.table;

import java.util.Iterator;
import java.util.Vector;

import tt.simulator.expressions.Var;

public class Table {
  // The roles in the order in which they were parsed
  public Vector getRoles() {
    // Returns the field itself, so changes made by the caller alter the table's roles.
    return Roles;
  }
  
  public Iterator getRoleIterator() {
    return Roles.iterator();
  }
  
	Vector Roles = new Vector();
	Role currentRole;
  
  public Table() {
    currentRole = null;
  }

  public void setRoleClass(int roleClass) {
    currentRole.setRoleClass(roleClass);
  }
  
  public void newRole(String roleName) {
    currentRole = new Role(roleName, Role.ROLE_BASIC);
    Roles.addElement(currentRole);
  }
    
  public void addVariabeln(OrderedMap map, int visibility) {
    if (map == null)
      return;
    // Keys are taken in insertion order and must be Strings with Node values; each get is a linear
    // search, so n variables cost about n² comparisons.
    Iterator iter = map.keys().iterator();
    String next;
    while (iter.hasNext()) {
      next = (String)iter.next();
      currentRole.addVariabel(next, (Node)map.get(next), visibility);
    }      
  }
  
  public Var findVar(String name) {
    Var temp = currentRole.findVar(name);
    if (temp == null)
      throw new RuntimeException("variabel "+name+" wurde in der Rolle "+currentRole.getRoleName()+" nicht gefunden");
    else return temp;
  }
  
  public Role findRole(String name) {
    Iterator iter = getRoleIterator();
    Role r = null;
    while (iter.hasNext()) {
      r = (Role)iter.next();
      if (r.getName().equals(name))
        return r;
    }
    return null;
  }
  
  public Node findNode(Var variable) {
    // The null check runs after the lookup, so a null variable reaches currentRole.findNode first.
    Node temp = currentRole.findNode(variable);
    if (variable == null)
      throw new RuntimeException(variable+" ist null");
    if (temp == null)
      throw new RuntimeException("der Node zu "+variable.getName()+" wurde in der Rolle "+currentRole.getRoleName()+" nicht gefunden");
    else return temp;
  }
    
  public void setTransitions(Node node) {
    currentRole.setTransitions(node);
  }
  
  public void setAccepts(Node node) {
    currentRole.setAccept(node);
  }
     
  public void setInits(Node node) {
    currentRole.setInit(node);
  }
  
  public void setKnowledge(Node node) {
    currentRole.setKnowledge(node);
  }
  
  public void setPlayedBy(Var v) {
    currentRole.setPlayedBy(v);
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("TABLE:\n");
    sb.append(Roles);
    return sb.toString();
  }
}
