package com.melsanex.monograph3;

import java.io.Serializable;

/**
 * Base class for monograph database content that just has a database ID.
 */
public abstract class IdentifiedItem implements Serializable {
    
    private int id;
    
    /**
     * The id is fixed at construction; there is no setter.
     */
    public IdentifiedItem(int id) {
        this.id = id;
    }
    
    public int getId() {
        return this.id;
    }
}
