package com.midero.theme.memorandum2;

/**
 * One event of the system calendar, as CalendarEvents reads it: row id, title, location, whether
 * it has an alarm, start and end in milliseconds, and description.
 */
public class CalendarEvent {

	public int id;
	public String title;
	public String location;
	public boolean hasAlarm;
	public long start;
	public long end;
	public String description;

	public CalendarEvent() {
	}

	public CalendarEvent(int id, String title, String location, boolean hasAlarm, long start, long end, String description) {
		this.id = id;
		this.title = title;
		this.location = location;
		this.hasAlarm = hasAlarm;
		this.start = start;
		this.end = end;
		this.description = description;
	}
}
