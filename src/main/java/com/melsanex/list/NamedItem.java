/*
 * Immutable list entry with a numeric order and a label; the label is used as its displayed key.
 * Equality and hashing use both order and label, treating two null labels as equal. Sorting
 * compares labels alone, ignoring case, so two unequal items can compare as 0.
 */
package com.melsanex.list;

public final class NamedItem extends ListItem implements Comparable<NamedItem> {
    private final int order;
    private final String label;

    public NamedItem(int order, String label) {
        this.order = order;
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The exact-class check means no subclass instance ever equals a NamedItem.
        if (null ==o || NamedItem.class != o.getClass()) {
            return false;
        }

        NamedItem other = (NamedItem) o;
        if (this.order != other.order) {
            return false;
        }

        return label != null ? label.equals(other.label) : null == other.label;
    }

    @Override
    public int hashCode() {
        int result = this.order;
        // Standard 31-multiplier hash that gives a null label 0, so it agrees with equals.
        result = (31 * result) + (null != label ? label.hashCode() : 0);
        return result;
    }

    @Override
    public String getKey() {
        return this.label;
    }

    @Override
    public int compareTo(NamedItem o) {
        // The order field does not affect sorting; e.g. "apple" and "Apple" compare as equal.
        return this.label.compareToIgnoreCase(o.getKey());
    }
}
