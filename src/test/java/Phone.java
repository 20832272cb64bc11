import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

// Starts the real Hyperfactory in MicroEmulator's Headless host and drives it as a player does:
// keys on the current canvas, paint() on an off-screen screen, commands on the forms
final class Phone
{
    static final int BLACK = 0x000000, WHITE = 0xffffff, GREY = 0x999999;

    final Hyperfactory app;
    final Image screen = Image.createImage(240, 320);

    private Phone(Hyperfactory app)
    {
        this.app = app;
        waitFor("the menu canvas is shown", () -> app.display != null && app.display.getCurrent() == app.menuCanvas);
    }

    static Phone start()
    {
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--device", "org/microemu/device/large/device.xml", "Hyperfactory"});
        return new Phone((Hyperfactory) MIDletBridge.getCurrentMIDlet());
    }

    // the host starts the MIDlet anew, on the same record store
    Phone restart()
    {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return new Phone((Hyperfactory) MIDletBridge.getCurrentMIDlet());
    }

    Object current()
    {
        return app.display.getCurrent();
    }

    // the host shows a new displayable on its own thread
    void waitForScreen(Object displayable)
    {
        waitFor(displayable + " is shown", () -> current() == displayable);
    }

    void paint()
    {
        Graphics g = screen.getGraphics();
        if (current() instanceof MenuCanvas)
        {
            ((MenuCanvas) current()).paint(g);
        }
        else
        {
            ((GameCanvas) current()).paint(g);
        }
    }

    int pixel(int x, int y)
    {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    // from the first to the last pixel of the colour on row y, between x0 and x1 (0: none)
    int span(int y, int x0, int x1, int color)
    {
        int first = -1, last = -1;
        for (int x = x0; x < x1; x++)
        {
            if (pixel(x, y) == color)
            {
                first = (first < 0) ? x : first;
                last = x;
            }
        }
        return (first < 0) ? 0 : last - first + 1;
    }

    void press(int keyCode)
    {
        if (current() instanceof MenuCanvas)
        {
            ((MenuCanvas) current()).keyPressed(keyCode);
        }
        else
        {
            ((GameCanvas) current()).keyPressed(keyCode);
        }
    }

    void pressGame(int action)
    {
        press(((Canvas) current()).getKeyCode(action));
    }

    void release(int keyCode)
    {
        ((GameCanvas) current()).keyReleased(keyCode);
    }

    void command(Form form, String name) throws Exception
    {
        ((CommandListener) form).commandAction((Command) field(form, name), form);
    }

    static Object field(Object owner, String name) throws Exception
    {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    void type(Form form, int item, String text)
    {
        ((TextField) form.get(item)).setString(text);
    }

    static void waitFor(String what, BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            Assert.assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    // loading bar, sound question answered No (#), intro, FIRE: the main menu
    Phone toMenu()
    {
        waitFor("the sound question is asked", () -> app.menuCanvas.state == 1000);
        press(Canvas.KEY_POUND);
        paint();
        pressGame(Canvas.FIRE);
        paint();
        Assert.assertEquals(1, app.menuCanvas.state);
        return this;
    }

    // from the main menu's first item: moves the highlight down to the item and confirms it
    void openMenuItem(int item)
    {
        for (int i = 0; i < item; i++)
        {
            pressGame(Canvas.DOWN);
        }
        pressGame(Canvas.FIRE);
        paint();
    }

    // Start Game, the maze at the index in the list, FIRE: the maze is loaded and played
    void playMaze(int index)
    {
        openMenuItem(0);
        for (int i = 0; i < index; i++)
        {
            pressGame(Canvas.DOWN);
        }
        pressGame(Canvas.FIRE);
        paint();
        waitFor("the game canvas is shown", () -> current() == app.gameCanvas && app.gameTask.phase == 1);
    }

    // plays the first maze, the clock at the given time, and steps into its goal area: the win picture
    void finishMaze(int time)
    {
        playMaze(0);
        GameCanvas game = app.gameCanvas;
        game.ticks = 0;
        game.timer = time;
        game.originX = 1100;
        game.originY = 700;
        waitFor("the win picture shows", () -> game.levelComplete);
    }

    // a finished maze, FIRE for the score screen, # Submit: the name form
    void submitFromScoreScreen(int time)
    {
        finishMaze(time);
        pressGame(Canvas.FIRE);
        press(Canvas.KEY_POUND);
        waitForScreen(app.nameForm);
    }

    // the name form filled and confirmed: the score form
    void enterName(String name, String phone) throws Exception
    {
        type(app.nameForm, 0, name);
        type(app.nameForm, 1, phone);
        command(app.nameForm, "okCommand");
        waitForScreen(app.scoreForm);
    }
}
