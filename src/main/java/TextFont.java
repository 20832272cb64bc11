/*
 * Draws a string centred on a given x from a bitmap font image, copying each glyph by offsetting
 * the whole image and clipping to the glyph's box. The static tables give the x position and width
 * of each lowercase glyph, while digits, capitals and punctuation sit in fixed 6-pixel columns.
 * loadImages sets fontImage, which callers pass to drawText as img. Each draw ends by resetting
 * the clip to the full 240 by 320 screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextFont
{
    /**
     * Extra pixels after each lowercase glyph, also counted once per gap when measuring; it is 0
     * until loadImages sets it to 1.
     */
    private static int letterSpacing;
    public static Image fontImage;
    /**
     * x position of each lowercase glyph in the font image, index 0 for 'a'.
     */
    private static int[] charOffsets;
    private static int[] charWidths;

    static
    {
        // Each offset is the previous offset plus the previous width, so the glyphs sit side by
        // side: 'i' (index 8) starts at 40 + 6 = 46 and is 3 wide. Changing a width means shifting
        // every later offset. Index 0 keeps its default 0.
        int[] charLookup = new int[26];
        charLookup[1] = 6;
        charLookup[2] = 12;
        charLookup[3] = 18;
        charLookup[4] = 24;
        charLookup[5] = 30;
        charLookup[6] = 34;
        charLookup[7] = 40;
        charLookup[8] = 46;
        charLookup[9] = 49;
        charLookup[10] = 52;
        charLookup[11] = 58;
        charLookup[12] = 62;
        charLookup[13] = 69;
        charLookup[14] = 74;
        charLookup[15] = 80;
        charLookup[16] = 86;
        charLookup[17] = 92;
        charLookup[18] = 96;
        charLookup[19] = 101;
        charLookup[20] = 105;
        charLookup[21] = 110;
        charLookup[22] = 116;
        charLookup[23] = 123;
        charLookup[24] = 129;
        charLookup[25] = 135;
        charOffsets = charLookup;
        charWidths = 
        new int[] {6, 6, 6, 6, 6, 4, 6, 6, 3, 3, 
                6, 4, 7, 5, 6, 6, 6, 4, 5, 4, 
                5, 6, 7, 6, 6, 6};
    }

    static void loadImages()
    {
        // letterSpacing is set here rather than in the static block, so text measured before
        // loadImages uses no spacing.
        letterSpacing = 1;

        try
        {
            // fontImage takes gametext1.png; if any load throws, the loads after it are skipped
            // and the error is only printed.
            fontImage = Image.createImage("/text/gametext1.png");
            Image.createImage("/text/gametext2.png");
            Image.createImage("/text/gametext3.png");
            Image.createImage("/text/pinkcaps.png");
            Image.createImage("/text/greencaps.png");
        }
        catch (Exception ex)
        {
            System.out.println("Exception while loading font images...");
        }
    }

    static void drawText(Graphics g, String str, int x, int y, int spacing, Image img)
    {
        int w = 0;

        // The first pass measures the string: lowercase letters use their table width, a space
        // counts 3 and every other character 5.
        for (int i = 0; i < str.length(); i++)
        {
            char c;
            if ((c = str.charAt(i)) >= 'a' && c <= 'z')
            {
                int pos = str.charAt(i) - 'a';
                w = w + charWidths[pos];
            }
            else if (c == 32)
            {
                w = w + 3;
            }
            else
            {
                w = w + 5;
            }
        }

        // Adds one letterSpacing per gap and centres on x. For "ab 1" with spacing 1: 6 + 6 + 3 +
        // 5 = 20, plus 3 gaps gives 23, so drawing starts at x - 11 (integer division).
        w = w + (str.length() - 1) * letterSpacing;
        int x0 = x - w / 2;

        for (int i = 0; i < str.length(); i++)
        {
            char c;
            // Digits '0' to '9'. Drawing the image at (x0 - n * 6, 146) with the clip at (x0, 156)
            // shows the 5 by 9 source cell at (n * 6, 10); '3' comes from (18, 10).
            if ((c = str.charAt(i)) >= '0' && c < ':')
            {
                g.setClip(x0, 156, 5, 9);
                g.drawImage(img, x0 - (c - '0') * 6, 146, Graphics.TOP | Graphics.LEFT);
                x0 = x0 + 6;
            }
            else if (c > '@' && c < '[')
            {
                g.setClip(x0, 156, 5, 9);
                g.drawImage(img, x0 - (c - 'A') * 6, 156, Graphics.TOP | Graphics.LEFT);
                x0 = x0 + 6;
            }
            else if (c > '`' && c < '{')
            {
                int pos = c - 'a';
                g.setClip(x0, 156, charWidths[pos], 12);
                g.drawImage(img, x0 - charOffsets[pos], 126, Graphics.TOP | Graphics.LEFT);
                x0 = x0 + charWidths[pos] + letterSpacing;
            }
            else
            {
                // Punctuation is matched by character code (the apostrophe is 39, the comma 44,
                // the period 46 and so on) and drawn from the row 20 pixels down (image at 136,
                // clip at 156), each case giving its own column; most advance 6, the apostrophe 4
                // and the period 2.
                switch (c)
                {
                case 39:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 30, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 4;
                    break;
                case 44:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 6, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 46:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 2;
                    break;
                case 40:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 48, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 41:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 54, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 36:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 126, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 37:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 78, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 45:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 36, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 43:
                    g.setClip(x0, 156, 6, 9);
                    g.drawImage(img, x0 - 96, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 33:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 18, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 64:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 24, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 35:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 90, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 38:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 132, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 42:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 84, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                // '{' (123) and '}' (125) use an 8 by 4 clip at column 143; '{' shows source row
                // 25 (image at 131) and '}' row 20.
                case 123:
                    g.setClip(x0, 156, 8, 4);
                    g.drawImage(img, x0 - 143, 131, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 62:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 114, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 61:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 108, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 47:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 72, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 60:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 102, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 94:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 138, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 95:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 42, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 63:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 12, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 58:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 60, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 59:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 66, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 125:
                    g.setClip(x0, 156, 8, 4);
                    g.drawImage(img, x0 - 143, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                case 124:
                    g.setClip(x0, 156, 5, 9);
                    g.drawImage(img, x0 - 120, 136, Graphics.TOP | Graphics.LEFT);
                    x0 = x0 + 6;
                    break;
                // Any unmatched character, including a space, draws nothing and advances 5.
                default:
                    x0 = x0 + 5;
                }
            }
        }

        // Restores the full 240 by 320 clip so later drawing on g is not limited to the last
        // glyph's box.
        g.setClip(0, 0, 240, 320);
    }
}
