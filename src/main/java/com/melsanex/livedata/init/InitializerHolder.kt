/*
 * Process-wide mutable slot for one ContextInitializer, null until assigned.
 */
package com.melsanex.livedata.init

object InitializerHolder {
    var initializer: ContextInitializer? = null
}
