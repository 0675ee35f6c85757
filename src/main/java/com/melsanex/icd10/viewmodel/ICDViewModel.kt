/*
 * Loads ICD-10 hierarchy data through the repository and turns it into LiveData, list items,
 * styled note text and analytics detail maps for the screens. makeICD10ApiCall posts either a
 * response or an error pair, and the build* methods then turn a response into a header, child
 * items and note items. currentItem is set by loadItem and then read by the bookmark calls and by
 * buildHeaderAndNotes. extraInfoMap is created by getExtraInfo, then filled by enrichNavItem and
 * trackChapterView. All repository calls need the secondary constructor, because only it sets
 * icd10Repo.
 */
package com.melsanex.icd10.viewmodel

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.monograph3.LabelSet
import com.melsanex.util.Maps
import com.melsanex.core.NavigationItem
import com.melsanex.core.BrowseItemGroup
import com.melsanex.icd10.Icd10Helper
import com.melsanex.icd10.model.ICD10CategoryHeader
import com.melsanex.icd10.model.ICD10NotesData
import com.melsanex.icd10.model.ICD10RecyclerItem
import com.melsanex.icd10.model.ICD10Response
import com.melsanex.icd10.repo.ICD10Repository
import com.melsanex.net.response.ICDResponse
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.requesterrors.RequestErrorMessage
import com.melsanex.requesterrors.ErrorMessageResolver
import com.melsanex.api.core.LoadState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * With the primary constructor alone, icd10Repo stays uninitialized, so any repository call throws
 * UninitializedPropertyAccessException.
 */
class ICDViewModel(analyticsTrackingManager: TrackerRegistry, epoc: Epoc) : TrackedBaseActivity(epoc, analyticsTrackingManager) {

    private lateinit var icd10Repo: ICD10Repository

    constructor(epoc: Epoc, icd10Repo: ICD10Repository, analyticsTrackingManager: TrackerRegistry) : this(analyticsTrackingManager, epoc) {
        this.icd10Repo = icd10Repo
    }

    val loading = MutableLiveData(false)
    val responseData = MutableLiveData<ICD10Response>()
    /**
     * Pairs produced by ErrorMessageResolver for errors other than the no-network case; errorAlert
     * carries that case.
     */
    val errorMessage = MutableLiveData<Pair<String, String?>>()
    val errorAlert = MutableLiveData<Pair<String, String?>>()
    /**
     * Receives the code of a tapped link in text built by buildNotesText, through linkify.
     */
    val searchText = MutableLiveData<String>()
    /**
     * Posted by getExtraInfo with the item and the specialty when a fresh map is built for a
     * subcategorized item whose extra is the ICD-10 datasource title.
     */
    val navigationEvent = MutableLiveData<Pair<NavigationItem, String>>()

    /**
     * Null until loadItem runs, and updateItem and isItemSaved pass it to the repository as it is.
     */
    var currentItem: NavigationItem? = null
        private set

    /**
     * Marks loading, then in viewModelScope posts the fetched response on success, or routes the
     * resolved error to one of two LiveData.
     */
    fun makeICD10ApiCall(topLevelCode: String?) {
        loading.setValue(true)
        viewModelScope.launch {
            with(icd10Repo.fetchBroaderChildren(topLevelCode)) {
                if (status == LoadState.SUCCESS) {
                    data?.let { responseData.setValue(it) }
                } else {
                    // Inside with(...), the bare errorMessage is the result's own field, so the
                    // view model's LiveData must be qualified with this@ICDViewModel.
                    errorMessage?.let { errorMsg ->
                        RequestErrorMessage(epoc).let { errMsgs ->
                            ErrorMessageResolver.resolveError(errorMsg, errorData?.error, errMsgs).let { msgPair ->
                                if (msgPair.first == errMsgs.noNetworkError) errorAlert.setValue(msgPair) else this@ICDViewModel.errorMessage.setValue(msgPair)
                            }
                        }
                    }
                }
                // Runs after both branches, so the loading flag clears whether the fetch succeeded
                // or failed.
                loading.setValue(false)
            }
        }
    }

    /**
     * Reuses the cached extraInfoMap when one exists. Otherwise it builds one with getExtraInfo
     * and sets "Source" to "Search" on that new map only. A null navItem sends no event.
     */
    fun trackChapterView(navItem: NavigationItem?, extraInfoBundle: Bundle, specialty: String?) {
        navItem?.let { navigation ->
            val details = extraInfoMap ?: getExtraInfo(navigation, extraInfoBundle, specialty).also { map ->
                map.put("Source", "Search")
            }
            analyticsTrackingManager.sendEvent("ICD10 - Chapters - Sub Classification - Disease Classification - Sub Classification - View", details)
        }
    }

    fun trackSearchClick(depth: String) {
        analyticsTrackingManager.sendEvent("ICD-10 - Search Bar - Click", Maps.mapOf("Event ID", "taxo916.0", "Navigation Depth", depth))
    }

    fun updateItem() {
        icd10Repo.toggleBookmark(currentItem)
    }
    /**
     * Resolves the URI to a navigation item, merges the extras into it and stores the result as
     * currentItem for later bookmark and title updates.
     */
    fun loadItem(navItemUri: String?, extras: Bundle?) {
        currentItem = epoc.getNavigationManager().getNavigationItem(navItemUri).apply {
            mergeBundle(extras)
        }
    }
    /**
     * Makes one item per chapter range: its URI is the monograph prefix plus the range, and extra
     * holds the chapter title.
     */
    fun getChapterItems(): List<ICD10RecyclerItem> =
        mutableListOf<ICD10RecyclerItem>().apply {
            Icd10Helper.getChapterRanges().forEach { rangePair ->
                val (chapterRange, chapterTitle) = rangePair
                add(epoc.navigationManager.resolveNavigationItem(Icd10Helper.getMonographPrefix() + chapterRange).apply { extra = chapterTitle })
            }
        }

    /**
     * Property names are matched by substring, and only the first matching branch runs for each
     * property. "#billable" sets isCode whatever its value. Any other property goes into the note
     * set keyed by the text after its hash, but only when the response has no children; keys
     * missing from notesMap are dropped. Empty properties give an empty code and title, with
     * isCode false.
     */
    fun buildHeaderAndNotes(icD10Response: ICD10Response): Pair<ICD10CategoryHeader, LinkedHashMap<String, LabelSet>> {
        val notesMap = Icd10Helper.noteLabels()
        var title = ""
        var code = ""
        var isCode = false
        icD10Response.properties.takeIf { it.isNotEmpty() }?.forEach { property ->
            if (property.property.isNotEmpty()) {
                when {
                    // The stripped preferred label also becomes the extra of currentItem, so the
                    // loaded item shows the fetched title.
                    property.property.contains("#prefLabel") -> title = Icd10Helper.stripQuotes(property.value).also { currentItem?.extra = it }
                    property.property.contains("#notation") -> code = Icd10Helper.stripQuotes(property.value)
                    property.property.contains("#billable") -> isCode = true
                    hasNoChildren(icD10Response) -> notesMap[Icd10Helper.stripBeforeHash(property.property)]?.add(Icd10Helper.stripCodeReferences(property.value))
                }
            }
        }
        return Pair(ICD10CategoryHeader(code, title, isCode), notesMap)
    }
    fun hasNoChildren(icD10Response: ICD10Response): Boolean = icD10Response.children.isEmpty()
    /**
     * Gives an empty list when the response has no properties, even if it has children. Each child
     * becomes an item built from its URI fragment under the monograph prefix, with its unquoted
     * label as extra, sorted by subcategory.
     */
    fun buildChildItems(icD10Response: ICD10Response): List<ICD10RecyclerItem> =
        mutableListOf<ICD10RecyclerItem>().apply {
            icD10Response.takeIf { it.properties.isNotEmpty() }?.children?.apply {
                addAll(
                    map {
                        epoc.navigationManager
                            .resolveNavigationItem(Icd10Helper.getMonographPrefix() + Icd10Helper.getFragment(it.uri))
                            .apply {
                                extra = Icd10Helper.stripQuotes(it.label)
                            }
                    }
                    .let {
                        mutableListOf<ICD10RecyclerItem>().apply {
                            addAll(it)
                            if (this.size > 1)
                                sortWith(RecyclerItemComparator())
                        }
                    }
                )
            }
        }

    /**
     * Casts both items to NavigationItem, so any other ICD10RecyclerItem type throws
     * ClassCastException. compareValues sorts a null subcategory before any non-null one, and
     * compares strings lexicographically.
     */
    private class RecyclerItemComparator : Comparator<ICD10RecyclerItem> {
        override fun compare(o1: ICD10RecyclerItem, o2: ICD10RecyclerItem): Int =
            0.let { ((o1 as NavigationItem).subcategory to (o2 as NavigationItem).subcategory).let {
                compareValues(it.first, it.second)
            } }
    }
    /**
     * Adds the broader properties' notes into the caller's notesMap, mutating it, so inherited
     * notes appear with the item's own notes. Each non-empty label set, in map insertion order,
     * then gives a styled title item followed by one bulleted, linkified item per non-null value.
     * A response with no properties gives an empty list.
     */
    fun buildNotesItems(icD10Response: ICD10Response, notesMap: LinkedHashMap<String, LabelSet>,
                        noteTitleColor: Int, linkColor: Int, clickListener: (code: String?) -> Unit): List<ICD10RecyclerItem> {
        val list = mutableListOf<ICD10RecyclerItem>()
        if (icD10Response.properties.isNotEmpty()) {
            icD10Response.broaderProperties.forEach { property ->
                notesMap[Icd10Helper.stripBeforeHash(property.property)]?.add(Icd10Helper.stripCodeReferences(property.value))
            }
            notesMap.forEach {
                it.value.takeIf { labelSet -> !labelSet.isEmpty() }?.let { icdNote ->
                    list.add(ICD10NotesData(styledTitle(icdNote.name, noteTitleColor)))
                    icdNote.values?.forEach { note ->
                        note?.let {
                            list.add(ICD10NotesData(Icd10Helper.linkifyCodes(note, linkColor, clickListener).also { noteText ->
                                noteText.setSpan(BulletSpan(15), 0, noteText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                noteText.setSpan(LeadingMarginSpan.Standard(15), 0, noteText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }))
                        }
                    }
                }
            }
        }
        return list
    }
    /**
     * Emits non-empty label sets in sortedNoteKeys order: "name:\n", then each value plus a
     * newline as a bulleted line, then a blank line. TextUtils.concat keeps the spans of its
     * inputs, so links and bullets survive each rewrap. An empty map gives an empty string.
     */
    fun buildNotesText(response: ICDResponse): SpannableString {
        val notesMap = response.notesMap
        var notesText = SpannableString("")
        sortedNoteKeys(notesMap).forEach { title ->
            with(notesMap[title]) {
                if (this != null && !this.isEmpty()) {
                    notesText = SpannableString(TextUtils.concat(notesText, "${this.name}:\n"))
                    this.values?.forEach { noteText ->
                        linkify("$noteText\n").apply { setSpan(BulletSpan(15), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }.let {
                            notesText = SpannableString(TextUtils.concat(notesText, it))
                        }
                    }
                    notesText = SpannableString(TextUtils.concat(notesText, "\n"))
                }
            }
        }
        return notesText
    }
    /**
     * An item without a subcategory gets the full chapter list, numbered from 1: index 0 gives "1.
     * " plus its name. Otherwise, a non-empty response gives one item per child key, labelled with
     * the child's value and sorted with NavigationItemComparator. An empty response gives an empty
     * group.
     */
    fun buildMonographItems(response: ICDResponse, navItem: NavigationItem): BrowseItemGroup =
        BrowseItemGroup().apply {
            when {
                isEmptyDescription(navItem) -> {
                    for (i in 0 until Icd10Helper.getChapterRanges().size) {
                        val chapterRange = Icd10Helper.getChapterRanges()[i][0]
                        val chapterName = Icd10Helper.getChapterRanges()[i][1]
                        val item = epoc.navigationManager.resolveNavigationItem("epoc://icd10/monograph/$chapterRange")
                        item.extra =  "${i + 1}. $chapterName"
                        addItem(item)
                    }
                }
                !response.isEmpty() -> {
                    ArrayList<String>(response.children.keys).forEach { key ->
                        response.children[key]?.apply {
                            val item = epoc.navigationManager.resolveNavigationItem("epoc://icd10/monograph/$key")
                            item.extra = this
                            addItem(item)
                        }
                    }
                    Collections.sort(items, NavigationItemComparator())
                }
            }
        }

    fun isItemSaved(): Boolean = icd10Repo.isBookmarked(currentItem)

    // keys in alphabetical order, with the "#note" entry moved to the end
    private fun sortedNoteKeys(notesMap: HashMap<String, LabelSet>): ArrayList<String> =
        notesMap.keys.toMutableList().let {
            // Natural String order, so uppercase keys sort before lowercase ones. remove is true
            // only when "#note" was present, so it is appended once, and only then.
            it.sort()
            if (it.remove("#note"))
                it.add("#note")
            ArrayList(it)
        }

    /**
     * Bold, 1.2 times the size, and tinted across the whole title.
     */
    private fun styledTitle(title: String, color: Int) =
        SpannableString(title).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(1.2f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(color), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    /**
     * Links take the blue_searchtext color, and a tap posts its code to searchText.
     */
    private fun linkify(text: String): SpannableString =
        Icd10Helper.linkifyCodes(text,
            ContextCompat.getColor(epoc, R.color.blue_searchtext),
            { searchText.setValue(it) })


    /**
     * Changes only ICD-10 category items. The label is item.extra unless that equals the
     * datasource title, in which case extraInfo is used. The map is serialized as JSON under
     * "icd10" and merged back into the item. Every put goes through extraInfoMap, so getExtraInfo
     * must run first or none of them are stored.
     */
    fun enrichNavItem(item: NavigationItem, extraInfo: String, extraInfoBundle: Bundle): NavigationItem {
        var source = extraInfo
        if (item.isIcd10Category()) {
            if (!item.extra.equals(epoc.getString(R.string.datasource_title_icd10), ignoreCase = true))
                source = item.extra

            for (chapter in Icd10Helper.getChapterRanges()) {
                // Each chapter range string must contain a hyphen, or the [1] index throws.
                val startCode = chapter[0].split("-")[0].trim()
                val endCode = chapter[0].split("-")[1].trim()

                if (item.subcategory != null && item.subcategory.equals(chapter[0], ignoreCase = true)) {
                    // Removes a leading chapter number, so "3. Title" becomes "Title".
                    extraInfoMap?.put("Chapter Title", source.replace(Regex("^[0-9]+\\.\\s*"), ""))
                    extraInfoMap?.put("Chapter Block", item.subcategory.toString())

                } else if (item.subcategory != null && item.subcategory!!.contains("-")) {

                    val chapterStartCode = item.subcategory!!.split("-")[0].trim()
                    val chapterEndCode = item.subcategory!!.split("-")[1].trim()
                    // This is a plain string comparison: with "A15-A19" inside chapter "A00-B99",
                    // "A15" >= "A00" and "A19" <= "B99", so it is recorded as a sub
                    // classification.
                    if (chapterStartCode.compareTo(startCode) >= 0 && chapterEndCode.compareTo(endCode) <= 0) {
                        extraInfoMap?.put("Sub Classification", source)
                        extraInfoMap?.put("Block", item.subcategory.toString())
                    }
                }
            }

            if (item.subcategory != null) {
                // A subcategory with no hyphen and no dot is treated as a disease code. One with a
                // dot is treated as a sub code.
                if (!(item.subcategory!!.contains("-") || item.subcategory!!.contains("."))) {
                    extraInfoMap?.put("Disease Classification", source)
                    extraInfoMap?.put("Block Code", item.subcategory.toString())
                }

                if (item.subcategory!!.contains(".")) {
                    extraInfoMap?.put("Disease Sub Classification", source)
                    extraInfoMap?.put("Disease Sub Classification Code", item.subcategory.toString())
                }
            }

            val sourceLabel = if (item.extra.equals("ICD-10", ignoreCase = true)) "Search" else "Browse"
            // An existing "Source", such as "Search" from trackChapterView or a value read back
            // from the bundle, is kept.
            if (extraInfoMap?.get("Source") == null)
                extraInfoMap?.put("Source", sourceLabel)

            //add map to extra info bundle
            val gson = Gson()
            val json = gson.toJson(extraInfoMap)
            extraInfoBundle.putString("icd10", json)

            //Update the new nav item with extra info
            item.mergeBundle(extraInfoBundle)

        }
        return item
    }

    /**
     * Shared cache, replaced on each getExtraInfo call and mutated by enrichNavItem and
     * trackChapterView.
     */
    private var extraInfoMap: LinkedHashMap<String, String>? = null
    /**
     * Parses the "icd10" JSON from the bundle. Gson returns null when that key is absent, and then
     * a default map is built with the event ID and every field set to "N/A". The navigation event
     * is posted only for such a freshly built map.
     */
    fun getExtraInfo(navItem: NavigationItem, extraInfoBundle: Bundle, specialty: String?): LinkedHashMap<String, String> {
        with(Gson()) {
            extraInfoMap = fromJson(extraInfoBundle.getString("icd10"), object: TypeToken<LinkedHashMap<String, String>>(){}.type)
            if (extraInfoMap == null) {
                extraInfoMap = linkedMapOf()
                extraInfoMap!!["Event ID"] = "taxo526.0"
                extraInfoMap!!["Chapter Title"] = "N/A"
                extraInfoMap!!["Chapter Block"] = "N/A"
                extraInfoMap!!["Sub Classification"] = "N/A"
                extraInfoMap!!["Block"] = "N/A"
                extraInfoMap!!["Disease Classification"] = "N/A"
                extraInfoMap!!["Block Code"] = "N/A"
                extraInfoMap!!["Disease Sub Classification"] = "N/A"
                extraInfoMap!!["Disease Sub Classification Code"] = "N/A"

                if (navItem.subcategory != null && navItem.subcategory.toString().isNotEmpty()) {
                    if (navItem.extra.equals(epoc.getString(R.string.datasource_title_icd10), ignoreCase = true)) {
                        if (specialty != null) {
                            navigationEvent.setValue(Pair(navItem, specialty))
                        }
                    }
                }
            }
        }

        return extraInfoMap as LinkedHashMap<String, String>
    }
    /**
     * True only for a non-null item whose subcategory is null or empty. A null item gives false.
     */
    fun isEmptyDescription(p: NavigationItem?): Boolean =
        if (p != null) !(p.subcategory != null && p.subcategory.toString().isNotEmpty()) else false

    /**
     * Empty subcategories sort after non-empty ones, and non-empty ones compare lexicographically,
     * so "A00-A09" comes before "A15-A19". If either subcategory is null, the two count as equal.
     */
    class NavigationItemComparator : Comparator<NavigationItem> {
        override fun compare(lhsItem: NavigationItem, rhsItem: NavigationItem): Int {
            val lhs = lhsItem.subcategory
            val rhs = rhsItem.subcategory

            when {
                lhs != null && rhs != null -> {
                    val lhsEmpty = lhs.isEmpty()
                    val rhsEmpty = rhs.isEmpty()
                    return when {
                        lhsEmpty && rhsEmpty -> 0
                        lhsEmpty -> 1
                        rhsEmpty -> -1
                        else -> lhs.compareTo(rhs)
                    }
                }
                else -> return 0
            }
        }
    }
}
