/*
 * Drives a snow-like particle effect attached to a view group. The constructor builds one
 * ParticleEmitter wrapped in a ParticleLayer and leaves it disabled. The emitter has a textured
 * material, a spawn box sized from the screen, a drift affector and a downward fall influencer.
 * setSnowEnabled switches emission and drift on or off and adds the layer to the parent or removes
 * it. setOffsetX and setPosition move the layer once it exists.
 */
package com.welrovan.workspace;

import android.util.DisplayMetrics;

import com.renrolin.gesture.ParticleDriftAffector;
import com.renrolin.gesture.ParticleLayer;
import com.melterio.app.XContext;
import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.effects.particlesystem.emitter.shape.BoxShape;
import com.melterio.effects.particlesystem.particle.ParticleMeshType;
import com.melterio.math.Vector3;
import com.melterio.render.Material;
import com.melterio.util.MaterialUtil;
import com.melterio.util.Reaper;
import com.melterio.view.XViewGroup;

public class SnowEffect
{
    /**
     * Shared base offset: the emitter uses it as its range, and setOffsetX adds the given x to its
     * x component.
     */
    private static final Vector3 emitterRange = new Vector3(0.0F, 0.001F);
    private XViewGroup parent = null;
    private DisplayMetrics metrics = null;
    private XContext xContext;
    private BoxShape spawnArea = null;
    Material material = null;
    private ParticleLayer emitterNode = null;
    private int badgeCount = 0;
    private ParticleDriftAffector modifierNode = null;

    public SnowEffect(XViewGroup parent)
    {
        this.parent = parent;
        this.xContext = this.parent.mXContext;
        this.metrics = parent.mXContext.getActivity().getResources().getDisplayMetrics();
        ensureEmitter();
    }

    /**
     * The material is cached after the first call, so every emitter built by this instance shares
     * one material; the texture is a fixed drawable resource on a particle material definition.
     */
    private Material createMaterial(String texturePath, String materialName)
    {
        Material result;
        if (this.material != null)
        {
            result = this.material;
            return result;
        }
        MaterialUtil.createTextureMaterial(this.xContext, "Common/MatDefs/Misc/Particle.j3md", 2130837627, "Texture");
        Material created = MaterialUtil.createTextureMaterial(this.xContext, "Common/MatDefs/Misc/Particle.j3md", 2130837627, "Texture");
        // With depth testing off, particles are drawn without being hidden by scene depth.
        created.setDepthTest(false);
        created.setBlendMode(3);
        this.material = created;
        result = created;
        return result;
    }

    /**
     * Creates the layer lazily once and returns the same object afterwards; setSnowEnabled calls
     * it again if the layer is missing.
     */
    private ParticleLayer ensureEmitter()
    {
        ParticleLayer layer;
        if (this.emitterNode != null)
        {
            layer = this.emitterNode;
        }
        else
        {
            ParticleEmitter emitter = new ParticleEmitter(this.xContext, "badge-emitter: [" + hashCode() + "]", ParticleMeshType.Triangle, 210);
            emitter.materials().addMaterial(createMaterial("Effects/snowflake.png", "spark-material" + emitter.hashCode()));
            emitter.setParticlesPerEmission(3);
            emitter.setEmissionMode(1);
            emitter.setUseRandomEmissionPoint(true);
            emitter.setUseSequentialEmissionFace(true);
            // The spawn box corners come from the screen size with integer division: on a 1080 x
            // 1920 screen the two vectors are (0, 96, -500) and (108, 98, 1500).
            this.spawnArea = new BoxShape(new Vector3(0.0F, this.metrics.heightPixels / 20, -500.0F), new Vector3(this.metrics.widthPixels / 10, 2 + this.metrics.heightPixels / 20, 1500.0F));
            emitter.setShape(this.spawnArea);
            emitter.setEmitterRange(emitterRange);
            emitter.setLifeMin(1.0F);
            emitter.setLifeMax(1.0F);
            emitter.setForceMin(20.0F);
            emitter.setForceMax(20.0F);
            emitter.setSeparateScale(10.0F, 10.0F, 1.0F);
            this.modifierNode = new ParticleDriftAffector(this.xContext);
            emitter.addInfluencer(this.modifierNode);
            emitter.getFallInfluencer().setMagnitude(0.4F);
            emitter.getFallInfluencer().setDirection(new Vector3(0.0F, -18.0F, 1.0F));
            emitter.setEmissionRate(30.0F);
            // Starts disabled; nothing is emitted until setSnowEnabled(true) runs.
            emitter.setEnable(false);
            this.emitterNode = new ParticleLayer(emitter);
            this.emitterNode.scale(1.0F, 1.0F, 1.0F, Vector3.ZERO, 0);
            layer = this.emitterNode;
        }
        return layer;
    }

    /**
     * Does nothing until the emitter exists; the constructor creates it, so in practice the offset
     * applies at once.
     */
    public void setOffsetX(float offsetX)
    {
        if (this.emitterNode != null)
            this.emitterNode.onBegin().setOffset(offsetX + emitterRange.x, emitterRange.y, emitterRange.z);
    }

    public void setPosition(Vector3 position)
    {
        if (this.emitterNode != null)
            this.emitterNode.setPosition(position, 0);
    }

    /**
     * Resets the emission rate to 30 on each call, then toggles emission. Enabling attaches the
     * layer only when it has no parent, so repeated calls don't add it twice; disabling hides it
     * and detaches it only if attached. The drift affector follows the same flag.
     */
    public void setSnowEnabled(boolean enabled)
    {
        if (this.emitterNode == null)
            ensureEmitter();
        this.emitterNode.onBegin().setEmissionRate(30.0F);
        this.emitterNode.onBegin().setEnable(enabled);
        if (enabled)
        {
            this.emitterNode.onEnd();
            if (this.emitterNode.getParent() == null)
                this.parent.addChild(this.emitterNode);
            // The usage event is logged only when an activity is available.
            if (this.xContext.getActivity() != null)
                Reaper.logEvent(this.xContext.getActivity(), "page_event", "longclick_snow");
        }
        else
        {
            this.emitterNode.hide2();
            if (this.emitterNode.getParent() != null)
                this.parent.removeChild(this.emitterNode);
        }
        this.modifierNode.setDriftEnabled(enabled);
    }
}
