/*
 * Constants that forward the R.xml IDs of the two preference screens; the private constructor
 * blocks instances.
 */
package resources;

import com.bralavan.sackesmemakinesi.R;

/**
 * The preference screens' XML resources.
 */
public final class XmlResources {
    public static final int PREFERENCES = R.xml.preferences;
    public static final int PRIVACY_PREFERENCES = R.xml.privacy_preferences;

    private XmlResources() {
    }
}
