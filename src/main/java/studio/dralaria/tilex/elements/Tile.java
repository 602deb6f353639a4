/*
 * One cell of a five-column board: it holds its grid position, colours and special marker texture.
 * It maps a linear index (row*5 + column) to screen coordinates, with column and row 2 at the
 * screen centre. init drops it in from above with a staggered delay, and a touch reports its index
 * to the board when the board accepts input. moveToIndex, fall, die and reset animate swaps,
 * drops, removal and re-entry, each timed as a fraction of beat. act fades in the selection
 * overlay and shrinks the marker back after beat() enlarges it.
 */
package studio.dralaria.tilex.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

// Tile objects
// Contains tile's element like color, specialTexture, etc
class Tile extends Actor {
    /**
     * Column and row; the linear index is y*5 + x.
     */
    private Vector2 position;

    private Board board;
    private Texture mainTexture, backTexture;
    private TextureAtlas.AtlasRegion specialTexture;
    private float backAlpha;
    private boolean selected;

    /**
     * Gap between neighbouring tiles; the side plus lap gives the cell pitch.
     */
    private int lap;
    private float swidth, sheight;

    private float specialSize;
    int special;
    private float beat;

    /**
     * Width-to-height ratio of the marker region, applied to the marker width only.
     */
    private float specialRatio;

    Tile(Texture mainTexture, Texture backTexture, TextureAtlas.AtlasRegion specialTexture,
         float swidth, float sheight, float beat, int special, Board board) {
        this.board = board;

        this.mainTexture = mainTexture;
        this.backTexture = backTexture;
        this.specialTexture = specialTexture;
        backAlpha = 0;
        selected = false;

        lap = 1;

        this.swidth = swidth;
        this.sheight = sheight;

        specialSize = 0;
        this.special = special;
        this.beat = beat;

        specialRatio = 1;

        // Side = floor((swidth - 20)*0.198): for swidth 480 it is 91, and five tiles plus four
        // 1-unit gaps take 459 of the 460 available.
        setSize((float) Math.floor((swidth - 20) * 0.198f), (float) Math.floor((swidth - 20) * 0.198f));

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return touched();
            }
        });
    }

    void init(final int x, final int y, Color color) {
        position = new Vector2(x, y);

        // Starts just above the top edge (sheight + 12) in its column.
        setPosition((x - 2) * (getWidth() + lap) - getWidth() * 0.5f + swidth * 0.5f, sheight + 12);
        addAction(
                Actions.sequence(
                        Actions.delay((position.y * 5 + position.x) * 0.05f + 1),
                        Actions.parallel(
                                Actions.moveTo(getX(), (y - 2) * (getHeight() + lap) - getHeight() * 0.5f + sheight * 0.5f, 0.15f, Interpolation.pow3In)
                        )
                )
        );
        setColor(color);
        setRotation(0);
        setVisible(true);
        toBack();

        // The marker's resting size is 35% of the side.
        specialSize = getWidth() * 0.35f;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (selected && backAlpha != 1) {
            // The overlay fades in at 3.5 per second, reaching full alpha in about 0.29 s;
            // unselect sets it back to zero.
            backAlpha = Math.min(backAlpha + delta * 3.5f, 1f);
        }
        if (specialSize > getWidth() * 0.35f) {
            // After beat() sets the marker to 40%, it shrinks by 0.2% of the side per frame,
            // reaching 35% again in 25 frames.
            specialSize = Math.max(specialSize - getWidth() * 0.002f, getWidth() * 0.35f);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();

        batch.setColor(color);
        // Draws the 256x256 region at the texture origin, rotated about the tile centre.
        batch.draw(mainTexture, getX(), getY(), 0.5f * getWidth(), 0.5f * getHeight(),
                getWidth(), getHeight(), 1, 1, this.getRotation(),
                0, 0, 256, 256, false, false);

        if (selected) {
            // The overlay alpha is multiplied by the tile alpha, so it fades along with the tile
            // in die.
            batch.setColor(color.r, color.g, color.b, backAlpha * color.a);
            batch.draw(backTexture, getX(), getY(), 0.5f * getWidth(), 0.5f * getHeight(),
                    getWidth(), getHeight(), 1, 1, this.getRotation(),
                    0, 0, 256, 256, false, false);
        }

        // The marker is untinted but keeps the tile alpha; it is centred, with its width scaled by
        // specialRatio.
        batch.setColor(1, 1, 1, color.a);
        batch.draw(specialTexture, getX() + (getWidth() - specialSize * specialRatio) * 0.5f,
                getY() + (getHeight() - specialSize) * 0.5f, specialSize * specialRatio, specialSize);
    }

    void beat() {
        specialSize = getWidth() * 0.4f;
    }

    void select() {
        selected = true;
    }

    void unselect() {
        selected = false;
        backAlpha = 0;
    }

    private boolean touched() {
        // Returns the board state, so the touch is consumed only when the board accepts input.
        if (board.isInteractable()) board.addTileToMove((int) (position.y * 5 + position.x));
        return board.isInteractable();
    }

    void reset(int index, Color color, int special, TextureAtlas.AtlasRegion specialTexture, boolean anim) {
        // Index to cell, e.g. 13 gives column 3, row 2.
        position.set(index % 5, index / 5);
        setX((position.x - 2) * (getWidth() + lap) - getWidth() * 0.5f + swidth * 0.5f);
        // Placed one screen height above its cell; with anim, the move below drops it into the
        // cell over 0.98 beat, and without anim it stays above.
        setY((position.y - 2) * (getHeight() + lap) - getHeight() * 0.5f + sheight * 0.5f + sheight);
        this.specialTexture = specialTexture;
        this.special = special;
        specialRatio = ((float) specialTexture.getRegionWidth() / specialTexture.getRegionHeight());
        setVisible(true);
        setRotation(0);
        setZIndex(index);
        setColor(color);
        unselect();

        // The beat value is read now, so a later setBeat does not change this drop.
        if (anim) addAction(Actions.moveTo(getX(), getY() - sheight, beat * 0.98f));
    }

    void die() {
        // In parallel, it shifts up by one tile height minus 20, turns to -45 degrees and fades to
        // transparent, and then it is hidden. reset later restores the colour and rotation.
        addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo((position.x - 2) * (getWidth() + lap) - getWidth() * 0.5f + swidth * 0.5f,
                                        (position.y - 2) * (getHeight() + lap) - getHeight() * 0.5f + (sheight - 40) * 0.5f + getHeight(),
                                        beat * 0.9f, Interpolation.pow2InInverse),
                                Actions.rotateTo(-45, beat * 0.8f, Interpolation.pow2InInverse),
                                Actions.color(new Color(1, 1, 1, 0), beat * 0.9f, Interpolation.pow3Out)
                        ),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                unselect();
                                setVisible(false);
                                return true;
                            }
                        }
                )
        );
    }

    void moveToIndex(int index) {
        // Same index mapping as reset, but without the off-screen offset; toFront draws the moving
        // tile over the others, and swingIn pulls back before moving.
        float x = (index % 5 - 2) * (getWidth() + lap) - getWidth() * 0.5f + swidth * 0.5f;
        float y = (index / 5 - 2) * (getHeight() + lap) - getHeight() * 0.5f + sheight * 0.5f;
        position.set(index % 5, index / 5);
        toFront();

        addAction(Actions.moveTo(x, y, beat * 0.98f, Interpolation.swingIn));
    }

    void fall(int index) {
        // A linear drop over 0.6 beat; the z index follows the new index so draw order matches
        // board order.
        position.set(index % 5, index / 5);
        addAction(
                Actions.moveTo((position.x - 2) * (getWidth() + lap) - getWidth() * 0.5f + swidth * 0.5f,
                        (position.y - 2) * (getHeight() + lap) - getHeight() * 0.5f + sheight * 0.5f,
                        beat * 0.6f)
        );
        setZIndex(index);
    }

    void setBeat(float beat) {
        this.beat = beat;
    }
}
