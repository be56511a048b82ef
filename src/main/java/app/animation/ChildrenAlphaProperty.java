package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Custom property for being able to animate any ViewGroup container and all of its children.
 * It simply sets the same alpha value to the {@link ViewGroup} tag and all of its direct children.
 */
public final class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    /**
     * Shared stateless instance; the value lives in each ViewGroup's tag, not in this object.
     */
    public static final ChildrenAlphaProperty INSTANCE = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public Float get(ViewGroup object) {
        // The tag is the only record of the last value set, because children can be changed
        // independently.
        Float propertyAlpha = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        // A container never animated through this property reads as fully opaque.
        return propertyAlpha != null ? propertyAlpha : 1F;
    }

    @Override
    public void set(ViewGroup object, Float value) {
        // Unboxing throws if a null Float is passed.
        float alpha = value;
        object.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);

        // Only direct children are touched; grandchildren keep their own alpha, and the
        // container's own alpha is never changed.
        for (int i = 0, count = object.getChildCount(); i < count; i++) {
            object.getChildAt(i).setAlpha(alpha);
        }
    }
}
