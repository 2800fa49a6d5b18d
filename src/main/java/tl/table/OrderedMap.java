package tl.table;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * this class is just like a HashMap, but the keys are given as an ordered Iterator
 */
public class OrderedMap implements Serializable {
  
  /**
   * Replaces the value of a key already here, in its place, and returns the value it had.
   */
  public Object put(Object key, Object value) {
    int i = keys.indexOf(key);
    if (i >= 0)
      return values.set(i, value);
    values.addElement(value);
    keys.addElement(key);
    return null;
  }
  
  /**
   * Returns the value of the first match; the two vectors are read in step.
   */
  public Object get(Object key) {
    Iterator keyIter = keys.iterator();
    Iterator valueIter = values.iterator();
    Object temp;
    Object temp2;
    while (keyIter.hasNext()) {
      temp = keyIter.next();

      if (valueIter.hasNext()) {
        temp2 = valueIter.next();
      }
      else throw new RuntimeException("No corresponding value to key "+temp);

      if (key.equals(temp))
        return temp2;
    }
    return null;
  }
  
  /**
   * Entries from om go in front of this map's entries, so a lookup finds om's value before any
   * duplicate already here.
   */
  public void putAll(OrderedMap om) {
    values.addAll(0,om.values);
    keys.addAll(0 ,om.keys);
  }
  
  public Collection keys() {
    return keys;
  }
  
  public Collection values() {
    return values;
  }
  
  Vector values = new Vector();
  Vector keys = new Vector();
}
