package com.melsanex.antibiogram

/**
 * The place of an antibiogram: the zip code it was asked for. Instances compare by identity only.
 */
class Location(val zip: String?)
