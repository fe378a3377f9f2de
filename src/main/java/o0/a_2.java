/*
 * Touch listener that, while E is set, scrolls a list automatically when a touch rests near an
 * edge of the view it is attached to. onTouch turns each down or move position into a velocity per
 * axis with a and stores it in the shared state p. When h reports the list can still move that
 * way, it starts the runnable b_2. b_2 shapes speed with p.a, sends the target one cancel event,
 * passes each step's amount to g_2.b and passes itself to l0_2.d_2.m while the scroll lasts. Up or
 * cancel calls g to begin the ramp-down.
 */
package o0;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import k0.l0_2;

public abstract class a_2 implements View.OnTouchListener {
    public static final int F = ViewConfiguration.getTapTimeout();
    public final a_3 p = new a_3();
    public final View r;
    public boolean C;
    public boolean D;
    public boolean B;
    public boolean A;
    public b_2 s;
    public boolean E;
    public final AccelerateInterpolator q = new AccelerateInterpolator();
    /**
     * Each array holds one value per axis, index 0 for x and 1 for y: t is the edge zone as a
     * fraction of view size, u caps that zone in pixels, x scales speed by list size, y and z
     * bound the speed.
     */
    public final float[] t = new float[]{0.0F, 0.0F};
    public final float[] u = new float[]{3.4028235E38F, 3.4028235E38F};
    public final float[] x = new float[]{0.0F, 0.0F};
    public final float[] y = new float[]{0.0F, 0.0F};
    public final float[] z = new float[]{3.4028235E38F, 3.4028235E38F};
    public int w;
    public int v;

    public a_2(View target) {
        this.r = target;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Density times 1575, rounded to an int and divided by 1000, gives z 3.15 at density 2;
        // the same steps with 315 give y 0.63.
        this.z[0] = (float)((int)(1575.0F * density + 0.5F)) / 1000.0F;
        this.z[1] = (float)((int)(1575.0F * density + 0.5F)) / 1000.0F;
        this.y[0] = (float)((int)(315.0F * density + 0.5F)) / 1000.0F;
        this.y[1] = (float)((int)(315.0F * density + 0.5F)) / 1000.0F;
        this.v = 1;
        this.u[0] = 3.4028235E38F;
        this.u[1] = 3.4028235E38F;
        this.t[0] = 0.2F;
        this.t[1] = 0.2F;
        this.x[0] = 0.001F;
        this.x[1] = 0.001F;
        this.w = F;
        // p.a is the ramp-up time and p.b caps the ramp-down time, both in milliseconds, as used
        // by a_3.a and g.
        this.p.a = 500;
        this.p.b = 500;
    }

    public final float a(int direction, float f, float viewSize, float listViewSize) {
        float edge = this.t[direction];
        edge = b(edge * viewSize, 0.0F, this.u[direction]);
        // c scores each side from 0 to 1 by the distance to that edge; diff is end minus start, so
        // a touch near the start edge gives a negative velocity and one near the end a positive
        // one.
        float startValue = this.c(f, edge);
        float endValue = this.c(viewSize - f, edge);
        float diff = endValue - startValue;
        float result;
        if (diff < 0.0F) {
            result = -this.q.getInterpolation(-diff);
            result = b(result, -1.0F, 1.0F);
        } else if (diff > 0.0F) {
            result = this.q.getInterpolation(diff);
            result = b(result, -1.0F, 1.0F);
        } else {
            result = 0.0F;
        }

        if (result == 0.0F) {
            return 0.0F;
        }

        float maxSpeed = this.x[direction];
        float lowerSpeed = this.y[direction];
        float maxVel = this.z[direction];
        // For the y axis at density 2, view and list 1000 px, touch at y 50: edge 200, start score
        // 0.75, end 0, diff -0.75, squared by the interpolator to -0.5625, speed 1, so clamping to
        // [0.63, 3.15] returns -0.63.
        float speed = maxSpeed * listViewSize;
        if (result > 0.0F) {
            return b(result * speed, lowerSpeed, maxVel);
        } else {
            return -b(-result * speed, lowerSpeed, maxVel);
        }
    }

    // Stops at once while the first scroll step is still pending, else starts ramping down
    public final void g() {
        if (this.B) {
            this.D = false;
        } else {
            a_3 state = this.p;
            long now = AnimationUtils.currentAnimationTimeMillis();
            // Time since ramp-up began, clamped to [0, b], becomes the ramp-down length i; h keeps
            // the level reached now and g marks when ramp-down starts.
            int elapsed = (int)(now - state.e);
            int rampDown;
            if (elapsed > state.b) {
                rampDown = state.b;
            } else if (elapsed >= 0) {
                rampDown = elapsed;
            } else {
                rampDown = 0;
            }
            state.i = rampDown;
            state.h = state.a(now);
            state.g = now;
        }
    }

    // Whether the list can still scroll in the vertical direction of the current velocity
    public final boolean h() {
        a_3 state = this.p;
        float velocityY = state.d;
        // A zero velocity divides to NaN, which casts to 0, so h reports no scroll.
        int verticalDirection = (int)(velocityY / Math.abs(velocityY));
        float velocityX = state.c;
        int horizontalDirection = (int)(velocityX / Math.abs(velocityX));
        boolean canScroll = false;
        if (verticalDirection != 0) {
            ListView listView = ((f_2) this).G;
            int count = listView.getCount();
            if (count != 0) {
                int childCount = listView.getChildCount();
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                if (verticalDirection > 0) {
                    // Downward, the list can move while items lie past the last visible child or
                    // that child ends below the list's height; upward, while the first visible
                    // position is above 0 or the first child starts above the list's top.
                    canScroll = firstVisiblePosition + childCount < count
                            || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight();
                } else if (verticalDirection < 0) {
                    canScroll = firstVisiblePosition > 0 || listView.getChildAt(0).getTop() < 0;
                }
            }
        }
        return canScroll;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent evt) {
        // The method always returns false, so the view's own touch handling still runs.
        if (!this.E) {
            return false;
        } else {
            float scaledX;
            switch (evt.getActionMasked()) {
                // Down resets C and A and then falls through to the move case, so both update the
                // velocities.
                case 0:
                    this.C = true;
                    this.A = false;
                case 2:
                    float touchX = evt.getX();
                    float viewWidth = (float)v.getWidth();
                    float bw = (float)this.r.getWidth();
                    scaledX = this.a(0, touchX, viewWidth, bw);
                    float touchY = evt.getY();
                    float ch = (float)v.getHeight();
                    float bh = (float)this.r.getHeight();
                    float scaledY = this.a(1, touchY, ch, bh);
                    this.p.c = scaledX;
                    this.p.d = scaledY;
                    // Nothing starts while a scroll is running or the list cannot move in the
                    // velocity's direction.
                    if (this.D || !this.h()) {
                        return false;
                    }

                    if (this.s == null) {
                        this.s = new b_2();
                    }

                    this.D = true;
                    this.B = true;
                    // The first start after a down, with A false and w positive, goes through
                    // l0_2.d_2.n with w; later starts, and any when w is 0 or less, run b_2
                    // directly.
                    if (this.A || this.w <= 0) {
                        this.s.run();
                    } else {
                        l0_2.d_2.n(this.r, this.s, this.w);
                    }

                    this.A = true;
                    return false;

                case 1:
                case 3:
                    this.g();
                default:
                    return false;
            }
        }
    }

    public static float b(float a, float min, float max) {
        float result;
        if (a > max) {
            result = max;
        } else if (a < min) {
            result = min;
        } else {
            result = a;
        }

        return result;
    }

    /**
     * With v 0 or 1, a distance inside the zone scores 1 minus distance/edge, so 50 of 200 gives
     * 0.75; a negative distance scores 1 only while D is set and v is 1. With v 2 only negative
     * distances score, and a zero edge always scores 0.
     */
    public final float c(float f, float edge) {
        if (edge == 0.0F) {
            return 0.0F;
        } else {
            switch (this.v) {
                case 0:
                case 1:
                    if (f < edge) {
                        if (f >= 0.0F) {
                            return 1.0F - f / edge;
                        }

                        if (this.D && this.v == 1) {
                            return 1.0F;
                        }
                    }
                    break;
                case 2:
                    if (f < 0.0F) {
                        return f / -edge;
                    }
            }

            return 0.0F;
        }
    }

    public static final class a_3 {
        public int b;
        public int a;
        public int i;
        public float h;
        public long e = Long.MIN_VALUE;
        public long g = -1L;
        public long f = 0L;
        public float d;
        public float c;

        /**
         * Before e the level is 0; until g is set it rises linearly to 0.5 over a ms; from g on it
         * is h times the elapsed fraction of i plus 1 - h, each fraction clamped to [0, 1].
         */
        public final float a(long time) {
            if (time < this.e) {
                return 0.0F;
            } else {
                float accelerate;
                if (this.g >= 0L && time >= this.g) {
                    accelerate = a_2.b((float)(time - this.g) / (float)this.i, 0.0F, 1.0F);
                    return this.h * accelerate + (1.0F - this.h);
                } else {
                    accelerate = a_2.b((float)(time - this.e) / (float)this.a, 0.0F, 1.0F);
                    accelerate *= 0.5F;
                    return accelerate;
                }
            }
        }
    }

    /**
     * Runs one scroll step per call; the first call after onTouch set B records the start time in
     * e and f and clears g.
     */
    public final class b_2 implements Runnable {
        @Override
        public final void run() {
            if (D) {
                if (B) {
                    B = false;
                    a_3 state = p;
                    state.e = AnimationUtils.currentAnimationTimeMillis();
                    state.g = -1L;
                    state.f = p.e;
                    state.h = 0.5F;
                }

                a_3 state = p;
                boolean noMoreEvents = state.g > 0L && AnimationUtils.currentAnimationTimeMillis() > state.g + (long)state.i;
                if (noMoreEvents) {
                    D = false;
                } else if (h()) {
                    // On the first step after a down, the target gets an action 3 (cancel) event
                    // so it stops handling the ongoing touch itself.
                    if (C) {
                        C = false;
                        long now = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                        r.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }

                    a_3 st = p;
                    if (st.f == 0L) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }

                    long currentTime = AnimationUtils.currentAnimationTimeMillis();
                    float interpolation = st.a(currentTime);
                    // The factor 4i - 4i² is 0 at levels 0 and 1 and peaks at 1 when the level is
                    // 0.5; a level of 0.25 gives 0.75.
                    float duration = 4.0F * interpolation + -4.0F * interpolation * interpolation;
                    long runUpdateTime = currentTime - st.f;
                    st.f = currentTime;
                    // Factor times milliseconds since the last step times the y velocity,
                    // truncated: factor 1, 16 ms and 0.63 give 10.
                    int amount = (int)(duration * (float)runUpdateTime * p.d);
                    ListView listView = ((f_2) a_2.this).G;
                    g_2.b(listView, amount);
                    l0_2.d_2.m(r, this);
                } else {
                    D = false;
                }
            }
        }
    }
}
