package com.melsanex.antibiogram

/**
 * Declares no properties; instances compare by identity only.
 */
class Susceptibility
