/*
 * Pairs a text label with a count in two package-visible fields.
 */
package com.midero.theme.contacts;

public final class ContactRecord
{

    String label;
    int count;

    public ContactRecord(String label, int count) {
        this.label = label;
        this.count = count;

    }
}
