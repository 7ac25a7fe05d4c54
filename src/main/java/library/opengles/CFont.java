package library.opengles;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A text surface of fixed size: a width x height Bitmap that text is drawn onto with Canvas and
 * Paint, and the texture (made empty, of the same size) that shows it.
 */
public class CFont {
	Bitmap m_bitmap;
	Canvas m_canvas;
	Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	CTexture m_texture = new CTexture();

	public CFont(GL10 gl, int width, int height) {
		m_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		m_canvas = new Canvas(m_bitmap);
		// The texture is made from the still-empty, transparent bitmap; text drawn on m_canvas
		// later reaches the screen only after the texture is remade from the bitmap.
		m_texture.initTextureWithData(m_bitmap, gl);
	}
}
