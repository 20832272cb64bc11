/*
 * Runs the in-game screen of a tile-based maze game. It draws a 4x4 block of 128-pixel map tiles
 * scrolled by offsetX/offsetY, then the walking man, a mini-map and a clock, and turns key events
 * into move requests, an in-game menu, pause and the end-of-level screens. resetLevel loads the
 * start tiles and coordinates for the level in midlet.menuCanvas.savedIndex. keyPressed and
 * keyReleased only record intent in pendingMove, lastDirection and holdCount, and paint turns
 * these into a pose. paint also sets tilesX, which isBlocked and checkTileCollision rely on, so a
 * level must be painted before collisions are tested.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameCanvas extends Canvas {

    /**
     * Owning MIDlet. It supplies the screen size, fonts, the menu canvas with the man's animation
     * frames, the display, the name form and the game task phase.
     */
    Hyperfactory midlet;
    /**
     * True while the four-item in-game menu is up. paint then draws only the menu, and UP, DOWN
     * and FIRE act on menuSelection.
     */
    private boolean menuOpen;
    /**
     * While true, paint shows the win image, and FIRE clears it and opens the score screen.
     */
    boolean levelComplete;
    boolean paused;
    /**
     * Highlighted menu row, from 0 (Continue) to 3 (Quit Game). The UP and DOWN clamps keep it in
     * 0..3, and it returns to 0 after each FIRE in the menu.
     */
    private int menuSelection;
    int stepSize;
    /**
     * While true, direction keys stop moving the man, and the soft keys lead to the main menu or
     * the name form.
     */
    boolean scoreScreen;
    /**
     * Toggled between 0 and 1 by UP and DOWN on the score screen; resetLevel sets it back to 0.
     */
    private int menuChoice;
    /**
     * Per-level flag position on the mini-map, relative to the map's top-left corner. It is
     * indexed by savedIndex like flagY and miniMapWidth/Height, so each array needs one entry for
     * each of the 12 level cases in resetLevel.
     */
    private int[] flagX = {59, 59, 80, 30, 65, 52, 16, 63, 53, 29, 62, 65};
    private int[] flagY = {36, 36, 36, 47, 72, 58, 55, 36, 72, 45, 50, 40};

    /**
     * Tile codes of a 4x4 block in row-major order, each one row*100+column of the level map.
     * Entry 5 (second row, second column) is the tile that isBlocked treats as the one under the
     * man.
     */
    int[] frames = new int[16];
    /**
     * Index into the menu canvas's direction frame arrays while a move is shown. keyReleased snaps
     * it to 0 or 4.
     */
    int holdCount;
    /**
     * Level map tiles indexed by row*tilesX+column. Null entries are skipped both when drawing and
     * when testing collisions.
     */
    Image[] tiles;
    private Image[] digitImages = new Image[10];
    private Image dotImage, shadowImage, flagImage, menuImage, winImage;
    /**
     * originX/Y is the man's position in map pixels, and offsetX/Y is the map pixel shown at the
     * screen's top-left, so the man appears at their difference. sensorX/Y choose which
     * neighbouring tiles isBlocked tests. mazeWidth/Height divide the mini-map marker position, so
     * they must be nonzero before paint draws the game view.
     */
    int originX, originY, offsetX, offsetY, sensorX, sensorY, mazeWidth, mazeHeight;
    /**
     * Last point tested by checkTileCollision, in map pixels.
     */
    private int collisionX, collisionY;
    /**
     * Requested move: 0 none, 1 from UP, 2 from DOWN, 3 from RIGHT, 4 from LEFT.
     */
    int pendingMove;
    /**
     * Reset to 0 whenever a direction key is pressed.
     */
    int stepCounter;
    /**
     * lastDirection holds the direction of the last released key, with the same codes as
     * pendingMove. Before any release it is 0, which paint draws as the down pose. Width and
     * Height are copied from the midlet once, at construction.
     */
    private int lastDirection, Width, Height;
    /**
     * Tiles per map row for the current level, assigned only in paint. It starts at 0, and
     * checkTileCollision divides by it.
     */
    private int tilesX;
    /**
     * Mini-map picture. loadImages does not load it, so it must be assigned before paint draws the
     * game view.
     */
    Image hudImage;
    private Image targetImage;
    /**
     * Image-only sprite used as a collision probe and never drawn. collidesWith with pixel-level
     * checking compares its opaque pixels against a tile image.
     */
    private Sprite manSprite;

    public int ticks;
    /**
     * timer is split into minutes and seconds for the HUD clock. score and timeSpent are shown on
     * the score screen.
     */
    public int timer, score, timeSpent;
    private Image timeImage;

    /**
     * Per-level mini-map size in pixels. The width also places the map 2 pixels from the right
     * screen edge.
     */
    private int miniMapWidth[] = {71, 71, 103, 79, 84, 76, 83, 104, 70, 107, 107, 107};
    private int miniMapHeight[] = {73, 59, 66, 76, 96, 106, 101, 60, 97, 68, 77, 58};
    /**
     * Lines drawn 15 pixels apart on the score screen, starting at y=140.
     */
    private String[] submitInfo = {
        "Submit your score to compete",
        "with gamers all around World .",
        "This feature will depend on",
        "carrier networks and handset",
        "compatibility !"
    };

    //Constructor for Game Canvas
    public GameCanvas(Hyperfactory m) {
        midlet = m;
        loadImages();
        stepSize = 7;
        Width = midlet.screenWidth;
        Height = midlet.screenHeight;
    }

    // Method to load all the game sprites
    final void loadImages() {
        // Any failed load ends the sequence silently, so that image and all images after it stay
        // null.
        try {
            int i = 0;

            dotImage = Image.createImage("/number/dot.png");
            // Loads the digits 0 to 9, so digitImages[n] draws the digit n.
            while (i < 10) {
                digitImages[i] = Image.createImage("/number/" + i + ".png");
                i++;
            }
            timeImage = Image.createImage("/number/time.png");
            winImage = Image.createImage("/go_win.png");

            shadowImage = Image.createImage("/man/shadow.png");

            targetImage = Image.createImage("/target.png");

            menuImage = Image.createImage("/menu.png");

            Image.createImage("/man/shadow1.png");
            // The probe sprite wraps its own copy of the shadow image.
            manSprite = new Sprite(Image.createImage("/man/shadow1.png"));

            flagImage = Image.createImage("/flag.png");

        } catch (Exception e) {
        }

    }
    //Method to clear the images and game data
    final void unloadImages() {
        // Drops the image references and resets the menu flag, timer, ticks and score before
        // leaving for the main menu. After this, loadImages and a new tiles array are needed
        // before paint or a collision test runs again.
        for (int i = 0; i < 10; ++i) {
            digitImages[i] = null;
        }
        timeImage = null;
        dotImage = null;
        winImage = null;
        shadowImage = null;
        targetImage = null;
        manSprite = null;
        tiles = null;
        menuOpen = false;
        timer = ticks = score = 0;
        flagImage = null;
        System.out.println("image & data cleared...");
        // Only a hint to the VM to reclaim the dropped images.
        System.gc();
    }

    /**
     * Tests whether the probe overlaps the opaque pixels of the tile with the given code. The
     * probe sits 10 pixels right of and 4 below the man's map position, plus the personX/personY
     * offset. The code row*100+column becomes a tiles index, and the shifts by 7 turn that index's
     * column and row into map pixels (times 128). Example with tilesX 10: code 101 gives id 11, a
     * tile at (128,128). Ids outside tiles and null tiles count as free.
     */
    private boolean checkTileCollision(int frame, int personX, int personY) {


        boolean col = false;
        int a = 0;
        int mapX = 0, mapY = 0;

        // Java's % and / keep the sign, so a negative code such as -94 gives id -94, which falls
        // out of range.
        int id = frame % 100 + (frame / 100) * tilesX;

        a = id;
        mapX = (id % tilesX) << 7;
        mapY = (id / tilesX) << 7;
        collisionX = originX + personX + 10;
        collisionY = originY + personY + 4;

        // Console trace of each test. isBlocked may call this method up to four times per check.
        System.out.println(id + "----------------ID");
        System.out.println(collisionX + "----------------manX");
        System.out.println(collisionY + "----------------manY");
        System.out.println(a + "----------------a");
        System.out.println(mapX + "----------------mapX");
        System.out.println(mapY + "----------------mapY");

        if (id >= 0 && id < tiles.length) {
            if (tiles[id] != null) {
                // The position is set on every call because one sprite serves all tests.
                manSprite.setPosition(originX + personX + 10, originY + personY + 4);
                if (manSprite.collidesWith(tiles[id], mapX, mapY, true)) {
                    col = true;
                } else {
                    col = false;
                }
            } else {
                col = false;
            }
        } else {
            col = false;
        }
        return col;
    }

    /**
     * Clears all screen flags and the clock, then loads the level in midlet.menuCanvas.savedIndex:
     * its starting 4x4 tile block, the man's map position, the camera offset and the sensor
     * values. An index outside 0..11 leaves the previous level's frames and coordinates in place.
     */
    public final void resetLevel() {
        levelComplete = false;
        menuOpen = false;
        timer = ticks = score = 0;
        paused = false;
        scoreScreen = false;
        menuChoice = 0;
        pendingMove = 0;

        switch (midlet.menuCanvas.savedIndex) {
            case 0:
                // The listed codes are lowered by one, so row 1 holds 103 to 106 and frames[5] is
                // 104. The start x of 540 lies in column 4 (512 to 639), and 540-512 = 28 matches
                // sensorX; 165-128 = 37 matches sensorY.
                frames = new int[]{4, 5, 6, 7, 104, 105, 106, 107, 204, 205, 206, 207, 304, 305, 306, 307};
                 for (int i = 0; i < frames.length; i++) {
                    frames[i] -= 1;
                 }
                // With offset 446,48 the man is drawn at screen point (94,117).
                originX = 540;
                originY = 165;
                offsetX = 446;
                offsetY = 48;
                sensorX = 28;
                sensorY = 37; 
                break;
            case 1:
                frames = new int[]{0, 1, 2, 3, 100, 101, 102, 103, 200, 201, 202, 203, 300, 301, 302, 303};
               for (int i = 0; i < frames.length; i++) {
                    frames[i] = frames[i];
                 }
                originX = 208;
                originY = 208;
                offsetX = 100;
                offsetY = 60;
               sensorX = 108;
               sensorY = 80; 
                break;
            case 2:
                frames = new int[]{302, 303, 304, 305, 402, 403, 404, 405, 502, 503, 504, 505, 602, 603, 604, 605};
                 for (int i = 0; i < frames.length; i++) {
                    frames[i] = frames[i];
                 }
                originX = 450;
                originY = 590;
                offsetX = 328;
                offsetY = 430;
                sensorX = 66;
                sensorY = 78; 
                break;
            case 3:
                frames = new int[]{5, 6, 7, 8, 105, 106, 107, 108, 205, 206, 207, 208, 305, 306, 307, 308};
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = frames[i];
                 }
                originX = 880;
                originY = 190;
                offsetX = 768;
                offsetY = 80;
                sensorX = 112;
                sensorY = 62; 
                break;
            case 4:
                frames = new int[]{102, 103, 104, 105, 202, 203, 204, 205, 302, 303, 304, 305, 402, 403, 404, 405};
                 for (int i = 0; i < frames.length; i++) {
                    frames[i] = frames[i];
                 }
                originX = 430;
                originY = 320;
                offsetX = 320;
                offsetY = 180;
                sensorX = 46;
                sensorY = 64; 
                break;
            case 5:
                frames = new int[]{301, 302, 303, 304, 401, 402, 403, 404, 501, 502, 503, 504, 601, 602, 603, 604};
                 for (int i = 0; i < frames.length; i++) {
                    frames[i] = frames[i];
                 }
                originX = 300;
                originY = 600;
                offsetX = 200;
                offsetY = 450;
                sensorX = 44;
                sensorY = 88; 
                break;
            case 6:
                frames = new int[]{204, 205, 206, 207, 304, 305, 306, 307, 404, 405, 406, 407, 504, 505, 506, 507};
                 for (int i = 0; i < frames.length; i++) {
                    frames[i] = frames[i];
                 }
                originX = 740;
                originY = 430;
                offsetX = 620;
                offsetY = 290;
                sensorX = 100;
                sensorY = 46; 
                break;
            case 7:
                // The block's top row lies above map row 0, so its codes are negative. They give
                // negative ids, which paint and checkTileCollision skip, leaving that band blank.
                frames = new int[]{-94, -93, -92, -91, 6, 7, 8, 9, 106, 107, 108, 109, 206, 207, 208, 209};
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = frames[i];
                 }
                originX = 990;
                originY = 70;
                offsetX = 890;
                offsetY = 0;
                sensorX = 94;
                sensorY = 70; 
                break;
            case 8:
                frames = new int[]{100, 101, 102, 103, 200, 201, 202, 203, 300, 301, 302, 303, 400, 401, 402, 403};
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = frames[i];
                 }
                originX = 220;
                originY = 320;
                offsetX = 128;
                offsetY = 150;
                sensorX = 92;
                sensorY = 64; 
                break;
            case 9:
                frames = new int[]{3, 4, 5, 6, 103, 104, 105, 106, 203, 204, 205, 206, 303, 304, 305, 306};
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = frames[i];
                 }
                originX = 560;
                originY = 140;
                offsetX = 470;
                offsetY = 40;
                sensorX = 48;
                sensorY = 12; 
                break;
            case 10:
                frames = new int[]{-93, -92, -91, -90, 7, 8, 9, 10, 107, 108, 109, 110, 207, 208, 209, 210};
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = frames[i];
                 }
                originX = 1060;
                originY = 100;
                offsetX = 950;
                offsetY = 0;
                sensorX = 36;
                sensorY = 100; 
                break;
            case 11:
                frames = new int[]{-92, -91, -90, -89, 8, 9, 10, 11, 108, 109, 110, 111, 208, 209, 210, 211};
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = frames[i];
                 }
                originX = 1170;
                originY = 80;
                offsetX = 1080;
                offsetY = 0;
                sensorX = 18;
                sensorY = 80; 
                break;
        }
        // Starts the walk animation at its first frame.
        holdCount = 0;

    }
    //Method to Draw soft Keys
    public final void drawSoftKeys(Graphics g, int a, String str1, String str2) {
        // Draws white label boxes 15 pixels high along the bottom edge, with the left label
        // centred at x=20 and the right label 20 pixels from the right. The empty-string and
        // "Continue" checks compare references, so they match the literals passed by paint.
        // "Continue" gets a wider 49-pixel box centred 25 pixels from the right.
        g.setColor(0xffffff);
        midlet.thinFont.setStyle(0);

        if (str1 != "") {
            g.fillRect(1, midlet.screenHeight - 15 - 1, 40, 15);
            midlet.thinFont.drawText(g, str1, 20, midlet.screenHeight - 8, 3);
        }

        if (str2 != "") {
            if (str2 == "Continue") {
                g.fillRect(midlet.screenWidth - 50, midlet.screenHeight - 15 - 1, 49, 15);
                midlet.thinFont.drawText(g, str2, midlet.screenWidth - 25, midlet.screenHeight - 8, 3);
            } else {
                g.fillRect(midlet.screenWidth - 40, midlet.screenHeight - 15 - 1, 39, 15);
                midlet.thinFont.drawText(g, str2, midlet.screenWidth - 20, midlet.screenHeight - 8, 3);
            }
        }
    }

    //paint method
    public final void paint(Graphics graphics) {
        //draw paused game
        if (paused) {

            // The flags are checked in the order paused, levelComplete, scoreScreen, menuOpen. The
            // first one set decides the whole frame and returns early, so a pause hides even the
            // menu or the score screen.
            graphics.setColor(0x9E9E9E);
            graphics.fillRect(5, 150, 230, 20);
            TextFont.drawText(graphics, "PAUSE", midlet.halfWidth, 156, 20, TextFont.fontImage);
            return;
        }


        //win screen shown after the level is complete
        if (levelComplete) {
            // menuImage serves as the backdrop, and the win image is placed 64 pixels left of and
            // above the screen centre.
            graphics.drawImage(menuImage, 0, 0, 20);
            graphics.drawImage(winImage, midlet.halfWidth - 64, midlet.halfHeight - 64, 20);

            return;
        }

        if (scoreScreen) {
            graphics.setColor(0xffffff);
            graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);

            // Labels sit at x=90 and their values at x=150, on rows 75 and 105.
            midlet.boldFont.drawText(graphics, "Score:", 90, 75, 17);
            midlet.boldFont.drawText(graphics, "" + score, 150, 75, 17);

            midlet.boldFont.drawText(graphics, "Time:", 90, 105, 17);

            midlet.boldFont.drawText(graphics, "" + timeSpent, 150, 105, 17);

            midlet.thinFont.setStyle(0);
            for (int i = 0; i < submitInfo.length; i++) {
                midlet.thinFont.drawText(graphics, submitInfo[i], 25, 140 + i * 15, 20);
            }

            // menuImage is drawn after the text, so it lies on top of it.
            graphics.drawImage(menuImage, 0, 0, 20);
            drawSoftKeys(graphics, 0, "Menu", "Submit");
            return;
        }

        if (menuOpen) {
            //in-game menu
            graphics.setColor(0x000000);
            // The menu box is 100x80 at the bottom-left, with four 20-pixel rows in alternating
            // greys. The highlight fills the row at 20*menuSelection; for example, selection 2
            // fills from Height-39.
            graphics.drawRect(0, Height - 80, 100, 80);

            graphics.setColor(0x464646);
            graphics.fillRect(1, Height - 80 + 1, 99, 20);
            graphics.fillRect(1, Height - 80 + 41, 99, 20);
            graphics.setColor(0x646464); // menuItemColor
            graphics.fillRect(1, Height - 80 + 21, 99, 20);
            graphics.fillRect(1, Height - 80 + 61, 99, 19);
            graphics.setColor(0x009999);  //menuItemHighlightColor
            graphics.fillRect(1, Height - 80 + 1 + 20 * menuSelection, 99, 20);

            midlet.thinFont.setStyle(2);
            midlet.thinFont.drawText(graphics, "Continue", 18, Height - 80 + 1 + 5, 20);
            midlet.thinFont.drawText(graphics, "New Game", 18, Height - 80 + 21 + 5, 20);
            midlet.thinFont.drawText(graphics, "Main Menu", 18, Height - 80 + 41 + 5, 20);
            midlet.thinFont.drawText(graphics, "Quit Game", 18, Height - 80 + 61 + 5, 20);

            return;
        }

        // Clears to white, then draws each tile of the 4x4 block at its map position minus the
        // camera offset.
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);

        for (int i = 0; i < frames.length; ++i) {
            int tile = frames[i];
            // tilesX depends only on the level, so every pass of the loop gets the same value.
            switch (midlet.menuCanvas.savedIndex) {
                case 0:
                    tilesX = 11;
                    break;

                case 1:
                    tilesX = 10;
                    break;
                case 2:
                    tilesX = 14;
                    break;
                case 3:
                    tilesX = 11;
                    break;
                case 4:
                    tilesX = 11;
                    break;
                case 5:
                    tilesX = 10;
                    break;
                case 6:
                    tilesX = 11;
                    break;
                case 7:
                    tilesX = 14;
                    break;
                case 8:
                    tilesX = 9;
                    break;
                case 9:
                    tilesX = 14;
                    break;
                case 10:
                    tilesX = 14;
                    break;
                case 11:
                    tilesX = 14;
                    break;
            }
            // tiles are 128x128 pixels, numbered row * 100 + column
            int id = tile % 100 + (tile / 100) * tilesX;
            // Example for level 1 (tilesX 10, offset 100,60): code 203 gives id 23, column 3 and
            // row 2, drawn at (384-100, 256-60) = (284,196).
            if (id >= 0 && id < tiles.length) {

                if (tiles[id] != null) {

                    graphics.drawImage(tiles[id], ((id % tilesX) << 7) - offsetX, ((id / tilesX) << 7) - offsetY, 20);
                }
            }

        }


        // The man stays at the screen point origin minus offset while scrolling moves the map
        // under him. The shadow is drawn at that point and the body 26 pixels higher.
        int move = pendingMove;

        int direction = lastDirection;
        int frame = holdCount;
        int manX = originX - offsetX;
        int manY = originY - offsetY;
        graphics.drawImage(shadowImage, manX, manY, 20);
        manY -= 26;


        switch (move) {
            // With no move pending, frame 4 of the last released direction is shown; 0 and 2 both
            // give the down pose.
            case 0:
                //idle frame
                switch (direction) {
                    case 1:
                        //up
                        graphics.drawImage(midlet.menuCanvas.upFrames[4], manX, manY, 20);
                        break;
                    case 2:
                        //down
                        graphics.drawImage(midlet.menuCanvas.downFrames[4], manX, manY, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 3:
                        //right
                        graphics.drawImage(midlet.menuCanvas.leftFrames[4], manX, manY, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 4:
                        //left
                        graphics.drawImage(midlet.menuCanvas.rightFrames[4], manX, manY, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 0:
                        //not moved
                        graphics.drawImage(midlet.menuCanvas.downFrames[4], manX, manY, Graphics.LEFT | Graphics.TOP);
                        break;
                }
                break;
            // While a move is pending, holdCount picks the frame. Move 3 (from RIGHT) uses
            // leftFrames and move 4 (from LEFT) uses rightFrames, as the idle cases do.
            case 1:
                graphics.drawImage(midlet.menuCanvas.upFrames[frame], manX, manY, Graphics.LEFT | Graphics.TOP);
                break;
            case 2:
                //down move
                graphics.drawImage(midlet.menuCanvas.downFrames[frame], manX, manY, Graphics.LEFT | Graphics.TOP);
                break;
            case 3:
                //right move
                graphics.drawImage(midlet.menuCanvas.leftFrames[frame], manX, manY, Graphics.LEFT | Graphics.TOP);
                break;
            case 4:
                //left move
                graphics.drawImage(midlet.menuCanvas.rightFrames[frame], manX, manY, Graphics.LEFT | Graphics.TOP);
                break;
        }

        // menuImage is laid over the map and the man before the HUD pieces.
        graphics.drawImage(menuImage, 0, 0, 20);

        // mini-map with the flag and the player's position scaled onto it
        graphics.drawImage(hudImage, Width - miniMapWidth[midlet.menuCanvas.savedIndex] - 2, 2, Graphics.LEFT | Graphics.TOP);
        // The flag is drawn at the level's flagX/flagY offset inside the mini-map.
        graphics.drawImage(flagImage, Width - miniMapWidth[midlet.menuCanvas.savedIndex] - 2 + flagX[midlet.menuCanvas.savedIndex], 2 + flagY[midlet.menuCanvas.savedIndex], Graphics.LEFT | Graphics.TOP);
        // The marker's x is the map's left edge minus 6 pixels, plus offsetX scaled by the
        // mini-map width over mazeWidth; y works the same way from 4. Multiplying before dividing
        // keeps the integer precision. For example, on level 1 (71 wide) with offsetX 100 and a
        // mazeWidth of 1280, the x term is 7100/1280 = 5.
        graphics.drawImage(targetImage, Width - miniMapWidth[midlet.menuCanvas.savedIndex] - 2 - 6 + offsetX * miniMapWidth[midlet.menuCanvas.savedIndex] / mazeWidth, 4 + offsetY * miniMapHeight[midlet.menuCanvas.savedIndex] / mazeHeight, Graphics.LEFT | Graphics.TOP);


        // The clock reads timer as seconds, so 125 shows 00.02.05. Because minutes/10 indexes
        // digitImages, the display only works for timer values up to 5999.
        int minutes = timer / 60;
        int seconds = timer % 60;
        graphics.drawImage(timeImage, 30, 4, 20);

        //hours are always shown as 00
        graphics.drawImage(digitImages[0], 75, 6, 20);
        graphics.drawImage(digitImages[0], 85, 6, 20);
        graphics.drawImage(dotImage, 95, 6, 20);

        //minutes to display
        int i = minutes / 10;
        int j = minutes % 10;
        graphics.drawImage(digitImages[i], 101, 6, 20);
        graphics.drawImage(digitImages[j], 111, 6, 20);
        graphics.drawImage(dotImage, 121, 6, 20);

        i = seconds / 10;
        j = seconds % 10;
        graphics.drawImage(digitImages[i], 127, 6, 20);
        graphics.drawImage(digitImages[j], 137, 6, 20);


        // The game view offers the Menu and Pause soft keys.
        drawSoftKeys(graphics, 0, "Menu", "Pause");
    }

    //Method to handle key Pressed  Key Events
    public final void keyPressed(int keyCode) {
        // Number keys keep their own code, and other keys become game actions, so both 2 and the
        // UP action reach the same case. The number key codes (48 to 57) differ from the game
        // action values, so no cases collide.
        int i = (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) ? keyCode : getGameAction(keyCode);



        switch (i) {



            case KEY_NUM2:
            case UP:
                // In the menu, UP moves the cursor up, stopping at 0. Otherwise, off the score
                // screen it requests an upward move and restarts the step count; on the score
                // screen it sets menuChoice to 0.
                if (menuOpen) {

                    menuSelection--;

                    menuSelection = menuSelection <= 0 ? 0 : menuSelection;

                } else if (!scoreScreen) {
                    pendingMove = 1;
                    stepCounter = 0;
                } else if (menuChoice == 1) {
                    menuChoice = 0;
                }
                break;
            case KEY_NUM6:
            case RIGHT:
                // Unlike UP and DOWN, RIGHT and LEFT ignore the open menu. They also restart the
                // animation at frame 0.
                if (!scoreScreen) {
                    pendingMove = 3;
                    stepCounter = 0;
                    holdCount = 0;
                }
                break;
            case KEY_NUM4:
            case LEFT:
                if (!scoreScreen) {
                    pendingMove = 4;
                    stepCounter = 0;
                    holdCount = 0;
                }
                break;

            case KEY_NUM8:
            case DOWN:
                if (menuOpen) {
                    menuSelection++;

                    // Stops at 3, the last of the four rows.
                    menuSelection = menuSelection >= 3 ? 3 : menuSelection;

                } else if (!scoreScreen) {
                    pendingMove = 2;
                    stepCounter = 0;
                } else if (menuChoice == 0) {
                    menuChoice = 1;
                }
                break;

            case FIRE:
            case KEY_NUM5:
                if (menuOpen) {
                    // FIRE acts on the highlighted row.
                    switch (menuSelection) {
                        case 0:
                            //continue
                            menuOpen = false;
                            break;
                        case 1:
                            System.out.println("new game");
                            // resetLevel also closes the menu.
                            resetLevel();
                            break;
                        case 2:
                            //main menu
                            unloadImages();
                            midlet.menuCanvas.loadImages();
                            midlet.menuCanvas.selection = 0;
                            midlet.menuCanvas.state = 1;
                            midlet.gameTask.phase = 0;
                            midlet.display.setCurrent(midlet.menuCanvas);
                            break;
                        case 3:
                            //quit the game
                            midlet.destroyApp(true);
                            new VSERV_BCI_CLASS_000(midlet).showAtEnd();
                            return;
                    }
                    // Every other menu action leaves the cursor on Continue.
                    menuSelection = 0;
                    return;
                }

                // On the win screen, FIRE switches to the score screen.
                if (levelComplete) {
                    System.out.println("press fire!");
                    scoreScreen = true;
                    levelComplete = false;
                }
                break;

            default:
                //left soft key
                if (keyCode == -6 || keyCode == Canvas.KEY_STAR) {
                    if (scoreScreen) {
                        unloadImages();
                        midlet.menuCanvas.loadImages();
                        midlet.menuCanvas.selection = 0;
                        midlet.menuCanvas.state = 1;
                        midlet.gameTask.phase = 0;
                        midlet.display.setCurrent(midlet.menuCanvas);
                        return;
                    }

                    menuOpen = true;
                    return;
                }

                //right soft key
                if (keyCode == -7 || keyCode == Canvas.KEY_POUND) {
                    // With -7 or pound, the score screen shows the name form and sets game task
                    // phase 3; otherwise the key toggles the pause.
                    if (scoreScreen) {
                        midlet.display.setCurrent(midlet.nameForm);
                        midlet.gameTask.phase = 3;
                        return;
                    }
                    paused = !paused;
                }
                break;
        }
    }

    //Method to handle key released Key Events
    public final void keyReleased(int keyCode) {
        // Off the score screen, releasing a direction key stops the move and records its direction
        // for the idle pose. holdCount snaps to 0 below 4 and to 4 from then on; for example, a
        // release at frame 2 restarts at 0, and one at frame 6 becomes 4.
        int i = (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) ? keyCode : getGameAction(keyCode);

        switch (i) {

            case KEY_NUM2:
            case UP:
                if (!scoreScreen) {
                    lastDirection = 1;
                    pendingMove = 0;
                    if (holdCount < 4) {
                        holdCount = 0;
                    } else {
                        holdCount = 4;
                    }
                }
                break;

            case KEY_NUM4:
            case LEFT:
                if (!scoreScreen) {
                    lastDirection = 4;
                    pendingMove = 0;
                    if (holdCount < 4) {
                        holdCount = 0;
                    } else {
                        holdCount = 4;
                    }
                }
                break;

            case KEY_NUM6:
            case RIGHT:
                if (!scoreScreen) {
                    lastDirection = 3;
                    pendingMove = 0;
                    if (holdCount < 4) {
                        holdCount = 0;
                    } else {
                        holdCount = 4;
                    }
                }
                break;

            case KEY_NUM8:
            case DOWN:
                if (!scoreScreen) {
                    lastDirection = 2;
                    pendingMove = 0;
                    if (holdCount < 4) {
                        holdCount = 0;
                    } else {
                        holdCount = 4;
                    }
                }
                break;


        }
    }

    // Checks the tile under the man and, near a tile edge, the neighbouring tile for a collision
    final boolean isBlocked(int dx, int dy) {
        // Returns true when the probe, shifted by dx,dy, hits the current tile frames[5] or a
        // neighbour the sensor values point to. It tests one column left (code -1) when sensorX is
        // below 30 and right (+1) when above 108, and one row up (-100) when sensorY is below 30
        // and down (+100) when above 108. Example for level 0 (sensors 28,37): tiles 104 and 103
        // are tested, then 104 again.
        boolean blockedSideways = false;
        boolean blocked = false;

        //check the horizontal neighbour

        if (sensorX < 30) {
            // The || stops at the first hit, so a neighbour is tested only when the current tile
            // is clear.
            if (checkTileCollision(frames[5], dx, dy) || checkTileCollision(frames[5] - 1, dx, dy)) {
                blockedSideways = true;
            } else {
                blockedSideways = false;
            }
        } else if (sensorX > 108) {
            if (checkTileCollision(frames[5], dx, dy) || checkTileCollision(frames[5] + 1, dx, dy)) {
                blockedSideways = true;
            } else {
                blockedSideways = false;
            }
        } else {
            if (checkTileCollision(frames[5], dx, dy)) {
                blockedSideways = true;
            } else {
                blockedSideways = false;
            }
        }

        //check the vertical neighbour

        if (sensorY < 30) {
            // The horizontal result is folded in here, so blocked alone reports hits on either
            // axis.
            if (checkTileCollision(frames[5], dx, dy) || checkTileCollision(frames[5] - 100, dx, dy) || blockedSideways == true) {
                blocked = true;
            } else {
                blocked = false;
            }
        } else if (sensorY > 108) {
            if (checkTileCollision(frames[5], dx, dy) || checkTileCollision(frames[5] + 100, dx, dy) || blockedSideways == true) {
                blocked = true;
            } else {
                blocked = false;
            }
        } else {
            if (checkTileCollision(frames[5], dx, dy) || blockedSideways == true) {
                blocked = true;
            } else {
                blocked = false;
            }
        }

        // True if any tested tile overlapped the probe.
        return blocked;
    }
}
