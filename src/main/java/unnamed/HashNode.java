/*
 * A singly linked entry pairing an int key with a value.
 */
package unnamed;

class HashNode {
   int key;
   Object value;
   HashNode next;
}
