/*
 * Converts between Java chars and two-byte GBK codes with a character table loaded once from the
 * /charset.dat resource when the class initializes. decode indexes the table by row and cell, 94
 * cells per row, and a reverse Hashtable maps each character back to its index, which encode turns
 * into a row and cell. Bytes below 0x80 map one to one to ASCII chars. encodedLength sizes the
 * output array before encode fills it.
 */
package app.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * GBK编解码器
 * 
 * 该类提供GBK编码的编码和解码功能,支持中文字符集转换
 * 采用查表方式实现编解码
 */
public class GbkCodec {

    /** GBK字符映射表 */
    private static char[] table = null;

    /** 字符表大小 */
    private static int tableSize;

    /** 字符到索引的映射表 */
    private static Hashtable indexMap = null;

    /** 静态初始化块 - 加载字符表 */
    static {
        InputStream is = null;
        DataInputStream dis = null;
        int bytes = 0;

        is = GbkCodec.class.getResourceAsStream("/charset.dat");
        dis = new DataInputStream(is);
        try {
            // available() is taken as the whole resource size; each entry is a big-endian char
            // read by readChar, so the table holds bytes / 2 characters.
            bytes = dis.available();
            table = new char[bytes / 2];
            indexMap = new Hashtable(bytes / 2);

            for (int i = 0; i < bytes / 2; i++) {
                char c = dis.readChar();
                table[i] = c;
                // If a character appears twice, the later index replaces the earlier one in
                // indexMap, so encode maps it to the later position.
                indexMap.put(new Character(c), new Integer(i));
            }

            // tableSize is one past the last valid index; encode uses it as the value for a
            // character not in the table.
            tableSize = table.length;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                dis.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 将GBK编码字节数组解码为字符数组
     * 
     * @param input  待解码的字节数组
     * @param length 待解码的字节长度
     * @return 解码后的字符数组,输入为null或空返回null
     * @throws UnsupportedEncodingException 编码格式错误时抛出
     */
    public static char[] decode(byte input[], int length) throws UnsupportedEncodingException {
        // 输入检查
        if (input == null || input.length == 0) {
            return null;
        }

        if (length <= 0 || length > input.length) {
            // A length of 0, a negative one or one past the end means the whole array.
            length = input.length;
        }

        int limit = length;

        // 计算解码后的字符数
        int n = 0;

        if (input != null && input.length != 0) {
            if (limit <= 0 || limit > input.length) {
                limit = input.length;
            }

            int dataOffset = 0;
            // Counting pass: a byte with the high bit set is a lead byte and takes the next byte
            // with it, so each step yields one char.
            for (; dataOffset < limit; dataOffset++) {
                if (input[dataOffset] < 0) {
                    dataOffset++; // 跳过GBK双字节
                }
                n++;
            }
            // A lead byte in the last position pushes dataOffset to limit + 1: for 0x41, 0xB0 the
            // count reaches 2 with dataOffset 3, and decode throws.
            if (input[limit - 1] < 0 && dataOffset >= limit + 1) {
                throw new UnsupportedEncodingException("softgbk:The last byte is the wrong GBK format");
            }

        }

        // 创建解码结果数组
        char output[] = new char[n];
        int i = 0;
        int j;

        // 执行解码
        for (j = 0; i < length; j++) {
            if (input[i] >= 0) {
                // ASCII字符直接转换
                output[j] = (char) input[i++];
            } else {
                // GBK双字节字符解码
                char code = (char) ((input[i] & 0xFF) << 8 | input[i + 1] & 0xFF);
                char decoded;

                // 检查是否在有效范围内
                if (code >= 0xA1A1 && code <= 0xF7FE) {
                    // 区号和位号
                    int row = (code >> 8) - 0xA0;
                    // For example, 0xB0A1 gives row = 0x10 = 16 and cell = 1.
                    int cell = (code & 0xFF) - 0xA0;
                    // Rows 1 to 9 fill table indexes 0 to 845, rows 10 to 15 decode to 0, and rows
                    // from 16 on follow at (row - 7) * 94, so row 16 and cell 1 read index 846.
                    if (row < 10) {
                        // 第一个区间的数据
                        decoded = cell > 0 && cell < 95 ? table[(row - 1) * 94 + cell - 1] : 0;
                    } else if ((row >= 10 && row <= 15) || row <= 15 || row >= 96
                            || cell <= 0 || cell >= 95) {
                        // 两个区间之间及范围外的点均为0
                        decoded = 0;
                    } else {
                        // 第二个区间的数据,在表中紧接第一个区间
                        decoded = table[(row - 7) * 94 + cell - 1];
                    }
                } else {
                    // 替换未定义字符
                    decoded = 0;
                }
                // 保存解码后的字符
                output[j] = decoded;
                i += 2; // 前进两个字节
            }
        }

        return output;
    }

    /**
     * 将字符数组编码为GBK字节数组
     * 
     * @param input  待编码的字符数组
     * @param length 待编码的字符长度
     * @return 编码后的字节数组
     */
    public static byte[] encode(char input[], int length) {
        if (input == null) {
            return null;
        }

        if (input.length == 0) {
            return new byte[0];
        }

        if (length <= 0 || length > input.length) {
            length = input.length;
        }

        // 计算编码后的长度并创建结果数组
        byte output[] = new byte[encodedLength(input, length)];
        int i = 0;
        int j = 0;

        // 执行编码
        while (i < length) {
            char code = 0, c = input[i];

            // 计算所在区间
            int cell = 0, row = 0;
            // A char found in the table is replaced by its index; a missing one gets tableSize so
            // the branch below treats it as unmapped.
            Integer indexObj = (Integer) indexMap.get(new Character(c));
            if (indexObj != null) {
                // 之后按表中索引计算区号和位号
                code = c = (char) indexObj.intValue();
            } else {
                code = (char) tableSize;
            }

            if (code < tableSize) {
                if (c <= 0x777E) {
                    row = c / 94 + 1;
                    // Reverses decode's layout: index 846 gives row 10, moved up to 16, and cell
                    // 1, so the code becomes 0xB0A1.
                    if (row >= 10) {
                        // 第二个区间的区号在第一个区间之后相隔6个区
                        row += 6;
                    }
                    cell = c % 94 + 1;
                }
                // For a mapped character, code receives the two-byte code; for an unmapped one it
                // keeps its own value.
                code = (char) ((row + 0xA0) << 8 | (cell + 0xA0));
            } else if (c > 0xFF) {
                code = (char) (c >> 8 << 8 | c & 0xFF);
            } else {
                code = (char) (c & 0xFF);
            }

            // 保存编码结果
            if (code < 0x80) {
                // ASCII字符
                output[j++] = (byte) code;
            } else {
                // GBK双字节字符
                output[j++] = (byte) (code >> 8);
                output[j++] = (byte) code;
            }
            i++;
        }
        return output;
    }

    /**
     * 计算字符数组编码为GBK后的字节长度
     * 
     * @param input  待编码的字符数组
     * @param length 待编码的字符长度
     * @return 编码后的字节长度
     */
    public static int encodedLength(char input[], int length) {
        int encodedLength = 0;
        // 空数组返回0长度
        if (input == null || input.length == 0) {
            return 0;
        }

        // 如果长度为0或超出数组范围，使用数组长度
        if (length <= 0 || length > input.length) {
            length = input.length;
        }

        // 计算编码后的长度
        for (int i = 0; i < length; i++) {
            // Chars 1 to 0x7F count one byte and all others, char 0 included, count two; a Latin
            // letter followed by a Chinese character gives 3.
            if (input[i] > 0 && input[i] <= 0x7F) {
                encodedLength++; // ASCII字符
            } else {
                encodedLength += 2; // 中文字符占两个字节
            }
        }
        return encodedLength;
    }
}
