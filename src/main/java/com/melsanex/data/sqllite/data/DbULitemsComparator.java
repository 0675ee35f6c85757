/*
 * Adapts DbULitems.compare to Comparator; the package-private constructor leaves
 * DbULitems.getComparator() as the way in from other packages.
 */
package com.melsanex.data.sqllite.data;

import java.util.Comparator;

public class DbULitemsComparator  implements Comparator<DbULitems>{

    DbULitemsComparator(){
        
    }
    @Override
    public int compare(DbULitems object1, DbULitems object2) {
        return object1.compare(object2);
    } // end method
} // end class
