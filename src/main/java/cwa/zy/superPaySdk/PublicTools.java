/*
 * Stores byte arrays in an app-private Properties file per store name, keyed by an int id, and
 * packs lists of byte arrays into one array and back. Each record call is synchronized on the
 * class and shares the static properties, fis and fos fields. It loads the file, reads or changes
 * the table, rewrites it if needed, then always resets through closeRecordStore. Values pass
 * through jiemi and ISO-8859-1 so arbitrary bytes are kept as text. Data pages wrap a value as
 * [little-endian length, jiami-transformed bytes, trailerMarker] using the length-prefixed
 * packing.
 */
package cwa.zy.superPaySdk;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public final class PublicTools {
    /**
     * Single-byte charset where each byte value 0 to 255 maps to exactly one char and back, so
     * arbitrary bytes survive the String round trip used for Properties values.
     */
    private static final String ENCODE = "iso-8859-1";
    /**
     * Appended as the third element of every data page built by formateValueToByteArrayDataPage.
     */
    private static final byte[] trailerMarker = {-1, -32, 3, -3};
    /**
     * Shared working table for all record calls. It is created lazily by getRecordStore and
     * dropped by closeRecordStore at the end of each call, so each call starts empty and reloads
     * the file.
     */
    private static Properties properties = null;
    /**
     * Streams held only for the duration of one record call; closeRecordStore closes them.
     */
    private static FileInputStream fis = null;
    private static FileOutputStream fos = null;

    /**
     * Returns the cached table, creating an empty one on first use or after closeRecordStore has
     * cleared it.
     */
    private static Properties getRecordStore() {
        if (properties == null) {
            try {
                properties = new Properties();
            } catch (Exception e) {
                closeRecordStore();
                e.printStackTrace();
                return null;
            }
        }
        return properties;
    }

    private static void closeFis() {
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeFos() {
        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only creates and then discards an empty in-memory table; no file is written, so the store
     * file first appears when saveRecord or createRecord stores a record.
     */
    protected synchronized static void createRecordStore(String recordStoreName) {
        System.out.println("createRecordStore start");
        // 创建一个RMS记录
        getRecordStore();
        // 关闭RMS数据记录
        closeRecordStore();
    }

    /**
     * Clearing properties forces the next call to start from an empty table, so keys loaded from
     * one store name are not written into another store's file.
     */
    private synchronized static void closeRecordStore() {
        System.out.println("closeRecordStore()");
        properties = null;
        closeFis();
        closeFos();
    }

    private static String getStringByInt(int id) {
        return String.valueOf(id);
    }

    /**
     * Read-modify-write: it loads the existing file first so records under other ids survive, then
     * replaces the value for id and rewrites the whole file. Data is stored via byteArrayToString,
     * and loadRecord's stringToByteArray restores the exact bytes.
     */
    protected synchronized static void saveRecord(Context con, String recordStoreName, int id, byte[] data) {
        System.out.println("saveRecord start");
        Properties rs = getRecordStore();
        try {
            // A missing file is normal on the first save; skipping the load leaves the table
            // empty, so only this id is written.
            if (con.getFileStreamPath(recordStoreName).exists()) {
                fis = con.openFileInput(recordStoreName);
                rs.load(fis);
            }
            // 保存记录
            rs.put(getStringByInt(id), byteArrayToString(data));
            // Opened only after the load, because MODE_PRIVATE truncates the file and earlier
            // records would otherwise be lost.
            fos = con.openFileOutput(recordStoreName, Context.MODE_PRIVATE);
            rs.store(fos, "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRecordStore();
        }
    }

    /**
     * Returns false when the store file does not exist, since openFileInput throws and the catch
     * returns false; finally still resets the shared state.
     */
    protected synchronized static boolean checkRecordIdHas(Context con, String recordStoreName, int id) {
        System.out.println("checkRecordIdHas start");
        Properties rs = getRecordStore();
        try {
            fis=con.openFileInput(recordStoreName);
            rs.load(fis);
            if (rs.containsKey(String.valueOf(id))) {
                System.out.println("有这个ID id= " + id);
                return true;
            }
            System.out.println("没有这个ID id= " + id);
        } catch (Exception e) {
            return false;
        } finally {
            closeRecordStore();
        }
        return false;
    }

    /**
     * Behaves the same as saveRecord: an existing id is overwritten, not rejected.
     */
    protected synchronized static void createRecord(Context con, String recordStoreName, int id, byte[] data) {
        System.out.println("createRecord start");
        Properties rs = getRecordStore();
        try {
            if (con.getFileStreamPath(recordStoreName).exists()) {
                fis = con.openFileInput(recordStoreName);
                rs.load(fis);
            }
        	// 创建记录
            rs.put(getStringByInt(id), byteArrayToString(data));
            fos = con.openFileOutput(recordStoreName, Context.MODE_PRIVATE);
            rs.store(fos, "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRecordStore();
        }
    }

    /**
     * Returns null when the file is missing or id has no entry. In the second case rs.get returns
     * null, toString throws, and the catch returns null.
     */
    protected synchronized static byte[] loadRecord(Context con, String recordStoreName, int id) {
        System.out.println("loadRecord start");
        Properties rs = getRecordStore();
        byte[] data = null;
        try {
            fis=con.openFileInput(recordStoreName);
            rs.load(fis);
            // 读取指定ID的记录
            String strData = rs.get(getStringByInt(id)).toString();
            data = stringToByteArray(strData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeRecordStore();
        }
        return data;
    }

    /**
     * Writes each element as a 4-byte big-endian length followed by its bytes, with no leading
     * count; formatByteArray1ToVector reads this back. Example: {{9},{}} gives 00000001 09
     * 00000000, 9 bytes. A non-byte[] element throws and the result is null.
     */
    protected static byte[] formatVectorToByteArray1(Vector vdata) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] data = null;
        try {
            Enumeration e = vdata.elements();
            byte[] oneData;
            while (e.hasMoreElements()) {
                oneData = (byte[]) e.nextElement();
                dos.writeInt(oneData.length);
                System.out.println("oneData.length= " + oneData.length);
                dos.write(oneData);
            }
            dos.flush();
            baos.flush();
            data = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Layout: a big-endian int count, then for each element an int length and its bytes. Example:
     * {{1,2},{3}} gives 00000002 00000002 01 02 00000001 03, 15 bytes. A null element throws and
     * the result is null.
     */
    protected static byte[] formatByteArray2ToByteArray1(byte[][] array2) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] data = null;
        try {
            dos.writeInt(array2.length);
            for (int i = 0; i < array2.length; i++) {
                dos.writeInt(array2[i].length);
                dos.write(array2[i], 0, array2[i].length);
            }
            dos.flush();
            baos.flush();
            data = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Reverse of formatByteArray2ToByteArray1: it reads the count, then that many length-prefixed
     * arrays. readInt reaching the end of input, or a negative length, throws, and the method
     * returns null.
     */
    protected static byte[][] formatByteArray1ToByteArray2(byte[] array1) {
        ByteArrayInputStream bais = new ByteArrayInputStream(array1);
        DataInputStream dis = new DataInputStream(bais);
        byte[][] data = null;
        try {
            int array2Length = dis.readInt();
            data = new byte[array2Length][];
            int array1Length;
            for (int i = 0; i < data.length; i++) {
                array1Length = dis.readInt();
                System.out.println("array1Length= " + array1Length);
                data[i] = new byte[array1Length];
                dis.read(data[i]);
            }
        } catch (Exception e) {
            data = null;
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Reads length-prefixed arrays until no bytes remain, matching the count-free layout of
     * formatVectorToByteArray1. Input from formatByteArray2ToByteArray1 would have its leading
     * count read as a length. Any exception empties the vector, so callers get an empty result
     * rather than partial data.
     */
    protected static Vector formatByteArray1ToVector(byte[] array1) {
        Vector vData = new Vector();
        ByteArrayInputStream bais = new ByteArrayInputStream(array1);
        DataInputStream dis = new DataInputStream(bais);
        try {
            int dataLength;
            byte[] data;
            while (dis.available() > 0) {
                dataLength = dis.readInt();
                System.out.println("dataLength= " + dataLength);
                data = new byte[dataLength];
                dis.read(data);
                vData.addElement(data);
            }
        } catch (Exception e) {
            vData.removeAllElements();
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return vData;
    }

    /**
     * Packs [intToByteArray(dataPart.length), dataPart, trailerMarker] with
     * formatByteArray2ToByteArray1. Example: for the int 7, dataPart is {-8}, and the page is 4 +
     * (4+4) + (4+1) + (4+4) = 25 bytes.
     */
    private static byte[] formateValueToByteArrayDataPage(byte[] dataPart) {
        byte[] dataPartLength = intToByteArray(dataPart.length);
        byte[][] array2 = new byte[][]{dataPartLength, dataPart, trailerMarker};
        byte[] data = formatByteArray2ToByteArray1(array2);
        return data;
    }

    /*
     * 将int值转换为format格式的byte[]
     */
    protected static byte[] formatIntToByteArrayDataPage(int value) {
        // The int is stored as decimal text, not binary, so 7 becomes the single transformed byte
        // of "7".
        byte[] dataPart = intToStringToByteArray(value);
        return formateValueToByteArrayDataPage(dataPart);
    }

    /*
     * 将String值转换为format格式的byte[]
     */
    protected static byte[] formatStringToByteArrayDataPage(String value) {
        byte[] dataPart = stringToByteArray(value);
        return formateValueToByteArrayDataPage(dataPart);
    }

    /**
     * Only element 1 of the page is read; the length and trailer elements are ignored. Example:
     * the 25-byte page for 7 yields {-8}, jiemi turns it into 55, which is "7", parsed as 7.
     */
    protected static int formatByteArrayDataPageToInt(byte[] array1) {
        byte[][] array2 = formatByteArray1ToByteArray2(array1);
        int value = byteArrayToStringToInt(array2[1]);
        return value;
    }

    /**
     * Same path as formatByteArrayDataPageToInt, but returns the decoded text without parsing it.
     */
    protected static String formatByteArrayDataPageToString(byte[] array1) {
        byte[][] array2 = formatByteArray1ToByteArray2(array1);
        String value = byteArrayToString(array2[1]);
        return value;
    }

    /**
     * Works in place: it swaps each adjacent pair of bytes and subtracts 63 from both, modulo 256.
     * An odd trailing byte is only shifted, not swapped. Example: {65,66,67} becomes {3,2,4};
     * jiemi is the exact inverse.
     */
    private static void jiami(byte[] str) {
        int len;
        if (str.length % 2 == 0) {
            len = str.length;
        } else {
            len = str.length - 1;
            str[len] = (byte) ((str[len] - 63) & 0xff);
        }
        byte temp;
        for (int i = 0; i < len; i += 2) {
            temp = str[i];
            str[i] = (byte) ((str[i + 1] - 63) & 0xff);
            str[i + 1] = (byte) ((temp - 63) & 0xff);
        }
    }

    /**
     * Swaps each pair back and adds 63. Example: {3,2,4} becomes {65,66,67}.
     */
    private static void jiemi(byte[] str) {
        int len;
        if (str.length % 2 == 0) {
            len = str.length;
        } else {
            len = str.length - 1;
            str[len] = (byte) ((str[len] + 63) & 0xff);
        }
        byte temp;
        for (int i = 0; i < len; i += 2) {
            temp = str[i];
            str[i] = (byte) ((str[i + 1] + 63) & 0xff);
            str[i + 1] = (byte) ((temp + 63) & 0xff);
        }
    }

    private static byte[] stringToByteArray(String str) {
        byte[] cc = null;
        try {
            // getBytes returns a new array, so jiami below changes only this method's copy.
            cc = str.getBytes(ENCODE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        jiami(cc);
        return cc;
    }

    private static String byteArrayToString(byte[] bs) {
        // The clone keeps jiemi from altering the caller's array, which may be a record or page
        // still in use.
        bs = bs.clone();
        jiemi(bs);
        String result = null;
        try {
            result = new String(bs, ENCODE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] intToStringToByteArray(int value) {
        return stringToByteArray(String.valueOf(value));
    }

    private static int byteArrayToStringToInt(byte[] bs) {
        String str = byteArrayToString(bs);
        // Throws NumberFormatException if the decoded text is not a decimal int.
        int value = Integer.parseInt(str);
        return value;
    }

    /*
     * 将int值转换为byte数组(低字节在前)
     */
    protected static byte[] intToByteArray(int value) {
        final byte[] result = new byte[4];
        for (byte i = 0; i < result.length; i++) {
            // The cast keeps only the low 8 bits of each shift. Example: 0x01020304 gives
            // {4,3,2,1}, the opposite order to the big-endian ints DataOutputStream writes.
            result[i] = (byte) (value >> (i * 8));
        }
        return result;
    }

    /*
     * 将binary格式的byte[]转换为int值
     */
    protected static int byteArrayToInt(byte[] array) {
        int value = 0;
        for (byte i = 0; i < array.length; i++) {
            // The & 0xff stops sign extension, so a byte of -1 adds 0xFF rather than all ones.
            // Example: {4,3,2,1} gives 0x01020304; arrays shorter than 4 leave the upper bytes
            // zero.
            value = value | ((array[i] & 0xff) << (i * 8));
        }
        return value;
    }
}
