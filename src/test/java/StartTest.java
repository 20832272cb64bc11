import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// The host starts Hyperfactory; loading bar, sound question, intro, main menu
public class StartTest
{
    @Test
    public void startShowsLoadingBarSoundQuestionIntroThenMenu()
    {
        Phone phone = Phone.start();
        MenuCanvas menu = phone.app.menuCanvas;
        assertEquals(0, menu.state);

        phone.paint();
        assertEquals("the bar fills from its left end", 0xff0000, phone.pixel(81, 243));
        Phone.waitFor("the bar is full and the sound question is asked", () -> menu.state == 1000);

        phone.paint();
        // "Yes(*)" anchored LEFT|BOTTOM at (0, 320), "No(#)" RIGHT|BOTTOM at (240, 320)
        assertEquals(Phone.BLACK, phone.pixel(0, 318));
        assertEquals(Phone.BLACK, phone.pixel(238, 318));
        assertEquals(Phone.WHITE, phone.pixel(0, 308));

        phone.press(Canvas.KEY_STAR);
        assertEquals(1001, menu.state);
        phone.paint();
        Phone.sleep(300);
        phone.paint();
        assertEquals("the intro stays while the music plays", 0x1B5E20, phone.pixel(120, 160));
        phone.pressGame(Canvas.FIRE);
        assertEquals(1, menu.state);
        assertSame(menu, phone.current());
    }
}
