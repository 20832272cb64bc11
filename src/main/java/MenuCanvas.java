/*
 * Runs the menus and screens as an integer state machine: `paint` draws whatever `state` names,
 * and `keyPressed` with `confirm` change `state`, `selection`, `scrollIndex` and the volume. Some
 * states move on by themselves while painting: 0 becomes 1000 when the loading bar fills, 10
 * becomes 60, and 63 becomes 62 after starting a `GameLoader` thread. Images and the intro MIDI
 * player are loaded once in the constructor. Fonts, screen size, soft keys and stored scores come
 * from the shared `Hyperfactory` object. Music is started or stopped while painting states 1 and
 * 1001, according to `soundOn`.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// ************************************************************************
//
// MENU CANVAS -  For presentation of menus and screens
//
// ************************************************************************
public final class MenuCanvas extends Canvas
{
    /**
     * Set once by loadImages; since all loading sits in one try block, a failed load leaves this
     * and every later resource null.
     */
    private Image loadingImage, soundIcon, introImage, menuTitle, menuBackground, mazeImage, selectorImage, instructionsImage;

    /**
     * The off icon is drawn as the whole volume bar, and the on icon is clipped over it to a width
     * that follows volumeLevel.
     */
    private Image volumeOffIcon, volumeOnIcon;

// Scroll arrows for the game list
    private Image arrowUpImage, arrowDownImage;

    /**
     * Four spinner frames, chosen by frameCount % 4 in states 61 and 62.
     */
    private Image[] loaderFrames;

    /**
     * counter is the loading-bar width in state 0 and a tick count in state 11. walkFrame picks a
     * walk frame modulo 4, and menuFrame (0 to 3) picks the direction shown on the instructions
     * screen. offset moves between 0 and 5 in state 28.
     */
    private int frameCount, counter = 0, menuFrame = 0, walkFrame, offset;

// Main menu
    private String[] mainMenuItems = {"Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Pufferworks", "Exit"};

// Maze titles
    private String[] gameTitles = {"Feline Trap", "Bear Hug", "Dino Trouble", "Dog's Life", "Toad Load", "Grumpy Gorilla", "Lost Lamb", "Monkey Madness", "Penguin Land", "Piggy Back", "Moo World", "Raging Rhino"};

// Game menu
    private String[] pauseMenuItems = {"Continue Game", "New Game", "Main menu", "Exit"};

// Instructions for usage
    private String[] instructionsInfo = {"Use the arrow keys or 2,4,6", "and 8 to move, # pauses, ", "* returns to menu"};

    /**
     * Drawn in state 14 by drawTextLines at 15-pixel spacing.
     */
    private String[] scorecardInfo = {"Retrieval of Global", "Scorecard will depend", "on carrier networks", "and handset compatibility"};

    /**
     * Drawn in state 15, starting at y 90.
     */
    private String[] aboutLines =
    {
        "Did you know that Fugu", "is a fatal delicacy?",
        "Now experience the ", "same heart pounding but ",
        "yet deliciously prepared", "menu of games @", "www.pufferworks.example.",
        "What r u waiting for?", "Get Hooked!"
    };

// Text for the plain text screen
    private String[] textLines = new String[0];

    /**
     * Five frames per direction: indexes 0 to 3 are cycled for walking and index 4 is the standing
     * pose on the instructions screen.
     */
    Image[] upFrames, downFrames, leftFrames, rightFrames;

// Main game container
    private Hyperfactory app;

// State and menu item selection variables
    int state, selection, savedIndex;

// Global scorecard entries
    String[] scoreEntries;

    /**
     * soundOn is 1 when music should play; the sound prompt sets it and main menu item 2 toggles
     * it. volumeLevel runs from 0 to 5: times 20 gives the VolumeControl level (0 to 100), and
     * times 5 gives the bar width in pixels (0 to 25).
     */
    private int soundOn, volumeLevel = 5;

    /**
     * Plays the intro MIDI; startMusic and stopMusic drive it.
     */
    private Player player;

    /**
     * Taken from the player after it is prefetched; startMusic sets its level.
     */
    private VolumeControl volumeControl;

    private InputStream midiStream;

// Menu Canvas constructor - holds reference of main game object
    public MenuCanvas(Hyperfactory parent)
    {
        // The parent supplies the fonts, screen size, soft-key drawing and score store used while
        // painting.
        this.app = parent;

        // Every resource is fetched before the first paint, so drawing never loads anything.
        loadImages();
    }

// Fetch graphics and music from the resources
    final void loadImages()
    {
        try
        {
            // Five frames for each of the four directions.
            upFrames = new Image[5];
            downFrames = new Image[5];
            rightFrames = new Image[5];
            leftFrames = new Image[5];

            loaderFrames = new Image[4];

            // File numbers start at 1, so i = 0 loads u1.png and i = 4 loads u5.png.
            for (int i = 0; i < upFrames.length; i++)
            {
                upFrames[i] = Image.createImage("/man/u" + (i + 1) + ".png");
                downFrames[i] = Image.createImage("/man/d" + (i + 1) + ".png");
                rightFrames[i] = Image.createImage("/man/r" + (i + 1) + ".png");
                leftFrames[i] = Image.createImage("/man/l" + (i + 1) + ".png");
            }

            // Loader files start at 0, from l0.png to l3.png.
            for (int i = 0; i < loaderFrames.length; i++)
            {
                loaderFrames[i] = Image.createImage("/loader/l" + i + ".png");
            }

            volumeOffIcon = Image.createImage("/vol0.png");
            volumeOnIcon = Image.createImage("/vol1.png");

            mazeImage = Image.createImage("/chmaze.png");

            selectorImage = Image.createImage("/sel.png");

            instructionsImage = Image.createImage("/inst.png");

            arrowDownImage = Image.createImage("/arrd.png");
            arrowUpImage = Image.createImage("/arru.png");

            menuBackground = Image.createImage("/menu.png");
            menuTitle = Image.createImage("/mtitle.png");

            loadingImage = Image.createImage("/loading.png");

            soundIcon = Image.createImage("/sound.png");
            introImage = Image.createImage("/intro.png");

            midiStream = this.getClass().getResourceAsStream("/intro.mid");

            // The player reads the MIDI straight from the resource stream.
            player = Manager.createPlayer(midiStream, "audio/midi");
            // prefetch already realizes an unrealized Player, so the realize call after it returns
            // at once.
            player.prefetch();
            player.realize();

            // Looked up by control name; it gets its level only when startMusic runs.
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Draws each line top-left at y + i * lineSpacing. For example, y 110 and spacing 15 put the
     * four scorecard lines at 110, 125, 140 and 155.
     */
    private void drawTextLines(Graphics g, String[] lines, int x, int y, int lineSpacing)
    {
        for (int i = 0; i < lines.length; i++)
        {
            app.thinFont.setStyle(0);
            app.thinFont.drawText(g, lines[i], x, y + (i * lineSpacing), Graphics.LEFT | Graphics.TOP);
        }
    }

// Draws the main menu, highlighting the selected item
    private void drawMenu(String[] items, int selected, int y, Graphics g)
    {
        // Items sit at x 35, 25 pixels apart. From y 90, the seven main items land at 90 through
        // 240.
        for (int i = 0; i < items.length; i++)
        {
            if (i == selected)
            {
                // The selected item uses the bold font; all others use the thin font with style 3.
                app.boldFont.setStyle(0);
                app.boldFont.drawText(g, items[i], 35, y + (i * 25), Graphics.LEFT | Graphics.TOP);
            }
            else
            {
                app.thinFont.setStyle(3);
                app.thinFont.drawText(g, items[i], 35, y + (i * 25), Graphics.LEFT | Graphics.TOP);
            }
        }
    }

// Graphics logic - all the appearances for the game state
    public final void paint(Graphics g)
    {
        // The whole screen is cleared to white on each paint, so a state without a case here, such
        // as 2, shows only white.
        g.setColor(255, 255, 255);

        g.fillRect(0, 0, app.screenWidth, app.screenHeight);

        switch (state)
        {
        // The loading bar grows by 2 per paint: 0, 2, …, 78, 80. On the next paint 80 > 78, so the
        // state becomes the sound prompt 1000 and the bar is drawn once more at 78.
        case 0:
            g.drawImage(loadingImage, app.halfWidth, app.halfHeight, 3);

            if (counter <= 78)
            {
                counter += 2;
            }
            else
            {
                state = 1000;
                counter = 78;
            }

            // The outline is 80 by 6 at (80, 240); the red fill starts one pixel inside and is
            // counter pixels wide.
            g.setColor(0);
            g.drawRect(80, 240, 80, 6);
            g.setColor(0xff0000);
            g.fillRect(81, 241, counter, 5);

            break;

        // Sound prompt: * (or the left soft key) goes through confirm and sets soundOn to 1. # (or
        // the right soft key) sets it to 0 in keyPressed. Both lead to state 1001.
        case 1000:
            g.drawImage(soundIcon, app.halfWidth, app.halfHeight, 3);
            app.boldFont.setStyle(0);
            app.boldFont.drawText(g, "Yes(*)", 0, app.screenHeight, Graphics.LEFT | Graphics.BOTTOM);

            app.boldFont.drawText(g, "No(#)", app.screenWidth, app.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);

            break;

        // Spinner shown after the right soft key on state 14 starts a GameLoader thread.
        case 61:
            g.setColor(255, 255, 255);
            frameCount++;

            // Only the frame whose index equals frameCount % 4 is drawn, so one image shows per
            // paint.
            for (int i = 0; i < loaderFrames.length; i++)
            {
                if (frameCount % 4 == i)
                {
                    g.drawImage(loaderFrames[i], app.halfWidth, app.halfHeight, 3);
                }
            }

            break;

        // The state moves to 62 before the thread starts, so a later paint does not start a second
        // GameLoader.
        case 63:
            state = 62;
            app.fetchThread = new GameLoader(app);
            app.fetchThread.start();

            break;

        // Same spinner as state 61; no key handled in this class leaves this state.
        case 62:
            g.setColor(255, 255, 255);
            frameCount++;

            for (int i = 0; i < loaderFrames.length; i++)
            {
                if (frameCount % 4 == i)
                {
                    g.drawImage(loaderFrames[i], app.halfWidth, app.halfHeight, 3);
                }
            }

            break;

        case 1:

            // The label and the player are brought in line with soundOn on each paint of the menu,
            // so a toggle in confirm takes effect on the next paint.
            if (soundOn == 1)
            {
                mainMenuItems[2] = "Sound On";
                startMusic();
            }
            else
            {
                mainMenuItems[2] = "Sound Off";
                stopMusic();
            }

            // Anchor 20 is TOP | LEFT, and anchor 3 is HCENTER | VCENTER.
            g.drawImage(menuBackground, 0, 0, 20);
            g.drawImage(menuTitle, 16, 2, 20);

            drawMenu(mainMenuItems, selection, 90, g);

            // Example: at volumeLevel 3, the clip is 15 pixels wide, so only that much of the on
            // icon shows over the off icon. The clip is reset afterwards so that later drawing is
            // not cut.
            if (soundOn == 1)
            {
                g.drawImage(volumeOffIcon, 109, 137, Graphics.LEFT | Graphics.TOP);

                g.setClip(118, 138, volumeLevel * 5, 20);

                g.drawImage(volumeOnIcon, 118, 138, Graphics.LEFT | Graphics.TOP);

                g.setClip(0, 0, app.screenWidth, app.screenHeight);
            }

            break;

        // Start Game (selection 0) lands here and goes straight on to the maze list; this paint
        // shows only white.
        case 10:
            state = 60;

            break;

        case 11:
            g.drawImage(instructionsImage, 0, 0, 20);
            g.drawImage(menuTitle, 16, 2, 20);

            // walkFrame moves on when counter is a multiple of 3. Otherwise, when the next counter
            // value is a multiple of 20, menuFrame moves on. The post-increment compares the old
            // value, so an old 3 becomes 4 and is then reset to 0, and the cycle runs 0 to 3.
            if ((counter++ % 3) == 0)
            {
                walkFrame++;
            }
            else if (((counter++ % 20) == 0) && (menuFrame++ > 2))
            {
                menuFrame = 0;
            }

            // 0 shows up, 1 down, 2 left and 3 right. The active direction walks through frames 0
            // to 3, and the other three stand on frame 4.
            switch (menuFrame)
            {
            case 0:
                g.drawImage(selectorImage, 108, 102, 20);

                g.drawImage(upFrames[walkFrame % 4], 108, 60, Graphics.LEFT | Graphics.TOP);

                g.drawImage(downFrames[4], 108, 173, Graphics.LEFT | Graphics.TOP);
                g.drawImage(leftFrames[4], 50, 120, Graphics.LEFT | Graphics.TOP);
                g.drawImage(rightFrames[4], 165, 120, Graphics.LEFT | Graphics.TOP);

                break;

            case 1:
                g.drawImage(selectorImage, 108, 150, 20);

                g.drawImage(downFrames[walkFrame % 4], 108, 173, Graphics.LEFT | Graphics.TOP);
                g.drawImage(upFrames[4], 108, 60, Graphics.LEFT | Graphics.TOP);
                g.drawImage(leftFrames[4], 50, 120, Graphics.LEFT | Graphics.TOP);
                g.drawImage(rightFrames[4], 165, 120, Graphics.LEFT | Graphics.TOP);

                break;

            case 2:
                g.drawImage(selectorImage, 84, 126, 20);

                g.drawImage(leftFrames[walkFrame % 4], 50, 120, Graphics.LEFT | Graphics.TOP);
                g.drawImage(downFrames[4], 108, 173, Graphics.LEFT | Graphics.TOP);
                g.drawImage(rightFrames[4], 165, 120, Graphics.LEFT | Graphics.TOP);
                g.drawImage(upFrames[4], 108, 60, Graphics.LEFT | Graphics.TOP);

                break;

            case 3:
                g.drawImage(selectorImage, 134, 126, 20);

                g.drawImage(rightFrames[walkFrame % 4], 165, 120, Graphics.LEFT | Graphics.TOP);
                g.drawImage(downFrames[4], 108, 173, Graphics.LEFT | Graphics.TOP);
                g.drawImage(leftFrames[4], 50, 120, Graphics.LEFT | Graphics.TOP);
                g.drawImage(upFrames[4], 108, 60, Graphics.LEFT | Graphics.TOP);

                break;
            }

            // The left soft key here reaches confirm, which returns to the main menu.
            app.gameCanvas.drawSoftKeys(g, 0, "Menu", "");

            break;

        // Item 2 toggles sound in place, so confirm never sets state 12.
        case 12:
            break;

        // Top scores: five rows 20 pixels apart from y 130, with text centred at row + 10. Names
        // go in the left column (x 25, width 65) and scores in the right (x 93, width 125), in
        // alternating greys.
        case 13:

            g.drawImage(menuBackground, 0, 0, 20);
            g.drawImage(menuTitle, 16, 2, 20);

            app.boldFont.setStyle(0);
            app.boldFont.drawText(g, "TOP SCORE", app.halfWidth, 80, Graphics.HCENTER | Graphics.TOP);

            app.gameCanvas.drawSoftKeys(g, 0, "Menu", "");

            app.thinFont.setStyle(0);
            app.thinFont.drawText(g, "Rank", 57, 110, Graphics.HCENTER | Graphics.TOP);

            for (int i = 0; i < 5; i++)
            {
                g.setColor((i % 2 == 0) ? 0xaaaaaa : 0xcccccc);
                g.fillRect(25, 130 + (i * 20), 65, 20);

                app.thinFont.drawText(g, app.scoreStore.highScoreNames[i], 57, 130 + (i * 20) + 10, Graphics.HCENTER | Graphics.VCENTER);
            }

            app.thinFont.setStyle(0);
            app.thinFont.drawText(g, "Score", 155, 110, Graphics.HCENTER | Graphics.TOP);

            for (int i = 0; i < 5; i++)
            {
                g.setColor((i % 2 == 0) ? 0x999999 : 0xbbbbbb);
                g.fillRect(93, 130 + (i * 20), 125, 20);

                String st;

                // A score of 0, the array default, shows as "---".
                if (app.scoreStore.scores[i] == 0)
                {
                    st = "---";
                }
                else
                {
                    st = String.valueOf(app.scoreStore.scores[i]);
                }

                app.thinFont.drawText(g, st, 155, 130 + (i * 20) + 10, Graphics.HCENTER | Graphics.VCENTER);
            }

            break;

        // # or the right soft key ("Continue") starts a GameLoader and moves to state 61; * or the
        // left soft key returns to the menu.
        case 14:
            g.drawImage(menuBackground, 0, 0, 20);
            g.drawImage(menuTitle, 16, 2, 20);

            app.boldFont.drawText(g, "Global Scorecard", app.halfWidth, 70, Graphics.HCENTER | Graphics.TOP);

            drawTextLines(g, scorecardInfo, 50, 110, 15);

            app.gameCanvas.drawSoftKeys(g, 0, "Menu", "Continue");

            break;

        // Each scoreEntries string is split by position. The part before the first ',' is shown on
        // the left, the part after the first '-' on the right, and the name lies between the first
        // '.' and the ','. For example, "3.Kim,-420" shows "3.Kim", then "420", and the name is
        // "Kim".
        case 140:

            g.drawImage(menuBackground, 0, 0, 20);
            g.drawImage(menuTitle, 16, 2, 20);

            app.thinFont.setStyle(0);
            app.thinFont.drawText(g, "Global ScoreCard", 125, 75, Graphics.HCENTER | Graphics.VCENTER);

            for (int i = 0; i < 5; i++)
            {
                g.setColor((i % 2 == 0) ? 0xaaaaaa : 0xcccccc);
                g.fillRect(40, 95 + (i * 20), 170, 20);
            }

            app.gameCanvas.drawSoftKeys(g, 0, "Menu", "");

            String[] names = new String[10];

            // Up to ten names are collected, stopping at the first null entry.
            for (int i = 0; (i < 10) && (scoreEntries[i] != null); i++)
            {
                names[i] = scoreEntries[i].substring(scoreEntries[i].indexOf('.') + 1, scoreEntries[i].indexOf(','));
            }

            // Shows five entries starting at selection, so entry i lands at y 95 + (i - selection)
            // * 20 + 10.
            for (int i = selection; (i < 5 + selection) && (scoreEntries[i] != null); i++)
            {
                app.thinFont.drawText(g, scoreEntries[i].substring(0, scoreEntries[i].indexOf(',')), 45, 95 + (i - selection) * 20 + 10, Graphics.LEFT | Graphics.VCENTER);

                app.thinFont.drawText(g, scoreEntries[i].substring(scoreEntries[i].indexOf("-") + 1), 205, 95 + (i - selection) * 20 + 10, Graphics.RIGHT | Graphics.VCENTER);
            }

            // The rank is the 1-based position of the first name equal to playerName. The break
            // keeps that value; with no match or no player name, it stays -1.
            int recentRank = -1;

            for (int i = 0; i < 10; i++)
            {
                if ((app.nameForm.playerName != null) && (names[i] != null) && names[i].equals(app.nameForm.playerName))
                {
                    recentRank = i + 1;

                    break;
                }
                else
                {
                    recentRank = -1;
                }
            }

            if (recentRank <= 0)
            {
                app.thinFont.drawText(g, "You are out of rank.", 115, 210, Graphics.HCENTER | Graphics.VCENTER);
            }
            else
            {
                app.thinFont.drawText(g, "Your Rank is " + recentRank + ".", 117, 210, Graphics.HCENTER | Graphics.VCENTER);
            }

            app.gameCanvas.drawSoftKeys(g, 0, "Menu", "");

            break;

        case 15:
            g.drawImage(menuBackground, 0, 0, 20);
            g.drawImage(menuTitle, 16, 2, 20);

            app.boldFont.drawText(g, "About Pufferworks", app.halfWidth, 70, Graphics.HCENTER | Graphics.VCENTER);

            drawTextLines(g, aboutLines, 50, 90, 15);

            app.gameCanvas.drawSoftKeys(g, 0, "Menu", "");

            break;

        // The Exit item (selection 6, which becomes state 16) calls destroyApp and then showAtEnd.
        case 16:
            app.destroyApp(true);
            new VSERV_BCI_CLASS_000(app).showAtEnd();

            break;

        // Draws only the first text line, anchored by its bottom-left corner at the origin.
        case 30:
            g.drawString(textLines[0], 0, 0, Graphics.BOTTOM | Graphics.LEFT);

            break;

        // Intro screen after the sound prompt: music follows the choice just made, and any confirm
        // key goes to the main menu.
        case 1001:
            if (soundOn == 1)
            {
                startMusic();
            }
            else
            {
                stopMusic();
            }

            g.drawImage(introImage, 0, 0, 20);

            break;

        case 60:

            g.drawImage(mazeImage, 0, 0, 20);
            g.drawImage(menuTitle, 16, 2, 20);

            // While scrollIndex is below 6, the window shows titles scrollIndex to scrollIndex +
            // 6, with the highlighted one at the top (y 100) and the rest 23 pixels apart. For
            // example, index 5 shows titles 5 to 11.
            if (scrollIndex < 6)
            {
                for (int i = scrollIndex; i < 7 + scrollIndex; i++)
                {
                    if (i == scrollIndex)
                    {
                        app.boldFont.drawText(g, gameTitles[i], 30, 100 - ((scrollIndex - i) * 23), 20);
                    }
                    else
                    {
                        app.thinFont.drawText(g, gameTitles[i], 30, 100 - ((scrollIndex - i) * 23), 20);
                    }
                }
            }
            else
            {
                // From index 6 up, the window stays on titles 5 to 11 and the highlight moves down
                // instead. Index 8, for example, is drawn bold at y 100 + 3 * 23 = 169.
                for (int i = 5; i < 12; i++)
                {
                    if (i == scrollIndex)
                    {
                        app.boldFont.drawText(g, gameTitles[i], 30, 100 + ((i - 5) * 23), 20);
                    }
                    else
                    {
                        app.thinFont.drawText(g, gameTitles[i], 30, 100 + ((i - 5) * 23), 20);
                    }
                }
            }

            // Only a down arrow shows on the first title and only an up arrow on the last (index
            // 11); both show in between.
            if (scrollIndex == 0)
            {
                g.drawImage(arrowDownImage, app.halfWidth, 267, Graphics.HCENTER | Graphics.TOP);
            }
            else if (scrollIndex == gameTitles.length - 1)
            {
                g.drawImage(arrowUpImage, app.halfWidth, 258, Graphics.HCENTER | Graphics.TOP);
            }
            else
            {
                g.drawImage(arrowDownImage, app.halfWidth, 267, Graphics.HCENTER | Graphics.TOP);
                g.drawImage(arrowUpImage, app.halfWidth, 258, Graphics.HCENTER | Graphics.TOP);
            }

            break;
        }
    }

    /**
     * Starts the player, then sets the volume to volumeLevel * 20. This runs on each paint of
     * states 1 and 1001, so a volume change shows on the next paint. A MediaException is ignored.
     */
    private void startMusic()
    {
        try
        {
            player.start();
            volumeControl.setLevel(volumeLevel * 20);
        }
        catch (MediaException mediaException)
        {
        }
    }

    /**
     * Stops the player; a MediaException is ignored.
     */
    private void stopMusic()
    {
        try
        {
            player.stop();
        }
        catch (MediaException mediaException)
        {
        }
    }

    /**
     * Highlighted maze title, kept between 0 and 11 by keyPressed and copied to savedIndex on
     * confirm.
     */
    private int scrollIndex;

// Keypad handling for menus
    public final void keyPressed(final int keyCode)
    {
        try
        {
            // Number keys are matched by raw key code and every other key by its game action, so 2
            // and UP share a case. Soft keys, * and # are handled in the default branch.
            switch (((keyCode >= Canvas.KEY_NUM0) && (keyCode <= Canvas.KEY_NUM9)) ? keyCode : this.getGameAction(keyCode))
            {
            case Canvas.UP:
            case Canvas.KEY_NUM2:

                // The main menu wraps: up from item 0 goes to item 6, the last of seven.
                if (state == 1)
                {
                    if (selection > 0)
                    {
                        selection = selection - 1;
                    }
                    else
                    {
                        selection = 6;
                    }
                }

                if (state == 140)
                {
                    // The post-decrement tests the old value: an old 3 gives 2, and an old 0 gives
                    // 5.
                    selection = (selection--) <= 0 ? 5 : selection;
                }
                else if (state == 28)
                {
                    // offset cannot go below 0.
                    if (offset > 0)
                    {
                        offset--;
                    }
                }

                if (state == 60)
                {
                    // The maze list stops at the first title and does not wrap.
                    if (scrollIndex > 0)
                    {
                        scrollIndex--;
                    }
                }

                break;

            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                if (state == 1)
                {
                    // Down from item 6 wraps to item 0.
                    if (selection < 6)
                    {
                        selection = selection + 1;
                    }
                    else
                    {
                        selection = 0;
                    }
                }
                else if (state == 3)
                {
                    // The pause menu wraps to 0 after its last item (index 3).
                    if (selection >= pauseMenuItems.length - 1)
                    {
                        selection = 0;
                    }
                    else
                    {
                        selection = selection + 1;
                    }
                }
                else if (state == 28)
                {
                    if (offset < 5)
                    {
                        offset++;
                    }
                }

                if (state == 60)
                {
                    // 11 is the last of the twelve maze titles.
                    if (scrollIndex < 11)
                    {
                        scrollIndex++;
                    }
                }

                if (state == 140)
                {
                    // The post-increment tests the old value: an old 4 gives 5, and an old 5 gives
                    // 0, so the window start stays between 0 and 5.
                    selection = (selection++) < 5 ? selection : 0;
                }

                break;

            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                // Left and right change the volume only while the Sound item (index 2) is
                // highlighted, within 0 to 5.
                if ((state == 1) && (selection == 2))
                {
                    if (volumeLevel > 0)
                    {
                        volumeLevel--;
                    }
                }

                break;

            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                if ((state == 1) && (selection == 2))
                {
                    if (volumeLevel < 5)
                    {
                        volumeLevel++;
                    }
                }

                break;

            case Canvas.FIRE:
            case Canvas.KEY_NUM5:
                // Shares confirm with the left soft key and *, so every confirm key acts the same
                // way in each state.
                confirm();

                break;

            default:
                // Left softkey or * selects
                if ((keyCode == -6) || (keyCode == Canvas.KEY_STAR))
                {
                    confirm();
                }

                // Right softkey or #
                if ((keyCode == -7) || (keyCode == Canvas.KEY_POUND))
                {
                    // Only states 14, 60 and 1000 respond to the right soft key or #; other states
                    // ignore it.
                    switch (state)
                    {
                    case 14:
                        state = 61;
                        // Here the loader thread starts at once from the key press; for the maze
                        // list it starts from paint, through state 63.
                        app.fetchThread = new GameLoader(app);
                        app.fetchThread.start();

                        break;

                    case 60:
                        state = 1;

                        break;

                    case 1000:
                        soundOn = 0;
                        state = 1001;

                        break;
                    }
                }

                break;
            }
        }
        catch (Exception e)
        {
        }
    }

// Confirms the current screen or menu item - fire, 5, left softkey or *
    private void confirm()
    {
        switch (state)
        {
        case 1:

            // The Sound item toggles its label and soundOn and stays in state 1; the next paint
            // starts or stops the music.
            if (selection == 2)
            {
                if (mainMenuItems[2].equals("Sound On"))
                {
                    mainMenuItems[2] = "Sound Off";
                    soundOn = 0;
                }
                else if (mainMenuItems[2].equals("Sound Off"))
                {
                    mainMenuItems[2] = "Sound On";
                    soundOn = 1;
                }

                break;
            }

            // The other items map to state 10 + selection: 0 → 10 (on to the maze list), 1 → 11, 3
            // → 13, 4 → 14, 5 → 15 and 6 → 16.
            state = 10 + selection;

            // Only Start Game resets selection; the other screens return to state 1 with their
            // item still highlighted.
            if (state == 10)
            {
                selection = 0;
            }

            break;

        case 60:

            // Keeps the chosen maze index before state 63 starts the loader.
            savedIndex = scrollIndex;
            state = 63;

            break;

        case 28:
            state = 2;

            break;

        case 1000:
            soundOn = 1;
            state = 1001;

            break;

        case 11:
        case 13:
        case 14:
        case 140:
        case 15:
            // Each information screen returns to the main menu.
            state = 1;

            break;

        case 1001:
            state = 1;

            break;
        }
    }
}
