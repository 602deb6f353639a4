/*
 * Walks through the game's jobs against the shared running instance: loading, menu, level start,
 * swaps and matches, specials, skulls and game over, no moves, messages, the saved high score,
 * replay, mute and the ad at the end. NAME_ASCENDING runs the jobs in name order. The jobs build
 * on one another: job02 needs the menu still showing and touches its way into the level that later
 * jobs reuse. Ad requests are counted as lines printed by the console ad service, compared before
 * and after a step. Jobs that change the saved high score put it back to 0 in finally.
 */
package studio.dralaria.tilex;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.File;
import java.nio.file.Files;

import studio.dralaria.tilex.elements.Board;
import studio.dralaria.tilex.elements.Score;

import static org.junit.Assert.*;
import static studio.dralaria.tilex.Harness.*;

// One test a job of the game, in the order a player meets them.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
    /**
     * The exact text ConsoleAd prints for each interstitial request; a single request is proven by
     * the count rising by exactly one.
     */
    private static final String AD = "INTERSTITIAL AD REQUESTED";

    @Test
    public void job01StartAndLoad() {
        Main GAME = game();
        run(() -> {
            assertTrue(GAME.MANAGER.isFinished());
            // indexOf with identity; an index of 1 or more rules out both index 0 and a colour not
            // in the list (-1).
            assertTrue(GAME.COLOURS.indexOf(get(GAME.LOADINGSCREEN, "COLOR"), true) >= 1);
            // Base copies Main's stage into each screen, so both screens must hold the very same
            // object.
            assertSame(GAME.STAGE, GAME.MENUSCREEN.STAGE);
            assertSame(GAME.STAGE, GAME.LEVELSCREEN.STAGE);
            assertNotNull(GAME.FONT);
            assertNotNull(get(GAME.LEVELSCREEN, "BOARD"));
        });
    }

    @Test
    public void job02Menu() {
        Main GAME = game();
        // Reads 0 because game() deleted the saved preferences before launch.
        assertEquals("HI SCORE: 0", on(() -> text(get(get(GAME.MENUSCREEN, "TOP"), "layout"))));
        Actor ICON = get(GAME.MENUSCREEN, "ICON");
        waitFor(() -> !ICON.hasActions());
        assertTrue(touch(ICON));
        // The first press is handled and a second one is not, so the icon acts only once.
        assertFalse(touch(ICON));
        waitFor(() -> GAME.getScreen() == GAME.LEVELSCREEN);
        assertTrue(on(() -> get(ICON, "emission")));
        assertTrue(on(() -> ((Actor) get(GAME.MENUSCREEN, "LOGO")).getX() < 0));
    }

    @Test
    public void job03LevelStart() {
        Level LEVEL = level();
        Board BOARD = get(LEVEL, "BOARD");
        run(() -> {
            StringBuilder MIX = new StringBuilder();
            // Each colour minus 1 is appended, so colours 1 to n become digits 0 to n-1, the form
            // the entries of mixes use.
            for (int COLOUR : Harness.<Array<Integer>>get(BOARD, "tileColours")) MIX.append(COLOUR - 1);
            assertTrue(Harness.<Array<String>>get(BOARD, "mixes").contains(MIX.toString(), false));
            assertEquals(0, ((Score) get(LEVEL, "SCORELABEL")).getScore());
            String TRACK = GAME.MANAGER.getAssetFileName(get(GAME.INSTRUMENTAL, "INSTRUMENTAL"));
            // Characters 15 to 17 of the track's asset name hold its beats per minute, and BEAT
            // must be 60 divided by that, e.g. 120 gives 0.5 seconds.
            assertEquals(60f / Integer.parseInt(TRACK.substring(15, 18)), (float) get(LEVEL, "BEAT"), 0);
            Actor TILE = Harness.<Array<Actor>>get(BOARD, "tiles").get(12);
            BOARD.beat();
            // One beat must bring the centre tile's special size to 40% of its width.
            assertEquals(TILE.getWidth() * 0.4f, (float) get(TILE, "specialSize"), 0);
        });
        assertTrue(messages().contains("LET'S DO THIS!", false));
    }

    @Test
    public void job04SwapAndMatch() {
        Board BOARD = fresh();
        lay(BOARD, PAIRS);
        Array<Actor> TILES = get(BOARD, "tiles");
        // Cell 24 is laid out last; once it has no actions, the positions the touches use are the
        // resting ones.
        waitFor(() -> !TILES.get(24).hasActions());
        int SCORE = score();
        assertTrue(touch(TILES.get(2)));
        touch(TILES.get(10));
        // Step 1 is what the board holds once two cells have been picked.
        assertEquals(1, (int) on(() -> get(BOARD, "step")));
        beats(3); // swap, find the run, clear it
        // Sequence 1 times 3 tiles times multiplier 1 gives 3 points.
        assertEquals(SCORE + 3, score());
        beats(2); // fall, refill
        assertFalse(colours(BOARD).contains("/"));
    }

    @Test
    public void job05Specials() {
        Board BOARD = fresh();
        // Cell 22 carries special 14. After the swap it sits in cell 5, so its row, 5 to 9, joins
        // the run 0, 5, 10.
        lay(BOARD, PAIRS, 22, 14);
        pick(BOARD, 5, 22);
        beats(3); // swap, find the run 0, 5, 10, clear the row of the special
        assertEquals("[0, 5, 6, 7, 8, 9, 10]", query(BOARD));
        assertTrue(on(() -> ((Actor) get(BOARD, "effect")).isVisible()));
    }

    @Test
    public void job06SkullsAndGameOver() {
        Level LEVEL = level();
        Board BOARD = fresh();
        int ADS = printed(AD);
        try {
            run(() -> {
                set(LEVEL, "SCORE", 0);
                set(LEVEL, "HIGHSCORE", 0);
            });
            // Skulls at 3, 4 and 7: clearing 0, 1, 2 drops the skull at 7 beside the other two.
            lay(BOARD, "1120024012331244144122312");
            pick(BOARD, 2, 12);
            beats(6); // swap, find the run, clear it, fall, refill, find three skulls in a line
            assertTrue(BOARD.GAME_OVER);
            assertFalse(on(() -> get(BOARD, "interactable")));
            assertTrue(messages().contains("GAME OVER!", false));
            assertEquals("HI SCORE!", on(() -> get(LEVEL.MESSENGER, "lastMessage")));
            assertEquals(3, (int) on(() -> GAME.SAVEGAME.getHighScore()));
            // At game over the music drops to 0.3, half the 0.6 that replay and unmuting restore.
            assertEquals(0.3f, volume(), 1e-6);
            Actor REPLAY = get(LEVEL, "REPLAY");
            // REPLAY counts as shown once it has slid left past the screen width and stopped.
            waitFor(() -> REPLAY.getX() < GAME.SWIDTH && !REPLAY.hasActions());
            assertEquals(ADS + 1, printed(AD));
            assertFalse(on(() -> Harness.<Array<Actor>>get(BOARD, "tiles").get(0).isVisible()));
        } finally {
            // Restores the saved score of 0 that the later jobs expect, even if an assertion
            // failed.
            run(() -> GAME.SAVEGAME.setHighScore(0));
        }
    }

    @Test
    public void job06SkullsAndGameOverWithNoMoveLeft() throws Exception {
        Level LEVEL = level();
        Board BOARD = fresh();
        int ADS = printed(AD);
        try {
            run(() -> {
                set(LEVEL, "SCORE", 5);
                set(LEVEL, "HIGHSCORE", 0);
                Harness.<Array<Integer>>get(BOARD, "rowQuery").add(2);
                set(BOARD, "step", 2);
            });
            lay(BOARD, "1234123412000234123412341"); // skulls at 10, 11 and 12, and no move
            beats(1); // find three skulls in a line
            assertTrue(BOARD.GAME_OVER);
            // The board is also left with no move, but once the game is over NO MOVES! must not be
            // announced.
            assertFalse(messages().contains("NO MOVES!", false));
            Thread.sleep(1000);
            // Beats after game over must add no points.
            beats(5);
            assertEquals(5, score());
            assertEquals(5, (int) on(() -> GAME.SAVEGAME.getHighScore()));
            // The ad request comes some time after game over, so it is awaited. The 1.5-second
            // wait that follows must bring no second request.
            waitFor(() -> printed(AD) > ADS);
            Thread.sleep(1500);
            assertEquals(ADS + 1, printed(AD));
        } finally {
            run(() -> GAME.SAVEGAME.setHighScore(0));
        }
    }

    @Test
    public void job07NoMoves() {
        Board BOARD = fresh();
        lay(BOARD, "1234123412341234123412341");
        pick(BOARD, 0, 1);
        int SCORE = score();
        // The swap of 0 and 1 makes no run. A board with no move left then announces NO MOVES!.
        beats(2); // swap, no run: swap back, and no move is left
        assertTrue(messages().contains("NO MOVES!", false));
        // No test beat is sent here: the board moves to step 3 by itself after the announcement.
        waitFor(() -> (int) get(BOARD, "step") == 3);
        beats(3); // clear the board, fall, refill
        // Clearing all 25 cells adds 25 points.
        assertEquals(SCORE + 25, score());
        assertFalse(colours(BOARD).contains("/"));
    }

    @Test
    public void job08Messages() {
        Level LEVEL = level();
        // restart puts the messenger back to its opening text, so this job starts from a known
        // message.
        run(LEVEL::restart);
        waitFor(() -> text(get(LEVEL.MESSENGER, "layout")).equals("LET'S DO THIS!") && !LEVEL.MESSENGER.hasActions());
        // A message added once the final message has followed the queue still comes on.
        run(() -> {
            LEVEL.MESSENGER.add("GAME OVER!");
            LEVEL.MESSENGER.setLastMessage("HI SCORE: 0");
        });
        waitFor(() -> text(get(LEVEL.MESSENGER, "layout")).equals("HI SCORE: 0") && !LEVEL.MESSENGER.hasActions());
        run(() -> LEVEL.MESSENGER.add("NO MOVES!"));
        // With the queue empty and nothing moving, a new message shows at once instead of waiting
        // its turn.
        assertEquals("NO MOVES!", on(() -> text(get(LEVEL.MESSENGER, "layout"))));
        // A high score of 1000 keeps HI SCORE! out of the praise checks below.
        run(() -> set(LEVEL, "HIGHSCORE", 1000));
        // Pairs of points added in one call and the praise each must bring.
        String[] PRAISE = {"20", "NICE", "25", "U GOT IT", "35", "INCREDIBLE", "45", "DAMN", "50", "WOW",
                "60", "YEAH", "75", "AWESOME", "100", "R U GOD?"};
        run(() -> LEVEL.addScore(19));
        // 19 points bring no praise, so only the shown text is held.
        assertEquals(1, messages().size);
        waitFor(() -> text(get(get(LEVEL, "SCORELABEL"), "layout")).equals("19"));
        for (int i = 0; i < PRAISE.length; i += 2) {
            int POINTS = Integer.parseInt(PRAISE[i]);
            run(() -> LEVEL.addScore(POINTS));
            assertEquals(PRAISE[i + 1], messages().peek());
        }
        run(() -> {
            set(LEVEL, "HIGHSCORE", (int) get(LEVEL, "SCORE") + 5);
            for (int i = 0; i < 3; i++) LEVEL.addScore(3);
        });
        Array<String> SAID = messages();
        // indexOf finds the first match, so HI SCORE! appears once, last, and no message follows
        // it; the additions of 3 brought no praise before it.
        assertEquals(SAID.size - 1, SAID.indexOf("HI SCORE!", false));
        assertEquals(SAID.size - 2, SAID.indexOf("R U GOD?", false));
    }

    @Test
    public void job09HighScoreKept() throws Exception {
        Level LEVEL = level();
        try {
            run(() -> {
                set(LEVEL, "SCORE", 7);
                set(LEVEL, "HIGHSCORE", 0);
                // A whole save and load cycle: endGame saves, then the menu and the level both
                // read the score back.
                LEVEL.endGame();
                GAME.MENUSCREEN.load();
                LEVEL.restart();
            });
            // Desktop preferences are stored as a Java properties XML file, so the saved score
            // shows up as an entry element.
            String SAVED = new String(Files.readAllBytes(new File(System.getProperty("user.home"), ".prefs/SAVEGAME").toPath()));
            assertTrue(SAVED.contains("<entry key=\"HISCORE\">7</entry>"));
            assertEquals("HI SCORE: 7", on(() -> text(get(get(GAME.MENUSCREEN, "TOP"), "layout"))));
            assertEquals(7, (int) on(() -> get(LEVEL, "HIGHSCORE")));
        } finally {
            run(() -> GAME.SAVEGAME.setHighScore(0));
        }
    }

    @Test
    public void job10Replay() {
        Level LEVEL = level();
        Board BOARD = fresh();
        Actor REPLAY = get(LEVEL, "REPLAY");
        waitFor(() -> !REPLAY.hasActions());
        // displayEnd slides REPLAY in. The wait lets the touch land on it where it rests.
        run(LEVEL::displayEnd);
        waitFor(() -> REPLAY.getX() < GAME.SWIDTH && !REPLAY.hasActions());
        // A finished game with 40 points and HI SCORE! as the last message, so that replay has
        // something to reset.
        run(() -> {
            set(LEVEL, "SCORE", 40);
            set(LEVEL.MESSENGER, "lastMessage", "HI SCORE!");
            BOARD.GAME_OVER = true;
        });
        assertTrue(touch(REPLAY));
        run(() -> {
            assertEquals(0, (int) get(LEVEL, "SCORE"));
            assertEquals(0, ((Score) get(LEVEL, "SCORELABEL")).getScore());
            int NEXTSKULL = get(LEVEL, "NEXT_SKULL");
            // Replay draws a new skull threshold between 70 and 100 inclusive.
            assertTrue(NEXTSKULL >= 70 && NEXTSKULL <= 100);
            assertFalse(BOARD.GAME_OVER);
            assertFalse(get(GAME.INSTRUMENTAL, "MUTED"));
        });
        assertEquals(0.6f, volume(), 0);
        // Replay finally clears the last message and hides the replay button.
        waitFor(() -> get(LEVEL.MESSENGER, "lastMessage").equals("") && !REPLAY.isVisible());
    }

    @Test
    public void job11Mute() {
        Actor MUSIC = get(level(), "MUSIC");
        // Mute state is whatever earlier tests left, so the checks are made relative to it.
        boolean MUTED = on(() -> get(GAME.INSTRUMENTAL, "MUTED"));
        assertTrue(touch(MUSIC));
        assertEquals(!MUTED, on(() -> get(GAME.INSTRUMENTAL, "MUTED")));
        // Unmuting restores 0.6, and muting sets 0.
        assertEquals(MUTED ? 0.6f : 0, volume(), 0);
        // The second press puts the mute state back for later tests.
        touch(MUSIC);
        assertEquals(MUTED, on(() -> get(GAME.INSTRUMENTAL, "MUTED")));
    }

    @Test
    public void job12AdAtGameEnd() {
        Level LEVEL = level();
        int ADS = printed(AD);
        // displayEnd alone, without endGame, makes one ad request.
        run(LEVEL::displayEnd);
        assertEquals(ADS + 1, printed(AD));
    }
}
