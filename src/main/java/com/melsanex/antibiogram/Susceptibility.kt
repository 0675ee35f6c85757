package com.melsanex.antibiogram

/**
 * How many of the organism's isolates the drug was found to work on, in percent. Instances compare by identity only.
 */
class Susceptibility(val percent: Int?)
