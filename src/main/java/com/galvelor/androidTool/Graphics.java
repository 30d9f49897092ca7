package com.galvelor.androidTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A J2ME-style painter over a Canvas. Anchors: 0 or 20 top-left, 24 top-right, 17 top-centre,
 * 3 centre (bits: 1 h-centre, 2 v-centre, 8 right, 32 bottom). drawRegion transforms: 0 none,
 * 1 flip vertical, 2 mirror, 3 rotate 180, 5 rotate 90, 6 rotate 270.
 */
public class Graphics {
	Canvas canvas;
	Paint paint = new Paint(), fontPaint = paint;
	Font font;
	private final Rect src = new Rect();
	private final RectF dst = new RectF();

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	/** Text is painted with this paint from now on. */
	public void changeFontPaint(Paint p) {
		fontPaint = p;
	}

	public void setFont(Font f) {
		font = f;
		fontPaint.setTextSize(f.getPixelSize());
	}

	public Font getFont() {
		return font;
	}

	public void setFontSize(int size) {
		fontPaint.setTextSize(size);
	}

	/**
	 * RGB (no alpha byte) is opaque; ARGB keeps its alpha for fills. Text is drawn opaque: its paint
	 * is the game view's, which also posts whole frames.
	 */
	public void setColor(int color) {
		if ((color >>> 24) == 0) {
			color |= 0xff000000;
		}
		fontPaint.setColor(color | 0xff000000);
		paint.setColor(color);
	}

	public static int anchorX(int anchor, int w) {
		return (anchor & 1) != 0 ? w / 2 : (anchor & 8) != 0 ? w : 0;
	}

	public static int anchorY(int anchor, int h) {
		return (anchor & 2) != 0 ? h / 2 : (anchor & 32) != 0 ? h : 0;
	}

	public void drawRegion(Bitmap img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		if (img == null) {
			return;
		}
		boolean turned = transform == 5 || transform == 6;
		int dw = turned ? h : w, dh = turned ? w : h;
		x -= anchorX(anchor, dw);
		y -= anchorY(anchor, dh);
		canvas.save();
		canvas.translate(x + dw / 2f, y + dh / 2f);
		switch (transform) {
		case 1:
			canvas.scale(1, -1);
			break;
		case 2:
			canvas.scale(-1, 1);
			break;
		case 3:
			canvas.rotate(180);
			break;
		case 5:
			canvas.rotate(90);
			break;
		case 6:
			canvas.rotate(270);
			break;
		default:
			break;
		}
		src.set(sx, sy, sx + w, sy + h);
		dst.set(-w / 2f, -h / 2f, w / 2f, h / 2f);
		canvas.drawBitmap(img, src, dst, null);
		canvas.restore();
	}

	public void drawImage(Bitmap img, int x, int y, int anchor) {
		if (img != null) {
			drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
		}
	}

	public void drawString(String s, int x, int y, int anchor) {
		Paint.FontMetrics m = fontPaint.getFontMetrics();
		x -= anchorX(anchor, (int) fontPaint.measureText(s));
		y -= anchorY(anchor, (int) (m.descent - m.ascent));
		canvas.drawText(s, x, y - m.ascent, fontPaint);
	}

	public int stringWidth(String s) {
		return (int) fontPaint.measureText(s);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
		paint.setStyle(Paint.Style.FILL);
		dst.set(x, y, x + w, y + h);
		canvas.drawRoundRect(dst, aw / 2f, ah / 2f, paint);
	}

	/** Angles in degrees, counter-clockwise from three o'clock, as J2ME has them. */
	public void fillArc(int x, int y, int w, int h, int start, int arc) {
		paint.setStyle(Paint.Style.FILL);
		dst.set(x, y, x + w, y + h);
		canvas.drawArc(dst, -start, -arc, true, paint);
	}
}
