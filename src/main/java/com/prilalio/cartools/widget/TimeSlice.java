/*
 * Value holder for one time-line span. Start, end and color are final and set only by the
 * constructor, so a slice never changes once built.
 */
package com.prilalio.cartools.widget;

/**
 * 时间轴上的一段录像: 开始、结束时间戳(毫秒)和绘制颜色。
 */
public class TimeSlice {

	private final long startTime;
	private final long endTime;
	private final int colorRes;

	public TimeSlice(long startTime, long endTime, int colorRes) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.colorRes = colorRes;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/** 颜色值 */
	public int getColorRes() {
		return colorRes;
	}
}
