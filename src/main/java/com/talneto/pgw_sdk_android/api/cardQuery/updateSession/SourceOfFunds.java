/*
 * Adds nothing; carries the inherited type and provided card.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.updateSession;

public class SourceOfFunds extends com.talneto.pgw_sdk_android.api.cardQuery.payRequest.SourceOfFunds {
}
