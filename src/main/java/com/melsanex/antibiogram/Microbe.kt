package com.melsanex.antibiogram

/**
 * The organism a drug list is for, named as the organism list names it. Instances compare by identity only.
 */
class Microbe(val title: String?, val displayName: String?)
