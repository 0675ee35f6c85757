package com.melsanex.activities.upsell

// A generic class that contains data and status about loading this data.
class UpsellResult<T> constructor(val status: UpsellStatus, val data: T?, val message: String?)
