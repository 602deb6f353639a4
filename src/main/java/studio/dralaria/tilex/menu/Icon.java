/*
 * A touchable menu icon that slides in from beyond the right edge, slides out past the left edge,
 * and reacts to its first touch with a timed sequence. That sequence switches on an emission copy
 * of the texture, whose size grows and alpha shrinks in act, then asks the Menu to start hiding
 * and later to go to the level; draw paints the steady icon followed by that copy.
 */
package studio.dralaria.tilex.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import studio.dralaria.tilex.Menu;

public class Icon extends Actor{

    private boolean touched = false;

    private Vector2 origin;
    private float size;
    private Texture texture;

    private Menu menu;

    private boolean emission;
    private float alpha;

    public Icon(float x, float y, float size, Color color, Texture texture, Menu menu) {
        // The given x, y are the icon's centre, so it is shifted by half its size to get the
        // lower-left corner; for x = 100 and size = 40 the actor sits at 80.
        setPosition(x - (size * 0.5f), y - (0.5f * size));
        origin = new Vector2(getX(), getY());
        this.size = size;
        setSize(size, size);
        setColor(color);

        this.texture = texture;
        this.menu = menu;
        emission = false;
        alpha = 1.0f;

        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                // Only the first touch starts the sequence and is handled; once the flag is set,
                // later touches return false and are not consumed.
                return touched?false:touched();
            }
        });
    }

    @Override
    public void act(float delta){
        super.act(delta);

        // Expanding, fading copy of the icon drawn after a touch
        if(emission){
            // Growth and fading run per frame, so fading depends on frame rate: at delta 0.016 the
            // size rises about 1.6% and alpha drops 10% each frame.
            size = size * (1.0f + delta);
            alpha *= 0.9f;
        }
    }

    private boolean touched(){
        touched = true;
        // Order matters: emission starts at once, the menu begins hiding after 0.9 seconds, and
        // the level is entered 1.6 seconds after that.
        addAction(Actions.sequence(
                new Action() {
            @Override
            public boolean act(float delta) {
                emission = true;
                return true;
            }
        },Actions.delay(0.9f),new Action() {
            @Override
            public boolean act(float delta) {
                menu.startHide();
                return true;
            }
        },Actions.delay(1.6f),new Action() {
            @Override
            public boolean act(float delta) {
                menu.goToLevel();
                return true;
            }
        }));
        return true;
    }

    public void init(float screenWidth){
        // Starts one width past the screen's right edge so the swing move slides it back to its
        // stored x.
        setPosition(getWidth() + screenWidth, getY());
        addAction(Actions.moveTo(origin.x, getY(), 1.5f, Interpolation.swing));
    }

    public void goAway(){
        addAction(Actions.moveTo(-10f - getWidth(), getY(), 1.5f, Interpolation.swing));
    }

    @Override
    public void draw(Batch batch, float alpha){
        batch.setColor(getColor());
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        batch.setColor(getColor().r, getColor().g, getColor().b, this.alpha);
        // The emission copy is offset by half the size difference so it stays centred over the
        // icon while it grows.
        batch.draw(texture, getX() - ((size - getWidth()) * 0.5f), getY() - ((size - getHeight()) * 0.5f), size, size);
    }
}
