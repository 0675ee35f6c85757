/*
 * Builds a navigation item from a url string: the constructor parses it into a Uri and splits it
 * into category (the host), path and subcategory (the id), which the inherited predicates then
 * read. Parsing runs as fixed steps in parseUrl, and each step reads fields that earlier steps
 * set, so their order matters. The item also serves as a list, home and ICD-10 entry, offers
 * title, id and section views over the same fields, and can load its icon through the application
 * manager of epoc.
 */
package com.melsanex.core

import android.graphics.Bitmap
import android.net.Uri

import com.melsanex.Epoc
import com.melsanex.home.rebrand.homescreen.HomeItem
import com.melsanex.icd10.model.ICD10RecyclerItem
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem

open class NavigationItem(url: String) : BaseNavigation(), ListItem, HomeItem, ICD10RecyclerItem
{
    val url: String = url

    override val viewType: Int
        get()= ListItem.getDrugType()

    override fun getIcdViewType(): Int = 101

    // Returns null when the item is inactive or when epoc or its application manager is missing.
    // epoc starts null, and nothing in this class assigns it.
    fun loadBitmap(): Bitmap?
    {
        if ( isActive() && (epoc?.getApplicationManager() != null) )
        {
            return epoc?.getApplicationManager()?.getIcon( this )
        }
        return null
    }

    @JvmField
    protected var epoc: Epoc? = null

    // The name a list shows: this copy keeps it in extra, where its lists read it.
    var title: String?
        get() = extra
        set(value) { extra = value ?: "" }

    // Shown beside the title in lists: the formulary code of an rx monograph.
    var additionalInfo: String? = ""

    // The id is the last numeric segment, which the parse keeps as the subcategory.
    var id: String?
        get() = subcategory
        set(value) { subcategory = value }

    // Read-only view of the same subcategory that id exposes.
    val drugId: String?
        get() = subcategory

    fun getDataSource(): String? = category

    fun getSection(): String = path

    fun isMonograph() = isMonographOrTable()

    // Rx class lists with an id (superclass) and drug lists with an id (subclass).
    fun isRxDrugSubOrSuperClass() = isRxClassListFilled() || isRxDrugsPathFilled()

    fun getImage(): Bitmap? = loadBitmap()

    open fun hasPopup() = false

    open fun isFirstNavigationLevel() = true

    open fun isSecondNavigationLevel() = false

    fun isCalculatorUrl() = "calc".equals(category, ignoreCase = false) && url.contains("calc")

    fun isIcd10OrOnlineCategory() = category == "icd10" || category == "online.melsanex.com"

    override fun toString(): String
    {
        val e = "[$extra]: "
        val c = "[$category]/"
        val p = "[$path]/"
        val s = "[$subcategory]"
        val u = "- [$url]"
        return "NavigationItem $e$c$p$s$u"
    }

    // Maps an online.melsanex.com contextual link to the category it points to: path
    // contextuallink/drugs gives rx and contextuallink/diseases gives dx; anything else keeps
    // category.
    fun resolveCategoryAlias(): String? {
            return when {
                category == "online.melsanex.com" && path == "contextuallink/drugs" -> "rx"
                category == "online.melsanex.com" && path == "contextuallink/diseases" -> "dx"
                else -> category
            }
        }

    private fun parseCategory()
    {
        category = uri?.host
        if (uri.toString().contains("list/alternatives"))
        {
            // alternatives are only available to paid users
            if (Epoc.getAuthCredentials()?.isPaidUser != true) category = "alt_meds"
        }
    }

    private fun parseSubcategory()
    {
        val pathSegments: List<String>? = uri?.pathSegments
        path = ""
        subcategory = path
        if (pathSegments != null && pathSegments.size > 0 && pathSegments.size > 1)
        {
            subcategory = if (isMonographOrTable() || url.contains("guidelines"))
                if (url.contains("contextuallink")) pathSegments[2] else pathSegments[1]
            else pathSegments[pathSegments.size - 1]
        }
    }

    /**
     * Parse a string such as "epoc://rx/drugs/acne"
     */
    private fun parsePath()
    {
        val pathSegments: List<String>? = uri?.pathSegments
        category = uri?.host
        path = ""

        if (pathSegments != null && pathSegments.isNotEmpty())
        {
            // Guidelines urls keep the one-segment path guidelines and skip everything below,
            // including the medCalc step.
            path = pathSegments[0]
            if ("guidelines" == path) return

            if (pathSegments.size > 1)
            {
                // Contextual links keep their first two segments, such as contextuallink/drugs.
                // Monographs and tables keep only the first segment. Other paths take every
                // segment but the last, which parseSubcategory already took as the id.
                if (isContextualLink()) path += "/" + pathSegments[1] else if (!isMonographOrTable()) buildPath(pathSegments)
            }

            if (path == "medical-calculators" || "medCalc".equals(path, ignoreCase = false) || path.contains("medCalc"))
            {
                // Example: host online.melsanex.com, path medCalc/42 and activeMedCalcName=BMI
                // give extra "42||BMI". Without the parameter, extra is "42||".
                if (category.equals("online.melsanex.com") && pathSegments.size > 1) extra = pathSegments[1] + "||" + getQueryParameter("activeMedCalcName")
            }
        }
    }

    // Joins all segments except the last with /, so [drugs, acne, 123] gives drugs/acne. If the
    // joined path is exactly contextuallink, the segment after it is appended.
    private fun buildPath(pathSegments: List<String>)
    {
        path = ""

        var i = 0
        while (i < pathSegments.size - 1)
        {
            path += (if (i <= 0) "" else "/") + pathSegments[i]
            ++i
        }

        var idx: Int = pathSegments.indexOf("contextuallink")

        if (path == "contextuallink" && idx != -1 && ++idx < pathSegments.size)
        {
            path += "/" + pathSegments[idx]
        }
    }

    // Runs after parsePath, because moveSubcategoryToPath appends to the path built there. icd10
    // and online.melsanex.com items, and urls with fewer than two segments, keep subcategory as
    // parsed.
    fun resolveSubcategory()
    {
        val pathSegments: List<String>? = uri?.pathSegments
        if (pathSegments != null && pathSegments.size > 1 && category != null && !isIcd10OrOnlineCategory())
        {
            moveSubcategoryToPath()
        }
    }

    private fun moveSubcategoryToPath()
    {
        val isNumeric = subcategory?.matches("-?\\d+(\\.\\d+)?".toRegex())
        if (isNumeric != null)
            if (!isNumeric)
            {
                path += "/$subcategory"

                //a non-numeric subcategory belongs to the path; the id then comes from the query
                if (uri != null)
                {
                    subcategory = uri?.getQueryParameter("id")
                    if (subcategory == null) subcategory = ""
                }
            }
    }

    // Gives host-less favorites urls the category screen; a non-null category is kept.
    private fun applyFavoritesCategory()
    {
        if ((category == null) && ("favorites" == path)) category = "screen"
    }

    private fun parseUrl()
    {
        parseCategory()
        parseSubcategory()
        parsePath()
        resolveSubcategory()
        applyFavoritesCategory()
    }

    // Checked by loadBitmap; it starts true, and init sets it true again before parsing.
    private var active = true

    private fun isActive() = active

    fun setActive(active: Boolean)
    {
        this.active = active
    }

    init
    {
        setActive(true)
        uri = Uri.parse(url)
        parseUrl()
    }

    companion object
    {
        fun buildEpocUri(env: String, section: String, id: String) = "epoc://$env/$section" + if(id.isEmpty()) "" else "/$id"

        // Same result as buildEpocUri, exposed as a static method for Java callers.
        @JvmStatic
        fun buildEpocUrl(env: String, section: String, id: String) = buildEpocUri(env,section,id)
    }

}
