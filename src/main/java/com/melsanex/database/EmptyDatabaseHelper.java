/*
 * Declares a class that has no fields or methods of its own.
 */
package com.melsanex.database;

public class EmptyDatabaseHelper {

}
