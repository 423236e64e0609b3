import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

//MIDlet控制

final public class CrackDetector
    implements Runnable
{
    // 主MIDLET
    private static MIDlet midlet = null;

    // 保存的状态数据
    private static byte savedState = -100;

    // 当前显示状态
    private static byte screenState = 1;

    // 是否活动,为false时不可见
    private static boolean active = false;

    // 需要发送的总条数
    private static byte needSendCount = 0;

    // 已发送条数
    private static byte sentCount = 0;

    // 每条费用
    private static byte eachCost = 0;

    // 订购费用
    private static int totalCost = 0;

    // 是否需要更新显示文本
    private static boolean textDirty = true;

    // 显示的原始信息
    private static String message = null;

    // 格式化后的显示文本
    private static String processedMessage = null;

    // 显示文本分行后的数据
    private static String[] messageLines = null;

    // 支付通道
    private static String payChannel = "OnePay";

    // 支付通道ID:
    //   1:发送完毕后删除已发送条数的记录
    // -1:表示未配置支付通道
    private static byte payChannelId = -1;

    // LCDUI 默认字体
    private static Font font = Font.getDefaultFont();

    // 端口数据的资源名称
    private static String portData = "";

    // 提示文本的资源名称
    private static String textSource = "";

    // 左功能键码
    private static byte leftKey = -6;
    // 右功能键码
    private static byte rightKey = -7;

    // 屏幕大小
    private static int screenWidth = 240;
    private static int screenHeight = 320;

    static
    {
        restoreState();
    }
    public static final void setMidlet(MIDlet aMIDlet)
    {
        midlet = aMIDlet;
    }

    /**
     * 设置功能键按键编码
     * @param left byte 左功能键按键编码
     * @param right byte 右功能键按键编码
     */
    public static final void setKeys(byte left, byte right)
    {
        leftKey = left;
        rightKey = right;
    }

    /**
     * 根据当前保存的状态确定是否需要进入检测界面
     */
    private static void restoreState()
    {
        //restore the saved state
        loadState();
        // Runs from the static initializer on class load, before setMidlet, so it may touch only
        // persisted data.
        if (savedState == 9)
        { //STATE_WARNING
            screenState = 12; //STATE_CRACKED
            active = true;
        }
    }
    //--------------------------------------------------------------

    /**
     * 退出程序
     */
    private static void exitApp()
    {
        // Requires setMidlet to have been called first; otherwise midlet is null here.
        midlet.notifyDestroyed();
    }
    //--------------------------------------------------------------
    // PRIVATE methods
    //--------------------------------------------------------------

    /**
     * 配置支付
     * @param aportData String 端口数据的资源名称
     * @param atextSource String 提示文本的资源名称
     */
    private static void applyConfig(String aportData, String atextSource)
    {
        // Reference comparison: any different String object, including one with equal text,
        // reloads the port data.
        if(portData != aportData)
        {
            portData = aportData;
            String s = GraphicsUtil.readResourceText(aportData);
            // The decoded resource is split into rows, read in order as port, command, send count
            // and cost per message.
            String[] st = GraphicsUtil.wrapText(s , 1000, font);
            s = decryptText(st[0]);
            String dictate = decryptText(st[1]);
            System.out.println("PORT = "+s+" DICTATE = "+dictate);
            // A failed decode gives non-numeric text here, and parseInt then throws. Values
            // outside the byte range wrap.
            needSendCount = (byte)(Integer.parseInt(decryptText(st[2])));
            eachCost = (byte)(Integer.parseInt(decryptText(st[3])));
            System.out.println("needSendCount = "+needSendCount+" eachCost = "+eachCost);
            SmsPayHelper.setPortAndCommand(s, dictate);
            // e.g. needSendCount 3 and eachCost 2 give totalCost 6.
            totalCost = needSendCount*eachCost;
        }
        if(textSource!= atextSource)
        {
            message = GraphicsUtil.readResourceText(atextSource);
            textDirty = true;
        }
    }

    public static final void configure(byte apayChannelId,String apayChannel,String aportData,String atextSource)
    {
        // Strings are compared by reference, so an equal but distinct payChannel still
        // reconfigures.
        if(payChannelId == apayChannelId&&payChannel == apayChannel)
            return;
        payChannelId = apayChannelId;
        payChannel = apayChannel;
        applyConfig(aportData,atextSource);
    }

    /**
     * 信息模板处理.
     * 将iMsg中的NSC,StC,EC,TC替换为对应的数值.
     */
    private static String processTemplate(String iMsg)
    {
        int tIndex;

        // A leading byte-order mark from the resource text is dropped. The message must be
        // non-empty, since charAt(0) is read unconditionally.
        if (iMsg.charAt(0) == 0xfeff)
        {
            iMsg = iMsg.substring(1, iMsg.length());
        }

        // 检查NSC(需发条数)并替换
        if ((tIndex = iMsg.indexOf("NSC")) != -1)
        {
            iMsg = iMsg.substring(0, tIndex) +
                needSendCount + iMsg.substring(tIndex + 3, iMsg.length());
        }

        // 检查StC(已发条数)并替换
        if ((tIndex = iMsg.indexOf("StC")) != -1)
        {
            iMsg = iMsg.substring(0, tIndex) +
                sentCount + iMsg.substring(tIndex + 3, iMsg.length());
        }

        // 检查EC(每条费用)并替换
        if ((tIndex = iMsg.indexOf("EC")) != -1)
        {
            iMsg = iMsg.substring(0, tIndex) +
                eachCost + iMsg.substring(tIndex + 2, iMsg.length());
        }

        // 检查TC(总费用)并替换
        if ((tIndex = iMsg.indexOf("TC")) != -1)
        {
            iMsg = iMsg.substring(0, tIndex) +
                totalCost + iMsg.substring(tIndex + 2, iMsg.length());
        }
        GraphicsUtil.log(iMsg);
        return iMsg;
    }

    //--------------------------------------------------------------
    // PUBLIC methods

    /**
     * 画新的一帧
     * @param g Graphics
     * @return boolean 为false则表示不需要显示检测用的数据,为true则绘出检测用控制画面
     */
    public static final boolean paint(Graphics g)
    {
        if (!active)
            return false;
        // States 2 and 13 share the sending screen. A state with no case draws nothing but still
        // returns true.
        switch (screenState)
        {
            case 1:
                drawSendScreen(g); //STATE_SEND
                break;
            case 13:
            case 2:
                drawSendingScreen(g); //STATE_SENDING
                break;
            case 4:
                drawFailedScreen(g); //STATE_FAILED
                break;
            case 5:
                drawReasonScreen(g); //STATE_REASON
                break;
            case 3:
                drawSuccessScreen(g); //STATE_SUCCESS
                break;
            case 7:
                drawModifiedScreen(g); //STATE_MODIFIED
                break;
            case 8:
                drawDetectScreen(g); //STATE_DETECT
                break;
            case 9:
                drawWarningScreen(g); //STATE_WARNING
                break;
            case 10:
                drawDamageScreen(g); //STATE_DAMAGE
                break;
            case 11:
                drawThanksScreen(g); //STATE_THANKS
                break;
              case 12:
                drawCrackedScreen(g); //STATE_CRACKED
                break;
            case 6:
                drawCancelledScreen(g); //STATE_CANCEL
                break;
        }
        return active;
    }

    /**
     * 按键处理,与各画面的绘制方法一一对应.
     * @param keyCode int
     * @return boolean
     */
    public static final boolean handleKey(int keyCode)
    {
        // While active, every key is consumed and the game never sees it.
        if (!active)
            return false;
        // States 2 and 13 have no handler, so keys are ignored while sending.
        switch (screenState)
        {
            case 11:
                handleThanksKey(keyCode);
                break;
            case 12:
                handleCrackedKey(keyCode);
                break;
            case 10:
                handleDamageKey(keyCode);
                break;
            case 7:
                handleModifiedKey(keyCode);
                break;
            case 5:
                handleReasonKey(keyCode);
                break;
            case 4:
                handleFailedKey(keyCode);
                break;
            case 1:
                handleMainKey(keyCode);
                break;
            case 8:
                // In the detect screen any key starts the test.
                startTest();
                break;
            case 9:
                handleWarningKey(keyCode);
                break;
            case 6:
                handleCancelledKey(keyCode);
                break;
            case 3:
                handleSuccessKey(keyCode);
                break;
        }
        return true;
    }

    public static final boolean verifyChannel()
    {
        byte sentCount = 0;
        // Returns true only when the stored count equals the required count; otherwise the stored
        // count is copied and the overlay switches on.
        if ((sentCount = SmsPayHelper.readByte(payChannel)) ==
            needSendCount)
            return true;
        CrackDetector.sentCount = sentCount;
        active = true;
        return false;
    }
    //--------------------------------------------------------------
    // 持久状态

    /**
     * 保存当前状态.
     */
    private static void saveState()
    {
        try
        {
            ByteArrayOutputStream tBaos = new ByteArrayOutputStream();
            DataOutputStream tDos = new DataOutputStream(tBaos);
            tDos.writeByte(savedState);
            // The stored record holds one byte, read back by loadState under the same name.
            SmsPayHelper.saveRecord("是破解游戏吗?", tBaos.toByteArray());
            tDos.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 对应saveState()
     */
    private static void loadState()
    {
        try
        {
            // A null stream means no record exists; savedState then keeps its initial -100.
            DataInputStream tDis = SmsPayHelper.readRecordStream("是破解游戏吗?");
            if (tDis == null)
                return;
            savedState = tDis.readByte();
            tDis.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }


    //--------------------------------------------------------------

    private static final void drawSendScreen(Graphics g)
    {
        // 背景黑色
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // 背景图案
        g.setColor(0xFFFFFF);
        g.setStrokeStyle(Graphics.SOLID);
        GraphicsUtil.drawPattern(g, 0, 0, screenWidth, screenHeight, 1);

        // 显示需发信息文本
        g.setColor(0xFBACF3);
        // Rebuilt only when marked dirty, so the template is reprocessed after each sent message
        // rather than every frame.
        if (textDirty)
        {
            totalCost = eachCost * needSendCount;
            // 预处理显示文本,填入宏数据
            processedMessage = processTemplate(message);
            messageLines = GraphicsUtil.wrapText(processedMessage,
                screenWidth - 20, GraphicsUtil.font);

            textDirty = false;
        }
        for (int i = 0; i < messageLines.length; i++)
        {
            GraphicsUtil.drawOutlinedString(g, messageLines[i],
                (screenWidth - font.stringWidth(messageLines[i]) >> 1),
                (screenHeight - messageLines.length * 25 >> 1) + i * 25,
                0x000000, 0xFFFFFF, 0);
        }

        // 功能键
        GraphicsUtil.drawOutlinedString(g, "发送", 3,
            screenHeight - font.getHeight(),
            0x000000, 0xFFFFFF, 0);

        GraphicsUtil.drawOutlinedString(g, "退出",
            (screenWidth - 3 - font.stringWidth("退出")),
            screenHeight - font.getHeight(),
            0x000000, 0xFFFFFF, 0);
    }
    private static int progress = 0;

    private static final void drawSendingScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xFFFFFF);

        // 正在发送信息
        g.drawString("正在发送信息...", screenWidth / 2, screenHeight / 2 - 8,
            Graphics.HCENTER | Graphics.TOP);

        drawProgressBar(g, progress, (screenWidth - 100) / 2,
            screenHeight - 10, 100, 0xFFFFFF, 0xF28DF5, 0xFF0000);
        // Advances once per painted frame, so bar speed follows the repaint rate.
        progress++;
    }

    /**
     * 绘制进度条
     * @param g Graphics 图形对象
     * @param progress int 完成度
     * @param x int 绘制 X坐标
     * @param y int 绘制 Y坐标
     * @param width int 绘制长度
     * @param bgcolor int 绘制背景色
     * @param bordercolor int 绘制边框色
     * @param dcolor int 绘制点色
     */
    private static final void drawProgressBar(Graphics g, int progress, int x,
                                              int y, int width, int bgcolor,
                                              int bordercolor, int dcolor)
    {
        // 防止完成度超出进度条,超出时从头开始
        CrackDetector.progress = progress = progress > width ? 0 : progress;
        g.setColor(0xFFFFF0); //填充白色表示无透明
        g.fillRect(x, y, width, 4);

        // 填充x[0~100]
        g.setColor(bgcolor);
        g.fillRect(x, y, width, 4);

        // 绘制x[0~100]边框
        g.setColor(bordercolor);
        g.drawRect(x, y, width, 4);

        // 填充进度
        g.setColor(dcolor);
        // Below a progress of 3 the width is zero or negative, and fillRect draws nothing.
        g.fillRect(x + 2, y + 2, progress - 3, 1);
    }

    private static final void drawFailedScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xFFFFFF);
        // 发送失败
        g.drawString("发送失败", screenWidth / 2,
            screenHeight / 2 - g.getFont().getHeight() / 2,
            Graphics.HCENTER | Graphics.TOP);

        // 更多、返回
        g.drawString("更多", 2, screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("返回", screenWidth - 2, screenHeight - 2,
            Graphics.RIGHT | Graphics.BOTTOM);
    }

    private static final void drawReasonScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);

        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xFFFFFF);
        // 导致发送失败的原因...
        String tText =
            "导致发送失败的原因有可能是:" +
            "手机卡过期,非移动的电话卡,或余额不足订购费用,您可以联系客服咨询.";
        drawWrappedText(g, tText, screenWidth - 20);

        // 返回
        g.drawString("返回", screenWidth - 2, screenHeight - 2,
            Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     *  取消发送界面
     * @param g Graphics
     */
    private static final void drawCancelledScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);

        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xFFFFFF);
        // 由于您取消了发送信息...
        String tText =
            "由于您取消了发送信息,与目标端口失去连接,如果您想付费需要重新" +
            "启动一次游戏!";
        drawWrappedText(g, tText, screenWidth - 20);

        // 返回
        g.drawString("返回", screenWidth - 2, screenHeight - 2,
            Graphics.RIGHT | Graphics.BOTTOM);
    }

    private static final void drawSuccessScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);

        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xFFFFFF);
        // 发送成功
        g.drawString("发送成功", screenWidth / 2, screenHeight / 2,
            Graphics.HCENTER | Graphics.TOP);

        g.drawString("返回", screenWidth - 2, screenHeight - 2,
            Graphics.RIGHT | Graphics.BOTTOM);
    }

    private static final void drawModifiedScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);

        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xFFFFFF);

        totalCost = eachCost * needSendCount;
        message = "文本中的指令及端口被修改,导致无法付费,请务必还原" +
            "文本中的内容,多谢您的合作!";
        drawWrappedText(g, message, screenWidth - 20);

        // 返回
        g.drawString("返回", screenWidth - 2, screenHeight - 2,
            Graphics.RIGHT | Graphics.BOTTOM);
    }

    private static final void drawDetectScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);

        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xFFFFFF);
        // 游戏破解检测提示
        totalCost = eachCost * needSendCount;
        message = "“游戏破解检测!”,如果您按任意键后弹出发送信息的系统提示," +
            "请务必选“否”,否则将会产生通信费用.";
        drawWrappedText(g, message, screenWidth - 20);

        // Shown only while the millisecond clock modulo 20 is below 5, so whether it appears
        // depends on when repaints land.
        if (System.currentTimeMillis() % 20 < 5)
        { // 闪烁显示按键提示
            g.drawString("请按任意键!",
                (screenWidth - font.stringWidth("请按任意键!") >> 1),
                screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    private static final void drawWarningScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xFFFFFF);
        // 温馨提示：
        totalCost = eachCost * needSendCount;
        message = "温馨提示：您正受破解软件的伤害,为了您的利益不受侵犯," +
            "游戏将在你按“确定”时退出.(如果您之前操作错误导致检测误差," +
            "请重新启动游戏再次测试,即可正常游戏)";
        drawWrappedText(g, message, screenWidth - 20);

        // 确定
        g.drawString("确定", 2, screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
        // 更多
        g.drawString("更多", screenWidth - 2, screenHeight - 2,
            Graphics.RIGHT | Graphics.BOTTOM);
    }

    private static final void drawDamageScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);

        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xFFFFFF);
        // 破解软件的伤害...

        totalCost = eachCost * needSendCount;
        message = "破解软件对手机具有破坏性:它有可能感染病毒,这将导致您的" +
            "文件被损坏,它也有可能被破解者添加盗窃程序,盗取你的个人信息及财产!";
        drawWrappedText(g, message, screenWidth - 20);

        // 返回
        g.drawString("返回", screenWidth - 2, screenHeight - 2,
            Graphics.RIGHT | Graphics.BOTTOM);
    }

    private static final void drawThanksScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);

        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xFFFFFF);

        totalCost = eachCost * needSendCount;
        message = "感谢您对正版游戏的支持,祝您游戏愉快!";
        drawWrappedText(g, message, screenWidth - 20);

        // 返回游戏
        g.drawString("返回游戏", screenWidth - 2, screenHeight - 2,
            Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     *  游戏破解检测界面：已确认为破解版本
     * @param g Graphics
     */
    private static final void drawCrackedScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);

        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xFFFFFF);
        // 经上次检测已确认此游戏……

        totalCost = eachCost * needSendCount;
        message = "经上次检测已确认此游戏为破解版本,如果之前操作错误导致检测" +
            "误差,您可以按“检测”重新测试,或直接退出游戏!";
        drawWrappedText(g, message, screenWidth - 20);

        // 检测
        g.drawString("检测", 2, screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
        // 退出
        g.drawString("退出", screenWidth - 2, screenHeight - 2,
            Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * 检查端口及指令是否被修改,未被修改则在新线程中发送信息,
     * 以免发送造成的阻塞影响游戏
     */
    private static void checkPayment()
    {
        // The text passed here is exactly what decryptText returns on failure.
        if (SmsPayHelper.isServerPort("密文不对,请更正") == true)
        {
            screenState = 7; //STATE_MODIFIED
            return;
        }
        if (SmsPayHelper.isCommand("密文不对,请更正") == true)
        {
            screenState = 7;
            return;
        }
        screenState = 2; //STATE_SENDING
        // The send runs in a fresh instance on its own thread; run() only changes static fields,
        // so all threads share one state.
        new Thread(new CrackDetector()).start();
    }

    /**
     * 内部线程
     */
    public final void run()
    {
        int tSendReturn;

        tSendReturn = SmsPayHelper.sendSms(); //尝试发信息
        switch (tSendReturn)
        {
            case 0: //发送成功
                // State 13 marks the startTest send. Success there moves to the warning screen and
                // persists 9, which the static initializer turns into the cracked screen on the
                // next launch.
                if (screenState == 13)
                {
                    screenState = 9; //WARNING
                    savedState = 9;
                    saveState();
                    return;
                }
                // 把发送的信息条数保存起来
                SmsPayHelper.saveByte(payChannel, (byte)(++sentCount));

                // 再次读取已保存的条数
                byte tSentCount = 0;
                if ((tSentCount = SmsPayHelper.readByte(payChannel)) ==
                    needSendCount)
                {
                    screenState = 3; //SUCCESS
                    if (payChannelId == 1)
                    {
                        // 发送完毕后删除已完成的记录
                        SmsPayHelper.deleteRecord(payChannel);
                    }
                }
                else
                    screenState = 1; //SEND
                // Forces the send screen to rebuild its text so StC shows the new sent count.
                textDirty = true;
                break;
            case 1: //发送失败
                screenState = 4; //FAILED
                break;
            case 2: //取消发送
            // A cancelled startTest send persists 11; restoreState reacts only to a saved 9, so
            // this leaves the next launch unaffected.
            if (screenState == 13)
            {
                screenState = 11; //THANKS
                savedState = 11;
                saveState();
                return;
            }
            screenState = 6; //CANCELLED
                break;
            default:
                break;
        }
    }

    /**
     * 处理主画面按键.
     * @param ckey int
     */
    private static final void handleMainKey(int ckey)
    {
        if (ckey == leftKey)
        {
            // 发送
            checkPayment();
        }
        else if (ckey == rightKey)
        {
            // 退出
            deactivate();
        }
    }

    private static final void handleFailedKey(int ckey)
    {
        if (ckey == leftKey)
            // 更多
            screenState = 5; //REASON
        if (ckey == rightKey) //返回
            screenState = 1; //SEND
    }

    private static final void handleReasonKey(int ckey)
    {
        if (ckey == leftKey)
            // 返回
            screenState = 1; //SEND
    }

    private static final void handleCancelledKey(int ckey)
    {
        if (ckey == rightKey)
            // 返回
            screenState = 1; //SEND
    }

    private static final void handleSuccessKey(int ckey)
    {
        if (ckey == rightKey)
            // 返回
            deactivate();
    }

    private static final void handleModifiedKey(int ckey)
    {
        if (ckey == rightKey)
            // 返回
            screenState = 1; //SEND
    }

    private static final void startTest()
    {
        // The fields are reset so the test sends one message on its own channel. Clearing portData
        // lets the next applyConfig reload the real port data.
        screenState = 13; //STATE_DANGER;

        sentCount = 0;
        needSendCount = 1;
        payChannel = "防破解";
        portData = "";
        textSource = "";
        SmsPayHelper.setPortAndCommand("13000000000","防破解测试信息!");
        new Thread(new CrackDetector()).start();
    }

    private static final void handleWarningKey(int ckey)
    {
        if (ckey == leftKey)
            // 确定
            exitApp();
        else if (ckey == rightKey)
            // 更多
            screenState = 10; //DAMAGE
    }

    private static final void handleDamageKey(int ckey)
    {
        if (ckey == rightKey)
            // 返回
            screenState = 9; //WARNING
    }

    private static final void handleThanksKey(int ckey)
    {
        if (ckey == rightKey)
            // 返回游戏
            deactivate();
    }

    private static final void handleCrackedKey(int ckey)
    {
        if (ckey == leftKey)
            // 检测
            screenState = 8; //DETECT
        else if (ckey == rightKey)
            // 退出
            exitApp();
    }

    private static final void deactivate()
    {
        // Resets to the send screen so the next activation, e.g. through verifyChannel, opens
        // there.
        screenState = 1;
        active = false;
    }
    //--------------------------------------------------------------
    // 自动换行
    //
    // 通用

    /**
     * 自动换行的方法,把i_width 以上的字符串按i_width的宽度进行换行,
     * @param g Graphics
     * @param i_str_wrap String
     * @param i_width int 每行最大宽度
     */
    private static void drawWrappedText(Graphics g, String i_str_wrap, int i_width)
    {
        Font tF = g.getFont();
        int i_str_len = i_str_wrap.length();
        int tStartIndex = 0;
        int tW = 0;
        int tRow = 0;
        int tLen = 0;
        // Estimated row count for vertical centring, e.g. text 450 px wide at i_width 220 gives
        // 450 / 220 + 1 = 3 rows; actual breaks fall per character, so the real count can differ.
        int tRowSum = (tF.stringWidth(i_str_wrap) / i_width) + 1;
        int tLineHeight = tF.getHeight() + 4;

        for (int i = 0; i < i_str_len; i++)
        {
            // The plain | evaluates both sides; a row ends when its accumulated width reaches
            // i_width or at the last character.
            if ((tW += tF.stringWidth(i_str_wrap.substring(i, i + 1))) >=
                i_width | //该行放不下了，开始准备换行
                i == i_str_len - 1 //最后一行
                )
            {
                tLen = i - tStartIndex;
                // Only on the last character is that character itself included, since on other
                // breaks it opens the next row.
                if (i == i_str_len - 1)
                {
                    tLen++;
                }
                String str = i_str_wrap.substring(tStartIndex,
                    tStartIndex + tLen);
                int textwidth = tF.stringWidth(str);
                g.drawSubstring(str, 0, str.length(),
                    screenWidth - textwidth >> 1,
                    (screenHeight - tRowSum * tLineHeight >> 1) +
                    tLineHeight * tRow,
                    0
                    );
                // The character that overflowed is not drawn on the finished row and starts the
                // next one, because tStartIndex is set to i rather than i + 1.
                tStartIndex = i;
                tW = 0;
                tRow++;
            }
        }
    }

    /**
     * 字符串解码方法
     *
     * 将密文转换为字符串，规则:
     * 每个字符先减33,结果依次拼成数字串.
     * 数字串末5位为标志段的长度.
     * 标志段每两位一组:第一位为0表示负数,否则为正数;第二位为该数值的位数.
     * 标志段之前为数值段,按位数依次取出各字节.
     *
     * @param s 密文
     */
    private static String decryptText(String s)
    {
        if (s.equals(""))
            return "";

        byte bData[] = null;
        try
        {
            StringBuffer tUpper256 = new StringBuffer();
            for (int i = 0; i < s.length(); i++)
            {
                // 先-33
                tUpper256.append(s.charAt(i) - 33);
            }
            s = tUpper256.toString();
        //数字串总长度
        int tUserLength = s.length();
        //末5位为标志段长度
        int tAllLong = Integer.parseInt(s.substring(tUserLength - 5,
            tUserLength));
        //标志段
        String tAllValue = s.substring(tUserLength - 5 - tAllLong,
            tUserLength - 5);
        //数值段
        s = s.substring(0, tUserLength - 5 - tAllLong);

        int index = 0;
        // Every flag-section pair yields one byte, so the byte count is half the flag-section
        // length.
        bData = new byte[tAllValue.length() >> 1];
        int tByteIndex = 0;
        int tLen = 0;
        for (int i = 0; i < tAllValue.length(); i++)
        {
            // Example of the layout after the minus-33 step: digit string "512110200004" has tail
            // "00004", so the flag section is "1102" and the value section "512"; pair "11" takes
            // "5" as +5, pair "02" takes "12" as -12.
            int flag = Integer.parseInt(String.valueOf(tAllValue.charAt(i))); //判断正负的
            if (flag == 0) //是负的
            {
                i++;
                tLen = Integer.parseInt(String.valueOf(tAllValue.charAt(i)));
                byte A = (byte)Integer.parseInt(s.substring(index, index + tLen));
                index += tLen;
                bData[tByteIndex++] = (byte)(A * -1);
            }
            else
            {
                i++;
                tLen = Integer.parseInt(String.valueOf(tAllValue.charAt(i)));
                // The value is cast to byte, so digits above 127 wrap.
                byte A = (byte)Integer.parseInt(s.substring(index, index + tLen));
                index += tLen;
                bData[tByteIndex++] = A;
            }
        }
        }
        catch (Exception ex)
        {
            // Any parse or index failure during decoding returns this fixed text instead of
            // throwing.
            return "密文不对,请更正";
        }

        // Bytes are turned into text with the platform default encoding.
        return new String(bData);
    }
}
