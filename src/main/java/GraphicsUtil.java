import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// 绘图及文本工具

final public class GraphicsUtil
{
    // 提示文本分行所用的字体
    public static Font font = Font.getDefaultFont();

    /**
     * 读取资源文本(UTF-8),开头的BOM保留,由调用者去掉
     * @param name String 资源名称,如 "/pay.txt"
     */
    public static String readResourceText(String name)
    {
        try
        {
            InputStream tIn = GraphicsUtil.class.getResourceAsStream(name);
            ByteArrayOutputStream tOut = new ByteArrayOutputStream();
            byte[] tBuf = new byte[256];
            int tLen;
            while ((tLen = tIn.read(tBuf)) != -1)
            {
                tOut.write(tBuf, 0, tLen);
            }
            tIn.close();
            return new String(tOut.toByteArray(), "UTF-8");
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 按'\n'及宽度逐字换行
     * @param text String 文本
     * @param width int 每行最大宽度
     * @param aFont Font 计算宽度的字体
     * @return String[] 各行文本
     */
    public static String[] wrapText(String text, int width, Font aFont)
    {
        Vector tLines = new Vector();
        int tStart = 0;
        int tW = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '\n')
            {
                tLines.addElement(text.substring(tStart, i));
                tStart = i + 1;
                tW = 0;
                continue;
            }
            int tCharW = aFont.charWidth(c);
            // 放不下该字符时,从该字符开始新的一行
            if (tW + tCharW > width && i > tStart)
            {
                tLines.addElement(text.substring(tStart, i));
                tStart = i;
                tW = 0;
            }
            tW += tCharW;
        }
        tLines.addElement(text.substring(tStart));
        String[] tResult = new String[tLines.size()];
        tLines.copyInto(tResult);
        return tResult;
    }

    public static void log(String s)
    {
        System.out.println(s);
    }

    /**
     * 用当前颜色在矩形内隔行画线作为背景图案
     * @param type int 图案类型,只用到1
     */
    public static void drawPattern(Graphics g, int x, int y, int w, int h, int type)
    {
        for (int tY = y; tY < y + h; tY += 2)
        {
            g.drawLine(x, tY, x + w - 1, tY);
        }
    }

    /**
     * 画带一像素描边的文字
     */
    public static void drawOutlinedString(Graphics g, String s, int x, int y,
                                          int outlineColor, int color, int anchor)
    {
        g.setColor(outlineColor);
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }
}
