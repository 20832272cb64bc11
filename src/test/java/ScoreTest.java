import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

// The name form, the score form and the global scorecard, with the high-score stand-in
public class ScoreTest
{
    private static final String TABLE = "http://highscores.example/backend/globalhighscore1.asp?game=LostInTheJungle";

    private HighScoreServer server;

    @Before
    public void startServer() throws Exception
    {
        server = new HighScoreServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    private static String get(String url) throws Exception
    {
        try (InputStream in = new URL(url).openStream(); Scanner body = new Scanner(in, "UTF-8"))
        {
            return body.useDelimiter("\\A").next();
        }
    }

    @Test
    public void nameFormNeedsBothFieldsSavesThemAndIsPrefilledAfterRestart() throws Exception
    {
        Phone phone = Phone.start().toMenu();
        phone.submitFromScoreScreen(200);
        phone.command(phone.app.nameForm, "cancelCommand");
        phone.waitForScreen(phone.app.menuCanvas);
        assertEquals(1, phone.app.menuCanvas.state);

        phone.submitFromScoreScreen(200);
        NameEntryForm form = phone.app.nameForm;
        phone.type(form, 0, "Anna");
        phone.command(form, "okCommand");
        Phone.sleep(200);
        assertEquals("OK with an empty phone does nothing", form, phone.current());

        // every field of the record is read back after the separator it was written before
        SaveStore store = phone.app.scoreStore;
        store.highScoreNames[0] = "Cy";
        store.scores[0] = 2000;
        int[] stats = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        store.sessionCount = 1; store.maxLevel = 2; store.timeLeft = 3; store.hits = 4; store.misses = 5; store.keys = 6;
        store.bonus = 7; store.tokens = 8; store.steps = 9; store.speed = 10; store.volume = 11;
        phone.type(form, 1, "5551234");
        phone.command(form, "okCommand");
        phone.waitForScreen(phone.app.scoreForm);
        assertEquals("Try Again counts in phase 3", 3, phone.app.gameTask.phase);

        Phone again = phone.restart();
        assertEquals("Anna", ((TextField) again.app.nameForm.get(0)).getString());
        assertEquals("5551234", ((TextField) again.app.nameForm.get(1)).getString());
        SaveStore read = again.app.scoreStore;
        assertEquals("Cy", read.highScoreNames[0]);
        assertEquals(2000, read.scores[0]);
        assertArrayEquals(stats, new int[] {read.sessionCount, read.maxLevel, read.timeLeft, read.hits, read.misses, read.keys,
            read.bonus, read.tokens, read.steps, read.speed, read.volume});

        // a name that holds the tag's separator several times comes back whole, and the game starts again
        again.toMenu().submitFromScoreScreen(200);
        again.enterName("a::b::c::d", "5551234");
        Phone third = again.restart();
        assertEquals("a::b::c::d", ((TextField) third.app.nameForm.get(0)).getString());
        assertEquals("5551234", ((TextField) third.app.nameForm.get(1)).getString());
    }

    @Test
    public void failedSendOffersTryAgainWhichResendsAndCancelReturnsToMenu() throws Exception
    {
        Phone phone = Phone.start().toMenu();
        phone.submitFromScoreScreen(200);
        phone.enterName("Anna Lee", "5551234");

        int port = server.port();
        server.stop();
        ScorePostForm form = phone.app.scoreForm;
        phone.command(form, "okCommand");
        assertEquals("Connection Failed\n", ((StringItem) form.get(0)).getText());

        server = new HighScoreServer(port);
        phone.command(form, "retryCommand");
        assertEquals("Submiting your score please wait...", ((StringItem) form.get(form.size() - 1)).getText());
        phone.waitForScreen(phone.app.menuCanvas);
        assertTrue("the name comes back with its space", get(TABLE).startsWith("1.Anna Lee,-1166~~"));

        phone.submitFromScoreScreen(100);
        phone.command(phone.app.nameForm, "okCommand");
        phone.waitForScreen(form);
        phone.command(form, "cancelCommand");
        phone.waitForScreen(phone.app.menuCanvas);
        assertEquals(1, phone.app.menuCanvas.state);
        assertTrue("nothing more was sent", get(TABLE).contains("2.(none),-0~~"));
    }

    @Test
    public void globalScorecardListsATableOfAnyLengthWithTheRankOrGoesBackWhenUnreachable() throws Exception
    {
        get("http://highscores.example/backend/scoresubmission.asp?game=LostInTheJungle&name=Zoe&score=1900&email=1");
        Phone phone = Phone.start().toMenu();
        phone.submitFromScoreScreen(200);
        phone.enterName("Tom & Jerry", "5551234");
        phone.command(phone.app.scoreForm, "okCommand");
        phone.waitForScreen(phone.app.menuCanvas);

        MenuCanvas menu = phone.app.menuCanvas;
        phone.openMenuItem(4);
        assertEquals(14, menu.state);
        phone.press(Canvas.KEY_POUND);
        Phone.waitFor("the list is fetched", () -> menu.state == 140);
        assertEquals("1.Zoe,-1900", menu.scoreEntries[0]);
        assertEquals("2.Tom & Jerry,-1166", menu.scoreEntries[1]);
        phone.paint();
        // "Your Rank is 2.": 12 Thin glyphs of 6 px and 3 spaces of 3 px
        assertEquals(12 * 6 + 3 * 3 - 1, phone.span(210, 0, 240, Phone.BLACK));
        phone.pressGame(Canvas.DOWN);
        assertEquals(1, menu.selection);
        phone.pressGame(Canvas.UP);
        phone.pressGame(Canvas.UP);
        assertEquals("up from the top wraps to the last five", 5, menu.selection);

        phone.pressGame(Canvas.FIRE);
        assertEquals(1, menu.state);
        server.stop();
        phone.pressGame(Canvas.UP);
        phone.pressGame(Canvas.FIRE);
        assertEquals(14, menu.state);
        phone.press(Canvas.KEY_POUND);
        Phone.waitFor("an unreachable server returns to the main menu", () -> menu.state == 1);

        // a server with fewer than ten entries, which is asked with the name and phone as they were typed
        HttpServer shortTable = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.port()), 0);
        Map<String, String> asked = new HashMap<>();
        shortTable.createContext("/backend/globalhighscore1.asp", exchange -> {
            asked.putAll(HighScoreServer.query(exchange));
            HighScoreServer.reply(exchange, 200, "1.Tom & Jerry,-1166~~");
        });
        shortTable.start();
        phone.pressGame(Canvas.FIRE);
        phone.press(Canvas.KEY_POUND);
        Phone.waitFor("the short list is fetched", () -> menu.state == 140);
        shortTable.stop(0);
        assertEquals("Tom & Jerry", asked.get("name"));
        assertEquals("5551234", asked.get("email"));
        phone.paint();
        assertEquals("Your Rank is 1.", 12 * 6 + 3 * 3 - 1, phone.span(210, 0, 240, Phone.BLACK));
    }
}
