package com.melsanex.activities.account.model

/**
 * The abbreviations content file: {"content": {"rows": [["abbr", "details"], ...]}}.
 */
class AbbreviationsJsonModel(var content: Row)
