/*
 * A menu actor showing the high score as text, laid out once in the constructor and then moved as
 * a whole. It begins at the right edge, init slides it to x = 0 and goAway slides it one full
 * width off to the left.
 */
package studio.dralaria.tilex.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class Top extends Actor {

    private BitmapFont font;
    private float width;

    private GlyphLayout layout;

    public Top(float y, float width, BitmapFont font, int score, Color fontColor) {
        this.font = font;
        this.width = width;

        layout = new GlyphLayout();
        // The text is wrapped and centred within the given width, so moving the actor to x = 0
        // centres it across that width.
        layout.setText(font, "HI SCORE: " + score, fontColor, width, Align.center, true);

        // Starting x equals the width, which puts the text just outside the right edge until init
        // runs.
        setPosition(width, y);
        setColor(fontColor);
    }

    public void init(){
        addAction(Actions.moveTo(0f, getY(), 1.5f, Interpolation.swing));
    }

    public void goAway(){
        addAction(Actions.moveTo(-width, getY(), 1.5f, Interpolation.swing));
    }

    @Override
    public void act(float delta){
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float alpha){
            batch.setColor(getColor());
            // The font draws with y as the top of the text, so the layout hangs below the actor's
            // y.
            font.draw(batch, layout, getX(), getY());
    }

}
