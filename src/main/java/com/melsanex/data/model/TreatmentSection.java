/*
 * A Section that takes an explicit title and carries an extra, writable flag string.
 */
package com.melsanex.data.model;

public class TreatmentSection extends Section {

    public String flag;

    public TreatmentSection(String id, String title, String flag, Content content) {
        super(id, title, content);
        this.flag = flag;
    }

}
