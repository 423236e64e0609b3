// 替身: 短信接口 WMA (JSR 120) 的 TextMessage, 中央仓库不提供, 只含本项目用到的成员.
package javax.wireless.messaging;

public interface TextMessage
    extends Message
{
    public void setPayloadText(String data);

    public String getPayloadText();
}
