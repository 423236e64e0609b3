import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// 示例游戏: 把自己交给CrackDetector,画面和按键先经过它

public class GameMIDlet
    extends MIDlet
{
    private Timer timer = null;

    protected void startApp()
    {
        CrackDetector.setMidlet(this);
        CrackDetector.setKeys((byte) -6, (byte) -7);
        CrackDetector.configure((byte) 2, "GamePay", "/port.txt", "/pay.txt");

        final Canvas tCanvas = new Canvas()
        {
            // 游戏画面的一行文字
            private String line = "按任意键进入付费关卡";

            protected void paint(Graphics g)
            {
                if (CrackDetector.paint(g))
                    return;
                g.setColor(0x000000);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(0xFFFFFF);
                g.drawString(line, getWidth() / 2, getHeight() / 2,
                    Graphics.HCENTER | Graphics.TOP);
            }

            protected void keyPressed(int keyCode)
            {
                if (!CrackDetector.handleKey(keyCode))
                    line = CrackDetector.verifyChannel() ? "付费关卡: 已付费" : "付费关卡: 未付费";
            }
        };
        tCanvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(tCanvas);

        // 发送画面逐帧变化,发送线程也会切换画面,所以定时重画
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                tCanvas.repaint();
            }
        }, 0, 100);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        timer.cancel();
    }
}
