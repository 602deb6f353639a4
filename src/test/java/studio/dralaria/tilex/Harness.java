/*
 * Gives JUnit threads a way to drive one live game instance. game() launches it, copies everything
 * printed to System.out into a buffer, and waits for the menu. The level, a seeded fresh board,
 * laid-out colours and specials, picks and single beats are then built on that. Private state is
 * read and written by reflection through get and set. Each of these goes through on, which blocks
 * the test thread until the render thread has run the step. waitFor polls a condition that way
 * until it holds or the test fails.
 */
package studio.dralaria.tilex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import studio.dralaria.tilex.elements.Board;
import studio.dralaria.tilex.elements.Message;

import static org.junit.Assert.fail;

// Test harness: starts the game once per test JVM through the desktop launcher, and runs each
// step on its render thread.
public final class Harness {
    /**
     * Null until the first game() call; after that it is the one instance every test in the JVM
     * shares, along with all the state earlier tests left in it.
     */
    public static Main GAME;
    /**
     * Printing can happen on the render thread and on test threads, so every write and every read
     * locks this buffer.
     */
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();

    /**
     * Synchronized so that two test threads cannot both see null and launch two games.
     */
    public static synchronized Main game() {
        if (GAME == null) {
            // The tests' user.home is under target/ (pom.xml): start with no saved high score.
            new File(System.getProperty("user.home"), ".prefs/SAVEGAME").delete();
            // The original stream is kept so that each byte is recorded and still reaches the
            // console; autoflush is on so nothing waits in a buffer.
            final PrintStream OUT = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    synchronized (PRINTED) {PRINTED.write(b);}
                    OUT.write(b);
                }
            }, true));
            // The Lwjgl3Application constructor runs the game loop and does not return while the
            // window is open, so it gets its own daemon thread, which does not keep the JVM alive
            // once the tests end.
            Thread LAUNCHER = new Thread(() -> DesktopLauncher.main(new String[0]));
            LAUNCHER.setDaemon(true);
            LAUNCHER.start();
            // At most 600 polls 50 ms apart, about 30 seconds; if Gdx.app is still null after
            // that, the call below fails with a NullPointerException.
            for (int i = 0; i < 600 && Gdx.app == null; i++) sleep(50);
            GAME = on(() -> (Main) Gdx.app.getApplicationListener());
            // The menu must be showing before game() returns, so callers can rely on MENUSCREEN
            // being current on a first launch.
            waitFor(() -> GAME.getScreen() == GAME.MENUSCREEN);
        }
        return GAME;
    }

    // THE LEVEL, REACHED THROUGH THE PLAY ICON IF THE MENU STILL SHOWS
    public static Level level() {
        // Called for its side effect of starting the game; GAME is read from the static field.
        game();
        if (on(() -> GAME.getScreen() == GAME.MENUSCREEN)) {
            Actor ICON = get(GAME.MENUSCREEN, "ICON");
            // touch reads the icon's position at the moment it is called, so the icon must stop
            // moving first or the press could miss it.
            waitFor(() -> !ICON.hasActions());
            touch(ICON);
            waitFor(() -> GAME.getScreen() == GAME.LEVELSCREEN);
        }
        // When the level already shows, no touch is made and the level comes back with whatever
        // score and board earlier tests left.
        return GAME.LEVELSCREEN;
    }

    // A NEW BOARD, AS LEVEL.RESTART MAKES IT, WITH THE MUSIC'S OWN BEAT HELD BACK
    public static Board fresh() {
        Board BOARD = get(level(), "BOARD");
        run(() -> {
            // Removes every task scheduled on libGDX's shared Timer instance, so nothing queued
            // for the old board runs against the new one.
            Timer.instance().clear();
            // Seeded before init, so any random draws it makes are the same on every run.
            MathUtils.random.setSeed(7);
            BOARD.init(GAME.STAGE, GAME.MANAGER.get("images/line.png", Texture.class),
                    GAME.MANAGER.get("images/fill.png", Texture.class), get(GAME.LEVELSCREEN, "BEAT"));
            BOARD.SKULL = false;
            set(BOARD, "deads", 0);
            set(GAME.LEVELSCREEN, "TICK", Float.NEGATIVE_INFINITY);
        });
        return BOARD;
    }

    /**
     * Each beat is its own render-thread step, and MathUtils.random is reseeded to 11 before each
     * one, so the random draws a beat makes repeat from run to run; BOARD is looked up again every
     * time.
     */
    public static void beats(int COUNT) {
        for (int i = 0; i < COUNT; i++)
            run(() -> {
                MathUtils.random.setSeed(11);
                ((Board) get(GAME.LEVELSCREEN, "BOARD")).beat();
            });
    }

    // PAIRS has pairs but no run; swapping 2 and 10 makes the run 0, 1, 2.
    public static final String PAIRS = "1122333441112233344122114";

    // COLOURS BY CELL, ONE DIGIT EACH (0 A SKULL), THEN PLAIN TILES BUT FOR THE GIVEN SPECIALS
    public static void lay(Board BOARD, String LAYOUT, int... SPECIALS) {
        // Writes straight into the board's private arrays: the first 25 characters of LAYOUT each
        // become a colour (character minus '0'), and every tile's special is reset to 0. SPECIALS
        // come in pairs of cell and value, so lay(B, PAIRS, 22, 14) gives cell 22 special 14; an
        // odd count throws ArrayIndexOutOfBoundsException.
        run(() -> {
            Array<Integer> COLOURS = get(BOARD, "tileColours");
            Array<Actor> TILES = get(BOARD, "tiles");
            for (int i = 0; i < 25; i++) {
                COLOURS.set(i, LAYOUT.charAt(i) - '0');
                set(TILES.get(i), "special", 0);
            }
            for (int i = 0; i < SPECIALS.length; i += 2) set(TILES.get(SPECIALS[i]), "special", SPECIALS[i + 1]);
        });
    }

    /**
     * Calls the private addTileToMove once per index, in order, without going through input; two
     * indices act like two presses.
     */
    public static void pick(Board BOARD, int... INDICES) {
        run(() -> {
            try {
                Method ADD = Board.class.getDeclaredMethod("addTileToMove", int.class);
                ADD.setAccessible(true);
                for (int INDEX : INDICES) ADD.invoke(BOARD, INDEX);
            } catch (ReflectiveOperationException e) {
                // Wraps the checked exception so the lambda fits Runnable. An exception thrown by
                // addTileToMove itself arrives as an InvocationTargetException and is wrapped the
                // same way.
                throw new RuntimeException(e);
            }
        });
    }

    // The same digits as lay, with "/" for an empty cell.
    public static String colours(Board BOARD) {
        return on(() -> {
            StringBuilder CELLS = new StringBuilder();
            // An empty cell holds -1, and '0' + -1 is '/', which gives the "/" for empty cells.
            for (int COLOUR : Harness.<Array<Integer>>get(BOARD, "tileColours")) CELLS.append((char) ('0' + COLOUR));
            return CELLS.toString();
        });
    }

    public static String query(Board BOARD) {
        // The TreeSet sorts the queued cells and drops repeats, so the result reads like "[0, 1,
        // 2]" whatever order or duplicates the board queued.
        return on(() -> new TreeSet<>(Arrays.asList(Harness.<Array<Integer>>get(BOARD, "query").toArray(Integer.class))).toString());
    }

    public static int score() {return on(() -> get(GAME.LEVELSCREEN, "SCORE"));}

    public static float volume() {return on(() -> ((Music) get(GAME.INSTRUMENTAL, "INSTRUMENTAL")).getVolume());}

    /**
     * TEXT is used as a regular expression. The limit -1 keeps trailing empty pieces, so a match
     * at the very end still counts: "\nX\nX" split on "X" gives three pieces, so the count is 2.
     */
    public static int printed(String TEXT) {
        synchronized (PRINTED) {return PRINTED.toString().split(TEXT, -1).length - 1;}
    }

    // A TOUCH AT THE ACTOR'S CENTRE, THROUGH THE SCREEN'S INPUT PROCESSOR
    public static boolean touch(Actor ACTOR) {
        return on(() -> {
            // Actor centre to stage coordinates, then to screen coordinates (y pointing down), the
            // form an InputProcessor expects.
            Vector2 AT = ACTOR.getStage().stageToScreenCoordinates(
                    ACTOR.localToStageCoordinates(new Vector2(ACTOR.getWidth() * 0.5f, ACTOR.getHeight() * 0.5f)));
            InputProcessor INPUT = Gdx.input.getInputProcessor();
            // Pointer 0 and button 0 (left), sent to whatever processor is current. Only
            // touchDown's result is returned; touchUp's is dropped.
            boolean HANDLED = INPUT.touchDown((int) AT.x, (int) AT.y, 0, 0);
            INPUT.touchUp((int) AT.x, (int) AT.y, 0, 0);
            return HANDLED;
        });
    }

    public static String text(GlyphLayout LAYOUT) {
        StringBuilder TEXT = new StringBuilder();
        // Builds the string from the glyphs actually laid out, one char per glyph id, with nothing
        // between runs, so no line break appears where the text wrapped.
        for (GlyphLayout.GlyphRun RUN : LAYOUT.runs)
            for (BitmapFont.Glyph GLYPH : RUN.glyphs) TEXT.append((char) GLYPH.id);
        return TEXT.toString();
    }

    // EVERY TEXT THE MESSENGER SHOWS OR STILL HOLDS
    public static Array<String> messages() {
        return on(() -> {
            Message MESSENGER = GAME.LEVELSCREEN.MESSENGER;
            // Copies the queue so later changes on the render thread do not alter the returned
            // array. Index 0 is the text now shown, so peek gives the newest queued text, or the
            // shown one when the queue is empty.
            Array<String> ALL = new Array<>(Harness.<Array<String>>get(MESSENGER, "queue"));
            ALL.insert(0, text(get(MESSENGER, "layout")));
            return ALL;
        });
    }

    public static <T> T on(Callable<T> STEP) {
        CompletableFuture<T> DONE = new CompletableFuture<>();
        // Throwable is caught so that a failed assertion inside a step completes the future
        // instead of escaping into the render loop. Calling on from the render thread would block
        // the very thread that must run the step, so it only returns after the 20-second timeout.
        Gdx.app.postRunnable(() -> {
            try {DONE.complete(STEP.call());} catch (Throwable e) {DONE.completeExceptionally(e);}
        });
        try {
            return DONE.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // An Error cause, such as JUnit's AssertionError, is rethrown unchanged so the test
            // reports the real failure; any other cause is wrapped. A timeout or an interruption
            // falls into the next catch.
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void run(Runnable STEP) {on(() -> {STEP.run(); return null;});}

    public static void waitFor(Callable<Boolean> CONDITION) {
        // Up to 400 checks 50 ms apart, about 20 seconds plus the time each check takes on the
        // render thread.
        for (int i = 0; i < 400; i++) {
            if (on(CONDITION)) return;
            sleep(50);
        }
        fail("the game did not reach the awaited state");
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object OWNER, String NAME) {
        // T is fixed by the caller's target type, so a wrong type shows up as a ClassCastException
        // at the call site; primitive fields come back boxed.
        try {return (T) field(OWNER, NAME).get(OWNER);} catch (IllegalAccessException e) {throw new RuntimeException(e);}
    }

    public static void set(Object OWNER, String NAME, Object VALUE) {
        // Field.set unboxes, so an Integer can go into an int field; a value of the wrong type
        // throws IllegalArgumentException.
        try {field(OWNER, NAME).set(OWNER, VALUE);} catch (IllegalAccessException e) {throw new RuntimeException(e);}
    }

    private static Field field(Object OWNER, String NAME) {
        // Walks from the runtime class up to Object, so fields declared in a superclass such as
        // Base are found. The nearest declaration wins, so a field hides one of the same name
        // higher up.
        for (Class<?> TYPE = OWNER.getClass(); TYPE != null; TYPE = TYPE.getSuperclass())
            try {
                Field FIELD = TYPE.getDeclaredField(NAME);
                FIELD.setAccessible(true);
                return FIELD;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        // The message is the name looked for, after no class in the chain declared it.
        throw new IllegalArgumentException(NAME);
    }

    private static void sleep(long MILLIS) {
        try {Thread.sleep(MILLIS);} catch (InterruptedException e) {throw new RuntimeException(e);}
    }
}
