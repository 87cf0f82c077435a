package cn.quanelia.base.util.rest;

/**
 * Handler that carries the title and content of the dialog its subclass shows while the task runs.
 * Subclasses show and dismiss that dialog and handle postResult and postError.
 */
public abstract class DialogTaskHandler<T> extends DoNothingHandler<T> {

	protected String title;

	protected String content;

	public DialogTaskHandler(String title, String content) {
		this.title = title;
		this.content = content;
	}
}
