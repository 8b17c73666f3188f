/*
 * Checked exception carrying only a message; ChapterInfo's loader throws it for ids without data.
 */
package com.lordavik.hovercraft.persistent;

public final class ItemNotFoundException extends Exception {
	private static final long serialVersionUID = 9056441044976216603L;

	public ItemNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}
