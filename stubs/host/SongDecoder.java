package host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Stand-in for the phone's audio decoder under Robolectric (not app code): Robolectric's
 * MediaPlayer plays a data source only when told its length. A song file on the card is taken as
 * 128 kbit/s audio, so its length follows from its size (16 bytes a millisecond); a path that
 * names no file has none, and the player refuses it.
 */
public final class SongDecoder implements ShadowMediaPlayer.MediaInfoProvider {
	@Override
	public ShadowMediaPlayer.MediaInfo get(DataSource source) {
		String path = ReflectionHelpers.getField(source, "dataSource");
		File file = new File(path);
		if (!file.isFile())
			return null;
		return new ShadowMediaPlayer.MediaInfo((int) (file.length() / 16), 0);
	}
}
