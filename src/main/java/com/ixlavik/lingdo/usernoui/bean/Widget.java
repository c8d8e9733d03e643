/*
 * Plain data holder for a widget's settings: whether it can be moved and is visible, a delay, a
 * description and an initial X/Y position. Each value is kept in a private field and read or
 * written only through its getter and setter, with no checks or derived values.
 */
package com.ixlavik.lingdo.usernoui.bean;

import com.ixlavik.lingdo.lib.internal.ProguardObject;

public class Widget extends ProguardObject {
	/**
	 * Until a setter runs, the flags stay false, the numbers stay zero and desc stays null.
	 */
	private boolean moveable;
	private boolean visibility;
	private long delay;
	private String desc;
	private int initX;
	private int initY;

	public long getDelay() {
		return delay;
	}

	public String getDesc() {
		return desc;
	}

	public int getInitX() {
		return initX;
	}

	public int getInitY() {
		return initY;
	}

	public boolean isMoveable() {
		return moveable;
	}

	public boolean isVisibility() {
		return visibility;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setInitX(int initX) {
		this.initX = initX;
	}

	public void setInitY(int initY) {
		this.initY = initY;
	}

	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

}
