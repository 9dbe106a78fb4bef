/*
 * Calendar event data plus a favorite flag. The second constructor passes the event fields up to
 * CalendarEvent unchanged.
 */
package com.midero.theme.memorandum2;

public class FavoriteMemo extends CalendarEvent {

	public boolean favorite;

	public FavoriteMemo() {
	}

	public FavoriteMemo(boolean favorite, int sysId, String title, String location, boolean hasAlarm, long start, long end, String description) {
		super(sysId, title, location, hasAlarm, start, end, description);
		this.favorite = favorite;
	}
}
