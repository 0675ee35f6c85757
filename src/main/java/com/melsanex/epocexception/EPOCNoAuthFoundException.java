package com.melsanex.epocexception;

public class EPOCNoAuthFoundException extends EPOCException
{
    /**
     * Only errorType is set, to GENERIC; the id is 0 and the message, class and method stay null.
     */
    public EPOCNoAuthFoundException(){super();}
}
