/*
 * Runs one round of play. On show it puts the board, score label, messages, replay button and mute
 * button on the stage, starts a random track and turns its tempo into a beat length. The render
 * loop adds up real time and calls the board's beat once per beat length, while the board reports
 * back through addScore, endGame and displayEnd. restart resets the same state as show without
 * adding the actors again. load must run after the assets finish loading and before the first
 * show.
 */
package studio.dralaria.tilex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

import studio.dralaria.tilex.elements.Board;
import studio.dralaria.tilex.elements.Button;
import studio.dralaria.tilex.elements.Message;
import studio.dralaria.tilex.elements.Score;

public class Level extends Base {

    // ELEMENTS
    private Board BOARD;
    private Score SCORELABEL;
    public Message MESSENGER;

    // LOGIC & ASSETS
    private float BEAT, TICK;
    private Button REPLAY;
    private ImageButton MUSIC;
    private TextureAtlas SETTINGS_ATLAS;
    /**
     * SCORE is the round total, and SKULL_POINTS builds up toward NEXT_SKULL, the threshold at
     * which the board gets a skull.
     */
    private int SCORE, HIGHSCORE, SKULL_POINTS, NEXT_SKULL;
    private boolean NEW_HIGHSCORE;

    //CONSTRUCTOR
    Level(Main game) {
        super(game);
        BEAT = 0;
        TICK = 0;
        SCORE = 0;
        SKULL_POINTS = 0;
        NEXT_SKULL = 125;
        HIGHSCORE = game.SAVEGAME.getHighScore();
        NEW_HIGHSCORE = false;
    }

    // LOAD ELEMENTS AND ASSETS
    void load() {
        // ATLAS
        SETTINGS_ATLAS = game.MANAGER.get
                ("images/settings.atlas", TextureAtlas.class);
        // ELEMENTS
        BOARD = new Board(this,
                game.SWIDTH,
                game.SHEIGHT,
                game.MANAGER.get
                        ("images/special.atlas", TextureAtlas.class),
                game.COLOURS);
        SCORELABEL = new Score(0, game.SHEIGHT, game.SWIDTH, game.FONT);
        MESSENGER = new Message(0, game.SHEIGHT, game.SWIDTH, game.FONT);

        // REPLAY BUTTON
        REPLAY = new Button(
                game.SWIDTH,
                game.SWIDTH*0.5f,
                game.SHEIGHT*0.5f,
                game.SWIDTH*0.425f,
                Color.WHITE,
                SETTINGS_ATLAS.findRegion("replay"),
                this);

        // MUSIC OFF/ON BUTTON
        MUSIC = new ImageButton(
                new TextureRegionDrawable(SETTINGS_ATLAS.findRegion("music1")),
                null,
                new TextureRegionDrawable(SETTINGS_ATLAS.findRegion("music0"))
        );
        MUSIC.setSize(game.FONT_SIZE*0.6f, game.FONT_SIZE*0.6f);
        // Places the mute button 10 pixels from the top-left corner, at 60% of the font size.
        MUSIC.setPosition(10, game.SHEIGHT - 10 - game.FONT_SIZE * 0.6f);
        // Mute toggles on touch-down rather than on release, and the third drawable passed above
        // is the button's checked image.
        MUSIC.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.INSTRUMENTAL.switchMute();
                return true;
            }
        });
    }

    // ON SCREEN
    @Override
    public void show() {
        Gdx.input.setInputProcessor(STAGE);
        // init receives the previous interval (0 on first show); updateBeat below passes the fresh
        // one.
        BOARD.init(STAGE,
                game.MANAGER.get("images/line.png", Texture.class),
                game.MANAGER.get("images/fill.png", Texture.class),
                BEAT);
        STAGE.addActor(SCORELABEL);
        STAGE.addActor(REPLAY);
        STAGE.addActor(MUSIC);
        SCORELABEL.reset();
        SCORELABEL.init();
        STAGE.addActor(MESSENGER);
        MESSENGER.add("LET'S DO THIS!");

        // SET UP BEATS PER MINUTE
        TICK = 0;
        // BEAT is the length of one beat in seconds: a 140 BPM track gives 60/140 ≈ 0.43 s.
        BEAT = 60 / game.INSTRUMENTAL.set();
        BOARD.updateBeat(BEAT);
        SCORE = 0;
        SKULL_POINTS = 0;
        NEXT_SKULL = 75;
        HIGHSCORE = game.SAVEGAME.getHighScore();
        NEW_HIGHSCORE = false;
    }

    // RENDER LOOP
    @Override
    public void render(float DELTA) {
        Gdx.gl.glClearColor(0.16862f,
                0.16862f,
                0.16862f,
                1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Increase ticker
        TICK += Gdx.graphics.getRawDeltaTime();
        // CHECK FOR BEAT
        if (TICK >= BEAT) {
            // The frame time is raw rather than smoothed, and subtracting BEAT instead of zeroing
            // carries the leftover forward so beats don't drift. With BEAT 0.43 and TICK 0.45,
            // 0.02 carries over, and at most one beat fires per frame.
            TICK -= BEAT;
            BOARD.beat();
        }
        STAGE.act(DELTA);
        STAGE.draw();
    }

    // ADD TO THE SCORE
    public void addScore(int SCORE) {
        // Here SCORE is this award and this.SCORE is the total. An award above 3 raises the skull
        // threshold by award/7 in integer steps, so 21 points add 3.
        if (SCORE > 3)
            NEXT_SKULL += SCORE / 7;
        this.SCORE += SCORE;
        SCORELABEL.setScore(this.SCORE);
        SKULL_POINTS += SCORE;
        if (SKULL_POINTS >= NEXT_SKULL) {
            SKULL_POINTS -= NEXT_SKULL;
            // The threshold shrinks to 80%, truncated to an int: 75 becomes 60, so skulls come
            // more often.
            NEXT_SKULL *= 0.8f;
            BOARD.SKULL = true;
        }
        // The praise depends on the single award, not the total, and only the highest band it
        // reaches is shown.
        if(!BOARD.GAME_OVER) {if (SCORE >= 100) MESSENGER.add("R U GOD?");
        else if (SCORE >= 75) MESSENGER.add("AWESOME");
        else if (SCORE >= 60) MESSENGER.add("YEAH");
        else if (SCORE >= 50) MESSENGER.add("WOW");
        else if (SCORE >= 45) MESSENGER.add("DAMN");
        else if (SCORE >= 35) MESSENGER.add("INCREDIBLE");
        else if (SCORE >= 25) MESSENGER.add("U GOT IT");
        else if (SCORE >= 20) MESSENGER.add("NICE");}
        // CHECK FOR NEW HI SCORE
        if (this.SCORE > HIGHSCORE && !NEW_HIGHSCORE) {
            // NEW_HIGHSCORE keeps this message to once per round.
            MESSENGER.add("HI SCORE!");
            NEW_HIGHSCORE = true;
        }
    }

    // END THE GAME
    public void endGame() {
        game.INSTRUMENTAL.turnDown();
        // HIGHSCORE was read at show or restart, so the score is saved only if it beats the record
        // stored when the round began.
        if(SCORE > HIGHSCORE) {
            game.SAVEGAME.setHighScore(SCORE);
            MESSENGER.setLastMessage("HI SCORE!");
        } else MESSENGER.setLastMessage("HI SCORE: "+ HIGHSCORE);
    }

    // SHOW THE AD AND THE REPLAY BUTTON
    public void displayEnd() {
        game.ADS.showInterstitial();
        // The replay button is set up 0.95 seconds after the ad request, through a scheduled task.
        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                REPLAY.init();
            }
        }, 0.95f);
    }

    // RESTART
    public void restart() {
        // As in show, the board is reset with the previous beat length, and then a new track is
        // picked and updateBeat passes the new length.
        BOARD.init(STAGE,
                game.MANAGER.get("images/line.png", Texture.class),
                game.MANAGER.get("images/fill.png", Texture.class),
                BEAT);
        BEAT = 60 / game.INSTRUMENTAL.set();
        BOARD.updateBeat(BEAT);
        SCORELABEL.reset();
        MESSENGER.reset();
        REPLAY.reset(game.SWIDTH);
        SCORE = 0;
        SKULL_POINTS = 0;
        // A restarted round draws its first skull threshold between 70 and 100, where show uses a
        // fixed 75.
        NEXT_SKULL = MathUtils.random(70,100);
        HIGHSCORE = game.SAVEGAME.getHighScore();
        NEW_HIGHSCORE = false;
        System.gc();
    }

    // ON SCREEN CHANGE
    @Override
    public void hide() {
        STAGE.clear();
    }

    @Override
    public void dispose() {

    }
}
