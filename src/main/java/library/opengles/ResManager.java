package library.opengles;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * The image table at run time: for every ImageInfo image id, the texture (a .bbm atlas loaded
 * by CTexture.initWithBBM) that holds it and its place there. An id whose .bbm is not loaded has
 * no texture and no rect (null).
 */
public class ResManager {
	static ResManager s_instance;

	// indexed by image id
	CTexture[] m_textures = new CTexture[ImageInfo.IMAGE_COUNT];
	/** {x, y, w, h, atlas width, atlas height, left, top, right, bottom} insets last */
	int[][] m_rectInfo = new int[ImageInfo.IMAGE_COUNT][];
	int[][] m_rect = new int[ImageInfo.IMAGE_COUNT][];
	HashMap<String, Integer> m_ids;

	/**
	 * Made on first use; synchronized so that every caller gets the same instance.
	 */
	public static synchronized ResManager Instance() {
		if (s_instance == null)
			s_instance = new ResManager();
		return s_instance;
	}

	/**
	 * Every lookup goes through this, so an id outside the tables gives null rather than an
	 * exception.
	 */
	static boolean valid(int id) {
		return id >= 0 && id < ImageInfo.IMAGE_COUNT;
	}

	/** The texture holding image id, or null when it is not loaded. */
	public synchronized CTexture getTexture(int id) {
		return valid(id) ? m_textures[id] : null;
	}

	/** {x, y, w, h} of image id in its texture, or null. */
	public synchronized int[] getRect(int id) {
		return valid(id) ? m_rect[id] : null;
	}

	/** {x, y, w, h, atlas w, atlas h, left, top, right, bottom inset} of image id, or null. */
	public synchronized int[] getRectInfo(int id) {
		return valid(id) ? m_rectInfo[id] : null;
	}

	/** The id of an image named as in ImageInfo without "ID_" ("zlbh08"), or a number; -1 if none. */
	public synchronized int getImageId(String name) {
		// The name table is built once, from the public static int fields named "ID_...":
		// "ID_zlbh08" is found as "zlbh08". Fields holding an id out of range are left out.
		if (m_ids == null) {
			m_ids = new HashMap<String, Integer>();
			for (Field f : ImageInfo.class.getFields()) {
				if (f.getName().startsWith("ID_") && f.getType() == int.class
						&& Modifier.isStatic(f.getModifiers())) {
					try {
						int id = f.getInt(null);
						if (valid(id))
							m_ids.put(f.getName().substring(3), id);
					} catch (IllegalAccessException e) {
					}
				}
			}
		}
		// A name is looked up first; only then is the text taken as a number, "12" giving 12 when
		// 12 is a valid id.
		Integer id = m_ids.get(name);
		if (id != null)
			return id;
		try {
			int n = Integer.parseInt(name);
			return valid(n) ? n : -1;
		} catch (NumberFormatException e) {
			// Text that is neither a known name nor a number gives ImageInfo.ID_INVALID_ID.
			return ImageInfo.ID_INVALID_ID;
		}
	}

	/**
	 * id must be valid and rectInfo must hold at least four values; m_rect gets its own array of
	 * the first four.
	 */
	synchronized void put(int id, CTexture texture, int[] rectInfo) {
		m_textures[id] = texture;
		m_rectInfo[id] = rectInfo;
		m_rect[id] = new int[] { rectInfo[0], rectInfo[1], rectInfo[2], rectInfo[3] };
	}

	/** Forgets the images that texture holds. */
	synchronized void remove(CTexture texture) {
		// An atlas holds many images, so every id pointing at this texture (by identity) is
		// cleared; ids of other textures are kept.
		for (int id = 0; id < m_textures.length; id++) {
			if (m_textures[id] == texture) {
				m_textures[id] = null;
				m_rectInfo[id] = null;
				m_rect[id] = null;
			}
		}
	}
}
