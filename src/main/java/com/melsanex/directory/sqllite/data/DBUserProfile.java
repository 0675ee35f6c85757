package com.melsanex.directory.sqllite.data;

/**
 *  Data Model of the Directory
 *  User specific profile data
 */
public class DBUserProfile{
}
