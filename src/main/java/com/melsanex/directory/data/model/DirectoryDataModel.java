/*
 * Declares a public class with no fields or methods.
 */
package com.melsanex.directory.data.model;

public class DirectoryDataModel {
}
