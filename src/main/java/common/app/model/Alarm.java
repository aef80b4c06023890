/*
 * An immutable value holding a name, an hour from 0 to 23 and a minute from 0 to 59, as produced
 * by the details form.
 */
package common.app.model;

/**
 * A saved daily alarm.
 */
public class Alarm {
	private final String name;
	private final int hour, minute;

	public Alarm(String name, int hour, int minute) {
		this.name = name;
		this.hour = hour;
		this.minute = minute;
	}

	public String getName() {
		return name;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
