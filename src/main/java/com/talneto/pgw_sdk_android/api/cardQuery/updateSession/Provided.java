/*
 * Adds nothing; its setCard still accepts any SecureCheck.Card subclass.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.updateSession;

public class Provided extends com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Provided {
}
