/*
 * Tests AnimatedImageView's overrides. setBackgroundColor recolours the paint of a ShapeDrawable
 * background and records the colour in tintColor. The animation callbacks hand the view's current
 * animation to animationListener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimatedImageViewTest {
    @Test
    public void backgroundColourRecoloursOnlyAShape() {
        AnimatedImageView view = new AnimatedImageView(RuntimeEnvironment.getApplication());
        ShapeDrawable shape = new ShapeDrawable();
        view.setBackground(shape);
        // Green goes into both the shape's paint and tintColor.
        view.setBackgroundColor(0xFF00FF00);
        assertEquals(0xFF00FF00, shape.getPaint().getColor());
        assertEquals(0xFF00FF00, view.tintColor);
        ColorDrawable plain = new ColorDrawable(0xFF0000FF);
        view.setBackground(plain);
        // With a ColorDrawable background, the red call leaves the drawable blue and tintColor at
        // the earlier green.
        view.setBackgroundColor(0xFFFF0000);
        assertEquals(0xFF0000FF, plain.getColor());
        assertEquals(0xFF00FF00, view.tintColor);
    }

    @Test
    public void animationCallbacksGetTheCurrentAnimation() {
        AnimatedImageView view = new AnimatedImageView(RuntimeEnvironment.getApplication());
        // Called before any listener is set, this must not throw.
        view.onAnimationStart();
        StringBuilder seen = new StringBuilder();
        Animation fade = new AlphaAnimation(0f, 1f);
        view.animationListener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) { seen.append("start ").append(a == fade); }
            public void onAnimationEnd(Animation a) { seen.append(" end ").append(a == fade); }
            public void onAnimationRepeat(Animation a) { seen.append(" repeat"); }
        };
        view.setAnimation(fade);
        view.onAnimationStart();
        view.onAnimationEnd();
        // After the animation is cleared the listener still gets the end call, with null, which it
        // records as false.
        view.setAnimation(null);
        view.onAnimationEnd();
        assertEquals("start true end true end false", seen.toString());
    }
}
