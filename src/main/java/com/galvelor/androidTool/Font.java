package com.galvelor.androidTool;

import android.graphics.Paint;

/** A J2ME-style font: face, style and a size code (8 small, 0 medium, 16 large) over a Paint. */
public class Font {
	static final int SIZE_SMALL = 8, SIZE_LARGE = 16;
	public final int face, style, size;
	final Paint paint = new Paint();

	private Font(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
		paint.setTextSize(getPixelSize());
		paint.setFakeBoldText((style & 1) != 0);
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	/** Text size in pixels for the size code. */
	public int getPixelSize() {
		return size == SIZE_SMALL ? 18 : size == SIZE_LARGE ? 30 : 24;
	}

	public int charWidth(char c) {
		return (int) Math.ceil(paint.measureText(String.valueOf(c)));
	}

	public int getHeight() {
		Paint.FontMetricsInt m = paint.getFontMetricsInt();
		return m.descent - m.ascent;
	}
}
