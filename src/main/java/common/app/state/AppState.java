/*
 * Holds process-wide static fields and builds fresh menu lists. Each call returns a new list, so a
 * caller may modify its copy without affecting other screens.
 */
package common.app.state;

import common.app.model.MenuItem;

import java.util.ArrayList;

/**
 * State shared by the screens: screen size, the screen shown (currentScreen for Home, Search and
 * Alarms; currentActivity for Rosary and Settings), the rosary's sound setting and the left menu.
 */
public class AppState {
	/**
	 * These are static, so the values last only as long as the process; nothing here saves them.
	 */
	public static int screenHeight, screenWidth;
	public static String currentScreen, currentActivity;
	public static boolean soundOn = true;

	/** Five rows: 0 home, 1 rosary, 2 search, 3 alarms, 4 settings. */
	public static ArrayList<MenuItem> getMenuItems() {
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		items.add(new MenuItem("الرئيسية"));
		items.add(new MenuItem("السبحة"));
		items.add(new MenuItem("بحث"));
		items.add(new MenuItem("المنبهات"));
		items.add(new MenuItem("الاعدادات"));
		return items;
	}

	/** Six rows: the five of getMenuItems with favourites at 1. */
	public static ArrayList<MenuItem> loadMenuItems() {
		ArrayList<MenuItem> items = getMenuItems();
		// Inserting at position 1 shifts rosary, search, alarms and settings down one, so in the
		// six-row menu alarms is at 4 and settings at 5.
		items.add(1, new MenuItem("المفضلات"));
		return items;
	}
}
