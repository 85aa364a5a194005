/*
 * Read-only view of a transaction reply. No setter or constructor assigns the fields, so every
 * value at every nesting level is null unless filled from the reply. Callers reading card details
 * walk getSourceOfFunds(), getProvided() and getCard() and must null-check each step. The nested
 * Response, SourceOfFunds, Provided, Card and Transaction classes are distinct from the request
 * types of the same names in sibling packages. The nested Response is also separate from the
 * top-level Response_.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.transactionResponse;

/**
 * Reply of the PAY and VOID calls.
 */
public class TransactionResponse {

    private String result;
    private Response response;
    private SourceOfFunds sourceOfFunds;
    private Transaction transaction;

    public TransactionResponse() {
    }

    public String getResult() {
        return result;
    }

    public Response getResponse() {
        return response;
    }

    public SourceOfFunds getSourceOfFunds() {
        return sourceOfFunds;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public static class Response {

        private String acquirerCode;
        private String acquirerMessage;

        public String getAcquirerCode() {
            return acquirerCode;
        }

        public String getAcquirerMessage() {
            return acquirerMessage;
        }
    }

    public static class SourceOfFunds {

        private Provided provided;

        public Provided getProvided() {
            return provided;
        }
    }

    public static class Provided {

        private Card card;

        public Card getCard() {
            return card;
        }
    }

    public static class Card {

        private String issuer;
        private String scheme;
        private String fundingMethod;

        public String getIssuer() {
            return issuer;
        }

        public String getScheme() {
            return scheme;
        }

        public String getFundingMethod() {
            return fundingMethod;
        }
    }

    public static class Transaction {

        private String receipt;

        public String getReceipt() {
            return receipt;
        }
    }
}
