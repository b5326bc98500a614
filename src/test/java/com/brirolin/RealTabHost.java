package com.brirolin;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host configuration: lets Android's own TabHost run in place of Robolectric's fake one. */
@Implements(android.widget.TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
