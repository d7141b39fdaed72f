package app.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.c_2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.annotation.Config;

/** Debug logging: lines reach the log folder only once file logging has been turned on. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class AppLoggerFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void reset() {
        AppLogger.getInstance().setFileLogging(false);
        c_2.o = null;
    }

    @Test
    public void lineIsWrittenToTheLogFolderWhenDebugLoggingIsOn() throws Exception {
        File folder = new File(tmp.getRoot(), "JuiceLogs");
        c_2.o = folder.getAbsolutePath() + "/";
        AppLogger.getInstance().setFileLogging(true);

        AppLogger.instance.log(AppLogger.TAG.NAVIGATION, "MainActivity", AppLogger.LEVEL.DEBUG, "onNewIntent");

        String text = new String(Files.readAllBytes(new File(folder, "appLog.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("NAVIGATION MainActivity: onNewIntent"));
    }

    @Test
    public void nothingIsWrittenWhileDebugLoggingIsOff() {
        File folder = new File(tmp.getRoot(), "JuiceLogs");
        c_2.o = folder.getAbsolutePath() + "/";

        AppLogger.getInstance().i("registered");

        assertFalse(new File(folder, "appLog.log").exists());
    }
}
