// Stand-in for the Vserv ad SDK's injected class VSERV_BCI_CLASS_000 (an ad service, not rebuilt).
// It shows no ad: showAtStart hands the start back to the game, showAtEnd ends the MIDlet.
import javax.microedition.midlet.MIDlet;

public class VSERV_BCI_CLASS_000
{
    private MIDlet midlet;

    public VSERV_BCI_CLASS_000(MIDlet midlet)
    {
        this.midlet = midlet;
    }

    public void showAtStart()
    {
        Hyperfactory app = (Hyperfactory) midlet;
        app.VSERV_BCI_orgApp_Start_000();
        app.VSERV_BCI_orgApp_Start_001();
    }

    public void showAtEnd()
    {
        midlet.notifyDestroyed();
    }
}
