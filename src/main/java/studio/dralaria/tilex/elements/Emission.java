/*
 * A short-lived pop effect: init places a texture at a grid cell centred on the screen. It then
 * doubles the size while fading to transparent over part of a beat, and finally hides itself. draw
 * centres the texture on the actor position, so that position is the cell's centre, not a corner.
 * setBeat changes the timing only for effects started later.
 */
package studio.dralaria.tilex.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

// Sprite that grows and fades out at a board position
class Emission extends Actor {
    private float ratio;
    private TextureAtlas.AtlasRegion texture;
    private float beat;
    private float size;
    private float swidth;
    private float sheight;

    Emission(float beat, float size, float swidth, float sheight) {
        this.beat = beat;
        this.size = size;
        this.swidth = swidth;
        this.sheight = sheight;
        setSize(size, size);
        setVisible(false);
    }

    public void init(final TextureAtlas.AtlasRegion texture, Vector2 position) {
        this.texture = texture;
        // The width is scaled by the region's aspect ratio so the texture keeps its shape: for a
        // 64x32 region and size 100, the sprite is 80 wide and 40 high.
        ratio = (float) texture.getRegionWidth() / texture.getRegionHeight();
        setSize(this.size * 0.4f, this.size * 0.4f);
        setWidth(getWidth() * ratio);
        // The cell pitch is size plus 1, and cell (2,2) lands at the screen centre; each step in x
        // or y moves one pitch.
        setPosition(swidth * 0.5f + (position.x - 2) * (this.size + 1), sheight * 0.5f + (position.y - 2) * (this.size + 1));
        setVisible(true);
        // Gives the actor draw-order index 27 within its parent, so it is drawn after
        // lower-indexed children.
        setZIndex(27);
        setColor(Color.WHITE);
        // The fade (0.65 beat) ends just before the growth (0.7 beat), and the hide action runs
        // only once both parallel actions finish.
        addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.sizeTo(getWidth() * 2f, getHeight() * 2f, beat * 0.7f, Interpolation.pow2),
                                Actions.color(new Color(1, 1, 1, 0), beat * 0.65f, Interpolation.pow2)
                        ),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                setVisible(false);
                                return true;
                            }
                        }
                )
        );
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor());
        // The actor position is treated as the centre, so the texture is drawn half its size back
        // in each direction.
        batch.draw(
                texture,
                getX() - getWidth() * 0.5f,
                getY() - getHeight() * 0.5f,
                getWidth(),
                getHeight()
        );
    }

    public void setBeat(float beat) {
        this.beat = beat;
    }
}
