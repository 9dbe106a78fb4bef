package com.midero.theme.application;

/**
 * 分页事件侦听器
 * 
 * 
 */
public interface OnPageSelectedListener {
	/**
	 * 在页面(View)发生变化时调用
	 * 
	 * @param pageNo
	 *            分页编号
	 */
	public void onPageSelected(int pageNo);
}
