/*
 * Buffers pending assignments as Tuples whose element 1 is a Future and whose element 2 is its new
 * Expression. update applies them in insertion order, reports each one through the role when one
 * is set, and empties the buffer. reset instead resets every Future and then empties the buffer.
 * The removal and membership methods return false without looking at the buffer.
 */
package tl.table;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import tt.simulator.expressions.Expression;
import tt.simulator.expressions.Future;
import tt.simulator.expressions.Tuple;
import tt.simulator.gui.OutputUtils;

/**
 * a collection for every variable that is involved in the generation process
 */
public class VariableTracker extends AbstractCollection implements Serializable {
  
  private Role role = null;
  
  private Collection toUpdate = new Vector();
  
  
  /**
   * Anything other than a Tuple is rejected with false, so addAll can return false for a non-empty
   * input.
   */
  public boolean add(Object obj) {
    if (obj instanceof Tuple) {
      toUpdate.add(obj);
      return true;
    }
    else return false;    
  }
  
  public boolean addAll(Collection elements) {
    Iterator iter = elements.iterator();
    boolean changed = false;
    Object next;
    while (iter.hasNext()) {
      next = iter.next();
      if (add(next))
        changed = true;
    }
    return changed;
  }
  
  /**
   * clear ohne vorheriges reset() verursacht Fehler, da die Zustaende der Futures
   * dann nicht mehr zurueckgesetzt werden!!!
   */
   public void clear() {
    toUpdate.clear();
  }
  
   public void reset() {
     Iterator iter = iterator();
       while (iter.hasNext()) {
         Tuple t = (Tuple)iter.next();
         // The element at position 1 must be a Future, or this cast throws.
         Future f = (Future)t.getElement(1);
         f.reset();
       }      
     clear(); 
  }
  
  public void update() {
    Iterator iter = toUpdate.iterator();
    while (iter.hasNext()) {
      Tuple t = (Tuple)iter.next();
      Future f = (Future)t.getElement(1);
      Expression e = t.getElement(2);
      f.setValue(e);
      // Messages appear only after setRole has supplied a role.
      if (role != null) role.display(OutputUtils.hideTypes(f.getVar()+" set to "+f.getVar().getValue()));
    }
    clear();
  }
  
  public boolean remove() {
    return false;
  }

  public boolean removeAll(Collection elements) {
    return false;
  }

  public boolean retainAll(Collection elements) {
    return false;
  }
  
  public Iterator iterator() {
    return toUpdate.iterator();
  }
  
  public int size() {
    return toUpdate.size();
  }
  
  public boolean contains(Object obj) {
    return false;
  }

  public boolean containsAll(Collection elements) {
    return false;
  }
  
  public void setRole(Role role) {
    this.role = role;
  }
}
