import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// 记录存储(每个记录库一条记录)及短信发送

final public class SmsPayHelper
{
    // 短信端口
    private static String port = "";

    // 短信指令
    private static String command = "";

    /**
     * 保存数据为记录库name的唯一一条记录,库不存在时创建
     */
    public static void saveRecord(String name, byte[] data)
    {
        try
        {
            RecordStore tRs = RecordStore.openRecordStore(name, true);
            if (tRs.getNumRecords() == 0)
                tRs.addRecord(data, 0, data.length);
            else
                tRs.setRecord(1, data, 0, data.length);
            tRs.closeRecordStore();
        }
        catch (RecordStoreException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 读取记录库name的记录
     * @return DataInputStream 库或记录不存在时为null
     */
    public static DataInputStream readRecordStream(String name)
    {
        try
        {
            RecordStore tRs = RecordStore.openRecordStore(name, false);
            byte[] tData = null;
            if (tRs.getNumRecords() > 0)
                tData = tRs.getRecord(1);
            tRs.closeRecordStore();
            if (tData == null)
                return null;
            return new DataInputStream(new ByteArrayInputStream(tData));
        }
        catch (RecordStoreNotFoundException ex)
        {
            return null;
        }
        catch (RecordStoreException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    public static void saveByte(String name, byte b)
    {
        saveRecord(name, new byte[] {b});
    }

    /**
     * @return byte 未保存时为0
     */
    public static byte readByte(String name)
    {
        DataInputStream tDis = readRecordStream(name);
        if (tDis == null)
            return 0;
        try
        {
            return tDis.readByte();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public static void deleteRecord(String name)
    {
        try
        {
            RecordStore.deleteRecordStore(name);
        }
        catch (RecordStoreNotFoundException ex)
        {
            // 不存在时什么也不做
        }
        catch (RecordStoreException ex)
        {
            ex.printStackTrace();
        }
    }

    public static void setPortAndCommand(String aPort, String aCommand)
    {
        port = aPort;
        command = aCommand;
    }

    public static boolean isServerPort(String s)
    {
        return port.equals(s);
    }

    public static boolean isCommand(String s)
    {
        return command.equals(s);
    }

    /**
     * 向端口发送指令短信
     * @return int 0:已发送 1:发送失败 2:拒绝发送
     */
    public static int sendSms()
    {
        MessageConnection tConn = null;
        try
        {
            tConn = (MessageConnection) Connector.open("sms://" + port);
            TextMessage tMsg = (TextMessage) tConn.newMessage(
                MessageConnection.TEXT_MESSAGE);
            tMsg.setPayloadText(command);
            tConn.send(tMsg);
            return 0;
        }
        catch (SecurityException ex)
        {
            return 2;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return 1;
        }
        finally
        {
            try
            {
                if (tConn != null)
                    tConn.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
