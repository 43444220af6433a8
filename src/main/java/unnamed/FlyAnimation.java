package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along a curve: a quadratic Bezier from (fromX, fromY) to (toX, toY) bent towards
 * the control point (middleX, middleY). All values are pixel offsets from the view's place.
 */
public class FlyAnimation extends Animation {
    private final float fromX, toX, fromY, toY, middleX, middleY;

    public FlyAnimation(float fromX, float toX, float fromY, float toY, float middleX, float middleY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.middleX = middleX;
        this.middleY = middleY;
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        float u = 1f - t;
        float x = u * u * fromX + 2 * u * t * middleX + t * t * toX;
        float y = u * u * fromY + 2 * u * t * middleY + t * t * toY;
        transformation.getMatrix().setTranslate(x, y);
    }
}
