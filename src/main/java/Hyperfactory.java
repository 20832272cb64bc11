/*
 * Acts as the MIDlet and the shared hub: it creates the display, timer, fonts, canvases, save
 * store and forms, and the other classes reach them through its package-visible fields.
 * VSERV_BCI_orgApp_Start_000 must run before VSERV_BCI_orgApp_Start_001, because the latter
 * schedules gameTask on timer, both of which the former creates. startApp creates a
 * VSERV_BCI_CLASS_000 and calls its showAtStart.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Hyperfactory extends MIDlet
{
    String gameId;
    Display display;
    private Timer timer;
    GameTimerTask gameTask;
    MenuCanvas menuCanvas;
    GameCanvas gameCanvas;
    SaveStore scoreStore;
    NameEntryForm nameForm;
    ScorePostForm scoreForm;
    int screenHeight;
    int halfHeight;
    int screenWidth;
    int halfWidth;
    FontLoader thinFont;
    FontLoader boldFont;
    GameLoader fetchThread;

    public void VSERV_BCI_orgApp_Start_001()
    {
        // Runs gameTask at once and then repeatedly with 60 ms between runs, on the timer's own
        // thread.
        timer.schedule(this.gameTask, 0L, 60L);
        this.display.setCurrent(menuCanvas);
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
    }

    public void VSERV_BCI_orgApp_Start_000()
    {
        gameId = "LostInTheJungle";
        screenHeight = 320;
        halfHeight = 160;
        screenWidth = 240;
        halfWidth = 120;
        int[][] palette = {{16777215, 0}, {16777215, 16711680}, {16777215, 16777215}, {16777215, 10066329}, {16777215, 6684876}};

        try
        {
            // A font that fails to load stays null and start-up continues; if the first load
            // throws, the second is not tried.
            this.thinFont = FontLoader.load("/Thin.fnt", palette);
            this.boldFont = FontLoader.load("/Bold.fnt", palette);
        }
        catch (IOException ex)
        {
            System.out.println("fnt error....");
        }

        this.display = Display.getDisplay(this);
        this.timer = new Timer();

        this.gameTask = new GameTimerTask(this);
        this.menuCanvas = new MenuCanvas(this);
        this.menuCanvas.setFullScreenMode(true);
        this.gameCanvas = new GameCanvas(this);
        this.gameCanvas.setFullScreenMode(true);
        TextFont.loadImages();
        // scoreStore is created before nameForm because the NameEntryForm constructor reads
        // scoreStore.tag.
        this.scoreStore = new SaveStore(this);
        this.nameForm = new NameEntryForm(this);
        this.scoreForm = new ScorePostForm(this);
    }

    protected void startApp()
    {
        VSERV_BCI_CLASS_000 vsc = new VSERV_BCI_CLASS_000 (this);
        vsc.showAtStart();
    }
}
