/*
 * An immutable holder for one menu row's title, displayed by MenuAdapter.
 */
package common.app.model;

/**
 * One row of the left menu.
 */
public class MenuItem {
	private final String title;

	public MenuItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
