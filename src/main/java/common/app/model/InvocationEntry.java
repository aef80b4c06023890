/*
 * An immutable row of the invocations table, built by InvocationDatabase.query in its column
 * order. Every field but id stays a string, including the flags, so callers compare against "1"
 * rather than a boolean.
 */
package common.app.model;

/**
 * One entry of the book: its index (the section code and a number, also the name of its PDF
 * asset), its section, title and body, and the flags "1"/"0" for favourite and audio.
 */
public class InvocationEntry {
	private final int id;
	private final String index, category, title, body, favourite, audio, audioUrl, fileName;

	/**
	 * The parameter order matches the SELECT column order; swapping two string arguments still
	 * compiles but mislabels the fields.
	 */
	public InvocationEntry(int id, String index, String category, String title, String body,
			String favourite, String audio, String audioUrl, String fileName) {
		this.id = id;
		this.index = index;
		this.category = category;
		this.title = title;
		this.body = body;
		this.favourite = favourite;
		this.audio = audio;
		this.audioUrl = audioUrl;
		this.fileName = fileName;
	}

	public int getId() {
		return id;
	}

	public String getIndex() {
		return index;
	}

	public String getCategory() {
		return category;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getFavourite() {
		return favourite;
	}

	public String getAudio() {
		return audio;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getFileName() {
		return fileName;
	}
}
