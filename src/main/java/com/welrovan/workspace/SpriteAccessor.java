/*
 * Adapts Rectangle sprites to the tween engine's TweenAccessor, so tweens can read and write
 * position, center, scale, alpha, depth and rotation, chosen by a numeric tween type. getValues
 * fills the values array and returns how many slots it used; setValues writes the tweened numbers
 * back through the matching Rectangle setter. Both cast the target to Rectangle, so any other
 * target throws ClassCastException. The instance keeps scratch buffers and a reusable Vector3, so
 * it should not serve several threads at once.
 */
package com.welrovan.workspace;

import android.util.AndroidRuntimeException;

import com.a.dock.CellView;
import com.a.dock.FadeRectangle;
import com.a.dock.PageSettingsView;
import com.a.dock.PageView;
import com.a.dock.PreviewPage;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

import aurelienribon.tweenengine.TweenAccessor;

public class SpriteAccessor
    implements TweenAccessor<Object>
{
    /**
     * These buffers are reused on every read, so no array is allocated per call; their contents
     * are meaningful only within one getTweenValues call.
     */
    private final float[] rotateBuffer = new float[3];
    private final float[] scaleBuffer = new float[3];
    private final Vector3 tempPosition = new Vector3();

    @Override
    public int getValues(Object target, int tweenType, float[] values)
    {
        return getTweenValues((Rectangle)target, tweenType, values);
    }

    @Override
    public void setValues(Object target, int tweenType, float[] values)
    {
        setTweenValues((Rectangle)target, tweenType, values);
    }

    /**
     * Returns how many values the engine should interpolate: 3 for types 1, 2, 3 and 7 to 11, and
     * 1 for types 4, 5 and 6. An unknown type returns -1 when assertions are disabled. The values
     * array must have at least three slots.
     */
    public int getTweenValues(Rectangle rectangle, int tweenType, float[] values)
    {
        int count = 3;
        switch (tweenType)
        {
        case 1:
        {
            Vector3 position = rectangle.getPosition();
            values[0] = position.x;
            values[1] = position.y;
            values[2] = position.z;
            break;
        }
        case 2:
        {
            Vector3 center = rectangle.getCenter();
            values[0] = center.x;
            values[1] = center.y;
            values[2] = center.z;
            break;
        }
        // Types 3, 10 and 11 read the same separate scale; they differ only in how setTweenValues
        // applies it.
        case 3:
        case 10:
        case 11:
            rectangle.getSeparateScale(this.scaleBuffer);
            values[0] = this.scaleBuffer[0];
            values[1] = this.scaleBuffer[1];
            values[2] = this.scaleBuffer[2];
            break;
        case 4:
            values[0] = rectangle.getAlpha();
            count = 1;
            break;
        // Types 5 and 6 both tween only the z coordinate; on write, type 6 also flags the render
        // queue as dirty.
        case 5:
            values[0] = rectangle.getPosition().z;
            count = 1;
            break;
        case 6:
            values[0] = rectangle.getPosition().z;
            count = 1;
            break;
        // Types 7, 8 and 9 read the same rotation triple and differ only in the pivot used on
        // write.
        case 7:
        case 8:
        case 9:
            rectangle.getRotate(this.rotateBuffer);
            values[0] = this.rotateBuffer[0];
            values[1] = this.rotateBuffer[1];
            values[2] = this.rotateBuffer[2];
            break;
        default:
            assert false;
            count = -1;
            break;
        }
        return count;
    }

    /**
     * A negative getStates value means the target was destroyed: the write is skipped and a
     * warning stack trace is printed, so the tween keeps running without changing the sprite.
     */
    public void setTweenValues(Rectangle rectangle, int tweenType, float[] values)
    {
        if (rectangle.getStates() < 0)
        {
            new AndroidRuntimeException("\n\t\t!!!!XWARINING!!!!: SpriteAccessor report: The target:" + rectangle.getName() + " has been destroyed!").printStackTrace();
        }
        else
        {
            switch (tweenType)
            {
            default:
                assert false;
                break;
            case 1:
                this.tempPosition.set(values[0], values[1], values[2]);
                rectangle.setPosition(this.tempPosition);
                break;
            case 2:
                this.tempPosition.set(values[0], values[1], values[2]);
                rectangle.setPositionByPoint(this.tempPosition, 3);
                break;
            case 10:
                rectangle.setScale(values[0], values[1], values[2], rectangle.getScalePoint());
                break;
            case 3:
                rectangle.setSeparateScale(values[0], values[1], values[2]);
                break;
            case 11:
                rectangle.setScaleFormCenter(values[0], values[1], values[2]);
                break;
            case 4:
                // The five listed view classes only get their alpha set and keep their drawable
                // flag as it is.
                if ((rectangle instanceof PageSettingsView))
                {
                    rectangle.setAlpha(values[0]);
                }
                else if ((rectangle instanceof PageView))
                {
                    rectangle.setAlpha(values[0]);
                }
                else if ((rectangle instanceof CellView))
                {
                    rectangle.setAlpha(values[0]);
                }
                else if ((rectangle instanceof PreviewPage))
                {
                    rectangle.setAlpha(values[0]);
                }
                else if ((rectangle instanceof FadeRectangle))
                {
                    rectangle.setAlpha(values[0]);
                }
                else
                {
                    // nearly transparent sprites are not drawn at all
                    rectangle.setAlpha(values[0]);
                    // Examples of the threshold: alpha 0.05 hides the sprite and 0.5 makes it
                    // drawable again.
                    if (values[0] <= 0.1)
                        rectangle.setDrawAble(false);
                    else
                        rectangle.setDrawAble(true);
                }
                break;
            case 7:
                rectangle.setRotate(values[0], values[1], values[2]);
                break;
            case 8:
                rectangle.setRotateFormCenter(values[0], values[1], values[2]);
                break;
            case 9:
                // Type 9 rotates around the sprite's own rotate point and then invalidates the
                // scene; the other rotation types do neither.
                rectangle.setRotate(values[0], values[1], values[2], rectangle.getRotatePoint());
                rectangle.getScene().invalidate(2);
                break;
            case 5:
                // Only z is replaced; x and y come from the current position.
                Vector3 depthPosition = rectangle.getPosition();
                depthPosition.z = values[0];
                rectangle.setPosition(depthPosition);
                break;
            case 6:
                Vector3 sortedPosition = rectangle.getPosition();
                sortedPosition.z = values[0];
                rectangle.setPosition(sortedPosition);
                // Unlike type 5, this depth change also flags the render queue for resorting.
                rectangle.setSortRenderQueueDirty(2);
            }
        }
    }
}
