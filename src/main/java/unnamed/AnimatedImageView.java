/*
 * An ImageView that passes its own view-animation start and end callbacks to an optional public
 * listener. It also records the last color applied to a shape background in tintColor. The
 * listener receives whatever getAnimation() returns at the moment of the callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class AnimatedImageView extends ImageView {
    /**
     * Optional; when it is null, the animation callbacks run only the superclass behavior.
     */
    public Animation.AnimationListener animationListener;
    public int tintColor;

    @Override // android.widget.ImageView, android.view.View
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        Animation.AnimationListener listener = this.animationListener;
        if (listener != null) {
            listener.onAnimationEnd(getAnimation());
        }
    }

    @Override // android.widget.ImageView, android.view.View
    public final void onAnimationStart() {
        super.onAnimationStart();
        Animation.AnimationListener listener = this.animationListener;
        if (listener != null) {
            listener.onAnimationStart(getAnimation());
        }
    }

    @Override // android.widget.ImageView, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Only recolors a shape background; other backgrounds are left untouched.
    @Override
    public final void setBackgroundColor(int color) {
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
            // Set only in this branch, so it keeps its previous value when the background is not a
            // ShapeDrawable.
            this.tintColor = color;
        }
    }

    public AnimatedImageView(Context context) {
        super(context);
    }
}
