package com.brirolin;

import org.robolectric.annotation.Implements;

/** Host configuration: Android's own TabSpec. */
@Implements(android.widget.TabHost.TabSpec.class)
public class RealTabSpec {
}
