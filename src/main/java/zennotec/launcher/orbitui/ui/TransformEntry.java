package zennotec.launcher.orbitui.ui;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

/**
 * One entry of MainActivity.TRANSFORM_CLASSES: the page transformer class that
 * checkViewPagerTransform instantiates for the sliding effect of the same index.
 */
public final class TransformEntry {

    public final Class<? extends ABaseTransformer> transformerClass;

    public TransformEntry(Class<? extends ABaseTransformer> transformerClass) {
        this.transformerClass = transformerClass;
    }
}
