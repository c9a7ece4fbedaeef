/*
 * Checks that the package's launcher intent opens an activity whose bottom tab group holds five
 * radio buttons, the first titled 首页 and already checked.
 */
package com.brabenia.ssk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;

public class MainActivityStartTest extends AppTestBase {

    @Test
    public void launcherOpensMainWithItsFiveTabs() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded from the launcher intent's component, so the test starts whatever
        // activity the manifest marks as launcher rather than a fixed class.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = start(type, launcher);

        RadioGroup tabs = main.findViewById(R.id.activity_main_rgs);
        assertEquals(5, tabs.getChildCount());
        assertEquals("首页", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertEquals(true, ((RadioButton) tabs.getChildAt(0)).isChecked());
    }
}
