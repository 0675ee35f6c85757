/*
 * Maps a NavigationItem to the route resolver that then picks its destination activity.
 * resolveTarget switches on the item's category first, and hands the contextual-link category
 * "online.melsanex.com" to resolveContextualLinkTarget, which switches on the path instead. When
 * no branch yields a resolver, a chain of fallback checks on the category, path and URL runs, and
 * the result can still be null. Resolvers that need configuration receive the AppConfigManager,
 * which the init block injects from the app component.
 */
package com.melsanex.navigation

import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem
import com.melsanex.core.tile.TileItemMgr
import com.melsanex.navigation2.NavigationRouter
import javax.inject.Inject

class NavRouter(
    private val epoc: Epoc,
    private val analyticsTrackingManager: TrackerRegistry
) {

    /**
     * This field is filled by the inject call in init; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var configManager: AppConfigManager

    init {
        this.epoc.appComponent.inject(this)
    }

    /**
     * Returns null for any path not listed, which lets resolveTarget fall through to its fallback
     * checks; each call builds a new resolver.
     */
    private fun resolveContextualLinkTarget(navItem: NavigationItem): BaseRouteResolver? {
        return when (navItem.path) {
            "contextuallink/home" -> {
                HomeNavTarget()
            }
            "contextuallink/reference" -> {
                HomeTileRouteResolver(configManager)
            }
            "contextuallink/drugs" -> {
                DrugRouteResolver()
            }
            "contextuallink/diseases" -> {
                ContentRouteResolver(epoc)
            }
            "guidelines", "contextuallink/guidelines" -> {
                GuidelinesNavTarget(configManager)
            }
            "medCalc", "medical-calculators", "contextuallink/medCalc" -> {
                NavigationRouter()
            }

            "contextuallink/specialty" -> {
                SpecialtyNavTarget(configManager)
            }
            "upgrade", "contextuallink/upgrade" -> {
                UpsellRouteResolver(configManager, epoc)
            }
            "bugsanddrugs",
            "contextuallink/bugsanddrugs" -> {
                BugsAndDrugsRouteResolver(configManager)
            }

            "contextuallink/news" -> {
                SpecialtyAlertsRouteResolver(configManager)
            }

            "contextuallink/covid-19" -> {
                CovidRouteResolver()
            }
            "cme", "contextuallink/cme", "contextuallink/cme/activity" -> {
                CmeRouteResolver(configManager)
            }

            "interaction-check" -> {
                // Rewrites the caller's item in place, so the drug resolver and the later
                // getNavItemText call in resolveTarget both see "interactions" rather than
                // "interaction-check".
                navItem.path = "interactions"
                DrugRouteResolver()
            }

            "contextuallink/favorites" -> {
                FavoritesNavTarget(configManager)
            }
            "contextuallink/account" -> {
                AccountRouteResolver(configManager)
            }
            else -> {
                null
            }
        }

    }

    /**
     * Returns null when neither the category switch nor any fallback matches, so callers must
     * handle a null result.
     */
    fun resolveTarget(navItem: NavigationItem): BaseRouteResolver? {

        var target: BaseRouteResolver? = null
        // A missing category sends the user to login before any other check is made.
        if (navItem.category == null) {
            return LoginNavTarget()
        }

        // This when has no else branch, so an unlisted category leaves target null and drops
        // through to the fallbacks below.
        when (navItem.category) {
            "bugsanddrugs" -> {
                target =
                    BugsAndDrugsRouteResolver(configManager)
            }
            "screen" -> {
                target = AppMenuRouteResolver(configManager)
            }
            "feedback" -> {
                target = FeedbackNavTarget(configManager)
            }
            "rx" -> {
                target = DrugRouteResolver()
            }
            "dx" -> {
                target = ContentRouteResolver(epoc)
            }
            "lab" -> {
                target = ContentRouteResolver(epoc)
            }
            "id" -> {
                target = ContentRouteResolver(epoc)
            }
            "upgrade" -> target = UpsellRouteResolver(configManager, epoc)

            "prefs" -> {
                target = FormularyRouteResolver()
            }

            "calc" -> {
                target = CalculatorNavTarget()
            }
            "dictionary" -> {
                target = DictionaryNavTarget()
            }
            "dav2" -> {
                target = SpecialtyNavTarget(configManager)
            }
            "cme" -> {
                target = CmeRouteResolver(configManager)
            }
            "help" -> {
                target = HelpNavTarget()
            }
            "home" -> {
                target = HomeNavTarget()
            }

            "icd10" -> {
                target = Icd10NavTarget(configManager)
            }
            "guidelines", "contextuallink/guidelines" -> {
                target = GuidelinesNavTarget(configManager)
            }
            "about" -> {
                target = AboutRouteResolver()
            }

            "agile" -> {
                target = AgileMessageRouteResolver()
            }
            "covid-19" -> {
                target = CovidRouteResolver()
            }
            "update" -> {
                target = UpdateRouteResolver()
            }

            "pictureQuiz" -> {
                target = PictureQuizRouteResolver()
            }

            "homescreenmsg" -> {
                target = HomeScreenMessageNavTarget()
            }
            "browser" -> {
                target  = BrowserRouteResolver()
            }
            "cnmobile" -> {
                target = DirectoryRouteResolver()
            }
            "ep", "mfr" -> {
                target = CommercialRouteResolver()
            }
            "online.melsanex.com" -> {
                // This may return null, in which case the fallback checks still run on the same
                // item.
                target = resolveContextualLinkTarget(navItem)
            }
        }

        // Read after the switch, so it reflects any path rewrite made by
        // resolveContextualLinkTarget.
        val navItemText = getNavItemText(navItem)
        if (target == null) {

            // The fallbacks are tried in order and the first match wins; "tables" and "realTables"
            // match regardless of case, unlike every other comparison in this method.
            if ("tables".equals(navItem.category, ignoreCase = true) || "realTables".equals(
                    navItem.category,
                    ignoreCase = true
                )
            ) {
                target = DynamicRouteResolver()
            } else if (navItem.category == "tileapp" && navItemText != null) {
                // A tileapp item gets the web-app resolver only when the tile manager finds an
                // external URL for its path; otherwise target stays null.
                val tile = TileItemMgr.getInstance().getDiscoveredTileExternalURL(navItemText)
                if (tile != null) {
                    target = WebAppNavTarget()
                }
            } else if (navItem.category == "clinical" && navItemText == "list") {
                target = MedicalDevicesProductClassNavTarget()
            } else if (navItemText != null && navItemText == "epoc/clinical/rx/ProductClass") {
                target = MedicalDevicesProductNavTarget()
            } else if (navItem.url.contains("clinical")) {
                target = MedicalDevicesMonographNavTarget()
            }
        }

        return target
    }

    /**
     * Treats a null path and an empty path alike by returning null for both, so callers need only
     * a null check.
     */
    fun getNavItemText(navItem: NavigationItem): String? {

        var pathKey: String? = null
        if (navItem.path != null && navItem.path.isNotEmpty()) {
            pathKey = navItem.path
        }

        return pathKey
    }
}
