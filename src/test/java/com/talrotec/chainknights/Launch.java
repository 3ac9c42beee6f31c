package com.talrotec.chainknights;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as the Android host does, then makes the calls of the system property native.calls as the
 * game's native code would: separated by ";" (not the "#:;" of role data), each "str|int|bool|void common|channel methodName [params]".
 * Run it with: mvn -q test -Dtest=Launch -Dnative.calls="..."
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
		nativerpg activity = Robolectric.buildActivity(nativerpg.class).setup().get();
		System.out.println("activity " + activity.getClass().getName() + " resumed");
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (String call : System.getProperty("native.calls", "").split("(?<!#:);")) {
			String[] p = call.trim().split(" ", 4);
			if (p.length < 3) {
				continue;
			}
			String params = p.length > 3 ? p[3] : "";
			Object result = "void";
			if (p[0].equals("str")) {
				result = GameCommJNI.commMethodStrAndStr3(p[1], p[2], params);
			} else if (p[0].equals("int")) {
				result = GameCommJNI.commMethodIntAndStr3(p[1], p[2], params);
			} else if (p[0].equals("bool")) {
				result = GameCommJNI.commMethodBoolAndStr3(p[1], p[2], params);
			} else {
				GameCommJNI.commMethodVoidAndStr3(p[1], p[2], params);
			}
			int shown = toasts.size();
			ShadowLooper.idleMainLooper();
			System.out.println("call " + call.trim() + " -> " + result);
			for (Toast toast : toasts.subList(shown, toasts.size())) {
				System.out.println("toast " + ReflectionHelpers.getField(shadowOf(toast), "text"));
			}
		}
	}
}
