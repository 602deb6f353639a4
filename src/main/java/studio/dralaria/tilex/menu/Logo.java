/*
 * A menu logo actor holding a texture, placed off-screen to the right by init and slid to its
 * stored x, then slid off past the left edge by goAway. Unlike Icon, its position is kept as the
 * centre and the offset is applied when drawing.
 */
package studio.dralaria.tilex.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Logo extends Actor {

    private Vector2 origin;
    private float size;
    private Texture texture;

    public Logo(float x, float y, float size, Texture texture) {
        setPosition(x, y);
        origin = new Vector2(x, y);
        this.size = size;
        setSize(size, size);

        this.texture = texture;
    }

    @Override
    public void act(float delta){
        super.act(delta);
    }

    public void init(float screenWidth){
        // Places the logo one width beyond the right edge before the swing move brings it back.
        setPosition(getWidth() + screenWidth, getY());
        addAction(Actions.moveTo(origin.x, getY(), 1.5f, Interpolation.swing));
    }

    public void goAway(){
        addAction(Actions.moveTo(-10f - getWidth(), getY(), 1.5f, Interpolation.swing));
    }

    @Override
    public void draw(Batch batch, float alpha){
        batch.setColor(getColor());
        // Subtracting half the width and height draws the texture centred on the actor's position.
        batch.draw(texture, getX() - (getWidth() * 0.5f), getY() - (getHeight() * 0.5f), getWidth(), getHeight());
    }

}
