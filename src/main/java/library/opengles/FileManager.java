package library.opengles;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.util.Log;

/**
 * File lookup for the drawing library: every file it reads (.bbm tables, their images, fonts)
 * is an asset of the context set by setContext. Paths may start with "/".
 */
public class FileManager {
	static final String TAG = "FileManager";
	static Context s_context;

	public static void setContext(Context context) {
		s_context = context;
	}

	static String assetPath(String path) {
		// Asset names are relative to the asset root, so every leading "/" goes: "//fonts/a.ttf"
		// opens "fonts/a.ttf".
		while (path.startsWith("/"))
			path = path.substring(1);
		return path;
	}

	/** Opens an asset, or logs and returns null when there is none. */
	public static InputStream open(String path) {
		if (s_context == null) {
			Log.w(TAG, "no context set, can't open " + path);
			return null;
		}
		try {
			return s_context.getAssets().open(assetPath(path));
		} catch (IOException e) {
			Log.w(TAG, "missing asset " + path);
			return null;
		}
	}

	/** The whole asset, or null (logged) when there is none. */
	public static byte[] readFile(String path) {
		InputStream in = open(path);
		if (in == null)
			return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// The loop ends when read returns -1 at the end of the asset, and also on a read of 0.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			Log.w(TAG, "can't read " + path + ": " + e);
			return null;
		} finally {
			// A failing close is ignored, so it never changes the bytes or the null already
			// returned.
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** The folder part of a path, with its trailing "/" ("" for none). */
	public static String folderOf(String path) {
		int i = path.lastIndexOf('/');
		// "img/ui/a.bbm" gives "img/ui/"; "a.bbm" gives "".
		return i < 0 ? "" : path.substring(0, i + 1);
	}

	static Context getContext() {
		return s_context;
	}
}
