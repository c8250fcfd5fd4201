package app.im.client.packet;

import app.storage.Log;
import app.util.zip.InflateInputStream;

import java.io.ByteArrayInputStream;

/**
 * 保存一个在线服务器的详细信息
 * 端口号，地址，响应时间
 */
public class ServerInfo {
	/** 端口 */
    private int port;
    /** 地址 */
    private String host;
    /** 延迟时间 */
    private int timeout;

    /** 
     * 端口
     * @return 
     */
    public final int getPort() {
        return port;
    }

    /** 
     * 地址
     * @return 
     */
    public final String getHost() {
        return host;
    }

    /** 
     * 响应时间 
     * @return
     */
    public final int getTimeout() {
        return timeout;
    }

    public ServerInfo(int port, String host, int timeout) {
        this.port = port;
        this.host = host;
        this.timeout = timeout;
    }

    /**
     * This leaves host null and port and timeout at 0.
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
