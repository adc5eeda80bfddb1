/*
 * Plays a sprite-sheet animation on a Rectangle by sliding a fixed-size UV window across one
 * texture, frame by frame. The constructor checks that the frames fit, works out the duration and
 * calls bindTarget, which builds a ValueAnimator from 0 to 1 with a FrameUpdater and an
 * AnimatorEventHandler. Those helpers read and write currentFrame, frameCount, released, animator
 * and listener directly. On start the material is loaded and attached to the target, and each
 * frame change calls updateFrame, which writes the frame's offset into uvRect and passes it to the
 * target. start, stop, reverse and isRunning need a bound target, because they use animator
 * without a null check.
 */
package com.melterio.animation;

import com.melterio.app.XContext;
import com.melterio.asset.AssetResource;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.view.Rectangle;

/**
 * @brief  纹理动画类(gif)
 *
 *  将多个XTexture的图划分成多个帧并进行播放.
 */
public class TextureAnimator {
    private int playbackMode  = 0;
    private Rectangle             target;
    /**
     * Play time of one pass, set in the constructor from fps and the frame count.
     */
    private long durationMillis = 0;
    /**
     * loopCount and repeatMode are copied into the animator by bindTarget; later changes to
     * loopCount go through setLoopCount.
     */
    private int     loopCount      = 0;
    private int     repeatMode     = 0;
    /**
     * Index of the frame last drawn, written by FrameUpdater and AnimatorEventHandler.
     */
    int             currentFrame   = 0;
    private Material material;
    private String materialPath;
    /**
     * Holds u, v, width and height of the current frame; the constructor fixes indices 2 and 3,
     * and updateFrame rewrites 0 and 1.
     */
    private float[]  uvRect;
    int             frameCount;
    private String     textureName;
    private  float                uStart;
    private  float                vStart;
    private  float                uWidth;
    private  float                vHeight;
    /**
     * Set by release so that cancel handling skips redrawing.
     */
    boolean                       released       = false;
    ValueAnimator                 animator;
    FrameListener                 frameListener;
    AnimationListener             listener;
    private Easing easing;

    /**
     * @brief  构造函数，默认不要播放动画。
     *
     * @param r                     需要设置gif动画的绘制对象.
     * @param texture               如果gif文件包含多个图片,这个就是多个图的组合.
     * @param u                     第一帧左上角图片在纹理中的u坐标.
     * @param v                     第一帧左上角图片在纹理中的v坐标.
     * @param uWidth                一帧图片占整个纹理图片的比例.
     * @param vHeight               一帧图片占整个纹理图片的比例.
     * @param frames                gif 一共有多少帧.
     * @param fps                   播放速度，frame per second,每秒钟播放多少张图片.
     *
     * @see ValueAnimator
     */
    public TextureAnimator(Rectangle r, String texture, float u, float v, float uWidth, float vHeight, int frames,
                           float fps) {
        if (fps <= 0) {
            throw new IllegalArgumentException("TextureAnimator init fail. $frameRate must be > 0");
        } else {
            materialPath = new String("Common/MatDefs/Light/xlauncher.j3md");
            validateFrames(u, v, uWidth, vHeight, frames);
            textureName = texture;
            material = null;
            uStart = u;
            vStart = v;
            this.uWidth = uWidth;
            this.vHeight = vHeight;
            uvRect = new float[4];
            uvRect[2] = this.uWidth;
            uvRect[3] = this.vHeight;
            frameCount = frames;
            // The time per frame is cut to whole milliseconds before it is multiplied: 30 fps and
            // 10 frames give (long)33.33 = 33, so 330 ms, not 333.
            durationMillis = (long)(1000.0F / fps) * frameCount;
            easing = new LinearInterpolator();
            // Must run last, because bindTarget reads durationMillis, easing, loopCount and
            // repeatMode; a null r leaves animator null.
            bindTarget(r);
        }
    }

    /**
     * @brief  动画开始执行.
     */
    public void start() {
        if (!animator.isRunning()) {
            animator.start();
        }

    }

    /**
     * @brief  动画是否正在执行.
     * @return true:动画正在执行，false：未执行.
     */
    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * @brief  反向播放.
     */
    public void reverse() {
        animator.reverse();
    }

    /**
     * @brief 停止动画播放.
     */
    public void stop() {
        animator.cancel();
    }

    /**
     * @brief  将动画效果绑定到指定的绘制对象.
     * @param r 指定的绘制对象.
     */
    public void bindTarget(Rectangle r) {
        if (r != null) {
            target = r;
            // Each call replaces the animator with a new one that has its own FrameUpdater and
            // AnimatorEventHandler.
            animator = ValueAnimator.ofFloat(r.mXContext, new float[]{0.0f, 1.0f});
            animator.setDuration(durationMillis);
            animator.setInterpolator(easing);
            animator.setRepeatCount(loopCount);
            animator.setRepeatMode(repeatMode);
            animator.addUpdateListener(new FrameUpdater(this));
            animator.addListener(new AnimatorEventHandler(this));
        }
    }

    /**
     * @brief  动画关联的材质.
     */
    final void loadMaterial() {

        XContext context = target.mXContext;
        Texture texture = context.getInputHandler().getTexture(textureName);
        // The material is made once and reused on later starts; the texture is looked up on every
        // call but used only when the material is first made.
        if (material == null) {
            // The material definition is read from the lifecycle cache and is loaded and cached
            // under materialPath only on a miss.
            AssetResource matRes = context.getLifecycleHelper().findCachedAsset(materialPath);
            if (matRes == null) {
                matRes = (AssetResource) context.getResourceLoader().loadAsset(materialPath);
                context.getLifecycleHelper().cacheAsset(matRes, materialPath);
            }
            material = (matRes.getMaterialDef()).createMaterial(context.getResourceLoader(), context.getScene().getWorldParams());
            material.addTexture(texture, "DiffuseMap");
            material.setColorValue("Ambient", 0.0F, 0.0F, 0.0F, 1);
            material.setColorValue("Diffuse", 0.59F, 0.59F, 0.59F, 1);
            material.setColorValue("Specular", 0.0F, 0.0F, 0.0F, 1);
            material.setFloatValue("Shininess", 10);
            material.setFloatValue("ParallaxHeight", 0);
            material.setBooleanValue("UseMaterialColors", false);
        }

        // Clearing first leaves this material as the target's only one.
        target.materials().clear();
        target.materials().addMaterial(material);
    }

    final void updateFrame(int frame) {
        // Frames fill the first row from uStart, then later rows from u = 0, each row adding
        // vHeight to v. With uStart 0.5 and uWidth 0.25, uFrameCount = floor(0.5 / 0.25) = 2, so
        // frames 0 and 1 sit at u 0.5 and 0.75. Frame 2 becomes 0 after the subtraction;
        // hFrameCount = 4, h = 0 and w = 0, which gives u = 0 and v = vStart + vHeight.
        int uFrameCount = (int) Math.floor((1 - uStart) / uWidth);
        if (uFrameCount > frame) {
            uvRect[0] = uStart + frame * uWidth;
            uvRect[1] = vStart;
        } else {
            frame -= uFrameCount;
            int hFrameCount = (int) (1 / uWidth);
            int h = frame % hFrameCount;
            int w = frame / hFrameCount;
            uvRect[0] = uStart + h * uWidth;
            uvRect[1] = vStart + (w + 1) * vHeight;
        }

        target.updateUVs(uvRect);
    }

    public void setListener(AnimationListener l) {
        listener = l;
    }

    public void setLoopCount(int loops) {
        loopCount = loops;
        // Before bindTarget has built an animator the count is only stored, and bindTarget applies
        // it later.
        if (animator != null) {
            animator.setRepeatCount(loopCount);
        }
    }

    private static void validateFrames(float uStart, float vStart, float uWidth, float vHeight, int frameCount) {
        // Walks the rows as updateFrame lays them out and throws once a row would end past v = 1.
        // Example: uStart 0, uWidth 0.5, vStart 0, vHeight 0.5 and 5 frames give rows of 2 and 2;
        // a third row would reach v = 1.5, so it throws and reports that 4 fit.
        if (uStart >= 0 && vStart >= 0 && uWidth > 0 && vHeight > 0 && frameCount > 0 && vStart + vHeight <= 1) {
            int vSegments = 1;
            int leftFrameCount = frameCount;
            while (leftFrameCount > 0) {
                int uFrameCount = (int) Math.floor((1 - uStart) / uWidth);
                leftFrameCount -= uFrameCount;
                if (leftFrameCount > 0) {
                    ++vSegments;
                    if (vSegments * vHeight + vStart <= 1) {
                        uStart = 0;

                    } else {
                        throw new IllegalArgumentException("TextureAnimator init fail. This texture can not put so many frame! Only put " + (frameCount - leftFrameCount));
                    }
                }
            }

        } else {
            throw new IllegalArgumentException("TextureAnimator init fail. The $uStart, $vStart, $uw, $uh, $frameCount must be > 0.");
        }
    }

    public void release() {
        // released is set before cancelling so the cancel callback skips its frame snap; after the
        // fields are cleared, start or stop needs a new bindTarget.
        released = true;
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
        }

        this.animator = null;
        this.material = null;
        this.frameListener = null;
    }
}
