package com.brareno.android;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric host glue (robolectric.properties): appcompat's TintResources, which every
 * AppCompatActivity's getResources() returns, is made with the Resources constructor that takes
 * the system class loader. On a device that loader holds the framework; here it is the JVM's, with
 * the plain android-all jar, so framework drawables named by class (the progress spinner's
 * AnimationScaleListDrawable) load outside the sandbox and fail the Drawable cast. This inflates
 * them with the sandbox's loader instead.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {
    /**
     * The instance under construction.
     */
    @RealObject
    private DrawableInflater mRealInflater;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader classLoader) {
        // Only the system class loader is swapped for the sandbox's. Any other loader passes
        // through unchanged.
        ClassLoader loader = classLoader == ClassLoader.getSystemClassLoader() ? DrawableInflater.class.getClassLoader() : classLoader;
        // Runs the real constructor, so the inflater works as usual with the chosen loader.
        Shadow.invokeConstructor(DrawableInflater.class, mRealInflater, ClassParameter.from(Resources.class, res),
                ClassParameter.from(ClassLoader.class, loader));
    }
}
