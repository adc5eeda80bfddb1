package com.melterio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melterio.app.XContext;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.view.XView;

/**
 * Builds materials from material definitions (.j3md paths, loaded once per context through its
 * LifecycleHelper) for the context's scene.
 */
public class MaterialUtil {

    /**
     * A new material of the definition with texture bound to texParam, not attached to any view.
     */
    public static Material createTextureMaterial(XContext context, String matDef, Texture texture, String texParam) {
        Material material = context.getLifecycleHelper().getAsset(matDef).getMaterialDef()
                .createMaterial(context.getResourceLoader(), context.getScene().getWorldParams());
        if (texture != null) {
            material.addTexture(texture, texParam);
        }
        return material;
    }

    /**
     * As above, with the texture made once from a drawable resource (kept as "res_" + id).
     */
    public static Material createTextureMaterial(XContext context, String matDef, int drawableResId, String texParam) {
        String key = "res_" + drawableResId;
        Texture texture = context.getInputHandler().getTexture(key);
        if (texture == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getActivity().getResources(), drawableResId);
            texture = context.getInputHandler().createTexture(bitmap, key, false);
            bitmap.recycle();
        }
        return createTextureMaterial(context, matDef, texture, texParam);
    }

    /**
     * Makes the definition the view's only material, with texture (or, when it is null, the
     * context's texture named textureName) bound to texParam. Returns null, leaving the view
     * unchanged, when a textureName is given and no such texture exists.
     */
    public static Material createMaterial(XView view, String matDef, String texParam, Texture texture, String textureName) {
        XContext context = view.getContext();
        if (texture == null && textureName != null) {
            texture = context.getInputHandler().getTexture(textureName);
            if (texture == null) {
                return null;
            }
        }
        Material material = createTextureMaterial(context, matDef, texture, texParam);
        view.materials().destroyAll();
        view.materials().addMaterial(material);
        view.setTargetDrawDirty();
        return material;
    }

    /**
     * Makes the definition the view's only material, textured with texture or, when it is null,
     * with the texture made from the drawable resource (see createTextureMaterial).
     */
    public static Material applyPixmap(XContext context, XView view, int drawableResId, Texture texture, String matDef) {
        Material material = texture != null ? createTextureMaterial(context, matDef, texture, "DiffuseMap")
                : createTextureMaterial(context, matDef, drawableResId, "DiffuseMap");
        view.materials().destroyAll();
        view.materials().addMaterial(material);
        view.setTargetDrawDirty();
        return material;
    }

    /**
     * Drops the texture that createTextureMaterial made from a drawable resource, if any.
     */
    public static void releasePixmap(XContext context, int drawableResId) {
        if (context.getInputHandler().hasTexture("res_" + drawableResId)) {
            context.getInputHandler().removeTexture("res_" + drawableResId);
        }
    }

    public static Material createMaterial(XView view, String matDef) {
        return createMaterial(view, matDef, null, null, null);
    }
}
