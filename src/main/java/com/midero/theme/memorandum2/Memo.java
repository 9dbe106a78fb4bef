/*
 * Entry the list adapter shows: a calendar event that can be a favorite, plus an expired flag that
 * turns the title red and a preformatted time string shown in both rows.
 */
package com.midero.theme.memorandum2;

/**
 * 备忘录记录对象。
 */
public final class Memo extends FavoriteMemo {
	/**
	 * 是否已过期
	 */
	public boolean expired;
	/**
	 * 时间
	 */
	public String time;

	public Memo(){}

	public Memo(boolean expired, String time, boolean favorite, int sysId, String title, String location, boolean hasAlarm, long start, long end, String description) {
		super(favorite, sysId, title, location, hasAlarm, start, end, description);
		this.expired = expired;
		this.time = time;
	}
}
