import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Bitmap font of the game - one glyph strip for each colour style
public final class FontLoader
{
    private String characters;
    private int[] widths, offsets;
    private int height, style;
    private Image[] styleImages;

// Reads a .fnt resource: the characters (UTF), the glyph height, a width per glyph, then the glyph strip (PNG).
// Each palette row {from, to} gives one style, in which the strip's colour from is drawn in colour to
    static FontLoader load(String name, int[][] palette) throws IOException
    {
        InputStream in = FontLoader.class.getResourceAsStream(name);

        if (in == null)
        {
            throw new IOException(name);
        }

        DataInputStream data = new DataInputStream(in);
        FontLoader font = new FontLoader();
        font.characters = data.readUTF();
        font.height = data.readUnsignedByte();
        font.widths = new int[font.characters.length()];
        font.offsets = new int[font.characters.length()];

        for (int i = 0, x = 0; i < font.widths.length; i++)
        {
            font.offsets[i] = x;
            font.widths[i] = data.readUnsignedByte();
            x += font.widths[i];
        }

        Image glyphs = Image.createImage(data);
        data.close();

        int w = glyphs.getWidth(), h = glyphs.getHeight();
        int[] source = new int[w * h];
        glyphs.getRGB(source, 0, w, 0, 0, w, h);
        font.styleImages = new Image[palette.length];

        for (int s = 0; s < palette.length; s++)
        {
            int[] pixels = new int[source.length];

            for (int p = 0; p < pixels.length; p++)
            {
                pixels[p] = ((source[p] & 0xffffff) == palette[s][0]) ? (source[p] & 0xff000000) | palette[s][1] : source[p];
            }

            font.styleImages[s] = Image.createRGBImage(pixels, w, h, true);
        }

        return font;
    }

    void setStyle(int style)
    {
        this.style = style;
    }

// Draws the text in the current style, placed by the anchor: LEFT, HCENTER or RIGHT with TOP, VCENTER or BOTTOM
    void drawText(Graphics g, String text, int x, int y, int anchor)
    {
        int width = 0;

        for (int i = 0; i < text.length(); i++)
        {
            int c = characters.indexOf(text.charAt(i));
            width += (c < 0) ? 0 : widths[c];
        }

        if ((anchor & Graphics.HCENTER) != 0)
        {
            x -= width / 2;
        }
        else if ((anchor & Graphics.RIGHT) != 0)
        {
            x -= width;
        }

        if ((anchor & Graphics.VCENTER) != 0)
        {
            y -= height / 2;
        }
        else if ((anchor & Graphics.BOTTOM) != 0)
        {
            y -= height;
        }

        for (int i = 0; i < text.length(); i++)
        {
            int c = characters.indexOf(text.charAt(i));

            if (c >= 0)
            {
                g.drawRegion(styleImages[style], offsets[c], 0, widths[c], height, Sprite.TRANS_NONE, x, y, Graphics.LEFT | Graphics.TOP);
                x += widths[c];
            }
        }
    }
}
