/*
 * Holds the parsed parts of a navigation address (category, path, subcategory and the Uri) and
 * answers questions about them through predicates. The predicates compare category and path with
 * exact, case-sensitive strings. Subclasses fill the fields and the predicates only read them, so
 * each answer changes whenever the fields are reassigned. Query helpers read parameters from uri,
 * and getLabel picks one of three shared labels by the kind of list.
 */
package com.melsanex.core

import android.net.Uri
import android.os.Bundle

abstract class BaseNavigation
{
    var path: String = ""
    var subcategory: String? = ""
    var category: String? = ""
    var uri: Uri?=null

    // Shared by every instance and mutable, so assigning one of these changes what getLabel
    // returns for all items.
    companion object
    {
        var systemLabel :String = "System"
        var organismLabel: String = "Organism"
        var orgClassLabel: String = "OrgClass"
    }

    fun isMonographPath(): Boolean
    {
        return isIdCategory() && "monograph".equals(path, ignoreCase = false)
    }

    fun isBugClassListPath(): Boolean
    {
        return isIdCategory() && "list/BugClassSubKey".equals(path, ignoreCase = false)
    }

    fun isIndicationListPath():Boolean
    {
        return isIdCategory() && "list/IndicationSubKey".equals(path, ignoreCase = false)
    }

    fun isSubStratify1ListPath():Boolean
    {
        return isIdCategory() && "list/SubStratify1SubKey".equals(path, ignoreCase = false)
    }

    fun isSystemListPath():Boolean
    {
        return isIdCategory() && "list/system".equals(path, ignoreCase = false)
    }

    fun isLabCategory():Boolean
    {
        return "lab".equals(category, ignoreCase = false)
    }

    // Broader than isMonographPath: any path containing monograph counts, whatever the category,
    // and so does the exact path tables/table.
    fun isMonographOrTable():Boolean
    {
        return path.contains("monograph") || "tables/table".equals(path, ignoreCase = false)
    }

    fun isRxCategory():Boolean
    {
        return "rx".equals(category, ignoreCase = false)
    }

    // Empty means subcategory is null or "", which is a class list with no id; isRxClassListFilled
    // is its complement within the same rx list/class path.
    fun isRxClassListEmpty():Boolean
    {
        return isRxCategory() && "list/class".equals(path, ignoreCase = false) && (subcategory == null || subcategory!!.isEmpty())
    }

    // A prefix test, so drugs/acne matches but a bare drugs does not.
    fun isRxDrugsPath():Boolean
    {
        return "rx".equals(this.category, ignoreCase = false) && this.path.startsWith("drugs/")
    }

    fun isRxDrugsPathFilled():Boolean
    {
        // True for a drug list with an id (the subclass of NavigationItem.isRxDrugSubOrSuperClass).
        return "rx".equals(this.category, ignoreCase = false) && this.path.startsWith("drugs/") && !this.subcategory.isNullOrEmpty()
    }

    fun isRxClassListFilled():Boolean
    {
        return isRxCategory() &&"list/class".equals(path, ignoreCase = false) && !subcategory.isNullOrEmpty()
    }

    // Returns false unless a subclass overrides it, as with isCacheable and isFormularyView
    // further down.
    open fun isCalculatorView() = false

    fun isTablesTable():Boolean
    {
        return "tables/table".equals(path, ignoreCase = false)
    }

    //extra is a catch all for additional parameters that we may want to include
    var extra = ""
    var bundle: Bundle? = null
    var pathPrefix = ""

    // When a bundle already exists, the entries of other are copied into it and replace any equal
    // keys. Otherwise the given instance itself becomes bundle, so later merges write into that
    // same object.
    fun mergeBundle(other: Bundle?)
    {
        bundle?.let {
             it.putAll(other)
        } ?: let {
            bundle = other
        }
    }
    
    fun findQueryValue(key: String?): String? {
        uri?.toString()?.split("&")?.let {
            for (pair in it) {
                val keyAndValue = pair.split("=")
                if (keyAndValue[0].equals(key, true)) return keyAndValue.getOrNull(1)
            }
        }
        return null
    }

    // Unlike Uri.getQueryParameter, this gives an empty string rather than null when uri is null
    // or the key is absent, so callers can concatenate the result.
    fun getQueryParameter(key: String): String? {
        return if (uri?.getQueryParameter(key) != null) uri?.getQueryParameter(key) else ""
    }

    fun getQueryParameterNames(): MutableSet<String>? {
        return uri?.queryParameterNames
    }
    // The checks run in order, so a system list or monograph gets systemLabel before the bug class
    // and bug list cases are tried; any other path gives null.
    fun getLabel(): String? {
        return if (isSystemListPath() || isMonographPath()) {
            systemLabel
        } else if (isIdBugClassList()) {
            orgClassLabel
        } else if (isIdBugList()) {
            organismLabel
        } else {
            null
        }
    }

    fun isRxAlternatives():Boolean { return isRxCategory() && "list/alternatives".equals(path, ignoreCase = false) }

    fun isContextualLink():Boolean { return path.contains("contextuallink") }

    fun isDxCategory():Boolean { return "dx".equals(category, ignoreCase = false); }

    fun isDxMonograph():Boolean { return isDxCategory() && "monograph".equals(path, ignoreCase = false); }

    fun isDxList():Boolean { return isDxCategory() && "list".equals(path, ignoreCase = false); }

    fun isDxTopicsList():Boolean { return isDxCategory() && "list/TopicsSubKey".equals(path, ignoreCase = false); }

    fun isIdCategory():Boolean { return "id".equals(category, ignoreCase = false) }

    fun isIdBugList():Boolean { return isIdCategory() && "list/bug".equals(path, ignoreCase = false) }

    fun isIdBugClassList():Boolean { return isIdCategory() && "list/bugclass".equals(path, ignoreCase = false) }

    fun isBugListPath():Boolean { return isIdCategory() && "list/BugSubKey".equals(path, ignoreCase = false) }

    fun isIdList():Boolean { return isIdCategory() && "list".equals(path, ignoreCase = false) }
    
    open fun isCacheable():Boolean { return true }

    open fun isFormularyView() = false

    fun isIcd10Category() = category == "icd10"

}
