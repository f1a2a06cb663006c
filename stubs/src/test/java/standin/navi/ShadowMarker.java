package standin.navi;

import com.amap.api.maps.interfaces.IGlOverlayLayer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Stand-in of a map marker (see {@link ShadowAMap}): keeps its position, title, snippet, object and visibility. */
@Implements(value = Marker.class)
public class ShadowMarker {
    private LatLng position;
    private String title, snippet;
    private Object object;
    private boolean visible = true;

    static Marker newMarker(MarkerOptions options) {
        Marker marker = ReflectionHelpers.callConstructor(Marker.class, ClassParameter.from(IGlOverlayLayer.class, NullObjects.of(IGlOverlayLayer.class)),
                ClassParameter.from(MarkerOptions.class, options), ClassParameter.from(String.class, "marker"));
        ShadowMarker s = Shadow.extract(marker);
        s.position = options.getPosition();
        s.title = options.getTitle();
        s.snippet = options.getSnippet();
        s.visible = options.isVisible();
        return marker;
    }

    @Implementation
    protected LatLng getPosition() {
        return position;
    }

    @Implementation
    protected void setPosition(LatLng position) {
        this.position = position;
    }

    @Implementation
    protected String getTitle() {
        return title;
    }

    @Implementation
    protected void setTitle(String title) {
        this.title = title;
    }

    @Implementation
    protected String getSnippet() {
        return snippet;
    }

    @Implementation
    protected void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    @Implementation
    protected Object getObject() {
        return object;
    }

    @Implementation
    protected void setObject(Object object) {
        this.object = object;
    }

    @Implementation
    protected boolean isVisible() {
        return visible;
    }

    @Implementation
    protected void setVisible(boolean visible) {
        this.visible = visible;
    }
}
