/*
 * Sends the finished game's score, the player name and the phone to a high-score server, and
 * returns to the main menu once the request goes through. submitScore runs on OK; on failure it
 * swaps OK for Try Again and shows "Connection Failed". A first Try Again press sets retrying and
 * shows a wait message, and Cancel returns to the menu without sending.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ScorePostForm extends Form
  implements CommandListener
{
  private Command okCommand;
  private Command cancelCommand;
  private Command retryCommand;
  private Hyperfactory game;
  public int score;
  private int retryCount;
  public int retrying;
  private String playerName;

  ScorePostForm(Hyperfactory app)
  {
    super("Submit Points");
    this.game = app;
    this.okCommand = new Command("OK", Command.SCREEN, 1);
    this.retryCommand = new Command("Try Again", Command.SCREEN, 1);
    this.cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    addCommand(this.cancelCommand);
    addCommand(this.okCommand);
    addCommand(this.retryCommand);
    setCommandListener(this);
  }

  final void submitScore()
  {
    try
    {
      this.score = this.game.gameCanvas.score;
      this.playerName = this.game.nameForm.playerName;
      // Spaces in the name become underscores before percent-encoding; a null name throws here and
      // takes the failure path.
      String scoreReqURL = "http://highscores.example/backend/scoresubmission.asp?game=" + this.game.gameId + "&name=" + GameLoader.encode(this.playerName.replace(' ', '_')) + "&score=" + this.score + "&email=" + GameLoader.encode(this.game.nameForm.phone);

      HttpConnection http = (HttpConnection)Connector.open(scoreReqURL);

      // Reading the response code makes the HttpConnection send the request and wait for the
      // reply.
      http.getResponseCode();
      while (size() > 0)
      {
        delete(size() - 1);
      }
      this.game.gameCanvas.unloadImages();
      this.game.menuCanvas.loadImages();
      this.game.menuCanvas.selection = 0;
      this.game.menuCanvas.state = 1;
      this.game.gameTask.phase = 0;
      this.game.display.setCurrent(this.game.menuCanvas);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      removeCommand(this.okCommand);
      addCommand(this.retryCommand);
      while (size() >= 1)
      {
        delete(size() - 1);
      }
      // Resetting retryCount lets the next Try Again press show the wait message again.
      this.retryCount = 0;
      append("Connection Failed\n");
    }
  }

  public final void commandAction(Command command, Displayable display)
  {
    if (command == this.cancelCommand)
    {
      while (size() > 0)
      {
        delete(size() - 1);
      }
      this.retryCount = 0;
      this.game.gameCanvas.unloadImages();
      this.game.menuCanvas.loadImages();
      this.game.menuCanvas.selection = 0;
      this.game.menuCanvas.state = 1;
      this.game.gameTask.phase = 0;
      this.game.display.setCurrent(this.game.menuCanvas);
    }
    else if (command == this.okCommand)
    {
      submitScore();
    }
    else if (command == this.retryCommand)
    {
      this.retryCount += 1;
      // Only the first press after a reset acts; later presses do nothing until a failure or
      // Cancel resets retryCount. It keeps the first form item and replaces the rest with the wait
      // message.
      if (this.retryCount == 1)
      {
        this.retrying = 1;
        while (size() > 1)
        {
          delete(size() - 1);
        }
        append("Submiting your score please wait...");
      }
    }
  }
}
