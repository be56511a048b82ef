/*
 * Plain View subclass that adds no drawing or behavior. Its three constructors pass the context,
 * attributes and default style attribute straight to View, which covers both creation in code and
 * XML inflation.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class BlankView extends View {
    public BlankView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public BlankView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BlankView(Context context) {
        super(context);
    }
}
