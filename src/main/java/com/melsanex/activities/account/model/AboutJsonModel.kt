package com.melsanex.activities.account.model

/**
 * The about content file: {"content": {"text": "..."}}.
 */
class AboutJsonModel(var content: Content) {
    class Content(var text: String)
}
