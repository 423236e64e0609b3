import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class PayTest
{
    @Test
    public void paysEachMessageUntilTheChannelIsPaid() throws Exception
    {
        TestScreen.startGame();
        String tConsole = TestScreen.console.toString("UTF-8");
        assertTrue(tConsole, tConsole.indexOf("needSendCount = 2 eachCost = 2") != -1);
        int tAt = tConsole.indexOf("PORT = ");
        String[] tPortRow = tConsole.substring(tAt, tConsole.indexOf('\n', tAt)).trim().split(" ");
        String tPort = tPortRow[2];
        String tCommand = tPortRow[5];
        assertTrue(tPort, tPort.matches("\\d+"));
        assertTrue(tCommand, tCommand.matches("[!-~]+"));

        // 未付费: 打开付费提示
        assertFalse(CrackDetector.verifyChannel());
        String tPrompt = TestScreen.show();
        assertTrue(tPrompt, tPrompt.indexOf("需发送2条") != -1 && tPrompt.indexOf("已发送0条") != -1
            && tPrompt.indexOf("每条2元") != -1 && tPrompt.indexOf("共4元") != -1);
        assertFalse(tPrompt, tPrompt.matches("(?s).*(NSC|StC|EC|TC).*"));

        Connection.setAnswer(Connection.DELIVER);
        TestScreen.key(TestScreen.LEFT_KEY);
        TestScreen.waitFor("正在发送信息");
        TestScreen.waitFor("已发送1条");
        assertEquals("sms://" + tPort, Connection.sentAddress);
        assertEquals(tCommand, Connection.sentText);
        TestScreen.key(TestScreen.LEFT_KEY);
        TestScreen.waitFor("发送成功");
        assertTrue(CrackDetector.verifyChannel());

        // 通道ID为1: 发送完毕后删除已发送条数的记录
        TestScreen.key(TestScreen.RIGHT_KEY);
        CrackDetector.configure((byte) 1, "Pay1", "/port.txt", "/pay.txt");
        assertFalse(CrackDetector.verifyChannel());
        TestScreen.key(TestScreen.LEFT_KEY);
        TestScreen.waitFor("已发送1条");
        assertEquals(1, SmsPayHelper.readByte("Pay1"));
        TestScreen.key(TestScreen.LEFT_KEY);
        TestScreen.waitFor("发送成功");
        for (int i = 0; i < 50 && SmsPayHelper.readByte("Pay1") != 0; i++)
            Thread.sleep(100);
        assertEquals(0, SmsPayHelper.readByte("Pay1"));
    }
}
