package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

/**
 * One row of ul_lookup_table; getContentData keys match its column names.
 */
public class DbULlookup implements DbBaseData {

    private int                 orderId;
    private short               env;
    private char                key;
    private int                 refId;
    
    private String              name;
    private int                 posWordByChar;
    private String              splittedString;
    /**
     * @return the orderId
     */
    public int getOrderId() {
        return orderId;
    }
    /**
     * @return the env
     */
    public short getEnv() {
        return env;
    }
    /**
     * @return the key
     */
    public char getKey() {
        return key;
    }
    /**
     * @return the refId
     */
    public int getRefId() {
        return refId;
    }
    
    
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @return the posWordByChar
     */
    public int getPosWordByChar() {
        return posWordByChar;
    }

    
    /**
     * Creates an entry with an empty name.
     * @param orderId
     * @param env
     * @param key
     * @param refId
     */
    public DbULlookup(int orderId, short env, char key, int refId) {
        super();
        this.orderId = orderId;
        this.env = env;
        this.key = key;
        this.refId = refId;
        // This constructor leaves posWordByChar at 0 and splittedString null, so a null
        // splittedString is written.
        this.name = "";
    }
    
    /**
     * Creates an entry with all attributes set.
     * @param orderId
     * @param env
     * @param key
     * @param refId
     * @param name
     * @param posWordByChar
     * @param splittedString
     */
    public DbULlookup(int orderId, short env, char key, int refId, String name, int posWordByChar, String splittedString) {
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
    public String getTableName() {
        
        return "ul_lookup_table";
    }

    @Override
    public ContentValues getContentData() {

        ContentValues cv = new ContentValues();        
        cv.put        ("orderId", orderId);
        cv.put        ("env", env);
        // The char is stored as its numeric code; codes above 32767 wrap to negative shorts.
        cv.put        ("key", (short) key);
        cv.put        ("refId", refId);
        cv.put        ("name", name);
        cv.put        ("posWordByChar", posWordByChar);
        cv.put        ("splittedString", splittedString);
        return cv;
    }
    
    public String toString(){
        
        return "orderID: " + orderId +
                " env: "      + env +
                " key: "      + (short)key +
                " refId: "    + refId +
                " name: "     + name +
                " posWordByChar: " + posWordByChar +
                " splittedString: " + splittedString;
    }
    
}
