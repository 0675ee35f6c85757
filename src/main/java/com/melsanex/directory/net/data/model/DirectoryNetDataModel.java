/*
 * Declares an empty public class with no fields or methods.
 */
package com.melsanex.directory.net.data.model;

public class DirectoryNetDataModel
{
}
