/*
 * Orders contact records by count, highest first, and equal counts compare as 0. For example,
 * counts 5, 2, 9 sort as 9, 5, 2.
 */
package com.midero.theme.contacts;

import java.util.Comparator;

public final class ContactRecordComparator implements Comparator {
	public final int compare(Object first, Object second) {
		ContactRecord person1 = (ContactRecord) first;
		ContactRecord person2 = (ContactRecord) second;
		return person1.count > person2.count ? -1 : person1.count == person2.count ? 0 : 1;
	}
}
