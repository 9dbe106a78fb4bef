/*
 * Mutable holder for one memo: id, subject, place, all-day flag, start and end times and a note.
 * Every field has a plain getter and setter with no checks.
 */
package com.midero.theme.memorandum;

/**
 * 备忘录记录事件类
 * 
 */
public final class MemorandumRecord {
	// 备忘录的记录数据
	private long id;
	private String subject;
	private String place;
	private boolean allDay;
	/**
	 * PageFlipView formats startTime and endTime with SimpleDateFormat as epoch milliseconds and
	 * subtracts them to get a duration.
	 */
	private long startTime;
	private long endTime;
	private String note;

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final void setPlace(String place) {
		this.place = place;
	}

	public final String getPlace() {
		return place;
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final String getSubject() {
		return subject;
	}

	public final void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public final boolean isAllDay() {
		return allDay;
	}

	/**
	 * The id is what CalendarEvents.deleteEvent and openEvent receive.
	 */
	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getNote() {
		return note;
	}

}
