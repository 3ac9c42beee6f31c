// Stand-in for the game's native library "app": a Robolectric shadow of GameCommJNI's native method that
// records each call as "name(params)" in order, for tests to read and clear, and prints it.
package nativeapp;

import com.talrotec.chainknights.GameCommJNI;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameCommJNI.class)
public class ShadowGameCommJNI {
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void nativeCommInterface(String methodName, String params) {
		calls.add(methodName + "(" + params + ")");
		System.out.println("native <- " + methodName + "(" + params + ")");
	}
}
