/*
 * Keeps at most 50 key-value pairs in a circular doubly linked list anchored by a sentinel node,
 * plus a HashMap from each key to a holder of its node for direct lookup. New and touched entries
 * are linked just before the sentinel, so the list runs from least to most recently used, and a
 * full cache evicts the node after the sentinel. Entries can be saved to and reloaded from a text
 * file of "key, value" lines.
 */
package com.melsanex.cache;

import com.melsanex.logging.EpocLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class LruCache<K, V> {

    @SuppressWarnings("unchecked")
    private static class Node<K, V> {
        K key;
        V value;
        Node<K,V> next;
        Node<K,V> prev;

         Node(K key, V value, Node<K, V> next, Node<K, V> prev) {
            this.key = key;
            this.value = value;
            this.next = next;
            this.prev = prev;
        }
    }

    private static class Holder<T> {
        private T value;

        public Holder(T value) {
            this.value = value;
        }
    }

    private transient Node<K,V> sentinel = new Node<K,V>(null, null, null, null);
    public HashMap<K, Holder<Node<K,V>>> map = new HashMap<K, Holder<Node<K,V>>>();
    private final int capacity = 50;
    private int size;

    public LruCache() {
        sentinel.next = sentinel.prev = sentinel;
        size = 0;
    }

    /**
     * Links e just ahead of before and records it in the map while size is below 50. At 50 the
     * head entry is unlinked and removed from the map, which drops size to 49, and the recursive
     * call then links e.
     */
    private void insert(Node<K,V> e, Node<K,V> before) {
        if (this.size + 1 < capacity + 1) {
            e.next = before;
            e.prev = before.prev;

            Holder<Node<K, V>> holder = new Holder<Node<K,V>>(e);
            map.put(e.key, holder);
            e.prev.next = e;
            e.next.prev = e;
            this.size++;
        } else {
            Node<K,V> skipEntry = sentinel.next;
            Node<K,V> toSkip = unlink(skipEntry); // remove to create a new spot.
            map.remove(toSkip.key);
            insert(e, before);
        }
    }

    private Node<K,V> unlink(Node<K,V> e) {
        Node<K, V> prev = e.prev;
        prev.next = e.next;
        e.next.prev = prev;
        size--;
        return e;
    }

    /**
     * Moves the entry for the given key to the most recently used end of the
     * queue.
     */
    public void touch(K key) {
        if(map.containsKey(key)){
            insert(unlink(map.get(key).value), sentinel);
        } else {
            EpocLogger.debug("No such element was cached. Go and get it from Disk");
        }
    }

    public int size() {
        return this.size;
    }

    /**
     * Moves a hit to the most recently used end and returns its value's toString; a miss returns
     * an empty string.
     */
    public String get(K key) {
        if(map.containsKey(key)) {
            insert(unlink(map.get(key).value), sentinel);
            return map.get(key).value.value.toString();
        } else {
            EpocLogger.debug("No such element was cached. Go and get it from Disk");
            return "";
        }
    }

    /**
     * An existing key is unlinked and removed first, so putting it again refreshes its recency and
     * leaves size unchanged instead of adding a second node.
     */
    public void put(K key, V value) {
        if (map.containsKey(key)) {
            unlink(map.remove(key).value);
        }
        Node<K,V> e = new Node<K,V>(key, value, null, null);
        insert(e, sentinel);
    }

    public void loadFromFile(String mapfile) {
        try {
            if(new File(mapfile).exists()) {
                FileInputStream fstream = new FileInputStream(mapfile);

                BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
                try {
                    String strLine;
                    while ((strLine = br.readLine()) != null)   {
                        if (strLine.length() > 0) {
                            // Splits at the first ", " only, so a value may contain it but a key
                            // may not; a non-empty line without it makes s[1] throw, and the outer
                            // catch logs that and ends the load.
                            String s[] = strLine.split(", ", 2);
                            // Putting lines in file order makes the last line the most recently
                            // used, which matches saveToFile writing from least to most recent.
                            put((K) s[0], (V) s[1]);
                        }
                    }
                } finally {
                    br.close();
                }
            }
        } catch(Exception e) {
            EpocLogger.error("Exception reading file: " + mapfile);
        }
    }

    public void saveToFile(String mapfile) {
        try {
            FileOutputStream ofstream = new FileOutputStream(mapfile);
            OutputStreamWriter ostream = new OutputStreamWriter(ofstream);

            try {
                Node<K, V> node = sentinel;
                while((node = node.next) != sentinel) {
                    ostream.write(node.key + ", " + node.value + "\n");
                    EpocLogger.debug("key : " + node.key + " value : " + node.value);
                }
            } finally {
                ostream.close();
            }
        } catch(Exception e) {
            EpocLogger.error("Exception writing file: " + mapfile);
        }
    }
}
