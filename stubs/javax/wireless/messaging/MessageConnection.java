// 替身: 短信接口 WMA (JSR 120) 的 MessageConnection, 中央仓库不提供, 只含本项目用到的成员.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection
    extends Connection
{
    public static final String TEXT_MESSAGE = "text";

    public Message newMessage(String type);

    public void send(Message msg) throws IOException;
}
