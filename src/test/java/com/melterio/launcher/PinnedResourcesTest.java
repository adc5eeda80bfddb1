package com.melterio.launcher;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinnedResourcesTest {

	@Test
	public void rawIdFindsPinnedString() {
		// Launcher shows its loading dialog with getString(2131427332).
		assertEquals(RuntimeEnvironment.getApplication().getString(R$string.initializing),
				RuntimeEnvironment.getApplication().getString(2131427332));
		assertEquals("initializing", RuntimeEnvironment.getApplication().getResources()
				.getResourceEntryName(2131427332));
	}
}
