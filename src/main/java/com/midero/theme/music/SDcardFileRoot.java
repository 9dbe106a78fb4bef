package com.midero.theme.music;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The folder browser's place on the card: the folder whose subfolders are listed, never above
 * the card's root.
 */
final class SDcardFileRoot {
	private final File root;

	private File current;

	SDcardFileRoot(String path) {
		root = new File(path);
		current = root;
	}

	/**
	 * Opens the folder: its subfolders, by name, replace the entries. A folder without any
	 * (other than the root) is not opened, and false is returned.
	 */
	final boolean open(File folder, List entries) {
		File[] files = folder.listFiles();
		File[] folders = new File[files == null ? 0 : files.length];
		int count = 0;
		for (int i = 0; i < folders.length; i++)
			if (files[i].isDirectory())
				folders[count++] = files[i];
		if (count == 0 && !folder.equals(root))
			return false;
		Arrays.sort(folders, 0, count);
		current = folder;
		entries.clear();
		for (int i = 0; i < count; i++)
			entries.add(new FolderEntry(folders[i]));
		return true;
	}

	/** Opens the parent of the current folder, or the root again at the root. */
	final void back(List entries) {
		open(current.equals(root) ? root : current.getParentFile(), entries);
	}
}
