import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.microemu.app.Headless;

// 测试用画布: 启动无窗口的示例游戏, 画出CrackDetector的画面并记下画出的文字

public class TestScreen
    extends Graphics
{
    public static final int LEFT_KEY = -6;
    public static final int RIGHT_KEY = -7;

    // 被测的CrackDetector类, 防破解测试中换成重新载入的类
    public static Class detector = CrackDetector.class;

    // 控制台输出
    public static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private final StringBuffer text = new StringBuffer();

    /**
     * 在MicroEmulator中无窗口启动示例游戏
     */
    public static void startGame()
    {
        System.setOut(new PrintStream(console, true));
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "GameMIDlet"});
    }

    /**
     * @return String 当前画面上的文字, 浮层未显示时为null
     */
    public static String show() throws Exception
    {
        TestScreen tScreen = new TestScreen();
        Object tActive = detector.getMethod("paint", Graphics.class).invoke(null, tScreen);
        return ((Boolean) tActive).booleanValue() ? tScreen.text.toString() : null;
    }

    /**
     * 按键交给CrackDetector
     * @return boolean 按键是否被浮层用掉
     */
    public static boolean key(int keyCode) throws Exception
    {
        Object tUsed = detector.getMethod("handleKey", int.class).invoke(null,
            Integer.valueOf(keyCode));
        return ((Boolean) tUsed).booleanValue();
    }

    /**
     * 等待画面出现文字s(发送在另一线程中进行)
     */
    public static String waitFor(String s) throws Exception
    {
        for (int i = 0; i < 100; i++)
        {
            String tText = show();
            if (tText != null && tText.indexOf(s) != -1)
                return tText;
            Thread.sleep(100);
        }
        throw new AssertionError("画面上没有出现 " + s + ": " + show());
    }

    public void drawString(String s, int x, int y, int anchor)
    {
        text.append(s).append('\n');
    }

    public Font getFont()
    {
        return Font.getDefaultFont();
    }

    public void setColor(int color)
    {
    }

    public void setClip(int x, int y, int width, int height)
    {
    }

    public void fillRect(int x, int y, int width, int height)
    {
    }

    public void drawRect(int x, int y, int width, int height)
    {
    }

    public void drawLine(int x1, int y1, int x2, int y2)
    {
    }
}
