/*
 * Checks how TEE client results turn into exceptions and codes. A success result raises nothing,
 * and neither does an unmapped code from the TEE. A busy result raises TaException carrying the
 * status when it comes from the trusted app, but raises its own TeeFrameworkException subclass
 * when it comes from the TEE. An unknown code looks up to null. UUID strings pack into 16 bytes,
 * and a too-short string gives no UUID.
 */
package com.fennetix.teec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.fennetix.tam.agent.tee.TeeErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeecRulesTest {

    @Test
    public void errorsMapByOriginThenByCode() throws Exception {
        TEECAPI.ErrorToException(TeeResult.TEEC_SUCCESS, ReturnOrigin.TEEC_ORIGIN_TRUSTED_APP, "f");
        TEECAPI.ErrorToException(0x1234, ReturnOrigin.TEEC_ORIGIN_TEE, "f");
        try {
            TEECAPI.ErrorToException(TeeResult.TEEC_ERROR_BUSY, ReturnOrigin.TEEC_ORIGIN_TRUSTED_APP, "f");
            fail();
        } catch (TaException e) {
            assertEquals(TeeResult.TEEC_ERROR_BUSY, e.getStatus());
        }
        try {
            TEECAPI.ErrorToException(TeeResult.TEEC_ERROR_BUSY, ReturnOrigin.TEEC_ORIGIN_TEE, "f");
            fail();
        } catch (TeeFrameworkException.TEEC_ERROR_BUSY e) {
            // mapped to its own class
        }
        assertEquals(TeeErrorCode.TEEC_ERROR_TARGET_DEAD, TeeErrorCode.fromCode(TeeResult.TEEC_ERROR_TARGET_DEAD));
        assertNull(TeeErrorCode.fromCode(7));
    }

    @Test
    public void uuidStringPacksItsIntegerFieldsLittleEndian() {
        // Worked example: bytes 01 02 03 04 come out as 4 3 2 1, the two next fields 05 06 and 07
        // 08 as 6 5 and 8 7, and the last eight bytes keep their order.
        assertArrayEquals(new byte[]{4, 3, 2, 1, 6, 5, 8, 7, 9, 10, 11, 12, 13, 14, 15, 16},
                UUID.UUIDStrToBytes("0102030405060708090a0b0c0d0e0f10"));
        assertNull(UUID.StringToUUID("0102"));
    }
}
