package com.melsanex.epocexception;

public class EPOCNoAuthFoundException extends EPOCException
{
    /**
     * errorType is set to GENERIC, with its message; the id is 0 and the class and method stay null.
     */
    public EPOCNoAuthFoundException(){super();}
}
