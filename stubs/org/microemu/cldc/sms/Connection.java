// 替身: 手机的收费短信发送 (会向玩家扣费), 在这里只作答, 从不真的发出, 一律按未付费回答.
// MicroEmulator 的 Connector 通过本类打开 "sms://" 地址.
// 默认拒绝发送 (SecurityException), 如同手机不允许发送时;
// 只有测试自己调用 setAnswer 才能让它送达 (记下收到的地址和文本) 或失败 (IOException).
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection
    implements ClosedConnection, MessageConnection
{
    public static final int REFUSE = 0;
    public static final int DELIVER = 1;
    public static final int FAIL = 2;

    private static int answer = REFUSE;

    // 最近一次送达的地址和文本
    public static String sentAddress = null;
    public static String sentText = null;

    private String address = null;

    public static void setAnswer(int aAnswer)
    {
        answer = aAnswer;
    }

    public javax.microedition.io.Connection open(String name)
    {
        address = name;
        return this;
    }

    public Message newMessage(String type)
    {
        return new Text(address);
    }

    public void send(Message msg) throws IOException
    {
        // 手机发送短信要等一会儿(确认提示,网络)
        try
        {
            Thread.sleep(1000);
        }
        catch (InterruptedException ex)
        {
        }
        if (answer == FAIL)
            throw new IOException("发送失败");
        if (answer != DELIVER)
            throw new SecurityException("不允许发送短信");
        sentAddress = msg.getAddress();
        sentText = ((TextMessage) msg).getPayloadText();
    }

    public void close()
    {
    }

    private static class Text
        implements TextMessage
    {
        private final String address;
        private String text = null;

        Text(String aAddress)
        {
            address = aAddress;
        }

        public String getAddress()
        {
            return address;
        }

        public void setPayloadText(String data)
        {
            text = data;
        }

        public String getPayloadText()
        {
            return text;
        }
    }
}
