/*
 * Holds one list item (id, env, name and a reference id) and orders items for display. The
 * semicolon-separated word string is split into `words` on first access and cached, and the
 * lowercase name is cached the same way, so later calls reuse both. `compare` sorts by filter word
 * index, then by lowercase name, then by env, and `DbULitemsComparator` wraps it for use with
 * sorting APIs. `getContentData` exposes only the four base columns.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

import java.util.regex.Pattern;

public class DbULitems implements DbBaseData {

    private int         mID;
    private short       mEnv;
    private String      mName;
    private int         mRefID;
    
    private int             filterWordIndex;
    private String          mSplittedWords;
    public static Pattern   pattern = Pattern.compile("[-/ ,\\(]+");
    private String      mNameLower;

    
    /**
     * Separates the entries in mSplittedWords; split drops trailing empty strings, so "a;b;"
     * yields two words.
     */
    public static Pattern pattern2 = Pattern.compile(";");

    
    
    /**
     * Built lazily by getNumWords or getWordAt from mSplittedWords. A later change to
     * mSplittedWords would not be seen, but nothing here changes it after construction.
     */
    private String[]        words;
    private String          abbr;

    
    public static DbULitemsComparator getComparator() {
        return new DbULitemsComparator();
    }
    
    
    public DbULitems(int ID, short env, String name, int refID) {
        super();
        mID = ID;
        mEnv = env;
        mName = name;
        mRefID = refID;
        // With this constructor the word list is "", which splits into one empty word, so
        // getNumWords returns 1.
        mSplittedWords = "";
    }
    
    public DbULitems(int ID, short env, String name, int refID, int filterWordIndex, String splittedWords) {
        super();
        mID = ID;
        mEnv = env;
        mName = name;
        mRefID = refID;
        this.filterWordIndex = filterWordIndex;
        this.mSplittedWords = splittedWords;
    }
    
 
    
    /**
     * Example: "heart;lung" gives 2.
     */
    public int getNumWords(){
        
        if (words == null){
            words = pattern2.split(mSplittedWords);
        }
        
        return words.length;
    }
    
    /**
     * Gives "" for a negative position or one past the end, so callers need no bounds check. For
     * example, pos 3 on "a;b" gives "".
     */
    public String getWordAt(int pos){
        
        String strRet = "";
        if (pos >= 0){
        
            if (words == null) {
                words = pattern2.split(mSplittedWords);
            } // end if
            
            strRet = (pos < words.length)? words[pos] : "";
        } // end if
        
        return strRet;
    }

    public CharSequence getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    
    public int getFilterWordIndex() {
        return filterWordIndex;
    }

    public void setFilterWordIndex(int filterWordIndex) {
        this.filterWordIndex = filterWordIndex;
    }

    
    public int getmID() {
        return mID;
    }

    public short getmEnv() {
        return mEnv;
    }

    public String getmName() {
        return mName;
    }

    /**
     * Lowercased once with the default locale and cached, because compare calls this on both items
     * for every comparison.
     */
    public String getmNameLower() {
        
        if (mNameLower == null){
            mNameLower = mName.toLowerCase();
        }
        
        return mNameLower;
    }
    
    public int getmRefID() {
        return mRefID;
    }


    @Override
    public String getTableName() {
        return "";
    }


    /**
     * Only id, env, name and ref_id go into the values; the filter index, word list and abbr are
     * not written.
     */
    @Override
    public ContentValues getContentData() {

        ContentValues cv = new ContentValues();        
        cv.put("id", mID);
        cv.put("env", mEnv);
        cv.put("name", mName);
        cv.put("ref_id", mRefID);
        return cv;
    }

    /**
     * Lower filterWordIndex sorts first. On a tie, the lowercase names decide, and equal names
     * fall back to env. Both env values are shorts widened to int, so the subtraction cannot
     * overflow. Example: equal index, "Abc" vs "abc", env 2 vs 5 gives -3.
     */
    public int compare(DbULitems compare){
        
        int retValue = 0;
        if (filterWordIndex < compare.filterWordIndex){
            retValue = -1;
        } else 
        if (filterWordIndex == compare.filterWordIndex){
            
            retValue = getmNameLower().compareTo(compare.getmNameLower());
            if (retValue == 0){
                
                retValue = mEnv - compare.mEnv;
            } // end if
        } else {
            retValue = 1;
        } // end if
        
        return retValue;
    }
    
        
    public String toString(){
        return mName;
    }
}
