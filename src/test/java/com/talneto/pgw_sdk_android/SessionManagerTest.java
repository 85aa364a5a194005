/*
 * Sets the order reference through one SessionManager and reads it through a second, so the value
 * must be stored outside the instance, not in its fields.
 */
package com.talneto.pgw_sdk_android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void keepsTheOrderReferenceAcrossInstances() {
        new SessionManager(RuntimeEnvironment.getApplication()).setRef("ORD-1");
        assertEquals("ORD-1", new SessionManager(RuntimeEnvironment.getApplication()).getRef());
    }
}
