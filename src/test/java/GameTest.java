import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

// Choosing a maze, playing it, finishing it
public class GameTest
{
    @Test
    public void mazeListScrollsGoesBackAndLoadsTheChosenMaze()
    {
        Phone phone = Phone.start().toMenu();
        MenuCanvas menu = phone.app.menuCanvas;
        phone.openMenuItem(0);
        assertEquals(60, menu.state);
        phone.press(Canvas.KEY_POUND);
        assertEquals(1, menu.state);

        phone.openMenuItem(0);
        phone.pressGame(Canvas.DOWN);
        phone.pressGame(Canvas.DOWN);
        phone.pressGame(Canvas.UP);
        phone.pressGame(Canvas.FIRE);
        phone.paint();
        Phone.waitFor("the maze is loaded", () -> phone.current() == phone.app.gameCanvas && phone.app.gameTask.phase == 1);

        GameCanvas game = phone.app.gameCanvas;
        assertEquals(1, menu.savedIndex);
        assertEquals("maze 1's tile table", 80, game.tiles.length);
        assertNotNull("maze 1's mini-map", game.hudImage);
        assertEquals(208, game.originX);
        phone.paint();
        assertEquals("the mini-map is drawn", 0xA5D6A7, phone.pixel(240 - 71 - 2 + 1, 3));
    }

    @Test
    public void manWalksScrollsIsBlockedPausesAndTheInGameMenuWorksTwice()
    {
        Phone phone = Phone.start().toMenu();
        phone.playMaze(0);
        GameCanvas game = phone.app.gameCanvas;
        assertEquals(540, game.originX);
        assertEquals(446, game.offsetX);

        // the tile under the man (15, at 512,128) is opaque from its column 70 on: map x 582
        int[] wall = new int[128 * 128];
        for (int i = 0; i < wall.length; i++)
        {
            wall[i] = (i % 128 >= 70) ? 0xff000000 : 0;
        }
        game.tiles[15] = Image.createRGBImage(wall, 128, 128, true);

        phone.press(Canvas.KEY_NUM6);
        Phone.waitFor("the man walks 2 steps of 7 px", () -> game.originX == 554);
        Phone.sleep(400);
        assertEquals("the collision sprite (at originX + 17, 12 px) would overlap x 582", 554, game.originX);
        assertEquals("the view scrolls with him", 460, game.offsetX);
        phone.release(Canvas.KEY_NUM6);
        Phone.waitFor("the clock counts", () -> game.timer >= 1);
        phone.paint();
        assertEquals("the mini-map marker follows the view", 0xD50000, phone.pixel(240 - 71 - 8 + 460 * 71 / 1328 + 1, 7));

        phone.press(Canvas.KEY_POUND);
        phone.paint();
        assertEquals("PAUSE bar", 0x9E9E9E, phone.pixel(6, 151));
        int time = game.timer;
        phone.press(Canvas.KEY_NUM4);
        Phone.sleep(900);
        assertEquals(time, game.timer);
        assertEquals(554, game.originX);
        phone.release(Canvas.KEY_NUM4);
        phone.press(Canvas.KEY_POUND);
        assertTrue(!game.paused);

        phone.press(Canvas.KEY_STAR);
        phone.paint();
        assertEquals("in-game menu, Continue highlighted", 0x009999, phone.pixel(2, 242));
        phone.pressGame(Canvas.DOWN);
        phone.pressGame(Canvas.FIRE);
        assertEquals("New Game restarts the maze", 540, game.originX);
        phone.press(Canvas.KEY_STAR);
        phone.pressGame(Canvas.DOWN);
        phone.pressGame(Canvas.DOWN);
        phone.pressGame(Canvas.FIRE);
        phone.waitForScreen(phone.app.menuCanvas);
        assertEquals(1, phone.app.menuCanvas.state);
        assertEquals(0, phone.app.gameTask.phase);

        phone.playMaze(0);
        phone.paint();
        assertEquals("the second game draws its clock", Phone.BLACK, phone.pixel(76, 7));
    }

    @Test
    public void goalShowsWinPictureThenScoreAndTimeFromTheTimeSpent()
    {
        Phone phone = Phone.start().toMenu();
        GameCanvas game = phone.app.gameCanvas;
        phone.finishMaze(200);
        phone.paint();
        assertEquals("win picture", 0xFFB300, phone.pixel(57, 97));
        // 200 s spent: 1000 + 500 * (300 - 200) / 300
        assertEquals(1166, game.score);
        assertEquals(200, game.timeSpent);
        Phone.sleep(300);
        assertEquals("the score is kept while the win picture shows", 1166, game.score);

        phone.pressGame(Canvas.FIRE);
        phone.paint();
        assertEquals("\"1166\" in Bold", 4 * 7 - 1, phone.span(80, 120, 200, Phone.BLACK));
        assertEquals("\"200\" in Bold", 3 * 7 - 1, phone.span(110, 120, 200, Phone.BLACK));
        assertEquals(1166, phone.app.scoreForm.score);

        phone.press(Canvas.KEY_STAR);
        phone.waitForScreen(phone.app.menuCanvas);
        assertEquals(1, phone.app.menuCanvas.state);
    }
}
