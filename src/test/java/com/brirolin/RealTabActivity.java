package com.brirolin;

import org.robolectric.annotation.Implements;

/** Host configuration: Android's own TabActivity. */
@Implements(android.app.TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
