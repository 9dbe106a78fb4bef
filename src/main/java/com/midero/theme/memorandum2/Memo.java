package com.midero.theme.memorandum2;

/**
 * 备忘录记录对象。
 */
public final class Memo extends FavoriteMemo {
	/**
	 * 是否重要
	 */
	public boolean important;
	/**
	 * 时间
	 */
	public String time;

	public Memo(){}

	public Memo(boolean important, String time, boolean favorite, int sysId, String subject, String place, boolean allDay, long startTime, long endTime, String note) {
		super(favorite, sysId, subject, place, allDay, startTime, endTime, note);
		this.important = important;
		this.time = time;
	}
}
