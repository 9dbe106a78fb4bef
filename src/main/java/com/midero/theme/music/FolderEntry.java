package com.midero.theme.music;

import java.io.File;

/** One folder row of the folder browser. */
final class FolderEntry {
	private final File folder;

	FolderEntry(File folder) {
		this.folder = folder;
	}

	final String getName() {
		return folder.getName();
	}

	final File getFolder() {
		return folder;
	}
}
