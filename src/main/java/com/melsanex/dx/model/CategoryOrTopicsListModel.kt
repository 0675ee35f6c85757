/*
 * Holds a URI and its content as rows of strings.
 */
package com.melsanex.dx.model

class CategoryOrTopicsListModel (val uri:String,val content:List<List<String>>)
