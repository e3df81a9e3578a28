/*
 * The phone stand-in, the host's part: the TabHost as a phone has it. Robolectric's own shadow of TabHost
 * puts the tabs beside its TabWidget, not in it, so getTabWidget().getChildAt(i) finds no tab; this empty
 * shadow lets the framework's own TabHost run. Registered for every run in src/test/resources/robolectric.properties.
 */
package phone;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class TabHostVero extends ShadowViewGroup {
}
