/*
 * Reads one saved UTF string at construction from record 1 of the record store named by
 * `app.gameId`, creating the store if it is missing. The string is split into five high-score
 * names and scores, a tag and eleven counters, each field ending at its own separator character.
 * With no record, an empty string or any read error, the defaults set at the start of the
 * constructor remain. Fields parsed before a bad number keep their values.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

// Data storage for this game
public final class SaveStore
{
    /**
     * scores[i] pairs with highScoreNames[i]; the menu shows a 0 as "---".
     */
    public int[] scores; // Top score array
    /**
     * Placeholder names "A" to "E" remain until a saved string replaces them.
     */
    String[] highScoreNames;

    /**
     * Stay 0 unless parsed from the saved string.
     */
    int sessionCount, maxLevel, timeLeft, hits, misses, keys, bonus, tokens, steps, speed, volume;

    String tag;

    // State variable for carrying forward saved string value
    RecordStore store = null;
    /**
     * Raw saved text; it stays null when the store has no records.
     */
    private String saved;
    // Game object
    Hyperfactory app;

    SaveStore(Hyperfactory parent)
    {
        highScoreNames = new String[]{"A", "B", "C", "D", "E"};
        scores = new int[5];
        tag = "::::::";

        app = parent;

        try
        {
            // Gets the main data store
            store = RecordStore.openRecordStore(app.gameId, true);

            // Only record 1 is read; record IDs in a record store start at 1.
            if (store != null && store.getNumRecords() != 0)
            {
                byte[] buf = store.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bais);

                // readUTF expects a two-byte length followed by modified UTF-8 text.
                saved = dis.readUTF();

                dis.close();
                bais.close();

                store.closeRecordStore();
            }
        }
        catch (Exception e)
        {
        }

        try
        {
            // A missing or empty string skips all parsing, so the defaults stay.
            if ((saved != null) && !saved.equals(""))
            {
                // Retrieves the field values from the stored string, each field ends at its own separator character
                highScoreNames[0] = saved.substring(0, saved.indexOf('@'));
                // indexOf finds the first occurrence, so no name may contain a separator. For
                // example, "Ann@120/Bob*90~…" gives "Ann" with 120 and "Bob" with 90.
                scores[0] = Integer.parseInt(saved.substring(saved.indexOf('@') + 1, saved.indexOf('/')));
                highScoreNames[1] = saved.substring(saved.indexOf('/') + 1, saved.indexOf('*'));
                scores[1] = Integer.parseInt(saved.substring(saved.indexOf('*') + 1, saved.indexOf('~')));
                highScoreNames[2] = saved.substring(saved.indexOf('~') + 1, saved.indexOf('^'));
                scores[2] = Integer.parseInt(saved.substring(saved.indexOf('^') + 1, saved.indexOf('(')));
                highScoreNames[3] = saved.substring(saved.indexOf('(') + 1, saved.indexOf(')'));
                scores[3] = Integer.parseInt(saved.substring(saved.indexOf(')') + 1, saved.indexOf('!')));
                highScoreNames[4] = saved.substring(saved.indexOf('!') + 1, saved.indexOf('#'));
                scores[4] = Integer.parseInt(saved.substring(saved.indexOf('#') + 1, saved.indexOf('%')));
                tag = saved.substring(saved.indexOf('%') + 1, saved.indexOf('<'));

                // The counter separators are, in order, < > { } [ ] $ | ; + - &; bonus comes
                // before hits.
                sessionCount = Integer.parseInt(saved.substring(saved.indexOf('<') + 1, saved.indexOf('>')));
                maxLevel = Integer.parseInt(saved.substring(saved.indexOf('>') + 1, saved.indexOf('{')));
                timeLeft = Integer.parseInt(saved.substring(saved.indexOf('{') + 1, saved.indexOf('}')));
                bonus = Integer.parseInt(saved.substring(saved.indexOf('}') + 1, saved.indexOf('[')));
                hits = Integer.parseInt(saved.substring(saved.indexOf('[') + 1, saved.indexOf(']')));
                misses = Integer.parseInt(saved.substring(saved.indexOf(']') + 1, saved.indexOf('$')));
                keys = Integer.parseInt(saved.substring(saved.indexOf('$') + 1, saved.indexOf('|')));
                tokens = Integer.parseInt(saved.substring(saved.indexOf('|') + 1, saved.indexOf(';')));
                steps = Integer.parseInt(saved.substring(saved.indexOf(';') + 1, saved.indexOf('+')));
                speed = Integer.parseInt(saved.substring(saved.indexOf('+') + 1, saved.indexOf('-')));
                volume = Integer.parseInt(saved.substring(saved.indexOf('-') + 1, saved.indexOf('&')));
            }
        }
        catch (Exception e)
        {
        }
    }
}
