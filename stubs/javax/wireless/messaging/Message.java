// 替身: 短信接口 WMA (JSR 120) 的 Message, 中央仓库不提供, 只含本项目用到的成员.
package javax.wireless.messaging;

public interface Message
{
    // 目标地址, 如 "sms://10658"
    public String getAddress();
}
