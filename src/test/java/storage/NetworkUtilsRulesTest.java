package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;

/** The number and SMS rules the block list, the rejected calls and the SMS screens rest on. */
@RunWith(AppTestRunner.class)
public class NetworkUtilsRulesTest {

    @Test
    public void numbersAreKeptInTheirPlus91Form() {
        assertEquals("+919876543210", NetworkUtils.normalizeNumber("09876543210"));
        assertEquals("+919876543210", NetworkUtils.normalizeNumber("98765 43210"));
        assertEquals("+919876543210", NetworkUtils.normalizeNumber("919876543210"));
        assertEquals("+442071234567", NetworkUtils.normalizeNumber("0044 20 7123 4567"));
        assertEquals("1234", NetworkUtils.normalizeNumber("1234"));
    }

    @Test
    public void aPlainTextSmsGoesInGsm7BitAndOtherTextInUcs2() {
        // SMS-SUBMIT to +919876543210: 12 digits, international, swapped semi-octets; "hi" packs to E834.
        String gsm = NetworkUtils.normalizeNumber("+919876543210", "hi").result;
        assertTrue(gsm, gsm.endsWith("01000C91" + "1989674523" + "01" + "0000" + "02" + "E834"));
        String ucs2 = NetworkUtils.normalizeNumber("+919876543210", "₹").result;
        assertTrue(ucs2, ucs2.endsWith("0008" + "02" + "20B9"));
    }

    @Test
    public void aReceivedSmsIsAcknowledgedOrRefused() {
        assertEquals("021A", NetworkUtils.buildSmsAck("1a", false).data);
        assertEquals("041A016F", NetworkUtils.buildSmsAck("1a", true).data);
    }
}
