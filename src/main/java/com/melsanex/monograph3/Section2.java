/*
 * Declares an empty abstract type that subclasses can use as a common base.
 */
package com.melsanex.monograph3;

public abstract class Section2 {
}
