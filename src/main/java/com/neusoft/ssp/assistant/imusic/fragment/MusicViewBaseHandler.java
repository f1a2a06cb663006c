/*
 * Keeps the menu's open/closed state in a static flag shared by every handler instance.
 * showAsCached replays that state through the subclass's overridden showMenu or hideMenu.
 */
package com.neusoft.ssp.assistant.imusic.fragment;

import com.neusoft.ssp.assistant.imusic.LG;

public abstract class MusicViewBaseHandler implements MusicViewHandler {

	/**
	 * Static, so its value survives from one handler instance to the next; false until showMenu is
	 * first called.
	 */
	protected static boolean shownMenu;

	@Override
	public void showMenu() {
		shownMenu = true;
	}

	@Override
	public void hideMenu() {
		shownMenu = false;
	}

	protected void showAsCached() {
		LG.e("showAsCached ");
		if (shownMenu) {
			LG.e("showAsCached shownMenu");
			showMenu();
		} else {
			hideMenu();
		}
	}
}
