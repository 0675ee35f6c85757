/*
 * Storage failure with no wrapped cause; isStorageError returns true for any instance from either
 * constructor, and only the ErrorMessage form is not deprecated.
 */
package com.melsanex.epocexception;

public class EPOCStorageException extends EPOCException {

    @Deprecated
    public EPOCStorageException(String inMessage, int inId, String inClassName, String inMethodName) {
        super(null, inMessage, inId, inClassName, inMethodName);
    }

    public EPOCStorageException(ErrorMessage errorMessage, int inId, String inClassName, String inMethodName) {
        super(null, errorMessage, inId, inClassName, inMethodName);
    }
}
