/*
 * Checks three rules on the shared game, every step on the render thread. Points count toward a
 * skull threshold that shrinks each time it is passed and raises the board's SKULL flag. The saved
 * high score changes only when strictly beaten. A track's beats per minute come from its file
 * name, and muting needs a track to act on.
 */
package studio.dralaria.tilex;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;

import org.junit.Test;

import studio.dralaria.tilex.elements.Board;

import static org.junit.Assert.*;
import static studio.dralaria.tilex.Harness.*;

// The level's and the music's rules.
public class RulesTest {

    @Test
    public void skullThresholdShrinksEachTime() {
        Level LEVEL = level();
        Board BOARD = fresh();
        run(() -> {
            set(LEVEL, "SKULL_POINTS", 0);
            set(LEVEL, "NEXT_SKULL", 75);
            // 3 points stay below 75, so neither the threshold nor the flag changes.
            LEVEL.addScore(3);
            assertEquals(75, (int) get(LEVEL, "NEXT_SKULL"));
            assertFalse(BOARD.SKULL);
            // 90 points raise the threshold by 90 / 7 to 87; 93 pass it, 6 carry over.
            LEVEL.addScore(90);
            assertEquals(6, (int) get(LEVEL, "SKULL_POINTS"));
            assertEquals(69, (int) get(LEVEL, "NEXT_SKULL"));
            // Only passing the threshold raises the board's SKULL flag.
            assertTrue(BOARD.SKULL);
        });
    }

    @Test
    public void highScoreSavedOnlyWhenStrictlyBeaten() {
        Level LEVEL = level();
        try {
            run(() -> {
                // The saved 5 is below the level's 10, but a score of 10 only ties the level's
                // high score. The save keeps 5, while the message shows 10.
                GAME.SAVEGAME.setHighScore(5);
                set(LEVEL, "HIGHSCORE", 10);
                set(LEVEL, "SCORE", 10);
                LEVEL.endGame();
                assertEquals(5, GAME.SAVEGAME.getHighScore());
                assertEquals("HI SCORE: 10", get(LEVEL.MESSENGER, "lastMessage"));
                set(LEVEL, "SCORE", 11);
                LEVEL.endGame();
                // 11 strictly beats 10, so only now is it saved.
                assertEquals(11, GAME.SAVEGAME.getHighScore());
            });
        } finally {
            // Puts the save back at 0 even when an assertion fails, since later tests expect it.
            run(() -> GAME.SAVEGAME.setHighScore(0));
        }
    }

    @Test
    public void trackNameGivesBpmAndMuteWaitsForATrack() {
        Main GAME = game();
        run(() -> {
            Instrumental MUSIC = new Instrumental(GAME.MANAGER);
            // A new Instrumental has no track yet, so this first switch leaves MUTED false.
            MUSIC.switchMute();
            assertFalse(get(MUSIC, "MUTED"));
            MathUtils.random.setSeed(5);
            // Seed 5 fixes which track set picks. Its return value must equal the number parsed
            // from characters 15 to 17 of that track's file name.
            float BPM = MUSIC.set();
            String TRACK = GAME.MANAGER.getAssetFileName(get(MUSIC, "INSTRUMENTAL"));
            assertEquals(Float.parseFloat(TRACK.substring(15, 18)), BPM, 0);
            MUSIC.switchMute();
            assertTrue(get(MUSIC, "MUTED"));
            // Seed 1 draws 1_150, not seed 5's 1_140: a track new to this mute still plays at 0.
            MathUtils.random.setSeed(1);
            MUSIC.set();
            // Muted before this track was picked, so it must start at volume 0.
            assertEquals(0, Harness.<Music>get(MUSIC, "INSTRUMENTAL").getVolume(), 0);
            // The track is an asset of the game's shared manager, as getAssetFileName shows, so
            // the instance is unmuted again before the step ends.
            MUSIC.switchMute();
        });
    }
}
