package com.alderex.newgolf2item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 2D drawing over GL11 on a logical canvas (480x320 in play), top-left origin, y down, fitted into the
 * surface by setViewport. Textured quads of one texture are batched; flush() draws the batch, and every
 * other primitive flushes first, so the drawing order is kept. Textures are uploaded premultiplied
 * (as a Bitmap holds them), so blending is GL_ONE, GL_ONE_MINUS_SRC_ALPHA, as the 3D drawModel leaves it.
 *
 * A texture is a ScoreInfo: left = GL texture name (-1 once released), right/bottom = image width and
 * height in pixels, top unused.
 */
final class SpriteRenderer {
	private static final int MAX_QUADS = 128;
	private static final int MAX_CACHED_TEXTS = 256;

	private GameView gameView;
	private GL11 gl;
	private FloatBuffer vertexArray;
	private FloatBuffer texCoordArray;
	private FloatBuffer colorArray;
	private int quadCount;
	private ScoreInfo batchTexture;
	// current fill colour (0..1) and alpha (0..1)
	private float red;
	private float green;
	private float blue;
	private float alpha;
	// set by setViewport(8 ints): the fitted view in surface pixels and the logical canvas size
	private int viewX;
	private int viewY;
	private int viewWidth;
	private int viewHeight;
	private int surfaceHeight;
	private int canvasWidth;
	private int canvasHeight;
	// GameView.autoAim turns the whole layout by 180 degrees (see setupViewport and onTouchEvent)
	private boolean flipped;
	private boolean npotTextures;
	private HashMap<String, ScoreInfo> textCache;
	private int[] names;

	SpriteRenderer(GameView gameView, GL11 gl) {
		this.gameView = gameView;
		this.gl = gl;
		this.vertexArray = newFloatBuffer(MAX_QUADS * 6 * 2);
		this.texCoordArray = newFloatBuffer(MAX_QUADS * 6 * 2);
		this.colorArray = newFloatBuffer(MAX_QUADS * 6 * 4);
		this.red = 1.0F;
		this.green = 1.0F;
		this.blue = 1.0F;
		this.alpha = 1.0F;
		this.canvasWidth = 480;
		this.canvasHeight = 320;
		this.textCache = new HashMap<String, ScoreInfo>();
		this.names = new int[1];
		String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
		this.npotTextures = extensions != null && (extensions.indexOf("texture_npot") >= 0
				|| extensions.indexOf("texture_non_power_of_two") >= 0);
		// GameView.drawModel draws with the vertex array but never enables it, so it stays on.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	private static FloatBuffer newFloatBuffer(int floats) {
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Maps the logical canvas x0.. (w by h) onto the fitted view: (x0, y0) is its top-left corner in
	 * the surface (surfW by surfH), viewW by viewH its size. Sets viewport, scissor and a 2D projection.
	 */
	final void setViewport(int x0, int y0, int w, int h, int surfW, int surfH, int viewW, int viewH) {
		flush();
		if (this.gameView.gl != null)
			this.gl = this.gameView.gl;
		this.viewX = x0;
		this.viewY = y0;
		this.viewWidth = viewW;
		this.viewHeight = viewH;
		this.surfaceHeight = surfH;
		this.canvasWidth = w;
		this.canvasHeight = h;
		this.flipped = this.gameView.autoAim;
		// GL counts y from the bottom of the surface
		this.gl.glViewport(x0, surfH - y0 - viewH, viewW, viewH);
		this.gl.glEnable(GL10.GL_SCISSOR_TEST);
		this.gl.glScissor(x0, surfH - y0 - viewH, viewW, viewH);
		this.gl.glMatrixMode(GL10.GL_PROJECTION);
		this.gl.glLoadIdentity();
		if (this.flipped)
			this.gl.glOrthof(w, 0.0F, 0.0F, h, -1.0F, 1.0F);
		else
			this.gl.glOrthof(0.0F, w, h, 0.0F, -1.0F, 1.0F);
		this.gl.glMatrixMode(GL10.GL_MODELVIEW);
		this.gl.glLoadIdentity();
		this.gl.glDisable(GL10.GL_DEPTH_TEST);
		this.gl.glDisable(GL10.GL_CULL_FACE);
	}

	/**
	 * Clip rectangle in logical coordinates (already clipped to the canvas by setViewBounds); scale is
	 * fitted width / 480. Only the scissor changes, so the 3D viewport of setupViewport stays.
	 */
	final void setViewport(int x, int y, int w, int h, float scale) {
		flush();
		if (this.flipped) {
			x = this.canvasWidth - x - w;
			y = this.canvasHeight - y - h;
		}
		int left = this.viewX + (int) (x * scale);
		int right = this.viewX + (int) ((x + w) * scale);
		int top = this.viewY + (int) (y * scale);
		int bottom = this.viewY + (int) ((y + h) * scale);
		this.gl.glScissor(left, this.surfaceHeight - bottom, right - left, bottom - top);
	}

	/** Draws the pending quads. Must come before raw GL drawing; calling it twice is harmless. */
	final void flush() {
		if (this.quadCount == 0)
			return;
		ScoreInfo texture = this.batchTexture;
		int vertexCount = this.quadCount * 6;
		this.quadCount = 0;
		this.batchTexture = null;
		if (texture == null || texture.left == -1) {
			this.vertexArray.clear();
			this.texCoordArray.clear();
			this.colorArray.clear();
			return;
		}
		this.vertexArray.position(0);
		this.texCoordArray.position(0);
		this.colorArray.position(0);
		this.gl.glMatrixMode(GL10.GL_MODELVIEW);
		this.gl.glLoadIdentity();
		this.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		this.gl.glEnable(GL10.GL_TEXTURE_2D);
		this.gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.left);
		this.gl.glEnable(GL10.GL_BLEND);
		this.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		this.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		this.gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		this.gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexArray);
		this.gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordArray);
		this.gl.glColorPointer(4, GL10.GL_FLOAT, 0, this.colorArray);
		this.gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCount);
		this.gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		this.gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		this.gl.glDisable(GL10.GL_BLEND);
		this.gl.glDisable(GL10.GL_TEXTURE_2D);
		this.gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		this.vertexArray.clear();
		this.texCoordArray.clear();
		this.colorArray.clear();
		// Text textures are only dropped here, once no pending quad can use them.
		if (this.textCache.size() > MAX_CACHED_TEXTS) {
			for (Iterator<ScoreInfo> it = this.textCache.values().iterator(); it.hasNext();)
				deleteTexture(it.next());
			this.textCache.clear();
		}
	}

	/**
	 * Queues the source rectangle (u, v, uw, vh), in image pixels, of tex drawn into the screen
	 * rectangle (x, y, w, h). tint and alpha are percentages, 100 for the image as it is.
	 */
	final void drawModel(ScoreInfo tex, float x, float y, float w, float h, float u, float v, float uw, float vh,
			int tint, int alpha) {
		if (tex == null || tex.left == -1 || alpha <= 0 || tex.right <= 0 || tex.bottom <= 0)
			return;
		if (tex != this.batchTexture || this.quadCount == MAX_QUADS) {
			flush();
			this.batchTexture = tex;
		}
		float a = Math.min(alpha, 100) / 100.0F;
		float c = Math.max(0, Math.min(tint, 100)) / 100.0F * a;
		float u0 = u / tex.right;
		float v0 = v / tex.bottom;
		float u1 = (u + uw) / tex.right;
		float v1 = (v + vh) / tex.bottom;
		float[] xs = { x, x + w, x, x + w, x + w, x };
		float[] ys = { y, y, y + h, y, y + h, y + h };
		float[] us = { u0, u1, u0, u1, u1, u0 };
		float[] vs = { v0, v0, v1, v0, v1, v1 };
		for (int i = 0; i < 6; i++) {
			this.vertexArray.put(xs[i]).put(ys[i]);
			this.texCoordArray.put(us[i]).put(vs[i]);
			// premultiplied: colour channels carry the alpha
			this.colorArray.put(c).put(c).put(c).put(a);
		}
		this.quadCount++;
	}

	/** Uploads the bitmap at once (the caller recycles it right after) and records its size. */
	final ScoreInfo createTexture(Bitmap bitmap) {
		flush();
		ScoreInfo tex = new ScoreInfo(this.gameView);
		tex.right = bitmap.getWidth();
		tex.bottom = bitmap.getHeight();
		Bitmap upload = bitmap;
		int width = powerOfTwo(tex.right);
		int height = powerOfTwo(tex.bottom);
		// Without NPOT support the image is scaled, not padded, so texture coordinates stay
		// relative to the image for both the 2D quads and the 3D models.
		if (!this.npotTextures && (width != tex.right || height != tex.bottom))
			upload = Bitmap.createScaledBitmap(bitmap, width, height, true);
		this.gl.glGenTextures(1, this.names, 0);
		tex.left = this.names[0];
		this.gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.left);
		this.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		this.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		this.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		this.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		ByteBuffer pixels = ByteBuffer.allocateDirect(upload.getByteCount()).order(ByteOrder.nativeOrder());
		upload.copyPixelsToBuffer(pixels);
		pixels.position(0);
		this.gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, upload.getWidth(), upload.getHeight(), 0,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		this.gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		if (upload != bitmap)
			upload.recycle();
		return tex;
	}

	private static int powerOfTwo(int n) {
		int p = 1;
		while (p < n)
			p <<= 1;
		return p;
	}

	/** Deletes the GL texture. Models still pointing at it then draw untextured. */
	final void releaseBuffers(ScoreInfo tex) {
		if (tex == this.batchTexture)
			flush();
		deleteTexture(tex);
	}

	private void deleteTexture(ScoreInfo tex) {
		if (tex == null || tex.left == -1)
			return;
		this.names[0] = tex.left;
		this.gl.glDeleteTextures(1, this.names, 0);
		tex.left = -1;
	}

	/** Fill colour, 0..255 each. The alpha is kept. */
	final void setRgb(int r, int g, int b) {
		this.red = r / 255.0F;
		this.green = g / 255.0F;
		this.blue = b / 255.0F;
	}

	/** Fill colour as 0xRRGGBB. */
	final void setColor(int rgb) {
		setRgb(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
	}

	/** Fill alpha, 0..1. */
	final void setAlpha(float alpha) {
		this.alpha = alpha < 0.0F ? 0.0F : alpha > 1.0F ? 1.0F : alpha;
	}

	/** Fill alpha, 0..255 (fillRectAlpha passes 96, 128 or a fade level). */
	final void setAlpha255(int alpha) {
		setAlpha(alpha / 255.0F);
	}

	/** Fills with the current colour. Blending is the caller's choice (fillAreaBlended turns it on). */
	final void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0)
			return;
		drawShape(GL10.GL_TRIANGLE_STRIP, new float[] { x, y, x + w, y, x, y + h, x + w, y + h });
	}

	/** A one-pixel line from (x1, y1) to (x2, y2) in the current colour (GameView.drawLine). */
	final void drawRectBounds(int x1, int y1, int x2, int y2) {
		// through the pixel centres, and one past the end point so it is drawn too
		float dx = Math.signum(x2 - x1);
		float dy = Math.signum(y2 - y1);
		drawShape(GL10.GL_LINES, new float[] { x1 + 0.5F, y1 + 0.5F, x2 + 0.5F + dx, y2 + 0.5F + dy });
	}

	private void drawShape(int mode, float[] points) {
		flush();
		boolean blending = this.gl.glIsEnabled(GL10.GL_BLEND);
		// premultiplied when the caller blends, plain otherwise
		float k = blending ? this.alpha : 1.0F;
		this.vertexArray.clear();
		this.vertexArray.put(points);
		this.vertexArray.position(0);
		this.gl.glMatrixMode(GL10.GL_MODELVIEW);
		this.gl.glLoadIdentity();
		this.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		this.gl.glDisable(GL10.GL_TEXTURE_2D);
		this.gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		this.gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		this.gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		this.gl.glColor4f(this.red * k, this.green * k, this.blue * k, this.alpha);
		// drawLineStrip leaves the width at 3
		this.gl.glLineWidth(Math.max(1.0F, this.viewWidth / (float) this.canvasWidth));
		this.gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexArray);
		this.gl.glDrawArrays(mode, 0, points.length / 2);
		this.gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		this.vertexArray.clear();
	}

	/**
	 * Draws s with its top-left corner at (x, y), in the paint's size and typeface. color and
	 * outlineColor are 0xRRGGBB (any alpha byte is ignored); outlineColor -1 means no outline.
	 */
	final void drawStringPaint(String s, int x, int y, Paint paint, int color, int outlineColor) {
		if (s == null || s.length() == 0)
			return;
		String key = s + '\0' + color + '\0' + outlineColor + '\0' + paint.getTextSize();
		ScoreInfo tex = this.textCache.get(key);
		if (tex == null || tex.left == -1) {
			tex = createTextTexture(s, paint, color, outlineColor);
			this.textCache.put(key, tex);
		}
		// the bitmap has a one-pixel border for the outline
		drawModel(tex, x - 1, y - 1, tex.right, tex.bottom, 0.0F, 0.0F, tex.right, tex.bottom, 100, 100);
	}

	private ScoreInfo createTextTexture(String s, Paint paint, int color, int outlineColor) {
		Paint p = new Paint(paint);
		Paint.FontMetrics metrics = p.getFontMetrics();
		int width = (int) Math.ceil(p.measureText(s)) + 2;
		int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		float baseline = 1.0F - metrics.ascent;
		if (outlineColor != -1) {
			p.setColor(0xFF000000 | outlineColor);
			for (int dx = -1; dx <= 1; dx++)
				for (int dy = -1; dy <= 1; dy++)
					if (dx != 0 || dy != 0)
						canvas.drawText(s, 1.0F + dx, baseline + dy, p);
		}
		p.setColor(0xFF000000 | color);
		canvas.drawText(s, 1.0F, baseline, p);
		ScoreInfo tex = createTexture(bitmap);
		bitmap.recycle();
		return tex;
	}
}
