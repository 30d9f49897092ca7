package com.galvelor.androidTool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvelor.mojian.src.MainThread;

import java.io.IOException;
import java.io.InputStream;

/** Assets by the J2ME-style paths the game gives ("/pic/0.png" is the asset "pic/0.png"). */
public class AndroidUtil {

	public static InputStream getResourceAsStream(String path) throws IOException {
		return MainThread.getContextInstance().getAssets().open(path.startsWith("/") ? path.substring(1) : path);
	}

	/** The bitmap at that asset path, or null when it is missing. */
	public static Bitmap readBitMap(String path) {
		try (InputStream in = getResourceAsStream(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap loadImg0(byte[] data, int offset, int length) {
		return BitmapFactory.decodeByteArray(data, offset, length);
	}
}
