/*
 * Asks for a player name and phone number, keeps them in the save store's tag, inserts the current
 * game score into a five-entry local table, saves the whole table as one record and moves on to
 * the score posting form. The constructor prefills both fields from a tag written earlier in the
 * shape name::phone::, so scoreStore must already exist when it runs. OK does nothing until both
 * fields are filled; Cancel skips saving and returns to the main menu.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class NameEntryForm extends Form
  implements CommandListener
{
  private Command okCommand;
  private Command cancelCommand;
  private Hyperfactory game;
  public String playerName;
  private TextField nameField;
  private TextField phoneField;
  public String phone;
  private String savedEntry;
  /**
   * Parts of the saved tag split on "::"; only the first two are used, as name and phone, and both
   * stay null when no tag is stored.
   */
  private String[] savedFields = new String[4];

  NameEntryForm(Hyperfactory app)
  {
    super("Submit your score");
    this.game = app;

    this.okCommand = new Command("OK", Command.SCREEN, 1);
    this.cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    this.nameField = new TextField("Your name:", "", 15, TextField.ANY);
    this.phoneField = new TextField("Phone Number:", "", 30, TextField.PHONENUMBER);

    if ((this.game.scoreStore.tag != null) && (this.game.scoreStore.tag != ""))
    {
      this.savedEntry = this.game.scoreStore.tag;
      int tagCount = 0;

      // The split stops at four parts or when no separator is left, so extra parts are ignored.
      while ((tagCount < this.savedFields.length) && (this.savedEntry.indexOf("::") != -1))
      {
        this.savedFields[tagCount] = this.savedEntry.substring(0, this.savedEntry.indexOf("::"));
        this.savedEntry = this.savedEntry.substring(this.savedEntry.indexOf("::") + 2);
        tagCount++;
      }
      // the phone holds no ':' and is the last field: a name that holds the separator itself is all before it
      int phoneStart = this.game.scoreStore.tag.lastIndexOf(':', this.game.scoreStore.tag.length() - 3) + 1;
      // Worked through for the tag "a::b::555::" (length 11): lastIndexOf(':', 8) is 5, so
      // phoneStart is 6, the name becomes "a::b" and the phone "555", where the plain split would
      // give "a" and "b". The bounds check skips this when no ':' lies before the trailing "::" or
      // when the phone would be empty.
      if ((phoneStart > 1) && (phoneStart < this.game.scoreStore.tag.length() - 2))
      {
        this.savedFields[0] = this.game.scoreStore.tag.substring(0, phoneStart - 2);
        this.savedFields[1] = this.game.scoreStore.tag.substring(phoneStart, this.game.scoreStore.tag.length() - 2);
      }

      this.nameField.setString(this.savedFields[0]);
      this.phoneField.setString(this.savedFields[1]);
      this.phone = this.savedFields[1];
    }
    addCommand(this.okCommand);
    addCommand(this.cancelCommand);
    append(this.nameField);
    append(this.phoneField);
    setCommandListener(this);
    // Without a stored tag these copy nulls, so playerName and phone stay null until OK is
    // accepted.
    this.playerName = this.savedFields[0];
    this.phone = this.savedFields[1];
  }

  public final void commandAction(Command command, Displayable display)
  {
    if (command == okCommand)
    {
        // With either field empty nothing changes and the form stays on screen.
        if ((nameField.getString().length() != 0) && (phoneField.getString().length() != 0))
      {
        this.playerName = this.nameField.getString();
        this.phone = this.phoneField.getString();
        this.game.menuCanvas.selection = 0;
        this.game.menuCanvas.state = 60;
        // The tag is rewritten in the same name::phone:: shape the constructor parses back.
        this.game.scoreStore.tag = new StringBuffer(String.valueOf(this.playerName)).append("::").append(this.phone).append("::").toString();
        SaveStore store = this.game.scoreStore;
        // Inserts the score by walking up from the last place: each lower score moves down one
        // slot and the new one takes its place. With scores 90, 70, 50, 30, 10 and a score of 60,
        // the table becomes 90, 70, 60, 50, 30 and 10 drops out. A tie is not greater, so an equal
        // earlier score keeps the higher slot; a score not above the fifth changes nothing.
        for (int i = 4; (i >= 0) && (this.game.gameCanvas.score > store.scores[i]); i--)
        {
          if (i < 4)
          {
            store.highScoreNames[i + 1] = store.highScoreNames[i];
            store.scores[i + 1] = store.scores[i];
          }
          store.highScoreNames[i] = this.playerName;
          store.scores[i] = this.game.gameCanvas.score;
        }
        try
        {
          store.store = RecordStore.openRecordStore(store.app.gameId, true);
          try
          {
            // All five names and scores plus the other saved values are joined into one string
            // with a different separator character after each field; reading it back needs these
            // same separators in this order.
            String record = new StringBuffer(String.valueOf(store.highScoreNames[0])).append("@").append(store.scores[0]).append("/")
              .append(store.highScoreNames[1]).append("*").append(store.scores[1]).append("~")
              .append(store.highScoreNames[2]).append("^").append(store.scores[2]).append("(")
              .append(store.highScoreNames[3]).append(")").append(store.scores[3]).append("!")
              .append(store.highScoreNames[4]).append("#").append(store.scores[4]).append("%")
              .append(store.tag).append("<").append(store.sessionCount).append(">").append(store.maxLevel).append("{")
              .append(store.timeLeft).append("}").append(store.bonus).append("[").append(store.hits).append("]")
              .append(store.misses).append("$").append(store.keys).append("|").append(store.tokens).append(";")
              .append(store.steps).append("+").append(store.speed).append("-").append(store.volume)
              .append("&").toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // writeUTF stores a length prefix and modified UTF-8, and throws an IOException when
            // the encoded text exceeds 65535 bytes.
            out.writeUTF(record);
            byte[] data = bytes.toByteArray();
            // The table lives in record 1: it is overwritten when the store already has records
            // and added as the first record otherwise.
            if (store.store != null && store.store.getNumRecords() != 0)
            {
              store.store.setRecord(1, data, 0, data.length);
            }
            else
            {
              store.store.addRecord(data, 0, data.length);
            }
            out.close();
            bytes.close();
            store.store.closeRecordStore();
          }
          catch (IOException ex)
          {
            // Turning the IOException into a RecordStoreException lets the single outer catch
            // handle both kinds of failure.
            throw new RecordStoreException();
          }
        }
        catch (RecordStoreException ex)
        {
          // the score form is shown even if saving failed
        }
        this.game.display.setCurrent(this.game.scoreForm);
      }
    }
    else if (command == cancelCommand)
    {
      // Game images are released, menu images reloaded and the menu shown at state 1 with phase 0,
      // the same return path ScorePostForm uses.
      this.game.gameCanvas.unloadImages();
      this.game.menuCanvas.loadImages();
      this.game.menuCanvas.selection = 0;
      this.game.menuCanvas.state = 1;
      this.game.gameTask.phase = 0;
      this.game.display.setCurrent(this.game.menuCanvas);
    }
  }
}
