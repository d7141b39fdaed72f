package androidx.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.annotation.Config;

/** The number rules of the global config that the recents lookup and the dialer rest on. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PhoneNumberRulesTest {

    @Test
    public void recentsMatchAStoredNumberByItsLastTenDigitsAndTheirPlus91Form() {
        assertEquals(Arrays.asList("9876543210", "+919876543210"), c_2.l("09876543210"));
        assertEquals(Arrays.asList("9876543210", "+919876543210"), c_2.l("+919876543210"));
        assertTrue(c_2.l("").isEmpty());
    }

    @Test
    public void theDialerAcceptsDigitsWithDialSymbolsButNotSymbolsAlone() {
        assertTrue(c_2.p("+91 (22) 1234-5678"));
        assertTrue(c_2.p("*123#"));
        assertFalse(c_2.p("()-"));
        assertFalse(c_2.p("98a76"));
    }
}
