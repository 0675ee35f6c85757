/*
 * Represents one ul_lookup_table row: an ordered entry with a one-character key, a referenced id,
 * a name, a word position and a split string. Equality and hashing cover all seven fields, so
 * records built from the same data act as one key in hash sets and maps. toContentValues and
 * toString write the key as its numeric code, not as a character.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class LookupRecord implements TableRecord {
	private int orderId;
	private short env;
	private char key;
	private int refId;
	private String name;
	private int posWordByChar;
	private String splittedString;

	public LookupRecord(int orderId, short env, char key, int refId,
			String name, int posWordByChar, String splittedString) {
		super();
		this.orderId = orderId;
		this.env = env;
		this.key = key;
		this.refId = refId;
		this.name = name;
		this.posWordByChar = posWordByChar;
		this.splittedString = splittedString;
	}
	
	@Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing exact classes instead of using instanceof means an instance of a subclass
        // never equals a LookupRecord.
        if (o == null || LookupRecord.class != o.getClass())
            return false;

        LookupRecord that = (LookupRecord) o;

        // Two null names count as equal; otherwise String.equals decides. The same rule applies to
        // splittedString below.
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;

        if (refId != that.refId)
            return false;
        if (orderId != that.orderId)
            return false;
        if (env != that.env)
            return false;
        if (key != that.key)
            return false;
        if (posWordByChar!= that.posWordByChar)
            return false;
        //noinspection RedundantIfStatement
        if (splittedString != null ? !splittedString.equals(that.splittedString) : that.splittedString != null)
            return false;

        return true;
    }
	
	@Override
    public int hashCode() {
        // Mixes the same fields that equals compares, with the usual multiplier 31, so equal
        // records always hash alike. For example, orderId 1 and env 2 give 31*1+2 = 33 before key
        // is added.
        int result = orderId;
        result = 31 * result + env;
        result = 31 * result + key;
        result = 31 * result + refId;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + posWordByChar;
        result = 31 * result + (splittedString != null ? splittedString.hashCode() : 0);
        return result;
	}
	
	@Override
	public ContentValues toContentValues() {
		ContentValues lookup = new ContentValues();
		lookup.put("orderId", this.orderId);
		lookup.put("env", this.env);
		// Casting the char to short stores its UTF-16 code, so 'A' becomes 65; chars above 32767
		// come out as negative shorts.
		lookup.put("key", (short)this.key);
		lookup.put("refId", this.refId);
		lookup.put("name", this.name);
		lookup.put("posWordByChar", this.posWordByChar);
		lookup.put("splittedString", this.splittedString);
		return lookup;
	}
	
	@Override
	public String toString() {
		return "orderID: " + this.orderId + " env: " + this.env 
			+ " key: " + (short)this.key + " refId: " + this.refId 
			+ " name: " + this.name + " posWordByChar: " + this.posWordByChar 
			+ " splittedString: " + this.splittedString;
	}
	
	@Override
	public String getTableName() {
		return "ul_lookup_table";
	}
}
