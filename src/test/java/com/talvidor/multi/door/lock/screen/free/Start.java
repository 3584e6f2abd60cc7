/*
 * Resolves the activity that answers a MAIN/LAUNCHER intent in the app's own package, builds it
 * with that intent, prints the app label and activity name, then walks its view tree printing text
 * and checkable controls.
 */
package com.talvidor.multi.door.lock.screen.free;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the host. It finds the launcher activity in the manifest as the
 * phone's launcher does, starts it and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// resolveActivity returns null when no activity matches, and reading activityInfo then
		// throws a NullPointerException.
		ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
		// Naming the class on the intent means the activity receives an intent that points at
		// itself, as one from the launcher would.
		launch.setClassName(info.packageName, info.name);
		Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()) + ": "
				+ info.name);
		show(screen.getWindow().getDecorView(), "");
	}

	static void show(View view, String indent) {
		// CompoundButton is tested before TextView because it extends TextView; in the other order
		// checkboxes would print as plain text. A ticked, disabled button labelled Sound prints
		// "[x] Sound (disabled)".
		if (view instanceof CompoundButton) {
			CompoundButton button = (CompoundButton) view;
			System.out.println(indent + (button.isChecked() ? "[x] " : "[ ] ") + button.getText()
					+ (button.isEnabled() ? "" : " (disabled)"));
		} else if (view instanceof TextView) {
			System.out.println(indent + "<" + ((TextView) view).getText() + ">");
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Only RadioGroup children get two more spaces; other groups add none, and views that
			// are none of the three kinds print nothing.
			String inner = view instanceof RadioGroup ? indent + "  " : indent;
			for (int i = 0; i < group.getChildCount(); i++) {
				show(group.getChildAt(i), inner);
			}
		}
	}
}
