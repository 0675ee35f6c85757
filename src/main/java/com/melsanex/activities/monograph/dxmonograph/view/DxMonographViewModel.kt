/*
 * Loads a diagnosis monograph as JSON, from the repository cache or from the network, parses it
 * with Gson into `dxMonographJSON`, and builds `sectionsMap`, which maps group titles to section
 * lists using a layout chosen by the numeric subcategory and the remote config. `openMonograph`
 * has to run first: it sets `uri` and `navigationItem`, and nearly every other method reads them
 * or the parsed model. Observers follow progress through three LiveData objects: `loadedState` for
 * loading, `guidelinesState` for guidelines availability and `linkEvents` for tapped links. Views
 * are sorted into integer type codes, and HTML is produced by filling placeholders in bundled
 * asset templates. Analytics events are tagged with the monograph title and the section label.
 */
package com.melsanex.activities.monograph.dxmonograph.view

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.monograph.dxrepository.DxMonographRepository
import com.melsanex.activities.monograph.sectionorder.MonographSectionOrder
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.monograph2.MonographSectionResolver
import com.melsanex.monograph3.ResultType
import com.melsanex.api.request.UrlRequest
import com.melsanex.data.Constants
import com.melsanex.data.sqllite.data.DbDirtyList
import com.melsanex.core.DataUpdateManager
import com.melsanex.core.NavigationItem
import com.melsanex.data.model.dx.DxMonographListRecyclerItem
import com.melsanex.data.model.dx.DxMonographModel
import com.melsanex.data.model.dx.MediaModel
import com.melsanex.logging.EpocLogger
import com.melsanex.remoteconfig.util.RemoteConfigManager
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DxMonographViewModel(
    analyticsTrackingManager: TrackerRegistry,
    application: Application,
    dxMonographRepository: DxMonographRepository,
    remoteConfigManager: RemoteConfigManager,
    jtbdMonographHelper: MonographSectionResolver,
    monographNotesRepository: MonographNotesRepository,
) : AppViewModel(application) {

    /**
     * Set only by `openMonograph`, so `getUri` throws if called before it.
     */
    private lateinit var uri: String
    /**
     * Becomes true once a `type_full` layout has been built and is never reset afterwards.
     */
    private var orderApplied: Boolean = false
    private val analyticsTracker = analyticsTrackingManager
    private val dxMonographRepository: DxMonographRepository = dxMonographRepository
    private val remoteConfigManager: RemoteConfigManager = remoteConfigManager
    private val jtbdMonographHelper: MonographSectionResolver = jtbdMonographHelper
    private val monographNotesRepository: MonographNotesRepository = monographNotesRepository
    lateinit var navigationItem: NavigationItem
    /**
     * Set to false while a network fetch is in flight and to true after parsing; a cache hit sets
     * it to true directly.
     */
    private var loadedState = MutableLiveData<Boolean>()
    /**
     * Written only in the `type_full` branch of `buildSectionMap`, and only when the remote config
     * has mappings.
     */
    private val guidelinesState = MutableLiveData<Boolean>()
    /**
     * Replaced as a whole on every parse; keys are group titles, values are section titles or ids.
     */
    private var sectionsMap = HashMap<String, List<String>>()
    lateinit var dxMonographJSON: DxMonographModel
    private var title: String = ""
    private var headerTitle: String = ""
    private var monographSource: String? = ""
    /**
     * Limit on media items shown before `getMediaItems` appends the "view images" entry.
     */
    private val maxImageToShow: Int = 3
    private var sectionId: String = ""
    private var contentId: String = ""
    private val monographBasePath: String = "/dx/monograph/"
    private var linkEvents = MutableLiveData<UrlRequest>()
    /**
     * These prefixes let `resolveBaseUri` rebuild a base URI that always starts with https.
     */
    private val httpsPrefix = "https://"
    private val httpPrefix = "http://"

    /**
     * The subcategory must parse as an Int, otherwise `parseInt` throws. The same string also
     * serves as the monograph id in `openMonograph`.
     */
    private fun updateTitleAndSections() {
        navigationItem.extra = getTitle(dxMonographJSON)
        val resultGroup = Integer.parseInt(navigationItem.subcategory!!)
        sectionsMap = buildSectionMap(
            dxMonographJSON,
            resultGroup,
            MonographSectionOrder(getApplication(), remoteConfigManager)
        )
    }

    /**
     * Leaves `title` unchanged when the section has no remote title, so an earlier value can
     * persist.
     */
    private fun resolveDisplayTitle(sectionName: String) {
        val remoteSectName = MonographSectionOrder(getApplication(), remoteConfigManager).sectionTitles[sectionName]
        if (!remoteSectName.isNullOrEmpty()) title = remoteSectName
    }

    /**
     * The model is assigned before `updateTitleAndSections`, which reads it. `loadedState` is set
     * last, so observers see the sections already built.
     */
    private fun parseMonograph(json: String) {
        dxMonographJSON = Gson().fromJson(json, DxMonographModel::class.java)
        updateTitleAndSections()
        loadedState.setValue(true)
    }

    fun getTitle(dxMonographJSON: DxMonographModel): String {
        return dxMonographJSON.title
    }

    fun getSectionNames(): List<String> {
        return ArrayList<String>(sectionsMap.keys)
    }

    fun isImagesView(imageName: String): Boolean {
        return (imageName == getApplication<Epoc>().resources.getString(R.string.view_images))
    }

    /**
     * Tries the cache first. A null or empty entry goes to the network, but only when connected;
     * offline with no cache, nothing happens and `loadedState` keeps its old value.
     */
    fun fetchMonograph(id: String) {
        val cached: String? = dxMonographRepository.loadMonograph(id)
        if (cached != null && !cached.isEmpty()) {
            parseMonograph(cached)
        } else if (Constants.NetworkInfo.isConnected()) {
            loadedState.setValue(false)
            // This local container is disposed only in the success callback; on error the
            // exception is just printed and `loadedState` stays false.
            val disposables = CompositeDisposable()
            val subscription = dxMonographRepository
                .fetchMonograph(resolveBaseUri(id), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { json ->
                        dxMonographRepository.saveMonograph(id, monographBasePath, json)
                        parseMonograph(json)
                        disposables.dispose()
                    },
                    { e -> e.printStackTrace() }
                )
            disposables.add(subscription)
        }
    }

    /**
     * For the eval, summary and generic types, the result is one entry keyed by the monograph
     * title: the layout's `sectionsIds` followed by the sections loaded for that type. For
     * `type_full`, each remote mapping (section key to group name) whose key is allowed adds its
     * display title to that group. For example, mappings {a→"Quick Reference", b→"Quick
     * Reference"} with titles a="Overview" and b="Diagnosis" give {"Quick Reference":
     * ["Overview","Diagnosis"]}. Other types give an empty map.
     */
    fun buildSectionMap(
        dxMonographJSON: DxMonographModel,
        resultGroup: Int,
        dxMonographUtil: MonographSectionOrder
    ): HashMap<String, List<String>> {
        val sectionsMap = HashMap<String, List<String>>()
        val resultSet = jtbdMonographHelper.getSectionLayout(resultGroup, remoteConfigManager)
        when (resultSet.type) {
            ResultType.type_eval -> sectionsMap[getTitle(dxMonographJSON)] = (resultSet.sectionsIds + dxMonographUtil.loadEvaluationSections(remoteConfigManager)).toList()
            ResultType.type_summary -> sectionsMap[getTitle(dxMonographJSON)] = (resultSet.sectionsIds + dxMonographUtil.loadOverviewSections(remoteConfigManager)).toList()
            ResultType.type_generic -> sectionsMap[getTitle(dxMonographJSON)] = (resultSet.sectionsIds + dxMonographUtil.loadGenericSections(remoteConfigManager)).toList()
            ResultType.type_full -> {
                val allowedSections = jtbdMonographHelper.loadMonographItems(resultGroup, remoteConfigManager)
                val monographOrder = remoteConfigManager.appRemoteConfig.monographOrder
                val keyTemp = monographOrder?.mappings
                // Mappings are keyed by section key with the group name as value; keys with no
                // entry in `sectionTitles` are skipped.
                keyTemp?.let { map ->
                    if (map.containsKey("guidelines"))
                        // Drops "guidelines" from the mappings map obtained from the config, so it
                        // is never placed in a group; `guidelinesState` reports its availability
                        // instead.
                        map.remove("guidelines")

                    guidelinesState.setValue(allowedSections.contains("guidelines"))
                    for (key in map.keys) {
                        map[key]?.let { value ->
                            if (allowedSections.contains(key)) {
                                val tempValue = dxMonographUtil.sectionTitles[key]
                                tempValue?.let {
                                    // Because the result is a HashMap, group order follows hashing
                                    // rather than config order, and `getSectionNames` returns keys
                                    // in that order.
                                    if (sectionsMap.containsKey(value)) {
                                        sectionsMap[value]?.let {
                                            sectionsMap[value] = it.plus(tempValue)
                                        }
                                    } else {
                                        sectionsMap[value] = mutableListOf(tempValue)
                                    }
                                }
                            }
                        }
                    }
                }
                // Set even when `mappings` is null and the map stays empty.
                orderApplied = true
            }
            else -> {}
        }
        return sectionsMap
    }

    private fun getViewHtml(viewName: String): String {
        // Gives "" both for a missing view and for a view with null html.
        return dxMonographJSON.getView(viewName)?.html ?: ""
    }

    /**
     * "Quick Reference" shows everything except the "Details" subsection, "Detailed Sections"
     * shows only "Details", and any other group shows all. For example, ("Quick Reference", null)
     * gives true and ("Detailed Sections", null) gives false.
     */
    fun isSectionVisible(group: String, subsection: String?): Boolean {
        when (group) {
            "Quick Reference" -> return subsection.isNullOrEmpty() || subsection != "Details"
            "Detailed Sections" -> return subsection != null && subsection == "Details"
        }
        return true
    }

    /**
     * Needs both the parsed model and `navigationItem`, and the subcategory must be numeric.
     */
    fun trackDiseaseMonographView(source: String) {
        val monographName = getTitle(dxMonographJSON)
        val resultGroup = Integer.parseInt(navigationItem.subcategory!!)
        val params = Maps.mapOf(
            "Event ID", "taxo522.0",
            "Disease Name", monographName,
            "Monograph Type", jtbdMonographHelper.resolveSectionLabel(resultGroup, remoteConfigManager),
            "Source", source,
            "Flow", "JTBD Flow"
        )
        analyticsTracker.sendEvent("Diseases - Disease Monograph - View", params)
    }

    fun trackSectionSelect(source: String, sectionName: String) {
        val monographName = getTitle(dxMonographJSON)
        val resultGroup = Integer.parseInt(navigationItem.subcategory!!)
        val params = Maps.mapOf(
            "Event ID", "taxo523.0",
            "Disease Name", monographName,
            "Monograph Type", jtbdMonographHelper.resolveSectionLabel(resultGroup, remoteConfigManager),
            "Source", source,
            "Section Name", sectionName,
            "Flow", "JTBD Flow"
        )
        analyticsTracker.sendEvent("Diseases - Disease Monograph - Section - Select", params)
    }

    fun trackIconClick(action: String, iconClicked: String) {
        val params = Maps.mapOf(
            "Event ID", "taxo524.0",
            "Disease Name", getTitle(dxMonographJSON),
            "Icon Clicked", iconClicked,
            "Action", action,
            "Flow", "JTBD Flow"
        )
        analyticsTracker.sendEvent("Diseases - Disease Monograph - Icons - Click", params)
    }

    /**
     * A null argument keeps the earlier value of its field. The `title` argument goes into
     * `contentId`, not `title`. The query is cut before the navigation lookup, so "a/b?view=x" is
     * looked up as "a/b".
     */
    fun openMonograph(uri: String, source: String?, sectionId: String?, headerTitle: String?, title: String?) {
        this.uri = uri
        monographSource = source
        if (sectionId != null) this.sectionId = sectionId
        if (headerTitle != null) this.headerTitle = stripBangPrefix(headerTitle)
        if (title != null) this.contentId = title
        val actualUri = if (uri.contains("?")) uri.substring(0, uri.indexOf("?")) else uri
        navigationItem = getApplication<Epoc>().getNavigationManager().getNavigationItem(actualUri)
        fetchMonograph(navigationItem.subcategory!!)
    }

    fun removeMonograph() {
        // Passes the current navigation item to the repository's `openNavigationItem`.
        dxMonographRepository.openNavigationItem(navigationItem)
    }

    fun saveMonograph() {
        dxMonographRepository.openLink(navigationItem.url, getTitle(dxMonographJSON))
    }

    fun getContentTitle(): String {
        // Prefers the remote section title set by `resolveDisplayTitle`, and falls back to
        // `contentId`.
        return if (title.length > 0) title else contentId
    }

    fun getOrderedSectionTitle(section: String, resultGroup: Int): String {
        return MonographSectionOrder(getApplication(), remoteConfigManager).findSectionKey(
            section,
            jtbdMonographHelper.resolveSectionLabel(resultGroup, remoteConfigManager),
            remoteConfigManager.appRemoteConfig.monographOrder
        )
    }

    fun isOrderApplied(): Boolean {
        return orderApplied
    }

    fun getGuidelinesState(): MutableLiveData<Boolean> {
        return guidelinesState
    }

    fun handleUrl(url: String): Boolean {
        if (url.startsWith("epoc://")) {
            when {
                url.startsWith("epoc://current?article=") -> linkEvents.setValue(UrlRequest(url, "epoc://current?article="))
                url.startsWith("epoc://current?view=") -> linkEvents.setValue(UrlRequest(url, "epoc://current?view="))
                else -> linkEvents.setValue(UrlRequest(url))
            }
            return true
        } else if (url.startsWith("http")) {
            linkEvents.setValue(UrlRequest(url, "externalView"))
            return true
        }
        return false
    }

    fun getViewQueryParam(uri: String): String {
        // Returns "" when the URI has no `view` parameter.
        return Uri.parse(uri).getQueryParameter("view") ?: ""
    }

    fun getUri(): Uri {
        return Uri.parse(uri)!!
    }

    /**
     * Codes: 4 for citations, 5 or 6 for image views, 2 for a view with empty html, 1 for a
     * missing view or an empty name, 3 for a view with content or a null name. The image check
     * comes before the empty check because image views can have no html. As a side effect `title`
     * is updated, and for an empty view with an empty `defaultTitle` it is also copied into
     * `headerTitle`.
     */
    fun getViewTypeCode(dxMonographJSON: DxMonographModel, viewName: String?, defaultTitle: String): Int {
        var typeCode = 1
        if (viewName != null && !viewName.isEmpty()) {
            resolveDisplayTitle(viewName)
            if (viewName == "citations") {
                resolveDisplayTitle(viewName)
                typeCode = 4
            } else if (isImageView(dxMonographJSON, viewName)) {
                typeCode = getImageViewType(dxMonographJSON, viewName)
            } else if (isEmptyView(dxMonographJSON, viewName)) {
                if (defaultTitle.isEmpty()) {
                    resolveDisplayTitle(viewName)
                    headerTitle = this.title
                }
                typeCode = 2
            } else if (isMissingView(dxMonographJSON, viewName)) {
                typeCode = 1
            } else {
                typeCode = 3
            }
        } else if (viewName == null) {
            typeCode = 3
        }
        return typeCode
    }

    fun stripBangPrefix(title: String): String {
        // When the trimmed title starts with "!", every "!" is removed, not only the first, so
        // "!Foo!" becomes "Foo"; leading spaces are kept.
        return if (title.trim().startsWith("!")) {
            title.replace("!", "")
        } else title
    }

    fun isImageView(dxMonographJSON: DxMonographModel, viewName: String): Boolean {
        return if (viewName == "dxImageList" || viewName == "dxImageDetails") true
        else {
            val view = dxMonographJSON.getView(viewName)
            view != null && view.type == "image"
        }
    }

    fun getImageViewType(dxMonographJSON: DxMonographModel, viewName: String): Int {
        // Fixed names map to 5 (list) or 6 (details). Other views get 5 only with more than one
        // image ref, and a missing view gets 6.
        return if (viewName == "dxImageList") 5
        else if (viewName == "dxImageDetails") 6
        else {
            val view = dxMonographJSON.getView(viewName)
            if (view != null && view.imageRefs.size > 1) 5 else 6
        }
    }

    fun getFirstImageRef(dxMonographJSON: DxMonographModel, viewName: String?): String? {
        // `viewName` must be non-null; a present refs list is read at index 0, so it must not be
        // empty.
        val view = dxMonographJSON.getView(viewName!!)
        if (view != null) {
            val refs = view.imageRefs
            if (refs != null) return refs[0]
        }
        return null
    }

    fun getImageRefsJoined(dxMonographJSON: DxMonographModel, viewName: String): String? {
        val view = dxMonographJSON.getView(viewName)
        if (view != null) {
            val refs = view.imageRefs
            // `joinToString` uses its default ", " separator, so ["2","5"] becomes "2, 5".
            if (refs != null) return refs.joinToString()
        }
        return null
    }

    fun isMissingView(dxMonographJSON: DxMonographModel, viewName: String?): Boolean {
        // False for a null name, so a null name never counts as missing.
        return (viewName != null && dxMonographJSON.getView(viewName) == null)
    }

    /**
     * False when the view is absent, so a missing view is never reported as empty; null html and
     * "" both count as empty.
     */
    fun isEmptyView(dxMonographJSON: DxMonographModel, viewName: String?): Boolean {
        val view = dxMonographJSON.getView(viewName!!)
        if (view != null) {
            val html = view.html
            return html == null || html.length == 0
        }
        return false
    }

    fun getMonographSource(): String? {
        return monographSource
    }

    fun getSectionId(): String {
        return sectionId
    }

    fun isSaved(): Boolean {
        return dxMonographRepository.isNavigationItemSaved(navigationItem)
    }

    fun hasNotes(): Boolean {
        // Notes are looked up by the navigation item's URL; an empty note text counts as no notes.
        return monographNotesRepository
            .getNoteText(navigationItem.url)
            .length > 0
    }

    /**
     * With null `imageRefs` all media is returned. Otherwise each ref is a trimmed index into
     * `media`, and its text is stored in `tempIndex`. With `toShow` and more than three results,
     * five items become the first three plus one "view images" entry, four in all.
     */
    fun getMediaItems(
        dxMonographJSON: DxMonographModel,
        toShow: Boolean,
        imageRefs: List<String>?
    ): List<MediaModel> {
        val mediaItems = dxMonographJSON.media
        val results: ArrayList<MediaModel> = ArrayList<MediaModel>()
        if (imageRefs == null) {
            for (mediaItem in mediaItems) {
                results.add(mediaItem)
            }
        } else {
            for (ref in imageRefs) {
                // A ref that is not numeric, or is out of range, throws here.
                val mediaItem = mediaItems[ref.trim().toInt()]
                mediaItem.tempIndex = ref.trim()
                results.add(mediaItem)
            }
        }
        if (toShow && results.size > maxImageToShow) {
            // `subList` is backed by `results`, so the `add` below inserts into `results` at index
            // 3, and the returned list sees it.
            val smallList = results.subList(0, maxImageToShow)
            // Placeholder entry that opens the full image list
            smallList.add(
                MediaModel(
                    getApplication<Epoc>().resources.getString(R.string.view_images),
                    getApplication<Epoc>().resources.getString(R.string.view_images),
                    getApplication<Epoc>().resources.getString(R.string.view_images),
                    getApplication<Epoc>().resources.getString(R.string.view_images),
                    getApplication<Epoc>().resources.getString(R.string.view_images),
                    getApplication<Epoc>().resources.getString(R.string.view_images),
                    getApplication<Epoc>().resources.getString(R.string.view_images)
                )
            )
            return smallList
        }
        return results
    }

    /**
     * Flattens the view into a header row followed by its cells, for each section in turn.
     * `processHeaders` runs first so each section's `headerTitle` can be resolved. A missing view
     * gives an empty list.
     */
    fun getListItems(dxMonographJSON: DxMonographModel, viewName: String, defaultTitle: String): List<DxMonographListRecyclerItem> {
        val results = ArrayList<DxMonographListRecyclerItem>()
        val view = dxMonographJSON.getView(viewName)
        view?.processHeaders()
        if (view != null) {
            for (section in view.sections) {
                section.headerText = section.headerTitle(defaultTitle).toString()
                results.add(section)
                for (cell in section.cells) {
                    results.add(cell)
                }
            }
        }
        return results
    }

    fun getLinkEvents(): MutableLiveData<UrlRequest> {
        return linkEvents
    }

    fun getSectionsMap(): HashMap<String, List<String>> {
        return sectionsMap
    }

    fun getCitationsHtml(articleId: String?, dxMonographJSON: DxMonographModel): String {
        var html: String = ""
        // A non-empty id must be numeric, since `toInt` throws otherwise; null or "" renders every
        // citation.
        if (articleId != null && articleId.length > 0) {
            html = getArticleCitationsHtml(articleId.toInt(), dxMonographJSON)
        } else {
            html = getAllCitationsHtml(dxMonographJSON)
        }
        return html
    }

    fun getArticleCitationsHtml(articleId: Int, dxMonographJSON: DxMonographModel): String {
        var html = ""
        try {
            html = dxMonographRepository.readAsset("dxCitations.html")
            // When no article matches the id, `listOf(null)` serializes to "[null]".
            val article = dxMonographJSON.citations.articles.firstOrNull { it.id == articleId }
            val articleJson = Gson().toJson(listOf(article))
            html = html.replace("\$[citations]\$", articleJson)
            html = html.replace("\$[onlineRefs]\$", "[]")
            // Online references are left as an empty array, and the "References" heading div is
            // removed for the single-article view.
            return html.replace("<div class=\"cellTitle\">References</div>", "")
        } catch (e: Exception) {
            EpocLogger.error(e)
        }
        // On failure, returns whatever was built before the exception: "" or the unfilled
        // template.
        return html
    }

    fun getAllCitationsHtml(dxMonographJSON: DxMonographModel): String {
        var html = ""
        try {
            html = dxMonographRepository.readAsset("dxCitations.html")
            val articles = dxMonographJSON.citations.articles
            val onlineRefs = dxMonographJSON.citations.onlineRefs
            // Each placeholder receives a JSON array, and "[]" is used when the list is null or
            // empty, so the template always gets valid JSON.
            html = if (!onlineRefs.isNullOrEmpty()) {
                val onlineRef = Gson().toJson(onlineRefs)
                html.replace("\$[onlineRefs]\$", onlineRef)
            } else {
                html.replace("\$[onlineRefs]\$", "[]")
            }
            html = if (!articles.isNullOrEmpty()) {
                val article = Gson().toJson(articles)
                html.replace("\$[citations]\$", article)
            } else {
                html.replace("\$[citations]\$", "[]")
            }
        } catch (e: Exception) {
            EpocLogger.error(e)
        }
        return html
    }

    fun getContentHtml(viewName: String?, content: String?): String {
        var html = ""
        try {
            html = dxMonographRepository.readAsset("dxContentView.html")
            // The body comes from the view's html when `viewName` is given, otherwise from
            // `content`, with "" when both are null.
            html = html.replace("@body", if (viewName != null) getViewHtml(viewName) else content ?: "")
            // The header shows only when `headerTitle` is non-empty and differs from
            // `getContentTitle()`; otherwise the whole header div is removed from the template.
            html = if (headerTitle.length > 0 && headerTitle != getContentTitle()) {
                html.replace("@title", headerTitle.capitalize())
            } else {
                html.replace("<div class=\"header\">@title</div>", "")
            }
        } catch (e: Exception) {
            EpocLogger.error(e)
        }
        return html
    }

    fun getHeaderTitle(): String {
        return headerTitle
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadedState
    }

    // Base URI to load the monograph with the given id from: the stored record's base URI
    // when it passes validation, else the dx base URI from the settings
    fun resolveBaseUri(idMonograph: String): String {
        val epoc = getApplication<Epoc>()
        val monographDAO = epoc.databaseManager
        // Looks up the stored "dx" record for this id in the app database.
        val monograph = monographDAO.getDirtyListItem(idMonograph, "dx")
        var baseUrl = ""

        if (monograph != null) {
            // Checks whether the update zip holds this monograph, using a `DbDirtyList` built from
            // the record's fields.
            val cacheCleaner = DataUpdateManager.getMonographFromZipUsingDirtyList(DbDirtyList(monograph.env,
                monograph.id, monograph.type, monograph.baseUri, monograph.endpoint, monograph.action))

            // The record's base URI is used only when the update zip does not hold the monograph.
            // Otherwise baseUrl stays "" and does not fall back to the settings.
            if (cacheCleaner == null) {
                baseUrl = httpsPrefix + monograph.baseUri.replace(httpsPrefix, "")
                                            .replace(httpPrefix, "")
            }

        } else {
            val sectionOrder = MonographSectionOrder(epoc, remoteConfigManager)
            val epocConfig = epoc.appPreferences
            val dxBaseUri = epocConfig.dxBaseUri
            // With no stored record, the base URI comes from the settings' `dxBaseUri` after
            // `trimDxBaseUri`.
            baseUrl = sectionOrder.trimDxBaseUri(dxBaseUri)
        }

        return baseUrl
    }
}
