package com.melsanex.auth.models

/**
 * The ad packages an account's entitlements may list (entitlements.adPackages holds their ids).
 */
enum class AdPackage(val id: String) {
    MM("MM"),
    HSM("HSM"),
    HTD("HTD")
}
