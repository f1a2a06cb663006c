package standin.navi;

import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.amap.api.navi.view.ZoomButtonView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLinearLayout;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in of AMap's zoom buttons of the guidance view, whose art the navigation library loads from
 * its own packed resources, which it finds on no machine here: two plain buttons, "+" (zoom in)
 * above "-" (zoom out), in a light and a dark grey.
 */
@Implements(value = ZoomButtonView.class)
public class ShadowZoomButtonView extends ShadowLinearLayout {
    @RealObject
    private ZoomButtonView real;

    @Implementation
    protected void init() {
        real.setOrientation(LinearLayout.VERTICAL);
        ImageButton in = new ImageButton(real.getContext());
        in.setContentDescription("+");
        in.setBackgroundColor(Color.LTGRAY);
        ImageButton out = new ImageButton(real.getContext());
        out.setContentDescription("-");
        out.setBackgroundColor(Color.DKGRAY);
        real.addView(in, new LinearLayout.LayoutParams(96, 96));
        real.addView(out, new LinearLayout.LayoutParams(96, 96));
        ReflectionHelpers.setField(real, "zoomInBtn", in);
        ReflectionHelpers.setField(real, "zoomOutBtn", out);
    }
}
