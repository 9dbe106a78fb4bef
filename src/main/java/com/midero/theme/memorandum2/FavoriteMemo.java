package com.midero.theme.memorandum2;

/**
 * Calendar event plus a favorite flag. The flag matches a TA_MEM row for sysId.
 */
public class FavoriteMemo extends CalendarEvent {

	public boolean favorite;

	public FavoriteMemo() {
	}

	public FavoriteMemo(boolean favorite, int sysId, String subject, String place, boolean allDay, long startTime, long endTime, String note) {
		super(sysId, subject, place, allDay, startTime, endTime, note);
		this.favorite = favorite;
	}
}
