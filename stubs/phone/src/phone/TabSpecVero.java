/*
 * The phone stand-in, the host's part: a TabHost's TabSpec as a phone has it (the framework's own code, in
 * place of Robolectric's shadow), beside TabHostVero. Registered in src/test/resources/robolectric.properties.
 */
package phone;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class TabSpecVero {
}
