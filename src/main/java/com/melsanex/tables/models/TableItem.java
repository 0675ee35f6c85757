/*
 * A list entry that pairs a display name with a numeric id and can travel between screens in
 * Intents as a Parcelable. The list key and the sort order both use the name, compared without
 * regard to case. Equality and hashing use both name and id.
 */
package com.melsanex.tables.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.list.ListItem;

/**

 The list item for a table.

 */
public final class TableItem extends ListItem implements Parcelable, Comparable<TableItem> {

    private final String name;
    private final int id;

    public TableItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, name then id. Changing one
     * order without the other scrambles the item.
     */
    protected TableItem(Parcel in) {
        name = in.readString();
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeInt(id);
    }

    public static final Creator<TableItem> CREATOR = new Creator<TableItem>() {

        @Override
        public TableItem createFromParcel(Parcel in) {
            return new TableItem(in);
        }

        @Override
        public TableItem[] newArray(int size) {
            return new TableItem[size];
        }
    };

    @Override
    public String getKey() {
        return name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    @Override
    public int compareTo(TableItem o) {
        // The comparison ignores case, so "beta" sorts after "Alpha". Also, "ALPHA" compares equal
        // to "alpha" here, even though equals treats those two as different.
        return name.compareToIgnoreCase(o.getName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TableItem item = (TableItem) o;

        if (id != item.id) return false;
        return name != null ? name.equals(item.name) : item.name == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Uses the usual 31 multiplier. For example, a name hash h and id 7 give 31*h + 7, which
        // stays consistent with equals because both use the same two fields.
        result = 31 * result + id;
        return result;
    }

    @Override
    public String toString() {
        return "TableItem{" +
                "name='" + name + '\'' +
                ", id=" + id + '}';
    }
}
