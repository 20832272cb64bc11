import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

// The main menu and the screens it opens
public class MenuTest
{
    private static final int VOLUME_ON = 0x43A047, VOLUME_OFF = 0xBDBDBD;

    @Test
    public void menuHighlightWrapsAndSoundItemTogglesAndSetsVolume()
    {
        Phone phone = Phone.start().toMenu();
        MenuCanvas menu = phone.app.menuCanvas;

        phone.pressGame(Canvas.UP);
        assertEquals("up from Start Game wraps to Exit", 6, menu.selection);
        phone.press(Canvas.KEY_NUM8);
        assertEquals("down (8) from Exit wraps to Start Game", 0, menu.selection);

        phone.paint();
        assertEquals("the highlighted item is Bold style 0", Phone.BLACK, phone.pixel(36, 95));
        assertEquals("the others are Thin style 3", Phone.GREY, phone.pixel(36, 118));
        phone.pressGame(Canvas.DOWN);
        phone.paint();
        assertEquals(Phone.GREY, phone.pixel(36, 95));
        assertEquals(Phone.BLACK, phone.pixel(36, 118));

        // the sound question was answered No: "Sound Off" (8 Bold glyphs of 7 px and a 4 px space) and no volume bar
        phone.pressGame(Canvas.DOWN);
        phone.paint();
        assertEquals(8 * 7 + 4 - 1, phone.span(145, 30, 105, Phone.BLACK));
        assertEquals(Phone.WHITE, phone.pixel(120, 140));

        phone.pressGame(Canvas.FIRE);
        phone.paint();
        assertEquals("Sound On", 7 * 7 + 4 - 1, phone.span(145, 30, 105, Phone.BLACK));
        assertEquals("volume 5: the bar is 25 px", VOLUME_ON, phone.pixel(142, 140));
        phone.pressGame(Canvas.LEFT);
        phone.paint();
        assertEquals("volume 4: the bar is 20 px", VOLUME_OFF, phone.pixel(142, 140));
        assertEquals(VOLUME_ON, phone.pixel(137, 140));
        phone.pressGame(Canvas.RIGHT);
        phone.pressGame(Canvas.RIGHT);
        phone.paint();
        assertEquals("volume stays at 5", VOLUME_ON, phone.pixel(142, 140));

        phone.pressGame(Canvas.FIRE);
        phone.paint();
        assertEquals(8 * 7 + 4 - 1, phone.span(145, 30, 105, Phone.BLACK));
        assertEquals(Phone.WHITE, phone.pixel(120, 140));
    }

    @Test
    public void instructionsShowTheWalkingManAndGoBackWithFireOrStar()
    {
        Phone phone = Phone.start().toMenu();
        phone.openMenuItem(1);
        assertEquals(11, phone.app.menuCanvas.state);
        assertEquals("the man stands above the selector", 0x2E7D32, phone.pixel(110, 62));
        goesBackWithFireOrStar(phone, 11);
    }

    // FIRE (5) returns to the menu, FIRE opens the screen again, * returns too
    private static void goesBackWithFireOrStar(Phone phone, int state)
    {
        phone.press(Canvas.KEY_NUM5);
        assertEquals(1, phone.app.menuCanvas.state);
        phone.pressGame(Canvas.FIRE);
        assertEquals(state, phone.app.menuCanvas.state);
        phone.press(Canvas.KEY_STAR);
        assertEquals(1, phone.app.menuCanvas.state);
    }

    @Test
    public void topScoreRanksFinishedGamesBestFirstAndKeepsThemAfterRestart() throws Exception
    {
        Phone phone = Phone.start().toMenu();
        phone.submitFromScoreScreen(100);
        phone.enterName("Anna", "5551234");
        phone.command(phone.app.scoreForm, "cancelCommand");
        phone.waitForScreen(phone.app.menuCanvas);
        phone.submitFromScoreScreen(200);
        phone.enterName("Bob", "5551234");

        phone = phone.restart().toMenu();
        phone.openMenuItem(3);
        assertEquals(13, phone.app.menuCanvas.state);
        assertEquals("\"TOP SCORE\", 60 px, is centred on 120", Phone.BLACK, phone.pixel(90, 85));
        assertEquals(Phone.WHITE, phone.pixel(89, 85));
        // rank column centred on 57, score column on 155; Thin glyphs are 6 px
        assertEquals("Anna", 4 * 6 - 1, phone.span(140, 25, 90, Phone.BLACK));
        assertEquals("1666", 4 * 6 - 1, phone.span(140, 93, 218, Phone.BLACK));
        assertEquals("Bob, 1166, below", 3 * 6 - 1, phone.span(160, 25, 90, Phone.BLACK));
        assertEquals(1166, phone.app.scoreStore.scores[1]);
        assertEquals("A, moved down", 6 - 1, phone.span(180, 25, 90, Phone.BLACK));
        assertEquals("---", 3 * 6 - 1, phone.span(180, 93, 218, Phone.BLACK));
        phone.pressGame(Canvas.FIRE);
        assertEquals(1, phone.app.menuCanvas.state);
    }

    @Test
    public void aboutGoesBackWithFireOrStar()
    {
        Phone phone = Phone.start().toMenu();
        phone.openMenuItem(5);
        assertEquals(15, phone.app.menuCanvas.state);
        goesBackWithFireOrStar(phone, 15);
    }

    @Test
    public void exitAndQuitGameEndTheMidlet()
    {
        Phone phone = Phone.start().toMenu();
        phone.openMenuItem(6);
        Phone.waitFor("Exit ends the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != phone.app);

        Phone player = Phone.start().toMenu();
        player.playMaze(0);
        player.press(Canvas.KEY_STAR);
        for (int i = 0; i < 3; i++)
        {
            player.pressGame(Canvas.DOWN);
        }
        player.pressGame(Canvas.FIRE);
        assertNotSame("Quit Game ends the MIDlet", player.app, MIDletBridge.getCurrentMIDlet());
    }
}
