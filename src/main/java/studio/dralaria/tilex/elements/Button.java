/*
 * A tappable button actor that slides in from the right edge and, when tapped, restarts the level.
 * On the tap it also slides off to the left while a second, expanding and fading copy of its
 * texture plays over it. The touch listener, act and draw share the touched and emission flags,
 * the echo size and the alpha. reset waits 3 seconds and then hides the button off-screen to the
 * right, and init shows it again and slides it back to its origin.
 */
package studio.dralaria.tilex.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import studio.dralaria.tilex.Level;

public class Button extends Actor {
    /**
     * Blocks repeated taps from restarting the level again until reset clears it.
     */
    private boolean touched = false;
    private Vector2 origin;
    /**
     * Side length of the echo image drawn centred over the button; it grows while emission is on.
     */
    private float size;
    private TextureAtlas.AtlasRegion texture;
    private Level level;
    private boolean emission;
    private float alpha;

    public Button(float swidth, float x, float y, float size, Color color, TextureAtlas.AtlasRegion texture,
                  Level level) {
        // x and y are the button's centre, so the position is moved to the lower-left corner, and
        // that corner is saved as origin before the button is moved off-screen.
        setPosition(x - size * 0.5f, y - size * 0.5f);
        origin = new Vector2(getX(), getY());
        this.size = size;
        setSize(size, size);
        setColor(color);
        this.texture = texture;
        this.level = level;
        this.emission = false;
        this.alpha = 1;
        // Puts the button at swidth plus its width, past the right edge, so that init can slide it
        // in to origin.
        setPosition(getWidth() + swidth, getY());
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first tap restarts; later taps return false, so the event is not
                // consumed.
                if (!touched) return touched();
                return false;
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (emission) {
            // The change per frame depends on the frame rate: at delta 0.016 the size grows by
            // 1.6%, and alpha falls to about 0.35 after 10 frames (0.9^10).
            size *= 1 + delta;
            alpha *= 0.9f;
        }
    }

    private boolean touched() {
        // The flags are set before the slide-out and the restart begin, so a second tap during the
        // animation is ignored.
        touched = true;
        emission = true;
        goAway();
        level.restart();
        return true;
    }

    public void reset(final float swidth) {
        // After 3 seconds, one custom action restores the hidden state: off-screen right, echo
        // size back to the button width, full alpha, and not visible. Returning true ends the
        // action after a single run.
        addAction(
                Actions.sequence(
                        Actions.delay(3),
                        new Action() {
                            public boolean act(float delta) {
                                touched = false;
                                emission = false;
                                setPosition(swidth + getWidth(), getY());
                                size = getWidth();
                                alpha = 1;
                                setVisible(false);
                                return true;
                            }
                        }
                )
        );
    }

    public void init() {
        setVisible(true);
        addAction(Actions.moveTo(origin.x, getY(), 1.5f, Interpolation.swing));
    }

    public void goAway() {
        // The target x puts the button's right edge 10 units left of x = 0, so it is fully
        // off-screen.
        addAction(Actions.moveTo(-10 - getWidth(), getY(), 1.5f, Interpolation.swing));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor());
        // The base image fills the actor bounds in the actor colour; the echo is then drawn with
        // that colour's rgb and its own alpha.
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());

        batch.setColor(getColor().r, getColor().g, getColor().b, alpha);
        // The echo is centred on the base by shifting it half its extra size: for width 100 and
        // size 120, it is drawn 10 units left and 10 units down.
        batch.draw(texture, getX() - 0.5f * (size - getWidth()),
                getY() - 0.5f * (size - getHeight()), size, size);
    }
}
