import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class FailureTest
{
    @Test
    public void modifiedRefusedAndFailedSendsCountNothing() throws Exception
    {
        TestScreen.startGame();

        // 端口数据解不开: 什么也不发
        Connection.setAnswer(Connection.DELIVER);
        CrackDetector.configure((byte) 3, "BadPay", "/bad-port.txt", "/pay.txt");
        assertFalse(CrackDetector.verifyChannel());
        TestScreen.key(TestScreen.LEFT_KEY);
        TestScreen.waitFor("文本中的指令及端口被修改");
        Thread.sleep(1500);
        assertNull(Connection.sentAddress);
        TestScreen.key(TestScreen.RIGHT_KEY);
        TestScreen.key(TestScreen.RIGHT_KEY);

        // 拒绝发送
        Connection.setAnswer(Connection.REFUSE);
        CrackDetector.configure((byte) 2, "GamePay", "/port.txt", "/pay.txt");
        assertFalse(CrackDetector.verifyChannel());
        TestScreen.key(TestScreen.LEFT_KEY);
        TestScreen.waitFor("由于您取消了发送信息");
        TestScreen.key(TestScreen.RIGHT_KEY);
        TestScreen.waitFor("退出");
        // 退出: 游戏收回画面和按键
        TestScreen.key(TestScreen.RIGHT_KEY);
        assertNull(TestScreen.show());
        assertFalse(TestScreen.key(TestScreen.LEFT_KEY));

        Connection.setAnswer(Connection.FAIL);
        assertFalse(CrackDetector.verifyChannel());
        TestScreen.key(TestScreen.LEFT_KEY);
        TestScreen.waitFor("发送失败");
        TestScreen.key(TestScreen.LEFT_KEY);
        TestScreen.waitFor("导致发送失败的原因");
        assertEquals(0, SmsPayHelper.readByte("GamePay"));
    }
}
