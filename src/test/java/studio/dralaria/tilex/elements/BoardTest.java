package studio.dralaria.tilex.elements;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.*;
import static studio.dralaria.tilex.Harness.*;

// The board's rules, stepped one beat at a time.
public class BoardTest {

    // The query after two picks and the given beats, on a new board laid out as given.
    private static String swapped(String LAYOUT, int FIRST, int SECOND, int BEATS, int... SPECIALS) {
        Board BOARD = fresh();
        lay(BOARD, LAYOUT, SPECIALS);
        pick(BOARD, FIRST, SECOND);
        beats(BEATS);
        return query(BOARD);
    }

    private static Tile tile(Board BOARD, int INDEX) {
        Array<Tile> TILES = get(BOARD, "tiles");
        return TILES.get(INDEX);
    }

    @Test
    public void runsAtBothEndsOfALineAndInAColumn() {
        assertEquals("[0, 1, 2]", swapped(PAIRS, 2, 10, 2));
        assertEquals("[2, 3, 4]", swapped(PAIRS, 4, 20, 2));
        assertEquals("[0, 5, 10]", swapped(PAIRS, 5, 22, 2));
    }

    @Test
    public void swapWithoutRunSwapsBackAndLinesDoNotWrap() {
        // After the swap cells 3, 4 and 5 share a colour, but 5 starts the next line.
        Board BOARD = fresh();
        lay(BOARD, PAIRS);
        pick(BOARD, 3, 16);
        beats(2);
        assertEquals(PAIRS, colours(BOARD));
        assertEquals("[]", query(BOARD));
        run(() -> {
            assertEquals(0, (int) get(BOARD, "step"));
            assertEquals(-1, (int) get(BOARD, "first"));
            assertTrue(BOARD.isInteractable());
        });
    }

    @Test
    public void firstPickDeselectsAndSkullsAndEmptyCellsCannotBePicked() {
        Board BOARD = fresh();
        lay(BOARD, "1122333441112233344102110");
        run(() -> {
            Array<Integer> COLOURS = get(BOARD, "tileColours");
            COLOURS.set(24, -1);
            BOARD.addTileToMove(20);
            BOARD.addTileToMove(24);
            assertEquals(-1, (int) get(BOARD, "first"));
            BOARD.addTileToMove(0);
            assertTrue(get(tile(BOARD, 0), "selected"));
            BOARD.addTileToMove(0);
            assertEquals(-1, (int) get(BOARD, "first"));
            assertFalse(get(tile(BOARD, 0), "selected"));
        });
    }

    @Test
    public void clearedCellsFillFromAboveThenRefill() {
        Board BOARD = fresh();
        lay(BOARD, PAIRS);
        pick(BOARD, 2, 10);
        beats(4); // swap, find the run 0, 1, 2, clear it, fall
        assertEquals("33423212413342322141///14", colours(BOARD));
        beats(1);
        assertTrue(colours(BOARD).matches("33423212413342322141[0-4]{3}14"));
    }

    @Test
    public void eachSpecialReachesItsCells() {
        String BOARD_WIDE = IntStream.range(0, 25).boxed().collect(Collectors.toList()).toString();
        // Beats: swap, find the run, process the special on the tile given after the picks.
        assertEquals("[0, 1, 2, 6, 11, 16, 21]", swapped(PAIRS, 2, 10, 3, 1, 12));
        assertEquals("[0, 1, 2, 5, 6]", swapped(PAIRS, 2, 10, 3, 0, 11));
        assertEquals("[6, 7, 8, 10, 11, 12, 13, 16, 17, 18]", swapped(PAIRS, 12, 0, 3, 0, 11));
        assertEquals(BOARD_WIDE, swapped(PAIRS, 2, 10, 3, 1, 13));
        // Skulls at 20 and 24: only the first is taken.
        assertEquals("[0, 1, 2, 20]", swapped("1122333441112233344102110", 2, 10, 3, 1, 10));
    }

    @Test
    public void chainScoresSequenceTimesTilesTimesMultiplier() {
        int SCORE = score();
        // Multipliers on 0, 1 and 4; after 0, 1, 2 clear and the tiles fall, 2, 3, 4 make a run.
        Board BOARD = fresh();
        lay(BOARD, "1123324312331244144122312", 0, 2, 1, 2, 4, 2);
        pick(BOARD, 2, 12);
        beats(3);
        assertEquals(SCORE + 3 * 2 * 2, score());
        beats(2);
        lay(BOARD, "2433333212414242234134112", 4, 2); // the refilled cells 20-22 made plain
        beats(2);
        assertEquals(SCORE + 12 + 2 * 3 * 2, score());
    }

    @Test
    public void tripwireBringsOneSkull() {
        Board BOARD = fresh();
        lay(BOARD, PAIRS, 1, 3);
        pick(BOARD, 2, 10);
        beats(5); // swap, find the run, clear it, fall, refill
        String CELLS = colours(BOARD);
        int SKULL = CELLS.indexOf('0');
        assertTrue(SKULL >= 20 && SKULL <= 22 && CELLS.lastIndexOf('0') == SKULL);
        run(() -> {
            assertEquals(1, tile(BOARD, SKULL).special);
            assertFalse(BOARD.SKULL);
        });
    }
}
