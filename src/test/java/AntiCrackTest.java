import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.cldc.sms.Connection;

public class AntiCrackTest
{
    private static final String STATE_STORE = "是破解游戏吗?";

    /**
     * 重新载入CrackDetector,如同游戏下次启动
     */
    private static void relaunch(MIDlet game) throws Exception
    {
        URL tClasses = CrackDetector.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader tLoader = new URLClassLoader(new URL[] {tClasses},
            AntiCrackTest.class.getClassLoader())
        {
            protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                if (!name.equals("CrackDetector"))
                    return super.loadClass(name, resolve);
                Class tLoaded = findLoadedClass(name);
                return tLoaded != null ? tLoaded : findClass(name);
            }
        };
        TestScreen.detector = Class.forName("CrackDetector", true, tLoader);
        TestScreen.detector.getMethod("setMidlet", MIDlet.class).invoke(null, game);
    }

    @Test
    public void testSmsDecidesTheNextLaunch() throws Exception
    {
        TestScreen.startGame();
        MIDlet tGame = MIDletBridge.getCurrentMIDlet();
        assertNull(TestScreen.show());

        // 上次检测为破解版: 启动时显示破解画面
        SmsPayHelper.saveRecord(STATE_STORE, new byte[] {9});
        relaunch(tGame);
        SmsPayHelper.deleteRecord(STATE_STORE);
        TestScreen.waitFor("经上次检测已确认此游戏为破解版本");
        // 检测 -> 检测画面 -> 任意键: 测试短信送达
        Connection.setAnswer(Connection.DELIVER);
        TestScreen.key(TestScreen.LEFT_KEY);
        TestScreen.waitFor("游戏破解检测");
        TestScreen.key(5);
        TestScreen.waitFor("温馨提示");
        assertEquals("sms://13000000000", Connection.sentAddress);
        assertEquals("防破解测试信息!", Connection.sentText);
        assertEquals(9, SmsPayHelper.readByte(STATE_STORE));
        TestScreen.key(TestScreen.RIGHT_KEY);
        TestScreen.waitFor("破解软件对手机具有破坏性");
        TestScreen.key(TestScreen.RIGHT_KEY);
        TestScreen.waitFor("温馨提示");
        // 确定: 游戏退出
        TestScreen.key(TestScreen.LEFT_KEY);
        assertFalse(MIDletBridge.getCurrentMIDlet() == tGame);

        // 下次启动: 再次检测,拒绝发送
        relaunch(tGame);
        TestScreen.waitFor("经上次检测已确认此游戏为破解版本");
        Connection.setAnswer(Connection.REFUSE);
        TestScreen.key(TestScreen.LEFT_KEY);
        TestScreen.key(5);
        TestScreen.waitFor("感谢您对正版游戏的支持");
        assertEquals(11, SmsPayHelper.readByte(STATE_STORE));
        TestScreen.key(TestScreen.RIGHT_KEY);
        assertNull(TestScreen.show());
    }
}
