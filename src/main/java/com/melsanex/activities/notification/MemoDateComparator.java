/*
 * Singleton comparator for DocAlert objects whose ordering comes entirely from
 * NotificationManager2.access$1900. It implements both java.util.Comparator and the j$.util
 * variant, and forwards every chaining default method to the Comparator$_CC helpers with itself as
 * the base comparator.
 */
package com.melsanex.activities.notification;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

import com.melsanex.data.model.DocAlert;

public final class MemoDateComparator implements Comparator, j$.util.Comparator {
    /**
     * Shared stateless instance; the private constructor makes this the only one.
     */
    public static final MemoDateComparator INSTANCE = new MemoDateComparator();

    private MemoDateComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast to DocAlert, so any other element type fails with
        // ClassCastException; null elements reach access$1900 as null.
        return NotificationManager2.access$1900((DocAlert) obj, (DocAlert) obj2);
    }

    @Override
    public Comparator reversed() {
        // Returns a comparator with the opposite sign of compare, built by the helper rather than
        // by this class.
        return Comparator$_CC.$default$reversed(this);
    }

    @Override
    public Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    @Override
    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction function) {
        return Comparator$_CC.$default$thenComparingDouble(this, function);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction function) {
        return Comparator$_CC.$default$thenComparingInt(this, function);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction function) {
        return Comparator$_CC.$default$thenComparingLong(this, function);
    }
}
