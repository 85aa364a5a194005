/*
 * No members of its own; same shape as SecureCheck.Expiry.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.updateSession;

public class Expiry extends com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Expiry {
}
