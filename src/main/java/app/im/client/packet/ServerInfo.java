package app.im.client.packet;

import app.storage.Log;
import app.util.zip.InflateInputStream;

import java.io.ByteArrayInputStream;

/**
 * 保存一个回复的结果码、名字和计数
 * (events 6 and 7: a blacklist move; event 78)
 */
public class ServerInfo {
	/** 结果码 */
    private int code;
    /** 名字 */
    private String name;
    /** 计数 */
    private int count;

    /** 
     * 结果码
     * @return 
     */
    public final int getCode() {
        return code;
    }

    /** 
     * 名字
     * @return 
     */
    public final String getName() {
        return name;
    }

    /** 
     * 计数 
     * @return
     */
    public final int getCount() {
        return count;
    }

    public ServerInfo(int code, String name, int count) {
        this.code = code;
        this.name = name;
        this.count = count;
    }

    /**
     * This leaves name null and code and count at 0.
     */
    public ServerInfo() {
    }

    /**
     * 解压数据
     * @param bytes 字节数组
     * @param dataSize 解压后的大小
     * @return
     */
    public static byte[] inflate(byte[] bytes, int dataSize) {
        // The result is always dataSize bytes long. Any bytes not filled by inflation stay 0.
        byte[] resourceBuff = new byte[dataSize];
        int index;
        try {
            ByteArrayInputStream byteBuff = new ByteArrayInputStream(bytes);
            InflateInputStream in = new InflateInputStream(byteBuff);

            index = 0;
            int b;
            while ((b = in.read()) != -1) {
                resourceBuff[index++] = (byte) b;
            }
        } catch (Exception ex) {
            Log.print("ZipUtil", ex.toString());
        }
        return resourceBuff;
    }
}
