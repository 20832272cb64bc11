/*
 * Runs one background job chosen by the menu's state: for state 61 it fetches a global high-score
 * list over HTTP, and for state 62 it loads the selected level's images and then switches to the
 * game canvas. The thread reads menuCanvas.state and savedIndex when it starts, so the caller must
 * set them before start(). Both paths write their results straight into the shared Hyperfactory
 * objects rather than returning them, and on success they clear fetchThread and pick the next
 * screen. encode percent-escapes query values for these URLs and is also called by ScorePostForm.
 */
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class GameLoader extends Thread
{
  /**
   * Shared application object; every result of this thread is written into its canvases, forms and
   * fields.
   */
  private Hyperfactory game;

  public GameLoader(Hyperfactory app)
  {
    this.game = app;
  }

  public final void run()
  {
    // The state is read once when run starts, so changing it after start() does not switch the
    // job.
    switch (this.game.menuCanvas.state)
    {
    case 61:
      loadHighScores();
      break;
    case 62:
      try
      {
        // Each level index fixes the length of the tile array and the mazeWidth and mazeHeight
        // values, and the tile loop below tries exactly tiles.length files. An index outside 0 to
        // 11 matches no case, so the earlier array and sizes stay; if tiles was never set, the
        // loop's NullPointerException is caught by the outer catch.
        switch (this.game.menuCanvas.savedIndex)
        {
          case 0:
            this.game.gameCanvas.tiles = new Image[121];
            this.game.gameCanvas.mazeWidth = 1328;
            this.game.gameCanvas.mazeHeight = 1312;
            break;
          case 1:
            this.game.gameCanvas.tiles = new Image[80];
            this.game.gameCanvas.mazeWidth = 1172;
            this.game.gameCanvas.mazeHeight = 984;
            break;
          case 2:
            this.game.gameCanvas.tiles = new Image[126];
            this.game.gameCanvas.mazeWidth = 1722;
            this.game.gameCanvas.mazeHeight = 1098;
            break;
          case 3:
            this.game.gameCanvas.tiles = new Image[110];
            this.game.gameCanvas.mazeWidth = 1314;
            this.game.gameCanvas.mazeHeight = 1260;
            break;
          case 4:
            this.game.gameCanvas.tiles = new Image[143];
            this.game.gameCanvas.mazeWidth = 1396;
            this.game.gameCanvas.mazeHeight = 1596;
            break;
          case 5:
            this.game.gameCanvas.tiles = new Image[140];
            this.game.gameCanvas.mazeWidth = 1262;
            this.game.gameCanvas.mazeHeight = 1760;
            break;
          case 6:
            this.game.gameCanvas.tiles = new Image[143];
            this.game.gameCanvas.mazeWidth = 1378;
            this.game.gameCanvas.mazeHeight = 1684;
            break;
          case 7:
            this.game.gameCanvas.tiles = new Image[112];
            this.game.gameCanvas.mazeWidth = 1748;
            this.game.gameCanvas.mazeHeight = 992;
            break;
          case 8:
            this.game.gameCanvas.tiles = new Image[117];
            this.game.gameCanvas.mazeWidth = 1154;
            this.game.gameCanvas.mazeHeight = 1614;
            break;
          case 9:
            this.game.gameCanvas.tiles = new Image[126];
            this.game.gameCanvas.mazeWidth = 1786;
            this.game.gameCanvas.mazeHeight = 1130;
            break;
          case 10:
            this.game.gameCanvas.tiles = new Image[140];
            this.game.gameCanvas.mazeWidth = 1780;
            this.game.gameCanvas.mazeHeight = 1284;
            break;
          case 11:
            this.game.gameCanvas.tiles = new Image[112];
            this.game.gameCanvas.mazeWidth = 1760;
            this.game.gameCanvas.mazeHeight = 952;
        }

        this.game.gameCanvas.loadImages();
        // Images come from per-level folders: level 3 reads /map3/sMap.png here and /map3/map0.png
        // up to /map3/map109.png in the loop, since case 3 sizes tiles to 110.
        this.game.gameCanvas.hudImage = Image.createImage(new StringBuffer("/map").append(this.game.menuCanvas.savedIndex).append("/sMap.png").toString());

            // Each tile has its own try, so a single failure does not stop the remaining tiles.
            for (int i = 0; i < this.game.gameCanvas.tiles.length; i++)
          try
          {
            this.game.gameCanvas.tiles[i] = Image.createImage(new StringBuffer("/map").append(this.game.menuCanvas.savedIndex).append("/map").append(i).append(".png").toString());
            System.out.println(new StringBuffer("/map").append(this.game.menuCanvas.savedIndex).append("/map").append(i).append(".png").toString());
          }
          catch (Exception ignored)
          {
            // a tile that fails to load is left empty
          }
      }
      catch (Exception ex)
      {
        // A failure in loadImages or in the HUD image skips the whole tile loop, yet the level is
        // still reset and shown below.
        System.out.println("img load failed!");
      }

      // Runs after all image loading, so resetLevel sees the new tiles and maze sizes; phase is
      // set to 1 before the game canvas becomes current.
      this.game.gameCanvas.resetLevel();
      this.game.gameTask.phase = 1;
      this.game.display.setCurrent(this.game.gameCanvas);

      // Clearing fetchThread marks the background job as finished on the shared object.
      this.game.fetchThread = null;
    }
  }

  private void loadHighScores()
  {
    String tempString = "";
    // Name and phone are percent-encoded so spaces, '&' or '=' in them cannot split the query;
    // gameId is appended as it is.
    String urlString = "http://highscores.example/backend/globalhighscore1.asp?game=" + this.game.gameId + "&name=" + encode(this.game.nameForm.playerName) + "&email=" + encode(this.game.nameForm.phone);

    try
    {
      HttpConnection hc;

      // A null connection is handled like a network failure: state 1 and no score list.
      if ((hc = (HttpConnection)Connector.open(urlString)) == null)
      {
        this.game.menuCanvas.state = 1;
        return;
      }

      InputStream in = hc.openInputStream();
      hc.getLength();
      hc.getResponseCode();
      int ch;
      // Each byte read becomes one char, so the reply is treated as single-byte text; read()
      // returns -1 at end of stream, which ends the loop.
      while ((ch = in.read()) != -1)
      {
        tempString = new StringBuffer(tempString).append((char)ch).toString();
      }

    }
    catch (Exception e)
    {
      // Any exception from opening or reading leaves scoreEntries untouched and only sets state 1.
      this.game.menuCanvas.state = 1;
      return;
    }
    System.out.println(tempString);

    // A fresh 10-slot array replaces any earlier list; slots past the last parsed entry stay null.
    this.game.menuCanvas.scoreEntries = new String[10];

    int i = 0;
    // Each pass cuts the text before the next "~~" into one entry. For "A 50~~B 40~~tail" the
    // entries are "A 50" and "B 40", and the trailing "tail" without a separator is dropped. The
    // loop ends after the tenth entry (i from 0 to 9), so it never indexes past the array.
    do
    {
      if (tempString.indexOf("~~") == -1) {
        break;
      }
      this.game.menuCanvas.scoreEntries[i] = tempString.substring(0, tempString.indexOf("~~"));
      tempString = tempString.substring(tempString.indexOf("~~") + 2);
      System.out.println(this.game.menuCanvas.scoreEntries[i]);
      i++;
    }
    while (i <= 9);
    this.game.fetchThread = null;
    // Only a successful fetch reaches state 140, with the selection reset to the first row and the
    // menu shown.
    this.game.menuCanvas.state = 140;
    this.game.menuCanvas.selection = 0;
    this.game.display.setCurrent(this.game.menuCanvas);
  }

  // a query value as the server reads it back: letters, digits and "-_.~" as they are, each other UTF-8 byte as %XX
  static String encode(String value)
  {
    StringBuffer encoded = new StringBuffer();
    try
    {
      // String.valueOf turns a null argument into the text "null", so a missing name is sent as
      // those four letters.
      byte[] bytes = String.valueOf(value).getBytes("UTF-8");
      for (int i = 0; i < bytes.length; i++)
      {
        // Masking with 0xff gives 0 to 255, so ch >> 4 and ch & 15 both index the 16-digit table.
        // For "Jo Li" the space byte becomes %20, and a letter that takes two UTF-8 bytes becomes
        // two %XX groups.
        char ch = (char)(bytes[i] & 0xff);
        if (((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z')) || ((ch >= '0') && (ch <= '9')) || ("-_.~".indexOf(ch) != -1))
        {
          encoded.append(ch);
        }
        else
        {
          encoded.append('%').append("0123456789ABCDEF".charAt(ch >> 4)).append("0123456789ABCDEF".charAt(ch & 15));
        }
      }
    }
    catch (UnsupportedEncodingException ex)
    {
      // every CLDC 1.1 device has UTF-8
    }
    return encoded.toString();
  }
}
