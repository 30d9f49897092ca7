package com.galvelor.GameTool;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.androidTool.Graphics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.CRC32;

public class Tool {

	public static String getString(Context context, int id) {
		return context.getString(id);
	}

	/** Text in fill colour with a 1 px border in border colour around it. */
	public static void drawcolorstring(Graphics g, String s, int x, int y, int anchor, int border, int fill) {
		g.setColor(border);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(fill);
		g.drawString(s, x, y, anchor);
	}

	/** Breaks the text at any character to lines of at most width, from (x, y) down. */
	public static void drawWrapString(Graphics g, String s, int x, int y, int width, int border, int fill) {
		int lineHeight = g.getFont() == null ? 30 : g.getFont().getHeight() + 6;
		int start = 0;
		for (int i = 1; i <= s.length(); i++) {
			if (i == s.length() || g.stringWidth(s.substring(start, i + 1)) > width) {
				drawcolorstring(g, s.substring(start, i), x, y, 20, border, fill);
				y += lineHeight;
				start = i;
			}
		}
	}

	/** Breaks the text between words to lines of at most width; anchor 3 centres each line on x. */
	public static void drawEnglishString(Graphics g, String s, int x, int y, int width, int anchor, int border, int fill) {
		int lineHeight = g.getFont() == null ? 30 : g.getFont().getHeight() + 6;
		String line = "";
		for (String word : s.split(" ")) {
			String next = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && g.stringWidth(next) > width) {
				drawcolorstring(g, line, x, y, anchor, border, fill);
				y += lineHeight;
				next = word;
			}
			line = next;
		}
		drawcolorstring(g, line, x, y, anchor, border, fill);
	}

	public static void drawRGBRect(Graphics g, int rgb, int x, int y, int w, int h, int anchor) {
		g.setColor(rgb);
		g.fillRect(x - Graphics.anchorX(anchor, w), y - Graphics.anchorY(anchor, h), w, h);
	}

	/** The bitmap as PNG bytes. */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The whole asset at that path, or null. */
	public static byte[] getBytes(String path) {
		try (InputStream in = AndroidUtil.getResourceAsStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			for (int n; (n = in.read(buff)) > 0;) {
				out.write(buff, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Recolours a palette PNG in place: the PLTE chunk takes its colours from a colour table of RGB
	 * triples (.act), and its CRC is written again. A PNG with no palette stays as it is.
	 */
	public static void convertImage(byte[] png, byte[] act) {
		if (png == null || act == null) {
			return;
		}
		for (int pos = 8; pos + 8 <= png.length;) {
			int len = ((png[pos] & 0xff) << 24) | ((png[pos + 1] & 0xff) << 16) | ((png[pos + 2] & 0xff) << 8) | (png[pos + 3] & 0xff);
			if (png[pos + 4] == 'P' && png[pos + 5] == 'L' && png[pos + 6] == 'T' && png[pos + 7] == 'E') {
				System.arraycopy(act, 0, png, pos + 8, Math.min(len, act.length));
				CRC32 crc = new CRC32();
				crc.update(png, pos + 4, len + 4);
				int c = (int) crc.getValue();
				int at = pos + 8 + len;
				png[at] = (byte) (c >>> 24);
				png[at + 1] = (byte) (c >>> 16);
				png[at + 2] = (byte) (c >>> 8);
				png[at + 3] = (byte) c;
				return;
			}
			pos += len + 12;
		}
	}
}
